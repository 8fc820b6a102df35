/*
 * Holds one scrolling level. Load reads tiles from a little-endian resource file and loads the
 * tile, boss and enemy graphics, then Reset places the ship at the start. Each frame, Update
 * advances the horizontal scroll, skips tiles that have left the screen, fires checkpoint,
 * enemy-emitter and boss flags as they come into view, and moves, updates and prunes enemies.
 * Render draws the visible tiles and enemies, and the collision checks scan the same visible
 * window of tiles or the enemy list. Scroll position, tile count, first visible tile, spawn point
 * and scratch values are static, so every instance shares them.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLevel {
	/**
	 * Per-tile row in 11-pixel units; index i in every per-tile array describes the same tile.
	 */
	byte[] m_byV;
	byte[] m_byID;

	// flags bit pattern: ABCDEFGH
	// A: tile is not drawn and not solid
	// ABC: flag type
	// DEFGH: enemy type
	byte[] m_byFlags;
	/**
	 * Set to 1 once a tile's flag has fired in Update, so each flag triggers only once until Reset
	 * or Respawn clears it.
	 */
	byte[] m_byFlagHandled;
	static int m_iNumTiles;
	/**
	 * Per-tile column in 11-pixel units, read as two little-endian bytes. The scans stop at the
	 * first tile past x = 176, so tiles must be stored in ascending column order.
	 */
	char[] m_chU;

	CTileSet m_tsGfx;

	CTileSet m_tsBoss;
	CTileSet[] m_tsEnemy;

	Image m_imTileSet;
	Image m_imBoss;
	Image[] m_imEnemy;

	/**
	 * Horizontal scroll position in pixels; a tile's screen x is its column * 11 minus this.
	 */
	static int m_iCurrentU;
	/**
	 * Pixels scrolled per Update: 2 after Reset or Respawn, and 0 once a boss flag with bit 0
	 * clear is reached.
	 */
	static int m_iCurrentUOffset;
	static int m_iTileSet;

	public Vector m_Enemies;
	public Vector m_EEmitter; // enemy emitter vector
	/**
	 * Scratch list of items to remove, filled during an enumeration and emptied after it.
	 */
	public Vector m_Delete;

	static byte m_byFlagSpawnPoint = (byte) 0xA0; // checkpoint flag
	static byte m_byFlagEnemy = (byte) 0x80; // enemy emitter flags
	static byte m_byFlagBoss = (byte) 0xC0; // boss flag

	/**
	 * Holds 0 while a seen checkpoint is pending; Update commits it to the spawn point once the
	 * scroll passes its x.
	 */
	static byte m_bySpawnTest;

	public GameCanvas m_Game;

	public CLevel(final GameCanvas game) {
		m_Game = game;
		m_iTileSet = -1;
		m_Enemies = new Vector(15, 4);
		m_EEmitter = new Vector(5, 2);
		m_Delete = new Vector(4, 2);
	}

	/**
	 * Box test against solid tiles. Each tile becomes a centre plus half-extents (x + w, y + h, w,
	 * h), using half its width and height, and is passed with the given box to
	 * CCollision.CollideRectRect. For example, column 20 at scroll 100 gives x = 220 - 100 = 120.
	 */
	public final boolean CheckBoxCollision(final int iCX, final int iCY,
			final int iHW, final int iHH) {
		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			// Bit 7 set marks a flag-only tile that is neither drawn nor solid.
			if ((m_byFlags[i] & 128) == 128)
				continue;

			iPosX = m_chU[i] * 11 - m_iCurrentU;
			// Tiles are sorted by column, so the first one past the right edge ends the search.
			if (iPosX > 176)
				return false;

			iPosY = m_byV[i] * 11;

			// The tile set data holds four entries per tile id; entries 2 and 3 are width and
			// height, halved here.
			w = (byte) (m_tsGfx.m_anTileData[(m_byID[i] << 2) + 2] >> 1);
			h = (byte) (m_tsGfx.m_anTileData[(m_byID[i] << 2) + 3] >> 1);

			if (CCollision.CollideRectRect(iCX, iCY, iHW, iHH,
					iPosX + w, iPosY + h, w, h))
				return true;
		}

		return false;
	}

	/**
	 * Applies a shot to the first live enemy whose box it touches and reports 0 for no hit, 1 for
	 * a hit, 2 for an enemy destroyed and 3 for a boss destroyed. Strength is clamped at 0, so a
	 * shot of 20 on an enemy with 15 leaves 0 and returns 2.
	 */
	public final byte CheckEnemyBoxCollision(final int iX, final int iY,
			final int iW, final int iH, final byte byShotStrength) {

		Enumeration en = m_Enemies.elements();

		CEnemy e;

		while (en.hasMoreElements()) {
			e = (CEnemy) en.nextElement();

			if (e.m_byStrength <= 0)
				continue;

			// Bosses ignore shots stronger than 50.
			if ((e.m_bIsBoss) && (byShotStrength > 50)) {
				continue;
			}

			if (e.CollideBox(iX, iY, iW, iH)) {
				e.m_byStrength -= byShotStrength;
				if (e.m_byStrength < 0)
					e.m_byStrength = 0;
				if (e.m_byStrength == 0) {
					if (e.m_bIsBoss)
						return 3;
					else
						return 2;
				} else
					return 1;
			}
		}
		return 0;
	}

	/**
	 * Uses the same outcome codes as CheckEnemyBoxCollision, for a single point; here a shot of
	 * any strength can hit a boss.
	 */
	public final byte CheckEnemyPointCollision(final int iX, final int iY,
			final byte byShotStrength) {

		Enumeration en = m_Enemies.elements();

		CEnemy e;

		while (en.hasMoreElements()) {
			e = (CEnemy) en.nextElement();

			if (e.m_byStrength <= 0)
				continue;

			if (e.CollidePoint(iX, iY)) {
				e.m_byStrength -= byShotStrength;
				if (e.m_byStrength < 0)
					e.m_byStrength = 0;
				if (e.m_byStrength == 0) {
					if (e.m_bIsBoss)
						return 3;
					else
						return 2;
				} else
					return 1;
			}
		}
		return 0;
	}

	static int m_iSpawnX, m_iSpawnY, m_iSpawnXNew, m_iSpawnYNew;
	static int m_iLevelInfo;
	static byte m_byHeader;

	static byte w;
	static byte h;

	static int iPosX;
	static int iPosY;

	/**
	 * Point version of CheckBoxCollision, using the same tile window and half-size boxes.
	 */
	public final boolean CheckPointCollision(final int iX, final int iY) {
		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			if ((m_byFlags[i] & 128) == 128)
				continue;

			iPosX = m_chU[i] * 11 - m_iCurrentU;
			if (iPosX > 176) {
				return false;
			}
			iPosY = m_byV[i] * 11;

			w = (byte) (m_tsGfx.m_anTileData[(m_byID[i] << 2) + 2] >> 1);
			h = (byte) (m_tsGfx.m_anTileData[(m_byID[i] << 2) + 3] >> 1);

			if (CCollision.CollidePointRect(iX, iY, iPosX + w, iPosY
					+ h, w, h))
				return true;
		}

		return false;
	}

	static int m_iTileStart;

	/**
	 * Advances m_iTileStart past tiles whose right edge (x + width) lies left of the screen. Reset
	 * and Respawn zero the index before calling this, so it can move forward again from the start.
	 */
	private final void FindFirstTile() {
		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			// skip tiles that have scrolled out on the left
			iPosX = m_chU[i] * 11 - m_iCurrentU;
			if (iPosX
					+ m_tsGfx.m_anTileData[(m_byID[i] << 2) + 2] >= 0) {
				break;
			}

			m_iTileStart++;
		}
	}

	/**
	 * Finds the enemy centre nearest the ship by squared distance and stores it in CEnemy.iNEX and
	 * iNEY. Outside mode 1, or with no enemy within about 316 pixels (squared distance 100000),
	 * the target stays at the right edge, mid height.
	 */
	public void FindNearestEnemy() {
		CEnemy.iNEX = m_Game.iDisplaySizeX;
		CEnemy.iNEY = (m_Game.iDisplaySizeY) >> 1;
		int iDistSq;
		int iMinDistSq = 100000;

		if (m_Game.m_byMode != 1)
			return;

		int iCX, iCY;
		Enumeration en = m_Enemies.elements();
		CEnemy e;

		while (en.hasMoreElements()) {
			e = (CEnemy) en.nextElement();

			iCX = e.m_iX + (e.m_tsGfx.m_anTileData[2] >> 1);
			iCY = e.m_iY + (e.m_tsGfx.m_anTileData[3] >> 1);

			iDistSq = (iCX - m_Game.m_Ship.m_iShipPosX)
					* (iCX - m_Game.m_Ship.m_iShipPosX)
					+ (iCY - m_Game.m_Ship.m_iShipPosY)
					* (iCY - m_Game.m_Ship.m_iShipPosY);
			if (iDistSq < iMinDistSq) {
				iMinDistSq = iDistSq;
				CEnemy.iNEX = iCX;
				CEnemy.iNEY = iCY;
			}
		}
	}

	/**
	 * Releases old data, then loads the tile set for iTileSet, plus the boss set and six enemy
	 * sets when byLoadMode is 1. It reads one header byte, two little-endian ints for tile count
	 * and level info, then 5 bytes per tile: 2 for column, then row, id and flags. On any
	 * exception it prints the trace and returns without calling Reset.
	 */
	public void Load(final String strFileName, final int iTileSet,
			final int iBoss, final byte byLoadMode) {
		DataInputStream diData;
		System.gc();
		diData = new DataInputStream(getClass().getResourceAsStream(
				strFileName));

		m_iTileStart = 0;

		m_iTileSet = iTileSet;

		ReleaseData();

		try {
			m_imTileSet = Image.createImage("/" + iTileSet + "/t.png");
			m_tsGfx = new CTileSet(m_imTileSet, "/" + iTileSet + "/t.dat");
			m_tsGfx.SetClipRect(0, 0, m_Game.iDisplaySizeX,
					m_Game.iDisplaySizeY);

			if (byLoadMode == 1) {
				m_imBoss = Image.createImage("/b" + iBoss + ".png");
				m_tsBoss = new CTileSet(m_imBoss, "/b" + iBoss + ".d");
				m_tsBoss.SetClipRect(0, 0, m_Game.iDisplaySizeX,
						m_Game.iDisplaySizeY);

				m_imEnemy = new Image[6];
				m_tsEnemy = new CTileSet[6];

				for (int i = 0; i < 6; i++) {
					m_imEnemy[i] = Image.createImage("/" + iTileSet + "/" + (i + 1) + ".png");
					m_tsEnemy[i] = new CTileSet(m_imEnemy[i], "/" + iTileSet
							+ "/" + (i + 1) + ".d");
					m_tsEnemy[i].SetClipRect(0, 0, m_Game.iDisplaySizeX,
							m_Game.iDisplaySizeY);
				}
			}

			m_byHeader = (byte) diData.read();

			m_iNumTiles = ReadInt(diData);
			m_iLevelInfo = ReadInt(diData);

			m_chU = new char[m_iNumTiles];
			m_byV = new byte[m_iNumTiles];
			m_byID = new byte[m_iNumTiles];
			m_byFlags = new byte[m_iNumTiles];
			m_byFlagHandled = new byte[m_iNumTiles];

			for (int i = 0; i < m_iNumTiles; i++) {
				m_chU[i] = ReadChar(diData);

				m_byV[i] = (byte) diData.read();
				m_byID[i] = (byte) diData.read();
				m_byFlags[i] = (byte) diData.read();
				m_byFlagHandled[i] = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				diData.close();
			} catch (Exception e) {
			}
		}

		// Reset needs the freshly read arrays and tile set, so it comes after the read.
		Reset();
		diData = null;
		System.gc();
	}

	/**
	 * Reads a little-endian 16-bit value, so bytes 0x34 then 0x12 give 0x1234; returns 0xFFFF if
	 * the stream throws.
	 */
	public char ReadChar(final DataInputStream di) {
		char cRead;
		char chRes = 0;

		try {
			cRead = (char) di.read();
			chRes |= cRead;
			cRead = (char) di.read();
			chRes |= cRead << 8;
		} catch (IOException e) {
			e.printStackTrace();
			chRes = '\uffff';
		}
		return chRes;
	}

	/**
	 * Reads a little-endian 32-bit int, least significant byte first; returns -1 if the stream
	 * throws.
	 */
	public int ReadInt(final DataInputStream di) {
		int iRead;
		int iRes = 0;

		try {
			iRead = di.read();
			iRes |= iRead;
			iRead = di.read();
			iRes |= iRead << 8;
			iRead = di.read();
			iRes |= iRead << 16;
			iRead = di.read();
			iRes |= iRead << 24;
		} catch (IOException e) {
			e.printStackTrace();
			iRes = -1;
		}
		return iRes;
	}

	/**
	 * Drops references to images, tile sets and tile arrays, with garbage collection and a yield
	 * between steps, so the old level's memory can be reclaimed before the next load.
	 */
	public void ReleaseData() {
		if (m_imEnemy != null)
			for (int i = 0; i < 6; i++) {
				m_imEnemy[i] = null;
				System.gc();
				Thread.yield();
			}

		m_imTileSet = null;
		m_imEnemy = null;
		m_imBoss = null;
		System.gc();
		Thread.yield();

		m_chU = null;
		m_byV = null;
		m_byID = null;
		m_byFlags = null;
		m_byFlagHandled = null;

		m_tsBoss = null;
		m_tsEnemy = null;
		m_tsGfx = null;
		System.gc();
		Thread.yield();
	}

	/**
	 * Draws tiles from the first visible one until one lies past x = 176, with a 9-pixel downward
	 * offset, then draws every enemy on top.
	 */
	public final void Render(final Graphics g) {
		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			if ((m_byFlags[i] & 128) == 128)
				continue;

			iPosX = m_chU[i] * 11 - m_iCurrentU;
			if (iPosX > 176) {
				break;
			}
			iPosY = m_byV[i] * 11;

			m_tsGfx.DrawTile(g, m_byID[i], iPosX, iPosY + 9, false);
		}

		Enumeration en = m_Enemies.elements();
		while (en.hasMoreElements()) {
			((CEnemy) en.nextElement()).Draw(g);
		}
	}

	/**
	 * Restarts the level from the beginning: spawn at (10, 88), scroll 0 at 2 pixels per update,
	 * all flags re-armed, and enemies and emitters cleared.
	 */
	public void Reset() {
		m_iSpawnX = 10;
		m_iSpawnXNew = m_iSpawnX;

		m_iSpawnY = 88;
		m_iSpawnYNew = m_iSpawnY;
		m_bySpawnTest = 1;

		m_iCurrentU = 0;
		m_iCurrentUOffset = 2;
		m_iTileStart = 0;

		FindFirstTile();

		m_Game.m_Ship.m_iShipPosX = 10;
		m_Game.m_Ship.m_iShipPosY = m_iSpawnY;

		for (int i = 0; i < m_iNumTiles; i++) {
			m_byFlagHandled[i] = 0;
		}

		m_Enemies.removeAllElements();
		m_EEmitter.removeAllElements();
	}

	/**
	 * Restarts from the last committed spawn point, with the scroll jumping to m_iSpawnX. Only
	 * flags of tiles right of the screen's left edge are re-armed, so checkpoints and emitters
	 * already passed do not fire again.
	 */
	public final void Respawn() {
		m_iSpawnXNew = m_iSpawnX;
		m_iSpawnYNew = m_iSpawnY;
		m_bySpawnTest = 1;

		m_iCurrentU = m_iSpawnX;
		m_iCurrentUOffset = 2;
		m_Game.m_Ship.m_iShipPosX = 10;
		m_Game.m_Ship.m_iShipPosY = m_iSpawnY;

		m_iTileStart = 0;
		FindFirstTile();

		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			iPosX = m_chU[i] * 11 - m_iCurrentU;
			if (iPosX > 0) {
				m_byFlagHandled[i] = 0;
			}
		}

		m_Enemies.removeAllElements();
		m_EEmitter.removeAllElements();
	}

	/**
	 * The order of each frame matters: scroll, skip tiles that left the screen, commit a passed
	 * checkpoint, fire new flags, run emitters, then move enemies.
	 */
	public final void Update() {
		CEnemyEmitter em;
		CEnemy e;

		Enumeration en;

		m_iCurrentU += m_iCurrentUOffset;
		FindFirstTile();

		if (m_bySpawnTest == 0) {
			// A checkpoint becomes the respawn point only after the scroll passes its x; a death
			// before then respawns at the previous one.
			if (m_iCurrentU > m_iSpawnXNew) {
				m_iSpawnX = m_iSpawnXNew;
				m_iSpawnY = m_iSpawnYNew;
				m_bySpawnTest = 1;
			}
		}

		for (int i = m_iTileStart; i < m_iNumTiles; i++) {
			if (m_byFlagHandled[i] == 1)
				continue;

			iPosX = m_chU[i] * 11 - m_iCurrentU;
			if (iPosX > 176) {
				break;
			}

			if ((m_byFlags[i] & 128) == 128) {
				// The top three bits select the flag kind. The byte cast makes the masked value
				// negative like the constants, so the comparison matches.
				if ((byte) (m_byFlags[i] & 224) == m_byFlagSpawnPoint) { // checkpoint
					m_bySpawnTest = 0;
					m_iSpawnXNew = m_chU[i] * 11;
					m_iSpawnYNew = m_byV[i] * 11;
				}

				if ((byte) (m_byFlags[i] & 224) == m_byFlagEnemy) { // enemy
					iPosY = m_byV[i] * 11;

					System.gc();
					em = new CEnemyEmitter(m_Game);
					// The low five bits pick the enemy type, which indexes CConfig.EnemyParam for
					// spawn count and spawn time.
					em.m_byType = (byte) (m_byFlags[i] & 31);
					em.m_byNumToSpawn = CConfig.EnemyParam[em.m_byType][0];
					em.m_bySpawnTime = CConfig.EnemyParam[em.m_byType][1];
					em.m_iPosX = iPosX;
					em.m_iPosY = iPosY;

					m_EEmitter.addElement(em);
				}

				if ((byte) (m_byFlags[i] & 224) == m_byFlagBoss) {
					iPosY = m_byV[i] * 11;

					// Bit 0 of a boss flag spawns the boss. A boss flag with bit 0 clear halts the
					// scroll, which also stops enemies drifting left.
					if ((m_byFlags[i] & 1) == 1) { // spawn the boss
						System.gc();
						e = new CEnemy(m_Game);
						e.m_iX = iPosX;
						e.m_iY = iPosY;
						e.m_iUOffset = 0;
						e.m_byStrength = 64;
						e.m_byShootMode = 1;
						e.m_byMoveMode = -1;
						e.m_tsGfx = m_tsBoss;
						e.m_bCentered = false;
						System.gc();
						e.m_byFrames = new byte[1];
						e.m_byFrames[0] = 0;
						e.m_byNumFrames = 1;
						e.m_tsExp = m_Game.m_Ship.m_tsShipExplosion;
						e.m_bIsBoss = true;

						m_Enemies.addElement(e);
					} else {
						// stop scrolling
						m_iCurrentUOffset = 0;
					}
				}

				// Every bit-7 tile is marked whatever its kind, so its flag never fires again
				// while it stays in view.
				m_byFlagHandled[i] = 1;
			}
		}

		// Emitters with nothing left to spawn are collected and removed after the loop so the
		// enumeration is not disturbed.
		en = m_EEmitter.elements();
		while (en.hasMoreElements()) {
			em = (CEnemyEmitter) en.nextElement();
			em.Update();

			// remove dead emitter
			if (em.m_byNumToSpawn == 0)
				m_Delete.addElement(em);
		}

		en = m_Delete.elements();
		while (en.hasMoreElements()) {
			m_EEmitter.removeElement(en.nextElement());
		}
		m_Delete.removeAllElements();

		en = m_Enemies.elements();
		while (en.hasMoreElements()) {
			e = (CEnemy) en.nextElement();
			// Enemies move left with the scroll. Those more than 24 pixels off the left, top or
			// bottom are dropped, live ones (mode above 0) update, and finished ones are removed.
			e.m_iX -= m_iCurrentUOffset;
			if (e.m_iX < -24 || e.m_iY < -24
					|| (e.m_iY > m_Game.iDisplaySizeY + 24))
				m_Delete.addElement(e);
			else if (e.m_byMode > 0)
				e.Update();
			else {
				// A finished boss ends the level: win music plays only on the first switch to mode
				// 3, and the update stops here.
				if (e.m_bIsBoss) {
					if (m_Game.m_byMode != 3)
						m_Game.PlayWinMusic();
					m_Game.m_byMode = 3;
					return;
				}
				m_Delete.addElement(e);
			}
		}
		en = m_Delete.elements();
		while (en.hasMoreElements()) {
			m_Enemies.removeElement(en.nextElement());
		}
		m_Delete.removeAllElements();
	}
}
