/*
 * Holds the client's one shared table of objects that live on the server and prunes it by mark and
 * sweep. unconfirmeAll clears the confirmed flag on every listed object, and clearUnconfirmed
 * later removes and closes any object whose flag is still false. Closing a project removes and
 * closes every listed object. All removals go through removeAndClose.
 */
package SPITRemotePackage;

import DorneTra.SPIT_Object_Interface;

import NordaVia.RemoteSPITObjectTableModel;

import java.util.ArrayList;

public class SPITRemote
{
	//---- Static ----------------------------------------------------------------------------------
	private static RemoteSPITObjectTableModel s_RemoteSPITObjectTableModel = new RemoteSPITObjectTableModel(); // objects on the server, not on this client
	/**
	 * Serialises the removals made through removeAndClose.
	 */
	private static final Object s_SyncRemote = new Object();


	//---- Static Methods --------------------------------------------------------------------------
	public static RemoteSPITObjectTableModel getRemoteSPITObjectTableModel()
	{
		return s_RemoteSPITObjectTableModel;
	}
	//----------------------------------------------------------------------------------------------
	public static void unconfirmeAll()
	{
		// The list is fetched once before the loop; removals go through the model, not through
		// this list.
		ArrayList<SPIT_Object_Interface> o_SPIT_Objects = s_RemoteSPITObjectTableModel.getElementArrayList_Safe();
		for(int intObject=0; intObject<o_SPIT_Objects.size(); intObject++)
			o_SPIT_Objects.get(intObject).setConfirmed(false);
	}
	//----------------------------------------------------------------------------------------------
	public static void parseCloseSPITProject_Client()
	{
		// the next transfer brings them back
		ArrayList<SPIT_Object_Interface> o_SPIT_Objects = s_RemoteSPITObjectTableModel.getElementArrayList_Safe();
		for(int intObject=0; intObject<o_SPIT_Objects.size(); intObject++)
			removeAndClose(o_SPIT_Objects.get(intObject));
	}
	//----------------------------------------------------------------------------------------------
	public static void clearUnconfirmed()
	{
		// those the server did not confirm since the last unconfirmeAll
		ArrayList<SPIT_Object_Interface> o_SPIT_Objects = s_RemoteSPITObjectTableModel.getElementArrayList_Safe();
		for(int intObject=0; intObject<o_SPIT_Objects.size(); intObject++)
		{
			SPIT_Object_Interface o_SPIT_Object_Interface = o_SPIT_Objects.get(intObject);
			if(!o_SPIT_Object_Interface.getConfirmed())
				removeAndClose(o_SPIT_Object_Interface);
		}
	}
	//__________________________________________________________________________________________________
	private static void removeAndClose(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		boolean boolRemoved;
		synchronized(s_SyncRemote)
		{
			boolRemoved = s_RemoteSPITObjectTableModel.removeSPIT_Object(p_SPIT_Object_Interface);
		}
		// An object this call did not remove is not closed here. close also runs after the lock is
		// released.
		if(boolRemoved)
			p_SPIT_Object_Interface.close();
	}
}
//--------------------------------------------------------------------------------------------------
