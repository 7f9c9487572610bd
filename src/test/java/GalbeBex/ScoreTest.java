/*
 * Covers the game-over flow. A test plays to 10 points, lets an unfrightened ghost catch the
 * player, then uses the name form's Save or Back. It then checks the stored scores, the order of
 * the scorecard and that a fresh game follows.
 */
package GalbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ScoreTest extends Phone {

    /** Plays for 10 points, then a ghost that is not frightened meets the player. */
    Form gameOver(GameCanvas game) throws Exception {
        press(game, Canvas.RIGHT);
        // RIGHT from column 5: the 17th tick eats the dot at column 6 of row 9, for 10 points.
        tick(game, 17);
        // Placed on the player, the ghost still overlaps it after its next 2-pixel move, and no
        // pellet has frightened it.
        game.ghosts[0].setPosition(game.player.getX(), game.player.getY());
        tick(game, 1);
        await(() -> current() instanceof Form);
        return (Form) current();
    }

    static void assertNewGame(GameCanvas game) {
        assertEquals(0, GameCanvas.getScore(game));
        // The dot eaten in gameOver has been laid again.
        assertEquals(2, game.dots.getCell(6, 9));
        assertAt(160, 288, game.player);
        assertAt(96, 32, game.ghosts[0]);
        // held is true because showNotify ran when the canvas came back on screen.
        assertTrue(game.held);
    }

    @Test
    public void saveStoresTheScoreAndListsTheTopFiveHighestFirst() throws Exception {
        String[] names = {"a", "b", "c", "d", "e"};
        int[] scores = {30, 100, 1, 50, 5};
        for (int i = 0; i < names.length; ++i) {
            ScoreEntry.save(names[i], scores[i]);
        }
        // Item 0 of the name form is the score text and item 1 is the name field.
        Form name = gameOver(play());
        ((TextField) name.get(1)).setString("Zed");
        command(name, "Save");
        await(() -> current() instanceof Form && "Scorecard".equals(current().getTitle()));
        Form scorecard = (Form) current();
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < scorecard.size(); ++i) {
            StringItem item = (StringItem) scorecard.get(i);
            shown.append(item.getLabel()).append(item.getText()).append(' ');
        }
        // Six scores are stored, but the list keeps only the five highest, so the 1-point entry is
        // left off.
        assertEquals("b\"100\" d\"50\" a\"30\" Zed\"10\" e\"5\" ", shown.toString());
        assertEquals(6, ScoreEntry.loadAll().size());
    }

    @Test
    public void backOnTheScorecardStartsANewGame() throws Exception {
        GameCanvas game = play();
        command(gameOver(game), "Save");
        await(() -> current() instanceof Form && "Scorecard".equals(current().getTitle()));
        command(current(), "Back");
        await(() -> current() == game);
        assertNewGame(game);
    }

    @Test
    public void backOnTheNameFormSavesNothingAndStartsANewGame() throws Exception {
        GameCanvas game = play();
        command(gameOver(game), "Back");
        await(() -> current() == game);
        assertNewGame(game);
        // Null here means that no score is stored at all.
        assertNull(ScoreEntry.loadAll());
    }
}
