/*
 * Holds a component's name, byte flags, bounds Rect and margin Insets; subclasses override paint,
 * which draws nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * base for UI components
 */
public class View
{
	protected String name;
	private byte flags;
	
	protected Rect context;
	private Insets margin;
	
	public boolean visible = true;
	
	public View( Rect context )
	{
		this( null, context );
	}
	
	public View( String name, Rect context )
	{
		this.name = name;
		this.context = context;
		flags = 0;
		// Views start out sharing Insets.EMPTY, so changing its public fields would alter every
		// view still holding it.
		margin = Insets.EMPTY;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final Rect getContext()
	{
		return context;
	}
	
	public final byte getFlags()
	{
		return flags;
	}
	
	public final void setFlags( int flags )
	{
		this.flags = (byte)flags;
	}
	
	public final Insets getMargin()
	{
		return margin;
	}
	
	public final void setMargin( Insets margin )
	{
		this.margin = margin;
	}
	
	public boolean setBounds( int x, int y, int width, int height )
	{
		// Writes into the existing Rect, so anything sharing that object sees the new bounds;
		// setContext swaps the reference instead.
		context.x = x;
		context.y = y;
		context.width = width;
		context.height = height;
		return true;
	}
	
	public final boolean setContext( Rect context )
	{
		this.context = context;
		return true;
	}
	
	public void paint( Graphics g )
	{
	
	}
}
