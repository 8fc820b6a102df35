import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of shared/JOBS.md, played on the real MIDlet in a headless MicroEmulator. Each test holds
 * the canvas's lock and ticks the game itself, so the game loop waits meanwhile. Exit runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	static final int UP = CMyControls.MY_KEY_UP;
	static final int DOWN = CMyControls.MY_KEY_DOWN;
	static final int ACTION = CMyControls.MY_KEY_ACTION;
	static final int GREEN = 0x40A040, PURPLE = 0xA040E0;

	static GameCanvas game;

	@BeforeClass
	public static void StartPhone() throws Exception
	{
		if (game != null)
			return;
		System.setProperty("javax.sound.sampled.SourceDataLine", "CToneCounter");
		new Thread() {
			public void run()
			{
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CGameMIDlet"});
			}
		}.start();
		for (int i = 0; i < 200 && game == null; i++)
		{
			Thread.sleep(100);
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			if (m instanceof CGameMIDlet && Display.getDisplay(m).getCurrent() instanceof GameCanvas)
				game = (GameCanvas) Display.getDisplay(m).getCurrent();
		}
	}

	static void Key(int iKeyCode)
	{
		game.keyPressed(iKeyCode);
		game.keyReleased(iKeyCode);
	}

	static void Ticks(int n)
	{
		for (int i = 0; i < n; i++)
			game.Tick();
	}

	static int[] Paint()
	{
		Image im = Image.createImage(game.iDisplaySizeX, game.iDisplaySizeY);
		game.paint(im.getGraphics());
		int[] an = new int[game.iDisplaySizeX * game.iDisplaySizeY];
		im.getRGB(an, 0, game.iDisplaySizeX, 0, 0, game.iDisplaySizeX, game.iDisplaySizeY);
		for (int i = 0; i < an.length; i++)
			an[i] &= 0xFFFFFF;
		return an;
	}

	static int Pixel(int[] an, int x, int y)
	{
		return an[y * game.iDisplaySizeX + x];
	}

	static int Count(int[] an, int iColour, int x, int y, int w, int h)
	{
		int n = 0;
		for (int j = y; j < y + h; j++)
			for (int i = x; i < x + w; i++)
				if (Pixel(an, i, j) == iColour)
					n++;
		return n;
	}

	/** Back on the main menu at its first item, as after start. */
	static void Menu()
	{
		game.m_byMode = 0;
		game.m_Menu.m_itemCurrent = (CMenuItem) game.m_Menu.m_itemRoot.m_vMenuItems.elementAt(0);
	}

	/** Moves down to the named item of the menu shown and selects it. */
	static void Select(String strName)
	{
		for (int i = 0; i < 5 && !game.m_Menu.m_itemCurrent.m_strName.equals(strName); i++)
			Key(DOWN);
		assertEquals(strName, game.m_Menu.m_itemCurrent.m_strName);
		Key(ACTION);
	}

	static void StartLevel()
	{
		game.random.setSeed(1);
		Menu();
		Select("Start");
		assertEquals(1, game.m_byMode);
	}

	static CEnemy Boss()
	{
		for (int i = 0; i < game.m_Level.m_Enemies.size(); i++)
			if (((CEnemy) game.m_Level.m_Enemies.elementAt(i)).m_bIsBoss)
				return (CEnemy) game.m_Level.m_Enemies.elementAt(i);
		return null;
	}

	static void FreeEnemyShots()
	{
		for (int i = 0; i < game.m_Shots.length; i++)
			if (game.m_Shots[i].m_byParent == 2)
				game.m_Shots[i].m_byParent = -1;
	}

	/** Starts the level with the ship above the first wave, and plays until its first enemy comes. */
	static CEnemy FirstEnemy()
	{
		StartLevel();
		game.m_Ship.m_iShipPosY = 20;
		for (int i = 0; i < 40 && game.m_Level.m_Enemies.isEmpty(); i++)
			game.Tick();
		return (CEnemy) game.m_Level.m_Enemies.elementAt(0);
	}

	/** Starts the level just before the boss flag and plays until the scroll halts. */
	static CEnemy ReachBoss()
	{
		StartLevel();
		CLevel.m_iCurrentU = 122 * 11 - 178;
		game.m_Ship.m_iShipPosY = 150;
		for (int i = 0; i < 100 && CLevel.m_iCurrentUOffset != 0; i++)
		{
			game.Tick();
			FreeEnemyShots();
		}
		assertEquals(0, CLevel.m_iCurrentUOffset);
		return Boss();
	}

	/** Fires at the boss on every tick, painting each, until the level is won. */
	static void KillBoss()
	{
		for (int i = 0; i < 600 && game.m_byMode == 1; i++)
		{
			Key(ACTION);
			game.Tick();
			// The boss's aimed shots are taken away so that the ship lives through the fight.
			FreeEnemyShots();
			int[] an = Paint();
			CEnemy boss = Boss();
			if (boss != null && boss.m_byMode == 1)
				assertEquals(boss.m_byStrength * 86 >> 6, Count(an, 0xFF0000, 45, 13, 88, 1));
		}
		assertEquals(3, game.m_byMode);
	}

	@Test
	public void job01StartShowsTheMenu() throws Exception
	{
		long lTicks = game.m_lGameCounter;
		Thread.sleep(300);
		assertTrue(game.m_lGameCounter > lTicks);
		synchronized (game)
		{
			assertEquals(176, game.iDisplaySizeX);
			assertEquals(220, game.iDisplaySizeY);
			Menu();
			int[] an = Paint();
			// the highlight bar behind the first item, and the title above
			assertEquals(0x32328C, Pixel(an, 2, 82));
			assertTrue(Count(an, 0xFFFF00, 0, 50, 176, 15) > 0);
		}
	}

	@Test
	public void job02MenuMovesWrapsAndOpensSubmenus()
	{
		synchronized (game)
		{
			Menu();
			Key(UP);
			assertEquals("Exit", game.m_Menu.m_itemCurrent.m_strName);
			Key(DOWN);
			Key(DOWN);
			assertEquals("Sound", game.m_Menu.m_itemCurrent.m_strName);
			Key(ACTION);
			assertEquals("On", game.m_Menu.m_itemCurrent.m_strName);
			assertEquals("Sound", game.m_Menu.m_itemCurrent.m_itemParent.m_strName);
			Key(UP);
			Key(ACTION);
			assertEquals("Sound", game.m_Menu.m_itemCurrent.m_strName);
			assertEquals(0, game.m_byMode);
		}
	}

	@Test
	public void job03SoundSwitchesTheBossBurstsAndWinMusic()
	{
		synchronized (game)
		{
			Menu();
			Select("Sound");
			Select("Off");
			assertEquals(0, game.m_bySoundEnable);
			int iTones = CToneCounter.m_iTones;
			ReachBoss();
			KillBoss();
			Ticks(20);
			assertEquals(iTones, CToneCounter.m_iTones);

			Menu();
			Select("Sound");
			Select("On");
			assertEquals(1, game.m_bySoundEnable);
			ReachBoss();
			KillBoss();
			int iBurstTones = CToneCounter.m_iTones - iTones;
			assertTrue(iBurstTones > 0);
			Ticks(20);
			assertEquals(iBurstTones + GameCanvas.m_aiWinMusic.length, CToneCounter.m_iTones - iTones);
		}
	}

	@Test
	public void job04CreditsRollAndReturn()
	{
		synchronized (game)
		{
			Menu();
			Select("Credits");
			assertEquals(4, game.m_byMode);
			Ticks(game.iDisplaySizeY);
			assertEquals(0, game.m_iCreditsY);
			int[] an = Paint();
			// the heading row in yellow at the top, the text rows in white below it
			assertTrue(Count(an, 0xFFFF00, 0, 0, 176, 15) > 0);
			assertEquals(0, Count(an, 0xFFFF00, 0, 20, 176, 200));
			assertTrue(Count(an, 0xFFFFFF, 0, 20, 176, 200) > 0);
			Ticks(5);
			assertEquals(-5, game.m_iCreditsY);
			Key(ACTION);
			assertEquals(0, game.m_byMode);
		}
	}

	@Test
	public void job06PlayScrollsTheLevelAndMovesTheShip()
	{
		synchronized (game)
		{
			StartLevel();
			assertEquals(0, CLevel.m_iCurrentU);
			game.Tick();
			assertEquals(2, CLevel.m_iCurrentU);
			// the floor is drawn where it collides; the flag tile at U 18, V 8 is hidden
			CLevel.m_iCurrentU = 100;
			int[] an = Paint();
			assertEquals(GREEN, Pixel(an, 103, 18 * 11 + 9));
			assertEquals(0, Pixel(an, 103, 8 * 11 + 9 + 5));
			assertTrue(game.m_Level.CheckPointCollision(103, 18 * 11));
			assertFalse(game.m_Level.CheckPointCollision(103, 8 * 11 + 5));

			int x = game.m_Ship.m_iShipPosX;
			game.keyPressed(CMyControls.MY_KEY_RIGHT);
			Ticks(2);
			assertEquals(x + 6, game.m_Ship.m_iShipPosX);
			game.keyReleased(CMyControls.MY_KEY_RIGHT);
			game.Tick();
			assertEquals(x + 6, game.m_Ship.m_iShipPosX);
			game.keyPressed(CMyControls.MY_KEY_LEFT_ALT);
			Ticks(10);
			game.keyReleased(CMyControls.MY_KEY_LEFT_ALT);
			assertEquals(0, game.m_Ship.m_iShipPosX);
			assertEquals(1, game.m_byMode);
		}
	}

	@Test
	public void job07ShotsAimAtTheNearestEnemyAndKillIt()
	{
		synchronized (game)
		{
			CEnemy e = FirstEnemy();
			Key(ACTION);
			CShot s = game.m_Shots[0];
			assertEquals(1, s.m_byParent);
			// aimed from the ship's nose at the enemy's centre, 8 pixels a tick
			int dx = e.m_iX + 8 - game.m_Ship.m_iShipPosX - CConfig.byShipWidth;
			int dy = e.m_iY + 8 - game.m_Ship.m_iShipPosY - CConfig.byShipHHeight;
			assertEquals(dx * 8.0 / Math.sqrt(dx * dx + dy * dy), s.m_iFixDirX / 65536.0, 0.01);
			assertEquals(dy * 8.0 / Math.sqrt(dx * dx + dy * dy), s.m_iFixDirY / 65536.0, 0.01);

			for (int i = 0; i < 60 && e.m_byStrength > 0; i++)
			{
				game.Tick();
				Key(ACTION);
			}
			assertEquals(0, e.m_byStrength);
			for (int i = 0; i < 4; i++)
			{
				game.Tick();
				assertEquals(2, e.m_byMode);
				assertEquals(i, e.m_byModeTime);
			}
			Ticks(2);
			assertFalse(game.m_Level.m_Enemies.contains(e));
			assertEquals(1, game.m_byMode);
		}
	}

	@Test
	public void job08FlagsStartWavesThatMoveAnimateAndLeave()
	{
		synchronized (game)
		{
			StartLevel();
			game.m_Ship.m_iShipPosY = 20;
			for (int i = 0; i < 40 && game.m_Level.m_EEmitter.isEmpty(); i++)
				game.Tick();
			CEnemyEmitter em = (CEnemyEmitter) game.m_Level.m_EEmitter.elementAt(0);
			assertEquals(0, em.m_byType);
			assertEquals(88, em.m_iPosY);
			for (int i = 0; i < 40 && game.m_Level.m_EEmitter.contains(em); i++)
				game.Tick();
			assertEquals(CConfig.EnemyParam[0][0], game.m_Level.m_Enemies.size());

			CEnemy e = (CEnemy) game.m_Level.m_Enemies.elementAt(0);
			int iMinY = e.m_iY, iMaxY = e.m_iY;
			for (int i = 0; i < 26; i++)
			{
				int x = e.m_iX;
				int iFrame = e.m_byCurFrame;
				game.Tick();
				assertEquals(x - 5, e.m_iX);
				assertEquals((iFrame + 1) % 6, e.m_byCurFrame);
				iMinY = Math.min(iMinY, e.m_iY);
				iMaxY = Math.max(iMaxY, e.m_iY);
			}
			assertTrue(iMaxY - iMinY > 10);
			for (int i = 0; i < 60 && e.m_iX >= -24; i++)
				game.Tick();
			// dropped on the next update, which finds it off screen
			game.Tick();
			assertFalse(game.m_Level.m_Enemies.contains(e));
			assertEquals(1, game.m_byMode);
		}
	}

	static CEnemy Find(int iMoveMode, int iShootMode)
	{
		for (int i = 0; i < game.m_Level.m_Enemies.size(); i++)
		{
			CEnemy e = (CEnemy) game.m_Level.m_Enemies.elementAt(i);
			if (e.m_byMoveMode == iMoveMode && e.m_byShootMode == iShootMode)
				return e;
		}
		return null;
	}

	static CShot EnemyShot()
	{
		for (int i = 0; i < game.m_Shots.length; i++)
			if (game.m_Shots[i].m_byParent == 2)
				return game.m_Shots[i];
		return null;
	}

	/** Ticks to the next sixth tick, on which the enemies shoot, with no enemy shot left before it. */
	static void TickToShoot()
	{
		while (game.m_lGameCounter % 6 != 5)
			game.Tick();
		FreeEnemyShots();
		game.Tick();
	}

	@Test
	public void job08bEachRowMovesAndShootsByItsModes()
	{
		synchronized (game)
		{
			StartLevel();
			game.m_Ship.m_iShipPosX = 140;
			game.m_Ship.m_iShipPosY = 120;
			// flags at U 34 (row 3: mode 1) and U 48 (row 5: mode 100, shooting up-left) fire
			CLevel.m_iCurrentU = 360;
			TickToShoot();
			CEnemy climber = Find(1, 0);
			CEnemy turret = Find(100, 2);
			CShot s = EnemyShot();
			assertEquals(-3 << 16, s.m_iFixDirX);
			assertEquals(-3 << 16, s.m_iFixDirY);
			int cx = climber.m_iX, cy = climber.m_iY, tx = turret.m_iX, ty = turret.m_iY;
			game.Tick();
			assertEquals(cx + climber.m_byLifeOffset + 1 - 2, climber.m_iX);
			assertEquals(cy + climber.m_byAmp, climber.m_iY);
			assertEquals(tx - 2, turret.m_iX);
			assertEquals(ty, turret.m_iY);

			// the flag at U 66 (row 13: mode 3, spread in Y) fires
			CLevel.m_iCurrentU = 690;
			game.m_Level.m_Enemies.removeAllElements();
			Ticks(12);
			assertTrue(((CEnemy) game.m_Level.m_Enemies.elementAt(0)).m_iY != ((CEnemy) game.m_Level.m_Enemies.elementAt(1)).m_iY);

			// the flag at U 88 (row 8: aimed shots) fires
			CLevel.m_iCurrentU = 88 * 11 - 178;
			game.m_Level.m_Enemies.removeAllElements();
			for (int i = 0; i < 40 && (Find(0, 1) == null || Find(0, 1).m_iX > 150); i++)
			{
				game.Tick();
				FreeEnemyShots();
			}
			TickToShoot();
			CEnemy aimer = Find(0, 1);
			s = EnemyShot();
			// 7 pixels a tick towards the ship's centre
			double dx = game.m_Ship.m_iShipPosX + 16 - (aimer.m_iX + 8), dy = game.m_Ship.m_iShipPosY + 9 - (aimer.m_iY + 8);
			assertEquals(dx * 7 / Math.sqrt(dx * dx + dy * dy), s.m_iFixDirX / 65536.0, 0.5);
			assertEquals(dy * 7 / Math.sqrt(dx * dx + dy * dy), s.m_iFixDirY / 65536.0, 0.5);
			assertEquals(1, game.m_byMode);
		}
	}

	@Test
	public void job09DeathRespawnsAtTheLastCheckpoint()
	{
		synchronized (game)
		{
			StartLevel();
			game.m_Ship.m_iShipPosY = 120;
			// the checkpoint at U 60 fires, then the scroll passes it
			CLevel.m_iCurrentU = 60 * 11 - 178;
			game.Tick();
			CLevel.m_iCurrentU = 60 * 11 - 1;
			game.Tick();
			game.m_Ship.m_iShipPosY = 190;
			game.Tick();
			assertEquals(2, game.m_byMode);
			Ticks(12);
			assertEquals(1, game.m_byMode);
			assertEquals(60 * 11, CLevel.m_iCurrentU);
			assertEquals(10, game.m_Ship.m_iShipPosX);
			assertEquals(88, game.m_Ship.m_iShipPosY);
			assertTrue(game.m_Level.m_Enemies.isEmpty());
			// the row 13 flag at U 66 is armed again and fires anew
			game.Tick();
			assertEquals(13, ((CEnemyEmitter) game.m_Level.m_EEmitter.elementAt(0)).m_byType);

			// an enemy shot at the ship's centre kills it too
			CShot s = game.GetFreeShot();
			s.m_byParent = 2;
			s.m_iFixX = (game.m_Ship.m_iShipPosX + 16) << 16;
			s.m_iFixY = (game.m_Ship.m_iShipPosY + 8) << 16;
			s.m_iFixDirX = s.m_iFixDirY = 0;
			game.Tick();
			assertEquals(2, game.m_byMode);
			assertEquals(-1, s.m_byParent);

			// ramming an enemy kills both
			CEnemy e = FirstEnemy();
			while (e.m_iX > 120)
				game.Tick();
			game.m_Ship.m_iShipPosX = e.m_iX - 16;
			game.m_Ship.m_iShipPosY = e.m_iY - 8;
			game.Tick();
			assertEquals(2, game.m_byMode);
			assertEquals(0, e.m_byStrength);
		}
	}

	@Test
	public void job10BossBarShrinksUntilItBurstsAndTheLevelIsWon()
	{
		synchronized (game)
		{
			CEnemy boss = ReachBoss();
			assertTrue(boss.m_iX >= 0 && boss.m_iX + 40 <= game.iDisplaySizeX);
			int[] an = Paint();
			assertEquals(40 * 50, Count(an, PURPLE, boss.m_iX, boss.m_iY + 9, 40, 50));
			assertEquals(86, Count(an, 0xFF0000, 45, 13, 88, 1));
			// the boss is no harm to the ship that rams it, nor harmed
			int x = game.m_Ship.m_iShipPosX, y = game.m_Ship.m_iShipPosY;
			game.m_Ship.m_iShipPosX = boss.m_iX;
			game.m_Ship.m_iShipPosY = boss.m_iY;
			boss.m_byShootMode = 0;
			game.Tick();
			assertEquals(1, game.m_byMode);
			assertEquals(64, boss.m_byStrength);
			game.m_Ship.m_iShipPosX = x;
			game.m_Ship.m_iShipPosY = y;
			KillBoss();
			assertEquals(0, boss.m_byStrength);
			assertEquals(0, boss.m_byMode);
			an = Paint();
			assertEquals(0, Count(an, PURPLE, 0, 0, 176, 220));
			assertTrue(Count(an, 0xFFFFFF, 0, 110, 176, 15) > 0);
			Key(ACTION);
			assertEquals(0, game.m_byMode);
		}
	}

	@Test
	public void lastJob05ExitEndsTheMIDlet()
	{
		synchronized (game)
		{
			Menu();
			Select("Exit");
		}
		assertFalse(game.m_bRunning);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof CGameMIDlet);
	}
}
