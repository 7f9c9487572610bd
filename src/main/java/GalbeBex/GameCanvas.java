/*
 * Runs a maze game on an 11 by 11 grid of 32-pixel cells. start schedules an OwnerTickTask every
 * 40 ms, and tick is one step of play: the player moves two pixels in its current direction, eats
 * any dot tile it stands on at a cell boundary, then the four ghosts move and collisions are
 * settled before a repaint. Keys only record a wished direction, which is taken up at the next
 * cell boundary where no wall blocks it. Four timers carry the tick, the two-second ready hold and
 * the delayed fright and eaten tasks; they are made by start and cancelled by stop. A catch by an
 * unfrightened ghost holds play and opens a name entry form.
 */
package GalbeBex;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The maze game: the player eats the dots while four ghosts roam; a pellet frightens them.
 */
public final class GameCanvas extends Canvas implements CommandListener {

    // Directions right, left, down, up: reverse pairs 0/1 and 2/3, steps that divide 32.
    private static final int[] DX = {2, -2, 0, 0};
    private static final int[] DY = {0, 0, 2, -2};
    /**
     * Tile indices into the one tile image shared by both layers; 0 is an empty cell, so any
     * nonzero dots cell is something to eat.
     */
    private static final int WALL = 1, DOT = 2, PELLET = 3;
    // '#' wall, '.' dot, 'o' power pellet, ' ' open without a dot.
    private static final String[] MAZE = {
        "###########",
        "#o...#...o#",
        "#.##.#.##.#",
        "#.........#",
        "#.##.#.##.#",
        "#.........#",
        "###.#.#.###",
        "#.........#",
        "#.##.#.##.#",
        "#o... ...o#",
        "###########",
    };
    // Start cells in pixels: the four ghosts, then the player.
    private static final int[] START_X = {96, 224, 32, 288, 160};
    /**
     * Example: the player starts at (160, 288), column 5 of row 9, the open space in the bottom
     * row that holds no dot.
     */
    private static final int[] START_Y = {32, 32, 96, 96, 288};
    /**
     * Times in milliseconds: 40 ms per tick, a 2000 ms hold before play resumes, 6000 ms of fright
     * after a pellet, and 1500 ms before an eaten ghost's ActorTask runs.
     */
    private static final long PERIOD = 40L, HOLD = 2000L, FRIGHT = 6000L, EATEN = 1500L;

    private final PacManMIDlet midlet;
    private final Display display;
    /**
     * Built around this canvas and handed to each OwnerTickTask and OwnerRefreshTask; its four
     * Timer fields stay null until start assigns them.
     */
    final TimerHolder timers = new TimerHolder(this);
    private final TiledLayer walls;
    final TiledLayer dots;
    final Sprite player;
    final Ghost[] ghosts = new Ghost[4];
    private final LayerManager layers = new LayerManager();
    private final Command menuCommand = new Command("Menu", Command.SCREEN, 1);
    private final Command exitCommand = new Command("Exit", Command.EXIT, 2);
    /**
     * The last task scheduled by refresh and by a pellet in eat, kept so that the next one cancels
     * it first; otherwise a stale task would still fire at its older time.
     */
    private TimerTask ready, calm;
    /**
     * way is the direction being moved in and wish the last key pressed, both 0 to 3 as indices
     * into DX and DY, or -1 for none.
     */
    private int score, way, wish;
    /**
     * Dots and pellets still on the board, counted by lay and decremented by eat.
     */
    int dotsLeft;
    /**
     * Read by tick on every step and by paint for the Ready text; it starts true so nothing moves
     * until the first hold ends.
     */
    volatile boolean held = true;

    public GameCanvas(PacManMIDlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        // Both layers are 11 by 11 cells of 32 pixels, so the maze is 352 pixels square.
        Image tiles = image("/tiles.png");
        walls = new TiledLayer(MAZE[0].length(), MAZE.length, tiles, 32, 32);
        dots = new TiledLayer(MAZE[0].length(), MAZE.length, tiles, 32, 32);
        player = new Sprite(image("/pacman.png"), 32, 32);
        // LayerManager paints earlier-appended layers on top, so the player is drawn over the
        // ghosts, and the ghosts over the dots and walls.
        layers.append(player);
        Image ghostImage = image("/ghost.png");
        for (int i = 0; i < 4; ++i) {
            ghosts[i] = new Ghost(this, ghostImage, 32, 32, START_X[i], START_Y[i]);
            layers.append(ghosts[i]);
        }
        layers.append(dots);
        layers.append(walls);
        // lay fills both layers and places the actors, so the board is complete before start is
        // ever called.
        lay();
        addCommand(menuCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    private static Image image(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            // A missing resource fails the constructor with the resource name as the message,
            // instead of a checked exception.
            throw new IllegalStateException(name);
        }
    }

    /**
     * Fresh Timer objects are made on every call because a cancelled Timer takes no new tasks; the
     * tick task runs at once and then at a fixed rate of every 40 ms, so late ticks are caught up.
     */
    public void start() {
        timers.tickTimer = new Timer();
        timers.readyTimer = new Timer();
        timers.frightTimer = new Timer();
        timers.eatenTimer = new Timer();
        timers.tickTimer.scheduleAtFixedRate(new OwnerTickTask(timers), 0L, PERIOD);
    }

    /**
     * start must have run first, since the timers are null before it; once cancelled, each Timer
     * rejects any further scheduling.
     */
    public void stop() {
        timers.tickTimer.cancel();
        timers.readyTimer.cancel();
        timers.frightTimer.cancel();
        timers.eatenTimer.cancel();
    }

    /**
     * Each call returns a new one-element array, so a caller may keep or change it without
     * affecting another caller.
     */
    static int[] normalFrames() {
        return new int[] {0};
    }

    static int[] frightenedFrames() {
        return new int[] {1};
    }

    /**
     * Returns the shared arrays themselves, so any write into them would also change the player's
     * steps.
     */
    static int[] deltaX() {
        return DX;
    }

    static int[] deltaY() {
        return DY;
    }

    static TiledLayer walls(GameCanvas game) {
        return game.walls;
    }

    static int getScore(GameCanvas game) {
        return game.score;
    }

    /** A new game: score 0, the dots laid, the actors at their starts; showNotify holds it. */
    static void reset(GameCanvas game) {
        game.score = 0;
        // lay leaves the score untouched, which is why the score is cleared separately above.
        game.lay();
        game.repaint();
    }

    static void restore(GameCanvas game) {
        reset(game);
    }

    /** With true the actors hold still until the ready timer refreshes with false. */
    static void refresh(GameCanvas game, boolean hold) {
        // Each call with true cancels the pending ready task and schedules a new one HOLD ms out,
        // so repeated holds extend the wait rather than stack up; a call with false only clears
        // the flag.
        game.held = hold;
        if (hold) {
            if (game.ready != null) {
                game.ready.cancel();
            }
            game.ready = new OwnerRefreshTask(game.timers);
            game.timers.readyTimer.schedule(game.ready, HOLD);
        }
        game.repaint();
    }

    /** One step of play; nothing moves during the hold or while another screen is shown. */
    static void tick(GameCanvas game) {
        // isShown is false while the menu or the game-over form covers the canvas, so ticks
        // arriving then change nothing.
        if (game.held || !game.isShown()) {
            return;
        }
        Sprite player = game.player;
        // Turning, stopping and eating happen only on a cell boundary, which a player moving 2
        // pixels at a time from an aligned start reaches every 16 ticks; for example, leaving
        // (160, 288) to the left it reaches (128, 288) after 16 moves.
        if (player.getX() % 32 == 0 && player.getY() % 32 == 0) {
            int col = player.getX() / 32, row = player.getY() / 32;
            // A pending wish is taken as soon as its way is open and is never cleared here, so the
            // player keeps turning that way at later junctions.
            if (game.wish >= 0 && game.open(col, row, game.wish)) {
                game.way = game.wish;
            }
            // A blocked way stops the player inside its cell instead of letting it enter the wall.
            if (game.way >= 0 && !game.open(col, row, game.way)) {
                game.way = -1;
            }
            // Any nonzero cell counts, whether DOT or PELLET.
            int tile = game.dots.getCell(col, row);
            if (tile != 0) {
                game.eat(col, row, tile);
            }
        }
        if (game.way >= 0) {
            player.move(DX[game.way], DY[game.way]);
        }
        for (int i = 0; i < 4; ++i) {
            Ghost ghost = game.ghosts[i];
            ghost.move();
            // false asks for a bounding-box check, so any overlap of the two 32-pixel frames
            // counts as a catch.
            if (!ghost.collidesWith(player, false)) {
                continue;
            }
            if (!ghost.isFrightened()) {
                // over holds play; returning here skips the remaining ghosts and the repaint,
                // since the form replaces the canvas.
                game.over();
                return;
            }
            // An eaten frightened ghost is worth 200 points and goes straight back to its start;
            // its ActorTask runs 1500 ms later on the eaten timer.
            game.score += 200;
            ghost.setPosition(START_X[i], START_Y[i]);
            game.timers.eatenTimer.schedule(new ActorTask(ghost), EATEN);
        }
        game.repaint();
    }

    /**
     * Halving DX and DY turns a 2-pixel step into a one-cell offset; for example, going up
     * (direction 3) from column 5, row 9 checks cell (5, 8), which is a wall.
     */
    private boolean open(int col, int row, int direction) {
        return walls.getCell(col + DX[direction] / 2, row + DY[direction] / 2) == 0;
    }

    /**
     * The cell is cleared first so the boundary check in tick cannot eat it twice. A pellet
     * frightens all four ghosts and cancels the pending fright task before scheduling a new one
     * 6000 ms out, so a second pellet restarts the count. When the count reaches zero the board is
     * laid again and the score is kept.
     */
    private void eat(int col, int row, int tile) {
        dots.setCell(col, row, 0);
        score += tile == PELLET ? 50 : 10;
        if (tile == PELLET) {
            for (int i = 0; i < 4; ++i) {
                ghosts[i].frighten();
            }
            if (calm != null) {
                calm.cancel();
            }
            calm = new ActorsTask(ghosts);
            timers.frightTimer.schedule(calm, FRIGHT);
        }
        if (--dotsLeft == 0) {
            lay();
        }
    }

    /** Lays the walls and dots and puts the actors at their starts. */
    private void lay() {
        // Rebuilds both layers from MAZE and counts every '.' and 'o'; spaces and walls leave the
        // dots cell empty. Clearing way and wish afterwards keeps the player still at its start
        // until a key is pressed.
        dotsLeft = 0;
        for (int row = 0; row < MAZE.length; ++row) {
            for (int col = 0; col < MAZE[row].length(); ++col) {
                char c = MAZE[row].charAt(col);
                walls.setCell(col, row, c == '#' ? WALL : 0);
                dots.setCell(col, row, c == '.' ? DOT : c == 'o' ? PELLET : 0);
                if (c == '.' || c == 'o') {
                    ++dotsLeft;
                }
            }
        }
        for (int i = 0; i < 4; ++i) {
            ghosts[i].setPosition(START_X[i], START_Y[i]);
            ghosts[i].clearDirection();
        }
        player.setPosition(START_X[4], START_Y[4]);
        way = -1;
        wish = -1;
    }

    /** A ghost caught the player: play stops and the name entry opens. */
    private void over() {
        // held is set first so any queued tick does nothing while the form is up; the form shows
        // the score and a name field of up to 16 characters, and ScoreCommandListener receives its
        // Save and Back commands.
        held = true;
        Command save = new Command("Save", Command.OK, 1);
        Command back = new Command("Back", Command.BACK, 2);
        TextField nameField = new TextField("Name", "", 16, TextField.ANY);
        Form form = new Form("Game Over");
        form.append("Score: " + score);
        form.append(nameField);
        form.addCommand(save);
        form.addCommand(back);
        form.setCommandListener(new ScoreCommandListener(this, save, nameField, back, display));
        display.setCurrent(form);
    }

    /**
     * Each time the canvas comes on screen, including on return from the menu or the form, play
     * waits 2000 ms behind the Ready text.
     */
    protected final void showNotify() {
        refresh(this, true);
    }

    protected final void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        // Centres the 32-pixel player in the view, clamped so the view never goes past the maze
        // edges. Example on a 176-pixel-wide screen with the player at x 160: 160 + 16 - 88 = 88,
        // which lies between 0 and 352 - 176 = 176, so x is 88. If the screen is wider than the
        // maze, the upper bound goes negative and max pins the view at 0.
        int x = Math.max(0, Math.min(player.getX() + 16 - w / 2, walls.getWidth() - w));
        int y = Math.max(0, Math.min(player.getY() + 16 - h / 2, walls.getHeight() - h));
        layers.setViewWindow(x, y, w, h);
        layers.paint(g, 0, 0);
        g.setColor(0xffffff);
        g.drawString("Score: " + score, 2, 2, Graphics.LEFT | Graphics.TOP);
        if (held) {
            g.drawString("Ready", w / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Only records the wish, which tick applies at the next cell boundary; any other game action,
     * FIRE included, is ignored.
     */
    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case RIGHT:
                wish = 0;
                break;
            case LEFT:
                wish = 1;
                break;
            case DOWN:
                wish = 2;
                break;
            case UP:
                wish = 3;
                break;
        }
    }

    /**
     * Menu only swaps the screen: the timers keep running, and tick does nothing because the
     * canvas is hidden.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            midlet.exit();
        } else if (c == menuCommand) {
            display.setCurrent(midlet.menu);
        }
    }
}
