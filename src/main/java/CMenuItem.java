/*
 * Tree node for menus: each item holds a name, an action code, its parent link and a vector of
 * children added by AddMenuItem.
 */
import java.util.Vector;

public class CMenuItem {
	public CMenuItem() {
		m_itemParent = null;
		m_vMenuItems = new Vector(1,1);		
	}
	
	public void AddMenuItem(int iAction, String strName)
	{
		CMenuItem newItem = new CMenuItem();
		
		newItem.m_iAction = iAction;
		newItem.m_strName = strName;
		newItem.m_itemParent = this;
		
		m_vMenuItems.addElement(newItem);		
	}
	
	int m_iAction;
	String m_strName;
	
	CMenuItem m_itemParent;
	Vector m_vMenuItems;
}
