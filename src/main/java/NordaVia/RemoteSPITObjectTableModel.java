/*
 * Holds remote function objects as table rows and exposes four read-only columns: type group, type
 * name, object name and a computed play value. It also configures a JTable with a sorter, a row
 * filter, renderers and a popup menu. Each object added through addSPIT_Object gets this model as
 * its property listener, and removeSPIT_Object and clear remove it again, so "paramchanged" and
 * "confirmed" events refresh the affected row. Lookups, additions, removals and value reads
 * synchronize on one private lock object. Call finishJTable after construction to attach the model
 * to a table.
 */
package NordaVia;

import ObvaLin.SPIT_ActionStatus;

import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Tabellenmodell für Funktionsobjekte auf einem Remote System.
 */
public class RemoteSPITObjectTableModel extends TableAndListModel<SPIT_Object_Interface> implements PropertyChangeListener
  {
  /**
   * Builds a new sorter on each call. Only the object name column gets the custom string
   * comparator; the other columns keep the sorter's default ordering.
   */
  public TableRowSorter<RemoteSPITObjectTableModel> createTableRowSorter()
    {
    TableRowSorter<RemoteSPITObjectTableModel> o_TableRowSorter = new TableRowSorter<RemoteSPITObjectTableModel>( this );
    o_TableRowSorter.setComparator( COLUMNINDEX_OBJECTNAME, new SPIT_ObjectModel.StringComparator_Normal() );
    return o_TableRowSorter;
    }

  /**
   * Returns a new filter bound to this model on every call. Keep the returned instance and pass it
   * to the two-argument finishJTable if the filter string must be changed later, because the
   * one-argument overload creates a filter the caller never gets hold of.
   */
  public SPITRowFilter createRowFilter()
    {
    return new SPITRowFilter( this );
    }

  /**
   * Keeps a row when its object name, type group name or type name contains the filter string,
   * ignoring case. The filter holds the model so it can look up the row object and trigger a
   * refresh when the text changes.
   */
  public static class SPITRowFilter extends RowFilter<SPIT_Object_Interface, Integer>
    {
    private RemoteSPITObjectTableModel m_RemoteSPITObjectTableModel;
    /**
     * Stored already lowercased. Null, the initial state, and empty both let every row through.
     */
    private String                     m_FilterString;

    public SPITRowFilter( RemoteSPITObjectTableModel p_RemoteSPITObjectTableModel )
      {
      initMembers();
      m_RemoteSPITObjectTableModel = p_RemoteSPITObjectTableModel;
      }

    private void initMembers()
      {
      m_FilterString = null;
      }

    /**
     * Null is stored as empty, which turns filtering off. Other text is lowercased once here, so
     * include only has to lowercase the cell values. For example "Lamp" becomes "lamp" and then
     * matches an object named "Desk LAMP 2".
     */
    public void setFilterString( String p_FilterString )
      {
      if(p_FilterString==null)
        {
        m_FilterString = "";
        }
      else
        {
        m_FilterString = p_FilterString.toLowerCase();
        }

      // Update der Tabelle anstossen
      if(m_RemoteSPITObjectTableModel!=null)
        {
        // The data-changed event makes an attached TableRowSorter run the filter again; without it
        // the view keeps the old row set until the next model change.
        m_RemoteSPITObjectTableModel.fireTableDataChanged();
        }
      }

    /**
     * Rejects the row when no model is set or the row index yields no object. The tests then run
     * in order: object name, type group, type name. An object without a type is kept only if its
     * own name already matched.
     */
    @Override
    public boolean include( Entry p_Entry )
      {
      if(m_RemoteSPITObjectTableModel==null)
        {
        return false;
        }

      // TableRowSorter supplies the model row index as the entry identifier, so it is used against
      // the model directly, without converting it.
      int intRow = (Integer) p_Entry.getIdentifier();
      SPIT_Object_Interface o_SPIT_Object_Interface = m_RemoteSPITObjectTableModel.getSPIT_Object( intRow );
      if(o_SPIT_Object_Interface==null)
        {
        return false;
        }

      if(m_FilterString==null)
        {
        return true;
        }
      if(m_FilterString.length()<=0)
        {
        return true;
        }

      if(o_SPIT_Object_Interface.getName().toLowerCase().contains( m_FilterString ))
        {
        return true;
        }

      SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Object_Interface.getSPIT_Type();
      if(o_SPIT_Type_Interface==null)
        {
        return false;
        }

      if(o_SPIT_Type_Interface.getGroupName().toLowerCase().contains( m_FilterString ))
        {
        return true;
        }

      if(o_SPIT_Type_Interface.getName().toLowerCase().contains( m_FilterString ))
        {
        return true;
        }

      return false;
      }

    }

  /**
   * These indices fix the column order used by getValue, getColumnName, isCellEditable and
   * finishJTable. COLUMNCOUNT must stay equal to the number of indices, because getColumnCount
   * reports it to the table.
   */
  public static final  int    COLUMNCOUNT                    = 4;
  public static final  int    COLUMNINDEX_SPITTYPEGROUPNAME  = 0;
  public static final  int    COLUMNINDEX_SPITTYPENAME       = 1;
  public static final  int    COLUMNINDEX_OBJECTNAME         = 2;
  public static final  int    COLUMNINDEX_OBJECTPLAYVALUE    = 3;

  /**
   * Not final, so the header texts can be replaced at runtime; getColumnName reads them on every
   * call.
   */
  public static String        COLUMN_SPITTYPEGROUPNAME       = "Group";
  public static String        COLUMN_OBJECTNAME              = "Name";
  public static String        COLUMN_OBJECTPLAYVALUE         = "Value %";
  public static String        COLUMN_SPITTYPENAME            = SPIT_TypeDescription.DEFAULTNAME; // hier einmal Typenname

  public        static boolean s_LanguageLoaded                    = false;

  private TableRowSorter m_TableRowSorter;
  private SPITRowFilter  m_SPITRowFilter;

  /**
   * Lock shared by clear, both lookups, add, remove and getValue, so these methods never
   * interleave with each other on the element list.
   */
  private final Object m_SyncObject         = new Object();

  public RemoteSPITObjectTableModel()
    {
    super( false );
    initMembers();
    }

  private void initMembers()
    {
    m_TableRowSorter = new TableRowSorter<>( this );
    m_SPITRowFilter  = new SPITRowFilter( this );
    }

  /**
   * A null table is ignored. Otherwise the call delegates with a newly created SPITRowFilter whose
   * filter string is still null, so all rows show.
   */
  public void finishJTable( JTable p_JTable )
    {
    if(p_JTable==null)
      {
      return;
      }
    finishJTable( p_JTable, createRowFilter() );
    }

  /**
   * The super class installs the sorter and filter first; then each column gets its editor and
   * renderer. The three text columns each get their own instance of the coloring renderer.
   */
  public void finishJTable( JTable p_JTable, RowFilter p_RowFilter )
    {
    if(p_JTable==null)
      {
      return;
      }

    super.finishJTable( p_JTable, createTableRowSorter(), p_RowFilter );

    TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
    TableColumn      o_TableColumn      = null;

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_SPITTYPEGROUPNAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new RemoteSPITObjectTableCellRenderer();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_SPITTYPENAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new RemoteSPITObjectTableCellRenderer();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_OBJECTNAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new RemoteSPITObjectTableCellRenderer();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_OBJECTPLAYVALUE );
    if(o_TableColumn!=null)
      {
      // Setting equal min, max and preferred widths and turning resizing off pins the value column
      // at 80 pixels, so column resizing never shifts space into or out of it.
      o_TableColumn.setMinWidth( 80 );
      o_TableColumn.setMaxWidth( 80 );
      o_TableColumn.setPreferredWidth( 80 );
      o_TableColumn.setResizable( false );

      TableCellEditorRenderer_Integer o_TableCellEditorRenderer_Integer = new TableCellEditorRenderer_Integer();
      // The integer editor rejects negative input. Since isCellEditable returns false for every
      // column, JTable never starts editing with it, and only the renderer role is active.
      o_TableCellEditorRenderer_Integer.setAllowNegativeNumbers( false );
      o_TableCellEditorRenderer_Integer.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_Integer.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_Integer );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_Integer );
      }

    // The tooltip popup is attached to the table as a whole rather than to single columns.
    p_JTable.setComponentPopupMenu( PopUpToolTip.getSelfReference() );
    }


  /**
   * Colors a text cell by the state of its row object: red background when the object is not
   * confirmed, dark green when it is confirmed and fixed. In every other case, or when the row
   * object cannot be read, the background set by the super renderer stays.
   */
  public static class RemoteSPITObjectTableCellRenderer extends SwingModelPackage.TableAndListModel.TableCellEditorRenderer_String
    {
    /**
     * Public and mutable, so the colors can be changed for all renderers at once; each renderer
     * reads them at paint time.
     */
    public static Color s_NotConfirmedColor = new Color( 255, 0, 0 );
    public static Color s_FIXEDColor        = new Color(0,100,0);

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
      {
      JComponent o_JComponent = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

      if(table.getModel() instanceof RemoteSPITObjectTableModel)
        {
        RemoteSPITObjectTableModel o_SPITObjectTableModel = (RemoteSPITObjectTableModel) table.getModel();

        SPIT_Object_Interface o_SPIT_Object_Interface = null;

        try
          {
          // The row argument is a view index, which differs from the model index once sorting or
          // filtering is active; converting it first makes the color follow the right object. Any
          // exception here, such as an index outside the current range, leaves the object null and
          // the cell uncolored.
          int intRowModel = table.convertRowIndexToModel( row );
          o_SPIT_Object_Interface = o_SPITObjectTableModel.getElementAt( intRowModel );
          }
        catch(Exception e)
          {
          o_SPIT_Object_Interface = null;
          }

        if(o_SPIT_Object_Interface!=null)
          {
          // Unconfirmed takes precedence, so an object that is fixed but not confirmed is still
          // shown red.
          if(o_SPIT_Object_Interface.getConfirmed()==false)
            {
            o_JComponent.setBackground( s_NotConfirmedColor );
            }
          else
            {
            if(o_SPIT_Object_Interface.getFixed() == true)
              {
              o_JComponent.setBackground( s_FIXEDColor );
              }
            }
          }
        }

      return o_JComponent;
      }
    }


  /**
   * Detaches this model from every object before dropping them, so cleared objects no longer send
   * refresh events into it.
   */
  @Override
  public void clear()
    {
    synchronized (m_SyncObject)
      {
      for(int intObject = 0; intObject<size(); intObject++)
        {
        get( intObject ).removePropertyChangeListener( this );
        }
      super.clear();
      } // synchronized
    }


  /**
   * Checks for null here because getSPIT_Object(String) calls equals on the ID and so needs a
   * non-null argument.
   */
  public boolean contains( String p_ID )
    {
    if(p_ID==null)
      {
      return false;
      }
    SPIT_Object_Interface o_SPIT_Object_Interface = getSPIT_Object( p_ID );
    if(o_SPIT_Object_Interface==null)
      {
      return false;
      }
    else
      {
      return true;
      }
    }


  /**
   * Scans the list linearly under the lock and returns the first object whose getID equals p_ID,
   * or null if none does. The cost grows with the row count.
   */
  public SPIT_Object_Interface getSPIT_Object( String p_ID )
    {
    synchronized (m_SyncObject)
      {
      for(int intObject = 0; intObject<size(); intObject++)
        {
        SPIT_Object_Interface o_SPIT_Object_Interface = get( intObject );
        if(o_SPIT_Object_Interface!=null)
          {
          if(p_ID.equals( o_SPIT_Object_Interface.getID() ))
            {
            return o_SPIT_Object_Interface;
            }
          }
        } // for

      return null;
      } // synchronized
    }


  /**
   * Returns true for any non-null object, whether it was added or was already present. A new
   * object gets this model as its listener. For an object already present, addElement reports
   * false and the row is only refreshed through changedElement, so repeated calls do not register
   * the listener twice.
   */
  public boolean addSPIT_Object( SPIT_Object_Interface p_SPIT_Object_Interface )
    {
    if(p_SPIT_Object_Interface==null)
      {
      return false;
      }
    synchronized (m_SyncObject)
      {
      if(addElement( p_SPIT_Object_Interface )==true) // add, wenn noch nicht vorhanden
        {
        p_SPIT_Object_Interface.addPropertyChangeListener( this );
        }
      else
        {
        changedElement( p_SPIT_Object_Interface );
        }
      } // synchronized
    return true;
    }


  /**
   * Unregisters the listener only when the object was really removed from the list, and returns
   * that removal result.
   */
  public boolean removeSPIT_Object( SPIT_Object_Interface p_SPIT_Object_Interface )
    {
    if(p_SPIT_Object_Interface==null)
      {
      return false;
      }
    synchronized (m_SyncObject)
      {
      boolean boolRemoved = removeElement( p_SPIT_Object_Interface );
      if(boolRemoved==true)
        {
        p_SPIT_Object_Interface.removePropertyChangeListener( this );
        }
      return boolRemoved;
      } // synchronized
    }


  /**
   * A null table or null object is ignored; the selection itself is handled by the super class.
   */
  public void addSelectedSPIT_Object( JTable p_JTable, SPIT_Object_Interface p_SPIT_Object_Interface )
    {
    if(p_JTable==null)
      {
      return;
      }
    if(p_SPIT_Object_Interface==null)
      {
      return;
      }
    super.addSelectedElement( p_JTable, p_SPIT_Object_Interface );
    }


  public void removeSelectedSPIT_Object( JTable p_JTable, SPIT_Object_Interface p_SPIT_Object_Interface )
    {
    if(p_JTable==null)
      {
      return;
      }
    if(p_SPIT_Object_Interface==null)
      {
      return;
      }
    super.removeSelectedElement( p_JTable, p_SPIT_Object_Interface );
    }


  /**
   * A negative index gives null without taking the lock. Larger indexes are passed to get
   * unchanged.
   */
  public SPIT_Object_Interface getSPIT_Object( int p_Index )
    {
    if(p_Index<0)
      {
      return null;
      }

    synchronized (m_SyncObject)
      {
      return get( p_Index );
      } // synchronized
    }


  @Override
  public int getColumnCount()
    {
    return COLUMNCOUNT;
    }

  /**
   * An unknown index gets an empty header.
   */
  @Override
  public String getColumnName( int col )
    {
    switch(col)
      {
      case COLUMNINDEX_SPITTYPEGROUPNAME : return COLUMN_SPITTYPEGROUPNAME;
      case COLUMNINDEX_SPITTYPENAME      : return COLUMN_SPITTYPENAME;
      case COLUMNINDEX_OBJECTNAME        : return COLUMN_OBJECTNAME;
      case COLUMNINDEX_OBJECTPLAYVALUE   : return COLUMN_OBJECTPLAYVALUE;
      default:
        {
        return "";
        }
      }
    }

  /**
   * Every column comes back as a String, the numeric value column included. Empty text is returned
   * for a null object, a missing type on the two type columns, a missing action status, a play
   * value of zero, and any unknown column index.
   */
  @Override
  public Object getValue( SPIT_Object_Interface p_SPIT_Object_Interface, int columnIndex )
    {
    if(p_SPIT_Object_Interface==null)
      {
      return "";
      }

    String stringValue = "";

    synchronized (m_SyncObject)
      {
      SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
      SPIT_Type_Interface o_SPIT_Type_Interface = p_SPIT_Object_Interface.getSPIT_Type();

      switch (columnIndex)
        {
        case COLUMNINDEX_SPITTYPEGROUPNAME:
          {
          if(o_SPIT_Type_Interface==null)
            {
            return "";
            }
          else
            {
            stringValue = o_SPIT_Type_Interface.getGroupName();
            }
          break;
          }

        case COLUMNINDEX_SPITTYPENAME:
          {
          if(o_SPIT_Type_Interface==null)
            {
            return "";
            }
          else
            {
            stringValue = o_SPIT_Type_Interface.getName();
            }
          break;
          }

        case COLUMNINDEX_OBJECTNAME:
          {
          stringValue = p_SPIT_Object_Interface.getName();
          break;
          }

        case COLUMNINDEX_OBJECTPLAYVALUE:
          {
          if(o_SPIT_ActionStatus==null)
            {
            return "";
            }
          if(o_SPIT_ActionStatus.getPlayValue()==0)
            {
            stringValue = "";
            }
          else
            {
            // Multiplies the raw play value by the object's value factor divided by 1000000,
            // divides by 10000 in floating point, and then truncates toward zero. Example: play
            // value 250000 with factor 2000000 gives 250000 * 2.0 / 10000 = 50.
            stringValue = "" + (int) (o_SPIT_ActionStatus.getPlayValue() * (p_SPIT_Object_Interface.getValueFactor() / 1000000f) / 10000f);
            }
          break;
          }
        
        } // switch
        
      return stringValue;
      } // synchronized
    }

  /**
   * Every column, unknown indexes included, is read-only.
   */
  @Override
  public boolean isCellEditable( int row, int col )
    {
    switch(col)
      {
      case COLUMNINDEX_SPITTYPEGROUPNAME :
        {
        return false;
        }

      case COLUMNINDEX_SPITTYPENAME :
        {
        return false;
        }

      case COLUMNINDEX_OBJECTNAME :
        {
        return false;
        }

      case COLUMNINDEX_OBJECTPLAYVALUE :
        {
        return false;
        }

      default:
        {
        return false;
        }
      }
    }

  @Override
  public void setValue( SPIT_Object_Interface p_SPIT_Object_Interface, Object value, int col )
    {
    if(p_SPIT_Object_Interface==null)
      {
      return;
      }
    if(value instanceof String==false)
      {
      return;
      }
    }

  /**
   * Only "paramchanged" and "confirmed" events from SPIT objects refresh the row; these cover the
   * shown values and the confirmation color. Other property names and other event sources are
   * ignored.
   */
  @Override
  public void propertyChange( PropertyChangeEvent evt )
    {
    if(evt.getSource() instanceof SPIT_Object_Interface)
      {
      SPIT_Object_Interface o_SPIT_Object_Interface = (SPIT_Object_Interface) evt.getSource();

      if("paramchanged".equals( evt.getPropertyName()))
        {
        changedElement( o_SPIT_Object_Interface );
        }
      if("confirmed".equals( evt.getPropertyName()))
        {
        changedElement( o_SPIT_Object_Interface );
        }
      }
    }

  }
