import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;

/** Job 5: the connecting screen, cancel, error and result alerts, the switch to HTTP, the top-up offer. */
public class ConnectionTest {

    /**
     * A descriptor rewritten by a test must not carry over into later tests.
     */
    @After
    public void realDescriptor() {
        Emulator.jad = Emulator.JAD;
    }

    /**
     * Copies the real descriptor with Mafia-Socket pointed at a local port, and makes the next
     * start read the copy.
     */
    private static void socketAt(int port) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get(Emulator.JAD)), StandardCharsets.UTF_8);
        File f = File.createTempFile("T1-", ".jad");
        f.deleteOnExit();
        Files.write(f.toPath(), jad.replaceAll("Mafia-Socket: .*", "Mafia-Socket: socket://127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        Emulator.jad = f.getPath();
    }

    private static ServerSocket localServer() throws Exception {
        // Port 0 lets the system pick a free port. The server is bound to loopback only.
        return new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    @Test
    public void connectingScreenUntilCancel() throws Exception {
        // This server accepts but never replies, so the request stays on the connecting screen.
        try (ServerSocket silent = localServer()) {
            socketAt(silent.getLocalPort());
            Emulator.start();
            Emulator.restore("Иван", "79001234567");
            ConnectionScreen c = Emulator.waitFor(ConnectionScreen.class);
            assertEquals("Соединение с сервером...|", Emulator.texts(c));
            Emulator.waitFor(d -> ((MenuMidlet) Emulator.midlet()).connection != null, Emulator.TIMEOUT); // the socket is open
            Emulator.command("Отмена");
            Emulator.waitFor(RecoveryForm.class);
            // Gives a late result a second to show; the form must still be current after it.
            Thread.sleep(1000);
            assertTrue(Emulator.current() instanceof RecoveryForm);
            assertNull(AppConfig.sessionToken);
        }
        // Отмена while the socket is still opening: two queued connects fill a backlog of one and hold the third.
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket a = new Socket("127.0.0.1", full.getLocalPort()); Socket b = new Socket("127.0.0.1", full.getLocalPort())) {
            socketAt(full.getLocalPort());
            Emulator.start();
            Emulator.restore("Иван", "79001234567");
            Emulator.waitFor(ConnectionScreen.class);
            Emulator.command("Отмена");
            full.accept().close(); // room for the held connect
            Emulator.waitFor(RecoveryForm.class); // and the request thread has ended
            // The connection opened after the cancel must end up closed.
            assertTrue(((MenuMidlet) Emulator.midlet()).connection.disconnected);
        }
    }

    @Test
    public void malformedReplyResetConnectionAndServerResultComeBackAsAlerts() throws Exception {
        CountDownLatch read = new CountDownLatch(1);
        try (ServerSocket server = localServer()) {
            Thread t = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    // Waits for the request's first byte, then reads on until 300 ms pass with
                    // nothing new, so the whole request is consumed before the reply.
                    in.read();
                    s.setSoTimeout(300);
                    try { while (in.read() != -1) { } } catch (SocketTimeoutException e) { }
                    OutputStream out = s.getOutputStream();
                    // Result has no end tag, so the reply is malformed XML.
                    out.write("<Mafia><Result>x</Mafia>".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    // Keeps the connection open until the test has dismissed the first alert.
                    read.await();
                    s.setSoLinger(true, 0); // closes with a reset
                } catch (Exception e) { }
            });
            t.setDaemon(true);
            t.start();
            socketAt(server.getLocalPort());
            Emulator.start();
            Emulator.restore("Иван", "79001234567");
            AlertScreen a = Emulator.waitFor(AlertScreen.class);
            assertEquals("Ошибка", a.getTitle());
            assertTrue(a.getText(), a.getText().startsWith("Произошла ошибка.\n"));
            Emulator.command("OK");
            Emulator.waitFor(RecoveryForm.class);
            // Lets the server thread reset the connection and end before the next request is sent.
            read.countDown();
            t.join();
            Emulator.command("ОК"); // written to the reset connection
            Emulator.alert("Произошла ошибка.\nСоединение с сервером прервано");
            Emulator.command("OK");
            Emulator.waitFor(RecoveryForm.class);
        }
        Emulator.jad = Emulator.JAD;
        Emulator.start();
        // A phone the stub does not know gives a server result alert. It leads to the service menu
        // and leaves no token.
        Emulator.restore("Иван", "1");
        assertEquals("Результат", Emulator.alert("Пользователь с таким ником и телефоном не найден").getTitle());
        Emulator.command("OK");
        Emulator.waitFor(ServiceMenu.class);
        assertNull(AppConfig.sessionToken);
    }

    @Test
    public void refusedSocketOffersHttpAndRepeatsTheRequest() throws Exception {
        int port;
        // Binding a server and closing it leaves a port that refuses connections.
        try (ServerSocket closed = localServer()) {
            port = closed.getLocalPort();
        }
        socketAt(port);
        Emulator.start();
        Emulator.restore("Иван", "79001234567");
        // Нет keeps socket and shows the form again. Sending again gets the same offer, and Да
        // then repeats the request over HTTP.
        for (String answer : new String[] {"Нет", "Да"}) {
            AlertScreen a = Emulator.waitFor(AlertScreen.class);
            assertTrue(a.getText(), a.getText().endsWith("Переключиться на более медленное HTTP соединение?"));
            assertTrue(((MenuMidlet) Emulator.midlet()).connection.disconnected);
            Emulator.command(answer);
            if (answer.equals("Нет")) {
                Emulator.waitFor(RecoveryForm.class);
                assertEquals("socket", AppConfig.connectionType);
                Emulator.command("ОК");
            }
        }
        Emulator.alert("Ник восстановлен");
        assertEquals("8d3f6c2e-4b1a-4f7e-9c55-0a1b2c3d4e01", AppConfig.sessionToken);
        // The switch is stored in the user preferences as well.
        assertEquals("http", UserPrefs.getConnectionType());
    }

    @Test
    public void notEnoughTokensOffersTopUpOrCancel() throws Exception {
        // Сергей has no tokens, so every game start hits the shortage alert.
        Emulator.signIn("Сергей", "79007778899");
        Emulator.pick(1);
        NewGamesScreen games = Emulator.waitFor(NewGamesScreen.class);
        for (String answer : new String[] {"Отмена", "Пополнить"}) {
            Emulator.shown(games);
            Emulator.pick(0);
            Emulator.shown(games.confirmForm);
            Emulator.command("Далее");
            Emulator.alert("Недостаточно жетонов: игра стоит 5, у вас 0");
            // Отмена must return to the games list. Пополнить opens the token purchase.
            Emulator.command(answer);
        }
        SmsSendForm sms = Emulator.waitFor(SmsSendForm.class);
        assertEquals("Жетоны", sms.getTitle());
        // The purchase form is set to lead back to the games list.
        assertSame(games, sms.returnScreen);
    }
}
