/*
 * Text view that turns a string into glyph indices through its TextRenderer and draws them inside
 * its bounds less a 5-pixel inset on each side. setText replaces the stored content with a single
 * line. paint places an anchor point from the alignment flags and passes the same flags to
 * drawIndices. It then steps down one font height per line.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.TextRenderer;

public final class TextLabel extends View implements Renderable
{
	private TextRenderer font;
	
	private byte offsetX = 0, offsetY = 0, offsetRight = 0, offsetBottom = 0;
	private int alignment;
	
	private Vector lines; // Vector<int[]>
	
	public TextLabel( String name, Rect bounds, TextRenderer font )
	{
		super( name, bounds );
		
		this.font = font;
		lines = new Vector();
		
		offsetX = 5;
		offsetY = 5;
		offsetRight = 5;
		offsetBottom = 5;
	}
	
	public final void setText( String text, int alignment )
	{
		setTextAligned( text, alignment, false );
	}
	
	public final void setTextAligned( String text, int alignment, boolean flag )
	{
		lines.removeAllElements();
		
		this.alignment = alignment;
		// Each stored line is the int[] from toIndices, and earlier text is removed first, so the
		// vector holds one entry after each call.
		lines.addElement( font.toIndices( text ) );
	}
	
	public final void paint( Graphics g )
	{
		if( !visible ) return;
		
		// draw lines of text
		int lineCount = lines.size();
		int py = 0;
		int px = context.x + offsetX;
		
		if( (alignment & Graphics.HCENTER) != 0 )
		{
			// Centres between the inset edges: with x 0 and getRight() returning 100,
			// (0+5+100-5)>>1 is 50.
			px = (context.x + offsetX + context.getRight() - offsetRight) >>1;
		}
		else if( (alignment & Graphics.RIGHT) != 0 )
		{
			px = context.getRight() - offsetRight;
		}
		
		py = context.y + offsetY;
		
		if( (alignment & Graphics.VCENTER) != 0 )
		{
			py = (context.y + offsetY + context.getBottom() - offsetBottom) >>1;
		}
		else if( (alignment & Graphics.BOTTOM) != 0 )
		{
			py = context.getBottom() - offsetBottom;
		}
		
		int[] text;
		for( int i = 0; i < lineCount; i++ )
		{
			text = (int[])lines.elementAt( i );
			
			// draw text
			font.drawIndices( g, text, px, py, alignment );
			
			py += font.getHeight();
			// Stops once the next line's y passes the bottom of the bounds.
			if( py > context.getBottom() ) break;
		}
	}
	
	public final void paint( Graphics g, int x, int y, int width, int height )
	{
		if( !visible ) return;
		
		// draw lines of text
		int lineCount = lines.size();
		int py = 0;
		int px = context.x + offsetX;
		
		if( (alignment & Graphics.HCENTER) != 0 )
		{
			px = (context.x + offsetX + context.getRight() - offsetRight) >>1;
		}
		else if( (alignment & Graphics.RIGHT) != 0 )
		{
			px = context.getRight() - offsetRight;
		}
		
		py = context.y + offsetY;
		
		if( (alignment & Graphics.VCENTER) != 0 )
		{
			py = (context.y + offsetY + context.getBottom() - offsetBottom) >>1;
		}
		else if( (alignment & Graphics.BOTTOM) != 0 )
		{
			py = context.getBottom() - offsetBottom;
		}
		
		int[] text;
		
		int bottomLimit = height;
		
		for( int i = 0; i < lineCount; i++ )
		{
			// test visibility
			if( py + font.getHeight() >= 0 )
			{
				text = (int[])lines.elementAt( i );
	
				// draw text
				font.drawIndices( g, text, px, py, alignment );
			}
			
			py += font.getHeight();
			if( py > bottomLimit ) break;
		}
	}
}
