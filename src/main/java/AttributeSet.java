import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Drawing attributes of a screen or item: gaps, paddings, layout flags, font, colours, fill and
 * border, plus extra values looked up by a numeric key (1 is the style of a focused item, 6 an
 * icon image path).
 */
public class AttributeSet {
    public int x;
    public int y;
    public int marginX;
    public int marginY;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int gapX;
    public int gapY;
    public int flags;
    public int color;
    public ColorValue textColor;
    public Font font;
    public Fill fill;
    public Border border;
    public short[] types;
    /**
     * Parallel to types: the value at an index belongs to the key at the same index, so values
     * must be at least as long.
     */
    public Object[] values;

    /**
     * The value stored under the key, or null when the key is absent.
     */
    public Object get(int key) {
        if (this.types != null) {
            for (int i = 0; i < this.types.length; i++) {
                // With duplicate keys the first one wins.
                if (this.types[i] == key) {
                    return this.values[i];
                }
            }
        }
        return null;
    }

    /**
     * An Integer value, or a ColorValue resolved to its RGB; null for other values.
     */
    public Integer getInteger(int key) {
        Object o = this.get(key);
        if (o instanceof ColorValue) {
            // A colour object is read as its RGB, so colour keys may hold either form.
            return ((ColorValue) o).getColorObject();
        }
        return o instanceof Integer ? (Integer) o : null;
    }

    public String getString(int key) {
        Object o = this.get(key);
        return o instanceof String ? (String) o : null;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * The text colour value when one is set, else the plain colour.
     */
    public int getTextColor() {
        return this.textColor != null ? this.textColor.resolveRgb() : this.color;
    }

    /**
     * The style for a focused item (key 1), or this set itself when none is given.
     */
    public AttributeSet getFocusStyle() {
        Object o = this.get(1);
        // Falls back to this set, so an item without a focus style looks the same when focused.
        return o instanceof AttributeSet ? (AttributeSet) o : this;
    }

    /**
     * The icon named under key 6, or null when there is none or it cannot be loaded.
     */
    public Image getIcon() {
        return loadImage(this.getString(6));
    }

    public static Image loadImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            // Only IOException becomes null; other failures are not caught here.
            return Theme.loadImage(path, null, true);
        } catch (IOException e) {
            return null;
        }
    }
}
