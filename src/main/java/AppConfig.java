/**
 * Holds static settings shared across the app, such as the connection type, session token and
 * country index. It also percent-encodes text as windows-1251 for requests.
 */
public class AppConfig {
   public static String connectionType;
   public static String version = "1.2";
   public static String buildDate = "08.11.2008";
   public static String sessionToken = null;
   public static int countryIndex;
   public static final String[] countries = new String[]{"Россия", "Украина"};

   // percent-encodes the text as windows-1251
   public static String urlEncode(String inputText) {
      int STRINGSUB1_CHARDELTA = 848;
      StringBuffer result = new StringBuffer();

      for(int i = 0; i < inputText.length(); ++i) {
         char charUnicode = inputText.charAt(i);
         if (charUnicode == 1025) {
            charUnicode = 168;
         } else if (charUnicode == 1105) {
            charUnicode = 184;
         } else if (charUnicode > STRINGSUB1_CHARDELTA) {
            charUnicode = (char)(charUnicode - 848);
         }

         // Values below 16 are padded to two hex digits. For example, U+0410 (1040) minus 848 is
         // 192, written as %c0.
         result.append((charUnicode < 16 ? "%0" : "%") + Integer.toHexString(charUnicode));
      }

      return result.toString();
   }
}
