/**
 * Plain holder of a name and value string pair, both starting as empty strings rather than null.
 */
public class CharacterInfo {
    public String name;
    public String value;

    public CharacterInfo() {
        name = "";
        value = "";        
    }
}
