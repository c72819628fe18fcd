/*
 * Plays the server end for one SPIT_Client over a loopback UDP socket. receive records the address
 * and client ID of whatever the client sent last, and send replies to them, so a send must follow
 * at least one received message. next drops Watchdog messages and waitFor drops every kind but
 * one, each spending a single deadline across its loop. connect and connectConfirmed script the
 * handshake with assertions, waitUntil polls any condition, restore clears static registries
 * between tests, and ClientEvents records listener callbacks as short strings.
 */
package BelvoVel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ObvaLin.SPIT_ActionPlayer;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_Message;

import SPITRemotePackage.SPITRemote;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

// The server's end of a loopback DatagramSocket: sends and reads SPIT_Messages for one client.
public class LoopbackServer
{
	//---- Constants -------------------------------------------------------------------------------
	public static final long WAIT = 2000; // ms an expected message or state may take
	public static final String SERVERCOMPUTERNAME = "loopback-host";
	public static final String SERVERNAME = "LoopbackServer";
	/**
	 * Step time sent in the connect answers; the connection test compares it with the client's
	 * getServerStepTime.
	 */
	public static final int STEPTIME = 33;
	public static final String LOGINNAME = "login";
	public static final String LOGINPASSWORD = "password";


	//---- Members ---------------------------------------------------------------------------------
	private DatagramSocket m_DatagramSocket;
	/**
	 * A random UUID string per server, written into every header sent; the connection test checks
	 * that the client adopted it.
	 */
	private String m_ServerID;
	/**
	 * Empty and null until the first valid receive; each valid message received replaces both.
	 */
	private String m_ClientID;
	private SocketAddress m_ClientAddress;


	//---- Public Methods --------------------------------------------------------------------------
	public LoopbackServer() throws IOException
	{
		initMembers();

		// Port 0 lets the system pick a free port on the loopback address; getPort reports it so
		// the client can connect.
		m_DatagramSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_ServerID = UUID.randomUUID().toString();
		m_ClientID = "";
		m_ClientAddress = null;
	}
	//----------------------------------------------------------------------------------------------
	public int getPort()
	{
		return m_DatagramSocket.getLocalPort();
	}
	//----------------------------------------------------------------------------------------------
	public String getServerID()
	{
		return m_ServerID;
	}
	//----------------------------------------------------------------------------------------------
	public void close()
	{
		m_DatagramSocket.close();
	}
	//----------------------------------------------------------------------------------------------
	// to the client that sent last, with this server's ID and the given number in the header
	public void send(SPIT_Message p_SPIT_Message, int p_MessageNumber) throws IOException
	{
		p_SPIT_Message.getHeader().setServerID(m_ServerID);
		p_SPIT_Message.getHeader().setClientID(m_ClientID);
		// The number is cast to byte, so values above 127 wrap: 200 is sent as -56 and 300 as 44.
		p_SPIT_Message.getHeader().setMessageNumber((byte) p_MessageNumber);
		byte[] o_Bytes = p_SPIT_Message.getMessageBytes();
		// Only the first getMessageBytesCount bytes of the message buffer are sent.
		m_DatagramSocket.send(new DatagramPacket(o_Bytes, p_SPIT_Message.getMessageBytesCount(), m_ClientAddress));
	}
	//----------------------------------------------------------------------------------------------
	// the next message from the client, null when none came in time
	public SPIT_Message receive(long p_Timeout) throws IOException
	{
		long longDeadline = System.currentTimeMillis() + p_Timeout;
		// One 2048-byte buffer serves every attempt; a longer datagram is cut to that size.
		byte[] o_Bytes = new byte[2048];
		DatagramPacket o_DatagramPacket = new DatagramPacket(o_Bytes, o_Bytes.length);
		while(true)
		{
			// The remaining time is recomputed on each pass, so skipped unreadable datagrams do
			// not stretch the overall timeout.
			long longLeft = longDeadline - System.currentTimeMillis();
			if(longLeft <= 0)
				return null;
			try
			{
				// receive shrinks the packet length to the last datagram's size, so it is reset to
				// the full buffer before each call.
				o_DatagramPacket.setLength(o_Bytes.length);
				// longLeft is positive here, so the socket timeout is never 0, which would mean
				// waiting without limit.
				m_DatagramSocket.setSoTimeout((int) longLeft);
				m_DatagramSocket.receive(o_DatagramPacket);
			}
			catch(SocketTimeoutException e)
			{
				return null;
			}
			// a copy: the pool hands the message on
			byte[] o_Copy = Arrays.copyOf(o_DatagramPacket.getData(), o_DatagramPacket.getLength());
			SPIT_Message o_SPIT_Message = SPIT_Message.createSPIT_Message(o_Copy, o_Copy.length);
			// Datagrams that createSPIT_Message cannot parse are dropped without updating the
			// client address or ID.
			if(o_SPIT_Message == null)
				continue;
			m_ClientAddress = o_DatagramPacket.getSocketAddress();
			m_ClientID = o_SPIT_Message.getHeader().getClientID();
			return o_SPIT_Message;
		}
	}
	//----------------------------------------------------------------------------------------------
	// the next message that is not a Watchdog
	public SPIT_Message next(long p_Timeout) throws IOException
	{
		long longDeadline = System.currentTimeMillis() + p_Timeout;
		while(true)
		{
			// Math.max keeps the timeout at least 1 ms, giving receive one last short try. Skipped
			// Watchdogs count against the same deadline.
			SPIT_Message o_SPIT_Message = receive(Math.max(1, longDeadline - System.currentTimeMillis()));
			if(o_SPIT_Message == null || !(o_SPIT_Message.getOPPart() instanceof SPIT_Message.Watchdog))
				return o_SPIT_Message;
		}
	}
	//----------------------------------------------------------------------------------------------
	// the next message of that kind, the others skipped; null when none came in time
	public <T extends SPIT_Message.OPPart> T waitFor(Class<T> p_Class, long p_Timeout) throws IOException
	{
		long longDeadline = System.currentTimeMillis() + p_Timeout;
		while(true)
		{
			// Messages of other kinds are read and discarded, so a test that later expects one of
			// them will not see it.
			SPIT_Message o_SPIT_Message = next(Math.max(1, longDeadline - System.currentTimeMillis()));
			if(o_SPIT_Message == null)
				return null;
			if(p_Class.isInstance(o_SPIT_Message.getOPPart()))
				return p_Class.cast(o_SPIT_Message.getOPPart());
		}
	}
	//----------------------------------------------------------------------------------------------
	public void connect(SPIT_Client p_SPIT_Client, boolean p_Accept) throws IOException
	{
		// The client is pointed at this server's port and must send Connect before the answer,
		// which goes out with number 0.
		assertTrue(p_SPIT_Client.connect(InetAddress.getLoopbackAddress(), getPort(), "127.0.0.1", 0, LOGINNAME, LOGINPASSWORD));
		assertNotNull(waitFor(SPIT_Message.Connect.class, WAIT));
		send(SPIT_Message.createConnectAnswer(p_Accept, SERVERCOMPUTERNAME, SERVERNAME, STEPTIME), 0);
		// A refused client is not waited for; the caller checks its disconnect itself.
		if(p_Accept)
			assertTrue(waitUntil(p_SPIT_Client::isConnected, WAIT));
	}
	//----------------------------------------------------------------------------------------------
	public void connectConfirmed(SPIT_Client p_SPIT_Client, int p_ConfirmAfter) throws IOException
	{
		assertTrue(p_SPIT_Client.connectConfirmed(InetAddress.getLoopbackAddress(), getPort(), "127.0.0.1", 0, LOGINNAME, LOGINPASSWORD));
		assertNotNull(waitFor(SPIT_Message.ConnectConfirm.class, WAIT));
		// p_ConfirmAfter travels as a byte. The connection test passes 10 and expects the client's
		// ConfirmReceived after message 10.
		send(SPIT_Message.createConnectAnswerConfirm(true, SERVERCOMPUTERNAME, SERVERNAME, STEPTIME, (byte) p_ConfirmAfter), 0);
		assertTrue(waitUntil(p_SPIT_Client::isConnected, WAIT));
	}


	//---- Static Methods --------------------------------------------------------------------------
	public static boolean waitUntil(BooleanSupplier p_Condition, long p_Timeout)
	{
		// Polls every 5 ms. A condition that already holds returns true without sleeping, and an
		// interrupt ends the wait with false.
		long longDeadline = System.currentTimeMillis() + p_Timeout;
		while(!p_Condition.getAsBoolean())
		{
			if(System.currentTimeMillis() > longDeadline)
				return false;
			try
			{
				Thread.sleep(5);
			}
			catch(InterruptedException e)
			{
				return false;
			}
		}
		return true;
	}
	//----------------------------------------------------------------------------------------------
	// the static registries back to empty, the client closed and forgotten
	public static void restore(SPIT_Client p_SPIT_Client)
	{
		if(p_SPIT_Client != null)
			p_SPIT_Client.close();
		// Clears the static client reference, models and players so no type, object or player
		// carries over into the next test; a null client is allowed.
		SPIT_Client.s_SelfReference = null;
		SPIT_Type.getSPIT_TypeModel().clear();
		SPIT_Object.getSPIT_ObjectModel().clear();
		SPITRemote.getRemoteSPITObjectTableModel().clear();
		SPIT_ActionPlayer.clearSPIT_ActionPlayers();
	}


	//---- Inner Types -----------------------------------------------------------------------------
	// the SPIT_ClientListener events in the order they came
	public static class ClientEvents implements SPIT_ClientListener
	{
		/**
		 * Guarded by its own monitor in every method, since listener calls add to it while the
		 * test reads it.
		 */
		private final List<String> m_Events = new ArrayList<String>();

		public List<String> get()
		{
			synchronized(m_Events)
			{
				// A copy, so callers can compare or iterate it while events keep arriving.
				return new ArrayList<String>(m_Events);
			}
		}
		public int count(String p_Event)
		{
			synchronized(m_Events)
			{
				int intCount = 0;
				for(String stringEvent : m_Events)
					if(stringEvent.equals(p_Event))
						intCount++;
				return intCount;
			}
		}
		private void add(String p_Event)
		{
			synchronized(m_Events)
			{
				m_Events.add(p_Event);
			}
		}
		/**
		 * A disconnect with p_BySelf true is recorded as "lost", otherwise as "disconnected". The
		 * tests expect "lost" when the server falls silent and "disconnected" after a refusal or a
		 * server Disconnect.
		 */
		@Override public void eventDisconnected(SPIT_ClientInterface p_Client, boolean p_BySelf)	{add(p_BySelf ? "lost" : "disconnected");}
		@Override public void eventConnected(SPIT_ClientInterface p_Client)						{add("connected");}
		@Override public void eventServer_SPITProject(SPIT_ClientInterface p_Client)				{add("project");}
		@Override public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_Client)		{add("closed");}
		@Override public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_Client) {add("transferStart");}
		@Override public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_Client)	{add("transferEnd");}
	}
}
//--------------------------------------------------------------------------------------------------
