/*
 * A form item that shows wrapped text. layoutLines wraps the text to the given bounds and records
 * the content size. paint then draws those lines itself or hands them to an optional TextStyle
 * decorator. applyStyle sets color, font and decorator from an attribute set. Painting non-null
 * text needs a prior layout, since paint reads the wrapped lines and the font.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InfoItem extends BaseItem2 {
    public String text;
    public String[] lines;
    public int color;
    public Font font;
    public TextStyle decorator;

    public InfoItem(String title, String text) {
        this(title, text, 0);
    }

    public InfoItem(String title, String text, AttributeSet attributes) {
        this(title, text, 0, attributes);
    }

    public InfoItem(String title, String text, int layout) {
        this(title, text, layout, null);
    }

    public InfoItem(String title, String text, int layout, AttributeSet attributes) {
        super(title, 0, layout, attributes);
        this.text = text;
    }

    /**
     * The item counts as dirty when either it or its decorator is.
     */
    public boolean isDirty() {
        boolean dirty = super.isDirty();
        if (this.decorator != null) {
            dirty |= this.decorator.isDirty();
        }
        return dirty;
    }

    public void onHide() {
        if (this.decorator != null) {
            this.decorator.hide();
        }
        super.onHide();
    }

    public void onShow() {
        if (this.decorator != null) {
            this.decorator.show();
        }
        super.onShow();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.setText(text, null);
    }

    public void setText(String text, AttributeSet attributes) {
        // Style and text change together under the shared paint lock. A null text also drops the
        // old lines, while new text keeps them until the next layout.
        synchronized (ActionScreen.paintLock) {
            if (attributes != null) {
                this.applyStyle(attributes);
            }
            this.text = text;
            if (text == null) {
                this.lines = null;
            }
        }
        this.invalidate();
    }

    public void paint(int x, int top, int left, int right, Graphics g) {
        if (this.text != null) {
            g.setFont(this.font);
            g.setColor(this.color);
            int dy = this.font.getHeight() + this.lineGap;
            int textX = 0;
            if (this.centered) {
                // Centre x is the midpoint of left and right. For example, left 10 and right 110
                // give 60.
                textX = left + (right - left) / 2;
            }
            if (this.decorator != null) {
                this.decorator.paintLines(this.lines, this.color, x, top, left, right, dy, this.contentWidth, this.spanX, g);
            } else {
                int i = 0;
                while (i < this.lines.length) {
                    String line = this.lines[i];
                    int drawX = x;
                    int drawY = top;
                    int anchor;
                    if (this.rightAligned) {
                        drawX = right;
                        // The anchor is RIGHT|TOP, so the line ends at the right edge.
                        anchor = 24;
                    } else if (this.centered) {
                        drawX = textX;
                        // The anchor is HCENTER|TOP around the midpoint.
                        anchor = 17;
                    } else {
                        // The anchor is LEFT|TOP at the current x.
                        anchor = 20;
                    }
                    g.drawString(line, drawX, drawY, anchor);
                    ++i;
                    // Only the first line starts at the x passed in; every later line starts at
                    // left.
                    x = left;
                    top += dy;
                }
            }
        }
    }

    public void layoutLines(int maxWidth, int maxHeight) {
        // The default font is used only when there is text to measure.
        if (this.text != null && this.font == null) {
            this.font = Font.getDefaultFont();
        }
        if (this.text == null) {
            this.contentHeight = 0;
            this.contentWidth = 0;
            return;
        }
        String[] wrapped = TextWrapper.wrapText(this.text, this.font, maxWidth, maxHeight);
        int lineHeight = this.font.getHeight();
        // The gap is counted only between lines. For example, 3 lines of height 14 with gap 2 give
        // 3*16-2 = 46.
        this.contentHeight = wrapped.length * (lineHeight + this.lineGap) - this.lineGap;
        int width = 0;
        for (int i = 0; i < wrapped.length; ++i) {
            String line = wrapped[i];
            int w = this.font.stringWidth(line);
            // Content width ends up as the widest wrapped line.
            if (w <= width) continue;
            width = w;
        }
        this.contentWidth = width;
        this.lines = wrapped;
    }

    public void applyStyle(AttributeSet attributes) {
        super.applyStyle(attributes);
        this.color = attributes.getColor();
        this.font = attributes.font;
        // The decorator is taken from the attributes under key 88 and is styled with the same
        // attributes. Without it, paint draws the lines itself.
        TextStyle textStyle = (TextStyle)attributes.get(88);
        if (textStyle != null) {
            this.decorator = textStyle;
            textStyle.applyStyle(attributes);
        } else {
            this.decorator = null;
        }
    }
}
