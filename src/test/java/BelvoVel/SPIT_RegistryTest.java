/*
 * Tests the static registries of SPIT types and objects as they react to server reports, to
 * setters and to the closing of a project on the server or on the client. Reports are built from
 * real message objects through reportType and reportObject, marked as confirmed, and fed into
 * parseReportSPITType or parseReportSPITObject. Known IDs update the registered instance in place.
 * Unknown types are added to the type model, and unknown objects go to the remote object table
 * model instead of the local one. The registries are static and shared across tests, so tearDown
 * empties all three models after each test, and listen records property change names to check that
 * PROP_CLOSED or PROP_PARAMCHANGED was fired.
 */
package BelvoVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;

import NordaVia.RemoteSPITObjectTableModel;
import NordaVia.SPIT_TypeModel;

import SPITRemotePackage.SPITRemote;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SPIT_RegistryTest
{
	//----------------------------------------------------------------------------------------------
	@AfterEach
	public void tearDown()
	{
		// The three models are static, so without clearing them here the types and objects of one
		// test would still be registered when the next test starts and would change its counts and
		// contains checks.
		SPIT_Type.getSPIT_TypeModel().clear();
		SPIT_Object.getSPIT_ObjectModel().clear();
		SPITRemote.getRemoteSPITObjectTableModel().clear();
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void serverReportUpdatesKnownTypeAndConfirmsIt()
	{
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		SPIT_Type.addSPIT_Type(o_SPIT_Type);
		// The count is taken after adding, so the later equality proves that the report updated
		// the existing entry and did not add a second one.
		int intCount = SPIT_Type.getSPIT_TypeCount();
		SPIT_Message.ReportSPITType o_ReportSPITType = reportType(o_SPIT_Type);
		o_ReportSPITType.setName("FromServer");
		o_ReportSPITType.setDelay(500);
		
		// The report carries the type's own ID with a changed name and delay, so parsing has to
		// find the registered instance by ID and copy the new values into it.
		assertTrue(SPIT_Type.parseReportSPITType(o_ReportSPITType, null, true));
		
		// assertSame proves the registry still holds the original instance and did not replace it
		// with one built from the report.
		assertSame(o_SPIT_Type, SPIT_Type.getSPIT_TypeModel().getSPIT_Type(o_SPIT_Type.getID()));
		assertEquals(intCount, SPIT_Type.getSPIT_TypeCount());
		assertEquals("FromServer", o_SPIT_Type.getName());
		assertEquals(500L, o_SPIT_Type.getDelay());
		assertTrue(o_SPIT_Type.getConfirmed());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void serverReportOfUnknownTypeAddsServerType()
	{
		SPIT_Type o_SPIT_Type_Server = new SPIT_Type();
		o_SPIT_Type_Server.setName("ServerType");
		
		// The server-side type is never added to the registry, so its ID is unknown and parsing
		// has to create a new entry for it.
		assertTrue(SPIT_Type.parseReportSPITType(reportType(o_SPIT_Type_Server), null, true));
		
		SPIT_Type_Interface o_SPIT_Type_Interface = SPIT_Type.getSPIT_TypeModel().getSPIT_Type(o_SPIT_Type_Server.getID());
		assertNotNull(o_SPIT_Type_Interface);
		// assertNotSame shows the registry holds a new instance built from the report, not the
		// object that the report was made from.
		assertNotSame(o_SPIT_Type_Server, o_SPIT_Type_Interface);
		assertEquals("ServerType", o_SPIT_Type_Interface.getName());
		assertTrue(o_SPIT_Type_Interface.getConfirmed());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void serverReportUpdatesKnownObjectAndConfirmsIt()
	{
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
		SPIT_Message.ReportSPITObject o_ReportSPITObject = reportObject(o_SPIT_Object);
		o_ReportSPITObject.setName("Moved");
		o_ReportSPITObject.setFrameStart(4410);
		
		// The object was registered locally first, so the report has to update that instance
		// rather than go to the remote table.
		assertTrue(SPIT_Object.parseReportSPITObject(o_ReportSPITObject, null, true));
		
		assertSame(o_SPIT_Object, SPIT_Object.getSPIT_Object(o_SPIT_Object.getID()));
		assertEquals("Moved", o_SPIT_Object.getName());
		assertEquals(4410L, o_SPIT_Object.getFrameStart());
		assertTrue(o_SPIT_Object.getConfirmed());
		// A report for a locally known object does not also put it into the remote object table.
		assertFalse(SPITRemote.getRemoteSPITObjectTableModel().contains(o_SPIT_Object.getID()));
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void serverReportOfUnknownObjectAddsRemoteObject()
	{
		SPIT_Object o_SPIT_Object_Server = new SPIT_Object();
		o_SPIT_Object_Server.setName("RemoteObject");
		
		// No local object has this ID, so the report has to be routed to the remote table model.
		assertTrue(SPIT_Object.parseReportSPITObject(reportObject(o_SPIT_Object_Server), null, true));
		
		SPIT_Object_Interface o_SPIT_Object_Interface = SPITRemote.getRemoteSPITObjectTableModel().getSPIT_Object(o_SPIT_Object_Server.getID());
		assertNotNull(o_SPIT_Object_Interface);
		assertNotSame(o_SPIT_Object_Server, o_SPIT_Object_Interface);
		assertEquals("RemoteObject", o_SPIT_Object_Interface.getName());
		assertTrue(o_SPIT_Object_Interface.getConfirmed());
		// The unknown object is kept only in the remote table; the local registry still returns
		// null for its ID.
		assertNull(SPIT_Object.getSPIT_Object(o_SPIT_Object_Server.getID()));
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void setterUnconfirmsTypeAndFiresParamChanged()
	{
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		SPIT_Type.addSPIT_Type(o_SPIT_Type);
		// Confirmed is set by hand here so that the setter below has a true value to clear.
		o_SPIT_Type.setConfirmed(true);
		ArrayList<String> o_Events = new ArrayList<String>();
		// Listening is attached after add and setConfirmed, so the list holds only the events
		// caused by setGroupName.
		o_SPIT_Type.addPropertyChangeListener(evt -> o_Events.add(evt.getPropertyName()));
		
		o_SPIT_Type.setGroupName("OtherGroup");
		
		assertFalse(o_SPIT_Type.getConfirmed());
		// The list is passed as the failure message so that a failure shows which property names
		// were actually fired.
		assertTrue(o_Events.contains(SPIT_Type_Interface.PROP_PARAMCHANGED), o_Events.toString());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void serverClosingProjectRemovesItsProjectBoundTypes()
	{
		SPIT_Type o_SPIT_Type_Client = new SPIT_Type();
		SPIT_Type.addSPIT_Type(o_SPIT_Type_Client);
		o_SPIT_Type_Client.setConfirmed(true);
		SPIT_Type o_SPIT_Type_Bound = new SPIT_Type();
		// Reported by the server and not marked project-independent, this type is expected to be
		// removed when the server closes its project.
		SPIT_Type.parseReportSPITType(reportType(o_SPIT_Type_Bound), null, true);
		SPIT_Type o_SPIT_Type_Independed = new SPIT_Type();
		// Same as the bound type but marked project-independent, so it is expected to stay after
		// the close.
		o_SPIT_Type_Independed.setServerProjectIndepended(true);
		SPIT_Type.parseReportSPITType(reportType(o_SPIT_Type_Independed), null, true);
		// Listens on the instance held by the model, because a server report registers a new
		// instance and not the one the report was made from.
		ArrayList<String> o_Events = listen(SPIT_Type.getSPIT_TypeModel().getSPIT_Type(o_SPIT_Type_Bound.getID()));
		
		// as SPIT_Client.parseCloseSPITProject
		SPIT_Object.parseCloseSPITProject_Server();
		// Objects are closed before types, matching the order given in the comment above.
		SPIT_Type.parseCloseSPITProject_Server();
		
		SPIT_TypeModel o_SPIT_TypeModel = SPIT_Type.getSPIT_TypeModel();
		assertFalse(o_SPIT_TypeModel.contains(o_SPIT_Type_Bound.getID()));
		assertTrue(o_Events.contains(SPIT_Type_Interface.PROP_CLOSED));
		assertSame(o_SPIT_Type_Client, o_SPIT_TypeModel.getSPIT_Type(o_SPIT_Type_Client.getID()));
		// The client's own type stays registered as the same instance but loses its confirmation,
		// since the server that confirmed it has closed its project.
		assertFalse(o_SPIT_Type_Client.getConfirmed());
		assertTrue(o_SPIT_TypeModel.contains(o_SPIT_Type_Independed.getID()));
		// The project-independent type stays registered but also loses its confirmation.
		assertFalse(o_SPIT_TypeModel.getSPIT_Type(o_SPIT_Type_Independed.getID()).getConfirmed());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void clientClosingProjectRemovesItsTypesAndObjects()
	{
		SPIT_Type o_SPIT_Type_Client = new SPIT_Type();
		SPIT_Type.addSPIT_Type(o_SPIT_Type_Client);
		SPIT_Object o_SPIT_Object_Client = new SPIT_Object();
		SPIT_Object.addSPIT_Object(o_SPIT_Object_Client);
		SPIT_Type o_SPIT_Type_Server = new SPIT_Type();
		// Server-reported type and object are added so the test can check what a client-side close
		// removes and what it leaves.
		SPIT_Type.parseReportSPITType(reportType(o_SPIT_Type_Server), null, true);
		SPIT_Object o_SPIT_Object_Server = new SPIT_Object();
		SPIT_Object.parseReportSPITObject(reportObject(o_SPIT_Object_Server), null, true);
		ArrayList<String> o_EventsType = listen(o_SPIT_Type_Client);
		ArrayList<String> o_EventsObject = listen(o_SPIT_Object_Client);
		
		// as SPIT_Client.eventCloseProject_Client
		SPITRemote.parseCloseSPITProject_Client();
		// The remote table, then local objects, then types are closed, in the order given in the
		// comment above.
		SPIT_Object.parseCloseSPITProject_Client();
		SPIT_Type.parseCloseSPITProject_Client();
		
		assertFalse(SPIT_Type.getSPIT_TypeModel().contains(o_SPIT_Type_Client.getID()));
		assertNull(SPIT_Object.getSPIT_Object(o_SPIT_Object_Client.getID()));
		assertTrue(o_EventsType.contains(SPIT_Type_Interface.PROP_CLOSED));
		assertTrue(o_EventsObject.contains(SPIT_Object_Interface.PROP_CLOSED));
		// The client close leaves the server's type in place while removing the client's own type.
		assertTrue(SPIT_Type.getSPIT_TypeModel().contains(o_SPIT_Type_Server.getID()));
		// The object the server reported lives in the remote table, and
		// SPITRemote.parseCloseSPITProject_Client removes it from there.
		assertFalse(SPITRemote.getRemoteSPITObjectTableModel().contains(o_SPIT_Object_Server.getID()));
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void clearUnconfirmedKeepsOnlyWhatTheServerConfirmed()
	{
		SPIT_Object o_SPIT_Object_Kept = new SPIT_Object();
		SPIT_Object o_SPIT_Object_Gone = new SPIT_Object();
		// Both objects are new and unregistered, so each report adds an entry to the remote table;
		// the test relies on the two having different IDs.
		SPIT_Object.parseReportSPITObject(reportObject(o_SPIT_Object_Kept), null, true);
		SPIT_Object.parseReportSPITObject(reportObject(o_SPIT_Object_Gone), null, true);
		RemoteSPITObjectTableModel o_RemoteSPITObjectTableModel = SPITRemote.getRemoteSPITObjectTableModel();
		ArrayList<String> o_Events = listen(o_RemoteSPITObjectTableModel.getSPIT_Object(o_SPIT_Object_Gone.getID()));
		
		// a new transfer confirms only the first one
		SPITRemote.unconfirmeAll();
		// Only the kept object is reported again after everything was unconfirmed, so it alone
		// becomes confirmed.
		SPIT_Object.parseReportSPITObject(reportObject(o_SPIT_Object_Kept), null, true);
		// Drops every remote object whose confirmation was not renewed, here only the gone one,
		// and fires PROP_CLOSED on it.
		SPITRemote.clearUnconfirmed();
		
		assertTrue(o_RemoteSPITObjectTableModel.contains(o_SPIT_Object_Kept.getID()));
		assertFalse(o_RemoteSPITObjectTableModel.contains(o_SPIT_Object_Gone.getID()));
		assertTrue(o_Events.contains(SPIT_Object_Interface.PROP_CLOSED));
	}
	
	
	//----------------------------------------------------------------------------------------------
	private static SPIT_Message.ReportSPITType reportType(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		// as the server sends it: confirmed
		SPIT_Message.ReportSPITType o_ReportSPITType = (SPIT_Message.ReportSPITType) SPIT_Message.createReportSPITType(p_SPIT_Type_Interface).getOPPart();
		// Marked confirmed because a report from the server confirms what it names; parsing copies
		// this flag into the registered entry, which the tests then check.
		o_ReportSPITType.setConfirmed(true);
		return o_ReportSPITType;
	}
	//----------------------------------------------------------------------------------------------
	private static SPIT_Message.ReportSPITObject reportObject(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		// getOPPart returns the message body, which is cast to the report type so the test can
		// change its fields before parsing it.
		SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface).getOPPart();
		o_ReportSPITObject.setConfirmed(true);
		return o_ReportSPITObject;
	}
	//----------------------------------------------------------------------------------------------
	private static ArrayList<String> listen(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		ArrayList<String> o_Events = new ArrayList<String>();
		// The list and the listener share state: each property change event appends its name, and
		// the caller keeps the list to inspect later.
		p_SPIT_Type_Interface.addPropertyChangeListener(evt -> o_Events.add(evt.getPropertyName()));
		return o_Events;
	}
	//----------------------------------------------------------------------------------------------
	private static ArrayList<String> listen(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		ArrayList<String> o_Events = new ArrayList<String>();
		p_SPIT_Object_Interface.addPropertyChangeListener(evt -> o_Events.add(evt.getPropertyName()));
		return o_Events;
	}
}
