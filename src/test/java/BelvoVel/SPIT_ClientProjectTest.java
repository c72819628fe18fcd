/*
 * Exercises project-level exchanges between a SPIT_Client and a LoopbackServer. The cases are
 * server and client project reports and closes, transfers in both directions, removal messages,
 * playback reaching an action, and play status reaching the object table. Tests fill the static
 * SPIT_Type, SPIT_Object and SPITRemote registries, send scripted numbered messages, and then
 * check the client's replies or the registries, polling with waitUntil where results come after
 * the send returns. tearDown removes the time-code listener, restores client and registries, and
 * puts back both FRAMESPERSECOND values saved in setUp.
 */
package BelvoVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ObvaLin.SPIT_ActionPlayer;
import ObvaLin.SPIT_ActionStatus;
import ObvaLin.SPIT_Action_Interface;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;

import NordaVia.SPIT_ObjectModel;
import NordaVia.SPIT_TypeModel;

import SPITRemotePackage.SPITRemote;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SPIT_ClientProjectTest
{
	private LoopbackServer m_LoopbackServer;
	private SPIT_Client m_SPIT_Client;
	private LoopbackServer.ClientEvents m_ClientEvents;
	private SPIT_ActionPlayer.TimeCodeListener m_TimeCodeListener;
	private double m_TypeModelFramesPerSecond;
	private double m_ObjectModelFramesPerSecond;

	@BeforeEach
	void setUp() throws IOException
	{
		// Both frame rates are static and overwritten by project reports, so they are saved here
		// and restored in tearDown.
		m_TypeModelFramesPerSecond = SPIT_TypeModel.FRAMESPERSECOND;
		m_ObjectModelFramesPerSecond = SPIT_ObjectModel.FRAMESPERSECOND;
		m_LoopbackServer = new LoopbackServer();
		m_SPIT_Client = new SPIT_Client("Host");
		m_ClientEvents = new LoopbackServer.ClientEvents();
		m_SPIT_Client.addSPITClientListener(m_ClientEvents);
	}
	@AfterEach
	void tearDown()
	{
		// Only the play test sets this listener. It is removed before restore so no later test
		// receives time codes.
		SPIT_ActionPlayer.removeTimeCodeListener(m_TimeCodeListener);
		LoopbackServer.restore(m_SPIT_Client);
		m_LoopbackServer.close();
		SPIT_TypeModel.FRAMESPERSECOND = m_TypeModelFramesPerSecond;
		SPIT_ObjectModel.FRAMESPERSECOND = m_ObjectModelFramesPerSecond;
	}
	/**
	 * Takes the next non-Watchdog message and fails unless its part has the given class, so the
	 * order of the client's replies is checked strictly.
	 */
	private <T extends SPIT_Message.OPPart> T next(Class<T> p_Class) throws IOException
	{
		SPIT_Message o_SPIT_Message = m_LoopbackServer.next(LoopbackServer.WAIT);
		assertNotNull(o_SPIT_Message);
		return assertInstanceOf(p_Class, o_SPIT_Message.getOPPart());
	}
	private static SPIT_Message confirmed(SPIT_Message p_SPIT_Message)
	{
		// Marks a type or object report as confirmed, as the server would; any other message part
		// fails with a ClassCastException.
		if(p_SPIT_Message.getOPPart() instanceof SPIT_Message.ReportSPITType)
			((SPIT_Message.ReportSPITType) p_SPIT_Message.getOPPart()).setConfirmed(true);
		else
			((SPIT_Message.ReportSPITObject) p_SPIT_Message.getOPPart()).setConfirmed(true);
		return p_SPIT_Message;
	}
	private static SPIT_Type newType(String p_Name)
	{
		// setName runs before the type is registered, so it sends nothing; a later addSPIT_Type
		// sends the first report.
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.setName(p_Name);
		return o_SPIT_Type;
	}
	private static SPIT_Object newObject(String p_Name)
	{
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.setName(p_Name);
		return o_SPIT_Object;
	}

	@Test
	void serverProject_setsFramesPerSecondAndIsAnswered_closeClearsIt() throws IOException
	{
		// Set before connecting so the client's own ReportSPITProject can be checked against them.
		m_SPIT_Client.setClientProjectID("C6");
		m_SPIT_Client.setClientProjectName("Client Show");
		m_LoopbackServer.connect(m_SPIT_Client, true);

		// The client answers a server project report with RequestProjectTransfer and then its own
		// project report. That report keeps the client ID and name but carries the server's 25
		// frames per second.
		m_LoopbackServer.send(SPIT_Message.createReportSPITProject("P6", "Server Show", 25), 1);
		next(SPIT_Message.RequestProjectTransfer.class);
		SPIT_Message.ReportSPITProject o_ReportSPITProject = next(SPIT_Message.ReportSPITProject.class);
		assertEquals("C6", o_ReportSPITProject.getProjectID());
		assertEquals("Client Show", o_ReportSPITProject.getProjectName());
		assertEquals(25, o_ReportSPITProject.getFramesPerSecond());
		assertEquals(25.0, SPIT_TypeModel.FRAMESPERSECOND);
		assertEquals(25.0, SPIT_ObjectModel.FRAMESPERSECOND);
		assertEquals("Server Show", m_SPIT_Client.getServerProjectName());
		assertEquals(List.of("connected", "project"), m_ClientEvents.get());

		// Closing the server project fires "closed" and empties the server project name.
		m_LoopbackServer.send(SPIT_Message.createCloseSPITProject("P6"), 2);
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("closed") == 1, LoopbackServer.WAIT));
		assertEquals("", m_SPIT_Client.getServerProjectName());
	}

	@Test
	void clientProject_loadedIsReported_closedIsSentAndEmptied() throws IOException
	{
		m_LoopbackServer.connect(m_SPIT_Client, true);
		// Everything added between the load start and eventLoadedProject_Client belongs to the
		// client project, including a remote object. The first message the server then sees is the
		// project report, followed by the transfer request.
		SPIT_Client.eventLoadProjectStart_Client();
		SPIT_Type o_SPIT_Type = newType("Light");
		SPIT_Type.addSPIT_Type(o_SPIT_Type);
		SPIT_Object o_SPIT_Object = newObject("Cue");
		o_SPIT_Object.setSPITTypeID(o_SPIT_Type.getID());
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
		SPITRemote.getRemoteSPITObjectTableModel().addSPIT_Object(newObject("Remote"));
		SPIT_Client.eventLoadedProject_Client("P7", "Seven");

		SPIT_Message.ReportSPITProject o_ReportSPITProject = next(SPIT_Message.ReportSPITProject.class);
		assertEquals("P7", o_ReportSPITProject.getProjectID());
		assertEquals("Seven", o_ReportSPITProject.getProjectName());
		next(SPIT_Message.RequestProjectTransfer.class);

		// Closing the client project sends CloseSPITProject with its ID and empties the type,
		// object and remote registries.
		m_SPIT_Client.closeProject_Client("P7");
		assertEquals("P7", next(SPIT_Message.CloseSPITProject.class).getProjectID());
		assertEquals(0, SPIT_Type.getSPIT_TypeCount());
		assertEquals(0, SPIT_Object.getSPIT_ObjectCount());
		assertEquals(0, SPITRemote.getRemoteSPITObjectTableModel().size());
	}

	@Test
	void requestProjectTransfer_sendsStartTypesObjectsEnd() throws IOException
	{
		SPIT_Type o_SPIT_Type1 = newType("Light");
		SPIT_Type o_SPIT_Type2 = newType("Sound");
		SPIT_Object o_SPIT_Object1 = newObject("Cue 1");
		SPIT_Object o_SPIT_Object2 = newObject("Cue 2");
		// Types and objects are added alternately before connecting, yet the transfer sends every
		// type and then every object, each group in the order added.
		SPIT_Type.addSPIT_Type(o_SPIT_Type1);
		SPIT_Object.addSPIT_Object(o_SPIT_Object1);
		SPIT_Type.addSPIT_Type(o_SPIT_Type2);
		SPIT_Object.addSPIT_Object(o_SPIT_Object2);
		m_LoopbackServer.connect(m_SPIT_Client, true);

		m_LoopbackServer.send(SPIT_Message.createRequestProjectTransfer(), 1);
		next(SPIT_Message.StartProjectTransfer.class);
		assertEquals(o_SPIT_Type1.getID(), next(SPIT_Message.ReportSPITType.class).getID());
		assertEquals(o_SPIT_Type2.getID(), next(SPIT_Message.ReportSPITType.class).getID());
		assertEquals(o_SPIT_Object1.getID(), next(SPIT_Message.ReportSPITObject.class).getID());
		assertEquals(o_SPIT_Object2.getID(), next(SPIT_Message.ReportSPITObject.class).getID());
		next(SPIT_Message.EndProjectTransfer.class);
	}

	@Test
	void serverTransfer_confirmsAndAdds_removeRemoves_unconfirmedRemoteDropped() throws IOException
	{
		SPIT_Type o_OwnType = newType("Light");
		SPIT_Object o_OwnObject = newObject("Cue");
		SPIT_Type.addSPIT_Type(o_OwnType);
		SPIT_Object.addSPIT_Object(o_OwnObject);
		// A remote object that the coming transfer never mentions; the client drops it once the
		// transfer ends.
		SPIT_Object o_StaleRemote = newObject("Gone");
		SPITRemote.getRemoteSPITObjectTableModel().addSPIT_Object(o_StaleRemote);
		// Created but never registered, so only the server's reports bring them into the client.
		SPIT_Type o_ServerType = newType("Server type");
		SPIT_Object o_ServerObject = newObject("Server object");
		m_LoopbackServer.connect(m_SPIT_Client, true);

		m_LoopbackServer.send(SPIT_Message.createStartProjectTransfer(), 1);
		// Reports numbered 2 to 5 go between the transfer's start and end, each with the confirmed
		// flag set.
		m_LoopbackServer.send(confirmed(SPIT_Message.createReportSPITType(o_OwnType)), 2);
		m_LoopbackServer.send(confirmed(SPIT_Message.createReportSPITType(o_ServerType)), 3);
		m_LoopbackServer.send(confirmed(SPIT_Message.createReportSPITObject(o_OwnObject)), 4);
		m_LoopbackServer.send(confirmed(SPIT_Message.createReportSPITObject(o_ServerObject)), 5);
		m_LoopbackServer.send(SPIT_Message.createEndProjectTransfer(), 6);
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("transferEnd") == 1, LoopbackServer.WAIT));
		// The own entries become confirmed. The server type joins the type registry while the
		// server object goes to the remote table, so one own object remains.
		assertTrue(o_OwnType.getConfirmed());
		assertTrue(o_OwnObject.getConfirmed());
		assertEquals("Server type", SPIT_Type.getSPIT_TypeModel().getSPIT_Type(o_ServerType.getID()).getName());
		assertEquals("Server object", SPITRemote.getRemoteSPITObjectTableModel().getSPIT_Object(o_ServerObject.getID()).getName());
		assertTrue(LoopbackServer.waitUntil(() -> !SPITRemote.getRemoteSPITObjectTableModel().contains(o_StaleRemote.getID()), LoopbackServer.WAIT));
		assertEquals(1, SPIT_Object.getSPIT_ObjectCount());

		// Removing the server type and object empties the remote table and leaves only the own
		// type.
		m_LoopbackServer.send(SPIT_Message.createRemoveSPITType(o_ServerType.getID()), 7);
		m_LoopbackServer.send(SPIT_Message.createRemoveSPITObject(o_ServerObject.getID()), 8);
		assertTrue(LoopbackServer.waitUntil(() -> SPITRemote.getRemoteSPITObjectTableModel().size() == 0, LoopbackServer.WAIT));
		assertNull(SPIT_Type.getSPIT_TypeModel().getSPIT_Type(o_ServerType.getID()));
		assertEquals(1, SPIT_Type.getSPIT_TypeCount());
	}

	@Test
	void play_reachesActionWithValue_mainPlayerTellsTimeCode() throws IOException
	{
		RecordingAction o_RecordingAction = new RecordingAction();
		SPIT_Object o_SPIT_Object = newObject("Cue");
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
		// The recording action and its data "data" are attached to the registered object.
		o_SPIT_Object.setSPIT_Action_Interface(o_RecordingAction, "data");
		List<String> o_TimeCodes = new CopyOnWriteArrayList<String>();
		m_TimeCodeListener = (p_FrameGlobal, p_FramesPerSecond) -> o_TimeCodes.add(p_FrameGlobal + "@" + p_FramesPerSecond);
		SPIT_ActionPlayer.addTimeCodeListener(m_TimeCodeListener);
		m_LoopbackServer.connect(m_SPIT_Client, true);

		// The project report sets 30 frames per second, and the main player start at frame 1234
		// yields the single time code "1234@30".
		m_LoopbackServer.send(SPIT_Message.createReportSPITProject("P10", "Show", 30), 1);
		m_LoopbackServer.send(SPIT_Message.createPlaySPITStart("player", "Main", SPIT_Message.PLAYERTYPE_MAIN, true, 1234), 2);
		// Value 500000 at frame 34 inside the object reaches the action as playStarted and then
		// play, each with the attached data.
		m_LoopbackServer.send(SPIT_Message.createPlaySPITObject("player", o_SPIT_Object.getID(), 34, false, 500000, SPIT_Message.VALUEFLAG_DIRECT), 3);
		m_LoopbackServer.send(SPIT_Message.createPlaySPITEnd("player"), 4);
		assertTrue(LoopbackServer.waitUntil(() -> o_TimeCodes.size() == 1, LoopbackServer.WAIT));
		assertEquals("1234@30", o_TimeCodes.get(0));
		assertEquals(List.of("playStarted Cue 500000 34 data", "play Cue 500000 34 data"), o_RecordingAction.m_Calls);
	}
	// each call as "method object value frame data"
	private static class RecordingAction implements SPIT_Action_Interface
	{
		private final List<String> m_Calls = new CopyOnWriteArrayList<String>();

		/**
		 * Reads value and frame from the status during the call, so each entry shows what the
		 * action was given at that moment.
		 */
		private void add(String p_Method, SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			m_Calls.add(p_Method + " " + p_SPIT_Object_Interface.getName() + " " + p_SPIT_ActionStatus.getPlayValue()
						+ " " + p_SPIT_ActionStatus.getPlayFrameInside() + " " + p_Data);
		}
		@Override public void playStarted(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_Data)	{add("playStarted", p_Object, p_Status, p_Data);}
		@Override public void play(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_Data)			{add("play", p_Object, p_Status, p_Data);}
		@Override public void playEnd(SPIT_Object_Interface p_Object, SPIT_ActionStatus p_Status, Object p_Data)		{add("playEnd", p_Object, p_Status, p_Data);}
		@Override public String getName()																				{return "Recording";}
	}

	@Test
	void reportPlayStatus_updatesStatusAndValueColumn() throws IOException
	{
		SPIT_Object o_SPIT_Object = newObject("Cue");
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
		List<Integer> o_UpdatedRows = new CopyOnWriteArrayList<Integer>();
		// Records the first row of each UPDATE event; the object, the only one added, is row 0.
		TableModelListener o_TableModelListener = p_Event -> {if(p_Event.getType() == TableModelEvent.UPDATE) o_UpdatedRows.add(p_Event.getFirstRow());};
		SPIT_Object.getSPIT_ObjectModel().addTableModelListener(o_TableModelListener);
		try
		{
			m_LoopbackServer.connect(m_SPIT_Client, true);
			// Value 420000 and frame 12 are set on the report before it is sent.
			SPIT_Message o_SPIT_Message = SPIT_Message.createReportPlayStatus(o_SPIT_Object);
			((SPIT_Message.ReportPlayStatus) o_SPIT_Message.getOPPart()).setValue(420000);
			((SPIT_Message.ReportPlayStatus) o_SPIT_Message.getOPPart()).setFrameInsideObject(12);
			m_LoopbackServer.send(o_SPIT_Message, 1);

			assertTrue(LoopbackServer.waitUntil(() -> o_SPIT_Object.getSPIT_ActionStatus().getPlayValue() == 420000, LoopbackServer.WAIT));
			assertEquals(12, o_SPIT_Object.getSPIT_ActionStatus().getPlayFrameInside());
			// The table shows the play value 420000 as the string "42".
			assertEquals("42", SPIT_Object.getSPIT_ObjectModel().getValueAt(0, SPIT_ObjectModel.COLUMNINDEX_OBJECTPLAYVALUE));
			assertTrue(LoopbackServer.waitUntil(() -> o_UpdatedRows.contains(0), LoopbackServer.WAIT));
		}
		finally
		{
			// Removed in finally so the listener does not stay on the static object model for
			// later tests.
			SPIT_Object.getSPIT_ObjectModel().removeTableModelListener(o_TableModelListener);
		}
	}
}
