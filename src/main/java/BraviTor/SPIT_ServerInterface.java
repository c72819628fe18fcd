/*
 * Declares what a server exposes: identity and step-time getters, an indexed list of client
 * interfaces, and message sending to either a registered client or a raw host and port.
 */
package BraviTor;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;

import java.net.InetAddress;

public interface SPIT_ServerInterface {

	public String getServerID();
	public String getServerName();
	public String getComputerName();
	public String getServerProjectName();
	public int getServerStepTime();

	public boolean addSPIT_ClientInterface(
			SPIT_ClientInterface _clientInterface);
	public boolean removeSPIT_ClientInterface(
			SPIT_ClientInterface _clientInterface);
	public SPIT_ClientInterface getSPIT_ClientInterface(int _index);
	int getSPIT_ClientInterfaceCount();
	
	public boolean sendSPIT_Message(SPIT_Message _message, SPIT_ClientInterface _clientInterface);
	/**
	 * Reports failure by returning an Exception rather than throwing it.
	 */
	public Exception sendSPIT_Message(SPIT_Message _message, InetAddress host, int port);
	
	public void notifySend();
	public boolean sendedReportProject();
	
	
}
