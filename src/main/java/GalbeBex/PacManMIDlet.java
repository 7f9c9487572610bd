/*
 * Runs the app: the first startApp shows a splash canvas for three seconds, and every call then
 * builds and shows a new menu. StartTheGame creates and starts the game canvas only once and
 * reuses it afterwards. destroyApp and exit stop the game if it exists.
 */
package GalbeBex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public  class PacManMIDlet extends MIDlet {

    private Display display;

    private boolean splashPending = true;
private GameCanvas game;
 public MenuCanvas menu;
   

    /**
     * Uygulama başlatıldığında çağrılır.
     * Açılış ekranı gösterilir, ardından oyun menüsü başlatılır.
     */
    public void startApp() {
        if (splashPending) {
            // Açılış ekranını göster
            display = Display.getDisplay(this);
            display.setCurrent(new SplashCanvas(this));
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }

            splashPending = false;
        }
// display is set only in the splash branch, which runs on the first call, so it is already set
// here.
menu=new MenuCanvas(this);
           
                display.setCurrent(menu);
                // Oyun menüsünü göster
                
            
            
        
    }
 public void StartTheGame()  
     {
        
                // Later calls only switch the display back to the existing game.
                if(game==null)
{
    game=new GameCanvas(this);
    game.start();
}
                display.setCurrent(game);

 }
    /**
     * Uygulama duraklatıldığında çağrılır.
     */
    public void pauseApp() {
    }

    /**
     * Uygulama sonlandırıldığında çağrılır; oyun çalışıyorsa durdurulur.
     */
    public void destroyApp(boolean unconditional) {
        if (game != null) {
            game.stop();
        }
    }



    /**
     * Uygulamadan çıkış yapılır.
     */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
