/**
 * Box and point tests on boxes given as centre plus half width and half height, and 16.16 fixed
 * point helpers (65536 is 1). A box covers centre - half up to, not including, centre + half, the
 * pixels that DrawTile fills for a tile at centre - half.
 */
public class CCollision
{
	static int iRes1;
	static int iRes2;

	public static boolean CollideRectRect(int iCX1, int iCY1, int iHW1, int iHH1, int iCX2, int iCY2, int iHW2, int iHH2)
	{
		return iCX1 - iHW1 < iCX2 + iHW2 && iCX2 - iHW2 < iCX1 + iHW1
				&& iCY1 - iHH1 < iCY2 + iHH2 && iCY2 - iHH2 < iCY1 + iHH1;
	}

	public static boolean CollidePointRect(int iX, int iY, int iCX, int iCY, int iHW, int iHH)
	{
		return iX >= iCX - iHW && iX < iCX + iHW && iY >= iCY - iHH && iY < iCY + iHH;
	}

	/**
	 * The angle is in 1024ths of a full turn, so a step of 40 a tick waves about every 26 ticks.
	 * Bhaskara's approximation of each half wave, within 0.2% of the sine.
	 */
	public static int FPSIN(int iAngle)
	{
		long p = (iAngle & 511) * (512 - (iAngle & 511));
		int iRes = (int) ((p << 18) / (327680 - p));
		return (iAngle & 512) == 0 ? iRes : -iRes;
	}

	/**
	 * Leaves the unit vector of (iX, iY) in iRes1, iRes2; a zero vector gives 0, 0.
	 */
	public static void FPVECNORM(int iX, int iY)
	{
		long v = (long) iX * iX + (long) iY * iY;
		long r = 0;
		long b = 1L << 62;
		// integer square root, bit by bit
		while (b > v)
			b >>= 2;
		while (b != 0)
		{
			if (v >= r + b)
			{
				v -= r + b;
				r = (r >> 1) + b;
			}
			else
				r >>= 1;
			b >>= 2;
		}
		if (r == 0)
			r = 1;
		iRes1 = (int) (((long) iX << 16) / r);
		iRes2 = (int) (((long) iY << 16) / r);
	}
}
