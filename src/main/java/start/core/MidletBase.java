package start.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base that holds the display and ends the app when the game asks to exit.
 */
public abstract class MidletBase extends MIDlet
{
	protected Display display;

	// destroyApp runs first, then the platform is told the MIDlet is destroyed
	public final void exit()
	{
		try {
			// Exceptions from destroyApp are swallowed so that notifyDestroyed is still reached.
			destroyApp(true);
		}
		catch (Exception e) {
		}
		notifyDestroyed();
	}
}
