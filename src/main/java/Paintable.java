/*
 * Contract for objects that draw themselves onto a supplied Graphics context.
 */
import javax.microedition.lcdui.Graphics;

public interface Paintable
{
        public void paint(Graphics g);
}
