public class ItemStore {

    public String nickname,  role, daysPassed;
    /**
     * Fixed capacity of 21. pointCount tracks how many entries are filled and must stay at or below
     * 21.
     */
    public StringPair[] points = new StringPair[21];
    public int pointCount = 0;
    /**
     * Created together with the store, so this field is never null at construction.
     */
    public PlayerList chronicle = new PlayerList();
}
