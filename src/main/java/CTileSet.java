import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tiles cut from one image. The tile data resource holds one byte with the tile count, then per
 * tile four bytes: x and y of its rectangle in the image, width and height.
 */
public class CTileSet
{
	Image	m_imGfx;
	int[]	m_anTileData;
	int		m_iClipX;
	int		m_iClipY;
	int		m_iClipW;
	int		m_iClipH;

	public CTileSet(Image image, String strFileName) throws IOException
	{
		m_imGfx = image;
		DataInputStream diData = new DataInputStream(getClass().getResourceAsStream(strFileName));
		m_anTileData = new int[diData.read() * 4];
		for (int i = 0; i < m_anTileData.length; i++)
			m_anTileData[i] = diData.read();
		diData.close();
	}

	public void SetClipRect(int iX, int iY, int iW, int iH)
	{
		m_iClipX = iX;
		m_iClipY = iY;
		m_iClipW = iW;
		m_iClipH = iH;
	}

	/**
	 * Draws with the top-left at iX, iY, or the centre there when bCentered. The clip set here
	 * stays on the Graphics.
	 */
	public void DrawTile(Graphics g, byte byTile, int iX, int iY, boolean bCentered)
	{
		int iIdx = byTile << 2;
		if (bCentered)
		{
			iX -= m_anTileData[iIdx + 2] >> 1;
			iY -= m_anTileData[iIdx + 3] >> 1;
		}
		g.setClip(m_iClipX, m_iClipY, m_iClipW, m_iClipH);
		g.clipRect(iX, iY, m_anTileData[iIdx + 2], m_anTileData[iIdx + 3]);
		g.drawImage(m_imGfx, iX - m_anTileData[iIdx], iY - m_anTileData[iIdx + 1], Graphics.TOP | Graphics.LEFT);
	}
}
