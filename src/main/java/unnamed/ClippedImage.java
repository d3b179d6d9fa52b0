package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;

/**
 * Element that draws one source rectangle of an image, stretched to its bounds through nine-slice
 * drawing.
 */
public final class ClippedImage extends View implements Renderable
{
	private Image image;
	
	private int srcX, srcY, srcWidth, srcHeight;
	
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
	 * Must be called before paint; otherwise the source rectangle is all zeros.
	 */
	public final void setSourceRect( int x, int y, int width, int height )
	{
		srcX = x;
		srcY = y;
		srcWidth = width;
		srcHeight = height;
	}
	
	public final void paint( Graphics g )
	{
		if( image == null ) return;
		
		// draw the image
		ElementList.drawNineSlice( g, image, srcX, srcY, srcWidth, srcHeight,
			context.x, context.y, context.getRight(), context.getBottom() );
	}

	/**
	 * The bounds given are ignored; the element's own context is used.
	 */
	public final void paint( Graphics g, int x, int y, int width, int height )
	{
		if( image == null ) return;
		
		// draw the image
		ElementList.drawNineSlice( g, image, srcX, srcY, srcWidth, srcHeight,
			context.x, context.y, context.getRight(), context.getBottom() );
	}
}
