/*
 * Tests SPIT_TypeModel, which serves SPIT_Type objects both as table rows and as list elements.
 * Adding the same instance twice is refused through either entry point. Cells show and write the
 * group, name, delay and duration. A filter narrows the rows a JTable shows, and the renderer
 * marks unconfirmed types. Each test sets the static FRAMESPERSECOND to 1000 so that one frame
 * equals one millisecond, and restores it afterwards because the field is shared across tests.
 */
package NordaVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import BelvoVel.SPIT_Type;

import java.awt.Component;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SPIT_TypeModelTest
{
	private SPIT_TypeModel m_SPIT_TypeModel;
	/**
	 * Keeps the static rate seen before the test so that tearDown can put it back.
	 */
	private double m_FramesPerSecond;
	
	
	//----------------------------------------------------------------------------------------------
	@BeforeEach
	public void setUp()
	{
		m_SPIT_TypeModel = new SPIT_TypeModel();
		m_FramesPerSecond = SPIT_TypeModel.FRAMESPERSECOND;
		// At 1000 frames per second, frame counts read directly as milliseconds: a delay of 2500
		// shows as "00:00:02.500".
		SPIT_TypeModel.FRAMESPERSECOND = 1000.0d;
	}
	//----------------------------------------------------------------------------------------------
	@AfterEach
	public void tearDown()
	{
		SPIT_TypeModel.FRAMESPERSECOND = m_FramesPerSecond;
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void heldTypeIsNotAddedTwice()
	{
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		
		assertTrue(m_SPIT_TypeModel.addSPIT_Type(o_SPIT_Type));
		// The refusal holds for the same instance through both the table method and the list
		// method, so both counts stay at 1.
		assertFalse(m_SPIT_TypeModel.addSPIT_Type(o_SPIT_Type));
		assertFalse(m_SPIT_TypeModel.addElement(o_SPIT_Type));
		assertEquals(1, m_SPIT_TypeModel.getRowCount());
		assertEquals(1, m_SPIT_TypeModel.getSize());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void cellsShowAndEditTheType()
	{
		SPIT_Type o_SPIT_Type = createType("Kick", "Drums");
		o_SPIT_Type.setDelay(2500);
		m_SPIT_TypeModel.addSPIT_Type(o_SPIT_Type);
		
		assertEquals("Drums", m_SPIT_TypeModel.getValueAt(0, SPIT_TypeModel.COLUMNINDEX_GROUPNAME));
		assertEquals("Kick", m_SPIT_TypeModel.getValueAt(0, SPIT_TypeModel.COLUMNINDEX_TYPENAME));
		assertEquals("00:00:02.500", m_SPIT_TypeModel.getValueAt(0, SPIT_TypeModel.COLUMNINDEX_DELAY));
		
		m_SPIT_TypeModel.setValueAt("Snare", 0, SPIT_TypeModel.COLUMNINDEX_TYPENAME);
		// "01:30.250" is 90.25 s, which is 90250 frames at 1000 per second.
		m_SPIT_TypeModel.setValueAt("01:30.250", 0, SPIT_TypeModel.COLUMNINDEX_DURATION);
		// An unreadable time sets the delay to 0 rather than keeping the 2500 set before.
		m_SPIT_TypeModel.setValueAt("soon", 0, SPIT_TypeModel.COLUMNINDEX_DELAY);
		
		assertEquals("Snare", o_SPIT_Type.getName());
		assertEquals(90250L, o_SPIT_Type.getDuration());
		assertEquals(0L, o_SPIT_Type.getDelay());
		
		// an unreadable time on a time of 0 changes nothing: the type stays confirmed
		o_SPIT_Type.setConfirmed(true);
		m_SPIT_TypeModel.setValueAt("soon", 0, SPIT_TypeModel.COLUMNINDEX_DELAY);
		assertTrue(o_SPIT_Type.getConfirmed());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void filterHidesRowsThatDoNotMatch()
	{
		JTable o_JTable = new JTable();
		// finishJTable must run first because it gives the table the row sorter that filter works
		// through. A plain JTable has no row sorter, and rows added afterwards still show.
		m_SPIT_TypeModel.finishJTable(o_JTable);
		m_SPIT_TypeModel.addSPIT_Type(createType("Kick", "Drums"));
		m_SPIT_TypeModel.addSPIT_Type(createType("Spot", "Lights"));
		m_SPIT_TypeModel.addSPIT_Type(createType("Strobe", "Lights"));
		
		// Matching ignores case: "LIGHT" keeps the two rows of the Lights group, "kick" keeps only
		// the Kick row, and an empty text shows all three rows.
		m_SPIT_TypeModel.filter("LIGHT");
		assertEquals(2, o_JTable.getRowSorter().getViewRowCount());
		
		m_SPIT_TypeModel.filter("kick");
		assertEquals(1, o_JTable.getRowSorter().getViewRowCount());
		// JTable.getValueAt takes a view row, so row 0 here is the single row left after
		// filtering.
		assertEquals("Kick", o_JTable.getValueAt(0, SPIT_TypeModel.COLUMNINDEX_TYPENAME));
		
		m_SPIT_TypeModel.filter("");
		assertEquals(3, o_JTable.getRowSorter().getViewRowCount());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void unconfirmedTypeRendersRed()
	{
		JTable o_JTable = new JTable();
		m_SPIT_TypeModel.finishJTable(o_JTable);
		SPIT_Type o_SPIT_Type = createType("Kick", "Drums");
		m_SPIT_TypeModel.addSPIT_Type(o_SPIT_Type);
		int intColumn = SPIT_TypeModel.COLUMNINDEX_TYPENAME;
		
		// prepareRenderer runs the renderer that the model installed, so the background reflects
		// the confirmed flag at the moment of rendering. The flag change needs no model event to
		// show on the next render.
		Component o_Component = o_JTable.prepareRenderer(o_JTable.getCellRenderer(0, intColumn), 0, intColumn);
		assertEquals(SPIT_TypeModel.SPITTypeTableCellRenderer.s_NotConfirmedColor, o_Component.getBackground());
		
		o_SPIT_Type.setConfirmed(true);
		o_Component = o_JTable.prepareRenderer(o_JTable.getCellRenderer(0, intColumn), 0, intColumn);
		assertNotEquals(SPIT_TypeModel.SPITTypeTableCellRenderer.s_NotConfirmedColor, o_Component.getBackground());
	}
	
	
	//----------------------------------------------------------------------------------------------
	private static SPIT_Type createType(String p_Name, String p_GroupName)
	{
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.setName(p_Name);
		o_SPIT_Type.setGroupName(p_GroupName);
		return o_SPIT_Type;
	}
}
