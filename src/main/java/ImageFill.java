import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills the area with a colour and draws an image at the point the Graphics anchor names, moved
 * by dx and dy.
 */
public class ImageFill extends Fill {
    private int color;
    private String path;
    private int anchor;
    private int dx;
    private int dy;
    private Image image;

    public ImageFill(int color, String path, int anchor, int dx, int dy) {
        this.color = color;
        this.path = path;
        this.anchor = anchor;
        this.dx = dx;
        this.dy = dy;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        g.fillRect(x, y, width, height);
        // The image is loaded on the first paint and kept. If loading gives null, only the colour
        // is drawn, and loading is tried again on the next paint.
        if (this.image == null) {
            this.image = AttributeSet.loadImage(this.path);
            if (this.image == null) {
                return;
            }
        }
        // The point is picked from the same flags drawImage reads, so an HCENTER image is centred:
        // x 0 and width 100 give ax 50.
        int ax = x;
        if ((this.anchor & Graphics.HCENTER) != 0) {
            ax = x + width / 2;
        } else if ((this.anchor & Graphics.RIGHT) != 0) {
            ax = x + width;
        }
        int ay = y;
        if ((this.anchor & Graphics.VCENTER) != 0) {
            ay = y + height / 2;
        } else if ((this.anchor & Graphics.BOTTOM) != 0) {
            ay = y + height;
        }
        g.drawImage(this.image, ax + this.dx, ay + this.dy, this.anchor);
    }
}
