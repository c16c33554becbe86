import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 12 and 13: the help browser's nested lists and pages, and Выход closing the connection. */
public class HelpExitTest {

    @Test
    public void helpOpensNestedPagesAndBackReturnsToParentLists() throws Exception {
        Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        pick(5);
        list("Помощь");
        pick(1);
        list("Роли/персонажи");
        pick(6);
        HelpMenu page = Emulator.waitFor(HelpMenu.class);
        assertEquals("Гуляка", page.getTitle());
        assertTrue(((InfoItem) page.current.item(0)).getText().startsWith("Безобидный любитель выпить."));
        Emulator.command("Назад");
        list("Роли/персонажи");
        Emulator.command("Назад");
        list("Помощь");
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
    }

    @Test
    public void exitDestroysMidletAndClosesConnection() throws Exception {
        MenuMidlet midlet = (MenuMidlet) Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        pick(2);
        Emulator.waitFor(ChatMenu.class);
        ServerConnection connection = midlet.connection;
        assertEquals(0, connection.input.available());
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
        focus(7);
        Emulator.command("Выбрать");
        assertNotSame(midlet, Emulator.midlet());
        try {
            connection.input.available();
            fail("connection still open");
        } catch (IOException e) {
        }
    }

    private static void list(String title) throws InterruptedException {
        Emulator.waitFor(d -> d instanceof ChoiceScreen && !(d instanceof MainMenuScreen) && title.equals(((ChoiceScreen) d).getTitle()), Emulator.TIMEOUT);
    }

    private static void pick(int row) throws Exception {
        focus(row);
        Emulator.key(Canvas.FIRE);
    }

    private static void focus(int row) throws Exception {
        ChoiceScreen list = (ChoiceScreen) Emulator.current();
        for (int i = 0; i < 20 && list.getSelectedIndex() != row; i++) {
            Emulator.key(list.getSelectedIndex() < row ? Canvas.DOWN : Canvas.UP);
        }
        assertEquals(row, list.getSelectedIndex());
    }
}
