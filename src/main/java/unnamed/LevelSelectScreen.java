/*
 * Builds a grid of 28 level buttons from one sprite sheet and starts the chosen level. Buttons
 * whose index is below the unlocked count show their number over the normal frames; the rest show
 * the locked frames. Keys and taps both end in handleCommand: "cmdLeft" starts the selected level
 * if it is unlocked, by storing it in GameMain counted from 1 and setting the canvas name to
 * "game"; "cmdRight" slides the host back to a new MainMenuScreen.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

public final class LevelSelectScreen extends BaseScreen {

    private ScrollableScene levelList;

    private CommandBar selectButton;

    public LevelSelectScreen(final String name, final Rect context) {
        super(name, context, (byte) 1);
    }

    public final void onEnter(final Hashtable hints) {
        // Left entry "select", right entry "back"; the left and right soft keys reach the same
        // commands through keyPressed.
        this.selectButton = new CommandBar(new Rect(0, 0, this.context.width, 30),
                "select", null, "back");

        // If loading throws, levelSheet stays null and the buttons are still built with it.
        Image levelSheet = null;
        try {
            levelSheet = Image.createImage("/level.png");
        } catch (Exception e) {}

        this.levelList = new ScrollableScene("list", new Rect(0, 0,
                this.context.width, this.context.height));
        this.levelList.init();
        this.levelList.setContentPadding(10, 10);

        // The sheet holds four 44x44 frames in one row, at x offsets 0, 44, 88 and 132.
        final Rect normalRegion = new Rect(0, 0, 44, 44);
        final Rect pressedRegion = new Rect(44, 0, 44, 44);
        final Rect lockedRegion = new Rect(88, 0, 44, 44);
        final Rect lockedPressedRegion = new Rect(132, 0, 44, 44);
        // Read once for the whole loop: with unlocked = 3, buttons 0 to 2 show "1" to "3" and
        // buttons 3 to 27 are locked.
        final int unlocked = GameMain.settings.getUnlockedLevel();
        final Insets margins = new Insets(5, 5, 5, 5);
        for (int i = 0; i < 28; i ++) {
            final PressableWidget btn = new PressableWidget("btnItem",
                    new Rect(0, 0, 44, 44), (byte) 1);
            btn.setMargin(margins);

            if (i < unlocked) {
                final TextLabel text = new TextLabel("level",
                        new Rect(0, 0, 44, 44), GameMain.numberFont);
                text.setTextAligned(String.valueOf(i + 1), Graphics.VCENTER | Graphics.HCENTER, false);
                btn.addChild(text, (byte) 6);

                // Both frames take the button's own rectangle, so they are drawn at the button's
                // bounds.
                btn.content = new AnchoredImage(btn.getContext(), levelSheet, normalRegion);
                btn.pressedContent = new AnchoredImage(btn.getContext(), levelSheet, pressedRegion);
            } else {
                btn.content = new AnchoredImage(btn.getContext(), levelSheet, lockedRegion);
                btn.pressedContent = new AnchoredImage(btn.getContext(), levelSheet, lockedPressedRegion);
            }

            // Every button is named "btnItem", so clickAt tells buttons apart by position, not by
            // name.
            this.levelList.addItem(btn, (byte) 1);
        }
        // Selects item 0 before the list's content is laid out.
        this.levelList.select(0);
        // Runs after all 28 items are added and item 0 is selected.
        this.levelList.layoutContent();

        this.addChild(this.selectButton, (byte) 3);
        this.addChild(this.levelList, (byte) 6, true);

        this.layout();
    }

    public final Widget keyPressed(final int key, final int event) {
        final Widget child = super.keyPressed(key, event);

        // -7 goes back even if no child took the key; -6 or FIRE starts a level only when a child
        // did, and any other key taken by a child just plays the sound.
        if (key == -7) {
            this.handleCommand("cmdRight");
        } else if (child != null && (key == -6 || event == Canvas.FIRE)) {
            this.handleCommand("cmdLeft");
        } else if (child != null) {
            Services.sound.play("/menu.wav", (byte) 1);
        }

        return child;
    }

    public final Widget clickAt(final int x, final int y) {
        final Widget target = super.clickAt(x, y);
        if (target != null) {
            final String name = target.getName();
            if (name.equalsIgnoreCase("cmdLeft")) {
                this.handleCommand("cmdLeft");
            } else if (name.equalsIgnoreCase("btnItem")) {
                // itemIndexAt gets coordinates relative to this screen: a tap at (130, 95) with
                // the context at (0, 20) is passed as (130, 75).
                final int i = this.levelList.itemIndexAt(x - this.context.x, y - this.context.y);
                // The level starts only if select(i) returns true for the tapped index.
                if (this.levelList.select(i)) {
                    this.handleCommand("cmdLeft");
                }
            } else if (name.equalsIgnoreCase("cmdRight")) {
                this.handleCommand("cmdRight");
            }
        }
        return target;
    }

    private void handleCommand(final String cmdName) {
        Services.sound.play("/menu.wav", (byte) 1);

        if (cmdName.equalsIgnoreCase("cmdLeft")) {
            // The selected index counts from 0; start is allowed only while
            // it is below the unlocked count.
            final int level = this.levelList.getSelectedIndex();
            // With 5 levels unlocked, index 4 starts level 5; index 5 is locked, so only the sound
            // plays.
            if (level < GameMain.settings.getUnlockedLevel()) {
                ((GameMain) MainCanvas.current).setLevel(level + 1);
				MainCanvas.current.name = "game";
            }
        } else if (cmdName.equalsIgnoreCase("cmdRight")) {
            final TransitionScreen parent = (TransitionScreen) this.host;
            final BaseScreen screen = new MainMenuScreen("home", this.context.copy());
            parent.slideTo(screen, (byte) 2);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
    }
}
