/*
 * Builds a settings menu of two buttons in a focusable list under a title image, with a command
 * bar whose only button is "back". Keys and taps go first to the layout group, and the name of the
 * widget it returns picks what handleCommand does. The sound button flips the stored setting,
 * turns sound output on or off and swaps its own label image. The reset button calls the settings'
 * reset, and back slides the main menu in on the host.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

/**
 * Settings: sound on or off, and reset of progress; back returns to the main menu.
 */
public final class SettingsScreen extends BaseScreen {

    private AnchoredImage soundLabel;

    public SettingsScreen(final String name, final Rect context) {
        super(name, context, (byte) 1);
    }

    public final void onEnter(final Hashtable state) {
        final AnchoredImage header = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                Services.imagePath.getImagePath("setting.title"));
        header.anchor = Graphics.HCENTER | Graphics.VCENTER;

        final Image buttonBg = ImageCache.load("/menu_active.png");
        final NavigableScreen buttonList = new NavigableScreen("list", new Rect(0, 0, this.context.width, this.context.height));
        buttonList.init();
        buttonList.setContentPadding(0, 10);
        final String[] ids = { "sound", "reset" };
        // The sound label starts from the current setting, so entering the screen with sound off
        // shows "sound.off".
        final String[] texts = { soundKey(), "reset.progress" };
        for (int i = 0; i < ids.length; i++) {
            // Each button gets its own rect, because create makes the rect the button's own and
            // the background built on it must follow that button.
            final Rect rect = new Rect(0, 0, this.context.width, 36);
            final CommandButton btn = CommandButton.create("btn_" + ids[i], rect, texts[i],
                    new AnchoredImage(rect, buttonBg), GameData.margins);
            buttonList.addChild(btn, (byte) 2);
        }
        // The list must focus index 0, the sound button, before getFocused is read; children[0] is
        // the label that create added first.
        buttonList.select(0);
        // the sound button's label, swapped when the setting changes
        this.soundLabel = (AnchoredImage) ((LayoutGroup) buttonList.getFocused()).children[0];
        buttonList.layoutContent();

        this.addChild(header, (byte) 2);
        this.addChild(new CommandBar(new Rect(0, 0, this.context.width, 30), null, null, "back"), (byte) 3);
        // Passing true makes the list the selected child, so keys reach it.
        this.addChild(buttonList, (byte) 6, true);
        this.layout();
    }

    public final Widget keyPressed(final int key, final int event) {
        final Widget child = super.keyPressed(key, event);
        // Key -7 always means back, whatever child handled it.
        if (key == -7) {
            this.handleCommand("cmdRight");
        } else if (child != null && event == Canvas.FIRE) {
            this.handleCommand(child.getName());
        } else if (child != null) {
            // Other keys that reach a child, such as moves between buttons, only play the menu
            // sound.
            Services.sound.play("/menu.wav", (byte) 1);
        }
        return child;
    }

    public final Widget clickAt(final int x, final int y) {
        final Widget child = super.clickAt(x, y);
        if (child != null) {
            this.handleCommand(child.getName());
        }
        return child;
    }

    private void handleCommand(final String cmdName) {
        Services.sound.play("/menu.wav", (byte) 1);
        if (cmdName.equals("btn_sound")) {
            final boolean on = !GameMain.settings.isSoundOn();
            GameMain.settings.setSoundOn(on);
            Services.sound.setEnabled(on);
            // soundKey reads the value just stored, so the label shows the new state.
            this.soundLabel.image = ImageCache.load(Services.imagePath.getImagePath(soundKey()));
        } else if (cmdName.equals("btn_reset")) {
            GameMain.settings.reset();
        } else if (cmdName.equals("cmdRight")) {
            final TransitionScreen parent = (TransitionScreen) this.host;
            // Direction 2 slides the main menu in from the left.
            parent.slideTo(new MainMenuScreen("home", this.context.copy()), (byte) 2);
        }
    }

    private static String soundKey() {
        return GameMain.settings.isSoundOn() ? "sound.on" : "sound.off";
    }
}
