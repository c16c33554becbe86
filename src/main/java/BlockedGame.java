public class BlockedGame {
    public String title;
    public String subtitle;
    public String body;

    /**
     * All three texts start empty rather than null.
     */
    public BlockedGame() {
        subtitle = "";
        title = "";
        body = "";
    }
}
