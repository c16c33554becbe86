/**
 * Holds chat counters and fixed-size row arrays (45 messages, 5 contacts, 5 recent contacts);
 * MainMenuForm reads unreadCount for its Chat label and calls reset when going back.
 */
public class ChatState {

    public String title;

    public TableRow[] messages = null;
    public TableRow[] contacts = null;
    public TableRow[] recentContacts = null;
    public int messageCount;
    public int unreadCount;
    public int playerCount;

    public ChatState() {
        this.messages = new TableRow[45];
        this.contacts = new TableRow[5];
        this.recentContacts = new TableRow[5];
        this.messageCount = 0;
        this.unreadCount = 0;
        this.playerCount = 0;
        this.title = "";
    }

    /**
     * Zeroes only the three counters; the arrays and title keep their contents.
     */
    public void reset() {
        this.messageCount = 0;
        this.unreadCount = 0;
        this.playerCount = 0;
    }
}
