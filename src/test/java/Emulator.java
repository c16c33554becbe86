import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: the game-server stand-in and MicroEmulator 2.0.4 headless in this JVM (set up once, as org.microemu.app.Headless does),
 * running the real MIDlet MenuMidlet with the properties of MenuMidlet.jad. Record stores are files in a
 * temp folder of this JVM: start() empties it, restart() keeps it.
 */
public final class Emulator {
    /**
     * Milliseconds, used for every wait here.
     */
    public static final long TIMEOUT = 10000;
    static final String MIDLET = System.getProperty("emulator.midlet", "MenuMidlet");
    static final String JAD = System.getProperty("emulator.jad", "MenuMidlet.jad");
    /** The descriptor read at each start; a test may point it at another one. */
    public static String jad = JAD;
    private static Common common;
    private static File rms;

    /** Destroys the running MIDlet, empties the record stores and starts a new MIDlet. */
    public static synchronized MIDlet start() throws Exception {
        init();
        stop();
        // Old record stores are removed, so each start begins like a fresh install.
        for (File f : rms.listFiles()) delete(f);
        return restart();
    }

    /** Destroys the running MIDlet (destroyApp(true)) and starts a new one; record stores are kept. */
    public static synchronized MIDlet restart() throws Exception {
        init();
        stop();
        AppConfig.sessionToken = null; // a phone starts a MIDlet with fresh statics
        // Another static, cleared for the same reason.
        ChatScreen.sendForm = null;
        Field f = Common.class.getDeclaredField("propertiesJad"); // initMIDlet reads the descriptor anew
        f.setAccessible(true);
        f.set(common, new File(jad).getCanonicalFile().toURI().toString());
        common.initMIDlet(true); // new instance, startApp() on this thread
        MIDlet m = midlet();
        // After a failed start the emulator's launcher is current, so the class name is checked
        // too.
        if (m == null || !MIDLET.equals(m.getClass().getName())) throw new IllegalStateException(MIDLET + " did not start");
        return m;
    }

    private static void init() throws Exception {
        // Set up once per JVM. Later calls reuse it.
        if (common != null) return;
        // Must be set before AWT starts, so the emulator runs without a screen.
        System.setProperty("java.awt.headless", "true");
        Thread server = new Thread(() -> {
            // The stub serves until the JVM exits. Its thread is a daemon, so it does not keep the
            // JVM alive.
            try { GameServerStub.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); }
        });
        server.setDaemon(true);
        server.start();
        // Up to 100 tries 50 ms apart, about 5 seconds. If the port never answers, the loop ends
        // without an error.
        for (int i = 0; i < 100; i++) { // until the stand-in's socket port answers
            try { new java.net.Socket("127.0.0.1", 48903).close(); break; } catch (java.io.IOException e) { Thread.sleep(50); }
        }
        rms = Files.createTempDirectory("microemu-rms").toFile();
        // The temp folder is deleted when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(rms)));
        Field home = Config.class.getDeclaredField("meHome"); // FileRecordStoreManager keeps stores there
        home.setAccessible(true);
        home.set(null, rms);
        // Takes the private emulator of Headless, so this class drives the same Common it would.
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        common = (Common) f.get(new Headless());
        // File record stores, the MIDlet loaded through the system class loader, and the default
        // device.
        common.initParams(new ArrayList<>(Arrays.asList("--rms", "file", "--usesystemclassloader", MIDLET, "--propertiesjad", JAD)),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    }

    private static void stop() throws Exception {
        Thread w = worker();
        if (w != null) w.join(TIMEOUT); // a request left running would go on with the next MIDlet
        MIDlet m = midlet();
        // destroyApp runs only on our MIDlet. The launcher shown after notifyDestroyed is left
        // alone.
        if (m != null && MIDLET.equals(m.getClass().getName())) MIDletBridge.getMIDletAccess(m).destroyApp(true);
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        // Depth-first, since File.delete does not remove a folder that still has files.
        if (in != null) for (File c : in) delete(c);
        f.delete();
    }

    /** The running MIDlet (after notifyDestroyed() it is the emulator's Launcher). */
    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Display display() {
        return Display.getDisplay(midlet());
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
    }

    /** Display.getCurrent() of the running MIDlet, or null. */
    public static Displayable current() {
        // Gives null before any MIDlet runs instead of failing.
        DisplayAccess da = midlet() == null ? null : access();
        return da == null ? null : da.getCurrent();
    }

    /** Runs r on the emulator's event thread (where keys, commands and paint run) and waits for it. */
    public static void onEventThread(Runnable r) throws Exception {
        Throwable[] err = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs r after pending paints and input events, so returning means those are
        // handled too.
        display().callSerially(() -> {
            try { r.run(); } catch (Throwable t) { err[0] = t; } finally { done.countDown(); }
        });
        // A blocked event thread fails the test instead of hanging it.
        if (!done.await(TIMEOUT, TimeUnit.MILLISECONDS)) throw new AssertionError("event thread busy");
        // Whatever r threw is rethrown in the test thread with its own type.
        if (err[0] instanceof Exception) throw (Exception) err[0];
        if (err[0] != null) throw (Error) err[0];
    }

    /** Presses and releases the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
    public static void key(int gameAction) throws Exception {
        // Game actions are turned into this device's key codes.
        keyCode(DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction));
    }

    /** Presses and releases a key code (e.g. Canvas.KEY_NUM5) as the user would; returns when handled. */
    public static void keyCode(int code) throws Exception {
        DisplayAccess da = access();
        da.keyPressed(code);
        da.keyReleased(code);
        // Waits until the queued press and release have been handled.
        onEventThread(() -> { });
    }

    /** The commands added to d (MicroEmulator's package-private Displayable.getCommands()). */
    @SuppressWarnings("unchecked")
    public static Vector<Command> commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector<Command>) m.invoke(d);
    }

    /** Fires the current screen's command with this label (or long label), as its soft key would. */
    public static void command(String label) throws Exception {
        StringBuilder has = new StringBuilder();
        for (Command c : commands(current())) {
            // The long label matches too. On a miss the error lists the labels the screen has.
            if (label.equals(c.getLabel()) || label.equals(c.getLongLabel())) { command(c); return; }
            has.append(" '").append(c.getLabel()).append("'");
        }
        throw new AssertionError("no command '" + label + "' on " + current() + "; it has" + has);
    }

    /** Fires the command label and checks that it started a request. */
    public static void request(String label) throws Exception {
        Thread w = worker();
        command(label);
        // A different worker thread means the command started a new request.
        assertNotSame(w, worker());
    }

    /** Fires c (also List.SELECT_COMMAND) on the current screen through its CommandListener. */
    public static void command(Command c) throws Exception {
        Displayable d = current();
        DisplayAccess da = access();
        // Runs on the event thread, as a real soft key does. d is taken first, so the command goes
        // to the screen shown when it was fired.
        onEventThread(() -> da.commandAction(c, d));
    }

    /** Sets the text of the TextBox shown now. */
    public static void type(String text) {
        ((TextBox) current()).setString(text);
    }

    /** Waits until the current screen satisfies cond and no request thread may still fill it; returns it. */
    public static Displayable waitFor(Predicate<Displayable> cond, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Displayable d = current();
            Thread w = worker();
            // A ConnectionScreen is returned while its worker runs. Any other screen is returned
            // only once no live worker could still replace it.
            if (d != null && cond.test(d) && (w == null || !w.isAlive() || d instanceof ConnectionScreen)) return d;
            // Polls every 50 ms. The message names the screen shown at the timeout.
            if (System.currentTimeMillis() > end) throw new AssertionError("timeout; current is " + d);
            Thread.sleep(50);
        }
    }

    /** The request thread of the running MIDlet's ConnectionScreen, or null. */
    static Thread worker() throws Exception {
        MIDlet m = midlet();
        ConnectionScreen c = m instanceof MenuMidlet ? ((MenuMidlet) m).connectScreen : null;
        if (c == null) return null;
        // worker is private, so it is read by reflection.
        Field f = ConnectionScreen.class.getDeclaredField("worker");
        f.setAccessible(true);
        return (Thread) f.get(c);
    }

    /** Waits until an instance of type is shown. */
    public static <T> T waitFor(Class<T> type) throws Exception {
        return type.cast(waitFor(type::isInstance, TIMEOUT));
    }

    /** Waits until screen is the one shown; returns it. */
    public static <T> T shown(T screen) throws Exception {
        waitFor(d -> d == screen, TIMEOUT);
        return screen;
    }

    /** Waits until a screen other than d is shown. */
    public static Displayable waitChange(Displayable d) throws Exception {
        return waitFor(x -> x != d, TIMEOUT);
    }

    /** Moves the selection of the list shown now to row with DOWN or UP, as the user would. */
    public static void focus(int row) throws Exception {
        ActionScreen s = (ActionScreen) current();
        // At most 20 steps, so an unreachable row fails at the assert instead of looping forever.
        for (int i = 0; i < 20 && selected(s) != row; i++) key(selected(s) < row ? Canvas.DOWN : Canvas.UP);
        assertEquals(row, selected(s));
    }

    /** s.getSelectedIndex() on the event thread, so its layout never runs beside a paint. */
    private static int selected(ActionScreen s) throws Exception {
        int[] row = new int[1];
        onEventThread(() -> row[0] = s.getSelectedIndex());
        return row[0];
    }

    /** Selects row of the list shown now and presses FIRE. */
    public static void pick(int row) throws Exception {
        focus(row);
        key(Canvas.FIRE);
    }

    /** Moves the focus of form f down to item. */
    public static void focus(ActionScreen f, BaseItem2 item) throws Exception {
        // At most 20 DOWN presses, so an unreachable item fails at the assert.
        for (int i = 0; i < 20 && f.current.focusedItem != item; i++) key(Canvas.DOWN);
        assertSame(item, f.current.focusedItem);
    }

    /** Opens the host TextBox of the focused field with FIRE, types text, OK, and waits for the form again. */
    public static void enter(String text) throws Exception {
        Displayable form = current();
        // FIRE on a field opens the platform TextBox. OK on it returns to the form.
        key(Canvas.FIRE);
        waitFor(TextBox.class);
        type(text);
        command("OK");
        shown(form);
    }

    /** Focuses field of form f, enters text into it and checks that it holds it. */
    public static void fill(ActionScreen f, InputField field, String text) throws Exception {
        focus(f, field);
        enter(text);
        assertEquals(text, field.getText());
    }

    /** The texts of the items of screen d (InfoItem, BaseItem, else ""), each followed by '|'. */
    public static String texts(Displayable d) {
        StringBuilder b = new StringBuilder();
        StringList items = ((ActionScreen) d).current.items;
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            // Other items add an empty entry, so the bars still line up with item positions.
            b.append(o instanceof InfoItem ? ((InfoItem) o).getText() : o instanceof BaseItem ? ((BaseItem) o).getText() : "").append('|');
        }
        return b.toString();
    }

    /** Waits for an AlertScreen with exactly this text. */
    public static AlertScreen alert(String text) throws Exception {
        try {
            return (AlertScreen) waitFor(d -> d instanceof AlertScreen && text.equals(((AlertScreen) d).getText()), TIMEOUT);
        } catch (AssertionError e) {
            Displayable d = current();
            throw new AssertionError("no alert '" + text + "'; shown: " + (d instanceof AlertScreen ? ((AlertScreen) d).getText() : d == null ? null : d.getClass().getName()));
        }
    }

    /** Checks that the next AlertScreen's text contains part and answers it with the command button. */
    public static void answer(String part, String button) throws Exception {
        String text = waitFor(AlertScreen.class).getText();
        assertTrue(text, text.contains(part));
        command(button);
    }

    /** answer(part, "OK"). */
    public static void dismiss(String part) throws Exception {
        answer(part, "OK");
    }

    /** From the main menu opens row of Сервис. */
    public static void service(int row) throws Exception {
        waitFor(MainMenuScreen.class);
        // Сервис is row 6 of the main menu.
        pick(6);
        waitFor(ServiceMenu.class);
        pick(row);
    }

    /** Сервис → Восстановить ник: fills nick and phone and sends them. */
    public static void restore(String nick, String phone) throws Exception {
        service(2);
        RecoveryForm f = waitFor(RecoveryForm.class);
        fill(f, f.nickField, nick);
        fill(f, f.phoneField, phone);
        // The form's Cyrillic ОК, not the Latin OK of alerts.
        command("ОК");
    }

    /** Starts afresh, restores nick and phone and goes back to the main menu. */
    public static void signIn(String nick, String phone) throws Exception {
        start();
        restore(nick, phone);
        alert("Ник восстановлен");
        command("OK");
        waitFor(ServiceMenu.class);
        command("Назад");
        waitFor(MainMenuScreen.class);
    }

    /** signIn as the seeded user Иван. */
    public static void signIn() throws Exception {
        // Иван with this phone is a user the stub knows.
        signIn("Иван", "79001234567");
    }
}
