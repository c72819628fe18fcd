/*
 * Lists client connections as table rows with three read-only text columns: computer name, client
 * name and project name. The model registers itself as property listener on each client it adds
 * and unregisters on removal or clear, so any property change of a client refreshes that client's
 * row. Add, remove, clear and both lookups synchronize on one private lock. finishJTable installs
 * the member sorter with a custom string comparator on all three columns, an optional row filter,
 * and a string editor and renderer on each column.
 */
package NordaVia;

import DorneTra.SPIT_ClientInterface;

import SwingModelPackage.TableAndListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SPITClientTableModel extends TableAndListModel<SPIT_ClientInterface> implements PropertyChangeListener
  {
  /**
   * Column indices used by getValue, getColumnName, isCellEditable and finishJTable. COLUMNCOUNT
   * must match their number, because getColumnCount reports it to the table.
   */
  public static final  int    COLUMNCOUNT                 = 3;
  public static final  int    COLUMNINDEX_CLIENTCMPUTERNAME = 0;
  public static final  int    COLUMNINDEX_CLIENTNAME       = 1;
  public static final  int    COLUMNINDEX_CLIENTPROJECTNAME  = 2;

  /**
   * Not final, so the header texts can be replaced at runtime; getColumnName reads them on each
   * call.
   */
  public static String COLUMN_CLIENTCOMPUTERNAME = "Computer";
  public static String COLUMN_CLIENTNAME       = "Client";
  public static String COLUMN_CLIENTPROJECTNAME  = "Project";

  public static boolean s_LanguageLoaded = false;

  /**
   * Created once per model and reused by every finishJTable call, which sets its comparators
   * before installing it.
   */
  private TableRowSorter m_TableRowSorter;

  /**
   * Lock shared by clear, both lookups, add and remove, so these methods never interleave with
   * each other on the element list.
   */
  private final Object m_SyncObject = new Object();

  public SPITClientTableModel()
    {
    super( false );
    initMembers();
    }

  private void initMembers()
    {
    m_TableRowSorter = new TableRowSorter<>( this );
    }

  /**
   * Delegates with a null filter, so all rows stay visible.
   */
  public void finishJTable( JTable p_JTable )
    {
    if(p_JTable==null)
      {
      return;
      }
    finishJTable( p_JTable, null );
    }

  public void finishJTable( JTable p_JTable, RowFilter p_RowFilter )
    {
    if(p_JTable==null)
      {
      return;
      }

    // The comparators are set before the sorter goes to the super class, so the first sort already
    // uses them.
    m_TableRowSorter.setComparator( COLUMNINDEX_CLIENTNAME, new SPIT_ObjectModel.StringComparator_Normal() );
    m_TableRowSorter.setComparator( COLUMNINDEX_CLIENTCMPUTERNAME, new SPIT_ObjectModel.StringComparator_Normal() );
    m_TableRowSorter.setComparator( COLUMNINDEX_CLIENTPROJECTNAME, new SPIT_ObjectModel.StringComparator_Normal() );

    super.finishJTable( p_JTable, m_TableRowSorter, p_RowFilter );

    TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
    TableColumn      o_TableColumn      = null;

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_CLIENTCMPUTERNAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_CLIENTNAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    o_TableColumn = o_TableColumnModel.getColumn( COLUMNINDEX_CLIENTPROJECTNAME );
    if(o_TableColumn!=null)
      {
      TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic( 1 );
      o_TableCellEditorRenderer_String.setToolTipTextAt( false, true );

      o_TableColumn.setCellEditor( o_TableCellEditorRenderer_String );
      o_TableColumn.setCellRenderer( o_TableCellEditorRenderer_String );
      }

    }


  /**
   * Detaches this model from every client before dropping them, so cleared clients no longer send
   * refresh events into it.
   */
  @Override
  public void clear()
    {
    synchronized (m_SyncObject)
      {
      for(int intClient = 0; intClient<size(); intClient++)
        {
        get( intClient ).removePropertyChangeListener( this );
        }
      super.clear();
      } // synchronized
    }


  /**
   * Checks for null first because the lookup calls equals on the ID.
   */
  public boolean contains( String p_ID )
    {
    if(p_ID==null)
      {
      return false;
      }
    SPIT_ClientInterface o_SPIT_ClientInterface = getSPIT_ClientInterface( p_ID );
    if(o_SPIT_ClientInterface==null)
      {
      return false;
      }
    else
      {
      return true;
      }
    }


  /**
   * Scans the list linearly under the lock and returns the first client whose getClientID equals
   * p_ID, or null if none does. p_ID must not be null.
   */
  public SPIT_ClientInterface getSPIT_ClientInterface( String p_ID )
    {
    synchronized (m_SyncObject)
      {
      for(int intClient = 0; intClient<size(); intClient++)
        {
        SPIT_ClientInterface o_SPIT_ClientInterface = get( intClient );
        if(o_SPIT_ClientInterface!=null)
          {
          if(p_ID.equals( o_SPIT_ClientInterface.getClientID() ))
            {
            return o_SPIT_ClientInterface;
            }
          }
        } // for

      return null;
      } // synchronized
    }


  /**
   * Unlike the object model, this returns false when the client was already present. In that case
   * its row is only refreshed, and the listener is not added again.
   */
  public boolean addSPIT_ClientInterface( SPIT_ClientInterface p_SPIT_ClientInterface )
    {
    if(p_SPIT_ClientInterface==null)
      {
      return false;
      }
    synchronized (m_SyncObject)
      {
      if(addElement( p_SPIT_ClientInterface )==true) // add, wenn noch nicht vorhanden
        {
        p_SPIT_ClientInterface.addPropertyChangeListener( this );
        return true;
        }
      else
        {
        changedElement( p_SPIT_ClientInterface );
        return false;
        }
      } // synchronized
    }


  /**
   * Unregisters the listener only when the removal succeeded, and returns that result.
   */
  public boolean removeSPIT_ClientInterface( SPIT_ClientInterface p_SPIT_ClientInterface )
    {
    if(p_SPIT_ClientInterface==null)
      {
      return false;
      }
    synchronized (m_SyncObject)
      {
      boolean boolRemoved = removeElement( p_SPIT_ClientInterface );
      if(boolRemoved==true)
        {
        p_SPIT_ClientInterface.removePropertyChangeListener( this );
        }
      return boolRemoved;
      } // synchronized
    }


  public void addSelectedSPIT_ClientInterface( JTable p_JTable, SPIT_ClientInterface p_SPIT_ClientInterface )
    {
    if(p_JTable==null)
      {
      return;
      }
    if(p_SPIT_ClientInterface==null)
      {
      return;
      }
    super.addSelectedElement( p_JTable, p_SPIT_ClientInterface );
    }


  public void removeSelectedSPIT_ClientInterface( JTable p_JTable, SPIT_ClientInterface p_SPIT_ClientInterface )
    {
    if(p_JTable==null)
      {
      return;
      }
    if(p_SPIT_ClientInterface==null)
      {
      return;
      }
    super.removeSelectedElement( p_JTable, p_SPIT_ClientInterface );
    }


  /**
   * A negative index gives null without taking the lock; other indexes go straight to get.
   */
  public SPIT_ClientInterface getSPIT_ClientInterface( int p_Index )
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


  public ArrayList<SPIT_ClientInterface> getArrayList()
    {
    return super.getElementArrayList_Safe();
    }


  @Override
  public int getColumnCount()
    {
    return COLUMNCOUNT;
    }

  @Override
  public String getColumnName( int col )
    {
    switch(col)
      {
      case COLUMNINDEX_CLIENTCMPUTERNAME: return COLUMN_CLIENTCOMPUTERNAME;
      case COLUMNINDEX_CLIENTNAME       : return COLUMN_CLIENTNAME;
      case COLUMNINDEX_CLIENTPROJECTNAME: return COLUMN_CLIENTPROJECTNAME;
      default:
        {
        return "";
        }
      }
    }

  /**
   * Runs without the lock. Returns the client's text for the column, and an empty string for a
   * null client or an unknown column index.
   */
  @Override
  public Object getValue( SPIT_ClientInterface p_SPIT_ClientInterface, int columnIndex )
    {
    if(p_SPIT_ClientInterface==null)
      {
      return "";
      }

    String stringValue = "";

    switch(columnIndex)
      {
      case COLUMNINDEX_CLIENTCMPUTERNAME:
        {
        stringValue = p_SPIT_ClientInterface.getClientComputerName();
        break;
        }

      case COLUMNINDEX_CLIENTNAME:
        {
        stringValue = p_SPIT_ClientInterface.getName();
        break;
        }

      case COLUMNINDEX_CLIENTPROJECTNAME:
        {
        stringValue = p_SPIT_ClientInterface.getClientProjectName();
        break;
        }
      }

    return stringValue;
    }

  /**
   * Every column, unknown indexes included, is read-only.
   */
  @Override
  public boolean isCellEditable( int row, int col )
    {
    switch(col)
      {
      case COLUMNINDEX_CLIENTCMPUTERNAME:
        {
        return false;
        }

      case COLUMNINDEX_CLIENTNAME:
        {
        return false;
        }

      case COLUMNINDEX_CLIENTPROJECTNAME:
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
  public void setValue( SPIT_ClientInterface p_SPIT_ClientInterface, Object value, int col )
    {
    if(value instanceof String==false)
      {
      return;
      }
    }

  /**
   * Any property change from a client refreshes its row, whatever the property name; events from
   * other sources are ignored.
   */
  @Override
  public void propertyChange( PropertyChangeEvent evt )
    {
    if(evt.getSource() instanceof SPIT_ClientInterface)
      {
      SPIT_ClientInterface o_SPIT_ClientInterface = (SPIT_ClientInterface) evt.getSource();
      changedElement( o_SPIT_ClientInterface );
      }
    }

  }
