/*
 * Keeps each type in a shared static registry in step with a server connection. A
 * SPIT_TypeDescription holds the values, and a property-change support tells listeners about
 * confirmation, parameter and close events. Local edits go through the setters into
 * descriptionChanged, which unconfirms the type, fires PROP_PARAMCHANGED and, if this instance is
 * the one registered under its ID, sends a ReportSPITType through SPIT_Client. Server values enter
 * through the static parse methods and readReportSPITType, which update the registry and fire
 * events but send nothing back. Static add and remove change the model under s_SyncTypes and send
 * only after the lock is released.
 */
package BelvoVel;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_TypeDescription;
import DorneTra.SPIT_Type_Interface;

import NordaVia.SPIT_TypeModel;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import javax.swing.Icon;

public class SPIT_Type implements SPIT_Type_Interface
{
	//---- Static ----------------------------------------------------------------------------------
	private static SPIT_TypeModel s_SPIT_TypeModel = new SPIT_TypeModel();
	/**
	 * Only add, remove and the lookup-then-add for server reports take this lock, so two threads
	 * cannot both register a type under the same new ID.
	 */
	private static final Object s_SyncTypes = new Object();


	//---- Members ---------------------------------------------------------------------------------
	private SPIT_TypeDescription m_SPIT_TypeDescription;
	/**
	 * Cleared by every local change in descriptionChanged and set from the confirmed flag of each
	 * server report.
	 */
	private boolean m_Confirmed; // the server has acknowledged this version
	/**
	 * Set only in parseReportSPITType when a report names an unknown ID; the close handlers use it
	 * to decide which types go away.
	 */
	private boolean m_FromServer; // created from a server report
	/**
	 * Created per instance with this object as the event source, and carries the PROP_CONFIRMED,
	 * PROP_PARAMCHANGED and PROP_CLOSED events.
	 */
	private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;


	//---- Public Methods --------------------------------------------------------------------------
	public SPIT_Type()
	{
		// A locally created type starts unconfirmed, not from the server and with an empty
		// description. It is not in the registry until addSPIT_Type is called, so before that its
		// setters fire events but send no report.
		initMembers();

		m_SPIT_TypeDescription = new SPIT_TypeDescription();
	}
	//----------------------------------------------------------------------------------------------
	private SPIT_Type(SPIT_TypeDescription p_SPIT_TypeDescription)
	{
		// Used only by parseReportSPITType to wrap a description built from a server report; that
		// method sets m_FromServer and m_Confirmed afterwards.
		initMembers();

		m_SPIT_TypeDescription = p_SPIT_TypeDescription;
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_Confirmed = false;
		m_FromServer = false;
		m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void close()
	{
		// Fires PROP_CLOSED from false to true so listeners can let go of this type;
		// removeAndClose calls it only after the type has left the registry.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CLOSED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public Icon getIcon()
	{
		return null;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getConfirmed()
	{
		return m_Confirmed;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setConfirmed(boolean p_Confirmed)
	{
		// Returns early when nothing changes, so PROP_CONFIRMED fires only on a real flip, and the
		// old value passed is always the opposite of the new one.
		if(m_Confirmed == p_Confirmed)
			return;
		m_Confirmed = p_Confirmed;
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CONFIRMED, !p_Confirmed, p_Confirmed);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public SPIT_TypeDescription getSPIT_TypeDescription()
	{
		return m_SPIT_TypeDescription;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setServerProjectIndepended(boolean p_ServerProjectIndepended)
	{
		// Each setter forwards to the description and passes its boolean result on.
		// descriptionChanged acts only when that result is true, so setting a value already held
		// causes no event and no message.
		descriptionChanged(m_SPIT_TypeDescription.setServerProjectIndepended(p_ServerProjectIndepended));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getServerProjectIndepended()
	{
		return m_SPIT_TypeDescription.getServerProjectIndepended();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setID(String p_ID)
	{
		// descriptionChanged looks the type up by the ID read after the change; if the registry
		// holds nothing under the new ID, no report is sent.
		descriptionChanged(m_SPIT_TypeDescription.setID(p_ID));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getID()
	{
		return m_SPIT_TypeDescription.getID();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFixed(boolean p_Fixed)
	{
		descriptionChanged(m_SPIT_TypeDescription.setFixed(p_Fixed));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getFixed()
	{
		return m_SPIT_TypeDescription.getFixed();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setServerRemote(boolean p_Remote)
	{
		descriptionChanged(m_SPIT_TypeDescription.setServerRemote(p_Remote));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getServerRemote()
	{
		return m_SPIT_TypeDescription.getServerRemote();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setGroupName(String p_GroupName)
	{
		descriptionChanged(m_SPIT_TypeDescription.setGroupName(p_GroupName));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getGroupName()
	{
		return m_SPIT_TypeDescription.getGroupName();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setName(String p_Name)
	{
		descriptionChanged(m_SPIT_TypeDescription.setName(p_Name));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getName()
	{
		return m_SPIT_TypeDescription.getName();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setDelay(long p_Delay)
	{
		descriptionChanged(m_SPIT_TypeDescription.setDelay(p_Delay));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getDelay()
	{
		return m_SPIT_TypeDescription.getDelay();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setDuration(long p_Duration)
	{
		descriptionChanged(m_SPIT_TypeDescription.setDuration(p_Duration));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getDuration()
	{
		return m_SPIT_TypeDescription.getDuration();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean copyFromDescription(SPIT_TypeDescription p_SPIT_TypeDescription)
	{
		// Copies all values in one call and goes through descriptionChanged once, so at most one
		// PROP_PARAMCHANGED event and one report result.
		boolean boolChanged = m_SPIT_TypeDescription.copyFromDescription(p_SPIT_TypeDescription);
		descriptionChanged(boolChanged);
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
	{
		// server values: no report back
		boolean boolChanged = m_SPIT_TypeDescription.readReportSPITType(p_ReportSPITType);
		// Unlike the setters this skips descriptionChanged, so the confirmed flag is not touched
		// here; parseReportSPITType sets it from the report afterwards.
		if(boolChanged)
			m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType)
	{
		// Only compares; neither the description nor any flag changes.
		return m_SPIT_TypeDescription.checkEqualsReportSPITType(p_ReportSPITType);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		m_SinglePropertyChangeSupport.addPropertyChangeListener(l);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		m_SinglePropertyChangeSupport.removePropertyChangeListener(l);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the description is written. m_Confirmed, m_FromServer and the listeners are not in
		// the stream, so an object read back keeps the flags its constructor set.
		m_SPIT_TypeDescription.writeExternal(out);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		m_SPIT_TypeDescription.readExternal(in);
	}


	//---- Private Methods -------------------------------------------------------------------------
	private void descriptionChanged(boolean p_Changed)
	{
		// Shared path for local edits; a false result from the description ends it with no event
		// and no message.
		if(!p_Changed)
			return;

		// Unconfirming comes first, so PROP_CONFIRMED fires before PROP_PARAMCHANGED for a
		// confirmed type.
		setConfirmed(false);
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
		// Only the instance registered under this ID reports. For example, newType in the tests
		// calls setName before addSPIT_Type: the lookup finds no entry, so nothing is sent, and
		// addSPIT_Type then sends the first report with the name already set.
		if(s_SPIT_TypeModel.getSPIT_Type(getID()) == this)
			SPIT_Client.sendMessage(SPIT_Message.createReportSPITType(this));
	}


	//---- Static Methods --------------------------------------------------------------------------
	public static SPIT_TypeModel getSPIT_TypeModel()
	{
		return s_SPIT_TypeModel;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean addSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		boolean boolAdded;
		// Only the model change is locked; the report below is sent after the lock is released,
		// and only when the model accepted the type.
		synchronized(s_SyncTypes)
		{
			boolAdded = s_SPIT_TypeModel.addSPIT_Type(p_SPIT_Type_Interface);
		}
		if(boolAdded)
			SPIT_Client.sendMessage(SPIT_Message.createReportSPITType(p_SPIT_Type_Interface));
		return boolAdded;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean removeSPIT_Type(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		// removeAndClose fires PROP_CLOSED. The RemoveSPITType message with the ID follows only
		// when something was removed, so a type that is not registered returns false and sends
		// nothing.
		if(!removeAndClose(p_SPIT_Type_Interface))
			return false;
		SPIT_Client.sendMessage(SPIT_Message.createRemoveSPITType(p_SPIT_Type_Interface.getID()));
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public static int getSPIT_TypeCount()
	{
		// Count and index lookups read the model directly, without s_SyncTypes.
		return s_SPIT_TypeModel.size();
	}
	//----------------------------------------------------------------------------------------------
	public static SPIT_Type_Interface getSPIT_Type(int p_Index)
	{
		return s_SPIT_TypeModel.getSPIT_Type(p_Index);
	}
	//----------------------------------------------------------------------------------------------
	public static void unconfirmeAll()
	{
		// Unconfirms each type in the list the model returns; setConfirmed fires an event only for
		// types that were confirmed.
		ArrayList<SPIT_Type_Interface> o_SPIT_Types = s_SPIT_TypeModel.getElementArrayList_Safe();
		for(int intType=0; intType<o_SPIT_Types.size(); intType++)
			o_SPIT_Types.get(intType).setConfirmed(false);
	}
	//----------------------------------------------------------------------------------------------
	public static void parseReportSPITProject()
	{
		// the next transfer confirms them again
		unconfirmeAll();
	}
	//----------------------------------------------------------------------------------------------
	public static void parseCloseSPITProject_Server()
	{
		// On a server project close, server-created types tied to the project are removed and
		// closed without a message. Every other type stays and is unconfirmed.
		ArrayList<SPIT_Type_Interface> o_SPIT_Types = s_SPIT_TypeModel.getElementArrayList_Safe();
		for(int intType=0; intType<o_SPIT_Types.size(); intType++)
		{
			SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Types.get(intType);
			if(isFromServer(o_SPIT_Type_Interface) && !o_SPIT_Type_Interface.getServerProjectIndepended())
				removeAndClose(o_SPIT_Type_Interface);
			else
				o_SPIT_Type_Interface.setConfirmed(false);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static void parseCloseSPITProject_Client()
	{
		// On a client project close, every type not created from a server report is removed and
		// closed without a message, including any registered type that is not a SPIT_Type. Server
		// types keep their state, confirmation included.
		ArrayList<SPIT_Type_Interface> o_SPIT_Types = s_SPIT_TypeModel.getElementArrayList_Safe();
		for(int intType=0; intType<o_SPIT_Types.size(); intType++)
		{
			SPIT_Type_Interface o_SPIT_Type_Interface = o_SPIT_Types.get(intType);
			if(!isFromServer(o_SPIT_Type_Interface))
				removeAndClose(o_SPIT_Type_Interface);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static boolean parseReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType,
											  SPIT_ClientInterface p_SPIT_ClientInterface,
											  boolean p_Transferring)
	{
		// A null report is ignored and returns false.
		if(p_ReportSPITType == null)
			return false;

		SPIT_Type_Interface o_SPIT_Type_Interface;
		// The lookup and the add share one lock, so two reports with the same new ID cannot both
		// create a type.
		synchronized(s_SyncTypes)
		{
			o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(p_ReportSPITType.getID());
			if(o_SPIT_Type_Interface == null)
			{
				// new type from the server, added without a report back
				SPIT_Type o_SPIT_Type = new SPIT_Type(new SPIT_TypeDescription(p_ReportSPITType));
				// The flags are set on the fields directly, so no PROP_CONFIRMED or other event
				// fires for the new object.
				o_SPIT_Type.m_FromServer = true;
				o_SPIT_Type.m_Confirmed = p_ReportSPITType.getConfirmed();
				// Adds through the model, not addSPIT_Type, so the server gets no report of its
				// own type; the model's result is returned.
				return s_SPIT_TypeModel.addSPIT_Type(o_SPIT_Type);
			}
		}

		// An existing type, local or from the server, takes the report's values without reporting
		// back and then takes its confirmed state. The result is true even when nothing changed.
		o_SPIT_Type_Interface.readReportSPITType(p_ReportSPITType);
		o_SPIT_Type_Interface.setConfirmed(p_ReportSPITType.getConfirmed());
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean parseRemoveSPITType(SPIT_Message.RemoveSPITType p_RemoveSPITType,
											  SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		// Null or an unknown ID returns false. Otherwise the type is removed and closed without a
		// RemoveSPITType being sent back to the server.
		if(p_RemoveSPITType == null)
			return false;

		SPIT_Type_Interface o_SPIT_Type_Interface = s_SPIT_TypeModel.getSPIT_Type(p_RemoveSPITType.getID());
		if(o_SPIT_Type_Interface == null)
			return false;
		return removeAndClose(o_SPIT_Type_Interface);
	}
	//__________________________________________________________________________________________________
	private static boolean isFromServer(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		// Types of any other class count as not from the server.
		return (p_SPIT_Type_Interface instanceof SPIT_Type) && ((SPIT_Type) p_SPIT_Type_Interface).m_FromServer;
	}
	//----------------------------------------------------------------------------------------------
	private static boolean removeAndClose(SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		// nothing is sent
		boolean boolRemoved;
		// Sends nothing; each caller decides whether the server is told. close runs outside the
		// lock and only for a type the model reported as removed.
		synchronized(s_SyncTypes)
		{
			boolRemoved = s_SPIT_TypeModel.removeSPIT_Type(p_SPIT_Type_Interface);
		}
		if(boolRemoved)
			p_SPIT_Type_Interface.close();
		return boolRemoved;
	}
}
//--------------------------------------------------------------------------------------------------
