/*
 * Exercises the game through the Phone helpers. play stops the tick timer and lifts the hold, so
 * each tick call is one predictable step, which lets the tests trace exact pixel positions, scores
 * and dot cells. Other tests use the real timers and sleeps to check the hold, the fright times
 * and exit.
 */
package GalbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest extends Phone {

    /**
     * Manhattan distance in pixels; one tick moves a ghost along a single axis, so one step reads
     * as 2.
     */
    static int stepsFrom(int x, int y, Sprite actor) {
        return Math.abs(actor.getX() - x) + Math.abs(actor.getY() - y);
    }

    @Test
    public void theKeysSteerThePlayerThatEatsTheDots() throws Exception {
        GameCanvas game = play();
        press(game, Canvas.UP);
        tick(game, 1);
        // The buffered UP has no effect here, and the player stays put because way is still -1.
        assertAt(160, 288, game.player); // a wall above the start: it stays
        press(game, Canvas.LEFT);
        tick(game, 1);
        assertAt(158, 288, game.player);
        press(game, Canvas.UP);
        // The LEFT tick took the player from 160 to 158, and fifteen more end it at 128, column 4,
        // with UP still pending.
        tick(game, 15);
        assertAt(128, 288, game.player); // turns only where it lines up with the open cell
        tick(game, 1);
        // The turn, the dot at column 4 of row 9 and the first upward step all happen in this
        // single tick.
        assertAt(128, 286, game.player);
        assertEquals(10, GameCanvas.getScore(game));
        assertEquals(0, game.dots.getCell(4, 9));
    }

    @Test
    public void eatingTheLastDotLaysThemAgainAndKeepsTheScore() throws Exception {
        GameCanvas game = play();
        // With the count set to one, the first dot eaten, at column 4 on the 17th tick, empties
        // the board and lay runs.
        game.dotsLeft = 1;
        press(game, Canvas.LEFT);
        tick(game, 17);
        assertEquals(10, GameCanvas.getScore(game));
        // The eaten dot is back and the player is at its start, yet the 10 points remain.
        assertEquals(2, game.dots.getCell(4, 9));
        assertAt(160, 288, game.player);
        assertEquals(2, stepsFrom(96, 32, game.ghosts[0])); // back at its start, then moved in the same tick
    }

    @Test
    public void everyTickMovesTheFourGhostsOneStep() throws Exception {
        GameCanvas game = play();
        tick(game, 1);
        int[][] starts = {{96, 32}, {224, 32}, {32, 96}, {288, 96}};
        for (int i = 0; i < 4; ++i) {
            assertEquals(2, stepsFrom(starts[i][0], starts[i][1], game.ghosts[i]));
        }
    }

    @Test
    public void ghostsRoamTheMazeWithoutEnteringWallsThroughTheirFrights() throws Exception {
        GameCanvas game = play();
        for (int i = 0; i < 4; ++i) {
            Ghost ghost = game.ghosts[i];
            // Each 50-step cycle is frightened from step 7 to step 29, so the ghost moves both
            // frightened and unfrightened many times over 5000 steps.
            for (int step = 0; step < 5000; ++step) {
                if (step % 50 == 7) {
                    ghost.frighten();
                } else if (step % 50 == 30) {
                    ghost.endFrighten();
                }
                ghost.move();
                // collidesWith on a TiledLayer counts any non-empty wall cell under the ghost's
                // frame.
                assertFalse("ghost " + i + " in a wall at step " + step,
                        ghost.collidesWith(GameCanvas.walls(game), false));
            }
        }
    }

    @Test
    public void aPelletFrightensTheGhostsThatThePlayerThenEats() throws Exception {
        GameCanvas game = play();
        game.player.setPosition(64, 288);
        press(game, Canvas.LEFT);
        // Starting from column 2, tick 1 eats that cell's dot and heads left, and tick 17 reaches
        // the pellet at column 1, for 60 points in all.
        tick(game, 17);
        assertEquals(10 + 50, GameCanvas.getScore(game));
        for (int i = 0; i < 4; ++i) {
            assertTrue(game.ghosts[i].isFrightened());
        }
        // Placed on the stopped player, the ghost still overlaps it after its next move.
        game.ghosts[0].setPosition(32, 288);
        tick(game, 1);
        assertEquals(10 + 50 + 200, GameCanvas.getScore(game));
        assertAt(96, 32, game.ghosts[0]);
        assertTrue(game.dots.getCell(1, 9) == 0 && game.ghosts[0].isFrightened());
        // The eaten ghost is expected to lose its fright first, while ghost 1 still waits out the
        // 6000 ms from the pellet.
        await(() -> !game.ghosts[0].isFrightened());
        assertTrue(game.ghosts[1].isFrightened());
        await(() -> !game.ghosts[1].isFrightened());
    }

    @Test
    public void aNewPelletStartsTheFrightTimeAgain() throws Exception {
        GameCanvas game = play();
        game.player.setPosition(32, 288);
        tick(game, 1);
        // The second pellet comes at about 4 s and restarts the 6000 ms, so at about 7 s ghost 2
        // is still frightened, although the first fright alone would have ended by then.
        Thread.sleep(4000L);
        game.dots.setCell(1, 9, 3);
        tick(game, 1);
        Thread.sleep(3000L);
        assertTrue(game.ghosts[2].isFrightened());
        await(() -> !game.ghosts[2].isFrightened());
    }

    @Test
    public void theGameHoldsStillAtFirstAndWhileTheMenuIsShown() throws Exception {
        GameCanvas game = startGame();
        press(game, Canvas.LEFT);
        // Still inside the 2000 ms hold that showNotify started.
        Thread.sleep(1000L);
        assertAt(160, 288, game.player);
        await(() -> game.player.getX() < 160);
        command(game, "Menu");
        await(() -> current() == midlet.menu);
        int x = game.player.getX();
        // Menu hides the canvas, so the running tick timer leaves the player where it was.
        Thread.sleep(500L);
        assertEquals(x, game.player.getX());
    }

    @Test
    public void theExitCommandStopsTheTimersAndDestroysTheMidlet() throws Exception {
        GameCanvas game = startGame();
        command(game, "Exit");
        assertTrue(allCancelled(game.timers));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
