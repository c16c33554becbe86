/*
 * Lets the user type a chat message, choose between the two recipients "Всем" and "Администрации",
 * and pass the built request to the midlet's connection screen. The screen actually displayed is
 * the inner form, not this object, and show rebuilds it each time. Because of that rebuild, typed
 * text does not survive a redisplay, while the preselected recipient comes from selectedIndex.
 * Back returns to the chat menu, and a pending midlet alert is shown once in front of the form.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

//Экран отправки сообщения в чат
public class MessageForm extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    private Command sendCommand;
    private Command backCommand;
    public InputField messageField;
    private ItemForm form;
    private SelectionList recipientChoice;
    /**
     * Position preselected in the recipient list on every rebuild: 0 is the first item and 1 the
     * second. selectRecipient is the setter shown, and it redisplays the screen at once.
     */
    private int selectedIndex = 0;

    //Конструктор
    public MessageForm(MenuMidlet midlet) {
        super("Сообщение", Theme.logoStyle);
        this.midlet = midlet;
        sendCommand = new Command("Послать", Command.OK, 8);
        backCommand = new Command("Назад", Command.BACK, 8);
        this.buildForm();
    }

    //Создание экрана
    private void buildForm() {
        form = new ItemForm("Сообщение в чат", Theme.panelStyle);
        recipientChoice = createRecipientChoice("");
        form.addText("Кому:");
        form.addItem(recipientChoice);
        form.addText("Сообщение:");
        messageField = new InputField("", "", 250, 0, Theme.listStyle);
        form.addItem(messageField);
        form.addCommand(sendCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    //Выаод на экран
    public void show() {
        // Rebuilding here creates a fresh empty input field and a recipient list reset to
        // selectedIndex, so any earlier text is discarded.
        this.buildForm();
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(form);
        } else {
            // A pending alert is shown before the form and then cleared, so it appears only on
            // this one display.
            AlertScreen.showAlert(midlet.display, midlet.alertBox, form);
            midlet.alertBox = null;
        }
    }

    public String toString() {
        // Turning this object into a string displays the screen as a side effect, and the text
        // returned is empty.
        this.show();
        return "";
    }

    public void selectRecipient(int index) {
        this.selectedIndex = index;
        this.show();
    }

    //Возвращает объект списка выбора из указанной строки
    private SelectionList createRecipientChoice(String initialString) {
        SelectionList recipientChoice = new SelectionList(initialString, 1, Theme.choiceStyle);
        recipientChoice.addTextItem("Всем", null, Theme.choiceItemStyle);
        recipientChoice.addTextItem("Администрации", null, Theme.choiceItemStyle);
        // This must run after both items are added, because it selects by position.
        recipientChoice.setItemSelected(selectedIndex, true);
        return recipientChoice;
    }

    //При срабатывании команд
    public void commandAction(Command command, Displayable displayable) {
        //Если послать        
        if (command == sendCommand) {

            //Текст не пуст                    
            if (!this.messageField.getText().trim().equals("")) {

                String recipient = "0";
                // Maps the chosen position to the recipient code given to
                // ServerRequests.buildSendChatMsg: the first item gives "0" and the second gives
                // "1". Any other index keeps the default "0".
                switch (recipientChoice.getSelectedIndex()) {
                    case 0:
                        recipient = "0";
                        break;
                    case 1:
                        recipient = "1";
                        break;
                }
                //Формируем запрос на отправкуd
                String request = ServerRequests.buildSendChatMsg(recipient, this.messageField.getText());
                //и посылаем
                midlet.connectScreen.startConnection(midlet.mainScreen, this, request);
            } else {
                // Text that is empty or only whitespace ends here. Nothing is sent, and the alert
                // returns the user to the same form.
                AlertScreen alert = new AlertScreen("Ошибка", "Введите текст сообщения", null, AlertType.INFO);
                AlertScreen.showAlert(midlet.display, alert, form);
            }
        }
        //Если назад
        if (command == backCommand) {
            // Back always returns to the chat and drops the typed text.
            midlet.chatMenu.show();
        }
    }
}
