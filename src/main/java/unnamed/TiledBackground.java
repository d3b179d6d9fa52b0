/*
 * Fills its bounds with tiles cut from one image, in the order of a tile index array that repeats
 * as needed. paint moves the origin to the view's corner and clips to the view's size, so
 * drawTileMap works in local coordinates from (0,0). setTileIndexes must be called before a loaded
 * image is painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class TiledBackground extends View implements Renderable
{
	private Image image;
	private int tileWidth, tileHeight;
	
	private int[] tileMap;
	
	public TiledBackground( Rect bounds, String path, int tileWidth, int tileHeight )
	{
		this( null, bounds, path, tileWidth, tileHeight );
	}
	
	private TiledBackground( String name, Rect bounds, String path, int tileWidth, int tileHeight )
	{
		super( bounds );
		
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		
		if( path != null && path.length() > 0 )
		try
		{
			image = Image.createImage( path );
		}
		catch( Exception e )
		{
		}
	}
	
	public final void setTileIndexes( int[] indexes )
	{
		tileMap = indexes;
	}
	
	public final void paint( Graphics g )
	{
		if( image == null ) return;
		
		g.translate( context.x, context.y );
		
		// save the clipping region
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		g.setClip( 0, 0, context.width, context.height );
		
		int cx = 0;
		int cy = 0;
		
		// draw the tile map
		drawTileMap( g,
			image, tileWidth, tileHeight, tileMap,
			cx, cy,
			context.width, context.height );
		
		// reset clipping region
		g.setClip( clipX, clipY, clipWidth, clipHeight );
		
		// The clip is restored before translating back because setClip uses the current translated
		// coordinates. In the other order, the saved clip would land offset by the view's corner.
		g.translate( -context.x, -context.y );
	}
	
	public final void paint( Graphics g, int x, int y, int width, int height )
	{
		paint( g );
	}
	
	/**
	 * Fills the area row by row with tiles, repeating the tile map when it runs out.
	 */
	private static void drawTileMap( Graphics g, Image image, int tileWidth, int tileHeight, int[] tileMap,
		int x, int y, int width, int height )
	{
		int columns = image.getWidth() / tileWidth;
		
		// every tile is drawn untransformed
		int[] transforms = new int[tileMap.length];
		
		int px = x;
		int py = y;
		int index = 0;
		
		while( true )
		{
			int tile = tileMap[index];
			// Tile n comes from column n % columns and row n / columns. Image width 64 and tile
			// width 16 give 4 columns, so tile 6 is read from (32,16).
			g.drawRegion( image, tile % columns * tileWidth, tile / columns * tileHeight,
				tileWidth, tileHeight, transforms[index], px, py, Graphics.TOP | Graphics.LEFT );
			
			index++;
			if( index >= tileMap.length ) index = 0;
			
			px += tileWidth;
			if( px >= width )
			{
				px = x;
				py += tileHeight;
				if( py >= height ) return;
			}
		}
	}
}
