/*
 * Builds a chat screen with a recipient list and a message field, and sends the message to the
 * game server. The screen that is displayed and receives commands is the inner form, not this
 * object. showForm rebuilds that form on every call, so the recipient list follows the current
 * living players and the game's mafiaChat setting. commandAction turns the chosen row into a
 * recipient id, then hands the request to the connect screen, which returns to the chat list when
 * done.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MessageForm2 extends ItemForm implements CommandListener {

	private final MenuMidlet midlet;
	private Command sendCommand, backCommand;
	public InputField messageInput;
	/**
	 * This is the screen that is actually displayed; buildForm replaces it each time.
	 */
	private ItemForm form;
	private SelectionList recipientList;
	private int selectedIndex = 0;

	public MessageForm2(MenuMidlet midlet) {
		super("Сообщение", Theme.logoStyle);
		this.midlet = midlet;
		sendCommand = new Command("Послать", Command.OK, 8);
		backCommand = new Command("Назад", Command.BACK, 8);

		buildForm();
	}

	private void buildForm() {
		form = new ItemForm("Сообщение в чат", Theme.panelStyle);

		recipientList = createRecipientList("");

		form.addText("Кому:");
		form.addItem(recipientList);

		form.addText("Сообщение:");
		messageInput = new InputField("", "", 250, 0, Theme.listStyle);
		form.addItem(messageInput);

		form.addCommand(sendCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
	}
	
	public String toString() {
		showForm();
		return "";
	}

	public void showForm() {
		// Rebuilding also replaces messageInput, so any text typed earlier is dropped.
		buildForm();

        if (midlet.alertBox == null) {
            midlet.display.setCurrent(form);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, form);
            midlet.alertBox = null;
        }
	}
	
    public void selectAndShow(int index) {
		selectedIndex = index;
		showForm();
	}

	private SelectionList createRecipientList(String title) {

		SelectionList sl = new SelectionList(title, 1, Theme.choiceStyle);
		sl.addTextItem("Всем", null, Theme.itemStyle);
		// The mafia row is present only when mafiaChat is "1", which moves every player row down
		// by one.
		if (midlet.gameState.game.mafiaChat.equals("1")) {
			sl.addTextItem("Мафии", null, Theme.itemStyle);
		}
		for (int i = 0; i < midlet.gameState.livingPlayers.count; i++) {
			sl.addTextItem(midlet.gameState.livingPlayers.items[i].value, null, Theme.menuButtonStyle);
		}

		return sl;
	}

	public void clearInput() {
		messageInput.setText("");
	}

	public void commandAction(Command cmd, Displayable d) {
		String cmdData = "";

        if (cmd == sendCommand) {
			// A message of only whitespace is refused, and an alert is shown over the form
			// instead.
			if (!messageInput.getText().trim().equals("")) {
				String recipientId = "0";
				// The row maps to an id: row 0 is "0" for everyone, and row 1 is "1" when the
				// mafia row exists. Other rows map to livingPlayers labels. For example, row 3
				// gives items[1] with mafia chat and items[2] without it.
				switch (recipientList.getSelectedIndex()) {
					case 0:
						recipientId = "0";
						break;
					case 1: {
							 if (midlet.gameState.game.mafiaChat.equals("1")) {
								 recipientId = "1";
							 } else {
								 // Without the mafia row, row 1 is the first player, items[0].
								 recipientId =
										 midlet.gameState.livingPlayers.items[recipientList.getSelectedIndex() - 1].label;
							 }
						} break;
					default: {
							 if (midlet.gameState.game.mafiaChat.equals("1")) {
								 recipientId =
										 midlet.gameState.livingPlayers.items[recipientList.getSelectedIndex() - 2].label;
							 } else {
								 recipientId =
										 midlet.gameState.livingPlayers.items[recipientList.getSelectedIndex() - 1].label;
							 }
						}
				}
				
				// The untrimmed text is sent, so leading and trailing spaces the user typed are
				// kept.
				cmdData = ServerRequests.buildSendGameChatMsg(String.valueOf(midlet.gameId), recipientId, messageInput.getText());
				// On completion the connect screen returns to the game's chat menu.
				midlet.connectScreen.startConnection(midlet.gameMenu.chatListScreen, this, cmdData);
			} else {
				AlertScreen alertBox = new AlertScreen("Ошибка", "Введите текст сообщения", null, AlertType.INFO);
				AlertScreen.show(midlet.display, alertBox, form);
			}
		}

		if (cmd == backCommand) {
			midlet.display.setCurrent(midlet.gameMenu.chatListScreen);
		}
	}
}
