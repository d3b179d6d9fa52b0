package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import start.StartMidlet;

public class ExitTest {

    @Test
    public void exitAsksAndNoKeepsTheGameWhileYesEndsIt() throws Exception {
        Game.toMainMenu();
        Game.action(Canvas.UP);
        Game.action(Canvas.FIRE);
        assertTrue(Game.screen().getOverlay() instanceof MessageDialog);
        // -7 is the code a tap on the dialog's right button sends, so the dialog closes and the
        // game goes on.
        Game.key(-7);
        assertNull(Game.screen().getOverlay());
        assertTrue(Game.canvas().isVisible());

        // The same FIRE opens the question dialog again.
        Game.action(Canvas.FIRE);
        // the dialog's left button, "yes"
        Game.tap(40, 195);
        // the host shows its launcher once the MIDlet is destroyed
        Game.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet));
        // The canvas is hidden once the MIDlet has been destroyed.
        assertFalse(Game.canvas().isVisible());
        // and the game loop's thread ends
        final Thread loop = (Thread) Game.get(Game.canvas().midlet, "gameThread");
        Game.waitUntil(() -> !loop.isAlive());
    }
}
