import javax.microedition.lcdui.Graphics;

/**
 * Background painted behind a screen or item.
 */
public abstract class Fill {
    /**
     * Paints within the rectangle whose top left corner is x, y.
     */
    public abstract void paint(Graphics g, int x, int y, int width, int height);
}
