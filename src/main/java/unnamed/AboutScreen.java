package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

/**
 * About screen: header, scrollable note image and a bar whose only working command is back.
 */
public final class AboutScreen extends BaseScreen {
    private AnchoredImage headerPanel;
    private AnchoredImage infoText;
    private CommandBar backButton;

    public AboutScreen(String name, Rect context) {
        super(name, context, (byte) 1);
    }

    // Builds the UI components for the About screen.
    public final void onEnter(Hashtable payload) {
        this.headerPanel = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                "/start.png"); 
        // Header is drawn from a fixed resource, unlike the other screens which look their title
        // up in imagePath.
        this.headerPanel.leftMargin = 10;
        this.headerPanel.anchor = Graphics.LEFT | Graphics.VCENTER;
        this.backButton = new CommandBar(
                new Rect(0, 0, this.context.width, 30), null, null,
                "back");
        int viewHeight = this.context.height;
        ScrollView scrollView = new ScrollView("viewCenter",
                new Rect(0, 0, this.context.width, viewHeight));
        // Use an AnchoredImage for the about note text
        this.infoText = new AnchoredImage("textInfo",
                new Rect(0, 0, this.context.width, this.context.height),
                Services.imagePath.getImagePath("about.note"));
        scrollView.setContent(this.infoText);
        // Add header, navigation bar, and scroll view to the layout
        this.addChild(this.headerPanel, (byte) 2);
        this.addChild(this.backButton, (byte) 3);
        // Scroll view is added last with the extra flag, unlike header and back bar.
        this.addChild(scrollView, (byte) 6, true);
        // Compute layout positions
        this.layout();
        // Size the infoText to its image size
        this.infoText.getContext().width = this.infoText.image.getWidth();
        this.infoText.getContext().height = this.infoText.image.getHeight();
    }

    /** Handle hardware key inputs: map the soft keys to commands. */
    public final Widget keyPressed(int key, int event) {
        // Use base class to dispatch key to focused child if needed.
        Widget target = super.keyPressed(key, event);
        // Soft keys are handled whether or not a child took the key, so every soft-key press plays
        // the menu sound.
        if (key == -7) { // right soft key
            this.handleCommand("cmdRight");
        } else if (key == -6) { // left soft key
            this.handleCommand("cmdLeft");
        }
        return target;
    }

    /** Handle tap/click events: if a command (left or right button) is tapped, handle it. */
    public final Widget clickAt(int x, int y) {
        Widget target = super.clickAt(x, y);
        if (target != null) {
            this.handleCommand(target.getName());
        }
        return target;
    }

    /* Handles button commands (left or right).    */
    private void handleCommand(String cmd) {
        Services.sound.play("/menu.wav", (byte) 1);
        // Only the right button (back) has an action on the About screen.
        if ("cmdRight".equalsIgnoreCase(cmd)) {
            // Go back to the main menu
            TransitionScreen transition = (TransitionScreen) this.host;
            BaseScreen home = new MainMenuScreen("home", this.context.copy());
            transition.slideTo(home, (byte) 2);
        }
    }
}
