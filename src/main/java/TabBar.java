import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of tabs with the selected one marked; LEFT and RIGHT switch the tabs of the ChoiceList it
 * is on, and a tap picks the tab under it.
 */
public class TabBar extends BaseItem2 {
    private String[] labels;
    private Image[] icons;
    private int count;
    private int selected;
    private Font font;

    public TabBar(String[] labels, Image[] icons, AttributeSet style) {
        super(null, 0, 0, style);
        this.labels = labels;
        this.icons = icons;
        // The tab count comes from labels when given, else from icons, so at least one of the two
        // must be non-null.
        this.count = labels != null ? labels.length : icons.length;
        // With no style font, the platform default font is used for both layout and paint.
        this.font = style != null && style.font != null ? style.font : Font.getDefaultFont();
    }

    public int getSelected() {
        return this.selected;
    }

    public void select(int i) {
        this.selected = i;
        this.invalidate();
    }

    /**
     * A hit also makes the tab under the point the selected one.
     */
    public boolean contains(int x, int y) {
        if (!super.contains(x, y) || this.screenWidth <= 0) {
            return false;
        }
        // Tabs split the width evenly. With screenWidth 300 and 3 tabs, a point 250 from screenX
        // gives 250*3/300 = 2. The min keeps a point on the right edge on the last tab.
        this.selected = Math.min(this.count - 1, (x - this.screenX) * this.count / this.screenWidth);
        return true;
    }

    public void layout(int maxWidth, int maxHeight) {
        // The font height plus 2 pixels above and below, raised to fit the tallest icon. The bar
        // takes all the width offered.
        int h = this.font.getHeight() + 4;
        for (int i = 0; this.icons != null && i < this.icons.length; i++) {
            if (this.icons[i] != null) {
                h = Math.max(h, this.icons[i].getHeight() + 4);
            }
        }
        this.contentWidth = maxWidth;
        this.contentHeight = h;
    }

    public void paint(int x, int y, int left, int right, Graphics g) {
        // Cells are of equal width. With 100 pixels and 3 tabs each cell is 33, and the 1 pixel
        // left over stays unpainted at the right.
        int cell = (right - left) / this.count;
        int color = this.style != null ? this.style.getTextColor() : 0;
        g.setFont(this.font);
        for (int i = 0; i < this.count; i++) {
            int cx = left + i * cell;
            // The selected cell is filled in the text color with its content drawn in white. The
            // other cells get only an outline.
            if (i == this.selected) {
                g.setColor(color);
                g.fillRect(cx, y, cell, this.contentHeight);
                g.setColor(0xffffff);
            } else {
                g.setColor(color);
                g.drawRect(cx, y, cell - 1, this.contentHeight - 1);
            }
            // When a tab has an icon, the icon is drawn instead of its label.
            if (this.icons != null && this.icons[i] != null) {
                g.drawImage(this.icons[i], cx + cell / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
            } else if (this.labels != null) {
                g.drawString(this.labels[i], cx + cell / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
            return false;
        }
        // Adding count-1 instead of subtracting 1 keeps the sum non-negative, so LEFT from tab 0
        // wraps. With 4 tabs, (0+3)%4 = 3.
        int i = (this.selected + (gameAction == Canvas.RIGHT ? 1 : this.count - 1)) % this.count;
        ActionScreen screen = this.getScreen();
        // On a ChoiceList the switch goes through the list's own tab handling. Elsewhere only this
        // bar changes.
        if (screen instanceof ChoiceList) {
            ((ChoiceList) screen).setCurrentTab(i);
        } else {
            this.select(i);
        }
        return true;
    }
}
