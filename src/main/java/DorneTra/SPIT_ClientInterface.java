/*
 * Declares what a network client connection must offer: its address, port and IDs, project and
 * login data, the connected state, sending of SPIT_Message objects through single, all-client and
 * queued calls with receive confirmations, a watchdog, property change listeners, and data about
 * the server it belongs to. The two constants bound the wait for a confirmation and the number of
 * send tries. The nested exception carries only a text message.
 */
package DorneTra;

import java.beans.PropertyChangeListener;
import java.net.InetAddress;

public interface SPIT_ClientInterface {

	final static long MAX_WAITFOR_CONFIRMRECEIVE = 200; // Maximale Wartezeit in ms auf eine ankommende Bestaetigung
	final static int MAX_SEND_ATTEMPTS = 10; // Anzahl maximaler Sendeversuche

	/**
	 * As a member of an interface this class is implicitly public and static, so it can be created
	 * without any client instance. Because it extends Exception, callers must catch or declare it.
	 */
	public class Exception_SendSPIT_Message extends Exception {
		public Exception_SendSPIT_Message(String p_Message) {
			super(p_Message);
		}
	}

	public InetAddress getInetAddress();
	public String getIPAddress();
	public String getClientID();
	public int getPort();
	public String getClientComputerName();

	public void setClientProjectID(String p_ClientProjectID);
	public String getClientProjectID();
	public void setClientProjectName(String p_ClientProjectName);
	public String getClientProjectName();
	/**
	 * Name, password and computer name are set together in one call but are read back through
	 * separate getters.
	 */
	public void setClientConnectionParams(String p_ClientLoginName, String p_ClientLoginPassword, String p_ClientComputerName);
	public String getClientLoginName();
	public String getClientLoginPassword();

	public String getName();
	public void setConnected(boolean p_Connected);
	public boolean isConnected();
	public void close();
	public boolean checkParseSPIT_Message(SPIT_Message p_SPIT_Message);

	public void setConfirmAfter(byte p_ConfirmAfter);
	public byte getConfirmAfter();
	public void resetMessageNumberReceived();
	public void setMessageNumberReceived(int p_MessageNumber, boolean p_Confirm);
	public int getMessageNumberReceived();

	public boolean sendSPIT_Message(SPIT_Message p_Message);
	public boolean sendSPIT_Message_ForAllClients(SPIT_Message p_Message);
	public boolean addSPIT_MessageToSend(SPIT_Message p_Message);
	public SPIT_Message getNextSPIT_MessageToSend();
	public boolean getWaitForConfirmReceive();
	public void successSendSPIT_Message(SPIT_Message p_Message);
	public void errorSendSPIT_Message(SPIT_Message p_Message, Exception p_Exception);
	public void confirmReceivedSPIT_Message(SPIT_Message.ConfirmReceived p_Message);

	public void startWatchdog();
	public void stopWatchdog();
	public void watchdogMissed();

	public void addPropertyChangeListener(PropertyChangeListener l);
	public void removePropertyChangeListener(PropertyChangeListener l);

	public String getServerID();
	public String getServerIP();
	public int getServerPort();
	public String getServerComputerName();
	public String getServerName();
	public void setServerProjectName(String p_ServerProjectName);
	public String getServerProjectName();
	public int getServerStepTime();
	public int getServerFramesPerSecond();

	public void printReport(String p_Title, String p_Message);

}
