/**
 * Plain holder of three public string fields, id, blockedAt and duration, each starting as an
 * empty string rather than null.
 */
public class BlockedGame {
    public String id;
    public String blockedAt;
    public String duration;

    public BlockedGame() {
        blockedAt = "";
        id = "";
        duration = "";
    }
}
