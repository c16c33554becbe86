/*
 * Form that lists the player's nick and the current game's day, role, duration and residents, read
 * from the midlet's game state. It also holds an item that a once-per-second CountdownTask keeps
 * updating. showInfo rebuilds the form, shows it behind any pending alert and restarts the timer.
 * The back command stops the timer and returns to the game menu. The refresh command builds an
 * UpdateChronicle request for the current game id and passes it to the connect screen.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class InfoScreen2 extends ItemForm implements CommandListener
{
    /**
     * Countdown task and timer are rebuilt on every showInfo call, which cancels the previous
     * timer; the back command cancels the last one.
     */
    public CountdownTask countdownTask;
    private final MenuMidlet midlet;
    public Command backCommand;
    public Timer countdownTimer;
    public Command refreshCommand;

    public InfoScreen2(MenuMidlet midlet)
    {
        super("Информация", Theme.logoStyle);
        this.countdownTimer = null;
        this.backCommand = new Command("Назад", 2, 8);
        this.refreshCommand = new Command("Обновить", 4, 8);
        this.midlet = midlet;
        this.addCommand(this.backCommand);
        this.addCommand(this.refreshCommand);
    }

    /**
     * Calling toString rebuilds and shows the screen as a side effect, then returns an empty
     * string.
     */
    public String toString()
    {
        this.showInfo();
        return "";
    }

    public void showInfo()
    {
        this.clearItems();
        this.addText("Ник: " + UserPrefs.getName());
        this.addText("День: " + this.midlet.gameState.game.day);
        this.addText("Ваша роль: " + this.midlet.gameState.game.role);
        this.addText("Длительность: " + this.midlet.gameState.game.duration);
        // This item starts blank. The countdown task keeps a reference to it and fills in its
        // text.
        InfoItem infoItem = new InfoItem(null, null);
        this.addItem(infoItem);
        this.addText("Жители: ");
        for (int i = 0; i < this.midlet.gameState.game.residentCount; ++i)
            this.addText(this.midlet.gameState.game.residents[i].name + ": " + this.midlet.gameState.game.residents[i].value);
        this.setCommandListener(this);
        // A pending alert is shown once in front of this screen and is then cleared, so the next
        // showInfo call shows the form directly.
        if (this.midlet.alertBox == null)
            this.midlet.display.setCurrent(this);
        else
        {
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.midlet.alertBox = null;
        }
        // Without this cancel, the task from an earlier call would go on rewriting an item that is
        // no longer on the form.
        if (this.countdownTimer != null)
            this.countdownTimer.cancel();
        this.countdownTask = null;
        this.countdownTimer = null;
        this.countdownTimer = new Timer();
        this.countdownTask = new CountdownTask(this, infoItem, this.midlet.gameState.game.endTime);
        // The first run has no delay, so the countdown text appears at once, and then it repeats
        // every 1000 ms.
        this.countdownTimer.schedule(this.countdownTask, 0L, 1000L);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == this.backCommand)
        {
            this.countdownTimer.cancel();
            this.midlet.display.setCurrent(this.midlet.gameMenu);
        }
        if (command == this.refreshCommand)
        {
            // Refresh drops the cached chronicle and chat screens before resending, so they are
            // rebuilt from the reply.
            String s = ServerRequests.buildUpdateChronicle("" + this.midlet.gameId);
            this.midlet.gameMenu.chronicleScreen = null;
            this.midlet.gameMenu.chatListScreen = null;
            // This screen and the main screen are passed to the connect screen together with the
            // request.
            this.midlet.connectScreen.startConnection(this, this.midlet.mainScreen, s);
        }
    }
}
