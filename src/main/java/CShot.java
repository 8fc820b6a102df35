/**
 * One shot of GameCanvas's pool. m_byParent is -1 while free, 1 for the ship's shots and 2 for an
 * enemy's. Position and step per tick are 16.16 fixed point in level coordinates.
 */
public class CShot
{
	byte	m_byParent = -1;
	byte	m_byStrength = 1;
	byte	m_byType = 0;
	int		m_iFixX;
	int		m_iFixY;
	int		m_iFixDirX;
	int		m_iFixDirY;
}
