/*
 * Base class for views that draw an item at a position. Subclasses supply update and draw, which
 * receive a selected item and two indices. applyLayout copies the position and flags from an
 * AttributeSet and turns the two low flag bits into the fixed and bordered booleans.
 */
import javax.microedition.lcdui.Graphics;

public abstract class AbstractView
{
    public BaseItem2 owner;

    public abstract void update(BaseItem2 selected, int index1, int index2);

    public abstract void draw(BaseItem2 selected, int index1, int index2, int x, int y, Graphics g);

    public int spanX;
    public int spanY;
    public boolean dirty;
    public int flags;
    public boolean hasBorder;
    public boolean fixed;
    public int posX;
    public int posY;

    public void applyLayout(AttributeSet attrs)
    {
        this.posY = attrs.y;
        this.posX = attrs.x;
        // All flag bits are kept, but only the low two are read here. For example, flags 0x1 alone
        // leaves the view neither fixed nor bordered.
        this.flags = attrs.flags;
        // both low bits set: fixed without border; only bit 1 set: bordered
        if ((this.flags & 0x3) == 0x3)
        {
            this.fixed = true;
            this.hasBorder = false;
        } else {
            this.fixed = false;
            if ((this.flags & 0x2) == 0x2)
                this.hasBorder = true;
            else
                this.hasBorder = false;
        }
    }

    /**
     * A view cannot be selected unless a subclass overrides this.
     */
    public boolean isSelectable()
    {
        return false;
    }
}
