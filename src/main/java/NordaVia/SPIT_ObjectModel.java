/*
 * Presents a list of SPIT_Object_Interface items as a seven-column Swing table and keeps the table
 * in step with changes to those objects. Objects enter through addSPIT_Object, which rejects
 * duplicate IDs and registers the model as a property listener. Each reported change is then
 * passed to the base model's changedElement so the row refreshes. getValue turns frame counts into
 * time strings at FRAMESPERSECOND, and setValue parses edited Delay and Duration strings back into
 * frames. finishJTable wires a table to this model with a sorter, a text filter (SPITRowFilter)
 * and per-column editors and renderers, while m_SyncObject guards the list scans and changes made
 * here.
 */
package NordaVia;

import ObvaLin.SPIT_ActionStatus;

import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.JLabel_RightClickToolTip;
import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * The base TableAndListModel holds the element list and handles the table plumbing; this subclass
 * supplies the column layout, the per-cell conversion and the object listener wiring.
 */
public class SPIT_ObjectModel extends TableAndListModel<SPIT_Object_Interface> implements PropertyChangeListener
{

    // ******  SECTION: public ***********************************
    // static members

    // table columns
    public static final int COLUMNCOUNT = 7;
    /**
     * Model column positions; getColumnName, getValue, isCellEditable, setValue and finishJTable
     * all switch on these, and COLUMNCOUNT must stay equal to their number (0 through 6).
     */
    public static final int COLUMNINDEX_OBJECTPLAYTIME = 0;
    public static final int COLUMNINDEX_OBJECTPLAYVALUE = 1;
    public static final int COLUMNINDEX_OBJECTSTARTTIME = 2;
    public static final int COLUMNINDEX_OBJECTNAME = 3;
    public static final int COLUMNINDEX_OBJECTDELAY = 4;
    public static final int COLUMNINDEX_OBJECTDURATION = 5;
    public static final int COLUMNINDEX_OBJECTSPITTYPE = 6;
    /**
     * Header texts returned by getColumnName, one per COLUMNINDEX constant.
     */
    public static String COLUMN_OBJECTPLAYTIME = "Time";
    public static String COLUMN_OBJECTPLAYVALUE = "Value %";
    public static String COLUMN_OBJECTSTARTTIME = "Start";
    public static String COLUMN_OBJECTNAME = "Name";
    public static String COLUMN_OBJECTDELAY = "Delay";
    public static String COLUMN_OBJECTDURATION = "Duration";
    /**
     * The type column takes its header from SPIT_TypeDescription, so it matches the name used
     * there.
     */
    public static String COLUMN_OBJECTSPITTYPE = SPIT_TypeDescription.DEFAULTNAME;
    
    /**
     * Time base for every frame/time conversion in this model: 88200 frames is shown as two
     * seconds, and a typed time of two seconds is stored as 88200 frames.
     */
    public static double FRAMESPERSECOND = 44100.0d;
    
    
    // ******  SECTION: private **********************************
    // members
    private TableRowSorter m_TableRowSorter;
    private SPITRowFilter m_SPITRowFilter;
    /**
     * Private lock for this model's own list scans, additions, removals and cell reads, so that
     * iterating by index does not interleave with a change made through these methods.
     */
    private final Object m_SyncObject = new Object();
    
    
    
    // ******  SECTION: public ***********************************
    // constructor
    public SPIT_ObjectModel()
    {
        super(false);
        
        initMembers();
    }
    

    
    // ******  SECTION: private **********************************
    // standard methods
    private void initMembers()
    {
        m_TableRowSorter = new TableRowSorter<SPIT_ObjectModel>(this);
        
        m_SPITRowFilter = new SPITRowFilter<SPIT_ObjectModel, Integer>(this);
    }
    
    
    
    // ******  SECTION: public ***********************************
    // methods

    
    public TableRowSorter<SPIT_ObjectModel> createTableRowSorter()
    {
        // Each call builds a fresh sorter over this model, so every table that finishJTable sets
        // up gets its own sort state.
        TableRowSorter<SPIT_ObjectModel> o_TableRowSorter = new TableRowSorter<SPIT_ObjectModel>(this);
        
        // Names sort case-insensitively, so "apple" comes before "Banana"; the other columns keep
        // the sorter's default comparison.
        o_TableRowSorter.setComparator(COLUMNINDEX_OBJECTNAME, new StringComparator_Normal());
        
        return o_TableRowSorter;
    }
    
    
    public SPITRowFilter<SPIT_ObjectModel, Integer> createRowFilter()
    {
        // A new filter bound to this model; it starts with no filter text, so it includes every
        // row until setFilterString is called on it.
        SPITRowFilter<SPIT_ObjectModel, Integer> o_SPITRowFilter = new SPITRowFilter<SPIT_ObjectModel, Integer>(this);
        return o_SPITRowFilter;
    }
    
    
    public void finishJTable(JTable p_JTable)
    {
        if (p_JTable == null) return;
        
        // Without a caller-supplied filter, a new SPITRowFilter is used, which shows all rows at
        // first.
        finishJTable(p_JTable, createRowFilter());
    }
    
    
    public void finishJTable(JTable p_JTable, RowFilter p_RowFilter)
    {
        if (p_JTable == null) return;
        
        // The base class attaches this model, a new sorter and the filter to the table; the column
        // setup below assumes the column model exists after that call.
        super.finishJTable(p_JTable, createTableRowSorter(), p_RowFilter);
        
        // force an editor for Name
        TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
        // Columns are fetched by position in the column model, which lines up with the COLUMNINDEX
        // constants only while the columns are still in model order.
        TableColumn o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTNAME);
        if (o_TableColumn != null)
        {
            TableAndListModel.TableCellEditorRenderer_String  o_TableCellEditorRenderer_String = new SPITObjectTableCellRenderer();
            o_TableCellEditorRenderer_String.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
        }
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTSPITTYPE);
        if (o_TableColumn != null)
        {
            // The type column reuses the renderer/editor defined next to the type model, so type
            // names look the same in both tables.
            TableAndListModel.TableCellEditorRenderer_String  o_TableCellEditorRenderer_String =  new SPIT_TypeModel.SPITTypeTableCellRenderer();
            o_TableCellEditorRenderer_String.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
        }

        // force an editor for Delay
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTDELAY);
        if (o_TableColumn != null)
        {
            // Equal min, max and preferred widths plus setResizable(false) fix Delay at 100
            // pixels; Duration below gets the same treatment.
            o_TableColumn.setMinWidth(100);
            o_TableColumn.setMaxWidth(100);
            o_TableColumn.setPreferredWidth(100);
            o_TableColumn.setResizable(false);
            TableCellEditorRenderer_Time o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
            o_TableCellEditorRenderer_Time.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
        }
        
        
        // force an editor for Duration
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTDURATION);
        if (o_TableColumn != null)
        {
            o_TableColumn.setMinWidth(100);
            o_TableColumn.setMaxWidth(100);
            o_TableColumn.setPreferredWidth(100);
            o_TableColumn.setResizable(false);
            TableCellEditorRenderer_Time o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
            o_TableCellEditorRenderer_Time.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
        }
        
        
        // force tooltips for start time and play time
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTSTARTTIME);
        if (o_TableColumn != null)
        {
            // Start and Time are fixed at 110 pixels; they get the time editor/renderer even
            // though isCellEditable keeps them read-only, so only its rendering and tooltip setup
            // apply.
            o_TableColumn.setMinWidth(110);
            o_TableColumn.setMaxWidth(110);
            o_TableColumn.setPreferredWidth(110);
            o_TableColumn.setResizable(false);
            TableCellEditorRenderer_Time o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
            o_TableCellEditorRenderer_Time.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
        }
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTPLAYTIME);
        if (o_TableColumn != null)
        {
            o_TableColumn.setMinWidth(110);
            o_TableColumn.setMaxWidth(110);
            o_TableColumn.setPreferredWidth(110);
            o_TableColumn.setResizable(false);
            TableCellEditorRenderer_Time o_TableCellEditorRenderer_Time = new TableCellEditorRenderer_Time();
            o_TableCellEditorRenderer_Time.setToolTipText_Automatic(1);
            o_TableCellEditorRenderer_Time.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_TableCellEditorRenderer_Time);
            o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_Time);
        }
        
        
        // force an editor for Play Value
        o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_OBJECTPLAYVALUE);
        if (o_TableColumn != null)
        {
            // The Value % column is fixed at 80 pixels.
            o_TableColumn.setMinWidth(80);
            o_TableColumn.setMaxWidth(80);
            o_TableColumn.setPreferredWidth(80);
            o_TableColumn.setResizable(false);
            
            TableAndListModel.TableCellEditorRenderer_Integer o_ValueCellEditorRenderer_Integer = new TableAndListModel.TableCellEditorRenderer_Integer();
            // The integer editor is told to refuse negative input.
            o_ValueCellEditorRenderer_Integer.setAllowNegativeNumbers(false);
            o_ValueCellEditorRenderer_Integer.setToolTipText_Automatic(1);
            o_ValueCellEditorRenderer_Integer.setToolTipTextAt(false, true);
            o_TableColumn.setCellEditor(o_ValueCellEditorRenderer_Integer);
            o_TableColumn.setCellRenderer(o_ValueCellEditorRenderer_Integer);
        }
        
        
        // Sets the popup returned by PopUpToolTip.getSelfReference() as the table's component
        // popup menu, which pairs with the right-click tooltip texts set by the renderers.
        p_JTable.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
    
    
    @Override
    public void clear()
    {
        // Every object is detached from this model before the list is emptied; otherwise objects
        // no longer in the table would keep sending change events to it.
        synchronized (m_SyncObject)
        {
            for (int intObject = 0; intObject < size(); intObject++)
            {
                get(intObject).removePropertyChangeListener(this);
            }
            super.clear();
        }
    }
    
    
    
    
    public static class StringComparator_Normal implements Comparator<String>
    {
        @Override
        public int compare(String o1, String o2)
        {
            // If either side is null the pair counts as equal, so null names keep their relative
            // position instead of causing an exception.
            if ((o1 == null) || (o2 == null))
            {
                return 0;
            }
            // Case is ignored: "abc" and "ABC" compare as 0.
            return o1.compareToIgnoreCase(o2);
        }
    }
    
    /**
     * Compares strings as whole numbers after trimming, so "10" sorts after " 9", unlike a plain
     * string comparison.
     */
    public static class StringComparator_NumericInteger implements Comparator<String>
    {
        @Override
        public int compare(String o1, String o2)
        {
            if ((o1 == null) || (o2 == null))
            {
                return 0;
            }
            Integer int1;
            Integer int2;
            try
            {
                int1 = Integer.valueOf(o1.trim());
                int2 = Integer.valueOf(o2.trim());
            }
            catch (Exception e)
            {
                // If either string does not parse as an int, the pair counts as equal, so invalid
                // entries do not break the sort.
                return 0;
            }
            return int1.compareTo(int2);
        }
    }
    
    
    
    
    /**
     * Membership by ID: true only when getSPIT_Object finds an element whose getID equals p_ID; a
     * null ID gives false.
     */
    public boolean contains(String p_ID)
    {
        if (p_ID == null) return false;
        
        // else search
        SPIT_Object_Interface o_SPIT_Object_Interface = getSPIT_Object(p_ID);
        if (o_SPIT_Object_Interface == null) return false;
        
        // else
        return true;
    }
    

    public SPIT_Object_Interface getSPIT_Object(String p_ID)
    {
        synchronized (m_SyncObject)
        {
            // Linear scan under the lock returning the first element whose ID matches; null
            // entries are skipped, and the cost grows with the list size.
            for (int intObject = 0; intObject < size(); intObject++)
            {
                SPIT_Object_Interface o_SPIT_Object_Interface = get(intObject);
                if (o_SPIT_Object_Interface != null)
                {
                    // The equals call is made on the argument, so the element's getID may be null
                    // without error and then simply does not match.
                    if (p_ID.equals(o_SPIT_Object_Interface.getID()))
                    {
                        // found
                        return o_SPIT_Object_Interface;
                    }
                }
            }
            
            // not found
            return null;
        }
    }

    
    /**
     * Adds an object only when no element with the same ID exists; returns false on null, on a
     * duplicate ID, or if the base addElement refuses it.
     */
    public boolean addSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        if (p_SPIT_Object_Interface == null) return false;
        boolean boolAdded = true;

        synchronized (m_SyncObject)
        {
            // The ID check and the add run under the same lock, so two adds made through this
            // method cannot both pass the check for one ID.
            if (getSPIT_Object(p_SPIT_Object_Interface.getID()) != null)
            {
                // already in List
                boolAdded = false;
            }
            else
            {
                boolAdded = addElement(p_SPIT_Object_Interface);
            }

            if (boolAdded)
            {
                // The listener is registered only after a successful add, so a rejected duplicate
                // never reports changes to this model.
                p_SPIT_Object_Interface.addPropertyChangeListener(this);
            }
        } 
        
        // return
        return boolAdded;
    }
    
    public boolean removeSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        // Membership here uses the base contains on the element itself, not the ID-based
        // contains(String) above; an object that is not in the list gives false.
        if (p_SPIT_Object_Interface == null) return false;
        
        // else
        if (! super.contains(p_SPIT_Object_Interface))
        {
            // not in List
            return false;
        }
        
        // else exists
        synchronized (m_SyncObject)
        {
            // Removing and unregistering happen together so the model stops reacting to an object
            // once it is no longer shown.
            removeElement(p_SPIT_Object_Interface);
            p_SPIT_Object_Interface.removePropertyChangeListener(this);
        }
        
        // return
        return true;
    }

    /**
     * Adds the object through the base addSelectedElement for the given table; a null table or
     * object does nothing.
     */
    public void addSelectedSPIT_Object(JTable p_JTable, SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        if (p_JTable == null) return;
        if (p_SPIT_Object_Interface == null) return;
        
        synchronized (m_SyncObject)
        {
            // The base call runs under the same lock as the other list changes.
            super.addSelectedElement(p_JTable, p_SPIT_Object_Interface);
        }
    }


    /**
     * Counterpart of addSelectedSPIT_Object, again skipping null arguments.
     */
    public void removeSelectedSPIT_Object(JTable p_JTable, SPIT_Object_Interface p_SPIT_Object_Interface)
    {
        if (p_JTable == null) return;
        if (p_SPIT_Object_Interface == null) return;
        
        synchronized (m_SyncObject)
        {
            super.removeSelectedElement(p_JTable, p_SPIT_Object_Interface);
        }
    }
    

    /**
     * Lookup by model row index, used by SPITRowFilter.include.
     */
    public SPIT_Object_Interface getSPIT_Object(int p_Index)
    {
        // Negative indexes give null; for indexes past the end the result is whatever the base get
        // returns.
        if (p_Index < 0) return null;
        
        return super.get(p_Index);
    }
    
    
    // Standard TableModel implementation
    
    @Override
    public int getColumnCount()
    {
        // Must match the seven COLUMNINDEX constants.
        return COLUMNCOUNT;
    }
    
    @Override
    public String getColumnName(int col)
    {
        switch (col)
        {
            case COLUMNINDEX_OBJECTPLAYTIME:    return COLUMN_OBJECTPLAYTIME;   // calculated Time position in current play position
            case COLUMNINDEX_OBJECTPLAYVALUE:   return COLUMN_OBJECTPLAYVALUE;  // calculated Play Value in current play position
            case COLUMNINDEX_OBJECTSTARTTIME:   return COLUMN_OBJECTSTARTTIME;  // calculated start time from delay etc.
            case COLUMNINDEX_OBJECTNAME:        return COLUMN_OBJECTNAME;
            case COLUMNINDEX_OBJECTDELAY:       return COLUMN_OBJECTDELAY;
            case COLUMNINDEX_OBJECTDURATION:    return COLUMN_OBJECTDURATION;
            case COLUMNINDEX_OBJECTSPITTYPE:    return COLUMN_OBJECTSPITTYPE;
        }
        
        // Unknown column numbers get an empty header.
        return "";
    }
    
    /**
     * Each cell is built as a String from the object's state.
     */
    @Override
    public Object getValue(SPIT_Object_Interface p_SPIT_Object_Interface, int columnIndex)
    {
        // A null element shows as an empty cell.
        if (p_SPIT_Object_Interface == null) return "";
        
        String stringValue = "";
        synchronized (m_SyncObject)
        {
            SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
            // With no action status every column of the row is blank, including name and type.
            if (o_SPIT_ActionStatus == null) return "";

            // else
            switch(columnIndex)
            {
                case COLUMNINDEX_OBJECTPLAYTIME:        // calculated Time position in current play position
                {
                    // A negative in-play frame leaves the Time cell blank; from zero on it shows
                    // the frame position as a time at FRAMESPERSECOND.
                    if (o_SPIT_ActionStatus.getPlayFrameInside() < 0)
                    {
                        stringValue = "";
                    }
                    else
                    {
                        stringValue = SPIT_TimeTools.getTimeStringFromFrames(o_SPIT_ActionStatus.getPlayFrameInside(), FRAMESPERSECOND);   // ACTION: timebase
                    }
                    break;
                }
                    
                case COLUMNINDEX_OBJECTPLAYVALUE:       // calculated Play Value in current play position
                {
                    // Value % is blank when the play value is zero; otherwise it is playValue
                    // times (valueFactor / 1000000) divided by 10000, truncated to int, e.g.
                    // playValue 500000 with valueFactor 1000000 gives 500000 * 1.0 / 10000 = 50.
                    if (o_SPIT_ActionStatus.getPlayValue() == 0)
                    {
                        // zero value means inactive object
                        stringValue = "";
                    }
                    else
                    {
                        // positive value (value)
                        stringValue = String.valueOf(
                                (int) (
                                (o_SPIT_ActionStatus.getPlayValue()
                                * (p_SPIT_Object_Interface.getValueFactor() / 1000000.0f)) / 10000.0f));
                    }
                    break;
                }
                    

                case COLUMNINDEX_OBJECTSTARTTIME:       // calculated start time from delay etc.
                {
                    // Start is the object's start frame converted to a time string at
                    // FRAMESPERSECOND.
                    stringValue = SPIT_TimeTools.getTimeStringFromFrames(p_SPIT_Object_Interface.getFrameStart(), FRAMESPERSECOND);   // ACTION: timebase
                    break;
                }
                    
                case COLUMNINDEX_OBJECTNAME:
                {
                    stringValue = p_SPIT_Object_Interface.getName();
                    break;
                }
                    
                case COLUMNINDEX_OBJECTDELAY:
                {
                    // Delay and Duration are stored as frame counts and shown as time strings;
                    // setValue does the reverse conversion.
                    stringValue = SPIT_TimeTools.getTimeStringFromFrames(p_SPIT_Object_Interface.getDelay(), FRAMESPERSECOND);  // ACTION: timebase
                    break;
                }

                case COLUMNINDEX_OBJECTDURATION:
                {
                    stringValue = SPIT_TimeTools.getTimeStringFromFrames(p_SPIT_Object_Interface.getDuration(), FRAMESPERSECOND);  // ACTION: timebase
                    break;
                }
                    
                case COLUMNINDEX_OBJECTSPITTYPE:
                {
                    SPIT_Type_Interface o_SPIT_Type_Interface = p_SPIT_Object_Interface.getSPIT_Type();
                    // An object without a type shows an empty type cell.
                    if (o_SPIT_Type_Interface == null) return "";

                    stringValue = o_SPIT_Type_Interface.getName();
                    break;
                }
                    
            }

            // return
            return stringValue;
            
        }
    }
    
    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Only Name, Delay and Duration can be edited; the derived columns, the type and any
        // unknown column are read-only.
        switch (col)
        {
            case COLUMNINDEX_OBJECTPLAYTIME:
            case COLUMNINDEX_OBJECTPLAYVALUE:
            case COLUMNINDEX_OBJECTSTARTTIME:
            {
                return false;
            }
            case COLUMNINDEX_OBJECTNAME:
            {
                return true;
            }
            case COLUMNINDEX_OBJECTSPITTYPE:
            {
                return false;
            }
            case COLUMNINDEX_OBJECTDELAY:
            case COLUMNINDEX_OBJECTDURATION:
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Writes an edited cell back into the object; the model does not refresh the row itself here,
     * which relies on the object's change events reaching propertyChange.
     */
    @Override
    public void setValue(SPIT_Object_Interface p_SPIT_Object_Interface, Object value, int col)
    {
        if (p_SPIT_Object_Interface == null) return;
        // Only String values are accepted, as supplied by the string and time editors; anything
        // else is ignored.
        if (! (value instanceof String)) return;
        
        switch (col)
        {
            case COLUMNINDEX_OBJECTPLAYTIME:
            {
                // not changeable
                break;
            }
                
            case COLUMNINDEX_OBJECTPLAYVALUE:
            {
                // not changeable
                break;
            }
                

            case COLUMNINDEX_OBJECTSTARTTIME:
            {
                // not changeable
                break;
            }
                
            case COLUMNINDEX_OBJECTNAME:
            {
                String stringValue = (String) value;
                
                // write changed name in parameter (SPIT_Object_Interface)
                p_SPIT_Object_Interface.setName(stringValue);
                break;
            }
                
            case COLUMNINDEX_OBJECTSPITTYPE:
            {
                // not changeable
                break;
            }
                
            case COLUMNINDEX_OBJECTDELAY:
            {
                // The typed time is turned into frames at FRAMESPERSECOND before being stored, so
                // an entry meaning two seconds becomes 88200 frames.
                String stringValue = (String) value;
                // convert
                long longFrames = SPIT_TimeTools.getFramesFromTimeString(stringValue, FRAMESPERSECOND);  // ACTION: timebase value
                
                // write changed time value in parameter (SPIT_Object_Interface)
                p_SPIT_Object_Interface.setDelay(longFrames);
                break;
            }
                
            case COLUMNINDEX_OBJECTDURATION:
            {
                // Same conversion as Delay, stored through setDuration.
                String stringValue = (String) value;
                // convert
                long longFrames = SPIT_TimeTools.getFramesFromTimeString(stringValue, FRAMESPERSECOND);  // ACTION: timebase value
                
                // write changed time value in parameter (SPIT_Object_Interface)
                p_SPIT_Object_Interface.setDuration(longFrames);
                break;
            }
        }
    }
    
    
    
    //
    // PropertyChangeListener implementation
    //
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events from sources that are not SPIT_Object_Interface are ignored.
        if (evt.getSource() instanceof SPIT_Object_Interface)
        {
            SPIT_Object_Interface o_SPIT_Object_Interface = (SPIT_Object_Interface) evt.getSource();
            
            // Only "paramchanged", "confirmed" and "actionassigned" refresh the object's row
            // through changedElement; any other property name is ignored.
            if ("paramchanged".equals(evt.getPropertyName()))
            {
                super.changedElement(o_SPIT_Object_Interface);
            }
            else
            if ("confirmed".equals(evt.getPropertyName()))
            {
                super.changedElement(o_SPIT_Object_Interface);
            }
            else
            if ("actionassigned".equals(evt.getPropertyName()))
            {
                super.changedElement(o_SPIT_Object_Interface);
            }
        }
    }
    
    
    
    
    /**
     * Text filter over the model's rows: a row is shown when the object name, its type's group
     * name or its type name contains the filter text, ignoring case.
     */
    public static class SPITRowFilter<M, I> extends RowFilter<SPIT_Object_Interface, Integer>
    {
        // members
        private SPIT_ObjectModel m_SPIT_ObjectModel;
        /**
         * Holds lower-case filter text; null or empty means every row is shown.
         */
        private String m_FilterString;
        
        // constructor
        public SPITRowFilter(SPIT_ObjectModel p_SPIT_ObjectModel)
        {
            initMembers();
            
            m_SPIT_ObjectModel = p_SPIT_ObjectModel;
        }
            
        private void initMembers()
        {
            m_FilterString = null;
        }
        
        
        /**
         * Sets the filter text and makes the table re-evaluate its rows.
         */
        public void setFilterString(String p_FilterString)
        {
            // A null argument is stored as "", which include treats as show all.
            if (p_FilterString == null)
            {
                m_FilterString = "";
            }
            else
            {
                // Stored in lower case because include lower-cases each compared name, which makes
                // matching case-insensitive.
                m_FilterString = p_FilterString.toLowerCase();
            }
            
            // refresh the table so the filter is applied
            if (m_SPIT_ObjectModel != null) m_SPIT_ObjectModel.fireTableDataChanged();
        }
        
        /**
         * {@inheritDoc}
         * The entry argument should only use the getIdentifier and (optionally)
         * the getModel methods.
         */
        @Override
        public boolean include(RowFilter.Entry entry)
        {
            // A filter without a model hides every row.
            if (m_SPIT_ObjectModel == null) return false;
            
            // The entry identifier is the model row index, so the object is fetched by index and
            // the filter works on model rows whatever the current sort order.
            int intRow = (Integer) entry.getIdentifier();
            SPIT_Object_Interface o_SPIT_Object_Interface = m_SPIT_ObjectModel.getSPIT_Object(intRow);
            if (o_SPIT_Object_Interface == null) return false;
            
            // else
            if (m_FilterString == null) return true;    // show all
            // An empty filter text shows every row that still has an object.
            if (m_FilterString.length() <= 0) return true; // show all
            
            // Checks go in order: object name, then type group name, then type name; the first
            // match shows the row, e.g. filter "kick" matches an object named "Kick 01".
            if (o_SPIT_Object_Interface.getName().toLowerCase().contains(m_FilterString))
            {
                // show if Object name contains filter text
                return true;
            }
            
            // is there a group name condition?
            SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Object_Interface.getSPIT_Type();
            // If the name did not match and the object has no type, the row is hidden.
            if (o_SPIT_Type_Interface == null) return false;
            
            if (o_SPIT_Type_Interface.getGroupName().toLowerCase().contains(m_FilterString))
            {
                // show if SPIT group name contains filter text
                return true;
            }
            if (o_SPIT_Type_Interface.getName().toLowerCase().contains(m_FilterString))
            {
                // show if SPIT name contains filter text
                return true;
            }
            
            
            
            // else hide !
            return false;
            
        }
        
    }
    
    
    
    /**
     * Name-column renderer/editor that marks unconfirmed objects and shows the object's remark as
     * a tooltip.
     */
    public static class SPITObjectTableCellRenderer extends TableCellEditorRenderer_String
    {
        /**
         * Background for rows whose object is not confirmed.
         */
        public static Color s_NotConfirmedColor = new Color(255, 0, 0);
        public static Color s_FIXEDColor = new Color(0, 100, 0);
        
        public SPITObjectTableCellRenderer()
        {
            super();
        }
        
        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            // The base renderer prepares the label from the cell value first; the changes below
            // are applied on top of it.
            JLabel_RightClickToolTip o_JLabel = (JLabel_RightClickToolTip) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Only with a SPIT_ObjectModel underneath can the object for the row be read.
            if (table.getModel() instanceof SPIT_ObjectModel)
            {
                SPIT_ObjectModel o_SPITObjectTableModel = (SPIT_ObjectModel) table.getModel();
                SPIT_Object_Interface o_SPIT_Object_Interface;
                try
                {
                    // The view row is converted to a model row because sorting and filtering
                    // change the view order; using the view row directly would show another
                    // object's state.
                    int intRowModel = table.convertRowIndexToModel(row);    // view row to model row
                    o_SPIT_Object_Interface = o_SPITObjectTableModel.getElementAt(intRowModel);
                }
                catch (Exception e)
                {
                    // If the conversion or lookup throws, the label is returned with only the base
                    // formatting.
                    o_SPIT_Object_Interface = null;
                }
                if (o_SPIT_Object_Interface != null)
                {
                    // Only the unconfirmed case sets a background here; confirmed rows keep the
                    // background chosen by the base renderer.
                    if (! o_SPIT_Object_Interface.getConfirmed())
                    {
                        o_JLabel.setBackground(s_NotConfirmedColor); // Konfirmation
                    }
                    
                    // A non-empty remark becomes both the hover tooltip and the right-click
                    // tooltip text.
                    if (o_SPIT_Object_Interface.getRemark().length() > 0)
                    {
                        // show remark as tooltip
                        o_JLabel.setToolTipText(o_SPIT_Object_Interface.getRemark()); // handled via right-click
                        o_JLabel.setToolTipText_RightClick(o_SPIT_Object_Interface.getRemark());
                    }
                    else
                    {
                        // Both tooltips are cleared when there is no remark, so a remark set for
                        // one row does not stay on the label for the next row it draws.
                        o_JLabel.setToolTipText(null);
                        o_JLabel.setToolTipText_RightClick(null);
                    }
                }
            }
            // return
            return o_JLabel;
        }
    }
    
    
}
