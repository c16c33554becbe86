import javax.microedition.lcdui.Graphics;

/**
 * A drop shadow of the given colour and depth along the right and bottom edges, with rounded
 * corners of the given arc.
 */
public class Shadow extends Border {
    private int color;
    private int depth;
    private int arcWidth;
    private int arcHeight;

    public Shadow(int color, int depth, int arcWidth, int arcHeight) {
        this.color = color;
        this.depth = depth;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        int right = x + width - 1;
        int bottom = y + height - 1;
        for (int i = 0; i < this.depth; i++) {
            // Lines start half an arc in from the left and top, so the shadow stays clear of the
            // rounded corners. Depth 3 draws three lines per edge, stepping in.
            g.drawLine(x + this.arcWidth / 2, bottom - i, right - i, bottom - i);
            g.drawLine(right - i, y + this.arcHeight / 2, right - i, bottom - i);
        }
    }
}
