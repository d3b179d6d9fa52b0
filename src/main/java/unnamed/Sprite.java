package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;

/**
 * Base drawable with a position and an animation frame; paint draws nothing here.
 */
public class Sprite
{
	public Point position;
	
	public int frame;
	
	public Sprite()
	{
		frame = 0;
	}
		
	public void paint( Graphics g )
	{
		
	}
}
