import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's ship. m_iShipPosX, m_iShipPosY is its top-left in level coordinates, like the
 * enemies' m_iX, m_iY, and it is drawn 9 pixels lower. m_tsShipExplosion holds the four explosion
 * frames that enemies and the boss use too.
 */
public class CShip
{
	static final int SPEED = 3;

	GameCanvas	m_Game;
	int			m_iShipPosX;
	int			m_iShipPosY;
	// Ticks since the ship blew up; each explosion frame shows for three.
	byte		m_byExpTime;
	CTileSet	m_tsShip;
	CTileSet	m_tsShipExplosion;

	public CShip(GameCanvas game)
	{
		m_Game = game;
		try {
			m_tsShip = new CTileSet(Image.createImage("/s.png"), "/s.d");
			m_tsShipExplosion = new CTileSet(Image.createImage("/x.png"), "/x.d");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		m_tsShip.SetClipRect(0, 0, game.iDisplaySizeX, game.iDisplaySizeY);
		m_tsShipExplosion.SetClipRect(0, 0, game.iDisplaySizeX, game.iDisplaySizeY);
	}

	/**
	 * Moves by the held keys (bits 1 up, 2 down, 4 left, 8 right), kept on screen, and returns true
	 * when the ship meets a solid tile or rams an enemy.
	 */
	public boolean Update(int iKeys)
	{
		if ((iKeys & 1) != 0)
			m_iShipPosY -= SPEED;
		if ((iKeys & 2) != 0)
			m_iShipPosY += SPEED;
		if ((iKeys & 4) != 0)
			m_iShipPosX -= SPEED;
		if ((iKeys & 8) != 0)
			m_iShipPosX += SPEED;
		m_iShipPosX = Math.max(0, Math.min(m_iShipPosX, m_Game.iDisplaySizeX - CConfig.byShipWidth));
		m_iShipPosY = Math.max(0, Math.min(m_iShipPosY, m_Game.iDisplaySizeY - 9 - CConfig.byShipHeight));

		// A strength above 50 kills any enemy rammed and leaves a boss alone.
		return m_Game.m_Level.CheckBoxCollision(m_iShipPosX + CConfig.byShipHWidth, m_iShipPosY + CConfig.byShipHHeight,
					CConfig.byShipHWidth, CConfig.byShipHHeight)
				|| m_Game.m_Level.CheckEnemyBoxCollision(m_iShipPosX, m_iShipPosY,
					CConfig.byShipWidth, CConfig.byShipHeight, (byte) 100) != 0;
	}

	public boolean CollidePoint(int iX, int iY)
	{
		return CCollision.CollidePointRect(iX, iY, m_iShipPosX + CConfig.byShipHWidth, m_iShipPosY + CConfig.byShipHHeight,
				CConfig.byShipHWidth, CConfig.byShipHHeight);
	}

	public void Draw(Graphics g)
	{
		if (m_Game.m_byMode == 2)
			m_tsShipExplosion.DrawTile(g, (byte) (m_byExpTime / 3), m_iShipPosX + CConfig.byShipHWidth,
					m_iShipPosY + CConfig.byShipHHeight + 9, true);
		else
			m_tsShip.DrawTile(g, (byte) 0, m_iShipPosX, m_iShipPosY + 9, false);
	}
}
