/*
 * A stand-in for a SPIT server, which cannot be had here: it serves the client library over UDP on the
 * loopback address so that the library can be run against it.
 * Run: java -cp target/classes stubs/SpitServerStandIn.java PORT [LOGIN PASSWORD]
 * Commands on stdin: project NAME [FPS], close, transfer, play FRAME, stop, status ID VALUE,
 * remove-type ID, remove-object ID, watchdog, disconnect, quit
 */

import DorneTra.SPIT_Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.UUID;

public class SpitServerStandIn
{
	public static final int DEFAULT_FRAMESPERSECOND = 25;
	public static final int STEPTIME = 40;
	public static final int VALUE_FULL = 1000000;	// ppm
	public static final String PLAYER_ID = "6f0c2a4e-3b71-4d2a-9c1e-5a8b7d3f0e21";
	public static final String PLAYER_NAME = "Main";
	public static final String SERVER_NAME = "SpitServerStandIn";
	public static final String USAGE = "usage: java -cp target/classes stubs/SpitServerStandIn.java PORT [LOGIN PASSWORD]";
	public static final String COMMANDS = "commands: project NAME [FPS] | close | transfer | play FRAME | stop | status ID VALUE"
										+ " | remove-type ID | remove-object ID | watchdog | disconnect | quit";

	private DatagramSocket m_DatagramSocket;
	private String m_ServerID;
	private String m_LoginName;		// null: any login
	private String m_LoginPassword;
	private String m_ProjectID;		// "" while no project is open
	private String m_ProjectName;
	private int m_FramesPerSecond;
	private long m_PlayFrame;
	private LinkedHashMap<String, Client> m_Clients;
	private LinkedHashMap<String, SPIT_Message> m_Types;		// held reports, never given back to the pool
	private LinkedHashMap<String, SPIT_Message> m_Objects;
	private final Object m_SyncServer = new Object();

	//---- Client ----------------------------------------------------------------------------------
	private static class Client
	{
		private String m_ID;
		private InetSocketAddress m_SocketAddress;
		private int m_ConfirmAfter;		// 0: no confirm mode
		private int m_MessageNumber;

		public Client(String p_ID, InetSocketAddress p_SocketAddress, int p_ConfirmAfter)
		{
			initMembers();
			m_ID = p_ID;
			m_SocketAddress = p_SocketAddress;
			m_ConfirmAfter = p_ConfirmAfter;
		}
		private void initMembers()
		{
			m_MessageNumber = 1;
		}
		public int nextMessageNumber()
		{
			int intMessageNumber = m_MessageNumber;
			if(m_MessageNumber >= 255)
				m_MessageNumber = 1;
			else
				m_MessageNumber++;
			return intMessageNumber;
		}
	}

	//---- Main ------------------------------------------------------------------------------------
	public static void main(String[] p_Args) throws Exception
	{
		if((p_Args.length != 1) && (p_Args.length != 3))
		{
			System.out.println(USAGE);
			System.exit(1);
		}
		int intPort = Integer.parseInt(p_Args[0]);
		SpitServerStandIn o_SpitServerStandIn;
		if(p_Args.length == 3)
			o_SpitServerStandIn = new SpitServerStandIn(intPort, p_Args[1], p_Args[2]);
		else
			o_SpitServerStandIn = new SpitServerStandIn(intPort, null, null);
		o_SpitServerStandIn.startCommandThread();
		o_SpitServerStandIn.receive();
	}
	//----------------------------------------------------------------------------------------------
	public SpitServerStandIn(int p_Port, String p_LoginName, String p_LoginPassword) throws Exception
	{
		initMembers();
		m_LoginName = p_LoginName;
		m_LoginPassword = p_LoginPassword;
		m_DatagramSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), p_Port));
		System.out.println(SERVER_NAME + " on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + p_Port
							+ " server ID " + m_ServerID + (m_LoginName == null ? " any login" : " login " + m_LoginName));
		System.out.println(COMMANDS);
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_ServerID = UUID.randomUUID().toString();
		m_LoginName = null;
		m_LoginPassword = null;
		m_ProjectID = "";
		m_ProjectName = "";
		m_FramesPerSecond = DEFAULT_FRAMESPERSECOND;
		m_PlayFrame = 0;
		m_Clients = new LinkedHashMap<String, Client>();
		m_Types = new LinkedHashMap<String, SPIT_Message>();
		m_Objects = new LinkedHashMap<String, SPIT_Message>();
	}

	//---- Receive ---------------------------------------------------------------------------------
	public void receive()
	{
		byte[] o_Bytes = new byte[2048];
		DatagramPacket o_DatagramPacket = new DatagramPacket(o_Bytes, o_Bytes.length);
		while(true)
		{
			try
			{
				o_DatagramPacket.setLength(o_Bytes.length);
				m_DatagramSocket.receive(o_DatagramPacket);
			}
			catch(Exception e)
			{
				System.out.println("receive stopped: " + e.getMessage());
				return;
			}
			SPIT_Message o_SPIT_Message = SPIT_Message.createSPIT_Message(o_DatagramPacket.getData(), o_DatagramPacket.getLength());
			if(o_SPIT_Message == null)
			{
				System.out.println("<- unreadable packet of " + o_DatagramPacket.getLength() + " bytes");
				continue;
			}
			synchronized(m_SyncServer)
			{
				if(parse(o_SPIT_Message, (InetSocketAddress) o_DatagramPacket.getSocketAddress()) == false)
					SPIT_Message.addEmpty(o_SPIT_Message);
			}
		}
	}
	//----------------------------------------------------------------------------------------------
	// returns true when the message is held
	private boolean parse(SPIT_Message p_SPIT_Message, InetSocketAddress p_SocketAddress)
	{
		SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart();
		String stringClientID = p_SPIT_Message.getHeader().getClientID();
		int intMessageNumber = p_SPIT_Message.getMessageNumber();
		String stringLine = "<- " + o_OPPart.getClass().getSimpleName() + " #" + intMessageNumber + " client " + stringClientID
							+ describe(o_OPPart);

		if(o_OPPart instanceof SPIT_Message.Connect)
		{
			SPIT_Message.Connect o_Connect = (SPIT_Message.Connect) o_OPPart;
			boolean boolAccepted = checkLogin(o_Connect.getLoginName(), o_Connect.getLoginPassword());
			System.out.println(stringLine + (boolAccepted ? " accepted" : " refused"));
			connect(stringClientID, p_SocketAddress, boolAccepted, false, (byte) 0);
			return false;
		}
		if(o_OPPart instanceof SPIT_Message.ConnectConfirm)
		{
			SPIT_Message.ConnectConfirm o_ConnectConfirm = (SPIT_Message.ConnectConfirm) o_OPPart;
			boolean boolAccepted = checkLogin(o_ConnectConfirm.getLoginName(), o_ConnectConfirm.getLoginPassword());
			System.out.println(stringLine + (boolAccepted ? " accepted" : " refused"));
			connect(stringClientID, p_SocketAddress, boolAccepted, true, o_ConnectConfirm.getConfirmAfter());
			return false;
		}

		Client o_Client = m_Clients.get(stringClientID);
		if(o_Client == null)
		{
			System.out.println(stringLine + " (not connected, ignored)");
			return false;
		}
		System.out.println(stringLine);
		if((o_Client.m_ConfirmAfter > 0) && (intMessageNumber != 0))
			sendNew(o_Client, SPIT_Message.createConfirmReceived((byte) intMessageNumber, (byte) 0), false);

		if(o_OPPart instanceof SPIT_Message.Watchdog)
			sendNew(o_Client, SPIT_Message.createWatchdogAnswer(), true);
		else if(o_OPPart instanceof SPIT_Message.Disconnect)
			m_Clients.remove(stringClientID);
		else if(o_OPPart instanceof SPIT_Message.ReportSPITProject)
			sendNew(o_Client, SPIT_Message.createRequestProjectTransfer(), true);
		else if(o_OPPart instanceof SPIT_Message.RequestProjectTransfer)
			transfer(o_Client);
		else if(o_OPPart instanceof SPIT_Message.ReportSPITType)
		{
			SPIT_Message.ReportSPITType o_ReportSPITType = (SPIT_Message.ReportSPITType) o_OPPart;
			o_ReportSPITType.setConfirmed(true);
			m_Types.put(o_ReportSPITType.getID(), p_SPIT_Message);
			sendHeld(p_SPIT_Message);
			return true;
		}
		else if(o_OPPart instanceof SPIT_Message.ReportSPITObject)
		{
			SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) o_OPPart;
			o_ReportSPITObject.setConfirmed(true);
			m_Objects.put(o_ReportSPITObject.getID(), p_SPIT_Message);
			sendHeld(p_SPIT_Message);
			return true;
		}
		else if(o_OPPart instanceof SPIT_Message.RemoveSPITType)
		{
			String stringID = ((SPIT_Message.RemoveSPITType) o_OPPart).getID();
			m_Types.remove(stringID);
			sendToClients(SPIT_Message.createRemoveSPITType(stringID), o_Client);
		}
		else if(o_OPPart instanceof SPIT_Message.RemoveSPITObject)
		{
			String stringID = ((SPIT_Message.RemoveSPITObject) o_OPPart).getID();
			m_Objects.remove(stringID);
			sendToClients(SPIT_Message.createRemoveSPITObject(stringID), o_Client);
		}
		return false;
	}
	//----------------------------------------------------------------------------------------------
	private boolean checkLogin(String p_LoginName, String p_LoginPassword)
	{
		if(m_LoginName == null)
			return true;
		return m_LoginName.equals(p_LoginName) && m_LoginPassword.equals(p_LoginPassword);
	}
	//----------------------------------------------------------------------------------------------
	private void connect(String p_ClientID, InetSocketAddress p_SocketAddress, boolean p_Accepted,
						boolean p_ConfirmMode, byte p_ConfirmAfter)
	{
		Client o_Client = new Client(p_ClientID, p_SocketAddress, p_ConfirmMode ? (p_ConfirmAfter & 0x00FF) : 0);
		String stringComputerName = InetAddress.getLoopbackAddress().getHostName();
		SPIT_Message o_SPIT_Message;
		if(p_ConfirmMode)
			o_SPIT_Message = SPIT_Message.createConnectAnswerConfirm(p_Accepted, stringComputerName, SERVER_NAME, STEPTIME, p_ConfirmAfter);
		else
			o_SPIT_Message = SPIT_Message.createConnectAnswer(p_Accepted, stringComputerName, SERVER_NAME, STEPTIME);
		sendNew(o_Client, o_SPIT_Message, false);
		if(p_Accepted == false)
		{
			m_Clients.remove(p_ClientID);
			return;
		}
		m_Clients.put(p_ClientID, o_Client);
		if(m_ProjectID.length() > 0)
			sendNew(o_Client, SPIT_Message.createReportSPITProject(m_ProjectID, m_ProjectName, m_FramesPerSecond), true);
	}
	//----------------------------------------------------------------------------------------------
	private void transfer(Client p_Client)
	{
		sendNew(p_Client, SPIT_Message.createStartProjectTransfer(), true);
		for(SPIT_Message o_SPIT_Message : m_Types.values())
			send(p_Client, o_SPIT_Message, true);
		for(SPIT_Message o_SPIT_Message : m_Objects.values())
			send(p_Client, o_SPIT_Message, true);
		sendNew(p_Client, SPIT_Message.createEndProjectTransfer(), true);
	}
	//----------------------------------------------------------------------------------------------
	private String describe(SPIT_Message.OPPart p_OPPart)
	{
		if(p_OPPart instanceof SPIT_Message.Connect)
		{
			SPIT_Message.Connect o_Connect = (SPIT_Message.Connect) p_OPPart;
			return " name " + o_Connect.getClientName() + " login " + o_Connect.getLoginName();
		}
		if(p_OPPart instanceof SPIT_Message.ConnectConfirm)
		{
			SPIT_Message.ConnectConfirm o_ConnectConfirm = (SPIT_Message.ConnectConfirm) p_OPPart;
			return " name " + o_ConnectConfirm.getClientName() + " login " + o_ConnectConfirm.getLoginName()
					+ " confirmAfter " + o_ConnectConfirm.getConfirmAfter_Int();
		}
		if(p_OPPart instanceof SPIT_Message.ConfirmReceived)
		{
			SPIT_Message.ConfirmReceived o_ConfirmReceived = (SPIT_Message.ConfirmReceived) p_OPPart;
			return " confirm " + o_ConfirmReceived.getConfirmMessageNumber_Int() + " missing " + o_ConfirmReceived.getMissingMessageNumber_Int();
		}
		if(p_OPPart instanceof SPIT_Message.ReportSPITProject)
		{
			SPIT_Message.ReportSPITProject o_ReportSPITProject = (SPIT_Message.ReportSPITProject) p_OPPart;
			return " project " + o_ReportSPITProject.getProjectID() + " name " + o_ReportSPITProject.getProjectName()
					+ " fps " + o_ReportSPITProject.getFramesPerSecond();
		}
		if(p_OPPart instanceof SPIT_Message.CloseSPITProject)
			return " project " + ((SPIT_Message.CloseSPITProject) p_OPPart).getProjectID();
		if(p_OPPart instanceof SPIT_Message.ReportSPITType)
		{
			SPIT_Message.ReportSPITType o_ReportSPITType = (SPIT_Message.ReportSPITType) p_OPPart;
			return " id " + o_ReportSPITType.getID() + " name " + o_ReportSPITType.getName()
					+ " group " + o_ReportSPITType.getGroupName() + " confirmed " + o_ReportSPITType.getConfirmed();
		}
		if(p_OPPart instanceof SPIT_Message.RemoveSPITType)
			return " id " + ((SPIT_Message.RemoveSPITType) p_OPPart).getID();
		if(p_OPPart instanceof SPIT_Message.ReportSPITObject)
		{
			SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) p_OPPart;
			return " id " + o_ReportSPITObject.getID() + " name " + o_ReportSPITObject.getName()
					+ " type " + o_ReportSPITObject.getSPITTypeID() + " start " + o_ReportSPITObject.getFrameStart()
					+ " length " + o_ReportSPITObject.getFrameLength() + " confirmed " + o_ReportSPITObject.getConfirmed()
					+ " action " + o_ReportSPITObject.getActionAssigned();
		}
		if(p_OPPart instanceof SPIT_Message.RemoveSPITObject)
			return " id " + ((SPIT_Message.RemoveSPITObject) p_OPPart).getID();
		if(p_OPPart instanceof SPIT_Message.ReportPlayStatus)
		{
			SPIT_Message.ReportPlayStatus o_ReportPlayStatus = (SPIT_Message.ReportPlayStatus) p_OPPart;
			return " id " + o_ReportPlayStatus.getID() + " frameInside " + o_ReportPlayStatus.getFrameInsideObject()
					+ " value " + o_ReportPlayStatus.getValue();
		}
		return "";
	}

	//---- Send ------------------------------------------------------------------------------------
	private void send(Client p_Client, SPIT_Message p_SPIT_Message, boolean p_Numbered)
	{
		SPIT_Message.Header o_Header = p_SPIT_Message.getHeader();
		o_Header.setServerID(m_ServerID);
		o_Header.setClientID(p_Client.m_ID);
		o_Header.setMessageNumber((byte) (p_Numbered ? p_Client.nextMessageNumber() : 0));
		byte[] o_Bytes = p_SPIT_Message.getMessageBytes();
		if(o_Bytes == null)
			return;
		try
		{
			m_DatagramSocket.send(new DatagramPacket(o_Bytes, p_SPIT_Message.getMessageBytesCount(), p_Client.m_SocketAddress));
		}
		catch(Exception e)
		{
			System.out.println("send failed: " + e.getMessage());
		}
	}
	//----------------------------------------------------------------------------------------------
	private void sendNew(Client p_Client, SPIT_Message p_SPIT_Message, boolean p_Numbered)
	{
		send(p_Client, p_SPIT_Message, p_Numbered);
		SPIT_Message.addEmpty(p_SPIT_Message);
	}
	//----------------------------------------------------------------------------------------------
	private void sendHeld(SPIT_Message p_SPIT_Message)
	{
		for(Client o_Client : m_Clients.values())
			send(o_Client, p_SPIT_Message, true);
	}
	//----------------------------------------------------------------------------------------------
	private void sendToClients(SPIT_Message p_SPIT_Message, Client p_ClientExcept)
	{
		for(Client o_Client : m_Clients.values())
		{
			if(o_Client != p_ClientExcept)
				send(o_Client, p_SPIT_Message, true);
		}
		SPIT_Message.addEmpty(p_SPIT_Message);
	}

	//---- Commands --------------------------------------------------------------------------------
	private void startCommandThread()
	{
		Thread o_Thread = new Thread(new Runnable()
		{
			public void run()
			{
				readCommands();
			}
		});
		o_Thread.setDaemon(true);
		o_Thread.start();
	}
	//----------------------------------------------------------------------------------------------
	private void readCommands()
	{
		try
		{
			BufferedReader o_BufferedReader = new BufferedReader(new InputStreamReader(System.in));
			String stringLine;
			while((stringLine = o_BufferedReader.readLine()) != null)
				command(stringLine.trim());
		}
		catch(Exception e)
		{
			System.out.println("input failed: " + e.getMessage());
		}
		System.out.println("end of input, serving on");
	}
	//----------------------------------------------------------------------------------------------
	private void command(String p_Line)
	{
		if(p_Line.length() == 0)
			return;
		String[] o_Words = p_Line.split("\\s+");
		try
		{
			synchronized(m_SyncServer)
			{
				switch(o_Words[0])
				{
					case "project":
						m_ProjectID = UUID.randomUUID().toString();
						m_ProjectName = o_Words[1];
						m_FramesPerSecond = (o_Words.length > 2) ? Integer.parseInt(o_Words[2]) : DEFAULT_FRAMESPERSECOND;
						System.out.println("project " + m_ProjectID + " " + m_ProjectName + " fps " + m_FramesPerSecond);
						sendToClients(SPIT_Message.createReportSPITProject(m_ProjectID, m_ProjectName, m_FramesPerSecond), null);
						break;
					case "close":
						sendToClients(SPIT_Message.createCloseSPITProject(m_ProjectID), null);
						m_ProjectID = "";
						m_ProjectName = "";
						m_Types.clear();
						m_Objects.clear();
						break;
					case "transfer":
						sendToClients(SPIT_Message.createRequestProjectTransfer(), null);
						break;
					case "play":
						play(Long.parseLong(o_Words[1]));
						break;
					case "stop":
						sendToClients(SPIT_Message.createPlaySPITStart(PLAYER_ID, PLAYER_NAME, SPIT_Message.PLAYERTYPE_MAIN, false, m_PlayFrame), null);
						sendToClients(SPIT_Message.createPlaySPITEnd(PLAYER_ID), null);
						break;
					case "status":
						SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(SPIT_Message.ReportPlayStatus.OPFLAG);
						SPIT_Message.ReportPlayStatus o_ReportPlayStatus = (SPIT_Message.ReportPlayStatus) o_SPIT_Message.getOPPart();
						o_ReportPlayStatus.setID(o_Words[1]);
						o_ReportPlayStatus.setFrameInsideObject(0);
						o_ReportPlayStatus.setValue(Integer.parseInt(o_Words[2]));
						sendToClients(o_SPIT_Message, null);
						break;
					case "remove-type":
						m_Types.remove(o_Words[1]);
						sendToClients(SPIT_Message.createRemoveSPITType(o_Words[1]), null);
						break;
					case "remove-object":
						m_Objects.remove(o_Words[1]);
						sendToClients(SPIT_Message.createRemoveSPITObject(o_Words[1]), null);
						break;
					case "watchdog":
						sendToClients(SPIT_Message.createWatchdog(), null);
						break;
					case "disconnect":
						sendToClients(SPIT_Message.createDisconnect(), null);
						m_Clients.clear();
						break;
					case "quit":
						m_DatagramSocket.close();
						System.exit(0);
						break;
					default:
						System.out.println(COMMANDS);
						break;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("cannot do '" + p_Line + "': " + e);
		}
	}
	//----------------------------------------------------------------------------------------------
	// one cycle of the main player at p_Frame
	private void play(long p_Frame)
	{
		m_PlayFrame = p_Frame;
		sendToClients(SPIT_Message.createPlaySPITStart(PLAYER_ID, PLAYER_NAME, SPIT_Message.PLAYERTYPE_MAIN, true, p_Frame), null);
		for(SPIT_Message o_SPIT_Message : m_Objects.values())
		{
			SPIT_Message.ReportSPITObject o_ReportSPITObject = (SPIT_Message.ReportSPITObject) o_SPIT_Message.getOPPart();
			long longFrameStart = o_ReportSPITObject.getFrameStart();
			if((p_Frame >= longFrameStart) && (p_Frame < longFrameStart + o_ReportSPITObject.getFrameLength()))
				sendToClients(SPIT_Message.createPlaySPITObject(PLAYER_ID, o_ReportSPITObject.getID(), p_Frame - longFrameStart,
																false, VALUE_FULL, SPIT_Message.VALUEFLAG_DIRECT), null);
		}
		sendToClients(SPIT_Message.createPlaySPITEnd(PLAYER_ID), null);
	}
}
