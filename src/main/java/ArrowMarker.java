import javax.microedition.lcdui.Graphics;

/**
 * View that marks the selected entry with a small arrow pointing right.
 */
public class ArrowMarker extends AbstractView {
    /**
     * Reserves 6 by 6 pixels, the box the triangle in draw fills.
     */
    public void update(BaseItem2 selected, int index1, int index2) {
        this.spanX = 6;
        this.spanY = 6;
    }

    public void draw(BaseItem2 selected, int index1, int index2, int x, int y, Graphics g) {
        g.fillTriangle(x, y, x + 5, y + 3, x, y + 6);
    }
}
