/*
 * Main canvas that sets up the global services and switches screens by name. The constructor loads
 * the number font and the settings, then sets the image path, the sound player (enabled from the
 * settings, with two sounds preloaded) and the task queue, and starts on a splash screen. Each
 * processInput runs the task queue and the base input handling. If some code has set name, it then
 * lets the current screen save its state, drops it and builds the screen that matches the name.
 * hideNotify and showNotify pause and resume tasks and sound together.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.ImagePath;
import start.core.MidletBase;
import start.core.Rect;
import start.core.Services;
import start.core.SoundPlayer;
import start.core.SpriteFont;

public final class GameMain extends MainCanvas {
    public static SpriteFont numberFont;
    public static GameSettings settings;
    private int level;

    @Override
    protected final void hideNotify() {
        super.hideNotify();
        // While the canvas is hidden, no task runs; showNotify resumes the tasks and sets sound
        // state 1.
        Services.tasks.pause();
        Services.sound.setState(2);
    }

    @Override
    protected final void showNotify() {
        super.showNotify();
        Services.tasks.resume();
        Services.sound.setState(1);
    }

    public GameMain(final MidletBase midlet) {
        super(midlet);
        numberFont = SpriteFont.create("/num.png", -65536);
        GameMain.settings = new GameSettings();
        Services.imagePath = new ImagePath("english");
        Services.sound = new SoundPlayer();
        Services.sound.setEnabled(GameMain.settings.isSoundOn());
        Services.sound.preload("/menu.wav");
        Services.sound.preload("/bg.wav");
        Services.tasks = new TaskQueue();
        // A null name means no switch is pending; the first screen is assigned directly here.
        this.name = null;
        this.screen = new SplashScreen("splash");
    }

    @Override
    public final void pause() {
        this.setVisible(false);
        Services.sound.shutdown();
    }

    @Override
    protected final void sizeChanged(final int w, final int h) {
        // The screen is enabled only when the height exceeds the width, so 240x320 enables it and
        // 320x240 disables it.
        if (this.screen != null) {
            this.screen.setEnabled(w < h);
        }
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(final int level) {
        // Stores the level and offers it to unlockLevel, which saves only when it is higher than
        // the unlocked level.
        GameMain.settings.unlockLevel(this.level = level);
    }

    @Override
    public final void processInput() {
        // While the canvas is not visible, nothing runs here, not even the task queue.
        if (this.visible) {
            Services.tasks.update();
            super.processInput();
            if (this.name != null) {
                Hashtable state = new Hashtable();
                if (this.screen != null) {
                    // The outgoing screen writes into the table before it is dropped.
                    this.screen.saveState(state);
                    this.screen = null;
                }
                // The names are compared by reference, so whatever sets name must use these same
                // string literals, as GameScreen does with "game_win" and "game_end".
                if (this.name == "exit") {
                    this.midlet.exit();
                } else if (this.name == "light2village") {
                    this.switchScreen(new StartMenu(this.name), state);
                } else if (this.name == "mainscreen") {
                    this.switchScreen(new TransitionScreen(this.name), state);
                } else if (this.name == "game") {
                    this.switchScreen(new PlayScreen(this.name), state);
                } else if (this.name == "game_over") {
                    this.switchScreen(new LevelFailScreen(this.name), state);
                } else if (this.name == "game_win") {
                    this.switchScreen(new LevelCompleteScreen(this.name), state);
                } else if (this.name == "game_end") {
                    this.switchScreen(new CongratulationScreen(this.name), state);
                } 
            }
        }
    }

    public final void renderFrame() {
        if (this.screen != null) {
            final Graphics g = this.getGraphics();
            this.screen.paint(g);
            this.flushGraphics();
        }
    }

    private void switchScreen(final GameScene screen, final Hashtable state) {
        this.screen = screen;
        // Name is cleared after onShow, so the next processInput does not switch again.
        this.screen.onShow();
        this.name = null;
    }

    /**
     * Builds a menu layer: init runs first, then the padding, then a dialog.jpg skin laid over the
     * layer's context with left and right margins of 5.
     */
    public static MenuLayer createMenuLayer(final GameScene screen, final String name, final Rect rect) {
        final MenuLayer menuLayer = new MenuLayer(screen, name, rect);
        menuLayer.init();
        menuLayer.setPadding(10, 0);
        final ClippedImage skin = new ClippedImage(menuLayer.getContext(), "/dialog.jpg");
        skin.setMargins(0, 5, 0, 5);
        menuLayer.content = skin;
        return menuLayer;
    }

    /**
     * Same skin and padding as createMenuLayer; setup receives the message text and the three
     * button labels.
     */
    public static MessageDialog createMessageDialog(final GameScene screen, final String name, final Rect rect, final String message, final String left, final String center, final String right) {
        final MessageDialog messageDialog = new MessageDialog(screen, name, rect);
        messageDialog.setup(message, left, center, right);
        messageDialog.setPadding(10, 0);
        final ClippedImage skin = new ClippedImage(messageDialog.getContext(), "/dialog.jpg");
        skin.setMargins(0, 5, 0, 5);
        messageDialog.content = skin;
        return messageDialog;
    }
}
