package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;

/**
 * Element that stretches an image over its bounds through nine-slice drawing, keeping the corner
 * margins given.
 */
public final class ClippedImage extends View implements Renderable
{
	private Image image;
	
	private int marginLeft, marginTop, marginRight, marginBottom;
	
	public ClippedImage( Rect bounds, String path )
	{
		this( null, bounds, path );
	}
	
	private ClippedImage( String name, Rect bounds, String path )
	{
		super( bounds );
		
		// Load failures leave image null and paint does nothing.
		if( path != null && path.length() > 0 )
		try
		{
			image = Image.createImage( path );
		}
		catch( Exception e )
		{
		}
	}
	
	public ClippedImage( Rect bounds, Image image )
	{
		this( null, bounds, image );
	}
	
	private ClippedImage( String name, Rect bounds, Image image )
	{
		super( bounds );
		
		this.image = image;
	}

	/**
	 * Must be called before paint; otherwise the margins are all zero.
	 */
	public final void setMargins( int left, int top, int right, int bottom )
	{
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}
	
	public final void paint( Graphics g )
	{
		if( image == null ) return;
		
		// draw the image
		ElementList.drawNineSlice( g, image, marginLeft, marginTop, marginRight, marginBottom,
			context.x, context.y, context.getRight(), context.getBottom() );
	}

	/**
	 * The bounds given are ignored; the element's own context is used.
	 */
	public final void paint( Graphics g, int x, int y, int width, int height )
	{
		if( image == null ) return;
		
		// draw the image
		ElementList.drawNineSlice( g, image, marginLeft, marginTop, marginRight, marginBottom,
			context.x, context.y, context.getRight(), context.getBottom() );
	}
}
