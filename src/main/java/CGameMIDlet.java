import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the one GameCanvas and sets its loop going.
 */
public class CGameMIDlet extends MIDlet
{
	GameCanvas m_Game;

	protected void startApp()
	{
		if (m_Game == null)
		{
			m_Game = new GameCanvas(this);
			new Thread(m_Game).start();
		}
		Display.getDisplay(this).setCurrent(m_Game);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean bUnconditional)
	{
		m_Game.m_bRunning = false;
	}
}
