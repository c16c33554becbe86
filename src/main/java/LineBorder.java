import javax.microedition.lcdui.Graphics;

/**
 * A rectangle frame of the given colour and line width.
 */
public class LineBorder extends Border {
    private int color;
    private int lineWidth;

    public LineBorder(int color, int lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        // Each pass draws one pixel further in. drawRect covers width + 1 pixels, hence the -1:
        // width 10 and line width 2 give rects 9, then 7 wide.
        for (int i = 0; i < this.lineWidth; i++) {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }
}
