package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;

/**
 * Base drawable with a position and a layer; paint draws nothing here.
 */
public class Sprite
{
	public Point position;
	
	public int layer;
	
	public Sprite()
	{
		layer = 0;
	}
		
	public void paint( Graphics g )
	{
		
	}
}
