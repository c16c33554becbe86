public class ItemStore {

    public String label,  value, hint;
    /**
     * Fixed capacity of 21. slotCount tracks how many entries are filled and must stay at or below
     * 21.
     */
    public StringPair[] slots = new StringPair[21];
    public int slotCount = 0;
    /**
     * Created together with the store, so this field is never null at construction.
     */
    public PlayerList cache = new PlayerList();
}
