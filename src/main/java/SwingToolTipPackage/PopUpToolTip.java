/*
 * One shared popup that shows the right-click tooltip text of a table cell in a single label. show
 * finds the cell under the given point and has the table prepare that cell's renderer, so a
 * JLabel_RightClickToolTip receives the text before it is read. getSelfReference creates the
 * instance on first use.
 */
package SwingToolTipPackage;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class PopUpToolTip extends JPopupMenu
{
	//---- Static ----------------------------------------------------------------------------------
	private static PopUpToolTip s_PopUpToolTip = null;
	private static final Object s_SyncPopUpToolTip = new Object();
	
	
	//---- Members ---------------------------------------------------------------------------------
	private JLabel m_JLabel;
	
	
	//---- Methods ---------------------------------------------------------------------------------
	private PopUpToolTip()
	{
		super();
		initMembers();
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_JLabel = new JLabel();
		add(m_JLabel);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void show(Component p_Invoker, int p_X, int p_Y)
	{
		String stringText = null;
		
		if(p_Invoker instanceof JTable)
		{
			// right-click text of the cell under the mouse
			JTable o_JTable = (JTable) p_Invoker;
			Point o_Point = new Point(p_X, p_Y);
			int intRow = o_JTable.rowAtPoint(o_Point);
			int intColumn = o_JTable.columnAtPoint(o_Point);
			if((intRow >= 0) && (intColumn >= 0))
			{
				// prepareRenderer runs the renderer for this cell; a renderer such as
				// TableCellEditorRenderer_String writes the cell's right-click text into its
				// shared label just before it is read here.
				Component o_Component = o_JTable.prepareRenderer(o_JTable.getCellRenderer(intRow, intColumn), intRow, intColumn);
				if(o_Component instanceof JLabel_RightClickToolTip)
					stringText = ((JLabel_RightClickToolTip) o_Component).getToolTipText_RightClick();
			}
		}
		
		// Nothing appears for a non-table invoker, a point outside any cell, or a cell without
		// right-click text.
		if((stringText == null) || (stringText.length() <= 0))
			return;
		
		m_JLabel.setText(stringText);
		// Resizes the popup to fit the new text before showing it.
		pack();
		super.show(p_Invoker, p_X, p_Y);
	}
	
	
	//---- Static Methods --------------------------------------------------------------------------
	public static PopUpToolTip getSelfReference()
	{
		synchronized(s_SyncPopUpToolTip)
		{
			if(s_PopUpToolTip == null)
				s_PopUpToolTip = new PopUpToolTip();
			return s_PopUpToolTip;
		}
	}
}
