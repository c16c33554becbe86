import javax.microedition.lcdui.Graphics;

/**
 * Decorator kept in a style (key 88) that paints the wrapped lines of an InfoItem; it draws each
 * line through drawShadowedString, which subclasses may give a shadow.
 */
public class TextStyle {
    public boolean shown;
    public boolean dirty;

    /**
     * This delegates to applyLayout, so a subclass overriding only applyLayout also runs on
     * applyStyle.
     */
    public void applyStyle(AttributeSet attrs) {
        this.applyLayout(attrs);
    }

    public void applyLayout(AttributeSet attrs) {
    }

    public void show() {
        this.shown = true;
    }

    public void hide() {
        this.shown = false;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Only the first line starts at x. Each later line starts at left and moves down by dy.
     */
    public void paintLines(String[] lines, int color, int x, int top, int left, int right, int dy, int contentWidth, int spanX, Graphics g) {
        for (int i = 0; lines != null && i < lines.length; i++) {
            this.drawShadowedString(lines[i], color, x, top, Graphics.TOP | Graphics.LEFT, g);
            x = left;
            top += dy;
        }
    }

    /**
     * Every line of paintLines passes through here. The base draws the text once in color.
     */
    public void drawShadowedString(String text, int color, int x, int y, int anchor, Graphics g) {
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
