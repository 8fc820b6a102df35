/*
 * Holds one enemy and moves it through three modes: 1 is active (moving, animating, firing), 2 is
 * exploding, and 0 is finished. Update advances the state once per tick, and Draw renders the
 * current mode. Collision tests read the width and height of the current frame from the tile set.
 * Bosses get a life bar and a longer explosion made of four scattered blasts. The static c* fields
 * are scratch values shared by every instance, and each collision call and the boss life bar
 * overwrite them.
 */
import javax.microedition.lcdui.Graphics;

public class CEnemy
{
	GameCanvas	m_Game;
	CTileSet	m_tsGfx;
	CTileSet	m_tsExp;
	int 		m_iX = 0;
	int 		m_iY = 0;
	int 		m_iUOffset = 0;
	int			m_iUpdateCounter = 0;
	boolean		m_bIsBoss = false;
	boolean		m_bCentered = false;
	byte 		m_byMode = 1;
	byte		m_byStrength = 1;
	byte		m_byModeTime = 0;
	byte[]		m_byFrames = null;
	byte		m_byNumFrames = 0;
	byte		m_byCurFrame = 0;
	int			iLifeTime = 0;
	byte		m_byLifeOffset = 0;
	byte		m_byAmp = 0;
	byte		m_byMoveMode = -1;
	byte		m_byShootMode = 0;
	int[]		iEPF;
	int[]		iEPX;
	int[]		iEPY;
	int			iIdx;
	static int		iNEX;
	static int		iNEY;
	static int cHalfW;
	static int cHalfH;
	static int cCenterX;
	static int cCenterY;
	static int	cTileHalfW;
	static int	cTileHalfH;
	public CEnemy(GameCanvas game)
	{
		m_Game = game;
	}
	/**
	 * Converts the given top-left box to a centre and half extents. The tile data holds four
	 * values per tile, with width and height at offsets 2 and 3. A centered enemy uses m_iX, m_iY
	 * as its centre; any other enemy shifts by half its tile size.
	 */
	public boolean CollideBox(int iX, int iY, int iW, int iH)
	{
			cHalfW = iW >> 1;
			cHalfH = iH >> 1;
			cCenterX = iX + cHalfW;
			cCenterY = iY + cHalfH;
			cTileHalfW = m_tsGfx.m_anTileData[m_byFrames[m_byCurFrame] * 4 + 2] >> 1;
			cTileHalfH = m_tsGfx.m_anTileData[m_byFrames[m_byCurFrame] * 4 + 3] >> 1;
		
			if(m_bCentered)
			{
					if(CCollision.CollideRectRect(cCenterX, cCenterY, cHalfW, cHalfH, m_iX, m_iY, cTileHalfW, cTileHalfH))
					{
							return true;
					}
			}
			else
			{
					if(CCollision.CollideRectRect(cCenterX, cCenterY, cHalfW, cHalfH, m_iX + cTileHalfW, m_iY + cTileHalfH , cTileHalfW, cTileHalfH))
					{
							return true;
					}
			}
		
			return false;
	}
	public boolean CollidePoint(int iX, int iY)
	{
			cTileHalfW = m_tsGfx.m_anTileData[m_byFrames[m_byCurFrame] * 4 + 2] >> 1;
			cTileHalfH = m_tsGfx.m_anTileData[m_byFrames[m_byCurFrame] * 4 + 3] >> 1;
		
			if(m_bCentered)
			{
					if(CCollision.CollidePointRect(iX, iY, m_iX, m_iY, cTileHalfW, cTileHalfH))
					{
							return true;
					}
			}
			else
			{
					if(CCollision.CollidePointRect(iX, iY, m_iX + cTileHalfW, m_iY + cTileHalfH , cTileHalfW, cTileHalfH))
					{
							return true;
					}
			}
		
			return false;
	}
	public void Draw(Graphics g)
	{
		if(m_bIsBoss)
		{
			// The body stays solid for 25 ticks, blinks on even ticks until tick 35, then
			// disappears. Each blast plays its sound on frame 0 and is drawn while its frame is
			// below 4.
			if(m_byMode != 1)
			{
				if(m_byModeTime < 25)
				{
						m_tsGfx.DrawTile(g, (byte)0, m_iX, m_iY + 9, false);
				}
				else if(m_byModeTime < 35)
				{
					if(m_byModeTime % 2 == 0)
					{
							m_tsGfx.DrawTile(g, (byte)0, m_iX, m_iY + 9, false);
					}
				}
				for(iIdx = 0;iIdx < 4;iIdx++)
				{
					if(iEPF[iIdx] == 0 && m_Game.m_bySoundEnable == 1)
						m_Game.PlayFX();
					if(iEPF[iIdx] < 4)
						m_tsExp.DrawTile(g, (byte)iEPF[iIdx], iEPX[iIdx], iEPY[iIdx] + 9, true);
				}
				return;
			}

			/*--- BOSS LIFE ---*/
			cHalfW = ((m_byStrength << 16) >> 6 );
			cHalfW = (cHalfW * 86) >> 16;

			g.setClip(0, 0, m_Game.iDisplaySizeX, m_Game.iDisplaySizeY);
			g.setColor(105, 105, 0);
			g.drawRect(44, 11, 88, 6);
			g.setColor(255, 0, 0);
			g.fillRect(45, 12, cHalfW, 4);

			m_tsGfx.DrawTile(g, (byte)0, m_iX, m_iY + 9, false);
			return;
		}
		if(m_byMode == 1)
		{
				m_tsGfx.DrawTile(g, m_byFrames[m_byCurFrame], m_iX, m_iY + 9, m_bCentered);
		}
		if(m_byMode == 2)
		{
			m_tsExp.DrawTile(g, m_byModeTime, m_iX, m_iY + 9, m_bCentered);
		}
	}
	
	public void Update()
	{
		m_iUpdateCounter++;
		
		m_byCurFrame++;
		if(m_byCurFrame == m_byNumFrames)
			 m_byCurFrame=0;
		if(m_byMode == 1)
		{
			if(m_byMoveMode==0)
			{
					iLifeTime += m_byLifeOffset;
					// Adds sin(iLifeTime)*amp as 16.16 fixed point, so Y oscillates while the
					// phase advances by m_byLifeOffset each tick.
					m_iY = ((m_iY << 16) + CCollision.FPSIN(iLifeTime) * m_byAmp) >> 16;
			}
			if(m_byMoveMode==1)
			{
					m_iX += m_byLifeOffset;
					m_iY += m_byAmp;
			}
			m_iX += m_iUOffset;
		}
		if(m_byMode==1)
		if(m_byShootMode!=0)
		{
			// Position and direction are set only on ticks where the game counter is a multiple of
			// 6.
			CShot s = m_Game.GetFreeShot();
			if(s!=null)
			{
				s.m_byParent = -1;
				s.m_byStrength = 1;
				s.m_byType = 20;
				if(m_byShootMode==1)
				if(m_Game.m_lGameCounter % 6 == 0)
				{				
					s.m_iFixX = (m_iX + (m_tsGfx.m_anTileData[2] >> 1)) << 16;
					s.m_iFixY = (m_iY + (m_tsGfx.m_anTileData[3] >> 1)) << 16;
					// Aims at the centre of the ship, normalised and scaled to 7 pixels per tick.
					s.m_iFixDirX = ((m_Game.m_Ship.m_iShipPosX + CConfig.byShipHWidth) << 16) - s.m_iFixX;
					s.m_iFixDirY = ((m_Game.m_Ship.m_iShipPosY + CConfig.byShipHHeight) << 16) - s.m_iFixY;
					CCollision.FPVECNORM(s.m_iFixDirX, s.m_iFixDirY);
					s.m_iFixDirX = CCollision.iRes1*7;
					s.m_iFixDirY = CCollision.iRes2*7;
					s.m_byParent = 2;
				}
				if(m_byShootMode==2)
				if(m_Game.m_lGameCounter % 6 == 0)
				{
					s.m_iFixX = (m_iX + (m_tsGfx.m_anTileData[2] >> 1)) << 16;
					s.m_iFixY = (m_iY + (m_tsGfx.m_anTileData[3] >> 1)) << 16;
					// Fires diagonally up-left, 3 pixels per axis; mode 3 fires down-left.
					s.m_iFixDirX = 0 - (3<<16);
					s.m_iFixDirY = 0 - (3<<16);
					s.m_byParent = 2;
				}
				if(m_byShootMode==3)
				if(m_Game.m_lGameCounter % 6 == 0)
				{
					s.m_iFixX = (m_iX + (m_tsGfx.m_anTileData[2] >> 1)) << 16;
					s.m_iFixY = (m_iY + (m_tsGfx.m_anTileData[3] >> 1)) << 16;
					s.m_iFixDirX = 0 - (3<<16);
					s.m_iFixDirY = (3<<16);
					s.m_byParent = 2;
				}
				s.m_iFixX += s.m_iFixDirX << 1;
				s.m_iFixY += s.m_iFixDirY << 1;
			}
		}
		if(m_bIsBoss)
		{
				// modeTime is checked before it is incremented below, so a normal enemy shows
				// explosion frames 1 to 3 and goes to mode 0 on the next tick.
				if(m_byModeTime == 40)
						m_byMode = 0;
		}
		else
		{
			if(m_byModeTime == 3)
			{
				m_byMode = 0;
			}
		}
		if(m_byMode == 2)
		{
			m_byModeTime++;
			if(m_bIsBoss)
			{
				for(iIdx = 0;iIdx < 4;iIdx++)
				{
					iEPF[iIdx]++;
					// Before tick 33, a finished blast restarts at a random spot within 40 by 50
					// pixels of the boss.
					if(m_byModeTime < 33 && iEPF[iIdx]==4)
					{
						iEPX[iIdx] = m_iX + Math.abs(m_Game.random.nextInt() % 40);
						iEPY[iIdx] = m_iY + Math.abs(m_Game.random.nextInt() % 50);
						iEPF[iIdx] = 0;
					}
				}
			}
		}
		if(m_byMode!=0)
		if(m_byStrength == 0)
		{
				if(m_bIsBoss)
				if(m_byMode!=2)
				{
					iEPX = new int[4];
					iEPY = new int[4];
					iEPF = new int[4];
					for(iIdx = 0;iIdx < 4;iIdx++)
					{
						iEPX[iIdx] = m_iX + Math.abs(m_Game.random.nextInt() % 40);
						iEPY[iIdx] = m_iY + Math.abs(m_Game.random.nextInt() % 50);
						iEPF[iIdx] = iIdx % 4;
					}
				}
				m_byMode = 2;
		}
	}
}
