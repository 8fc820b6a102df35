/*
 * Holds the shared state of one game and drives it from two sides. Key handlers keep the held-key
 * bits, steer the menu, whose chosen action DoAction carries out, and fire from a pool of twenty
 * shots that GetFreeShot hands out. Each tick moves the level, the ship and every live shot, frees
 * a shot that leaves the screen or hits something, and turns a hit on the ship into the explosion
 * mode. Paint draws whichever screen the mode selects from the same fields.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * Runs the game on a thread of its own: each tick counts m_lGameCounter, updates the current
 * screen and repaints. m_byMode is 0 on the menu, 1 while a level is played, 2 while the ship
 * explodes, 3 once the level is won and 4 on the credits. Ticks, keys and painting hold the
 * canvas's lock, so they never overlap.
 */
public class GameCanvas extends Canvas implements Runnable
{
	// Menu actions; 1 and -1 are CMenu's own (open a submenu, go back).
	static final int ACTION_START = 2;
	static final int ACTION_SOUND_ON = 3;
	static final int ACTION_SOUND_OFF = 4;
	static final int ACTION_CREDITS = 5;
	static final int ACTION_EXIT = 6;

	// Credits look by row code: 0 spacer, 1 heading, 2 text, 3 small caption.
	static final Font[] m_afCredits = {
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL)};
	static final int[] m_aiCreditsColour = {0, 0xFFFF00, 0xFFFFFF, 0xA0A0A0};
	// MIDI notes of the win music, one every fourth tick.
	static final int[] m_aiWinMusic = {60, 64, 67, 72};

	CGameMIDlet	m_Midlet;
	int			iDisplaySizeX;
	int			iDisplaySizeY;
	long		m_lGameCounter;
	Random		random = new Random();
	CLevel		m_Level;
	CShip		m_Ship;
	CMenu		m_Menu;
	CShot[]		m_Shots = new CShot[20];
	byte		m_byMode = 0;
	byte		m_bySoundEnable = 1;
	boolean		m_bRunning = true;
	// Held keys: 1 up, 2 down, 4 left, 8 right, 16 action.
	int			m_iKeys;
	int			m_iCreditsY;
	/**
	 * Starting at the array length keeps the win tune silent until PlayWinMusic resets the index
	 * to 0.
	 */
	int			m_iWinNote = m_aiWinMusic.length;

	public GameCanvas(CGameMIDlet midlet)
	{
		m_Midlet = midlet;
		setFullScreenMode(true);
		iDisplaySizeX = getWidth();
		iDisplaySizeY = getHeight();
		for (int i = 0; i < m_Shots.length; i++)
			m_Shots[i] = new CShot();
		m_Level = new CLevel(this);
		m_Ship = new CShip(this);
		m_Menu = new CMenu(this);

		CMenuItem root = m_Menu.m_itemRoot;
		root.m_strName = "Main Menu";
		root.AddMenuItem(ACTION_START, "Start");
		root.AddMenuItem(1, "Sound");
		root.AddMenuItem(ACTION_CREDITS, "Credits");
		root.AddMenuItem(ACTION_EXIT, "Exit");
		// Index 1 is the Sound item only because it was added second, so its submenu goes
		// elsewhere if the root items are reordered.
		CMenuItem sound = (CMenuItem) root.m_vMenuItems.elementAt(1);
		sound.AddMenuItem(ACTION_SOUND_ON, "On");
		sound.AddMenuItem(ACTION_SOUND_OFF, "Off");
		sound.AddMenuItem(-1, "Back");
		m_Menu.m_itemCurrent = (CMenuItem) root.m_vMenuItems.elementAt(0);
	}

	public void run()
	{
		while (m_bRunning)
		{
			synchronized (this)
			{
				Tick();
			}
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	void Tick()
	{
		m_lGameCounter++;
		// After PlayWinMusic sets the index to 0, a note plays on each tick divisible by 4, so the
		// four notes take 13 to 16 ticks.
		if (m_iWinNote < m_aiWinMusic.length && m_lGameCounter % 4 == 0)
			PlayTone(m_aiWinMusic[m_iWinNote++], 200);
		if (m_byMode == 4)
			m_iCreditsY--;
		// Only play and the explosion go on; on the menu, credits and won screen the level, ship
		// and shots stand still.
		if (m_byMode != 1 && m_byMode != 2)
			return;

		m_Level.Update();
		// The ship moves only while alive. While it explodes, m_byExpTime counts to 12, four
		// frames of three ticks; then the level respawns and every shot is freed, so none is in
		// flight at the restart.
		if (m_byMode == 1 && m_Ship.Update(m_iKeys))
			KillShip();
		else if (m_byMode == 2 && ++m_Ship.m_byExpTime == 12)
		{
			m_Level.Respawn();
			FreeShots();
			m_byMode = 1;
		}

		// Shots keep moving during the explosion, but enemy shots can kill the ship only in mode
		// 1.
		for (int i = 0; i < m_Shots.length; i++)
		{
			CShot s = m_Shots[i];
			if (s.m_byParent == -1)
				continue;
			s.m_iFixX += s.m_iFixDirX;
			s.m_iFixY += s.m_iFixDirY;
			int iX = s.m_iFixX >> 16;
			int iY = s.m_iFixY >> 16;
			// The shift drops the fraction, rounding down. The vertical range is the level's,
			// which is drawn 9 pixels lower: on a 220 pixel display a shot lives while iY runs
			// from -9 to 210.
			if (iX < 0 || iX >= iDisplaySizeX || iY < -9 || iY >= iDisplaySizeY - 9)
				s.m_byParent = -1;
			else if (s.m_byParent == 1)
			{
				// A nonzero result means an enemy was hit, and then the tile test is skipped, so a
				// shot is spent on the first thing it meets.
				if (m_Level.CheckEnemyPointCollision(iX, iY, s.m_byStrength) != 0 || m_Level.CheckPointCollision(iX, iY))
					s.m_byParent = -1;
			}
			else if (m_byMode == 1 && m_Ship.CollidePoint(iX, iY))
			{
				s.m_byParent = -1;
				KillShip();
			}
		}
	}

	private void KillShip()
	{
		m_byMode = 2;
		m_Ship.m_byExpTime = 0;
	}

	/**
	 * Returns the lowest free slot, or null when all twenty are live, in which case Fire drops the
	 * press.
	 */
	CShot GetFreeShot()
	{
		for (int i = 0; i < m_Shots.length; i++)
			if (m_Shots[i].m_byParent == -1)
				return m_Shots[i];
		return null;
	}

	private void FreeShots()
	{
		for (int i = 0; i < m_Shots.length; i++)
			m_Shots[i].m_byParent = -1;
	}

	/**
	 * Fires from the ship's nose at the nearest enemy, or at the middle of the right edge.
	 */
	private void Fire()
	{
		CShot s = GetFreeShot();
		if (s == null)
			return;
		// This leaves its target in CEnemy.iNEX and iNEY, which the aim below reads, so it must
		// run first.
		m_Level.FindNearestEnemy();
		s.m_byParent = 1;
		s.m_byStrength = 2;
		s.m_byType = 1;
		s.m_iFixX = (m_Ship.m_iShipPosX + CConfig.byShipWidth) << 16;
		s.m_iFixY = (m_Ship.m_iShipPosY + CConfig.byShipHHeight) << 16;
		CCollision.FPVECNORM((CEnemy.iNEX << 16) - s.m_iFixX, (CEnemy.iNEY << 16) - s.m_iFixY);
		// FPVECNORM gives a 16.16 unit vector, so times 8 is 8 pixels a tick: a target straight
		// right gives 65536 and a step of 524288.
		s.m_iFixDirX = CCollision.iRes1 * 8;
		s.m_iFixDirY = CCollision.iRes2 * 8;
	}

	private void DoAction(int iAction)
	{
		switch (iAction)
		{
		case ACTION_START:
			FreeShots();
			m_Level.Load("/l1.dat", 1, 1, (byte) 1);
			m_byMode = 1;
			break;
		case ACTION_SOUND_ON:
			m_bySoundEnable = 1;
			break;
		case ACTION_SOUND_OFF:
			m_bySoundEnable = 0;
			break;
		case ACTION_CREDITS:
			m_iCreditsY = iDisplaySizeY;
			m_byMode = 4;
			break;
		case ACTION_EXIT:
			m_bRunning = false;
			m_Midlet.notifyDestroyed();
		}
	}

	/**
	 * Both key codes of a direction map to the same bit; any other code gives 0, which leaves the
	 * held set unchanged.
	 */
	private int KeyBit(int iKeyCode)
	{
		switch (iKeyCode)
		{
		case CMyControls.MY_KEY_UP:
		case CMyControls.MY_KEY_UP_ALT:
			return 1;
		case CMyControls.MY_KEY_DOWN:
		case CMyControls.MY_KEY_DOWN_ALT:
			return 2;
		case CMyControls.MY_KEY_LEFT:
		case CMyControls.MY_KEY_LEFT_ALT:
			return 4;
		case CMyControls.MY_KEY_RIGHT:
		case CMyControls.MY_KEY_RIGHT_ALT:
			return 8;
		case CMyControls.MY_KEY_ACTION:
			return 16;
		}
		return 0;
	}

	protected synchronized void keyPressed(int iKeyCode)
	{
		int iKey = KeyBit(iKeyCode);
		m_iKeys |= iKey;
		// On the menu only up, down and action count: CMenu gets 0, 1 or 2, and the result of
		// action goes to DoAction.
		if (m_byMode == 0)
		{
			if (iKey == 1)
				m_Menu.Keypressed(0);
			if (iKey == 2)
				m_Menu.Keypressed(1);
			if (iKey == 16)
				DoAction(m_Menu.Keypressed(2));
		}
		else if (iKey == 16)
		{
			if (m_byMode == 1)
				Fire();
			if (m_byMode >= 3)
				m_byMode = 0;
		}
	}

	protected synchronized void keyReleased(int iKeyCode)
	{
		m_iKeys &= ~KeyBit(iKeyCode);
	}

	protected synchronized void paint(Graphics g)
	{
		// The clip is reset first because DrawTile leaves its own clip on the Graphics, which
		// would cut the fill and text.
		g.setClip(0, 0, iDisplaySizeX, iDisplaySizeY);
		g.setColor(0);
		g.fillRect(0, 0, iDisplaySizeX, iDisplaySizeY);
		if (m_byMode == 0)
		{
			m_Menu.Render(g);
			return;
		}
		if (m_byMode == 4)
		{
			int iY = m_iCreditsY;
			for (int i = 0; i < CConfig.strCredits.length; i++)
			{
				int iCode = Integer.parseInt(CConfig.strCredits[i][0]);
				g.setFont(m_afCredits[iCode]);
				g.setColor(m_aiCreditsColour[iCode]);
				g.drawString(CConfig.strCredits[i][1], iDisplaySizeX >> 1, iY, Graphics.TOP | Graphics.HCENTER);
				iY += m_afCredits[iCode].getHeight();
			}
			// Once the last row has rolled off the top, the credits start again from the bottom.
			if (iY < 0)
				m_iCreditsY = iDisplaySizeY;
			return;
		}

		m_Level.Render(g);
		m_Ship.Draw(g);
		g.setClip(0, 0, iDisplaySizeX, iDisplaySizeY);
		for (int i = 0; i < m_Shots.length; i++)
		{
			if (m_Shots[i].m_byParent == -1)
				continue;
			g.setColor(m_Shots[i].m_byParent == 1 ? 0xFFFFFF : 0xFFFF00);
			// Each shot is a 3 by 3 square centred on its position, moved down by the 9 pixel
			// level offset.
			g.fillRect((m_Shots[i].m_iFixX >> 16) - 1, (m_Shots[i].m_iFixY >> 16) + 8, 3, 3);
		}
		if (m_byMode == 3)
		{
			g.setColor(0xFFFFFF);
			g.drawString("Level complete", iDisplaySizeX >> 1, iDisplaySizeY >> 1, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void PlayFX()
	{
		PlayTone(84, 100);
	}

	public void PlayWinMusic()
	{
		m_iWinNote = 0;
	}

	private void PlayTone(int iNote, int iDuration)
	{
		// Any setting but 1 keeps every tone silent, the win music included.
		if (m_bySoundEnable != 1)
			return;
		try {
			Manager.playTone(iNote, iDuration, 80);
		} catch (Exception e) {
			// no audio on this phone: play on silently
		}
	}
}
