/*
 * Base for the UI tests. Before each test it starts MicroEmulator headless on its own thread,
 * waits for the splash and then the menu, and after each test it destroys the MIDlet. The helpers
 * press keys by game action, pick commands by label through reflection, paint screens into a 176
 * by 220 image, poll conditions with a timeout and probe whether timers were cancelled. play hands
 * the ticks to the test.
 */
package GalbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet headless in MicroEmulator and works its screens as a user does. */
abstract class Phone {

    PacManMIDlet midlet;
    SplashCanvas splash;

    @Before
    public void startApp() throws Exception {
        // The system class loader flag makes MicroEmulator load the MIDlet with the same classes
        // the tests cast to, such as PacManMIDlet and SplashCanvas.
        Thread phone = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "GalbeBex.PacManMIDlet"}));
        phone.start();
        // Display.getDisplay is not safe to call while startApp makes the Display: wait for its sleep.
        await(() -> {
            StackTraceElement[] stack = phone.getStackTrace();
            return stack.length > 0 && stack[0].getMethodName().equals("sleep")
                    && Arrays.toString(stack).contains("PacManMIDlet.startApp");
        });
        // The splash is current first and is captured now, because the menu soon replaces it.
        await(() -> current() instanceof SplashCanvas);
        splash = (SplashCanvas) current();
        midlet = (PacManMIDlet) MIDletBridge.getCurrentMIDlet();
        await(() -> midlet.menu != null && current() == midlet.menu);
    }

    @After
    public void destroyApp() {
        midlet.destroyApp(true);
    }

    static Displayable current() {
        // Null once another MIDlet, or none, is current, as after exit.
        return MIDletBridge.getCurrentMIDlet() instanceof PacManMIDlet
                ? Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() : null;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" after 10 s.
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20L);
        }
    }

    void press(MenuCanvas menu, int action) {
        // Turns the game action into a key code and calls keyPressed directly on the test thread,
        // not through the event queue.
        menu.keyPressed(menu.getKeyCode(action));
    }

    void press(GameCanvas game, int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    /** Start Game from the menu: the game on screen, its timers running. */
    GameCanvas startGame() throws InterruptedException {
        press(midlet.menu, Canvas.FIRE);
        await(() -> current() instanceof GameCanvas && current().isShown());
        return (GameCanvas) current();
    }

    /** The game on screen with the hold ended, its ticks run by the test instead of the tick timer. */
    GameCanvas play() throws InterruptedException {
        GameCanvas game = startGame();
        // Only the tick timer is cancelled, so the ready, fright and eaten timers keep working;
        // refresh with false ends the hold at once.
        game.timers.tickTimer.cancel();
        GameCanvas.refresh(game, false);
        return game;
    }

    static void assertAt(int x, int y, Sprite actor) {
        assertEquals(x + "," + y, actor.getX() + "," + actor.getY());
    }

    static void tick(GameCanvas game, int ticks) {
        for (int i = 0; i < ticks; ++i) {
            GameCanvas.tick(game);
        }
    }

    /** Picks the command with that label, as its soft key does. */
    static void command(Displayable screen, String label) throws Exception {
        // getCommands and getCommandListener are not public, so they are reached by reflection;
        // the first command whose label matches receives commandAction along with this screen.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction((Command) c, screen);
                return;
            }
        }
        fail("no command " + label);
    }

    /** The RGB colours, row by row, of what the painter draws on a 176x220 screen. */
    static int[] screen(Consumer<Graphics> painter) {
        Image image = Image.createImage(176, 220);
        painter.accept(image.getGraphics());
        int[] rgb = new int[176 * 220];
        // A scan length of 176 lays the pixels out row by row, so pixel (x, y) is at y * 176 + x.
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        for (int i = 0; i < rgb.length; ++i) {
            // Drops the alpha byte so each pixel compares with a plain 0xRRGGBB value.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    static boolean cancelled(Timer timer) {
        try {
            // A cancelled Timer throws IllegalStateException on schedule; on a live one the probe
            // task sits 60 s out and does nothing.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000L);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    static boolean allCancelled(TimerHolder timers) {
        // All four timers must reject scheduling, and the first live one ends the check.
        return cancelled(timers.tickTimer) && cancelled(timers.readyTimer)
                && cancelled(timers.frightTimer) && cancelled(timers.eatenTimer);
    }
}
