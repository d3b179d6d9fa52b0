/*
 * Full-screen game canvas that buffers platform input callbacks and replays them to the current
 * GameScene when processInput is called. Each callback ORs a bit into pendingEvents: 1 press, 2
 * drag, 4 release, 8 key press, 16 key release. Only the latest coordinates or key code are kept,
 * so several events of one kind between polls collapse into one dispatch. processInput does
 * nothing while visible is false. Otherwise it dispatches key events before pointer events and
 * then refreshes the scene.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

import start.core.MidletBase;

public class MainCanvas extends GameCanvas
{
	public static MainCanvas current;
	
	public String name;
	
	protected MidletBase midlet;
	
	protected boolean visible;
	
	protected GameScene screen;
	
// input
	private byte pendingEvents;
	
	private int pointerX;
	private int pointerY;
	private int pressX;
	private int pressY;
	
	private int keyCode;
	
	public MainCanvas( MidletBase m )
	{
		super( false );
		
		setFullScreenMode( true );
		
		// The most recently built canvas becomes the static current.
		current = this;
		
		midlet = m;
		
		// input
		visible = true;
		pendingEvents = 0;
		pointerX = pointerY = pressX = pressY = 0;
		keyCode = 0;
		
		screen = null;
	}
	
	protected void showNotify()
	{
		visible = true;
	}
	
	protected void hideNotify()
	{
		visible = false;
	}
	
	public void pause()
	{
		visible = false;
	}
	
	public final GameScene getScreen()
	{
		return screen;
	}
	
	public final boolean isVisible()
	{
		return visible;
	}
	
	public final void setVisible( boolean visible )
	{
		this.visible = visible;
	}
	
	public synchronized void processInput()
	{
		if( !visible ) return;
		
		if( pendingEvents != 0 )
		{
			// retrieve events
			byte events = pendingEvents;
			// Dispatch runs while holding this lock, so callbacks raised meanwhile wait and are
			// seen on the next call.
			pendingEvents = 0;
			
			int key = keyCode;
			
// key pressed
			if( (events & 8) > 0 )
			if( screen != null && screen.enabled )
			{
				screen.dispatchKeyPressed( key, getGameAction( key ) );
			}
				
// key released
			if( (events & 16) > 0 )
			if( screen != null && screen.enabled )
			{
				screen.dispatchKeyReleased( key, getGameAction( key ) );
			}
			
			// A press and a release that fall in one poll both use the final pointer position.
			int x = pointerX;
			int y = pointerY;
			
// press
			if( (events & 1) > 0 )
			if( screen != null && screen.enabled )
			{
				screen.dispatchPress( x, y );
			}
// drag to
			if( (events & 2) > 0 )
			if( screen != null && screen.enabled )
			{
				screen.dispatchDrag( x, y );
			}
			
// release
			if( (events & 4) > 0 )
			{
				if( screen != null && screen.enabled )
				{
					screen.dispatchRelease( x, y );
				}
				
				// Both offsets must lie strictly between -6 and 6. A press at (100,100) with a
				// release at (104,97) clicks; a release at (106,100) does not.
				int rx = pointerX - pressX;
				int ry = pointerY - pressY;
				
				// a release close to the press position counts as a tap
				if( -6 < rx && rx < 6 && -6 < ry && ry < 6 )
				if( screen != null && screen.enabled )
				{
					screen.dispatchClick( x, y );
				}
			}
			
		}
		
		if( screen != null ) screen.refresh();
	}
	
	// These setters share processInput's lock, so no flag or position is lost or torn.
	protected final synchronized void pointerPressed( int x, int y )
	{
		pendingEvents |= 1;
		pressX = pointerX = x;
		pressY = pointerY = y;
	}
	
	protected final synchronized void pointerDragged( int x, int y )
	{
		pendingEvents |= 2;
		pointerX = x;
		pointerY = y;
	}
	
	protected final synchronized void pointerReleased( int x, int y )
	{
		pendingEvents |= 4;
		pointerX = x;
		pointerY = y;
	}
	
	protected final synchronized void keyPressed( int key )
	{
		pendingEvents |= 8;
		keyCode = key;
	}
	
	protected final synchronized void keyReleased( int key )
	{
		pendingEvents |= 16;
		keyCode = key;
	}
	
	protected void sizeChanged( int width, int height )
	{
		if( screen != null ) screen.resize( width, height );
	}
}
