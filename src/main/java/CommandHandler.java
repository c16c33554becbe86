import javax.microedition.lcdui.Command;

/**
 * Receives a command together with the item it applies to.
 */
public interface CommandHandler {
    /**
     * The item may be whatever the caller passes; implementations decide what a command means for
     * it.
     */
    void handleCommand(Command cmd, BaseItem2 item);
}
