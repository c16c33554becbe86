/*
 * Shows a waiting form while a server request runs on a worker thread, then picks the screen to
 * show from the reply. startConnection records the request and the next and retry screens, shows
 * this form and starts run. A screen is shown by calling its toString, which ItemsScreen overrides
 * to display itself after first showing and clearing any alert left in midlet.alertBox. Cancel,
 * the switch-to-HTTP question and the top-up offer come back through commandAction.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ConnectionScreen extends ItemForm implements Runnable, CommandListener {
   private Displayable nextScreen;
   private Displayable retryScreen;
   public MenuMidlet midlet;
   private String requestText = "";
   private Command cancelCommand;
   private Command topUpCommand;
   private Command backCommand;
   private Command noCommand;
   private Command yesCommand;
   /**
    * Set by cancel so that a reply arriving later shows nothing. startConnection clears it for
    * each new request.
    */
   private boolean aborted;
   private Thread worker;
   private GameServerClient exchange;

   public ConnectionScreen(MenuMidlet mid) {
      super("Соединение", Theme.logoStyle);
      this.cancelCommand = new Command("Отмена", 2, 1);
      this.topUpCommand = new Command("Пополнить", 4, 1);
      this.backCommand = new Command("Отмена", 2, 1);
      this.noCommand = new Command("Нет", 2, 1);
      this.yesCommand = new Command("Да", 4, 1);
      this.aborted = false;
      this.worker = null;
      this.exchange = null;
      this.midlet = mid;
      this.addText("Соединение с сервером...");
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
      this.exchange = new GameServerClient(this.midlet);
   }

   public void commandAction(Command cmd, Displayable screen) {
      if (cmd == this.cancelCommand) {
         this.aborted = true;
         // Setting connectionAborted and clearing keepReading ends the read loop in
         // ServerConnection.receive, which then closes the connection and returns null; meanwhile
         // the retry screen is shown at once.
         this.midlet.connectionAborted = true;
         if (this.midlet.connection != null) {
            this.midlet.connection.keepReading = false;
            this.midlet.connection.disconnected = true;
         }

         this.retryScreen.toString();
      }

      if (cmd == this.topUpCommand) {
         // The SMS form gets the retry screen as the place to return to.
         SmsSendForm smsScreen = new SmsSendForm(this.midlet, 1, this.retryScreen);
         this.midlet.display.setCurrent(smsScreen);
      }

      if (cmd == this.backCommand) {
         this.midlet.resultCode = 0;
         this.retryScreen.toString();
      }

      if (cmd == this.yesCommand) {
         // Persists http as the connection type, closes the failed socket connection and re-sends
         // the same request to the same next and retry screens.
         AppConfig.connectionType = "http";
         UserPrefs.saveConnectionType("http");
         this.midlet.connection.close();
         this.startConnection(this.nextScreen, this.retryScreen, this.requestText);
      }

      if (cmd == this.noCommand) {
         // Keeps the stored connection type, but drops the connection object so midlet.connection
         // is null, then returns to the retry screen.
         this.midlet.connection.close();
         this.midlet.connection = null;
         this.retryScreen.toString();
      }

   }

   public void startConnection(Displayable nextScreen, Displayable retryScreen, String requestText) {
      this.aborted = false;
      this.requestText = requestText;
      this.nextScreen = nextScreen;
      this.retryScreen = retryScreen;
      this.midlet.display.setCurrent(this);
      this.worker = null;
      // Forces a collection when free memory has dropped more than 512 KB below the startup
      // figure. For example, 900000 bytes free at start and 300000 now is a 600000-byte drop, so
      // gc runs.
      if (this.midlet.initialFreeMemory - Runtime.getRuntime().freeMemory() > 524288L) {
         Runtime.getRuntime().gc();
      }

      this.worker = new Thread(this);
      this.worker.start();
   }

   public void run() {
      // Blocks the worker thread until the exchange returns. An empty reply means success with
      // nothing to show and goes straight to the next screen.
      String ss = this.exchange.sendRequest(this.requestText);
      if (!this.aborted) {
         if (!ss.equals("")) {
            String errorText;
            if (ss.startsWith("error:")) {
               // A nonzero errorCode from opening the socket turns the error into a question
               // offering to switch to HTTP, which is answered through commandAction.
               if (this.midlet.connection != null && this.midlet.connection.errorCode != 0) {
                  errorText = "В настоящий момент соединение через Socket'ы не может быть осуществлено.\nПереключиться на более медленное HTTP соединение?";
                  this.midlet.alertBox = new AlertScreen("Ошибка", errorText, null, AlertType.INFO, Theme.logoStyle);
                  this.midlet.alertBox.setTimeout(-2);
                  this.midlet.alertBox.setCommandListener(this);
                  this.midlet.alertBox.addCommand(this.yesCommand);
                  this.midlet.alertBox.addCommand(this.noCommand);
                  this.retryScreen.toString();
               } else {
                  // Drops the six-character error: prefix, so error:timeout is shown as the error
                  // line followed by timeout.
                  errorText = "Произошла ошибка.\n" + ss.substring(6);
                  this.midlet.alertBox = new AlertScreen("Ошибка", errorText, null, AlertType.INFO, Theme.logoStyle);
                  this.midlet.alertBox.setTimeout(-2);
                  this.retryScreen.toString();
               }
            } else if (ss.startsWith("canceled")) {
               this.retryScreen.toString();
            } else {
               this.midlet.alertBox = new AlertScreen("Результат", ss, null, AlertType.INFO, Theme.logoStyle);
               this.midlet.alertBox.setTimeout(-2);
               // At result code 2 the result alert offers top-up and back actions handled by
               // commandAction.
               if (this.midlet.resultCode == 2) {
                  this.midlet.alertBox.setCommandListener(this);
                  this.midlet.alertBox.addCommand(this.topUpCommand);
                  this.midlet.alertBox.addCommand(this.backCommand);
               }

               // Result code 0 goes on to the next screen; otherwise the retry screen is shown and
               // the code reset.
               if (this.midlet.resultCode == 0) {
                  this.nextScreen.toString();
               } else {
                  this.retryScreen.toString();
                  this.midlet.resultCode = 0;
               }
            }
         } else {
            this.nextScreen.toString();
         }

      }
   }
}
