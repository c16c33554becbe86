/*
 * Shows the player's queued actions for the day as an implicit list and lets them cancel one or go
 * back to the game menu. showForm rebuilds the rows from midlet.gameState.actions on every call
 * and then displays the list. If midlet.alertBox is pending, it is shown over the list first and
 * then cleared. Picking a row sends a cancel request for that action through the midlet's connect
 * screen.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ActionListForm extends ChoiceScreen implements CommandListener {
	private final MenuMidlet midlet;
    public Command cancelCommand = new Command("Отменить", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);

	public ActionListForm(MenuMidlet midlet) {
		super("Мои действия", Choice.IMPLICIT, Theme.logoStyle);
		this.midlet = midlet;
        addCommand(cancelCommand);
        addCommand(backCommand);
        // Making cancel the select command means choosing a row in the implicit list fires
        // cancelCommand directly.
        setSelectCommand(cancelCommand);
	}
	
	/**
	 * Calling toString displays the form as a side effect and returns an empty string.
	 */
	public String toString() {
		showForm();
		return "";
	}

	public void showForm() {
		clearItems();

		if (midlet.gameState.actions.count > 0) {
			for (int i = 0; i < midlet.gameState.actions.count; i++) {
				// Row i is built from actions.items[i], so commandAction can map the selected
				// index straight back to the action's id.
				append3("" + midlet.gameState.actions.items[i].data, null, Theme.actionsStyle);
			}
		} else {
			append3("Команд сегодня нет", null, Theme.actionsStyle);
		}

		setCommandListener(this);

        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            // Clearing the alert after handing it over means it appears only once.
            midlet.alertBox = null;
        }
	}

	public void commandAction(Command cmd, Displayable d) {
		int selectedItemIndex = this.getSelectedIndex();
		String cmdData = "";

        // A negative index means no row is selected, and the row of an empty day is only a
        // placeholder, so nothing is sent for either.
        if (cmd == cancelCommand && selectedItemIndex >= 0 && selectedItemIndex < midlet.gameState.actions.count) {
			cmdData = ServerRequests.buildCancelCommand(String.valueOf(midlet.gameId), 
					midlet.gameState.actions.items[selectedItemIndex].id);
			// The cancel request returns to the game menu when done.
			midlet.connectScreen.startConnection(midlet.gameMenu, this, cmdData);
		} else if (cmd == backCommand) {
			midlet.display.setCurrent(midlet.gameMenu);
		}
	}
}
