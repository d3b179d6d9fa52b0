/*
 * Main menu: five command buttons in a NavigableScreen, with the first one focused. FIRE on a
 * focused button, or a tap on one, passes its "btn_"-prefixed name to handleCommand. Four names
 * slide the host TransitionScreen to a new screen that gets a copy of this context. "btn_exit"
 * instead shows a message dialog as the host's overlay, and onDialogClosed reads the answer,
 * either clearing the overlay or also setting the canvas name to "exit".
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

public final class MainMenuScreen extends BaseScreen {

    private NavigableScreen buttonList;

    public MainMenuScreen(final String name, final Rect context) {
        super(name, context, (byte) 1);
    }

    public final void onEnter(Hashtable hashtable) {
        super.onEnter(hashtable);
        
        // Loaded once and shared as the background image of all five buttons.
        final Image buttonBg = ImageCache.load("/menu_active.png");

        this.buttonList = new NavigableScreen("list", new Rect(0, 0, this.context.width, this.context.height));
        this.buttonList.init();
        this.buttonList.setContentPadding(0, 10);

        {
            // ids and texts are parallel arrays; "btn_" plus each id becomes the button name that
            // handleCommand matches, and the text is passed to create as the label.
            final String[] ids = { "play", "setting", "instruction", "about", "exit" };
            final String[] texts = { "play", "setting", "instruction", "about", "exit" };
            for (int i = 0; i < ids.length; i ++) {
                final Rect rect = new Rect(0, 0, this.context.width, 36);
                final AnchoredImage bg = new AnchoredImage(rect, buttonBg);
                final CommandButton btn = CommandButton.create("btn_" + ids[i], rect, texts[i],
                        bg, GameData.margins);
                this.buttonList.addChild(btn, (byte) 2);
            }
        }

        // The first button ("btn_play") is selected before layoutContent runs.
        this.buttonList.select(0);
        this.buttonList.layoutContent();

        this.addChild(this.buttonList, (byte) 6, true);

        this.layout();
    }

    public final Widget keyPressed(final int key, final int event) {
        // Keys that no child takes do nothing; other keys a child takes only play the sound.
        final Widget child = super.keyPressed(key, event);
        if (child != null) {
            if (event == Canvas.FIRE) {
                this.handleCommand(child.getName());
            } else {
                Services.sound.play("/menu.wav", (byte) 1);
            }
        }
        return child;
    }

    public final Widget clickAt(final int x, final int y) {
        final Widget child = super.clickAt(x, y);
        if (child != null) {
            // A tap sends the hit widget's name straight to handleCommand; unmatched names only
            // play the sound.
            this.handleCommand(child.getName());
        }
        return child;
    }

    private void handleCommand(final String cmdName) {
        Services.sound.play("/menu.wav", (byte) 1);

        // The cast runs before any name check, so every command, exit included, needs the host to
        // be a TransitionScreen.
        final TransitionScreen parent = (TransitionScreen) this.host;

        // Each navigation branch returns right after its slide, so at most one branch runs.
        if (cmdName.equalsIgnoreCase("btn_play")) {
            final BaseScreen screen = new LevelSelectScreen(
                    "level", this.context.copy());
            parent.slideTo(screen, (byte) 1);

            return;
        }

        if (cmdName.equalsIgnoreCase("btn_setting")) {
            final BaseScreen screen = new SettingsScreen("setting", this.context.copy());
            parent.slideTo(screen, (byte) 1);

            return;
        }

        if (cmdName.equalsIgnoreCase("btn_instruction")) {
            final BaseScreen screen = new InstructionScreen(
                    "instruction", this.context.copy());
            parent.slideTo(screen, (byte) 1);

            return;
        }

        if (cmdName.equalsIgnoreCase("btn_about")) {
            final BaseScreen screen = new AboutScreen(
                    "about", this.context.copy());
            parent.slideTo(screen, (byte) 1);

            return;
        }

        if (cmdName.equalsIgnoreCase("btn_exit")) {
            // A 100-pixel band centred on the screen: with y = 0 and getBottom() = 320, its top is
            // 160 - 50 = 110.
            final Rect context = new Rect(0, (this.context.y + this.context.getBottom()) / 2 - 50,
                    this.context.width, 100);
            // The dialog is attached to the host, so its result arrives in onDialogClosed,
            // not in keyPressed.
            final MessageDialog dialog = GameMain.createMessageDialog(this.host, "dlgMsgExit", context,
                    "exit.question", "yes", null, "no");        
            // The dialog stays up until onDialogClosed clears it.
            this.host.setOverlay(dialog);

        }
    }

    public final void onDialogClosed(ActionGroup first, int eventCode) {
        // A null group is ignored, and names other than "dlgMsgExit" fall through with no effect.
        if (first == null) {
            return;
        }

        final String name = first.getName();
        if (name.equalsIgnoreCase("dlgMsgExit")) {
            // -6 clears the overlay and sets the canvas name to "exit"; -7 only clears it; any
            // other code leaves the dialog showing.
            if (eventCode == -6) {
                this.host.clearOverlay();
				MainCanvas.current.name = "exit";
            } else if (eventCode == -7) {    
                this.host.clearOverlay();
            }

            return;
        }
    }
}
