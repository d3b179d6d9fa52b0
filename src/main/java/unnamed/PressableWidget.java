package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * Group that shows a separate pressedContent while pressed or focused.
 */
public class PressableWidget extends LayoutGroup
{
	public View pressedContent;
	
	private boolean pressed;
	
	public PressableWidget( String name, Rect bounds, byte layout )
	{
		super( name, bounds, layout );
		
		pressed = false;
	}
	
	public final Widget pressAt( int x, int y )
	{
		// Returns this only for an enabled press inside the bounds, and marks it pressed.
		if( !enabled ) return null;
		
		if( !context.contains( x, y ) ) return null;
		
		pressed = true;
		return this;
	}
	
	public final Widget dragAt( int x, int y )
	{
		pressed = false;
		return super.dragAt( x, y );
	}
	
	/**
	 * Releasing ends the pressed look too, and the point is passed on as dragAt passes it.
	 */
	public final Widget releaseAt( int x, int y )
	{
		pressed = false;
		return super.dragAt( x, y );
	}
	
	protected final void paintContent( Graphics g )
	{
		// If no pressed-state content is set, the normal content is drawn in both states.
		if( pressed || focused )
		{
			// draw pressed state
			if( pressedContent != null )
			{
				pressedContent.paint( g );
			}
			else
			{
				if( content != null ) content.paint( g );
			}
		}
		else
		{
			if( content != null ) content.paint( g );
		}
	}
}
