/**
 * Holds a key and a value, both starting as empty strings.
 */
public class StringPair
{

    public String key = "";
    public String value = "";

}
