/*
 * Pairs a point with a time stamp; FlingMotion reads both.
 */
package unnamed;

import start.core.Point;

public final class TimedPoint
{
	public Point point;
	public long time;
	
	public TimedPoint( Point point, long time )
	{
		this.point = point;
		this.time = time;
	}
}
