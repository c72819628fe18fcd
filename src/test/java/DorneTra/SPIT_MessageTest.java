/*
 * Checks that every kind of SPIT_Message survives being turned into bytes and parsed back by
 * createSPIT_Message, header included, and that foreign or unknown bytes give null. roundTrip sets
 * known header values, copies exactly the message's bytes, parses them, checks the header and
 * returns the body cast to the expected class. The test then compares each body's fields with the
 * values it was built from, often joined into one string so a failure shows them all. Type and
 * object reports are compared with their source through checkEqualsReportSPITType and
 * checkEqualsReportSPITObject.
 */
package DorneTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SPIT_MessageTest
{
	/**
	 * (1L << 40) + 3 is 1099511627779, far above the int maximum of 2147483647, so any long field
	 * that passed through only 32 bits would come back changed.
	 */
	private static final long LONGVALUE = (1L << 40) + 3;

	// bytes of the message, read back through createSPIT_Message; the header survives too
	private static <T extends SPIT_Message.OPPart> T roundTrip(SPIT_Message p_SPIT_Message, Class<T> p_Class)
	{
		// (byte) 200 is stored as -56; the check below expects getMessageNumber to give 200, so
		// the number has to be read back as an unsigned byte in the range 0 to 255.
		p_SPIT_Message.getHeader().setMessageNumber((byte) 200);
		p_SPIT_Message.getHeader().setServerID("server-id");
		p_SPIT_Message.getHeader().setClientID("client-id");
		// getMessageBytes may hold more than the message; copying getMessageBytesCount bytes gives
		// the parser exactly the message's bytes.
		byte[] o_Bytes = Arrays.copyOf(p_SPIT_Message.getMessageBytes(), p_SPIT_Message.getMessageBytesCount());
		SPIT_Message o_SPIT_Message = SPIT_Message.createSPIT_Message(o_Bytes, o_Bytes.length);
		assertNotNull(o_SPIT_Message, p_Class.getSimpleName());
		assertEquals(200, o_SPIT_Message.getMessageNumber());
		assertEquals("server-id", o_SPIT_Message.getHeader().getServerID());
		assertEquals("client-id", o_SPIT_Message.getHeader().getClientID());
		// assertInstanceOf both checks the body's class and returns it already cast, so callers
		// get the typed body directly.
		return assertInstanceOf(p_Class, o_SPIT_Message.getOPPart());
	}

	@Test
	void everyKindSurvivesItsBytes_foreignOrUnknownGivesNull()
	{
		// The Connect fields are joined with spaces into one string, so a single assertion
		// compares all six and a failure shows every value at once.
		SPIT_Message.Connect o_Connect = roundTrip(SPIT_Message.createConnect("pc", "client", "login", "secret", "127.0.0.1", 4711), SPIT_Message.Connect.class);
		assertEquals("pc client login secret 127.0.0.1 4711", o_Connect.getClientComputerName() + " " + o_Connect.getClientName() + " "
					+ o_Connect.getLoginName() + " " + o_Connect.getLoginPassword() + " " + o_Connect.getServerIP() + " " + o_Connect.getServerPort());
		// The last value is again (byte) 200, so getConfirmAfter_Int has to return it as the
		// unsigned 200.
		SPIT_Message.ConnectConfirm o_ConnectConfirm = roundTrip(SPIT_Message.createConnectConfirm("pc", "client", "login", "secret", "127.0.0.1", 4711, (byte) 200), SPIT_Message.ConnectConfirm.class);
		assertEquals("pc client login secret 127.0.0.1 4711 200", o_ConnectConfirm.getClientComputerName() + " " + o_ConnectConfirm.getClientName() + " "
					+ o_ConnectConfirm.getLoginName() + " " + o_ConnectConfirm.getLoginPassword() + " " + o_ConnectConfirm.getServerIP() + " "
					+ o_ConnectConfirm.getServerPort() + " " + o_ConnectConfirm.getConfirmAfter_Int());
		SPIT_Message.ConnectAnswer o_ConnectAnswer = roundTrip(SPIT_Message.createConnectAnswer(true, "host", "server", 33), SPIT_Message.ConnectAnswer.class);
		assertEquals("true host server 33", o_ConnectAnswer.getConnected() + " " + o_ConnectAnswer.getServerComputerName() + " "
					+ o_ConnectAnswer.getServerName() + " " + o_ConnectAnswer.getStepTime());
		SPIT_Message.ConnectAnswerConfirm o_ConnectAnswerConfirm = roundTrip(SPIT_Message.createConnectAnswerConfirm(true, "host", "server", 33, (byte) 7), SPIT_Message.ConnectAnswerConfirm.class);
		assertEquals("true host server 33 7", o_ConnectAnswerConfirm.getConnected() + " " + o_ConnectAnswerConfirm.getServerComputerName() + " "
					+ o_ConnectAnswerConfirm.getServerName() + " " + o_ConnectAnswerConfirm.getStepTime() + " " + o_ConnectAnswerConfirm.getConfirmAfter_Int());
		// 250 is stored as -6 in a signed byte; the getters ending in _Int are expected to give
		// back 250 and 9, read as unsigned.
		SPIT_Message.ConfirmReceived o_ConfirmReceived = roundTrip(SPIT_Message.createConfirmReceived((byte) 250, (byte) 9), SPIT_Message.ConfirmReceived.class);
		assertEquals(250, o_ConfirmReceived.getConfirmMessageNumber_Int());
		assertEquals(9, o_ConfirmReceived.getMissingMessageNumber_Int());
		// Messages without a body are still round-tripped, so each kind is checked to be
		// recognised from its bytes and mapped to the right body class.
		roundTrip(SPIT_Message.createDisconnect(), SPIT_Message.Disconnect.class);
		roundTrip(SPIT_Message.createWatchdog(), SPIT_Message.Watchdog.class);
		roundTrip(SPIT_Message.createWatchdogAnswer(), SPIT_Message.WatchdogAnswer.class);
		roundTrip(SPIT_Message.createRequestProjectTransfer(), SPIT_Message.RequestProjectTransfer.class);
		roundTrip(SPIT_Message.createStartProjectTransfer(), SPIT_Message.StartProjectTransfer.class);
		roundTrip(SPIT_Message.createEndProjectTransfer(), SPIT_Message.EndProjectTransfer.class);
		SPIT_Message.ReportSPITProject o_ReportSPITProject = roundTrip(SPIT_Message.createReportSPITProject("project-id", "Show", 48000), SPIT_Message.ReportSPITProject.class);
		assertEquals("project-id Show 48000", o_ReportSPITProject.getProjectID() + " " + o_ReportSPITProject.getProjectName() + " " + o_ReportSPITProject.getFramesPerSecond());
		assertEquals("project-id", roundTrip(SPIT_Message.createCloseSPITProject("project-id"), SPIT_Message.CloseSPITProject.class).getProjectID());

		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.setID("type-id");
		o_SPIT_Type.setFixed(true);
		o_SPIT_Type.setServerRemote(true);
		o_SPIT_Type.setServerProjectIndepended(true);
		o_SPIT_Type.setGroupName("Lights");
		o_SPIT_Type.setName("Spot");
		// The delay and duration use values above the int range, so truncation to 32 bits would
		// make the comparison below fail.
		o_SPIT_Type.setDelay(LONGVALUE);
		o_SPIT_Type.setDuration(LONGVALUE + 1);
		o_SPIT_Type.setConfirmed(true);
		SPIT_Message.ReportSPITType o_ReportSPITType = roundTrip(SPIT_Message.createReportSPITType(o_SPIT_Type), SPIT_Message.ReportSPITType.class);
		// checkEqualsReportSPITType compares the source type with the parsed report, covering
		// every field set above in one call.
		assertTrue(o_SPIT_Type.checkEqualsReportSPITType(o_ReportSPITType));
		// The confirmed flag is checked on its own, separately from the field comparison.
		assertTrue(o_ReportSPITType.getConfirmed());
		assertEquals("type-id", roundTrip(SPIT_Message.createRemoveSPITType("type-id"), SPIT_Message.RemoveSPITType.class).getID());

		SPIT_Object o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.setID("object-id");
		o_SPIT_Object.setFixed(true);
		o_SPIT_Object.setServerRemote(true);
		o_SPIT_Object.setName("Cue");
		o_SPIT_Object.setRemark("remark");
		o_SPIT_Object.setSPITTypeID("type-id");
		o_SPIT_Object.setServerParams("params");
		// Each frame field gets a different value above the int range, so a field written into the
		// wrong place also makes the comparison fail.
		o_SPIT_Object.setFrameStart(LONGVALUE);
		o_SPIT_Object.setFrameLength(LONGVALUE + 1);
		o_SPIT_Object.setFrameFadeInLength(LONGVALUE + 2);
		o_SPIT_Object.setFrameFadeOutLength(LONGVALUE + 3);
		o_SPIT_Object.setValueFactor(750000);
		o_SPIT_Object.setValueUse(SPIT_Message.VALUEUSE_OVERRIDE);
		o_SPIT_Object.setTrack(3);
		o_SPIT_Object.setDelay(LONGVALUE + 4);
		o_SPIT_Object.setDuration(LONGVALUE + 5);
		o_SPIT_Object.getSPIT_ObjectDescription().setActionAssigned(true);
		o_SPIT_Object.setConfirmed(true);
		SPIT_Message.ReportSPITObject o_ReportSPITObject = roundTrip(SPIT_Message.createReportSPITObject(o_SPIT_Object), SPIT_Message.ReportSPITObject.class);
		assertTrue(o_SPIT_Object.checkEqualsReportSPITObject(o_ReportSPITObject));
		assertTrue(o_ReportSPITObject.getConfirmed());
		assertEquals("object-id", roundTrip(SPIT_Message.createRemoveSPITObject("object-id"), SPIT_Message.RemoveSPITObject.class).getID());

		// The expected text shows the player type as 2, so the test relies on PLAYERTYPE_MAIN
		// having that value.
		SPIT_Message.PlaySPITStart o_PlaySPITStart = roundTrip(SPIT_Message.createPlaySPITStart("player-id", "Main", SPIT_Message.PLAYERTYPE_MAIN, true, LONGVALUE), SPIT_Message.PlaySPITStart.class);
		assertEquals("player-id Main 2 true " + LONGVALUE, o_PlaySPITStart.getPlayerID() + " " + o_PlaySPITStart.getPlayerName() + " "
					+ o_PlaySPITStart.getPlayerType() + " " + o_PlaySPITStart.getPlayerIsRunning() + " " + o_PlaySPITStart.getTime());
		// A negative value, -5, is used so the value field has to keep its sign through the bytes;
		// the expected value flag printed is 2.
		SPIT_Message.PlaySPITObject o_PlaySPITObject = roundTrip(SPIT_Message.createPlaySPITObject("player-id", "object-id", LONGVALUE, true, -5, SPIT_Message.VALUEFLAG_DECREASE), SPIT_Message.PlaySPITObject.class);
		assertEquals("player-id object-id " + LONGVALUE + " true -5 2", o_PlaySPITObject.getPlayerID() + " " + o_PlaySPITObject.getID() + " "
					+ o_PlaySPITObject.getFrameInsideObject() + " " + o_PlaySPITObject.getPlayPrePosition() + " " + o_PlaySPITObject.getValue() + " " + o_PlaySPITObject.getValueFlag());
		assertEquals("player-id", roundTrip(SPIT_Message.createPlaySPITEnd("player-id"), SPIT_Message.PlaySPITEnd.class).getPlayerID());
		// The play status report takes its frame and value from the object's action status, so
		// these are set just before the report is created.
		o_SPIT_Object.getSPIT_ActionStatus().setPlayFrameInside(LONGVALUE);
		o_SPIT_Object.getSPIT_ActionStatus().setPlayValue(420000);
		SPIT_Message.ReportPlayStatus o_ReportPlayStatus = roundTrip(SPIT_Message.createReportPlayStatus(o_SPIT_Object), SPIT_Message.ReportPlayStatus.class);
		assertEquals("object-id " + LONGVALUE + " 420000", o_ReportPlayStatus.getID() + " " + o_ReportPlayStatus.getFrameInsideObject() + " " + o_ReportPlayStatus.getValue());

		SPIT_Message o_Watchdog = SPIT_Message.createWatchdog();
		byte[] o_Foreign = Arrays.copyOf(o_Watchdog.getMessageBytes(), o_Watchdog.getMessageBytesCount());
		// The first byte is changed so that the bytes no longer read as a message of this
		// protocol, and parsing is expected to return null.
		o_Foreign[0] = 'x';
		assertNull(SPIT_Message.createSPIT_Message(o_Foreign, o_Foreign.length));
		byte[] o_Unknown = Arrays.copyOf(o_Watchdog.getMessageBytes(), o_Watchdog.getMessageBytesCount());
		// The last header byte is overwritten with a value that, per the assertion below,
		// createSPIT_Message does not map to any message kind, so it returns null.
		o_Unknown[SPIT_Message.Header.BYTESLENGTH - 1] = 0x7E;
		assertNull(SPIT_Message.createSPIT_Message(o_Unknown, o_Unknown.length));
	}
}
