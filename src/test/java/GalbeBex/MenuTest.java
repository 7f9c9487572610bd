/*
 * Checks the launch splash and the menu by painting them into an off-screen image and reading the
 * pixels, and drives the menu items with key presses to start, resume and leave the game.
 */
package GalbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest extends Phone {

    /** The item drawn in red: items are drawn at y = (i + 1) * 18 + 5 on the 176-px screen. */
    int highlighted() {
        int[] rgb = screen(midlet.menu::paint);
        int found = -1;
        for (int i = 0; i < rgb.length; ++i) {
            if (rgb[i] == 0xff0000) {
                // Dividing the pixel index by 176 gives the row, and the formula inverts y = (i +
                // 1) * 18 + 5; for example, any red row from 41 to 58 gives item 1. Returns -1 if
                // nothing is red.
                int item = (i / 176 - 5) / 18 - 1;
                assertTrue("one item in red", found == -1 || found == item);
                found = item;
            }
        }
        return found;
    }

    @Test
    public void launchShowsTheSplashScaledToTheScreenWidthThenTheMenu() {
        // The 240x160 splash becomes 176x117, centred: rows 52 to 168 of the 220.
        int[] rgb = screen(splash::paint);
        // Rows 45 and 175 lie outside the centred image, while rows 55 and 165 lie inside it; the
        // third check reads column 175 to show that the scaled width reaches the right edge.
        assertEquals(0x000000, rgb[45 * 176]);
        assertEquals(0x000080, rgb[55 * 176]);
        assertEquals(0x000080, rgb[165 * 176 + 175]);
        assertEquals(0x000000, rgb[175 * 176]);
        // The first item is highlighted at launch.
        assertEquals(0, highlighted());
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrapAround() {
        // UP from item 0 wraps around to item 2, the last.
        press(midlet.menu, Canvas.UP);
        assertEquals(2, highlighted());
        press(midlet.menu, Canvas.DOWN);
        assertEquals(0, highlighted());
        press(midlet.menu, Canvas.DOWN);
        assertEquals(1, highlighted());
    }

    @Test
    public void startGameAgainShowsTheSameGameStartedOnce() throws Exception {
        GameCanvas game = startGame();
        Timer ticks = game.timers.tickTimer;
        command(game, "Menu");
        await(() -> current() == midlet.menu);
        // The same canvas and the same tick Timer show that start did not run again, since start
        // would have assigned a new Timer.
        assertSame(game, startGame());
        assertSame(ticks, game.timers.tickTimer);
    }

    @Test
    public void moreGamesAsksThePlatformToOpenTheHomePage() throws Exception {
        Vector<String> messages = new Vector<String>();
        Message.addListener((level, title, text, throwable) -> messages.add(title + " " + text));
        // The second item; its platform request shows up as a MicroEmulator message while the menu
        // stays current.
        press(midlet.menu, Canvas.DOWN);
        press(midlet.menu, Canvas.FIRE);
        await(() -> messages.toString().contains("http://home.example"));
        assertSame(midlet.menu, current());
    }

    @Test
    public void exitStopsTheGameTimersAndDestroysTheMidlet() throws Exception {
        GameCanvas game = startGame();
        command(game, "Menu");
        await(() -> current() == midlet.menu);
        // UP from the first item wraps to the last one, the exit item.
        press(midlet.menu, Canvas.UP);
        press(midlet.menu, Canvas.FIRE);
        assertTrue(allCancelled(game.timers));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitBeforeAnyGameDestroysTheMidlet() {
        // Works with no GameCanvas made yet, so there are no timers to cancel.
        press(midlet.menu, Canvas.UP);
        press(midlet.menu, Canvas.FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
