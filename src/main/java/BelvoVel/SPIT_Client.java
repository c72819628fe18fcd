/*
 * Runs the client end of a numbered message link to a server and feeds the server's project, type,
 * object and playback messages into the local model classes. Outgoing messages are queued by
 * sendSPIT_Message, pulled one at a time by the socket thread through getNextSPIT_MessageToSend,
 * and settled by successSendSPIT_Message or errorSendSPIT_Message. When a confirm window is
 * agreed, sent messages also stay in a second list until confirmReceivedSPIT_Message releases
 * them. Incoming messages pass through checkParseSPIT_Message, which restores their number order
 * with a buffer for early arrivals before parseSPIT_Message dispatches them by operation type.
 * Numbers run from 1 to 255 and wrap to 1; connect, disconnect and confirmation messages carry 0
 * and skip the queue, and incoming 0 messages skip the ordering.
 */
package BelvoVel;

import ObvaLin.SPIT_ActionPlayer;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_ClientListener;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;
import DorneTra.SPIT_Watchdog;

import NordaVia.SPIT_ObjectModel;
import NordaVia.SPIT_TypeModel;

import SPITRemotePackage.SPITRemote;

import SwingModelPackage.SinglePropertyChangeSupport;

import TimerPackage.JavaTimer;

import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The static fields (confirm defaults, overtaking limit, debug switch, property change support and
 * the last-created reference) are shared by every instance; all other state belongs to one
 * instance.
 */
public class SPIT_Client 
/*                      */  implements SPIT_ClientInterface
        /*              */
{   public static boolean       s_DEBUGON                   = false;
    public static final int     SEND_WAITTIME_NORMAL        = 1
              ,                 SEND_WAITTIME_MUCHMESSAGES  = 5
              ;
    /**
     * Default confirm window proposed by connectConfirmed. The overtaking limit starts at the same
     * value when the class loads, and in this class it is only ever raised, by setConfirmAfter and
     * setConfirmAfter_Int, never lowered.
     */
    public static int           s_ConfirmMessagesAfter                      = 10
              ,                 s_MAX_OVERTAKING_SPIT_MESSAGES              = SPIT_Client.s_ConfirmMessagesAfter
              ;

    /**
     * Sequence counters on the 1..255 ring: Send is the number stamped on the next outgoing
     * message, Received the last in-order number taken from the server, Confirmed_Received the
     * number from which the count toward the next confirmation starts, and Confirmed_Send the last
     * number the server confirmed; -1 means not yet known. m_ConfirmMessagesAfter is the window
     * size, and 0 turns confirmations off in both directions.
     */
    private int                 m_MessageNumber_Send
              ,                 m_MessageNumber_Received
              ,                 m_ConfirmMessagesAfter
              ,                 m_MessageNumber_Confirmed_Received
              ,                 m_MessageNumber_Confirmed_Send;
    /**
     * Messages waiting to go out. The head stays in this list until the socket thread reports
     * success or a final failure, so a failed send is retried with the same message.
     */
    private ArrayList <SPIT_Message> 
                                m_SPIT_MessagesToSend
              ;
    /**
     * Consecutive failed send attempts, shared by whichever message is at the head; it is reset on
     * any success and whenever a message is dropped.
     */
    private int                 m_SPITMessageToSend_Attempts    = 0;
    /**
     * Guards both message lists and the confirm-wait fields, which the socket thread and the
     * callers of sendSPIT_Message use at the same time.
     */
    private final Object        m_SyncSpitMessagesToSend        = new Object()
              ;
    /**
     * Sent messages that the server has not yet confirmed, oldest first. It is only filled while
     * the confirm window is above 0, and its size is what holds back getNextSPIT_MessageToSend.
     */
    private ArrayList <SPIT_Message> 
                                m_SPIT_MessagesSended
                                ;
    /**
     * Set while the send window is full. The start time, in milliseconds from
     * System.currentTimeMillis, lets getNextSPIT_MessageToSend decide when to resend the oldest
     * unconfirmed message.
     */
    private boolean             m_WaitForConfirmReceived        = false
              ;
    private long                m_WaitForConfirmReceived_Start = -1;
    /**
     * Guards m_MessageNumber_Send between stamping in getNextSPIT_MessageToSend and incrementing
     * in successSendSPIT_Message, which can run on different threads.
     */
    private final Object        m_SyncMessageNumber        = new Object()
              ;
    /**
     * m_ID is a random UUID made once per instance and kept across reconnects. The server fields
     * are filled from the connect answer and from project reports, and stay empty strings until
     * then.
     */
    private String              m_ID
              ,                 m_ClientComputerName
              ,                 m_ClientLoginName
              ,                 m_ClientLoginPassword
              ,                 m_Name
              ,                 m_ServerID
              ,                 m_ServerComputerName
              ,                 m_ServerName
              ,                 m_ServerProjectID
              ,                 m_ServerProjectName
              ;
    /**
     * Step time stays -1 until a connect answer arrives; the frame rate comes from the server's
     * project report and is also pushed into both model classes.
     */
    private int                 m_ServerStepTime
              ,                 m_ServerFramesPerSecond
                                ;
    /**
     * m_Closed turns true only once, in close, and from then on both parse entry points refuse
     * every message.
     */
    private boolean             m_Connected
              ,                 m_Closed
                                ;
    private final Object        m_SyncClose                 = new Object()
              ;
    /**
     * The project loaded locally, which this client reports to the server. Both values are empty
     * strings until they are set, and never null.
     */
    private String              m_ProjectID
              ,                 m_ProjectName
                                ;
    /**
     * m_IsLoadingProject makes the static sendMessage drop messages. m_TransferringProject is true
     * between the server's start and end transfer messages and is passed to the type and object
     * parsers.
     */
    private boolean             m_IsLoadingProject
              ,                 m_TransferringProject           // from server
                                ;
    /**
     * Messages that arrived ahead of a missing number, kept sorted in wrap order until the gap is
     * filled. Its size is capped by s_MAX_OVERTAKING_SPIT_MESSAGES.
     */
    private ArrayList <SPIT_Message> 
                                m_OvertakingSPIT_Messages
                                ;
    /**
     * Assigned once in the constructor and never reassigned. Several methods still copy it into a
     * local and check it for null before use.
     */
    private SPIT_ClientSocket   m_SPIT_ClientSocket
              ;
    /**
     * Every incoming message feeds it through eventWatchdogAnswer; watchdogMissed turns a miss
     * into a disconnect.
     */
    private SPIT_Watchdog       m_SPIT_Watchdog;    
    private JavaTimer           m_JavaTimer;               
    /**
     * Registered listeners, with no duplicates, guarded by m_SyncListener.
     */
    private ArrayList <SPIT_ClientListener> 
                                m_SPITClientListeners
                                ;
    private final Object        m_SyncListener              = new Object()
              ;
    /**
     * Set by every constructor call, so the static helpers and sendMessage always act on the most
     * recently created client.
     */
    public static SPIT_Client   s_SelfReference
              ;               
// Property change support for Model and SPITModel objects
    private static SinglePropertyChangeSupport 
                                s_SinglePropertyChangeSupport        
                                = new SinglePropertyChangeSupport (SPIT_Client.class)
              ;
    public static SinglePropertyChangeSupport 
                                getPropertyChangeSupport ()             {return s_SinglePropertyChangeSupport;};    
    public static boolean       s_IsLoadingProject                              = false
                                ;                               
//------------------------------------------------------------------------------------

    public SPIT_Client (String p_ClientName)
    {   s_SelfReference = this;                                                             // for public access
        // initMembers resets every field and sets the class name as the default name, so the given
        // name has to be assigned after it.
        this.initMembers ();
        m_Name = p_ClientName;
        // The socket is created last and receives this instance to call back into.
        m_SPIT_ClientSocket = new SPIT_ClientSocket (this);
    };                                                                
    private void initMembers ()
    {   m_Closed = false;
        // A fresh UUID per instance identifies the client in every header;
        // setClientConnectionParams leaves it untouched.
        m_ID = UUID.randomUUID ().toString ();
        m_MessageNumber_Send = 1;                           // first Message is login Message with 0 
        m_MessageNumber_Received = -1;                      // set in checkParseSPIT_Messages
        // -1 marks that no confirmation has been counted and none received yet.
        m_MessageNumber_Confirmed_Received = -1;
        m_MessageNumber_Confirmed_Send = -1;
        m_ClientLoginName = "";
        m_ClientLoginPassword = "";
        m_ProjectID = "";
        m_ProjectName = "";
        m_IsLoadingProject = false;
        m_ServerID = "";
        m_Name = this.getClass ().getSimpleName ();
        // A failing host name lookup leaves the computer name as an empty string instead of
        // stopping construction.
        try {m_ClientComputerName = InetAddress.getLocalHost ().getHostName ();}
        catch (Exception e){m_ClientComputerName = "";};
        m_ServerComputerName = "";
        m_ServerName = "";
        m_ServerProjectID = "";
        m_ServerProjectName = "";
        // -1 until a connect answer supplies the server's step time.
        m_ServerStepTime = -1;
        m_Connected = false;
        m_SPITClientListeners = new ArrayList <> ();
        m_SPIT_Watchdog = new SPIT_Watchdog (this);
        m_SPIT_MessagesToSend = new ArrayList <> ();
        // 0 until connect or connectConfirmed picks the mode.
        m_ConfirmMessagesAfter = 0;
        m_SPIT_MessagesSended = new ArrayList <> ();
        m_OvertakingSPIT_Messages = new ArrayList <> ();
        m_SPITMessageToSend_Attempts = 0;
        m_WaitForConfirmReceived = false;
        m_WaitForConfirmReceived_Start = -1;   
        m_JavaTimer = new JavaTimer ();
    };   
    /**
     * The check-and-set under m_SyncClose runs the body at most once, even when close is called
     * from several threads. Local remotes, objects and types are told of the project close before
     * the connection is torn down and the socket closed.
     */
    @Override public void close ()                          // called for application shutdown
    {   synchronized (m_SyncClose)
        {   if (m_Closed)
                    {return;};
            m_Closed = true;
        };
        SPIT_Client.eventCloseProject_Client (m_ProjectID);
        this.disconnect (false);
        if (m_SPIT_ClientSocket != null)
                {m_SPIT_ClientSocket.close ();};
    };    
    /**
     * Opens the socket first. Only on success are the login kept, the confirm window set to 0 and
     * the connect message sent; on failure the stored login is cleared and false returned. The
     * client becomes connected only later, when parseConnectionAnswer accepts the server's reply.
     */
    public boolean connect (InetAddress p_ServerInetAddress, int p_ServerPort
                        , String p_ClientIP, int p_ClientPort
                        , String p_LoginName, String p_LoginPassword)
    {   boolean boolConnectTry_OK = m_SPIT_ClientSocket.connect (p_ServerInetAddress, p_ServerPort
                                                    , p_ClientIP, p_ClientPort
                                                    , p_LoginName, p_LoginPassword);
        if (boolConnectTry_OK)
        {   setClientConnectionParams(m_ID, p_LoginName, p_LoginPassword);  
            setConfirmAfter ((byte)0);                       // connect without confirmation 
            SPIT_Message o_SPIT_Message_Connect = SPIT_Message.createConnect (          
                                                        this.getClientComputerName ()
                                                      , this.getName ()
                                                      , p_LoginName
                                                      , p_LoginPassword
                                                      , cleanIPAddress (p_ServerInetAddress.getHostAddress ())
                                                      , p_ServerPort);
            // m_ServerID still holds the value from an earlier connection, or an empty string on
            // the first one; the server's answer replaces it.
            o_SPIT_Message_Connect.getHeader ().setServerID (m_ServerID);
            o_SPIT_Message_Connect.getHeader ().setClientID (m_ID);
            // Number 0 keeps the connect message outside the sequence. It goes straight to the
            // socket because sendSPIT_Message would refuse it while isConnected is still false.
            o_SPIT_Message_Connect.getHeader ().setMessageNumber ((byte)0);
            // Reset here so that after a reconnect the first queued message after the answer again
            // gets number 1.
            m_MessageNumber_Send = 1;
            m_WaitForConfirmReceived = false;
            m_SPIT_ClientSocket.sendSPIT_Message(o_SPIT_Message_Connect);
        }
        else
        {   setClientConnectionParams(m_ID, "", "");
        };
        return boolConnectTry_OK;
    };
    /**
     * Same sequence as connect, but it proposes s_ConfirmMessagesAfter as the window.
     * parseConnectionAnswerConfirm later adopts whatever window the server returns, which may be
     * 0.
     */
    public boolean connectConfirmed (InetAddress p_ServerInetAddress, int p_ServerPort
                                    , String p_ClientIP, int p_ClientPort
                                    , String p_LoginName, String p_LoginPassword)
    {   boolean boolConnectTry_OK = m_SPIT_ClientSocket.connect (p_ServerInetAddress, p_ServerPort
                                                          , p_ClientIP, p_ClientPort
                                                          , p_LoginName, p_LoginPassword);
        if (boolConnectTry_OK)
        {   setClientConnectionParams(m_ID, p_LoginName, p_LoginPassword);  
            setConfirmAfter ((byte)SPIT_Client.s_ConfirmMessagesAfter);
            SPIT_Message o_SPIT_Message_Connect = SPIT_Message.createConnectConfirm (          
                                                        this.getClientComputerName ()
                                                      , this.getName ()
                                                      , p_LoginName
                                                      , p_LoginPassword
                                                      , cleanIPAddress (p_ServerInetAddress.getHostAddress ())
                                                      , p_ServerPort
                                                      , (byte)m_ConfirmMessagesAfter);
            o_SPIT_Message_Connect.getHeader ().setServerID (m_ServerID);
            o_SPIT_Message_Connect.getHeader ().setClientID (m_ID);
            o_SPIT_Message_Connect.getHeader ().setMessageNumber ((byte)0);
            m_MessageNumber_Send = 1;
            m_WaitForConfirmReceived = false;
            m_SPIT_ClientSocket.sendSPIT_Message(o_SPIT_Message_Connect);
        }
        else
        {   setClientConnectionParams(m_ID, "", "");
        };
        return boolConnectTry_OK;
    };
    /**
     * The client ID argument is not stored; only the login name and password change.
     */
    @Override public void setClientConnectionParams (String p_ClientID, String p_ClientLoginName, String p_ClientLoginPassword)
    {   m_ClientLoginName = p_ClientLoginName;                   // don't change m_ID should be stable 
        m_ClientLoginPassword = p_ClientLoginPassword;
    };
    /**
     * Order matters here. The client is marked unconnected first, so sendSPIT_Message refuses new
     * messages; then the disconnect notice goes out directly, both message lists are emptied and
     * the watchdog is stopped before the socket itself disconnects. Types, objects and remotes
     * then lose their confirmed state, listeners learn whether the link was lost, and the login is
     * cleared. The received-number state is not reset here.
     */
    public boolean disconnect (boolean p_ConnectionLost)    // disconnect the server connection
    {   if (m_SPIT_ClientSocket == null)
                {return false;};
        this.setConnected (false);
        this.sendDisconnect ();
        this.clearSPIT_MessagesToSend ();
        m_SPIT_Watchdog.stopWatchdog ();
//      set everywhere new ID
        SPIT_Type.unconfirmeAll ();
        SPIT_Object.unconfirmeAll ();
        SPITRemote.unconfirmeAll ();
        boolean boolDisconnected = m_SPIT_ClientSocket.disconnect ();
        this.notifyDisconnected (p_ConnectionLost);
        m_TransferringProject = false;
        this.setClientConnectionParams (m_ID, "", ""); 
        return boolDisconnected;
    };
    /**
     * Sends a number-0 message directly through the socket, bypassing the queue and the connected
     * check, so it still works after setConnected(false). It returns true only when the socket's
     * send returns null, and false when there is no socket.
     */
    public boolean sendDisconnect ()                          // NOT ON SOCKET THREAD
    {   SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
        if (o_SPITClientSocket != null)
        {           
            SPIT_Message o_SPIT_Message = SPIT_Message.createDisconnect ();
            o_SPIT_Message.getHeader ().setServerID (this.getServerID ());
            o_SPIT_Message.getHeader ().setClientID (this.getClientID ());
            o_SPIT_Message.getHeader ().setMessageNumber ((byte)0);
            if (o_SPITClientSocket.sendSPIT_Message(o_SPIT_Message) == null)
                    {return true;};
        };
        return false;
    };
    @Override public void setConnected (boolean p_Connected)
                                    {   m_Connected = p_Connected;};
    @Override public boolean isConnected ()
                                    {return m_Connected;};
    @Override public String getClientID ()
                                    {return m_ID;};
    @Override public String getClientLoginName ()
                                    {return m_ClientLoginName;}; 
    @Override public String getClientLoginPassword ()
                                    {return m_ClientLoginPassword;};
    @Override public String getClientComputerName ()
                                    {return m_ClientComputerName;};   
    /**
     * null falls back to the class's simple name, the same default initMembers sets.
     */
    public void setName (String p_ClientName)
    {   if (p_ClientName == null)
                {p_ClientName = this.getClass ().getSimpleName ();};
        m_Name = p_ClientName;
    };                                  
    @Override public String getName ()
                                    {return m_Name;};
    @Override public String getServerIP ()
    {   if (m_SPIT_ClientSocket == null)
                {return "";};
        return m_SPIT_ClientSocket.getServerHostAddress ();
    };
    @Override public int getServerPort ()
    {   if (m_SPIT_ClientSocket == null)
                {return 0;};
        return m_SPIT_ClientSocket.getServerPort ();
    };
    @Override public String getServerID ()
                                    {return m_ServerID;};    
    @Override public String getServerComputerName ()
                                    {return m_ServerComputerName;};
    @Override public void setServerProjectName (String p_ServerProjectName)
                                    {if (p_ServerProjectName == null)
                                                {p_ServerProjectName = "";};
                                     m_ServerProjectName= p_ServerProjectName;
                                    };
    @Override public String getServerProjectName ()
                                    {return m_ServerProjectName;};                                  
    @Override public String getServerName ()
                                    {return m_ServerName;};
    @Override public int getServerStepTime ()
                                    {return m_ServerStepTime;};
    @Override public int getServerFramesPerSecond ()
                                    {return m_ServerFramesPerSecond;};
    @Override public InetAddress getInetAddress ()
    {   if (m_SPIT_ClientSocket == null)
                {return null;};
        return m_SPIT_ClientSocket.getInetAddress ();
    };
    @Override public String getIPAddress ()
    {   if (m_SPIT_ClientSocket == null)
                {return "";};
        return m_SPIT_ClientSocket.getIPAddress ();
    };
    @Override public int getPort ()
    {   SPIT_ClientSocket o_Spit_ClientSocket = m_SPIT_ClientSocket;
        if (o_Spit_ClientSocket == null)
                {return 0;};
        return o_Spit_ClientSocket.getPort ();
    };
    public SPIT_ClientSocket getSPIT_ClientSocket ()
                            {return m_SPIT_ClientSocket;};                        
//----------------------------------------------------------------------------------------

    @Override public void setClientProjectID (String p_ProjectID)
    {   if (p_ProjectID == null)
                {p_ProjectID = "";};
        if (m_ProjectID.equals (p_ProjectID))
                {return;};
        // Only stores the ID. Unlike setClientProjectName it sends nothing, so the ID must be set
        // before the name if the report is to carry it.
        m_ProjectID = p_ProjectID;
    };
    @Override public String getClientProjectID ()
                                    {return m_ProjectID;};
    @Override public void setClientProjectName (String p_ProjectName)
    {   if (p_ProjectName == null)
                {p_ProjectName = "";};
        if (m_ProjectName.equals (p_ProjectName))
                {return;};
        m_ProjectName = p_ProjectName;
        // A report is sent only when the name actually changes; it carries the current m_ProjectID
        // and the server's frame rate. sendSPIT_Message drops it while the client is not
        // connected.
        SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITProject (m_ProjectID, p_ProjectName, m_ServerFramesPerSecond);
        this.sendSPIT_Message(o_SPIT_Message);
    };
    @Override public String getClientProjectName ()
                                    {return m_ProjectName;};
    public void setIsLoadingProject (boolean p_IsLoadingProject)
                                    {m_IsLoadingProject = p_IsLoadingProject;};
    public boolean getIsLoadingProject ()
                                    {return m_IsLoadingProject;};
//----------------------------------------------------------------------------------------

    @Override public void setConfirmAfter (byte p_ConfirmAfter)
    {   m_ConfirmMessagesAfter = p_ConfirmAfter & 0xFF;
        // The assignment above reads the byte unsigned, so the wire range 0..255 survives:
        // (byte)200 arrives as -56 and becomes 200. The overtaking limit is raised to a larger
        // window and never lowered.
        if (SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES < m_ConfirmMessagesAfter)          // for 0 m_ConfirmMessagesAfter not needed
        {   SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES = m_ConfirmMessagesAfter;};    
    };
    /**
     * Clamps to the byte range before storing: -3 becomes 0 and 300 becomes 255.
     */
    public void setConfirmAfter_Int (int p_ConfirmAfter)
    {   if (p_ConfirmAfter < 0)
                {p_ConfirmAfter = 0;};
        if (p_ConfirmAfter > 255)
                {p_ConfirmAfter = 255;};
        m_ConfirmMessagesAfter = p_ConfirmAfter;                          // for 0 m_ConfirmMessagesAfter not needed
        if (SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES < m_ConfirmMessagesAfter)
        {   SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES = m_ConfirmMessagesAfter;};        
    };
    /**
     * Narrowing back to byte: 255 goes out as -1, and setConfirmAfter reads it as 255 again.
     */
    @Override public byte getConfirmAfter ()
                                        {return (byte)(m_ConfirmMessagesAfter & 0xFF);};
    public int getConfirmAfter_Int ()
                                        {return m_ConfirmMessagesAfter;};
//----------------------------------------------------------------------------------------

    @Override public void resetMessageNumberReceived ()
    {   m_MessageNumber_Received = -1;
        // Returns the receive side to its first-message state: the next numbered message is
        // accepted whatever its number, and buffered early messages are dropped. Confirmed_Send is
        // cleared too, so successSendSPIT_Message stops filtering by an old confirmation.
        m_MessageNumber_Confirmed_Received = -1;
        m_OvertakingSPIT_Messages.clear ();
        m_MessageNumber_Confirmed_Send = -1;
    };
    @Override public int getMessageNumberReceived ()    
                                    {return m_MessageNumber_Received;};
    /**
     * Number 0 never moves the sequence. In confirm mode the count starts at the first number
     * seen, and a confirmation goes out once the distance from that start reaches the window minus
     * one, or at once when p_SendConfirmReceivedDirect is set.
     */
    @Override public void setMessageNumberReceived (int p_MessageNumber, boolean p_SendConfirmReceivedDirect)
    {   if (p_MessageNumber == 0)
            {return;};
        // A number outside 0..255 is stored as 0, which makes the next expected number 1.
        if (p_MessageNumber <= 255 && p_MessageNumber >= 0)
             {m_MessageNumber_Received = p_MessageNumber;}
        else {m_MessageNumber_Received = 0;};
        if (m_ConfirmMessagesAfter > 0)
        {   if (m_MessageNumber_Confirmed_Received < 0)
                {m_MessageNumber_Confirmed_Received = m_MessageNumber_Received;};
            int intDiff    = this.diffMessageNumber (m_MessageNumber_Confirmed_Received, 
                                               m_MessageNumber_Received);
            // Example with window 10: after 4 was confirmed the start is 5, numbers 5 to 13 send
            // nothing, and 14 gives a distance of 9, so 14 is confirmed and the start moves to 15.
            // That is one confirmation per 10 messages.
            if (intDiff >= m_ConfirmMessagesAfter - 1 || p_SendConfirmReceivedDirect)
            {   this.sendConfirmReceived (m_MessageNumber_Received, 0);
            };
        };  
    };
    /**
     * Signed distance from old to new on the 1..255 ring, folded so that results stay within about
     * plus or minus 127. Example: old 250 and new 3 give -247, folded to 3 + 255 - 250 = 8, the
     * eight steps 251..255, 1, 2, 3. Old 3 and new 250 give 247, folded to -8, which means new
     * lies behind old.
     */
    private int diffMessageNumber (int p_NumberOld, int p_NumberNew)        
    {   int intDiff    = p_NumberNew - p_NumberOld;
        if (intDiff > 127)
                {intDiff    = p_NumberNew - (p_NumberOld + 255);};
        if (intDiff < -127) 
                {intDiff    = p_NumberNew + 255 - p_NumberOld;};
        return intDiff; 
    };
    /**
     * Sends a number-0 confirmation straight to the socket, naming the last in-order number and,
     * when it is non-zero, the first missing one. Nothing is sent outside confirm mode or without
     * a socket.
     */
    public void sendConfirmReceived (int p_MessageNumber_Received, int p_MessageNumber_Missed)
    {   SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;                                                                                                
        if (m_ConfirmMessagesAfter > 0 && o_SPITClientSocket != null)
        {   SPIT_Message o_SPIT_Message = SPIT_Message.createConfirmReceived ((byte) p_MessageNumber_Received,
                                                                              (byte) p_MessageNumber_Missed);
            o_SPIT_Message.getHeader ().setServerID (this.getServerID ());
            o_SPIT_Message.getHeader ().setClientID (this.getClientID ());
            o_SPIT_Message.getHeader ().setMessageNumber ((byte)0);
            o_SPITClientSocket.sendSPIT_Message(o_SPIT_Message);
        };
        // The counting start moves past the confirmed number even when nothing was sent; 255 wraps
        // to 1.
        p_MessageNumber_Received++;
        if (p_MessageNumber_Received > 255)
                {p_MessageNumber_Received = 1;};
        m_MessageNumber_Confirmed_Received = p_MessageNumber_Received;
    };
//----------------------------------------------------------------------------------------------------------------------

    @Override public boolean sendSPIT_Message_ForAllClients (SPIT_Message p_SPIT_Message)
    {   return true;
    };
    /**
     * Rejects null and anything sent while not connected, and otherwise queues the message. A true
     * result only means the message was queued, not that it arrived.
     */
    @Override public boolean sendSPIT_Message (SPIT_Message p_SPIT_Message)
    {   if (p_SPIT_Message == null)
                {return false;};
        if (this.isConnected () == false)
                {return false;};
        return addSPIT_MessageToSend (p_SPIT_Message);        
    };
    /**
     * A message already in the queue is not added twice but still counts as success. This method
     * does not check the connection itself; only sendSPIT_Message does.
     */
    @Override public boolean addSPIT_MessageToSend (SPIT_Message p_SPIT_Message)     
    {   if (p_SPIT_Message == null)
                {return false;};
        // The duplicate check and the insert share one lock, so two threads cannot both add the
        // same message.
        synchronized (m_SyncSpitMessagesToSend)
        {   if (m_SPIT_MessagesToSend.contains(p_SPIT_Message))
                    {return true;}; 
            m_SPIT_MessagesToSend.add (p_SPIT_Message);
        };
        // The socket is woken through notifySend after the lock is released.
        SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
        if (o_SPITClientSocket != null)
                {o_SPITClientSocket.notifySend ();};
        return true;
    };
    /**
     * Returns the queue head without removing it, or null when nothing may be sent. In confirm
     * mode a full window of unconfirmed messages blocks new ones. The returned message gets the
     * current IDs and m_MessageNumber_Send, which only successSendSPIT_Message advances.
     */
    @Override public SPIT_Message getNextSPIT_MessageToSend ()                              // called by socket thread interface
    {   SPIT_Message o_SPIT_Message = null
                   , o_SPIT_Message_Resend = null;
        boolean boolResend = false;
        synchronized (m_SyncSpitMessagesToSend)
        {   if (m_ConfirmMessagesAfter > 0) 
            {   if (m_SPIT_MessagesSended.size () >= m_ConfirmMessagesAfter)
                {   if (m_WaitForConfirmReceived == false)
                    {   m_WaitForConfirmReceived = true;
                        // The first blocked call only starts the timer; a resend happens on a
                        // later call, once more than MAX_WAITFOR_CONFIRMRECEIVE milliseconds have
                        // passed.
                        m_WaitForConfirmReceived_Start = System.currentTimeMillis ();
                    }
                    else
                    if (System.currentTimeMillis () - m_WaitForConfirmReceived_Start > MAX_WAITFOR_CONFIRMRECEIVE)
                    {   boolResend = true;
                        // Clearing the wait makes the next blocked call restart the timer, so
                        // resends repeat at most once per time limit.
                        m_WaitForConfirmReceived = false;
                        m_WaitForConfirmReceived_Start = -1;
                    };
                }
                else                                                                        // wait for confirm not more than ConfirmAfter messages
                {   m_WaitForConfirmReceived = false;
                    m_WaitForConfirmReceived_Start = -1;
                    // The head is read but not removed; it leaves the queue in
                    // successSendSPIT_Message or errorSendSPIT_Message.
                    if (m_SPIT_MessagesToSend.size () > 0)
                            {o_SPIT_Message = m_SPIT_MessagesToSend.get (0);};
                };
            }
            else                    // m_ConfirmMessagesAfter <= 0
            if (m_SPIT_MessagesToSend.size () > 0)
                    {o_SPIT_Message = m_SPIT_MessagesToSend.get (0);}; 
        };
//      wait for receive confirm that the last send messages arrived 
        if (boolResend)
        {   synchronized (m_SyncSpitMessagesToSend)
            {   if (m_ConfirmMessagesAfter > 0 && m_SPIT_MessagesSended.size () >= m_ConfirmMessagesAfter)
                        {o_SPIT_Message_Resend = m_SPIT_MessagesSended.get (0);};                         // resend first message on server or client confirm error
            };  
        };           
        // The window is checked again under the lock, because a confirmation may have freed it in
        // the meantime. The resend then goes to the socket directly, outside the lock.
        if (o_SPIT_Message_Resend != null)
        {   SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
            if (o_SPITClientSocket != null)
            {   o_SPITClientSocket.sendSPIT_Message(o_SPIT_Message_Resend);
            };
        };
        // Nothing new may be sent, so the socket thread gets null even when a resend has just gone
        // out.
        if (o_SPIT_Message == null)
                {return null;};
        // The number is stamped at every fetch. A message offered again after a failed send
        // therefore gets the same number, because no success has advanced the counter in between.
        synchronized (m_SyncMessageNumber)
        {   o_SPIT_Message.getHeader ().setServerID (this.getServerID ());
            o_SPIT_Message.getHeader ().setClientID (this.getClientID ());
            o_SPIT_Message.getHeader ().setMessageNumber ((byte)m_MessageNumber_Send);
        };
        return o_SPIT_Message;
    };        
    @Override public boolean getWaitForConfirmReceive ()
    {   return m_WaitForConfirmReceived; 
    };
    @Override public void successSendSPIT_Message (SPIT_Message p_SPIT_Message)       // called by SPIT_ClientSocket thread after successful send
    {   if (p_SPIT_Message == null)
                {return;};
        // One success resets the shared failure count.
        m_SPITMessageToSend_Attempts = 0;
        synchronized (m_SyncSpitMessagesToSend)
        {   m_SPIT_MessagesToSend.remove(p_SPIT_Message);
        
        };
        synchronized (m_SyncMessageNumber)
        {
            if (m_MessageNumber_Send == 255)
                 {m_MessageNumber_Send = 1;}                                                    // MessageNumber 0 only for connection messages
            else {m_MessageNumber_Send++;};                                                     // not with bytes limit inside the Header 
        };
        if (s_DEBUGON)
                {this.printReport ("    SendedMessage", "SPIT_Message OPFlag: " + p_SPIT_Message.getOPFlag () 
                                   + " MessageNumber: " + p_SPIT_Message.getMessageNumber () );};
        // The number checked here was stamped in getNextSPIT_MessageToSend.
        synchronized (m_SyncSpitMessagesToSend)
        {   if (m_ConfirmMessagesAfter > 0)
            {   boolean boolAdd = true;
                // A message joins the unconfirmed list unless the server has already confirmed its
                // number or a later one. Example: with 20 confirmed, a resent 18 gives a distance
                // of -2 and is not added again. Without confirm mode the message is handed to
                // SPIT_Message.addEmpty at once.
                if (m_MessageNumber_Confirmed_Send >= 0)
                {   int intDiff    = this.diffMessageNumber (m_MessageNumber_Confirmed_Send, p_SPIT_Message.getMessageNumber ());
                    if (intDiff <= 0)
                            {boolAdd = false;};
                };
                if (boolAdd)
                        {m_SPIT_MessagesSended.add (p_SPIT_Message);};
            }
            else
                    {SPIT_Message.addEmpty (p_SPIT_Message);};
        };
    };
    /**
     * A failed send leaves the message at the queue head, so the next getNextSPIT_MessageToSend
     * offers it again.
     */
    @Override public void errorSendSPIT_Message (SPIT_Message p_SPIT_Message, Exception p_Exception)    // called by SPIT_ClientSocket thread on send error
    {   if (p_SPIT_Message == null)
                {return;};
        // Exception_SendSPIT_Message drops the message at once, with no retries.
        if (p_Exception instanceof Exception_SendSPIT_Message)
        {   this.printReport ("Fatal Error", "sending SPIT_Message OPFlag: "
                                + p_SPIT_Message.getOPFlag ()
                                + p_Exception.getMessage ());
            synchronized (m_SyncSpitMessagesToSend)
            {   m_SPIT_MessagesToSend.remove (p_SPIT_Message);
                SPIT_Message.addEmpty (p_SPIT_Message);
            };
            return; 
        };
        m_SPITMessageToSend_Attempts++;
        // After more than MAX_SEND_ATTEMPTS consecutive failures the message is dropped and the
        // counter reset. The send number did not advance, so the next message reuses it.
        if (m_SPITMessageToSend_Attempts > MAX_SEND_ATTEMPTS)
        {   this.printReport ("Fatal Error", "After " + m_SPITMessageToSend_Attempts 
                            + " attempts, the SPIT_Message OPFlag: "
                            + p_SPIT_Message.getOPFlag ()
                            + " MessageNumber. " + p_SPIT_Message.getMessageNumber ()
                            + " could not be sent"
                            + p_Exception.getMessage ());
            synchronized (m_SyncSpitMessagesToSend)
            {   m_SPIT_MessagesToSend.remove (p_SPIT_Message);
                SPIT_Message.addEmpty (p_SPIT_Message);
            };
            m_SPITMessageToSend_Attempts = 0;
        }
        else
        {   this.printReport ("commant", "Send Attempt: " + m_SPITMessageToSend_Attempts
                            + " SPIT_Message OPFlag: "
                            + p_SPIT_Message.getOPFlag ()
                            + " MessageNumber. " + p_SPIT_Message.getMessageNumber ()
                            + " could not be sent"
                            + p_Exception.getMessage ());
        };
    };
    /**
     * Empties both the waiting list and the unconfirmed list in one locked step; disconnect calls
     * it.
     */
    public void clearSPIT_MessagesToSend ()
    {   synchronized (m_SyncSpitMessagesToSend)
        {   m_SPIT_MessagesToSend.clear ();
            m_SPIT_MessagesSended.clear ();
        };        
    };         
    /**
     * Records the confirmed number and releases every unconfirmed message at or before it. The
     * socket is woken at the end because the window may now have room.
     */
    @Override public void confirmReceivedSPIT_Message (SPIT_Message.ConfirmReceived p_ConfirmReceived)    // called after message confirmation received
    {   if (p_ConfirmReceived == null)
                {return;};
        SPIT_Message o_SPIT_Message_Resend = null;
        synchronized (m_SyncSpitMessagesToSend)
        {   m_MessageNumber_Confirmed_Send = p_ConfirmReceived.getConfirmMessageNumber_Int ();          // contains last received message
            // The list is walked backwards, so removing by index skips nothing. Example:
            // unconfirmed 8, 9, 10, 11 and a confirmation of 10 give distances 2, 1, 0 and -1, so
            // 8 to 10 are released and 11 stays.
            for (int intMessage = m_SPIT_MessagesSended.size () - 1; intMessage >= 0; intMessage--)
            {   SPIT_Message o_SPIT_Message = m_SPIT_MessagesSended.get (intMessage);
                int intDiff    = this.diffMessageNumber (o_SPIT_Message.getMessageNumber (), 
                                                   p_ConfirmReceived.getConfirmMessageNumber_Int ());       // arrived messages
                if (intDiff >= 0)
                {   m_SPIT_MessagesSended.remove (intMessage);
                    SPIT_Message.addEmpty (o_SPIT_Message);
                };
            };
            if (s_DEBUGON)
                    {this.printReport ("    confirmReceivedSPIT_Message"
                                , "SPIT_Message OPFlag:" + p_ConfirmReceived.getOPFlag () 
                                + " confirmed MessageNumber: " + p_ConfirmReceived.getConfirmMessageNumber_Int ());};
//          resend first not confirmed if not all confirmed
            if (m_SPIT_MessagesSended.size () > 0
                    && p_ConfirmReceived.getMissingMessageNumber_Int () > 0)
            {   this.printReport ("comment", "Not all sended messages are confirmed there are "
                            + m_SPIT_MessagesSended.size ()
                            + " left. First not confirmed: " 
                            + m_SPIT_MessagesSended.get (0).getMessageNumber ());
                // This only happens when messages remain and the confirmation names a missing
                // number; the oldest one left is then sent again directly.
                o_SPIT_Message_Resend = m_SPIT_MessagesSended.get (0);                         // resend first message on server or client confirm error
            };
        };
        if (o_SPIT_Message_Resend != null)
        {   SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
            if (o_SPITClientSocket != null)
            {   this.printReport ("comment", "Resend message (OPFlag: (" + o_SPIT_Message_Resend.getOPFlag ()
                        + ") MessageNumber: " + o_SPIT_Message_Resend.getMessageNumber ());
                o_SPITClientSocket.sendSPIT_Message(o_SPIT_Message_Resend);
            };
        };
        SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
        if (o_SPITClientSocket != null)
                {o_SPITClientSocket.notifySend ();};
    };
//-------------------------------------------------------------------------------------------------------------------------------------------
    
    public void closeProject_Client (String p_ProjectID)
    {   SPIT_Client.eventCloseProject_Client (p_ProjectID);
    };
//----------------------------------------------------------------------------------------------------------------------
    
    @Override public boolean checkParseSPIT_Message (SPIT_Message p_SPIT_Message)   
    {                                                                       // Called from SPIT_ClientSocket thread
        // Any message feeds the watchdog. Number 0 is parsed at once, and the first numbered
        // message after a reset is accepted whatever its number. After that, each number is
        // compared with the expected one: the last received plus one, with 255 wrapping to 1.
        boolean boolParsed = false;                                         // manage correct order of messages
        if (p_SPIT_Message == null)
                {return false;};
        if (m_Closed)
                {return false;};
        SPIT_Message.Header o_Header = p_SPIT_Message.getHeader ();
        SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart ();
        if (o_Header == null || o_OPPart == null)
        {   this.printReport ("Error", "checkParseSPIT_Message SPIT_Client parseSPIT_Message Header or OPPart wrong");
            return false;
        };
        int intActualMessageNumber = p_SPIT_Message.getMessageNumber ();
//      reset watchdog after last received message
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
//      non confirmed messages only needed for connect from client
        if (intActualMessageNumber == 0)
        {   boolParsed = this.parseSPIT_Message (p_SPIT_Message);       
            return boolParsed;
        };
        // The first numbered message sets the start of the sequence.
        if (m_MessageNumber_Received < 0)
        {   this.setMessageNumberReceived (intActualMessageNumber, false);  // first connect message
            boolParsed = this.parseSPIT_Message (p_SPIT_Message);
            return boolParsed;
        };
        int intNextMessageNumber = m_MessageNumber_Received + 1;
        if (intNextMessageNumber > 255 || intNextMessageNumber < 1)
                {intNextMessageNumber = 1;};
        int intDiff    = this.diffMessageNumber (intNextMessageNumber, intActualMessageNumber);              // message resended
        // A negative distance means a number that was already received, such as a resend. It is
        // not parsed again; the last in-order number is confirmed once more and true is returned.
        if (intDiff < 0)
        {   this.printReport ("Comment", "checkParseSPIT_Message expected MessageNumber: " + intNextMessageNumber 
                        + " received SPIT_Message (OPFlag: " +  p_SPIT_Message.getOPFlag ()
                        + ") maybe resended. MessageNmber: " + intActualMessageNumber);
            this.sendConfirmReceived (m_MessageNumber_Received, 0);
            return true;  
        };
        // The expected message is parsed first. Then early messages are drained while the buffer
        // head matches the next number. A false parse result only changes the return value; the
        // sequence advances regardless.
        if (intActualMessageNumber == intNextMessageNumber)
        {   boolParsed = true;
            this.setMessageNumberReceived (intActualMessageNumber, false);  // normal
            if (this.parseSPIT_Message (p_SPIT_Message) == false)
                    {boolParsed = false;};
            if (m_OvertakingSPIT_Messages.size () > 0)
                    {this.printReport ("Comment", "checkParseSPIT_Message received missing SPIT_Message: "
                    + "(OPFlag: " + p_SPIT_Message.getOPFlag () + ") MessageNumber: "
                        + intActualMessageNumber);};                    // try handle overtaking message if any available
            while (m_OvertakingSPIT_Messages.size () > 0)
            {   intNextMessageNumber = m_MessageNumber_Received + 1;
                if (intNextMessageNumber > 255 || intNextMessageNumber < 1)
                        {intNextMessageNumber = 1;};
                SPIT_Message o_OvertakingSPIT_Message = m_OvertakingSPIT_Messages.get (0);  // sorted from lower to upper
                int intOvertakingMessageNumber = o_OvertakingSPIT_Message.getMessageNumber ();
                if (intOvertakingMessageNumber == intNextMessageNumber)
                {   this.printReport ("Comment", "checkParseSPIT_Message       overtaking SPIT_Message"
                        + intOvertakingMessageNumber + " (OPFlag: " + o_OvertakingSPIT_Message.getOPFlag ()
                        + ") will be handled.");
                    // Each drained message is confirmed at once, because the direct flag is set.
                    this.setMessageNumberReceived (intOvertakingMessageNumber, true);     // first  increment number than parse
                    if (this.parseSPIT_Message (o_OvertakingSPIT_Message) == false)
                            {boolParsed = false;};
                    m_OvertakingSPIT_Messages.remove (0);
                }
                else
                {   if (m_ConfirmMessagesAfter > 0)
                                {this.sendConfirmReceived (m_MessageNumber_Received, intNextMessageNumber);};  
                    // The buffer head still leaves a gap, so a confirmation naming the missing
                    // number goes out and draining stops.
                    break; 
                };
            };
            return boolParsed;
        };
        // A positive distance that is not the expected number means messages were skipped.
        // Example: with 7 received, 9 arrives; the expected number is 8 and the distance 1, so 9
        // is buffered and, in confirm mode, 7 is confirmed with 8 named as missing. When 8 arrives
        // it is parsed and 9 is drained from the buffer.
        this.printReport ("Comment", " checkParseSPIT_Message  SPIT_Message " + intActualMessageNumber
                                + " (OPFlag: " + p_SPIT_Message.getOPFlag ()
                                + ") has overtaken "
                                + intNextMessageNumber);
        // If the buffer was full, the client has already disconnected and no confirmation is sent,
        // yet true is still returned.
        if (this.addOvertakingSPIT_Message (p_SPIT_Message, intNextMessageNumber)
                        && m_ConfirmMessagesAfter > 0)
        {   this.sendConfirmReceived (m_MessageNumber_Received, intNextMessageNumber);};  
        return true;
    };
    /**
     * A full buffer counts as an error: the client disconnects with connection-lost set, and false
     * is returned. A null message is reported as stored.
     */
    public boolean addOvertakingSPIT_Message (SPIT_Message p_SPIT_Message, int p_MissedMessageNumber)       // assumption all messages are  in one direction
    {   if (p_SPIT_Message == null)
                {return true;};
        if (m_OvertakingSPIT_Messages.size () >= SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES)
        {                                                                       // abnormal overtake error
            this.printReport ("Fatal Error", "---------------------------------- SPITMessage overtaking more than " 
                                + SPIT_Client.s_MAX_OVERTAKING_SPIT_MESSAGES + " messages");
            this.disconnect (true);
            return false;
        };
        int intMessageNumber = p_SPIT_Message.getHeader ().getMessageNumber ();
        // Numbers below the missing one are lifted by 255, so the order follows the wrap. Example:
        // missing 254 with buffer [255]; 2 counts as 257 and is appended, giving [255, 2]. A later
        // 1 counts as 256 and lands before 2, giving [255, 1, 2].
        if (intMessageNumber < p_MissedMessageNumber)
                {intMessageNumber += 255;};
        for (int intMessage = 0; intMessage < m_OvertakingSPIT_Messages.size (); intMessage++)     // insert at right position 
        {   SPIT_Message o_OvertakingSPIT_Message = m_OvertakingSPIT_Messages.get (intMessage);
            int intOvertakingMessageNumber = o_OvertakingSPIT_Message.getHeader ().getMessageNumber ();
            if (intOvertakingMessageNumber < p_MissedMessageNumber)
                    {intOvertakingMessageNumber += 255;};
            if (intMessageNumber < intOvertakingMessageNumber)
            {   m_OvertakingSPIT_Messages.add (intMessage, p_SPIT_Message);
                return true;
            };
        };
        // A number not below any buffered one goes to the end, including one equal to a buffered
        // number.
        m_OvertakingSPIT_Messages.add (p_SPIT_Message);
        return true;
    };
    /**
     * Dispatches on the runtime type of the operation part, one handler per type. A type that
     * matches none gives false.
     */
    public boolean parseSPIT_Message (SPIT_Message p_SPIT_Message)     // Called from SPIT_ClientSocket thread or SPIT_Client checkParseSPIT_Message and has correct order
    {   if (p_SPIT_Message == null)
                {return false;};
        if (m_Closed)
                {return false;};
        boolean boolParsed = false;
        SPIT_Message.Header o_Header = p_SPIT_Message.getHeader ();
        SPIT_Message.OPPart o_OPPart = p_SPIT_Message.getOPPart ();
        if (o_Header == null || o_OPPart == null)
        {   this.printReport ("Error", "parseSPIT_Message SPIT_Client parseSPIT_Message Header or OPPart wrong");
            return false;
        };
        if (s_DEBUGON)
                {this.printReport ("           parseSPIT_Message", "SPIT_Message OPFlag:" + p_SPIT_Message.getOPFlag () 
                                   + " MessageNumber: " + p_SPIT_Message.getMessageNumber () );};
        if (o_OPPart instanceof SPIT_Message.ConnectAnswer)
        {   boolParsed = this.parseConnectionAnswer ((SPIT_Message.ConnectAnswer) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.ConnectAnswerConfirm)
        {   boolParsed = this.parseConnectionAnswerConfirm ((SPIT_Message.ConnectAnswerConfirm) o_OPPart);        
        }
        else
        if (o_OPPart instanceof SPIT_Message.ConfirmReceived)
        {   boolParsed = this.parseConfirmReceived ((SPIT_Message.ConfirmReceived) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.Disconnect)
        {   boolParsed = this.parseDisconnect ((SPIT_Message.Disconnect) o_OPPart);
        }
        else        
        if (o_OPPart instanceof SPIT_Message.Watchdog)
        {   boolParsed = this.parseWatchdog ((SPIT_Message.Watchdog) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.WatchdogAnswer)
        {   boolParsed = this.parseWatchdogAnswer ((SPIT_Message.WatchdogAnswer) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.ReportSPITProject)
        {   boolParsed = this.parseReportSPITProject_Server ((SPIT_Message.ReportSPITProject) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.CloseSPITProject)
        {   boolParsed = this.parseCloseSPITProject ((SPIT_Message.CloseSPITProject) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.RequestProjectTransfer)
        {   boolParsed = this.parseRequestProjectTransfer ((SPIT_Message.RequestProjectTransfer) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.StartProjectTransfer)
        {   boolParsed = this.parseStartProjectTransfer ((SPIT_Message.StartProjectTransfer) o_OPPart);
        }
        else
          if (o_OPPart instanceof SPIT_Message.EndProjectTransfer)
        {   boolParsed = this.parseEndProjectTransfer ((SPIT_Message.EndProjectTransfer) o_OPPart);
        }
        else
        if (o_OPPart instanceof SPIT_Message.ReportSPITType)
        {   boolParsed = this.parseReportSPITType ((SPIT_Message.ReportSPITType) o_OPPart);
        }
        else        
        if (o_OPPart instanceof SPIT_Message.RemoveSPITType)
        {   boolParsed = this.parseRemoveSPITType ((SPIT_Message.RemoveSPITType) o_OPPart);
        }
        else        
          if (o_OPPart instanceof SPIT_Message.ReportSPITObject)
        {   boolParsed = this.parseReportSPITObject ((SPIT_Message.ReportSPITObject) o_OPPart);
        }
        else 
        if (o_OPPart instanceof SPIT_Message.RemoveSPITObject)
        {   boolParsed = this.parseRemoveSPITObject ((SPIT_Message.RemoveSPITObject) o_OPPart);
        }
        else
          if (o_OPPart instanceof SPIT_Message.PlaySPITStart)
        {   boolParsed = this.parsePlaySPITStart ((SPIT_Message.PlaySPITStart) o_OPPart);
        }
        else        
          if (o_OPPart instanceof SPIT_Message.PlaySPITObject)
        {   boolParsed = this.parsePlaySPITObject ((SPIT_Message.PlaySPITObject) o_OPPart);
        }
        else
          if (o_OPPart instanceof SPIT_Message.PlaySPITEnd)
        {   boolParsed = this.parsePlaySPITEnd ((SPIT_Message.PlaySPITEnd) o_OPPart);        
        }
        else 
          if (o_OPPart instanceof SPIT_Message.ReportPlayStatus)
        {   boolParsed = this.parseReportPlayStatus ((SPIT_Message.ReportPlayStatus) o_OPPart);
        }        
//---------------------------------------------------------------------------------- 
        SPIT_Message.addEmpty (p_SPIT_Message);
        // The message is handed to SPIT_Message.addEmpty after the handler returns, whatever the
        // result.
        return boolParsed;
    };
//----------------------------------------------------------------------------------------------------------------------

//--- static methods ---------------------------------------------------------------------------------------------------
    
    public static boolean sendMessage (SPIT_Message p_SPIT_Message)         // called from inside Framework
    {   if (p_SPIT_Message == null)
                {return false;};
        // Code without a client reference uses this. It refuses when no client exists, while a
        // project is loading (between eventLoadProjectStart_Client and eventLoadProjectEnd_Client
        // or eventLoadedProject_Client), or while not connected.
        SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if (o_SPIT_Client == null)
                {return false;};
        if (o_SPIT_Client.getIsLoadingProject () == true)
                {return false;};
        if (o_SPIT_Client.isConnected () == false)
                {return false;};
        return o_SPIT_Client.sendSPIT_Message (p_SPIT_Message);   
    };    
//--------------------------------------------------------------------------------------------------------------------------------------------

//--- parse Message Methods ----------------------------------------------------------------------------------------------------
    
    public boolean parseConnectionAnswer (SPIT_Message.ConnectAnswer p_ConnectAnswer)       // after connect attempt without confirm mode
    {   if (p_ConnectAnswer == null)
                {return false;};
        // A refusal disconnects and returns false.
        if (p_ConnectAnswer.getConnected () == false)
        {   this.setConnected (false);
            this.disconnect (false);
            this.printReport ("--- Connection to server failed ---", "normal connection");
            return false;
        };
        // On acceptance the server identity and step time are copied from the answer and the
        // window is forced to 0. The client is marked connected before the watchdog starts and
        // listeners are notified, so listeners can already send.
        SPIT_Message.Header o_Header = p_ConnectAnswer.getHeader ();
        m_ServerID = o_Header.getServerID ();
        m_ServerComputerName = p_ConnectAnswer.getServerComputerName ();
        m_ServerName = p_ConnectAnswer.getServerName ();
        m_ServerStepTime = p_ConnectAnswer.getStepTime ();
        m_ConfirmMessagesAfter = 0;
        this.setConnected (true);
        this.startWatchdog ();
        this.notifyConnected ();
        this.printReport ("--- Connection to server accepted ---", "normal connection"); 
        return true;
    };
    public boolean parseConnectionAnswerConfirm (SPIT_Message.ConnectAnswerConfirm p_ConnectAnswerConfirm)   // after connect attempt with confirm mode
    {   if (p_ConnectAnswerConfirm == null)
                {return false;};
        // Works like parseConnectionAnswer, except that the window comes from the server's answer.
        if (p_ConnectAnswerConfirm.getConnected () == false)
        {   this.setConnected (false);
            this.disconnect (false);
            this.printReport ("--- Connection to server  failed ---", "confirmed connection");
            return false;
        };
        SPIT_Message.Header o_Header = p_ConnectAnswerConfirm.getHeader ();
        m_ServerID = o_Header.getServerID ();
        m_ServerComputerName = p_ConnectAnswerConfirm.getServerComputerName ();
        m_ServerName = p_ConnectAnswerConfirm.getServerName ();
        m_ServerStepTime = p_ConnectAnswerConfirm.getStepTime ();
        // setConfirmAfter also raises the overtaking limit if the server's window is larger; a
        // returned 0 means an unconfirmed connection.
        this.setConfirmAfter (p_ConnectAnswerConfirm.getConfirmAfter ());
        this.setConnected (true);
        this.startWatchdog ();
        this.notifyConnected ();
        if (m_ConfirmMessagesAfter > 0)   
             {this.printReport ("--- Connection to server accepted ---", "confirmed connection"); }
        else {this.printReport ("--- Connection to server accepted ---", "normal connection");};
        return true;
    };
    /**
     * A confirmation from the server also counts as a sign of life for the watchdog before the
     * sent-message list is settled.
     */
    public boolean parseConfirmReceived (SPIT_Message.ConfirmReceived p_ConfirmReceived)
    {   if (p_ConfirmReceived == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        this.confirmReceivedSPIT_Message (p_ConfirmReceived);
        return true;
    };
    /**
     * Passes straight through to the socket, and does nothing when there is none.
     */
    public void sleepSend ()
    {   SPIT_ClientSocket o_SPITClientSocket = m_SPIT_ClientSocket;
        if (o_SPITClientSocket != null)
                {o_SPITClientSocket.sleepSend ();};
    };
    /**
     * Answers the server's watchdog through the normal queue. The answer therefore gets a sequence
     * number and, in confirm mode, joins the unconfirmed list.
     */
    public boolean parseWatchdog (SPIT_Message.Watchdog p_Watchdog)
    {   if (p_Watchdog == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        SPIT_Message o_SPIT_Message = SPIT_Message.createWatchdogAnswer (  );
        this.sendSPIT_Message (o_SPIT_Message);
        return true;
    };
    public boolean parseWatchdogAnswer (SPIT_Message.WatchdogAnswer p_WatchdogAnswer)
    {   if (p_WatchdogAnswer == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        return true;
    };
    @Override public void startWatchdog ()
    {   if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.startWatchdog ();};
    };        
    @Override public void stopWatchdog ()
    {   if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.stopWatchdog ();};
    };    
    /**
     * A missed watchdog is treated as a lost connection.
     */
    @Override public void watchdogMissed ()
    {   this.printReport ("Error", "Watchdog missed -> will disconnect");
        this.disconnect (true);
    };
    /**
     * Builds one console line: date and time without zero padding, so a time 9:05:03 prints as
     * 9:5:3, then the remark, this client's host name and address, the server's name and address
     * when connected, and the message. With no socket the local address prints as null.
     */
    @Override public void printReport (String p_Remark, String p_Message)
    {   LocalDateTime o_LocalDateTime = LocalDateTime.now ();
        StringBuilder o_StringBuilder = new StringBuilder ();
        o_StringBuilder.append (o_LocalDateTime.getYear ());
        o_StringBuilder.append ("_"); 
        o_StringBuilder.append (o_LocalDateTime.getMonthValue ());
        o_StringBuilder.append ("_"); 
        o_StringBuilder.append (o_LocalDateTime.getDayOfMonth ());
        o_StringBuilder.append (" ");
        o_StringBuilder.append (o_LocalDateTime.getHour ());
        o_StringBuilder.append (":"); 
        o_StringBuilder.append (o_LocalDateTime.getMinute ());
        o_StringBuilder.append (":"); 
        o_StringBuilder.append (o_LocalDateTime.getSecond ());
        o_StringBuilder.append ("    ");
        o_StringBuilder.append (p_Remark);
        o_StringBuilder.append (":");
        o_StringBuilder.append (" ");            
        o_StringBuilder.append ("SPITClient");
        o_StringBuilder.append (" ");            
        o_StringBuilder.append (this.getClientComputerName ());
        o_StringBuilder.append ("(");         
        o_StringBuilder.append (this.getInetAddress ());
        o_StringBuilder.append (")");         
        o_StringBuilder.append (" ");            
        if (this.isConnected ())
        {   o_StringBuilder.append ("connected to Server");;           
            o_StringBuilder.append (" ");        
            o_StringBuilder.append (this.getServerComputerName ());
            o_StringBuilder.append (" (");
            o_StringBuilder.append (this.getServerIP ());
            o_StringBuilder.append (")"); 
        }
        else
        {   o_StringBuilder.append ("not connected");
            o_StringBuilder.append (" ");
        };             
        o_StringBuilder.append ("    ");
        o_StringBuilder.append (p_Message);
        System.out.println (o_StringBuilder.toString ());
    };    
//----------------------------------------------------------------------------------------------------------------------

//--- SPIT_ClientListener ----------------------------------------------------------------------------------------------
    
    public void addSPITClientListener (SPIT_ClientListener p_SPITClientListener)
    {   if (p_SPITClientListener == null)
                {return;};
        // null and duplicate listeners are ignored.
        synchronized (m_SyncListener)
        {   if (m_SPITClientListeners.contains (p_SPITClientListener))
                    {return;};    
            m_SPITClientListeners.add (p_SPITClientListener);
        };  
    };
    public void removeSPITClientListener (SPIT_ClientListener p_SPITClientListener)
    {   if (p_SPITClientListener == null)
                {return;};
        synchronized (m_SyncListener)
        {   m_SPITClientListeners.remove (p_SPITClientListener);
        };
    };
    public void notifyConnected ()
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        // Listeners are copied under the lock and called outside it, so a callback may add or
        // remove listeners without disturbing the loop.
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventConnected (this);
        };
    };
    /**
     * p_ConnectionLost is true when the watchdog misses or the overtaking buffer overflows. It is
     * false on close, on a refused connect and on the server's disconnect.
     */
    public void notifyDisconnected (boolean p_ConnectionLost)
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventDisconnected (this, p_ConnectionLost);
        };
    };
    /**
     * Called after a server project report has been applied.
     */
    public void notifyServerProject ()     
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventServer_SPITProject (this);
        };
    };
    /**
     * Called after the server's project close has been applied.
     */
    public void notifyServerProject_Closed ()     
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventServer_SPITProject_Closed (this);
        };
    };
    /**
     * Called when the server starts a project transfer, after m_TransferringProject is set.
     */
    public void notifyServerProject_TransferStart ()
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventServer_SPITProject_TransferStart (this);
        };
    };
    /**
     * Called when the server ends a project transfer, after m_TransferringProject is cleared.
     */
    public void notifyServerProject_TransferEnd ()     
    {   ArrayList <SPIT_ClientListener> o_SPITClientListeners;
        synchronized (m_SyncListener)
        {   o_SPITClientListeners = new ArrayList <> (m_SPITClientListeners.size ());
            o_SPITClientListeners.addAll (m_SPITClientListeners);
        };
        for (int intListener = 0; intListener < o_SPITClientListeners.size (); intListener++)
        {   SPIT_ClientListener o_SPITClientListener = o_SPITClientListeners.get (intListener);
            o_SPITClientListener.eventServer_SPITProject_TransferEnd (this);
        };
    };
//----------------------------------------------------------------------------------------------------------------------
    
//--- static Methods ---------------------------------------------------------------------------------------------------

    public static String cleanIPAddress (String p_IPAddress)
    {   if (p_IPAddress == null)
                {return null;};
        // null comes back as null and an empty string unchanged.
        if (p_IPAddress.length () <= 0)
                {return p_IPAddress;};
        // Every leading and trailing slash is stripped; for example "/host/" becomes "host".
        String stringCleanIPAddress = p_IPAddress;
        try
        {   while (stringCleanIPAddress.startsWith ("/"))
                    {stringCleanIPAddress = stringCleanIPAddress.substring (1);};
        }
        catch (Exception e){};
        try
        {   while (stringCleanIPAddress.endsWith ("/"))
                    {stringCleanIPAddress = stringCleanIPAddress.substring (0, stringCleanIPAddress.length () - 1);};    
        }
        catch (Exception e){};
        return stringCleanIPAddress;
    };
    /**
     * The server's disconnect is handled like a local one, which is not counted as a lost
     * connection.
     */
    public boolean parseDisconnect (SPIT_Message.Disconnect p_Disconnect)
    {   if (p_Disconnect == null)
                {return false;};
        this.disconnect (false); 
        SPIT_Type.unconfirmeAll ();
        SPIT_Object.unconfirmeAll ();
        return true;
    };
    /**
     * Clears remotes, objects and types in that order, then sends the close notice through
     * sendMessage. Nothing is sent when no client exists, a project is loading or the link is
     * down.
     */
    public static void eventCloseProject_Client (String p_ProjectID)
    {   SPITRemote.parseCloseSPITProject_Client ();
        SPIT_Object.parseCloseSPITProject_Client ();
        SPIT_Type.parseCloseSPITProject_Client ();   
        SPIT_Message o_SPIT_Message = SPIT_Message.createCloseSPITProject (p_ProjectID);
        SPIT_Client.sendMessage(o_SPIT_Message);
    };
    /**
     * Starts a local project load; while the flag is set, sendMessage drops every message.
     */
    public static void eventLoadProjectStart_Client ()
    {   SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if (o_SPIT_Client == null)
                {return;};
        o_SPIT_Client.setIsLoadingProject (true);
    };
    /**
     * Ends the load; eventLoadedProject_Client clears the same flag.
     */
    public static void eventLoadProjectEnd_Client ()
    {   SPIT_Client o_SPIT_Client = SPIT_Client.s_SelfReference;
        if (o_SPIT_Client == null)
                {return;};
        o_SPIT_Client.setIsLoadingProject (false);
    };
//----------------------------------------------------------------------------------------------------------------------
    
//=== SPIT Client Events ===============================================================================================    

//--- parse Report project (on Client)and from Server ------------------------------------------------------------------
    
    public static void eventLoadedProject_Client (String p_ProjectID, String p_ProjectName)
    {   String stringOldProjectName        = SPIT_Client.s_SelfReference.getClientProjectName ();
        // The old name was read first because setClientProjectName only reports a changed name;
        // for an unchanged name the report is sent here instead, with frame rate 0. The ID is set
        // before the name, so the report from setClientProjectName carries the new ID. A transfer
        // request is sent last.
        SPIT_Client.s_SelfReference.setIsLoadingProject (false); 
        SPIT_Client.s_SelfReference.setClientProjectID (p_ProjectID);
        SPIT_Client.s_SelfReference.setClientProjectName (p_ProjectName);  
        if (stringOldProjectName.equals (p_ProjectName))                                               // unchanged name is not reported by setClientProjectName
        {   SPIT_Message o_SPIT_Message = SPIT_Message.createReportSPITProject (p_ProjectID, p_ProjectName, 0);
            SPIT_Client.sendMessage(o_SPIT_Message);
        };
        SPIT_Message o_SPIT_Message = SPIT_Message.createRequestProjectTransfer ();  
        SPIT_Client.sendMessage(o_SPIT_Message);
    };
    public boolean parseReportSPITProject_Server (SPIT_Message.ReportSPITProject p_ReportSPITProject)
    {   if (p_ReportSPITProject == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // Stores the server's project and pushes its frame rate into the static FRAMESPERSECOND of
        // both model classes before types, objects and listeners react.
        m_ServerProjectID = p_ReportSPITProject.getProjectID ();
        m_ServerProjectName = p_ReportSPITProject.getProjectName ();
        m_ServerFramesPerSecond = p_ReportSPITProject.getFramesPerSecond ();                            // for Actionmodels
        SPIT_TypeModel.FRAMESPERSECOND = m_ServerFramesPerSecond;
        SPIT_ObjectModel.FRAMESPERSECOND = m_ServerFramesPerSecond;   
        SPIT_Type.parseReportSPITProject ();
        SPIT_Object.parseReportSPITProject ();
        this.notifyServerProject ();
        SPIT_Message o_SPIT_Message = SPIT_Message.createRequestProjectTransfer ();                     // accept complete project history      
        this.sendSPIT_Message(o_SPIT_Message);
        // Reports this client's own project with the server's frame rate, after the transfer
        // request.
        o_SPIT_Message = SPIT_Message.createReportSPITProject (m_ProjectID, m_ProjectName, m_ServerFramesPerSecond);
        this.sendSPIT_Message(o_SPIT_Message);    
        return true;
    };
//----------------------------------------------------------------------------------------------------------------------
    
//--- CloseProject from Server -----------------------------------------------------------------------------------------
    
    public boolean parseCloseSPITProject (SPIT_Message.CloseSPITProject p_CloseSPITProject)
    {   if (p_CloseSPITProject == null)
                {return false;};
        // Objects are closed before types, the reverse of the order in the project report handler.
        // The server project fields are cleared and all action players removed before listeners
        // are told.
        SPIT_Object.parseCloseSPITProject_Server ();
        SPIT_Type.parseCloseSPITProject_Server ();
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        m_ServerProjectID = "";
        m_ServerProjectName = "";
        SPIT_ActionPlayer.clearSPIT_ActionPlayers ();
        this.notifyServerProject_Closed ();
        return true;   
    };
//----------------------------------------------------------------------------------------------------------------------
    
//--- Client Parse Request Project from Server -------------------------------------------------------------------------
    
    private boolean parseRequestProjectTransfer (SPIT_Message.RequestProjectTransfer p_RequestProjectTransfer)
    {   if (p_RequestProjectTransfer == null)
                {return false;};
        // Answers a server request by streaming this client's whole project: a start message,
        // every type, every object, then an end message. Each step is only queued. The first
        // refusal, for example after a disconnect, ends the transfer with false and no end message
        // is sent.
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        SPIT_Message o_SPIT_Message = SPIT_Message.createStartProjectTransfer ();
        boolean boolSended = this.sendSPIT_Message (o_SPIT_Message);
        if (boolSended == false)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        int intTypeCount = SPIT_Type.getSPIT_TypeCount ();
        for (int intType = 0; intType < intTypeCount; intType++)
        {   SPIT_Type_Interface o_SPIT_Type_Interface = SPIT_Type.getSPIT_Type (intType); 
            // A type that comes back null is skipped.
            if (o_SPIT_Type_Interface != null)
            {   o_SPIT_Message = SPIT_Message.createReportSPITType (o_SPIT_Type_Interface);
                boolSended =  this.sendSPIT_Message (o_SPIT_Message);  
                if (boolSended == false)
                        {return false;};
                if (m_SPIT_Watchdog != null)
                {   m_SPIT_Watchdog.eventWatchdogAnswer ();
                };
                // After each item the watchdog is fed and sleepSend is called on the socket.
                this.sleepSend (); 
            };
        };
        int intCount = SPIT_Object.getSPIT_ObjectCount ();
        for (int intObject = 0; intObject < intCount; intObject++)
        {   SPIT_Object_Interface o_SPIT_Object_Interface = SPIT_Object.getSPIT_Object (intObject);
            o_SPIT_Message = SPIT_Message.createReportSPITObject (o_SPIT_Object_Interface);
            boolSended =  this.sendSPIT_Message (o_SPIT_Message); 
            if (boolSended == false)
                    {return false;};
            if (m_SPIT_Watchdog != null)
            {   m_SPIT_Watchdog.eventWatchdogAnswer ();
            };
            this.sleepSend ();
        };
        o_SPIT_Message = SPIT_Message.createEndProjectTransfer ();
        boolSended = this.sendSPIT_Message (o_SPIT_Message);
        if (boolSended == false)
                {return false;};
        return true;
    };
    private boolean parseStartProjectTransfer (SPIT_Message.StartProjectTransfer p_StartProjectTransfer)
    {   if (p_StartProjectTransfer == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // While this flag is set, reported types and objects are parsed as part of a transfer.
        m_TransferringProject = true;
        this.notifyServerProject_TransferStart ();
        return true;
    };
    private boolean parseEndProjectTransfer (SPIT_Message.EndProjectTransfer p_EndProjectTransfer)
    {   if (p_EndProjectTransfer == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        m_TransferringProject = false;
        this.notifyServerProject_TransferEnd ();
        // Clearing the flag ends transfer mode for later reports; remotes that stayed unconfirmed
        // are then cleared.
        SPITRemote.clearUnconfirmed ();
        return true;
    };  
//----------------------------------------------------------------------------------------------------------------------
    
//--- Parse SPITType Objects from Server -------------------------------------------------------------------------------
    
    private boolean parseReportSPITType (SPIT_Message.ReportSPITType p_ReportSPITType)
    {   if (p_ReportSPITType == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // m_TransferringProject tells the type parser whether this report belongs to a running
        // transfer.
        return SPIT_Type.parseReportSPITType (p_ReportSPITType, this, m_TransferringProject);
    };    
    private boolean parseRemoveSPITType (SPIT_Message.RemoveSPITType p_RemoveSPITType)
    {   if (p_RemoveSPITType == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // This call passes no client, unlike the object removal, which passes this.
        return SPIT_Type.parseRemoveSPITType (p_RemoveSPITType, null);    
    };    
//----------------------------------------------------------------------------------------------------------------------

//--- Parse SPITObjects from Server ------------------------------------------------------------------------------------
    
    public boolean parseReportSPITObject (SPIT_Message.ReportSPITObject p_ReportSPITObject)
    {   if (p_ReportSPITObject == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // m_TransferringProject tells the object parser whether this report belongs to a running
        // transfer.
        return SPIT_Object.parseReportSPITObject 
                    ( p_ReportSPITObject, this, m_TransferringProject);
    };
    public boolean parseRemoveSPITObject (SPIT_Message.RemoveSPITObject p_RemoveSPITObject)
    {   if (p_RemoveSPITObject == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        return SPIT_Object.parseSPITObject_Removed (p_RemoveSPITObject, this);
    };
 //----------------------------------------------------------------------------------------------------------------------

//--- Start Play Object from Server ------------------------------------------------------------------------------------

    public boolean parsePlaySPITStart (SPIT_Message.PlaySPITStart p_PlaySPITStart)
    {   if (p_PlaySPITStart == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        // A start for an unknown player ID creates and registers the player, so later object and
        // end messages can find it; those two return false when no player exists.
        SPIT_ActionPlayer o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer (p_PlaySPITStart.getPlayerID ()); 
        if (o_SPIT_ActionPlayer == null)
        {   o_SPIT_ActionPlayer = new SPIT_ActionPlayer (p_PlaySPITStart.getPlayerID ()
                                                         , p_PlaySPITStart.getPlayerName ()
                                                         , p_PlaySPITStart.getPlayerType ());
            SPIT_ActionPlayer.addSPIT_ActionPlayer (o_SPIT_ActionPlayer);
        };
        o_SPIT_ActionPlayer.startPlayTransfer (this, p_PlaySPITStart.getPlayerIsRunning (), p_PlaySPITStart.getTime ());
        return true;
    };
    public boolean parsePlaySPITObject (SPIT_Message.PlaySPITObject p_PlaySPITObject)
    {   if (p_PlaySPITObject == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        SPIT_ActionPlayer o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer (p_PlaySPITObject.getPlayerID ());
        if (o_SPIT_ActionPlayer == null)
                {return false;};
        // The object is looked up by its ID and passed to the player together with the frame
        // position, the value and its flag.
        SPIT_Object_Interface o_SPIT_Object_Interface = SPIT_Object.getSPIT_Object (p_PlaySPITObject.getID ());
        o_SPIT_ActionPlayer.playObjectTransfer (this, o_SPIT_Object_Interface, p_PlaySPITObject.getPlayPrePosition ()
                                                , p_PlaySPITObject.getFrameInsideObject ()
                                                , p_PlaySPITObject.getValue (), p_PlaySPITObject.getValueFlag ());
        return true;
    };
    public boolean parsePlaySPITEnd (SPIT_Message.PlaySPITEnd p_PlaySPITEnd)
    {   if (p_PlaySPITEnd == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        SPIT_ActionPlayer o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer (p_PlaySPITEnd.getPlayerID ());
        if (o_SPIT_ActionPlayer == null)
                {return false;};
        o_SPIT_ActionPlayer.endPlayTransfer (this);
        return true;
    };
    /**
     * Only feeds the watchdog and forwards the status to SPIT_Object.
     */
    public boolean parseReportPlayStatus (SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
    {   if (p_ReportPlayStatus == null)
                {return false;};
        if (m_SPIT_Watchdog != null)
                {m_SPIT_Watchdog.eventWatchdogAnswer ();};
        return SPIT_Object.parseReportPlayStatus (p_ReportPlayStatus);
    };
//----------------------------------------------------------------------------------------------------------------------

    @Override public void addPropertyChangeListener (PropertyChangeListener p_PropertyChangeListener)   {};
    @Override public void removePropertyChangeListener (PropertyChangeListener p_PropertyChangeListener) {};

}
