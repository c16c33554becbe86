import javax.microedition.lcdui.Graphics;

/**
 * Fills the area with one colour.
 */
public class SolidFill extends Fill {
    private ColorValue color;

    public SolidFill(ColorValue color) {
        this.color = color;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        // The colour is resolved at every paint rather than once at construction.
        g.setColor(this.color.resolveRgb());
        g.fillRect(x, y, width, height);
    }
}
