/*
 * Lists the player's four kinds of game item with their counts and sends item operations for the
 * selected row. showItems adds a row for each kind whose count in midlet.itemCounts is above -1,
 * and records that kind's server code in cardCodes at the row's position. The use, info and total
 * commands send a service operation through the connection screen, with this screen as both next
 * and retry screen, so the list redraws itself afterwards. Buy opens a BuyForm instead.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ItemsScreen extends ChoiceScreen implements CommandListener {
   private final MenuMidlet midlet;
   private Command useCommand;
   private Command buyCommand;
   private Command totalCommand;
   private Command infoCommand;
   private Command backCommand;
   /**
    * Maps list position to item code, filling rows from 0. With counts {-1, 2, 0, -1}, only
    * Аптечка and Рация are listed and cardCodes starts 6, 4. Slots past the last row keep older
    * values.
    */
   public int[] cardCodes;
   private BuyForm buyForm;

   public ItemsScreen(MenuMidlet mid) {
      super("Игровые вещи", 3, Theme.logoStyle);
      this.midlet = mid;
      this.cardCodes = new int[4];
      this.useCommand = new Command("Использовать", 4, 0);
      this.buyCommand = new Command("Купить", 4, 0);
      this.totalCommand = new Command("Общий остаток", 4, 0);
      this.infoCommand = new Command("Информация", 4, 0);
      this.backCommand = new Command("Назад", 2, 0);
      this.setSelectCommand(null);
      this.addCommand(this.useCommand);
      this.addCommand(this.buyCommand);
      this.addCommand(this.totalCommand);
      this.addCommand(this.infoCommand);
      this.addCommand(this.backCommand);
   }

   // showing this screen is triggered through toString()
   public String toString() {
      this.showItems();
      return "";
   }

   public void showItems() {
      this.clearItems();
      int cardIdx = 0;
      if (this.midlet.itemCounts[0] > -1) {
         this.append3("Значок ( " + this.midlet.itemCounts[0] + " )", null, Theme.badgeStyle);
         this.cardCodes[cardIdx] = 5;
         ++cardIdx;
      }

      if (this.midlet.itemCounts[1] > -1) {
         this.append3("Аптечка ( " + this.midlet.itemCounts[1] + " )", null, Theme.kitStyle);
         this.cardCodes[cardIdx] = 6;
         ++cardIdx;
      }

      if (this.midlet.itemCounts[2] > -1) {
         this.append3("Рация ( " + this.midlet.itemCounts[2] + " )", null, Theme.radioStyle);
         this.cardCodes[cardIdx] = 4;
         ++cardIdx;
      }

      if (this.midlet.itemCounts[3] > -1) {
         this.append3("Бронежилет ( " + this.midlet.itemCounts[3] + " )", null, Theme.armorStyle);
         this.cardCodes[cardIdx] = 3;
         ++cardIdx;
      }

      this.setCommandListener(this);
      // A pending alert, such as a request result, is shown in front of this list and then
      // cleared, so it appears only once.
      if (this.midlet.alertBox == null) {
         this.midlet.display.setCurrent(this);
      } else {
         AlertScreen.showAlert(this.midlet.display, this.midlet.alertBox, this);
         this.midlet.alertBox = null;
      }

   }

   public void commandAction(Command cmd, Displayable screen) {
      if (cmd == this.backCommand) {
         this.midlet.gameMenu.rebuildMenu();
      }

      if (cmd == this.useCommand) {
         // Operation codes sent with the item code are 6 for use, 4 for info and 1 for total; buy
         // passes 3 to BuyForm.
         this.midlet.connectScreen.startConnection(this, this, ServerRequests.buildServiceOperation("" + this.cardCodes[this.getSelectedIndex()], "6", null, "" + this.midlet.gameId));
      }

      if (cmd == this.buyCommand) {
         this.buyForm = null;
         this.buyForm = new BuyForm(this.midlet, "" + this.cardCodes[this.getSelectedIndex()], "3", "" + this.midlet.gameId, this);
         this.midlet.display.setCurrent(this.buyForm);
      }

      if (cmd == this.infoCommand) {
         this.midlet.connectScreen.startConnection(this, this, ServerRequests.buildServiceOperation("" + this.cardCodes[this.getSelectedIndex()], "4", null, "" + this.midlet.gameId));
      }

      if (cmd == this.totalCommand) {
         this.midlet.connectScreen.startConnection(this, this, ServerRequests.buildServiceOperation("" + this.cardCodes[this.getSelectedIndex()], "1", null, "" + this.midlet.gameId));
      }

   }
}
