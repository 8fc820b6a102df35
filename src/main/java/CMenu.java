/*
 * Drives a menu tree of CMenuItem nodes, where m_itemCurrent marks the highlighted entry among its
 * parent's children. The caller must set it before keys do anything. Keypressed moves the
 * highlight, enters submenus, goes back or hands an action code to the caller. Render draws the
 * parent's name as a title above the sibling list.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public class CMenu {
	GameCanvas m_Game;
	public CMenu(final GameCanvas Game) {
		m_Game = Game;
		m_itemRoot = new CMenuItem();
				
		m_itemCurrent = null;		
	}
	
	/**
	 * m_itemRoot is the top node, and its direct children form the main menu.
	 */
	CMenuItem m_itemRoot, m_itemCurrent;
	
	// iKey: 0 = up, 1 = down, 2 = select
	public int Keypressed(int iKey) {
		CMenuItem iP;
		int idx;
		
		if(m_itemCurrent== null)
			return 0;
		
		// Up and down wrap around: with three items, up from index 0 gives -1, which becomes 2.
		if(iKey == 0)
		{
			iP = m_itemCurrent.m_itemParent;
			idx = iP.m_vMenuItems.indexOf(m_itemCurrent);
			idx--;
			if(idx == -1)
				idx = iP.m_vMenuItems.size()-1;
			m_itemCurrent = (CMenuItem) iP.m_vMenuItems.elementAt(idx);					 			
		}
		if(iKey == 1)
		{
			iP = m_itemCurrent.m_itemParent;
			idx = iP.m_vMenuItems.indexOf(m_itemCurrent);
			idx++;
			if(idx == iP.m_vMenuItems.size())
				idx = 0;
			
			m_itemCurrent = (CMenuItem) iP.m_vMenuItems.elementAt(idx);			
		}
							
		if(iKey == 2)
		{
			// Action -1 means back: the highlight moves to the parent entry. Going back from the
			// main menu, whose parent is the root, exits the application.
			if(m_itemCurrent.m_iAction == -1)
			{
				m_itemCurrent = m_itemCurrent.m_itemParent;
				if(m_itemCurrent.m_itemParent == null)
					System.exit(0);
				// return to caller
				return 0;
			}
			
			// Action 1 opens a submenu by highlighting its first child, so the item needs at least
			// one child.
			if(m_itemCurrent.m_iAction == 1)
			{					
				m_itemCurrent = (CMenuItem) m_itemCurrent.m_vMenuItems.elementAt(0);
				
				// return to caller
				return 0;		
			}
							
			// return to caller
			return m_itemCurrent.m_iAction;			
		}
		
		// return to caller
		return 0;
	}
	
	public void Render(final Graphics g){			
		g.setClip(0,0,this.m_Game.iDisplaySizeX, this.m_Game.iDisplaySizeY);
		g.setColor(255,255,0);
		g.drawString( m_itemCurrent.m_itemParent.m_strName, this.m_Game.iDisplaySizeX >> 1, 50, Graphics.TOP | Graphics.HCENTER);
		g.setColor(255,255,255);
		
		CMenuItem mi;
		int y;
		
		// Entries start at y = 80 and are spaced 18 pixels apart, with a 15-pixel highlight bar.
		y = 80;
		
		Enumeration e=m_itemCurrent.m_itemParent.m_vMenuItems.elements();
 	 	while(e.hasMoreElements()) {
  	 	   	mi = (CMenuItem) e.nextElement();
  	 	  
  	 	   	if(mi == m_itemCurrent)
  	 	   	{
  	 	   	  	g.setColor(50,50,140);
  	 	   	  	g.fillRect(0, y, this.m_Game.iDisplaySizeX, 15);
  	 	   	  	g.setColor(0,0,0);
  	 	   	  	g.drawString(mi.m_strName, this.m_Game.iDisplaySizeX >> 1, y, Graphics.TOP | Graphics.HCENTER);
  	 	   	}	  	 	  
  	 	   	else
  	 	   	{
  	 	   		g.setColor(255,255,255);
  	 	   		g.drawString(mi.m_strName, this.m_Game.iDisplaySizeX >> 1, y, Graphics.TOP | Graphics.HCENTER);	
  	 	   	}
  	 	   	y += 18;
  	    }		  	    
	}
}
