public class PlayerState {
    public String nickname;
    public String role;
    public String daysPassed;

    /**
     * Fields start empty rather than null, so concatenating them never yields "null".
     */
    public PlayerState() {
        nickname = "";
        role = "";
        daysPassed = "";
    }
}
