/*
 * Moves a maze enemy sprite one step per call, picking a new direction only when both coordinates
 * sit on a 32-pixel grid. There it tries each of four directions against the game's walls, keeps
 * the open ones and picks one at random. Frightened mode halves each step and uses other frames
 * until endFrighten restores both.
 */
package GalbeBex;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class Ghost extends Sprite {

    private final GameCanvas game;
    private int posX;
    private int posY;
    private int direction;
    private boolean frightened;

    Ghost(GameCanvas game, Image image, int width, int height, int x, int y) {
        super(image, 32, 32);
        this.game = game;
        setPosition(x, y);
        direction = -1;
        frightened = false;
        setFrameSequence(GameCanvas.normalFrames());
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    public final void move() {
        nextFrame();

        int[] candidates = new int[4];
        Random rng = new Random();

        // Grid ortasında yön seç
        if (posX % 32 == 0 && posY % 32 == 0) {
            int count = 0;

            for (int dir = 0; dir < 4; dir++) {
                // Sonraki konuma geçici git ve çarpışmayı test et
                posX += GameCanvas.deltaX()[dir] * (frightened ? 0.5 : 1);
                posY += GameCanvas.deltaY()[dir] * (frightened ? 0.5 : 1);
                setPosition(posX, posY);

                if (!collidesWith(GameCanvas.walls(game), false)
                        && ((direction ^ dir) != 1 || rng.nextInt(5) == 1)) {
                    candidates[count++] = dir;
                }

                posX -= GameCanvas.deltaX()[dir] * (frightened ? 0.5 : 1);
                posY -= GameCanvas.deltaY()[dir] * (frightened ? 0.5 : 1);
            }

            direction = candidates[rng.nextInt(count)];
        }

        posX += GameCanvas.deltaX()[direction] * (frightened ? 0.5 : 1);
        posY += GameCanvas.deltaY()[direction] * (frightened ? 0.5 : 1);
        setPosition(posX, posY);
    }

    public final void clearDirection() {
        direction = -1;
    }

    public final void frighten() {
        frightened = true;
        setFrameSequence(GameCanvas.frightenedFrames());
        // Swaps to the other direction in its pair: 2 becomes 3 and 1 becomes 0, while -1 becomes
        // 0.
        direction = 2 * (direction / 2) + (direction + 1) % 2;
    }

    public final void endFrighten() {
        frightened = false;
        // Rounds a positive odd coordinate up by one and syncs the sprite to the new position.
        if (posX % 2 == 1) posX++;
        if (posY % 2 == 1) posY++;
        setPosition(posX, posY);
        setFrameSequence(GameCanvas.normalFrames());
    }

    public final boolean isFrightened() {
        return frightened;
    }
}
