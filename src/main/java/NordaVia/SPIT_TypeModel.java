/*
 * Keeps a list of SPIT_Type_Interface items, also indexed by ID, and shows them as a four-column
 * Swing table (group, name, delay, duration) and as list entries. Adding, removing and clearing
 * run under one lock that keeps the list and the ID map in step. These calls also attach or detach
 * this model as a property listener, so 'paramchanged' and 'confirmed' events from an item mark it
 * changed. finishJTable wires a JTable with a sorter, the shared text filter, time comparators and
 * renderers that color rows by confirmed and fixed state. Delay and duration are stored as frame
 * counts and shown and edited as time strings at a fixed 44100 frames per second.
 */
package NordaVia;

import DorneTra.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

import SwingTextPackage.TextComparator;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * The element type is SPIT_Type_Interface. The model registers itself as a listener on each item
 * it adds, so edits made elsewhere reach the table.
 */
public class SPIT_TypeModel extends TableAndListModel<SPIT_Type_Interface>
                            implements PropertyChangeListener
{
  //########################################################################### Class VARS
  public  static final int        COLUMNCOUNT             = 4;

  /**
   * Column indexes used by getValue, setValue, getColumnName, isCellEditable and the sorter
   * comparators. They must stay within 0..COLUMNCOUNT-1, because setColumnName rejects anything
   * outside that range.
   */
  public  static final int        COLUMNINDEX_GROUPNAME   = 0;
  public  static final int        COLUMNINDEX_TYPENAME    = 1;
  public  static final int        COLUMNINDEX_DELAY       = 2;
  public  static final int        COLUMNINDEX_DURATION    = 3;
  
  /**
   * Header texts are static and not final, so setColumnName on any instance changes the headers of
   * every SPIT_TypeModel.
   */
  public  static String           COLUMN_TYPENAME         = "Name";
  public  static String           COLUMN_GROUPNAME        = "Group";
  public  static String           COLUMN_DELAYNAME        = "Delay";
  public  static String           COLUMN_DURATIONNAME     = "Duration";
  
  /**
   * Frame rate for every conversion between stored frame counts and displayed time strings; for
   * example, a delay of 88200 frames is 2 seconds at 44100. It is static and mutable, so changing
   * it alters display and parsing for all models at once, while stored values keep their frame
   * counts.
   */
  public  static double           FRAMESPERSECOND         = 44100.0;
  
  
  public  static boolean          s_LanguageLoaded        =false;
  
  
  //####################################################### Class INNERE KLASSE SPITRowFilter = Filter
  public static class SPITRowFilter<M,I> extends RowFilter<SPIT_Type_Interface,Integer>
  {
    //----------------------------------------------------------------------------- INNERE KLASSE VARS
    private SPIT_TypeModel  m_SPIT_TypeModel;
    /**
     * Lowercased search text. Null or empty lets through every row that maps to an item.
     */
    private String          m_FilterString;

    
    //----------------------------------------------------------------------------- INNERE KLASSE Methoden
    //########################################## inner class Methods   
    //---constructor-------------------------------------------------------------------------------------
    public SPITRowFilter(SPIT_TypeModel p_SPIT_TypeModel)
    {
      initMembers();
      m_SPIT_TypeModel = p_SPIT_TypeModel;
    }
    //---------------------------------------------------------------------------------------------- initMembers
    private void initMembers()
    {
      m_FilterString = null;
    }
     
    //---------------------------------------------------------------------------------------------- inner class
    public void setFilterString(String p_FilterString)
    {
      if (p_FilterString==null)
      {
        // A null argument becomes the empty string, which include treats as no filter at all.
        m_FilterString = "";
      }
      else
      {
        // Lowercasing once here pairs with the per-row toLowerCase in include, so matching ignores
        // case.
        m_FilterString = p_FilterString.toLowerCase();
      }

      if (m_SPIT_TypeModel!=null)
      {
        // Fires a data-changed event on the owning model, so views bound to it refresh and filter
        // again with the new text. Without it, the old filtering would stay until the data next
        // changed.
        m_SPIT_TypeModel.fireTableDataChanged();
      }
    }
    
    //---------------------------------------------------------------------------------------------- inner class    
    public boolean include(RowFilter.Entry entry)
    {
      // A filter built without a model hides every row.
      if (m_SPIT_TypeModel==null)
      {
        return false;
      }
      
      // The entry identifier is the model row index, not the view row, so it can be passed
      // straight to getSPIT_Type(int).
      int intRow = (Integer) entry.getIdentifier();

      // The lookup takes the model lock. A negative index comes back as null.
      SPIT_Type_Interface           o_SPIT_Type_Interface   = m_SPIT_TypeModel.getSPIT_Type(intRow);

      // Rows whose index no longer maps to an item are hidden.
      if (o_SPIT_Type_Interface == null)
      {
        return false;
      }

      if (m_FilterString == null)
      {
        return true;
      }

      if (m_FilterString.length() <= 0)
      {
        return true;
      }

      // Matching is a case-insensitive substring test on the group name first, then the name. For
      // example, filter 'Kick' becomes 'kick' and keeps a type named 'BassKick' whatever its
      // group.
      if (o_SPIT_Type_Interface.getGroupName().toLowerCase().contains(m_FilterString))
      {
        return true;
      }
      
      if (o_SPIT_Type_Interface.getName().toLowerCase().contains(m_FilterString))
      {
        return true;
      }

      return false;
    }
    
    //---------------------------------------------------------------------------------------------- inner class
  }
  //####################################################### Class INNERE KLASSE SPITTypeTableCellRenderer = Renderer (BACKGROUND COLOR wich Inhalt)
  public static class SPITTypeTableCellRenderer extends TableCellEditorRenderer_String
  {
    //----------------------------------------------------------------------------- INNERE KLASSE VARS
    public static Color    s_NotConfirmedColor      = new Color(255, 0, 0);        //RED
    /**
     * Used only when the item is confirmed and fixed; an unconfirmed item is red regardless of its
     * fixed flag.
     */
    public static Color    s_FIXEDColor             = new Color(0, 100, 0);        //DARK GREEN
    
    //----------------------------------------------------------------------------- INNERE KLASSE Methoden
    //---------------------------------------------------------------------------------------------- inner class
    @Override
    public Component getTableCellRendererComponent(JTable               table, 
                                                   Object               value,
                                                   boolean              isSelected, 
                                                   boolean              hasFocus, 
                                                   int                  row, 
                                                   int                  column)
    {
      JComponent                    o_JComponent;
      SPIT_TypeModel                o_SPITTypeTableModel;
      SPIT_Type_Interface           o_SPIT_Type_Interface;

      // The parent renderer supplies text and default colors. This method only overrides the
      // background when the item's state calls for it.
      o_JComponent = (JComponent) super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row, column);
      // With any other model, the cell is returned exactly as the parent rendered it.
      if (table.getModel() instanceof SPIT_TypeModel)
      {
        o_SPITTypeTableModel = (SPIT_TypeModel) table.getModel();
        try
        {
          // The row passed in is a view index. With sorting or filtering active it differs from
          // the model index, so it must be converted before looking up the item.
          int intRowModel = table.convertRowIndexToModel(row);
          o_SPIT_Type_Interface = o_SPITTypeTableModel.getElementAt(intRowModel);
        }
        catch (Exception e)
        {
          // Any failure in conversion or lookup leaves the item null, and the cell keeps the
          // parent's colors.
          o_SPIT_Type_Interface = null;
        }
        if (o_SPIT_Type_Interface != null)
        {
          // Priority: not confirmed gives red; confirmed and fixed gives dark green; confirmed and
          // not fixed keeps the background set by the parent.
          if (o_SPIT_Type_Interface.getConfirmed()==false)
          {
            o_JComponent.setBackground(s_NotConfirmedColor);
          }
          else
          {
            if (o_SPIT_Type_Interface.getFixed()==true)
            {
              o_JComponent.setBackground(s_FIXEDColor);
            }
          }
        }
      }
      return o_JComponent;
    }
    //---------------------------------------------------------------------------------------------- inner class
  }
  //####################################################### Class INNERE KLASSE SPIT_TypeLListRenderer = Renderer
  public static class SPIT_TypeLListRenderer extends  DefaultListCellRenderer
  {
    //----------------------------------------------------------------------------- INNERE KLASSE VARS
    public static Dimension s_DimensionIcon   = new Dimension(20,20);
    
    //----------------------------------------------------------------------------- INNERE KLASSE Methoden  
    //---------------------------------------------------------------------------------------------- inner class    
    public SPIT_TypeLListRenderer()
    {
      initMembers();
    }

    //---------------------------------------------------------------------------------------------- inner class    
    private void initMembers()
    {
      
    }
    
    //---------------------------------------------------------------------------------------------- inner class
    private void initComponents()
    {

    }

    //---------------------------------------------------------------------------------------------- inner class    
    @Override
    public Component getListCellRendererComponent(JList<?> list, 
                                                  Object value, 
                                                  int index, 
                                                  boolean isSelected, 
                                                  boolean cellHasFocus)
    {
      Color       o_Background;
      Color       o_Foreground;

      SPIT_Type_Interface           o_SPIT_Type;

      // Starts from the list's own colors; these are replaced only for a selected cell.
      o_Background = list.getBackground();
      o_Foreground = list.getForeground();

      if (isSelected)
      {
        // Selected colors depend on list focus: the active selection pair with focus, the inactive
        // pair without. Both are read from the current look and feel.
        if (list.hasFocus())
        {
          o_Background = UIManager.getColor("List.selectionBackground");
          o_Foreground = UIManager.getColor("List.selectionForeground");
        }
        else
        {
          o_Background = UIManager.getColor ("List.selectionInactiveBackground");
          o_Foreground = UIManager.getColor ("List.selectionInactiveForeground");
        }
      }

      //####### ICON Color Renderer
      this.setForeground(o_Foreground);
      // Colors are set on every call because this same renderer instance paints every cell and
      // would otherwise carry over the previous cell's colors.
      this.setBackground(o_Background);

      // Null values and objects that are not SPIT_Type_Interface render as an empty cell with no
      // icon.
      if (value == null)
      {
        this.setIcon(null);
        this.setText("");
      }
      else if (value instanceof SPIT_Type_Interface)
      {
        o_SPIT_Type = (SPIT_Type_Interface) value;
        this.setIcon(o_SPIT_Type.getIcon());
        this.setText(o_SPIT_Type.getName());
      }
      else
      {
        this.setIcon(null);
        this.setText("");
      }
      
      // Returns itself, so one component paints each cell in turn.
      return this;
    }
    //---------------------------------------------------------------------------------------------- inner class
  }
  
  
  //########################################################################### Instance VARS
  private HashMap<String,SPIT_Type_Interface>      m_SPIT_TypesByID;

  private TableRowSorter                          m_TableRowSorter;
  /**
   * The single filter that filter(String) updates. It is installed on every sorter from
   * createTableRowSorter, so all tables sorted that way share one search text.
   */
  private SPITRowFilter                           m_SPITRowFilter;
  
  /**
   * Lock guarding the element list and m_SPIT_TypesByID together. Java monitors are reentrant, so
   * methods holding it may call getSPIT_Type, which takes it again.
   */
  private final Object                            m_SyncObject = new Object();
  
  
  //############################################### INSTANCE VARS WITHOUT PERSISTENT VARS
  private SPIT_TypeLListRenderer                  m_SPIT_TypeListRenderer;
  
  
  //############################################################################# Instance Methods  
  //---constructor---------------------------------------------------------------------------------------
  public SPIT_TypeModel()
  {
    super(false);
    initMembers();
  }
  
  //---init instance variables---------------------------------------------------------------------------
  //================================================================================ INIT Instance vars 
  private void initMembers()
  {
    // Maps getID() to the item. addSPIT_Type, removeSPIT_Type and clear keep it in step with the
    // list, so ID lookups need no scan.
    m_SPIT_TypesByID                  = new HashMap<>();
      
    m_TableRowSorter                  = new TableRowSorter<>(this);
    m_SPITRowFilter                   = new SPITRowFilter<>(this);
    
    // One list renderer per model, handed out by getSPIT_TypeLListRenderer.
    m_SPIT_TypeListRenderer           = new SPIT_TypeLListRenderer();
  }
    
  //---------------------------------------------------------------------------------------------- createTableRowSorter
  public TableRowSorter<SPIT_TypeModel> createTableRowSorter()
  {
    TableRowSorter<SPIT_TypeModel> o_TableRowSorter;
    
      // A new sorter is built on every call, each carrying the shared filter.
      o_TableRowSorter = new TableRowSorter<>(this);
      // Name and group columns use a string comparator. Delay and duration use a time comparator
      // because their cell values are time strings, not numbers.
      o_TableRowSorter.setComparator(COLUMNINDEX_TYPENAME, new SPIT_ObjectModel.StringComparator_Normal());
      o_TableRowSorter.setComparator(COLUMNINDEX_GROUPNAME, new SPIT_ObjectModel.StringComparator_Normal());
      o_TableRowSorter.setComparator(COLUMNINDEX_DELAY, new TextComparator.StringComparator_Time());
      o_TableRowSorter.setComparator(COLUMNINDEX_DURATION, new TextComparator.StringComparator_Time());
      // Attaching the shared filter here is what lets filter(String) affect tables set up with
      // this sorter.
      o_TableRowSorter.setRowFilter(m_SPITRowFilter);
    
    return o_TableRowSorter;
  }
    
  //---------------------------------------------------------------------------------------------- createRowFilter
  public SPITRowFilter<SPIT_TypeModel, Integer> createRowFilter()
  {
    SPITRowFilter<SPIT_TypeModel, Integer>      o_SPITRowFilter;
  
      // Each call returns a new filter bound to this model. Its search text starts null, which
      // include treats as no filter, and it is independent of the shared one.
      o_SPITRowFilter = new SPITRowFilter<>(this);
    
    return o_SPITRowFilter;
  }
  
  //---------------------------------------------------------------------------------------------- finishJTable
  public void finishJTable(JTable p_JTable)
  {
    if (p_JTable == null)
    {
      return;
    }

    // The one-argument form supplies a fresh filter from createRowFilter.
    this.finishJTable(p_JTable, createRowFilter());
  }

  //---------------------------------------------------------------------------------------------- finishJTable
  public void finishJTable(JTable                p_JTable,
                             RowFilter            p_RowFilter)
  {
    if (p_JTable == null)
    {
      return;
    }

    // The parent wiring runs first, with a new sorter and the given filter. The setup below then
    // fetches columns by position in the table's column model; these positions match the
    // COLUMNINDEX constants as long as no column has been moved.
    super.finishJTable(p_JTable,createTableRowSorter(),p_RowFilter);
    
    //====================================================== TableColumns mmit SPITTypeTableCellRenderer versehen
    TableColumn                   o_TableColumn;
    TableColumnModel              o_TableColumnModel;
    
    
    //====================================================== 1.Typename
    o_TableColumnModel    = p_JTable.getColumnModel();
    // Name and group columns get the coloring renderer, which also serves as their editor.
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_TYPENAME);
    if (o_TableColumn != null)
    {
      SPITTypeTableCellRenderer     o_TableCellEditorRenderer_String;


      o_TableCellEditorRenderer_String = new SPITTypeTableCellRenderer();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic(COLUMNINDEX_TYPENAME);
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);

      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }

    //====================================================== 2.Groupname
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_GROUPNAME); 
    if (o_TableColumn != null)
    {
      SPITTypeTableCellRenderer     o_TableCellEditorRenderer_String;


      o_TableCellEditorRenderer_String = new SPITTypeTableCellRenderer();
      o_TableCellEditorRenderer_String.setToolTipText_Automatic(COLUMNINDEX_TYPENAME);
      o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);

      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
    }
    
    //====================================================== 3.Delay
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_DELAY);    
    if (o_TableColumn != null)
    {
      TableCellEditorRenderer_Time     o_TableCellEditorRenderer_Time;

      // The delay column is pinned to 100 pixels and cannot be resized; it uses the time
      // editor-renderer.
      o_TableColumn.setMinWidth(100);
      o_TableColumn.setMaxWidth(100);
      o_TableColumn.setPreferredWidth(100);
      o_TableColumn.setResizable(false);
      
      
      o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
      o_TableCellEditorRenderer_Time.setToolTipText_Automatic(COLUMNINDEX_TYPENAME);
      o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);

      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
    }    

    //====================================================== 4.Duration
    o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_DURATION);  
    if (o_TableColumn != null)
    {
      TableCellEditorRenderer_Time     o_TableCellEditorRenderer_Time;

      // The duration column gets the same fixed 100-pixel width and time editor-renderer as delay.
      o_TableColumn.setMinWidth(100);
      o_TableColumn.setMaxWidth(100);
      o_TableColumn.setPreferredWidth(100);
      o_TableColumn.setResizable(false);
      
      
      o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
      o_TableCellEditorRenderer_Time.setToolTipText_Automatic(COLUMNINDEX_TYPENAME);
      o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);

      o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
      o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
    }    
    //------------------------------------------------------ set popup menu
    p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());    
  }

  //---------------------------------------------------------------------------------------------- clear();
  @Override
  public void clear()
  {
    // Holding the lock makes clearing the map, detaching listeners and clearing the list a single
    // step for other code using the same lock.
    synchronized(m_SyncObject)
    {
      m_SPIT_TypesByID.clear();
      
      // Listeners are detached before super.clear empties the list, since this loop reads elements
      // through size() and get(). Afterwards, old items no longer send events to this model.
      for (int intType = 0; intType < size(); intType++)
      {
        get(intType).removePropertyChangeListener(this);
      }
      super.clear();
    }
  }
  
  //---------------------------------------------------------------------------------------------- getSPIT_TypeLListRenderer
  public SPIT_TypeLListRenderer getSPIT_TypeLListRenderer()
  {
    return m_SPIT_TypeListRenderer;
  }

  //---------------------------------------------------------------------------------------------- filter
  public void filter(String p_FilterString)
  {
    if (m_SPITRowFilter==null)
    {
      return;
    }
    
    // Passing null clears the filter, as setFilterString turns it into an empty string.
    m_SPITRowFilter.setFilterString(p_FilterString);
  }

  
  //============================================================================= SPIT_Type
  
  //---------------------------------------------------------------------------------------------- contains
  @Override
  public boolean contains(SPIT_Type_Interface p_SPIT_Type_Interface)
  {
    if (p_SPIT_Type_Interface == null)
    {
      return false;
    }
    
    // Membership is by ID, not identity: another object with the same getID() counts as contained.
    return contains(p_SPIT_Type_Interface.getID());
  }
  
  //---------------------------------------------------------------------------------------------- contains
  public boolean contains(String p_ID)
  {
    if (p_ID == null)
    {
      return false;
    }

    SPIT_Type_Interface         o_SPIT_Type_Interface;
    
    synchronized(m_SyncObject)
    {
      // getSPIT_Type takes the same lock again; this nesting works because the monitor is
      // reentrant.
      o_SPIT_Type_Interface = getSPIT_Type(p_ID);
    } 
    if (o_SPIT_Type_Interface==null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  //---------------------------------------------------------------------------------------------- m_SPIT_TypesByID 
  public SPIT_Type_Interface getSPIT_Type(String p_ID)
  {
    SPIT_Type_Interface         o_SPIT_Type_Interface;
    
    synchronized(m_SyncObject)
    {
      // A null ID goes to HashMap.get, which returns null unless an item with a null ID was
      // stored.
      o_SPIT_Type_Interface = m_SPIT_TypesByID.get(p_ID);
    }
    return o_SPIT_Type_Interface;
  }
  
  //---------------------------------------------------------------------------------------------- addSPIT_Type
  public boolean addSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
  {
    if (p_SPIT_Type_Interface == null)
    {
      return false;
    }
    
    boolean                     boolAdded;
    
    boolAdded = true;
    synchronized(m_SyncObject)
    {
      // Duplicates are decided by ID. If an item with this ID is present, nothing is added and the
      // method returns false.
      if (getSPIT_Type(p_SPIT_Type_Interface.getID())!=null)
      {
        boolAdded = false;
      }
      else
      {
        // The parent's result decides the outcome; a false from it is handled the same way as a
        // duplicate.
        boolAdded = super.addElement(p_SPIT_Type_Interface);
      }

      if (boolAdded==true)
      {
        // The map entry and listener are added only on success, so each stored item is listened to
        // once.
        m_SPIT_TypesByID.put(p_SPIT_Type_Interface.getID(),p_SPIT_Type_Interface);
        
        p_SPIT_Type_Interface.addPropertyChangeListener(this);
      }
      else
      {
        // On rejection, the passed object is reported to the parent as changed, even when it is a
        // different instance that only shares an ID with the stored one.
        super.changedElement(p_SPIT_Type_Interface);
      }
    }
    return boolAdded;
  }
  
  //---------------------------------------------------------------------------------------------- removeSPIT_Type
  public boolean removeSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
  {
    if (p_SPIT_Type_Interface == null)
    {
      return false;
    }

    boolean                     boolRemoved;
    
    boolRemoved = false;
    synchronized(m_SyncObject)
    {
      // Removal from the list decides the outcome. The map entry and listener are dropped only if
      // the parent actually removed the element.
      boolRemoved = super.removeElement(p_SPIT_Type_Interface);

      if (boolRemoved==true)
      {
        m_SPIT_TypesByID.remove(p_SPIT_Type_Interface.getID());
        
        p_SPIT_Type_Interface.removePropertyChangeListener(this);
      }
    }
    return boolRemoved;
  }
  
  //---------------------------------------------------------------------------------------------- addSelectedSPIT_Type
  public void addSelectedSPIT_Type(JTable                 p_JTable,
                                    SPIT_Type_Interface    p_SPIT_Type_Interface)
  {
    if (p_JTable == null)
    {
      return;
    }
    
    if (p_SPIT_Type_Interface == null)
    {
      return;
    }

    // A null table or item returns early; the selection work itself is done by the parent.
    super.addSelectedElement(p_JTable,p_SPIT_Type_Interface);
  } 

  //---------------------------------------------------------------------------------------------- removeSelectedSPIT_Type
  public void removeSelectedSPIT_Type(JTable                 p_JTable,
                                      SPIT_Type_Interface    p_SPIT_Type_Interface)
  {
    if (p_JTable == null)
    {
      return;
    }
    
    if (p_SPIT_Type_Interface == null)
    {
      return;
    }

    super.removeSelectedElement(p_JTable,p_SPIT_Type_Interface);
  }
  
  //---------------------------------------------------------------------------------------------- getSPIT_Type
  public SPIT_Type_Interface getSPIT_Type(int p_Index)
  {
    // Negative indexes return null, which the row filter treats as a hidden row. Upper bounds are
    // left to the parent's get.
    if (p_Index<0)
    {
      return null;
    }
    synchronized(m_SyncObject)
    {
      return super.get(p_Index);
    }
  }
  
  //---------------------------------------------------------------------------------------------- getSPIT_Types
  public Object[] getSPIT_Types()
  {
    return super.getElementArray();
  }

  //############################################################################# TableModel Methods
  
  //---getColumnCount()----------------------------------------------------------------------------------
  @Override
  public int getColumnCount()
  {
    // Fixed at four; getColumnName, getValue and isCellEditable handle exactly indexes 0 to 3.
    return COLUMNCOUNT;
  }
  
  //---------------------------------------------------------------------------------------------- setColumnName
  public void setColumnName(int              p_Column, 
                            String           p_ColumnName)
  {
    if (p_ColumnName==null)
    {
      return;
    }
    // Indexes outside 0..3 and null names are ignored, leaving the headers unchanged.
    if ((p_Column<0) || (p_Column>=COLUMNCOUNT))
    {
      return;
    }
    
    switch (p_Column)
    {
      case COLUMNINDEX_GROUPNAME: 
        COLUMN_GROUPNAME = p_ColumnName;
        break;
      case COLUMNINDEX_TYPENAME: 
        COLUMN_TYPENAME = p_ColumnName;
        break;
      case COLUMNINDEX_DELAY: 
        COLUMN_DELAYNAME = p_ColumnName;
        break;
      case COLUMNINDEX_DURATION: 
        COLUMN_DURATIONNAME = p_ColumnName;
        break;
    }    
  }
  
  //---getColumnName()-----------------------------------------------------------------------------------
  @Override
  public String getColumnName(int col)
  {
    switch(col)
    {
      case COLUMNINDEX_GROUPNAME: 
        return COLUMN_GROUPNAME;
      case COLUMNINDEX_TYPENAME: 
        return COLUMN_TYPENAME;
      case COLUMNINDEX_DELAY: 
        return COLUMN_DELAYNAME;
      case COLUMNINDEX_DURATION: 
        return COLUMN_DURATIONNAME;
      // Unknown indexes give an empty header.
      default: return "";
    } 
  }

  //---------------------------------------------------------------------------------------------- getValue()
  @Override
  public Object getValue(SPIT_Type_Interface p_SPIT_Type_Interface, int columnIndex)
  {
    // Starts empty, so a column outside 0..3 yields an empty string.
    String stringValue = "";
    
    if (p_SPIT_Type_Interface == null)
    {
      return "";
    }
    
    synchronized(m_SyncObject)
    {
      switch(columnIndex)
      {
        case COLUMNINDEX_GROUPNAME:
          stringValue = p_SPIT_Type_Interface.getGroupName();
          break;
        case COLUMNINDEX_TYPENAME:
          stringValue = p_SPIT_Type_Interface.getName();
          break;
        case COLUMNINDEX_DELAY:
          // Frames are formatted against FRAMESPERSECOND; for example, 22050 frames is half a
          // second at 44100.
          stringValue = SPIT_TimeTools.getTimeStringFromFrames(p_SPIT_Type_Interface.getDelay(), FRAMESPERSECOND);
          break;
        case COLUMNINDEX_DURATION:
          stringValue = SPIT_TimeTools.getTimeStringFromFrames(p_SPIT_Type_Interface.getDuration(), FRAMESPERSECOND);
          break;
      }      
    }
    return stringValue;
  }
  
  //---isCellEditable()----------------------------------------------------------------------------------
  @Override
  public boolean isCellEditable(int row, int col)
  {
    // All four data columns are editable; the row plays no part in the answer.
    switch(col)
    {
      case COLUMNINDEX_GROUPNAME:
        return true;
      case COLUMNINDEX_TYPENAME:
        return true;
      case COLUMNINDEX_DELAY:
        return true;
      case COLUMNINDEX_DURATION:
        return true;

      default: return false;
    } 
  }
  
  //---------------------------------------------------------------------------------------------- setValue()
  @Override
  public void setValue(SPIT_Type_Interface p_SPIT_Type_Interface, Object value,int col)
  {
    String        stringValue;
    long          longFrames;
    
    if (p_SPIT_Type_Interface == null)
    {
      return;
    }
    
    // Only String values are accepted; anything else returns without touching the item.
    if (value instanceof String)
    {
      // ok
    }
    else
    {
      return;
    }
    
    switch(col)
    {
      case COLUMNINDEX_GROUPNAME:
        stringValue = (String) value;
        // Name and group edits are stored as typed, without trimming or checks here.
        p_SPIT_Type_Interface.setGroupName(stringValue);
        break;
      case COLUMNINDEX_TYPENAME:
        stringValue = (String) value;
        p_SPIT_Type_Interface.setName(stringValue);
        break;
      case COLUMNINDEX_DELAY:
        stringValue   = (String) value;
        // The edited text is parsed back to frames at the same FRAMESPERSECOND used by getValue;
        // for example, a two-second entry becomes 88200 frames at 44100.
        longFrames    = SPIT_TimeTools.getFramesFromTimeString(stringValue, FRAMESPERSECOND);
        p_SPIT_Type_Interface.setDelay(longFrames);
        break;
      case COLUMNINDEX_DURATION:
        stringValue   = (String) value;
        longFrames    = SPIT_TimeTools.getFramesFromTimeString(stringValue, FRAMESPERSECOND);
        p_SPIT_Type_Interface.setDuration(longFrames);
        break;
    }
  }
  //------------------------------------------------------------------------------------ PropertyChangeListener Methods
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    SPIT_Type_Interface           o_SPIT_Type_Interface;
    
    // Events whose source is not a SPIT_Type_Interface are ignored.
    if ((evt.getSource() instanceof SPIT_Type_Interface))
    {
      o_SPIT_Type_Interface = (SPIT_Type_Interface) evt.getSource();
      
      // Only 'paramchanged' and 'confirmed' lead to changedElement; other property names change
      // nothing here. 'confirmed' matters because the table renderer colors rows by the confirmed
      // flag.
      if ("paramchanged".equals(evt.getPropertyName()))
      {
        changedElement(o_SPIT_Type_Interface);
      }
      else
      if ("confirmed".equals(evt.getPropertyName()))
      {
        changedElement(o_SPIT_Type_Interface);
      }
    }
  }
}
