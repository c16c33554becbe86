/**
 * Holds two strings, each starting empty rather than null.
 */
public class StringPair2 {
   public String first;
   public String second;

   public StringPair2() {
      this.first = "";
      this.second = "";
   }
}
