/*
 * Extrapolates a pointer fling from the later of two timed points as p = p0 + v·dt + ½·a·dt². The
 * velocity comes from the two points, and a constant friction deceleration opposes it. A caller
 * runs begin, then computeFriction, then setEndTime with a nonzero time such as timeToReach's
 * result, before sample yields points. sample clamps to the end time and then clears it, so
 * isActive turns false after the last point.
 */
package unnamed;

import start.core.MathUtil;
import start.core.Point;
import start.core.Vector2;

public final class FlingMotion
{
	private TimedPoint target;
	
	private Vector2 velocity;
	
	private Vector2 acceleration;
	
	private long lastTime = 0L;
	private long endTime = 0L;
	
	public final void begin( TimedPoint start, TimedPoint end )
	{
		target = end;
		lastTime = target.time;
		
		// calculate velocity given two points
		float t = end.time - start.time;
		float dx = end.point.x - start.point.x;
		float dy = end.point.y - start.point.y;
		// For example, start (0,0) at 100 and end (30,-10) at 130 give a velocity of (1, -0.333)
		// per time unit.
		velocity = new Vector2( dx / t, dy / t );
		
		endTime = 0L;
	}
	
	public final boolean isActive()
	{
		return endTime > 0L;
	}
	
	public final void setEndTime( long time )
	{
		endTime = time;
	}
	
	public final Point sample( long time )
	{
		lastTime += 20L;
		
		if( endTime == 0L ) return null;
		if( time >= endTime )
		{
			time = endTime;
			endTime = 0L;
		}
		
		time -= target.time;
		long t2 = time * time;
		
		float dx = 0.5f * acceleration.x *t2 + velocity.x *time + target.point.x;
		float dy = 0.5f * acceleration.y *t2 + velocity.y *time + target.point.y;
		return new Point( MathUtil.round(dx), MathUtil.round(dy) );
	}
	
	public final long timeToReach( float x, float y )
	{
		long tx = (long)((0.f - velocity.x) / acceleration.x );
		long ty = (long)((0.f - velocity.y) / acceleration.y );
		
		if( tx > ty )
			return tx + target.time;
		else
			return ty + target.time;
	}
	
	public final void computeFriction()
	{
		float ax, ay;
		
		float mu = 0.001f;
		
		if( velocity.y == 0.f )
		{
			ax = velocity.x > 0 ? -mu : mu;
			ay = 0.f;
		}
		else if( velocity.x == 0.f )
		{
			ax = 0.f;
			ay = velocity.y > 0 ? -mu : mu;
		}
		else
		{
			// The deceleration keeps the velocity's x:y proportion, so both axes stop together.
			// With v (1,-0.333), a is 3 and the acceleration is (-0.001, 0.000333).
			float a = Math.abs( velocity.x / velocity.y );
			
			if( a >= 1.f )
			{
				ax = velocity.x > 0 ? -mu : mu;
				ay = velocity.y > 0 ? -mu /a : mu /a;
			}
			else
			{
				ax = velocity.x > 0 ? -mu *a : mu *a;
				ay = velocity.y > 0 ? -mu : mu;
			}
		}
		
		acceleration = new Vector2( ax, ay );
	}
}
