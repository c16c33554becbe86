/*
 * Runs the application lifecycle and holds state the screens share through public fields: the
 * display, cached screens and lists, the server connection, the pending alert and the last result
 * code. The first startApp starts a splash thread, loads saved preferences, allocates the shared
 * buffers and the connection screen, and then sets ready. run shows the splash, builds the main
 * menu and switches to it once ready. pauseApp remembers the current screen, and every later
 * startApp only brings it back.
 */
import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MenuMidlet extends MIDlet implements Runnable {
   public Display display;
   public MainMenuScreen mainScreen;
   public MessageForm3 completedGameScreen = null;
   public MainMenuForm gameMenu = null;
   public ChatMenu chatMenu = null;
   public MessageForm chatMessageForm = null;
   public ActiveGamesScreen activeGamesScreen = null;
   public NewGamesScreen newGamesScreen = null;
   public MessagesScreen messagesScreen = null;
   public ProfileScreen profileScreen = null;
   public RecoveryForm recoveryForm = null;
   public ServiceMenu serviceMenu = new ServiceMenu(this);
   public SettingsForm settingsForm = null;
   public ShopForm ratingsMenu = null;
   public InfoScreen infoScreen = null;
   public ShopScreen shopScreen = null;
   public AlertScreen alertBox = null;
   public int gameId = 0;
   public GameListItem[] games = null;
   public int gameCount;
   public TextRecord[] completedGames = null;
   public int completedGameCount;
   public BlockedGame[] blockedGames = null;
   public int blockedGameCount;
   public GameState gameState = null;
   public ItemStore completedGame = null;
   public ListBuffer chatMessages = null;
   public TableHolder ratings = null;
   public ServerConnection connection = null;
   public boolean connectionAborted = false;
   public PlayerProfile profile = null;
   public int resultCode = 0;
   public int[] itemCounts = null;
   public MenuEntry[] foundPlayers = null;
   public int foundPlayerCount = 0;
   public ConnectionScreen connectScreen = null;
   private boolean paused;
   /**
    * Written by startApp and polled by the splash thread; volatile makes that write visible to the
    * polling thread.
    */
   private volatile boolean ready;
   private Displayable pausedScreen;
   /**
    * Free memory at construction, the baseline that ConnectionScreen compares against before each
    * request.
    */
   public long initialFreeMemory = Runtime.getRuntime().freeMemory();

   public MenuMidlet() {
      this.paused = false;
      this.ready = false;
   }

   /**
    * Returns null when the image cannot be read, so callers must allow for a missing image.
    */
   public static Image loadImage(String imagePath) {
      Image imageIn = null;

      try {
         imageIn = Image.createImage(imagePath);
      } catch (IOException e) {
         ;
      }

      return imageIn;
   }

   public void startApp() throws MIDletStateChangeException {
      Theme.display = Display.getDisplay(this);
      if (!this.paused) {
         new Thread(this).start();

         // An empty saved type means none was stored yet, so socket is chosen and saved.
         String a = UserPrefs.getConnectionType();
         if (a.length() > 0) {
            AppConfig.connectionType = a;
         } else {
            AppConfig.connectionType = "socket";
            UserPrefs.saveConnectionType("socket");
         }

         if (UserPrefs.hasGuid()) {
            int cnt = 0;

            // Reads the stored GUID up to ten times until it has at least 36 characters, the
            // length of a hyphenated GUID string. A shorter result is then discarded as null.
            while(AppConfig.sessionToken == null || AppConfig.sessionToken.length() < 36) {
               AppConfig.sessionToken = UserPrefs.getGuid();
               ++cnt;
               if (cnt >= 10) {
                  break;
               }
            }

            if (AppConfig.sessionToken.length() < 36) {
               AppConfig.sessionToken = null;
            }
         }

         AppConfig.countryIndex = UserPrefs.getCountryIndex();
         // Fixed capacities: 30 game list entries and 6 completed-game records.
         this.games = new GameListItem[30];
         this.completedGames = new TextRecord[6];
         this.gameState = new GameState();
         this.chatMessages = new ListBuffer();
         this.connectScreen = new ConnectionScreen(this);
         this.ready = true;
      } else {
         this.display.setCurrent(this.pausedScreen);
      }

   }

   public void pauseApp() {
      this.paused = true;
      this.pausedScreen = this.display.getCurrent();
   }

   /**
    * Closes any open server connection before telling the platform the MIDlet is destroyed; quit
    * also goes through here.
    */
   public void destroyApp(boolean unconditional) {
      if (this.connection != null) {
         this.connection.close();
      }

      this.notifyDestroyed();
   }

   public void quit() {
      this.destroyApp(true);
   }

   public void run() {
      long tS = (new Date()).getTime();
      this.display = Display.getDisplay(this);
      SplashCanvas startScreen = new SplashCanvas(this);
      this.display.setCurrent(startScreen);
      this.mainScreen = new MainMenuScreen(this);

      // keep the splash for at least three seconds and until startApp has finished
      do {
         Date tE = new Date();
         if (tE.getTime() - tS >= 3000L && this.ready) {
            this.display.setCurrent(this.mainScreen);
            startScreen = null;
            return;
         }
      } while(true);
   }
}
