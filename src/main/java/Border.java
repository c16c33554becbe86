import javax.microedition.lcdui.Graphics;

/**
 * Frame painted over the edges of a screen or item.
 */
public abstract class Border {
    /**
     * Called after the fill, so it draws on top of the rectangle's edges.
     */
    public abstract void paint(Graphics g, int x, int y, int width, int height);
}
