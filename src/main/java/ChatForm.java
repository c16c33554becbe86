/*
 * Builds a four-entry chat menu and turns the chosen entry into one of two things: a chat request
 * for one day or for all days, sent through the connect screen, or the shared message-writing
 * form. Every day request reuses the same ChatScreen instance. The static ChatScreen.sendForm is
 * created on first use and kept between visits.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Chat menu: loads the messages of today, of yesterday or of all days,
 * or opens the form for writing a new message.
 */
public class ChatForm extends ChoiceScreen implements CommandListener {
    private final MenuMidlet midlet;
    public ChatScreen chatSession= null;
    /**
     * Command types 4 and 2 are the MIDP OK and BACK types, and both commands use priority 8.
     */
    public Command okCommand= new Command("\u041e\u041a", 4, 8);
    public Command backCommand= new Command("Назад", 2, 8);

    public ChatForm(MenuMidlet midlet) {
        super("Чат", 3, Theme.logoStyle);
        this.midlet= midlet;
        setSelectCommand(this.okCommand);
        addCommand(this.okCommand);
        addCommand(this.backCommand);
        append3("Сегодня",null,Theme.itemStyle);
        append3("Вчера",null,Theme.itemStyle);
        append3("Все дни",null,Theme.itemStyle);
        append3("Новое сообщение",null,Theme.itemStyle);
        setCommandListener(this);
    }

    /**
     * Calling toString redisplays this screen as a side effect and returns an empty string.
     */
    public String toString() { refresh(); return ""; }

    public void refresh() {
        if (midlet.alertBox == null) midlet.display.setCurrent(this);
        else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            // When the pending alert carries the fixed sent-message text, the shared form's input
            // is cleared. The alert is then dropped so it is shown only once.
            if (midlet.alertBox.getText().trim().equals("Сообщение в чат отправлено"))
                ChatScreen.sendForm.clearInput();
            midlet.alertBox= null;
        }
    }

    private void loadDay(int day) {
        // The request carries the game id and the day value as strings, and the reply is handed to
        // chatSession with this form as the screen to return to.
        String requestText= ServerRequests.buildGetGameChatMsg(String.valueOf(midlet.gameId), String.valueOf(day));
        if (this.chatSession == null)
            this.chatSession= new ChatScreen(midlet);
        midlet.connectScreen.startConnection(this.chatSession, this, requestText);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            midlet.gameMenu.rebuildMenu();
        } else if (c == ChoiceScreen.cmdSelect || c == okCommand) {
            switch (getSelectedIndex()) {
                case 0: loadDay(Integer.valueOf(midlet.gameState.game.day).intValue()); break;
                // Yesterday is today's day number from the game state minus one, and case 2 passes
                // -1 as the day value.
                case 1: loadDay(Integer.valueOf(midlet.gameState.game.day).intValue()-1); break;
                case 2: loadDay(-1); break;
                case 3:
                    if (ChatScreen.sendForm == null)
                        ChatScreen.sendForm= new MessageForm2(midlet);
                    ChatScreen.sendForm.showForm();
                    break;
                // Any index outside the four entries, including -1 when nothing is selected,
                // returns to the game menu.
                default: midlet.display.setCurrent(midlet.gameMenu); break;
            }
        }
    }
}
