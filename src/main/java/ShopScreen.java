/*
 * Shows a shop list loaded into ShopMenuData in one of three modes: 0 for the shop, 1 for a
 * personal list, and 2 for category 1 under the title Снаряжение. rebuildList lists the loaded
 * entries and shows any pending alert in front of them. Selecting an entry with a nonzero code
 * opens a SelectionForm for it. In mode 0, an entry with code 0 opens mode 2, and back from mode 2
 * returns to the mode 0 list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ShopScreen extends ChoiceScreen implements CommandListener {
   private final MenuMidlet midlet;
   private Command selectCommand;
   private Command backCommand;
   private int mode;
   private ShopMenuData stock;
   public SelectionForm itemForm;

   public ShopScreen(MenuMidlet mid, int mode) {
      super("Магазин", 3, Theme.logoStyle);
      this.midlet = mid;
      this.mode = mode;
      this.itemForm = null;
      this.selectCommand = new Command("Выбрать", Command.OK, 0);
      this.backCommand = new Command("Назад", Command.BACK, 0);
      this.setSelectCommand(this.selectCommand);
      this.addCommand(this.selectCommand);
      this.addCommand(this.backCommand);
      this.stock = new ShopMenuData();
      if (mode == 0) {
         this.stock.loadShop();
      } else if (mode == 1) {
         this.stock.loadPersonal();
      } else {
         this.stock.loadCategory(1);
         this.setTitle("Снаряжение");
      }

   }

   public void setMode(int newMode) {
      this.mode = newMode;
      // The title is reset first, so leaving mode 2 drops the Снаряжение title.
      this.setTitle("Магазин");
      this.stock = null;
      this.stock = new ShopMenuData();
      if (this.mode == 0) {
         this.stock.loadShop();
      } else if (this.mode == 1) {
         this.stock.loadPersonal();
      } else {
         this.stock.loadCategory(1);
         this.setTitle("Снаряжение");
      }

   }

   public void rebuildList() {
      this.clearItems();

      for(int i = 0; i < this.stock.count; ++i) {
         this.append3(this.stock.entries[i].title, null, Theme.itemStyle);
      }

      this.setCommandListener(this);
      if (this.midlet.alertBox == null) {
         this.midlet.display.setCurrent(this);
      } else {
         AlertScreen.showAlert(this.midlet.display, this.midlet.alertBox, this);
         this.midlet.alertBox = null;
      }

   }

   public void commandAction(Command cmd, Displayable screen) {
      if (cmd == this.backCommand) {
         if (this.mode == 2) {
            this.setMode(0);
            this.rebuildList();
         } else {
            // Leaving mode 0 or 1 clears the list and drops stock, so setMode must reload it
            // before rebuildList is used again. Mode 0 returns to the main menu, and mode 1
            // returns to the game menu.
            this.clearItems();
            this.stock = null;
            if (this.mode == 0) {
               this.midlet.display.setCurrent(this.midlet.mainScreen);
            } else {
               this.midlet.gameMenu.rebuildMenu();
            }
         }
      }

      if (cmd == this.selectCommand) {
         // Code 0 entries open no form, and outside mode 0 selecting one does nothing.
         if (this.stock.entries[this.getSelectedIndex()].code != 0) {
            this.itemForm = null;
            this.itemForm = new SelectionForm(this.midlet, this.stock.entries[this.getSelectedIndex()]);
            this.itemForm.rebuildItems();
         } else if (this.mode == 0) {
            this.setMode(2);
            this.rebuildList();
         }
      }

   }
}
