/*
 * Resolves a color to an RGB int. A non-system value is returned as stored. A system value of -1
 * stays -1, and any other is looked up through Theme.display, throwing IllegalStateException while
 * that is unset.
 */
import javax.microedition.lcdui.Display;

public class ColorValue {
    private int colorIndex;
    private boolean isSystem;
    /**
     * Boxed result of the first successful resolve, reused afterwards and not serialized.
     */
    private transient Integer cached;

    public ColorValue(int colorId, boolean isSystem) {
        this.colorIndex = colorId;
        this.isSystem = isSystem;
    }

    public ColorValue() {
    }

    public Integer getColorObject() {
        if (this.cached == null) {
            this.cached = new Integer(this.resolveRgb());
        }
        return this.cached;
    }

    public int resolveRgb() {
        if (!this.isSystem) {
            return this.colorIndex;
        }
        if (this.colorIndex == -1) {
            return -1;
        }
        Display display = Theme.display;
        if (display == null) {
            throw new IllegalStateException();
        }
        return display.getColor(this.colorIndex);
    }

    public String toString() {
        try {
            return "" + this.resolveRgb();
        }
        catch (IllegalStateException e) {
            return super.toString();
        }
    }
}
