/*
 * Shows the news items from the midlet's game state as styled text lines, or a single notice when
 * there are none. Calling toString or showNews rebuilds the items from scratch, then either shows
 * the form directly or first shows the midlet's pending alert, and Back returns to the game menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class NewsForm extends ItemForm implements CommandListener
{
    private final MenuMidlet midlet;
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    public NewsForm(MenuMidlet midlet)
    {
        super("Игровые новости", Theme.logoStyle);
        this.midlet = midlet;

        addCommand(backCommand);
    }

    // Rebuilds and shows the screen; the returned label is empty.
    public String toString()
    {
        showNews();
        return "";
    }

    public void showNews()
    {
        clearItems();
        // A count of zero or less gives the no-news notice instead of an empty screen.
        if (midlet.gameState.news.count > 0)
        {
            for (int i = 0; i < midlet.gameState.news.count; i++)
            {
                addStyledText(midlet.gameState.news.items[i] + "", Theme.textStyle);
            }
        }
        else
        {
            addStyledText("Новостей за последний игровой день нет", Theme.textStyle);
        }

        setCommandListener(this);

        if (midlet.alertBox == null)
        {
            midlet.display.setCurrent(this);
        }
        else
        {
            AlertScreen.showAlert(midlet.display, midlet.alertBox, this);
            // Clearing the pending alert means it is shown once; the next rebuild shows the form
            // directly.
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == backCommand)
        {
            // Back always returns to the game menu, whichever screen opened the news.
            midlet.display.setCurrent(midlet.gameMenu);
        }
    }
}
