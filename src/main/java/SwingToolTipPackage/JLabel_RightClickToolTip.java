/*
 * A label that carries a second tooltip text, for a right-click, next to Swing's hover tooltip. It
 * only stores the text; PopUpToolTip reads it after a renderer has filled it.
 */
package SwingToolTipPackage;

import javax.swing.JLabel;

public class JLabel_RightClickToolTip extends JLabel
{
	//---- Members ---------------------------------------------------------------------------------
	private String m_ToolTipText_RightClick;
	
	
	//---- Methods ---------------------------------------------------------------------------------
	public JLabel_RightClickToolTip()
	{
		super();
		initMembers();
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		// null means no right-click text, which PopUpToolTip treats as nothing to show.
		m_ToolTipText_RightClick = null;
	}
	//----------------------------------------------------------------------------------------------
	public void setToolTipText_RightClick(String p_ToolTipText_RightClick)
	{
		m_ToolTipText_RightClick = p_ToolTipText_RightClick;
	}
	//----------------------------------------------------------------------------------------------
	public String getToolTipText_RightClick()
	{
		return m_ToolTipText_RightClick;
	}
}
