/**
 * Chat data with fixed capacities: 45 messages, 5 contacts and 5 recent entries.
 */
public class ChatState {

    public String title;

    public ChatMessage[] messages = null;
    public ChatContact[] contacts = null;
    public ChatMessage[] recentContacts = null;
    public int messageCount;
    public int unreadCount;
    public int playerCount;

    public ChatState() {
        this.messages = new ChatMessage[45];
        this.contacts = new ChatContact[5];
        this.recentContacts = new ChatMessage[5];
        this.messageCount = 0;
        this.unreadCount = 0;
        this.playerCount = 0;
        this.title = "";
    }

    /**
     * Only the counters are zeroed. The arrays and title keep their contents, so the counts decide
     * what is valid.
     */
    public void reset() {
        this.messageCount = 0;
        this.unreadCount = 0;
        this.playerCount = 0;
    }
}
