/*
 * Fills the canvas white and draws the logo loaded at construction in its centre; when logo is
 * null, only the white background appears.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {

    private Image logo = null;

    public SplashCanvas(MenuMidlet midlet) {
        logo = MenuMidlet.loadImage("/mgstudio.png");
    }

    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        if (logo != null) {
            g.drawImage(logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
