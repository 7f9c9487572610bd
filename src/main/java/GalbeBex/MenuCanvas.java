package GalbeBex;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

    private String[] items; // Menü elemanlarını tutan dizi
    private Image background; // Arka plan görseli
    private PacManMIDlet midlet; // Oyun sınıfı referansı
    private final Font font; // Metin için kullanılacak yazı tipi
    private String label; // Etiket metni
    private int textX; // Metnin X koordinatı
    private int textY; // Metnin Y koordinatı
    private int firstItemOffset; // İlk menü öğesinin yüksekliğindeki kaydırma
    private int itemSpacing; // Menü öğeleri arasındaki boşluk
    /**
     * This is the URL opened for More Games (case 1) and for case 8.
     */
    public static  String  homeUrl = "http://home.example";
    private int selected = 0; // Seçili menü elemanı (başlangıçta ilk öğe)

    // Kurucu metot
    public MenuCanvas(PacManMIDlet midlet) {
        setFullScreenMode(true); // Tam ekran modunu etkinleştir
        this.midlet = midlet; // Oyun sınıfına referans al
        // Arka plan görselini yükle
        try {
           
            background = Image.createImage("/menubg.png");
        } catch (IOException e) {
        }

        // Menü elemanlarını belirle
        items = new String[3];
      
        items[0] = "Start Game";
        items[1] = "More Games";
        items[2]="Exit";

        // Ekran genişliğine göre yazı tipi ve ofsetleri ayarla
        if (getWidth() < 240) {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            textX = 7;
            firstItemOffset = 5;
            itemSpacing = 18;
        } else {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            textX = 7;
            firstItemOffset = 15;
            itemSpacing = 25;
        }
    }

    // Ekranı çizme metodu
    protected final void paint(Graphics g) {
        // Arka planı çiz
        g.drawImage(background, 0, 0, 0);
        g.setColor(0xffffff); // Metin rengini beyaz olarak ayarla
        g.setFont(font); // Belirlenen yazı tipini kullan

        // Menü elemanlarını çiz
        for (int i = 0; i < items.length; ++i) {
            // Seçili menü elemanı için rengi belirle
            if (i == selected) {
                g.setColor(0xff0000); // Seçili elemanı kırmızı olarak çiz
            } else {
                g.setColor(0xffffff); // Diğer elemanları beyaz olarak çiz
            }
            // Etiketi çiz
            label = items[i];
            // For example, on a narrow screen item 0 is drawn at 1*18+5 = 23 and item 2 at 3*18+5
            // = 59; the first item is offset by one full spacing.
            textY = (i + 1) * itemSpacing + firstItemOffset; // Metnin Y koordinatı
            g.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Tuşa basıldığında yapılacak işlemleri belirle
    protected final void keyPressed(int keyCode) {
        // Tuşun oyun içi aksiyonunu al
        final int action = getGameAction(keyCode);

        // Eğer aksiyon yukarı ise
        if (action == UP) {
            // Moving up from the first item wraps around to the last item.
            --selected; // Seçili öğeyi bir önceki öğeye kaydır
            if (selected < 0) {
                selected = items.length - 1; // En yukarıda ise, en aşağıdaki öğeyi seç
            }
        } // Eğer aksiyon aşağı ise
        else if (action == DOWN) {
            // Moving down from the last item wraps around to the first item.
            ++selected; // Seçili öğeyi bir sonraki öğeye kaydır
            if (selected > items.length - 1) {
                selected = 0; // En aşağıda ise, en üstteki öğeyi seç
            }
        } // Eğer aksiyon ateş (seçim) ise
        else if (action == FIRE) {
            // Seçili menü öğesine göre işlem yap
            switch (selected) {
                case 0:
                    // Index 0 starts the game or resumes it.
                    midlet.StartTheGame();
                    break;
                case 1:
                    try {
                        // If the request fails, the exception is ignored and the menu stays on
                        // screen.
                        midlet.platformRequest(homeUrl);
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 2:
                    // The game is stopped before the MIDlet reports that it has been destroyed.
                    midlet.destroyApp(true); // Oyunu sonlandır
                    midlet.notifyDestroyed(); // MIDlet'i bildir
                    break;

                case 3:
                    try {
                        midlet.platformRequest("http://link-two.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 4:
                    try {
                        midlet.platformRequest("http://link-three.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 5:
                    try {
                        midlet.platformRequest("http://link-four.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 6:
                    try {
                        midlet.platformRequest("http://link-five.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 7:
                    try {
                        midlet.platformRequest("http://link-six.example");
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 8:
                    try {
                        midlet.platformRequest(homeUrl);
                    } catch (ConnectionNotFoundException e) {
                    }
                    break;
                case 9:
                    midlet.destroyApp(true); // Oyunu sonlandır
                    midlet.notifyDestroyed(); // MIDlet'i bildir
                    break;

            }
        }
        // A repaint follows every key press, including keys that change nothing.
        repaint(); // Ekranı yeniden çiz
    }
}
