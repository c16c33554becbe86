import javax.microedition.lcdui.Font;

/**
 * An AttributeSet built in one call; the types and values arrays pair keys with extra values.
 */
public class Style extends AttributeSet {
    /**
     * Shared boxed flags, so a values entry can hold a boolean without allocating a new object
     * each time.
     */
    public static final Boolean ON = new Boolean(true);
    public static final Boolean OFF = new Boolean(false);

    /**
     * Stores every argument as given. The types and values arrays are kept by reference, so later
     * changes to them show through this style.
     */
    public Style(int x, int y, int marginX, int marginY, int paddingLeft, int paddingRight,
            int paddingTop, int paddingBottom, int gapX, int gapY, int flags, int color,
            ColorValue textColor, Font font, Fill fill, Border border, short[] types, Object[] values) {
        this.x = x;
        this.y = y;
        this.marginX = marginX;
        this.marginY = marginY;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.gapX = gapX;
        this.gapY = gapY;
        this.flags = flags;
        this.color = color;
        this.textColor = textColor;
        this.font = font;
        this.fill = fill;
        this.border = border;
        this.types = types;
        this.values = values;
    }

    /**
     * Same as the full constructor with textColor null, for styles that set no text color of their
     * own.
     */
    public Style(int x, int y, int marginX, int marginY, int paddingLeft, int paddingRight,
            int paddingTop, int paddingBottom, int gapX, int gapY, int flags, int color,
            Font font, Fill fill, Border border, short[] types, Object[] values) {
        this(x, y, marginX, marginY, paddingLeft, paddingRight, paddingTop, paddingBottom, gapX, gapY,
                flags, color, null, font, fill, border, types, values);
    }
}
