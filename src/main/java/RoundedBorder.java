import javax.microedition.lcdui.Graphics;

/**
 * A rounded box used as a fill: filled with one colour and outlined with another.
 */
public class RoundedBorder extends Fill {
    private int color;
    private int arcWidth;
    private int arcHeight;
    private int lineColor;
    private int lineWidth;

    public RoundedBorder(int color, int arcWidth, int arcHeight, int lineColor, int lineWidth) {
        this.color = color;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        // Filled one pixel short because drawRoundRect covers width + 1 pixels, so fill and
        // outline share an edge.
        g.fillRoundRect(x, y, width - 1, height - 1, this.arcWidth, this.arcHeight);
        g.setColor(this.lineColor);
        // Each outline pass steps one pixel further in and keeps the same arcs.
        for (int i = 0; i < this.lineWidth; i++) {
            g.drawRoundRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, this.arcWidth, this.arcHeight);
        }
    }
}
