/*
 * Checks the row values of three table models against one SPIT_Object, its SPIT_Type and a
 * SPIT_Client: the seven columns and remark tooltip of SPIT_ObjectModel, the four columns of
 * RemoteSPITObjectTableModel and the three of SPITClientTableModel. Static state is shared across
 * tests. The type goes into the global type model, the client sets a static self reference, and
 * the frame rate is changed, so tearDown closes the client and resets all three.
 */
package NordaVia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.JLabel_RightClickToolTip;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TableModelsTest
{
	private double m_FramesPerSecond;
	private SPIT_Client m_SPIT_Client;

	@BeforeEach
	void setUp()
	{
		m_FramesPerSecond = SPIT_ObjectModel.FRAMESPERSECOND;
	}
	@AfterEach
	void tearDown()
	{
		if(m_SPIT_Client != null)
			m_SPIT_Client.close();
		SPIT_Client.s_SelfReference = null;
		SPIT_Type.getSPIT_TypeModel().clear();
		SPIT_ObjectModel.FRAMESPERSECOND = m_FramesPerSecond;
	}
	/**
	 * Reads every column of one row through getValueAt in column order, so a whole row can be
	 * compared with a single List.
	 */
	private static List<Object> row(TableAndListModel<?> p_TableAndListModel, int p_Row)
	{
		List<Object> o_Values = new ArrayList<Object>();
		for(int intColumn = 0; intColumn < p_TableAndListModel.getColumnCount(); intColumn++)
			o_Values.add(p_TableAndListModel.getValueAt(p_Row, intColumn));
		return o_Values;
	}

	@Test
	void tablesShowTheColumnsOfLiveObjects()
	{
		// At 25 frames per second, a start of 61 * 25 = 1525 frames shows "00:01:01.000", a delay
		// of 25 frames shows 1 s, a duration of 75 frames shows 3 s, and a play frame of 50 shows
		// 2 s.
		SPIT_ObjectModel.FRAMESPERSECOND = 25.0;
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.setGroupName("Lights");
		o_SPIT_Type.setName("Spot");
		// The object holds only the type ID, yet its rows show "Spot" and "Lights", so the type
		// must be in the global type model before the rows are read.
		SPIT_Type.addSPIT_Type(o_SPIT_Type);
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.setName("Cue");
		o_SPIT_Object.setRemark("Remark");
		o_SPIT_Object.setSPITTypeID(o_SPIT_Type.getID());
		o_SPIT_Object.setFrameStart(61 * 25);
		o_SPIT_Object.setDelay(25);
		o_SPIT_Object.setDuration(75);
		o_SPIT_Object.setValueFactor(500000);
		o_SPIT_Object.getSPIT_ActionStatus().setPlayFrameInside(50);
		o_SPIT_Object.setPlayValue(600000);

		SPIT_ObjectModel o_SPIT_ObjectModel = new SPIT_ObjectModel();
		o_SPIT_ObjectModel.addSPIT_Object(o_SPIT_Object);
		assertEquals(List.of("00:00:02.000", "30", "00:01:01.000", "Cue", "00:00:01.000", "00:00:03.000", "Spot"), row(o_SPIT_ObjectModel, 0));
		JTable o_JTable = new JTable();
		o_SPIT_ObjectModel.finishJTable(o_JTable);
		// The cast works because the renderer of the name column yields a
		// JLabel_RightClickToolTip, whose right-click tooltip carries the object's remark.
		JLabel_RightClickToolTip o_JLabel = (JLabel_RightClickToolTip) o_JTable.prepareRenderer(
				o_JTable.getCellRenderer(0, SPIT_ObjectModel.COLUMNINDEX_OBJECTNAME), 0, SPIT_ObjectModel.COLUMNINDEX_OBJECTNAME);
		assertEquals("Remark", o_JLabel.getToolTipText_RightClick());

		RemoteSPITObjectTableModel o_RemoteSPITObjectTableModel = new RemoteSPITObjectTableModel();
		o_RemoteSPITObjectTableModel.addSPIT_Object(o_SPIT_Object);
		assertEquals(List.of("Lights", "Spot", "Cue", "30"), row(o_RemoteSPITObjectTableModel, 0));

		m_SPIT_Client = new SPIT_Client("Host");
		m_SPIT_Client.setClientProjectName("Show");
		SPITClientTableModel o_SPITClientTableModel = new SPITClientTableModel();
		o_SPITClientTableModel.addSPIT_ClientInterface(m_SPIT_Client);
		// The computer name comes from the client itself, so it is read back rather than written
		// as a fixed text.
		assertEquals(List.of(m_SPIT_Client.getClientComputerName(), "Host", "Show"), row(o_SPITClientTableModel, 0));
	}
}
