/*
 * Full-screen canvas that draws a splash image centred on a black background. The constructor
 * loads /splash.png and, if the image is wider than the canvas, scales it down to the canvas
 * width, keeping its aspect ratio. It then starts a thread whose run only sleeps. If loading
 * fails, the exception is ignored, no thread starts and splash stays null.
 */
package GalbeBex;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
    
    private Image splash;

    public SplashCanvas(final PacManMIDlet midlet) {
        // Set before the size checks below, since full-screen mode can change getWidth and
        // getHeight.
        this.setFullScreenMode(true);
        
        try {
            this.splash = Image.createImage("/splash.png");
            int origW = this.splash.getWidth();
            int origH = this.splash.getHeight();
            int newW = origW, newH = origH;
            if (origW > this.getWidth()) {
                newW = this.getWidth();
                // The height keeps the aspect ratio, so 480x320 on a 240-wide canvas becomes
                // 240x160.
                newH = newW * origH / origW;
            }
            // Only the width is checked, so an image taller than the screen keeps its height.
            if (newW != origW || newH != origH) {
                this.splash = scaleImage(this.splash, newW, newH);
            }
            Thread t = new Thread(this);
            t.start();
        }
        catch (IOException e) { }
    }
    
    public final void paint(final Graphics g) {
        final int w = this.getWidth(), h = this.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        g.drawImage(this.splash, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    /**
     * Resamples by nearest neighbour: each target pixel copies the source pixel at the
     * proportionally scaled row and column, using integer division.
     */
    private static Image scaleImage(final Image source, final int newW, final int newH) {
        final int w =  source.getWidth();
        final int h =  source.getHeight();
        
        int[] pixels = new int[w * h];
        // Copies the whole image into ARGB ints, one row of w values after another.
        source.getRGB(pixels, 0, w, 0, 0, w, h);
        int[] rgbData = new int[newW * newH];
        
        // nearest-neighbour sampling of the source pixels
        for (int j = 0; j < newH; ++j) {
            int[] sourceIndex = new int[newW];
            for (int k = 0; k < newW; ++k) {
                // Source row j*h/newH times the source width, plus column k*w/newW. With 480 to
                // 240, k=3 reads column 6.
                sourceIndex[k] = j * h / newH * w + k * w / newW;
            }
            final int dst = j * newW;
            for (int i = 0; i < newW; ++i) {
                rgbData[dst + i] = pixels[sourceIndex[i]];
            }
        }
        
        // Passing true keeps the alpha channel read by getRGB.
        return Image.createRGBImage(rgbData, newW, newH, true);
    }

    public final void run() {
        try {
            // Sleeps 5000 * 10 = 50000 ms, that is 50 seconds, and does nothing else.
            Thread.sleep(5000 * 10);
        }
        catch (InterruptedException ie) {
            System.out.println("InterruptedException");
        }
    }
}
