/*
 * Holds small numeric helpers: rounding half away from zero, and the squared or plain distance
 * between two integer Points. The static initializer also builds sine and tangent tables in locals
 * for whole degrees from 0 to 90.
 */
package start.core;

public final class MathUtil
{
	static
	{
		// 0〜90度(1度刻み)の正弦・正接テーブル
		float[] sinTable = {0.0F, 0.0175F, 0.0349F, 0.0523F, 0.0698F, 0.0872F, 0.1045F, 0.1219F, 0.1392F, 0.1564F, 0.1736F,
				0.1908F, 0.2079F, 0.225F, 0.2419F, 0.2588F, 0.2756F, 0.2924F, 0.309F, 0.3256F, 0.342F, 0.3584F, 0.3746F,
				0.3907F, 0.4067F, 0.4226F, 0.4384F, 0.454F, 0.4695F, 0.4848F, 0.5F, 0.515F, 0.5299F, 0.5446F, 0.5592F,
				0.5736F, 0.5878F, 0.6018F, 0.6157F, 0.6293F, 0.6428F, 0.6561F, 0.6691F, 0.682F, 0.6947F, 0.7071F,
				0.7193F, 0.7314F, 0.7431F, 0.7547F, 0.766F, 0.7771F, 0.788F, 0.7986F, 0.809F, 0.8192F, 0.829F, 0.8387F,
				0.848F, 0.8572F, 0.866F, 0.8746F, 0.8829F, 0.891F, 0.8988F, 0.9063F, 0.9135F, 0.9205F, 0.9272F, 0.9336F,
				0.9397F, 0.9455F, 0.9511F, 0.9563F, 0.9613F, 0.9659F, 0.9703F, 0.9744F, 0.9781F, 0.9816F, 0.9848F,
				0.9877F, 0.9903F, 0.9925F, 0.9945F, 0.9962F, 0.9976F, 0.9986F, 0.9994F, 0.9998F, 1.0F};
		// The index is the angle in degrees; the last entry is 1E07 because tan 90 has no finite
		// value.
		float[] tanTable = {0.0F, 0.0175F, 0.0349F, 0.0524F, 0.0699F, 0.0875F, 0.1051F, 0.1228F, 0.1405F, 0.1584F, 0.1763F,
				0.1944F, 0.2126F, 0.2307F, 0.2493F, 0.2679F, 0.2867F, 0.3057F, 0.3249F, 0.3443F, 0.364F, 0.3839F,
				0.404F, 0.4245F, 0.4452F, 0.4663F, 0.4877F, 0.5095F, 0.5317F, 0.5543F, 0.5774F, 0.6009F, 0.6249F,
				0.6494F, 0.6745F, 0.7002F, 0.7265F, 0.7536F, 0.7813F, 0.8098F, 0.8391F, 0.8693F, 0.9004F, 0.9325F,
				0.9657F, 1.0F, 1.0355F, 1.0724F, 1.1106F, 1.1504F, 1.1918F, 1.2349F, 1.2799F, 1.327F, 1.3764F, 1.4281F,
				1.4826F, 1.5399F, 1.6003F, 1.6643F, 1.7321F, 1.804F, 1.8807F, 1.9626F, 2.0503F, 2.1445F, 2.246F,
				2.3559F, 2.4751F, 2.6051F, 2.7475F, 2.9042F, 3.0777F, 3.2709F, 3.4874F, 3.7321F, 4.0108F, 4.3315F,
				4.7046F, 5.1446F, 5.6713F, 6.3138F, 7.1154F, 8.1443F, 9.5144F, 11.4301F, 14.3007F, 19.0811F, 28.6363F,
				57.29F, 1E07F};
	}

	// 四捨五入
	public static int round(float number)
	{
		// Adds or subtracts 0.5 before the cast truncates toward zero, so 2.5 becomes 3, -2.5
		// becomes -3 and -2.4 becomes -2.
		return (int)(number >= 0 ? number + 0.5f : number - 0.5f);
	}

	public static double distance(Point pointA, Point pointB)
	{
		return Math.sqrt(squaredDistance(pointA.x, pointA.y, pointB.x, pointB.y));
	}
	/**
	 * Skips the square root, so it suits comparisons against a squared radius; int products
	 * overflow once a delta passes 46340.
	 */
	public static int distanceSquared(Point pointA, Point pointB)
	{
		return squaredDistance(pointA.x, pointA.y, pointB.x, pointB.y);
	}
	private static int squaredDistance(int left_x, int left_y, int right_x, int right_y)
	{
		int deltaX = (left_x-right_x);
		int deltaY = (left_y-right_y);

		// For (0,0) and (3,4) this gives 9 + 16 = 25, and distance() returns 5.0.
		return deltaX * deltaX + deltaY * deltaY;
	}
}
