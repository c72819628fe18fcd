/*
 * Drives one SPIT_Client against a LoopbackServer through acceptance and refusal, numbered-message
 * confirmation, watchdog timeout and both directions of disconnect. Each test starts with a new
 * server socket and a client whose listener events go into a ClientEvents. tearDown closes both
 * and clears the static registries through LoopbackServer.restore. newClient swaps in a fresh
 * client mid-test, so a second scenario starts from an empty event list.
 */
package BelvoVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneTra.SPIT_Message;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SPIT_ClientConnectionTest
{
	private LoopbackServer m_LoopbackServer;
	private SPIT_Client m_SPIT_Client;
	private LoopbackServer.ClientEvents m_ClientEvents;

	@BeforeEach
	void setUp() throws IOException
	{
		m_LoopbackServer = new LoopbackServer();
		newClient();
	}
	@AfterEach
	void tearDown()
	{
		// The registries are static and shared by all tests, so they are cleared after each one.
		LoopbackServer.restore(m_SPIT_Client);
		m_LoopbackServer.close();
	}
	// a fresh client with fresh events; the one before is closed
	private void newClient()
	{
		if(m_SPIT_Client != null)
			m_SPIT_Client.close();
		m_SPIT_Client = new SPIT_Client("Host");
		m_ClientEvents = new LoopbackServer.ClientEvents();
		m_SPIT_Client.addSPITClientListener(m_ClientEvents);
	}

	@Test
	void connect_acceptingAnswerConnects_refusingOneDoesNot() throws IOException
	{
		// A refused answer ends in one "disconnected" event and never a "connected" one.
		m_LoopbackServer.connect(m_SPIT_Client, false);
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("disconnected") == 1, LoopbackServer.WAIT));
		assertFalse(m_SPIT_Client.isConnected());
		assertEquals(0, m_ClientEvents.count("connected"));

		newClient();
		// The server name, computer name and step time come from the answer, and the server ID
		// from the header that send writes.
		m_LoopbackServer.connect(m_SPIT_Client, true);
		assertEquals(LoopbackServer.SERVERNAME, m_SPIT_Client.getServerName());
		assertEquals(LoopbackServer.SERVERCOMPUTERNAME, m_SPIT_Client.getServerComputerName());
		assertEquals(LoopbackServer.STEPTIME, m_SPIT_Client.getServerStepTime());
		assertEquals(m_LoopbackServer.getServerID(), m_SPIT_Client.getServerID());
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("connected") == 1, LoopbackServer.WAIT));
	}

	@Test
	void connectConfirmed_confirmsResendsAndKeepsOrder() throws IOException
	{
		m_LoopbackServer.connectConfirmed(m_SPIT_Client, 10);

		// a confirmation naming a missing message: the first unconfirmed one comes again
		// (a third one sent shows the second is held as sent)
		m_LoopbackServer.send(SPIT_Message.createWatchdog(), 1);
		m_LoopbackServer.send(SPIT_Message.createWatchdog(), 2);
		int intFirst = nextNumbered();
		int intSecond = nextNumbered();
		nextNumbered();
		// Confirms the first number and names the second as missing. The loop then reads until the
		// second number comes again, within WAIT.
		m_LoopbackServer.send(SPIT_Message.createConfirmReceived((byte) intFirst, (byte) intSecond), 0);
		long longDeadline = System.currentTimeMillis() + LoopbackServer.WAIT;
		int intAgain = 0;
		while(intAgain != intSecond && System.currentTimeMillis() < longDeadline)
			intAgain = nextNumbered();
		assertEquals(intSecond, intAgain);

		// confirmed once confirmAfter messages came
		for(int intNumber = 3; intNumber < 10; intNumber++)
			m_LoopbackServer.send(SPIT_Message.createWatchdogAnswer(), intNumber);
		SPIT_Message o_StartTransfer = SPIT_Message.createStartProjectTransfer();
		m_LoopbackServer.send(o_StartTransfer, 10);
		assertEquals(10, nextConfirmReceived().getConfirmMessageNumber_Int());

		// a resent message already parsed is confirmed, not parsed again;
		// a message that overtook another waits for it, then both are parsed in order
		m_LoopbackServer.send(o_StartTransfer, 10);
		assertEquals(10, nextConfirmReceived().getConfirmMessageNumber_Int());
		// Number 12 skips 11, so the client asks for 11 and has not yet parsed 12; the event list
		// still shows one transferStart.
		m_LoopbackServer.send(SPIT_Message.createEndProjectTransfer(), 12);
		assertEquals(11, nextConfirmReceived().getMissingMessageNumber_Int());
		assertEquals(List.of("connected", "transferStart"), m_ClientEvents.get());
		m_LoopbackServer.send(o_StartTransfer, 11);
		LoopbackServer.waitUntil(() -> m_ClientEvents.get().size() == 4, LoopbackServer.WAIT);
		assertEquals(List.of("connected", "transferStart", "transferStart", "transferEnd"), m_ClientEvents.get());
	}
	// the number of the next numbered message from the client, 0 when none came
	private int nextNumbered() throws IOException
	{
		SPIT_Message o_SPIT_Message;
		do
		{
			o_SPIT_Message = m_LoopbackServer.receive(LoopbackServer.WAIT);
		}
		while(o_SPIT_Message != null && o_SPIT_Message.getMessageNumber() == 0);
		return (o_SPIT_Message == null) ? 0 : o_SPIT_Message.getMessageNumber();
	}
	private SPIT_Message.ConfirmReceived nextConfirmReceived() throws IOException
	{
		SPIT_Message.ConfirmReceived o_ConfirmReceived = m_LoopbackServer.waitFor(SPIT_Message.ConfirmReceived.class, LoopbackServer.WAIT);
		assertNotNull(o_ConfirmReceived);
		return o_ConfirmReceived;
	}

	@Test
	void watchdog_isAnswered_silentServerDisconnects() throws IOException
	{
		m_LoopbackServer.connect(m_SPIT_Client, true);
		m_LoopbackServer.send(SPIT_Message.createWatchdog(), 1);
		assertNotNull(m_LoopbackServer.waitFor(SPIT_Message.WatchdogAnswer.class, LoopbackServer.WAIT));

		// With no more server messages, the client's watchdog ends the connection within 10 s and
		// reports it as "lost".
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("lost") == 1, 10000));
		assertFalse(m_SPIT_Client.isConnected());
	}

	@Test
	void disconnect_sendsDisconnect_serverDisconnectDisconnects() throws IOException
	{
		m_LoopbackServer.connect(m_SPIT_Client, true);
		// A disconnect by the client takes effect locally at once and is also sent to the server
		// as Disconnect.
		m_SPIT_Client.disconnect(false);
		assertFalse(m_SPIT_Client.isConnected());
		assertNotNull(m_LoopbackServer.waitFor(SPIT_Message.Disconnect.class, LoopbackServer.WAIT));

		newClient();
		m_LoopbackServer.connect(m_SPIT_Client, true);
		// A Disconnect from the server is recorded as "disconnected", not "lost".
		m_LoopbackServer.send(SPIT_Message.createDisconnect(), 1);
		assertTrue(LoopbackServer.waitUntil(() -> m_ClientEvents.count("disconnected") == 1, LoopbackServer.WAIT));
		assertFalse(m_SPIT_Client.isConnected());
	}
}
