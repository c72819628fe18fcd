/*
 * Backs a JTable and a JList with one element list: row i in the table and index i in the list are
 * both element i. Every mutation changes the list under m_SyncElements, then fires the matching
 * table event and list event while still holding the lock. Subclasses supply the per-column
 * getValue and setValue, and getColumnCount, which AbstractTableModel leaves abstract. The nested
 * classes render and edit text, time and integer cells, and the text renderer also prepares the
 * right-click tooltip read by PopUpToolTip.
 */
package SwingModelPackage;

import SwingToolTipPackage.JLabel_RightClickToolTip;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

public abstract class TableAndListModel<T> extends AbstractTableModel implements ListModel<T>
{
	//---- Members ---------------------------------------------------------------------------------
	private ArrayList<T> m_Elements;
	/**
	 * When false, addElement rejects an element that equals one already held.
	 */
	private boolean m_AllowDoubles;
	private final Object m_SyncElements = new Object();
	
	
	//---- Methods ---------------------------------------------------------------------------------
	public TableAndListModel(boolean p_AllowDoubles)
	{
		initMembers();
		
		m_AllowDoubles = p_AllowDoubles;
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_Elements = new ArrayList<T>();
		// Only a default; the constructor overwrites it right after.
		m_AllowDoubles = false;
	}
	//----------------------------------------------------------------------------------------------
	public abstract Object getValue(T p_Element, int p_Column);
	//----------------------------------------------------------------------------------------------
	public abstract void setValue(T p_Element, Object p_Value, int p_Column);
	//----------------------------------------------------------------------------------------------
	public void finishJTable(JTable p_JTable, TableRowSorter p_TableRowSorter, RowFilter p_RowFilter)
	{
		p_JTable.setModel(this);
		
		// a filter already set on the sorter is kept
		if((p_TableRowSorter != null) && (p_TableRowSorter.getRowFilter() == null))
			p_TableRowSorter.setRowFilter(p_RowFilter);
		
		p_JTable.setRowSorter(p_TableRowSorter);
	}
	//----------------------------------------------------------------------------------------------
	public int size()
	{
		synchronized(m_SyncElements)
		{
			return m_Elements.size();
		}
	}
	//----------------------------------------------------------------------------------------------
	public T get(int p_Index)
	{
		synchronized(m_SyncElements)
		{
			// Out-of-range indices, including any index on an empty model, give null instead of an
			// exception.
			if((p_Index < 0) || (p_Index >= m_Elements.size()))
				return null;
			return m_Elements.get(p_Index);
		}
	}
	//----------------------------------------------------------------------------------------------
	public boolean contains(T p_Element)
	{
		synchronized(m_SyncElements)
		{
			return m_Elements.contains(p_Element);
		}
	}
	//----------------------------------------------------------------------------------------------
	public void clear()
	{
		synchronized(m_SyncElements)
		{
			// The size is read before clearing so the list event can name the removed range: three
			// rows give a removal of 0 to 2. An empty model fires nothing.
			int intSize = m_Elements.size();
			if(intSize <= 0)
				return;
			
			m_Elements.clear();
			fireTableDataChanged();
			fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, 0, intSize - 1);
		}
	}
	//----------------------------------------------------------------------------------------------
	public boolean addElement(T p_Element)
	{
		synchronized(m_SyncElements)
		{
			// A rejected duplicate returns false and fires nothing.
			if((m_AllowDoubles == false) && m_Elements.contains(p_Element))
				return false;
			
			m_Elements.add(p_Element);
			// The new element is always last: after adding a fourth element the events name row 3.
			int intRow = m_Elements.size() - 1;
			fireTableRowsInserted(intRow, intRow);
			fireListDataEvent(ListDataEvent.INTERVAL_ADDED, intRow, intRow);
			return true;
		}
	}
	//----------------------------------------------------------------------------------------------
	public boolean removeElement(T p_Element)
	{
		synchronized(m_SyncElements)
		{
			// Only the first equal element is removed, which matters when doubles are allowed.
			int intRow = m_Elements.indexOf(p_Element);
			if(intRow < 0)
				return false;
			
			m_Elements.remove(intRow);
			fireTableRowsDeleted(intRow, intRow);
			fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, intRow, intRow);
			return true;
		}
	}
	//----------------------------------------------------------------------------------------------
	public void changedElement(T p_Element)
	{
		synchronized(m_SyncElements)
		{
			// An element not held is ignored; with doubles only its first row is redrawn.
			int intRow = m_Elements.indexOf(p_Element);
			if(intRow < 0)
				return;
			
			fireTableRowsUpdated(intRow, intRow);
			fireListDataEvent(ListDataEvent.CONTENTS_CHANGED, intRow, intRow);
		}
	}
	//----------------------------------------------------------------------------------------------
	public ArrayList<T> getElementArrayList_Safe()
	{
		synchronized(m_SyncElements)
		{
			// A copy, so callers can loop or remove without holding the lock and without seeing
			// later changes; the elements themselves are shared.
			return new ArrayList<T>(m_Elements);
		}
	}
	//----------------------------------------------------------------------------------------------
	public Object[] getElementArray()
	{
		synchronized(m_SyncElements)
		{
			return m_Elements.toArray();
		}
	}
	//----------------------------------------------------------------------------------------------
	public void addSelectedElement(JTable p_JTable, T p_Element)
	{
		// The model index is converted through the table's sorter. An element missing from the
		// model or hidden by the filter gives -1, and the selection is left as it is.
		int intRowView = getRowIndexInView(p_JTable, p_Element);
		if(intRowView < 0)
			return;
		p_JTable.addRowSelectionInterval(intRowView, intRowView);
	}
	//----------------------------------------------------------------------------------------------
	public void removeSelectedElement(JTable p_JTable, T p_Element)
	{
		int intRowView = getRowIndexInView(p_JTable, p_Element);
		if(intRowView < 0)
			return;
		p_JTable.removeRowSelectionInterval(intRowView, intRowView);
	}
	
	
	//---- TableModel ------------------------------------------------------------------------------
	@Override
	public int getRowCount()
	{
		return size();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public Object getValueAt(int p_Row, int p_Column)
	{
		return getValue(get(p_Row), p_Column);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setValueAt(Object p_Value, int p_Row, int p_Column)
	{
		setValue(get(p_Row), p_Value, p_Column);
	}
	
	
	//---- ListModel -------------------------------------------------------------------------------
	@Override
	public int getSize()
	{
		return size();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public T getElementAt(int p_Index)
	{
		return get(p_Index);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void addListDataListener(ListDataListener p_ListDataListener)
	{
		// List listeners share AbstractTableModel's listenerList but are keyed by
		// ListDataListener.class, so they never get table events and table listeners never get
		// list events.
		listenerList.add(ListDataListener.class, p_ListDataListener);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void removeListDataListener(ListDataListener p_ListDataListener)
	{
		listenerList.remove(ListDataListener.class, p_ListDataListener);
	}
	
	
	//---- Private Methods -------------------------------------------------------------------------
	private void fireListDataEvent(int p_Type, int p_Index0, int p_Index1)
	{
		// One event object serves every listener, and any type other than INTERVAL_ADDED or
		// INTERVAL_REMOVED goes to contentsChanged. Every caller fires while holding
		// m_SyncElements, so listeners run inside the lock.
		ListDataEvent o_ListDataEvent = new ListDataEvent(this, p_Type, p_Index0, p_Index1);
		for(ListDataListener o_ListDataListener : listenerList.getListeners(ListDataListener.class))
		{
			switch(p_Type)
			{
				case ListDataEvent.INTERVAL_ADDED:
					o_ListDataListener.intervalAdded(o_ListDataEvent);
					break;
				case ListDataEvent.INTERVAL_REMOVED:
					o_ListDataListener.intervalRemoved(o_ListDataEvent);
					break;
				default:
					o_ListDataListener.contentsChanged(o_ListDataEvent);
					break;
			}
		}
	}
	//----------------------------------------------------------------------------------------------
	private int getRowIndexInView(JTable p_JTable, T p_Element)
	{
		int intRow;
		synchronized(m_SyncElements)
		{
			// Only the lookup is locked; the conversion to the view index runs outside it.
			intRow = m_Elements.indexOf(p_Element);
		}
		if(intRow < 0)
			return -1;
		return p_JTable.convertRowIndexToView(intRow);
	}
	
	
	//---- Inner Classes ---------------------------------------------------------------------------
	public static class TableCellEditorRenderer_String extends DefaultCellEditor implements TableCellRenderer
	{
		private JLabel_RightClickToolTip m_JLabel_RightClickToolTip;
		private int m_ToolTipText_Automatic;
		private boolean m_ToolTipTextAt_Hover;
		/**
		 * The label does not show the right-click text itself; PopUpToolTip reads it back.
		 */
		private boolean m_ToolTipTextAt_RightClick;
		
		public TableCellEditorRenderer_String()
		{
			this(SwingConstants.LEADING);
		}
		
		/**
		 * Subclasses pick the alignment through this constructor; it aligns both the label and the
		 * text field.
		 */
		private TableCellEditorRenderer_String(int p_HorizontalAlignment)
		{
			super(new JTextField());
			initMembers();
			
			m_JLabel_RightClickToolTip.setHorizontalAlignment(p_HorizontalAlignment);
			((JTextField) getComponent()).setHorizontalAlignment(p_HorizontalAlignment);
		}
		
		private void initMembers()
		{
			m_JLabel_RightClickToolTip = new JLabel_RightClickToolTip();
			// Opaque so the background set for each cell is painted.
			m_JLabel_RightClickToolTip.setOpaque(true);
			m_ToolTipText_Automatic = 0;
			m_ToolTipTextAt_Hover = true;
			m_ToolTipTextAt_RightClick = false;
		}
		
		// 1 = the cell's text is its tooltip
		public void setToolTipText_Automatic(int p_Mode)
		{
			m_ToolTipText_Automatic = p_Mode;
		}
		
		public void setToolTipTextAt(boolean p_Hover, boolean p_RightClick)
		{
			m_ToolTipTextAt_Hover = p_Hover;
			m_ToolTipTextAt_RightClick = p_RightClick;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			String stringValue = (value == null) ? "" : value.toString();
			
			m_JLabel_RightClickToolTip.setFont(table.getFont());
			m_JLabel_RightClickToolTip.setText(stringValue);
			if(isSelected)
			{
				m_JLabel_RightClickToolTip.setBackground(table.getSelectionBackground());
				m_JLabel_RightClickToolTip.setForeground(table.getSelectionForeground());
			}
			else
			{
				m_JLabel_RightClickToolTip.setBackground(table.getBackground());
				m_JLabel_RightClickToolTip.setForeground(table.getForeground());
			}
			
			String stringToolTip = null;
			// An empty text gets no tooltip even in mode 1. Both tooltip slots are written on each
			// call, so text from a previously rendered cell is cleared.
			if((m_ToolTipText_Automatic == 1) && (stringValue.length() > 0))
				stringToolTip = stringValue;
			m_JLabel_RightClickToolTip.setToolTipText(m_ToolTipTextAt_Hover ? stringToolTip : null);
			m_JLabel_RightClickToolTip.setToolTipText_RightClick(m_ToolTipTextAt_RightClick ? stringToolTip : null);
			
			return m_JLabel_RightClickToolTip;
		}
	}
	//----------------------------------------------------------------------------------------------
	public static class TableCellEditorRenderer_Time extends TableCellEditorRenderer_String
	{
		public TableCellEditorRenderer_Time()
		{
			// Differs from the text renderer only by centering.
			super(SwingConstants.CENTER);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static class TableCellEditorRenderer_Integer extends TableCellEditorRenderer_String
	{
		private boolean m_AllowNegativeNumbers;
		
		public TableCellEditorRenderer_Integer()
		{
			super(SwingConstants.RIGHT);
			// Private initMembers methods do not override each other, so the base class sets its
			// own fields first and this one then sets the flag.
			initMembers();
		}
		
		private void initMembers()
		{
			m_AllowNegativeNumbers = true;
		}
		
		public void setAllowNegativeNumbers(boolean p_AllowNegativeNumbers)
		{
			m_AllowNegativeNumbers = p_AllowNegativeNumbers;
		}
		
		@Override
		public boolean stopCellEditing()
		{
			// the entry must be an integer, not negative unless allowed
			int intValue;
			try
			{
				// The editor's value is the text field's text. Blanks around it are ignored, while
				// "", "1.5" or a value past the int range such as "3000000000" fail.
				intValue = Integer.parseInt(((String) getCellEditorValue()).trim());
			}
			catch(NumberFormatException e)
			{
				// Returning false keeps the editor open so the entry can be corrected.
				return false;
			}
			if((m_AllowNegativeNumbers == false) && (intValue < 0))
				return false;
			
			return super.stopCellEditing();
		}
	}
}
