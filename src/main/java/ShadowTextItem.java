import javax.microedition.lcdui.Graphics;

/**
 * A text item that draws a drop-shadow behind its text at an
 * offset position. Shadow color is loaded from the layout
 * attribute set. Rendering uses two passes: shadow, then text.
 */
public class ShadowTextItem extends TextItem {
    public int shadowColor;
    public int offsetX= 1;
    public int offsetY= 1;

    public void applyLayout(AttributeSet attrs) {
        super.applyLayout(attrs);
        // The shadow color stays 0 unless attribute 89 is given.
        Integer c= attrs.getInteger(89);
        if (c != null) this.shadowColor= c.intValue();
    }

    public void drawShadowedString(String text, int color, int x, int y, int anchor, Graphics g) {
        // The shadow is drawn first so the text covers it and only the offset edge shows.
        g.setColor(this.shadowColor);
        g.drawString(text, x + this.offsetX, y + this.offsetY, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
