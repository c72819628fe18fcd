// The library's example: a host that loads a small project, connects to a SPIT server and shows the tables.
// Run: java -cp target/classes example/SpitClientExample.java HOST PORT LOGIN PASSWORD [confirm]

import BelvoVel.SPIT_Client;
import BelvoVel.SPIT_Object;
import BelvoVel.SPIT_Type;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_Object_Interface;

import NordaVia.SPIT_TimeTools;

import ObvaLin.SPIT_ActionPlayer;
import ObvaLin.SPIT_ActionStatus;
import ObvaLin.SPIT_Action_Interface;

import SPITRemotePackage.SPITRemote;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class SpitClientExample
{
	/**
	 * Frame values in loadProject are multiples of this rate, e.g. 3 * FRAMESPERSECOND is 75
	 * frames; the rate itself is not passed to the client.
	 */
	public static final int FRAMESPERSECOND = 25;	// the frame ranges below are for a server at 25 fps
	public static final String USAGE = "usage: java -cp target/classes example/SpitClientExample.java HOST PORT LOGIN PASSWORD [confirm]";

	//---- Main ------------------------------------------------------------------------------------
	public static void main(String[] p_Args) throws Exception
	{
		// Accepts exactly four arguments, or five when the fifth is the literal "confirm"; any
		// other count, or a fifth argument such as "yes", prints the usage and exits with status 1
		// before any client exists.
		if((p_Args.length != 4) && !((p_Args.length == 5) && p_Args[4].equals("confirm")))
		{
			System.out.println(USAGE);
			System.exit(1);
		}
		SPIT_Client o_SPIT_Client = new SPIT_Client("SpitClientExample");
		// The listener and the time code printer are attached before loadProject and connect run,
		// so they are in place for anything those calls trigger.
		o_SPIT_Client.addSPITClientListener(new PrintClientListener());
		// Registered statically on SPIT_ActionPlayer rather than on this client; it prints each
		// reported frame together with the time string made from that frame and the frame rate.
		SPIT_ActionPlayer.addTimeCodeListener((p_FrameGlobal, p_FramesPerSecond) ->
			System.out.println("time code " + p_FrameGlobal + " = " + SPIT_TimeTools.getTimeStringFromFrames(p_FrameGlobal, p_FramesPerSecond)));

		// The project is built before connecting, so the models already hold both types and all
		// three objects when connect is called.
		loadProject();

		InetAddress o_ServerInetAddress = InetAddress.getByName(p_Args[0]);
		int intServerPort = Integer.parseInt(p_Args[1]);
		String stringClientIP = o_ServerInetAddress.isLoopbackAddress() ? InetAddress.getLoopbackAddress().getHostAddress() : "0.0.0.0";
		boolean boolConnectTry;
		// Five arguments reach this branch only with "confirm" as the fifth, because the check
		// above rejected every other five-argument form.
		if(p_Args.length == 5)
			boolConnectTry = o_SPIT_Client.connectConfirmed(o_ServerInetAddress, intServerPort, stringClientIP, 0, p_Args[2], p_Args[3]);
		else
			boolConnectTry = o_SPIT_Client.connect(o_ServerInetAddress, intServerPort, stringClientIP, 0, p_Args[2], p_Args[3]);
		// The flag is only printed; the window opens whatever its value.
		System.out.println("connect sent: " + boolConnectTry);

		// Swing components are built on the event dispatch thread, and main returns once this is
		// queued.
		SwingUtilities.invokeLater(() -> showWindow(o_SPIT_Client));
	}
	//----------------------------------------------------------------------------------------------
	private static void loadProject()
	{
		SPIT_Client.eventLoadProjectStart_Client();

		SPIT_Type o_SPIT_Type_Light = new SPIT_Type();
		o_SPIT_Type_Light.setGroupName("Stage");
		o_SPIT_Type_Light.setName("Light");
		SPIT_Type.addSPIT_Type(o_SPIT_Type_Light);
		SPIT_Type o_SPIT_Type_Sound = new SPIT_Type();
		o_SPIT_Type_Sound.setGroupName("Stage");
		o_SPIT_Type_Sound.setName("Sound");
		SPIT_Type.addSPIT_Type(o_SPIT_Type_Sound);
		newObject("Spot", o_SPIT_Type_Light, 0, 2 * FRAMESPERSECOND);			// 0 s to 2 s
		newObject("Strobe", o_SPIT_Type_Light, FRAMESPERSECOND, 3 * FRAMESPERSECOND);	// 1 s to 4 s
		// The last argument is a length, not an end frame: Gong starts at frame 125 and ends at
		// frame 150.
		newObject("Gong", o_SPIT_Type_Sound, 5 * FRAMESPERSECOND, FRAMESPERSECOND);	// 5 s to 6 s

		// A new random UUID each run gives every start a different project ID under the same name.
		SPIT_Client.eventLoadedProject_Client(UUID.randomUUID().toString(), "Example project");
	}
	//----------------------------------------------------------------------------------------------
	private static void newObject(String p_Name, SPIT_Type p_SPIT_Type, long p_FrameStart, long p_FrameLength)
	{
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.setName(p_Name);
		o_SPIT_Object.setSPITTypeID(p_SPIT_Type.getID());
		o_SPIT_Object.setFrameStart(p_FrameStart);
		o_SPIT_Object.setFrameLength(p_FrameLength);
		// The null is the data object PrintAction later receives as p_Data.
		o_SPIT_Object.setSPIT_Action_Interface(new PrintAction(), null);
		// The setters above ran before this add, so reportObject found no registered object with
		// this ID and sent nothing; the single report is the one addSPIT_Object sends with every
		// field already set.
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
	}
	//----------------------------------------------------------------------------------------------
	private static void showWindow(SPIT_Client p_SPIT_Client)
	{
		JTable o_JTable_Types = new JTable();
		JTable o_JTable_Objects = new JTable();
		JTable o_JTable_Remote = new JTable();
		// All three models are static, so these tables show what loadProject registered and the
		// remote objects added while connected.
		SPIT_Type.getSPIT_TypeModel().finishJTable(o_JTable_Types);
		SPIT_Object.getSPIT_ObjectModel().finishJTable(o_JTable_Objects);
		SPITRemote.getRemoteSPITObjectTableModel().finishJTable(o_JTable_Remote);

		JFrame o_JFrame = new JFrame("SPIT client example");
		o_JFrame.getContentPane().setLayout(new GridLayout(3, 1));
		o_JFrame.getContentPane().add(scrollPane("Types", o_JTable_Types));
		o_JFrame.getContentPane().add(scrollPane("Objects", o_JTable_Objects));
		o_JFrame.getContentPane().add(scrollPane("Remote objects", o_JTable_Remote));
		// The frame does nothing on close by itself, so the handler below is the only close path:
		// it closes the client first and then ends the process with status 0.
		o_JFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		o_JFrame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent p_WindowEvent)
			{
				p_SPIT_Client.close();
				System.exit(0);
			}
		});
		o_JFrame.setSize(800, 600);
		o_JFrame.setVisible(true);
	}
	//----------------------------------------------------------------------------------------------
	private static JScrollPane scrollPane(String p_Title, JTable p_JTable)
	{
		JScrollPane o_JScrollPane = new JScrollPane(p_JTable);
		o_JScrollPane.setBorder(BorderFactory.createTitledBorder(p_Title));
		return o_JScrollPane;
	}

	//---- Inner Types -----------------------------------------------------------------------------
	public static class PrintAction implements SPIT_Action_Interface
	{
		/**
		 * SPIT_Object's play methods call these with the object, its SPIT_ActionStatus and the
		 * action's data object, which is null here; each prints the object's name and current play
		 * value.
		 */
		public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			System.out.println("playStarted " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
		}
		public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			System.out.println("play " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
		}
		public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			System.out.println("playEnd " + p_SPIT_Object_Interface.getName() + " value " + p_SPIT_ActionStatus.getPlayValue());
		}
		public String getName()
		{
			return "Print";
		}
	}
	//----------------------------------------------------------------------------------------------
	public static class PrintClientListener implements SPIT_ClientListener
	{
		/**
		 * Each event only prints, reading the server name, project name and frame rate from the
		 * client passed in.
		 */
		public void eventConnected(SPIT_ClientInterface p_Client)
		{
			System.out.println("connected to " + p_Client.getServerName());
		}
		public void eventDisconnected(SPIT_ClientInterface p_Client, boolean p_BySelf)
		{
			System.out.println("disconnected" + (p_BySelf ? " (connection lost)" : ""));
		}
		public void eventServer_SPITProject(SPIT_ClientInterface p_Client)
		{
			System.out.println("server project " + p_Client.getServerProjectName() + " at " + p_Client.getServerFramesPerSecond() + " fps");
		}
		public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_Client)
		{
			System.out.println("server project closed");
		}
		public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_Client)
		{
			System.out.println("server transfer start");
		}
		public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_Client)
		{
			System.out.println("server transfer end");
		}
	}
}
//--------------------------------------------------------------------------------------------------
