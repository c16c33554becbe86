import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Start: the splash for at least 3 s, then the main menu with its 8 rows. */
public class StartTest {
    @Test
    public void splashThenMainMenuWithEightRows() throws Exception {
        Emulator.start();
        long shown = System.currentTimeMillis();
        Emulator.waitFor(SplashCanvas.class);
        MainMenuScreen menu = Emulator.waitFor(MainMenuScreen.class);
        // The time is taken after start returns, so the 100 ms below 3 s allows for the time the
        // splash was already up and for clock steps.
        assertTrue(System.currentTimeMillis() - shown >= 2900);
        assertEquals("Мобильная мафия", menu.getTitle());
        assertEquals(8, menu.current.count());
        Emulator.key(Canvas.UP);
        // UP from the first row wraps to the last, index 7.
        assertEquals(7, menu.getSelectedIndex());
    }
}
