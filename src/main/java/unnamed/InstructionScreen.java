/*
 * Shows the instruction note image in a scroll view under a centred title image, with a command
 * bar at the bottom. onEnter builds and lays out the children, then gives the note its image's own
 * size so the scroll view has the whole image to scroll over. Only the right soft key (code -7),
 * or a tap on a widget named "cmdRight", leaves the screen, by sliding the host TransitionScreen
 * to a new MainMenuScreen.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

public final class InstructionScreen extends BaseScreen {
    private AnchoredImage headerPanel;        
    private AnchoredImage infoText;            
    private CommandBar backButton;     

    public InstructionScreen(String name, Rect context) {
        super(name, context, (byte) 1);
    }

    public final void onEnter(Hashtable payload) {
        this.headerPanel = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                Services.imagePath.getImagePath("instruction.title")); 
        // Title comes from imagePath, centred like the other titled screens.
        this.headerPanel.anchor = Graphics.HCENTER | Graphics.VCENTER;
        // The bar has null left and middle entries and "back" as its right entry.
        this.backButton = new CommandBar(
                new Rect(0, 0, this.context.width, 30), null, null,
                "back");
        int viewHeight = this.context.height;  
        ScrollView scrollView = new ScrollView("viewCenter",
                new Rect(0, 0, this.context.width, viewHeight));
        this.infoText = new AnchoredImage("textInfo",
                new Rect(0, 0, this.context.width, this.context.height),
                Services.imagePath.getImagePath("instruction.note"));
        scrollView.setContent(this.infoText);
        // Children are added only after the scroll view has its content, and layout() runs only
        // after all three are added.
        this.addChild(this.headerPanel, (byte) 2);
        this.addChild(this.backButton, (byte) 3);
        this.addChild(scrollView, (byte) 6, true);
        this.layout();
        // Set after this layout() call, so the content rectangle keeps the note image's pixel
        // size, e.g. a 240x600 image in a 240x250 view leaves 350 pixels to scroll.
        this.infoText.getContext().width = this.infoText.image.getWidth();
        this.infoText.getContext().height = this.infoText.image.getHeight();
    }

    /** Handle hardware key inputs: only handle the "back" command from keys. */
    public final Widget keyPressed(int key, int event) {
        // The focused child, the scroll view, gets the key first; its result is returned unchanged
        // whatever happens after.
        Widget target = super.keyPressed(key, event);
        // Only -7 maps to a command here; -6 and every other key get no sound and no navigation.
        if (key == -7) { 
            handleCommand("cmdRight");
        }
        return target;
    }

    /** Handle tap/click events: if a command (left or right button) is tapped, handle it. */
    public final Widget clickAt(int x, int y) {
        Widget target = super.clickAt(x, y);
        if (target != null) {
            // The tapped widget's name is used as the command, so any tapped widget plays the
            // sound but only one named "cmdRight" navigates.
            handleCommand(target.getName());
        }
        return target;
    }

    /* Handles button commands (left or right).    */
    private void handleCommand(String cmd) {
        Services.sound.play("/menu.wav", (byte) 1);
        // right-button back button
        if ("cmdRight".equalsIgnoreCase(cmd)) {
            // The host must be a TransitionScreen, or this cast throws; the new menu gets
            // context.copy() rather than this screen's own rectangle.
            TransitionScreen transition = (TransitionScreen) this.host;
            BaseScreen home = new MainMenuScreen("home", this.context.copy());
            transition.slideTo(home, (byte) 2);
        }
    }
}
