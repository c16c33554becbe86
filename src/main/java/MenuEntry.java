/**
 * Holds a label, a value and a hint, each empty by default.
 */
public class MenuEntry {
   public String label = "";
   public String value = "";
   public String hint = "";
}
