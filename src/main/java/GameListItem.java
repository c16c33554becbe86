/**
 * One game row: a new game (title, players, day length, cost, waiting) or an active game (name,
 * day length, status).
 */
public class GameListItem {
    /**
     * gameId is shared by both row kinds; the fields of the other kind are left as they were.
     */
    public int gameId;
    public String title = "";
    public int players;
    public String days = "";
    public String cost = "";
    public boolean waiting;
    public String name = "";
    public String daysLeft = "";
    public String status = "";

    /**
     * Fills a new game row.
     */
    public void set(int gameId, String title, String days, int players, String cost, boolean waiting) {
        this.gameId = gameId;
        this.title = title;
        this.days = days;
        this.players = players;
        this.cost = cost;
        this.waiting = waiting;
    }

    /**
     * Fills an active game row; the role and the seconds left are not shown in the list.
     */
    public void set(int gameId, String name, String role, String daysLeft, String status, String secondsLeft) {
        this.gameId = gameId;
        this.name = name;
        this.daysLeft = daysLeft;
        this.status = status;
    }
}
