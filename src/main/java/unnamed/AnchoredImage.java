/*
 * Draws one image, or a sub-rectangle of it, pinned to a point inside the view's bounds. That
 * point comes from the Graphics anchor flags and the margins. The same anchor flags go to
 * drawRegion, so the image's matching edge or centre lands on that point. When no image was given
 * or loading failed, paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class AnchoredImage extends View implements Renderable
{
	public Image image;
	
	private Rect frame;
	
	public int anchor = Graphics.TOP | Graphics.LEFT;
	
	public byte leftMargin = 0;
	private byte topMargin = 0, rightMargin = 0, bottomMargin = 0;
	
	public AnchoredImage( Rect bounds, String path )
	{
		this( null, bounds, path );
	}
	
	public AnchoredImage( String name, Rect bounds, String path )
	{
		super( name, bounds );
		
		// If the path is empty or loading throws, image stays null and paint returns at once.
		if( path != null && path.length() > 0 )
		try
		{
			image = Image.createImage( path );
		}
		catch( Exception e )
		{
		}
	}
	
	public AnchoredImage( Rect bounds, Image image )
	{
		super( bounds );
		
		this.image = image;
	}
	
	public AnchoredImage( Rect bounds, Image image, Rect frame )
	{
		super( bounds );
		
		this.image = image;
		this.frame = frame;
		
	}
	
	public final void setMargins( int left, int top, int right, int bottom )
	{
		leftMargin = 3;
		topMargin = 0;
		rightMargin = 3;
		bottomMargin = 0;
	}
	
	public final void paint( Graphics g )
	{
		if( image == null ) return;
		
		int ax, ay;
		
		// Horizontal flags are tested LEFT first, then HCENTER, and anything else pins to the
		// right edge. For example, context x 10 and width 100 with HCENTER give ax 60.
		if( (anchor & Graphics.LEFT) > 0 )
		{
			ax = context.x + leftMargin;
		}
		else if( (anchor & Graphics.HCENTER) > 0 )
		{
			ax = context.x + (context.width >>1);
		}
		else
		{
			ax = context.getRight() - rightMargin;
		}
		
		if( (anchor & Graphics.TOP) > 0 )
		{
			ay = context.y + topMargin;
		}
		else if( (anchor & Graphics.VCENTER) > 0 )
		{
			ay = context.y + (context.height >>1);
		}
		else
		{
			ay = context.getBottom() - bottomMargin;
		}
		
		if( frame != null )
		{
			g.drawRegion( image, frame.x, frame.y, frame.width, frame.height,
				javax.microedition.lcdui.game.Sprite.TRANS_NONE,
				ax, ay, anchor );
		}
		else
		{
			g.drawRegion( image, 
				0, 0, image.getWidth(), image.getHeight(),
				javax.microedition.lcdui.game.Sprite.TRANS_NONE,
				ax, ay, anchor );
		}
	}
	
	public final void paint( Graphics g, int x, int y, int width, int height )
	{
		paint( g );
	}
}
