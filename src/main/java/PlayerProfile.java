/**
 * Private messages of the player, read by MessagesScreen.
 */
public class PlayerProfile {
    public Message[] messages = null;
    /**
     * Number of entries in messages that are in use.
     */
    public int messageCount;

    /**
     * One message: who sent it, when, and its text.
     */
    public static class Message {
        public String sender = "";
        public String time = "";
        public String text = "";
    }
}
