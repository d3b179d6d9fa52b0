package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

/**
 * First screen: the game's logo, then the intro after a short time.
 */
public final class SplashScreen extends GameScene implements Callback {

    /**
     * The id that removeById uses to drop this timer once it fires.
     */
    private static final int SPLASH_TASK = 1;

    public SplashScreen(final String name) {
        super(name, (byte) 1);
        final AnchoredImage logo = new AnchoredImage(new Rect(0, 0, this.context.width, this.context.height), "/start.png");
        logo.anchor = Graphics.HCENTER | Graphics.VCENTER;
        addChild(logo, (byte) 6);
        // GameMain makes this screen without calling onShow, so the timer starts here
        Services.tasks.add(TimedTask.create(SPLASH_TASK, 2000, null, this));
    }

    public final void onFired(final int id, final long elapsed) {
        // Removing the task makes it fire once, about 2000 ms of unpaused time after the screen
        // was made.
        Services.tasks.removeById(SPLASH_TASK);
        // Setting the name requests the intro scene.
        MainCanvas.current.name = "light2village";
    }
}
