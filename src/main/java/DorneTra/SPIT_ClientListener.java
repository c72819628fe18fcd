/*
 * Callbacks for a client's connect and disconnect (with a p_BySelf flag), and for the open, close,
 * transfer start and transfer end of the server's project.
 */
package DorneTra;

public interface SPIT_ClientListener {

	public void eventDisconnected(SPIT_ClientInterface p_Client, boolean p_BySelf);
	public void eventConnected(SPIT_ClientInterface p_Client);
	public void eventServer_SPITProject(SPIT_ClientInterface p_Client);
	public void eventServer_SPITProject_Closed(SPIT_ClientInterface p_Client);
	public void eventServer_SPITProject_TransferStart(SPIT_ClientInterface p_Client);
	public void eventServer_SPITProject_TransferEnd(SPIT_ClientInterface p_Client);

}
