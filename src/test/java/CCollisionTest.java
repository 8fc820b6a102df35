/*
 * Checks CCollision's box edges, the fixed point sine and the vector norm against worked values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CCollisionTest
{
	@Test
	public void boxesCoverTheDrawnPixelsOnly()
	{
		// a 22 by 11 tile drawn at 40, 0: centre 51, 5 with half sizes 11, 5
		assertTrue(CCollision.CollidePointRect(40, 0, 51, 5, 11, 5));
		// 61, 9 is the last covered pixel, since 51 + 11 and 5 + 5 are exclusive.
		assertTrue(CCollision.CollidePointRect(61, 9, 51, 5, 11, 5));
		assertFalse(CCollision.CollidePointRect(39, 5, 51, 5, 11, 5));
		assertFalse(CCollision.CollidePointRect(62, 5, 51, 5, 11, 5));
		// Boxes 20 to 40 and 40 to 62 only touch, as 40 < 40 fails; centre 31 overlaps by one.
		assertFalse(CCollision.CollideRectRect(30, 5, 10, 5, 51, 5, 11, 5));
		assertTrue(CCollision.CollideRectRect(31, 5, 10, 5, 51, 5, 11, 5));
		assertFalse(CCollision.CollideRectRect(51, 20, 11, 5, 51, 5, 11, 5));
	}

	@Test
	public void sineTakesAngleIn1024thsOfATurn()
	{
		assertEquals(0, CCollision.FPSIN(0));
		assertEquals(65536, CCollision.FPSIN(256));
		assertEquals(0, CCollision.FPSIN(512));
		assertEquals(-65536, CCollision.FPSIN(768));
		// -256 & 511 is 256 with bit 512 set, so negative angles wrap.
		assertEquals(-65536, CCollision.FPSIN(-256));
		assertEquals(65536, CCollision.FPSIN(1024 + 256));
		assertEquals(Math.sin(Math.PI / 4) * 65536, CCollision.FPSIN(128), 65536 * 0.002);
		assertEquals(Math.sin(-Math.PI * 333 / 512) * 65536, CCollision.FPSIN(-333), 65536 * 0.002);
	}

	@Test
	public void normKeepsTheDirectionAtUnitLength()
	{
		// Length 5, so 3/5 and -4/5 of 65536 truncate to 39321 and -52428.
		CCollision.FPVECNORM(3 << 16, -4 << 16);
		assertEquals(39321, CCollision.iRes1, 1);
		assertEquals(-52428, CCollision.iRes2, 1);
		CCollision.FPVECNORM(-150 << 16, 1);
		assertEquals(-65536, CCollision.iRes1, 1);
		CCollision.FPVECNORM(0, 0);
		assertEquals(0, CCollision.iRes1);
		assertEquals(0, CCollision.iRes2);
	}
}
