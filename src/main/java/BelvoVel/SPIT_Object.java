/*
 * Holds one object's SPIT_ObjectDescription, play status, assigned action with its data object,
 * confirmed flag and property change listeners. Setters hand values to the description, which says
 * whether they changed; only a change unconfirms the object, fires PROP_PARAMCHANGED and, if this
 * instance is the one registered under its ID in the static own-object model, sends a
 * ReportSPITObject through SPIT_Client.sendMessage. Static methods add and remove own objects and
 * parse server messages, looking up each ID among own objects first and then in SPITRemote's
 * remote table, where reports for unknown IDs create remote objects. Play calls forward the object
 * and its status to the action.
 */
package BelvoVel;

import ObvaLin.SPIT_ActionStatus;
import ObvaLin.SPIT_Action_Interface;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;
import DorneTra.SPIT_ObjectDescription;
import DorneTra.SPIT_Object_Interface;
import DorneTra.SPIT_Type_Interface;

import NordaVia.RemoteSPITObjectTableModel;
import NordaVia.SPIT_ObjectModel;

import SPITRemotePackage.SPITRemote;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * An instance is own when it sits in s_SPIT_ObjectModel and remote when parseReportSPITObject
 * created it in the remote table; only own instances send reports, since reportObject checks
 * registration by identity.
 */
public class SPIT_Object implements SPIT_Object_Interface
{
	//---- Static ----------------------------------------------------------------------------------
	private static SPIT_ObjectModel s_SPIT_ObjectModel = new SPIT_ObjectModel(); // the client's own objects
	/**
	 * Held around every add and remove on the own-object model and around the two lookups and
	 * possible add in parseReportSPITObject, so two reports for the same new ID cannot both create
	 * a remote object from this class.
	 */
	private static final Object s_SyncObjects = new Object();


	//---- Members ---------------------------------------------------------------------------------
	private SPIT_ObjectDescription m_SPIT_ObjectDescription;
	private boolean m_Confirmed; // the server has acknowledged this version
	/**
	 * Kept apart from the description, so writeExternal, copyFromSPIT_ObjectDescription and
	 * reports leave it out; it changes only through setPlayValue and readReportPlayStatus and is
	 * handed to every action callback.
	 */
	private SPIT_ActionStatus m_SPIT_ActionStatus;
	/**
	 * Set together with m_SPIT_Action_Object under m_SyncAction; null means no action, and the
	 * play methods then only fire the change event.
	 */
	private SPIT_Action_Interface m_SPIT_Action_Interface;
	/**
	 * An opaque value stored for the action and passed back to it as its data argument; this class
	 * never reads it otherwise.
	 */
	private Object m_SPIT_Action_Object;
	private final Object m_SyncAction = new Object();
	/**
	 * Fires the PROP_ constants of SPIT_Object_Interface to listeners added through
	 * addPropertyChangeListener.
	 */
	private SinglePropertyChangeSupport m_SinglePropertyChangeSupport;


	//---- Public Methods --------------------------------------------------------------------------
	public SPIT_Object()
	{
		// The new description brings a random UUID as its ID plus default values, so objects made
		// this way get distinct random IDs.
		initMembers();

		m_SPIT_ObjectDescription = new SPIT_ObjectDescription();
	}
	//----------------------------------------------------------------------------------------------
	private SPIT_Object(SPIT_ObjectDescription p_SPIT_ObjectDescription)
	{
		// Used only by parseReportSPITObject; the given description is kept as it is, not copied.
		initMembers();

		m_SPIT_ObjectDescription = p_SPIT_ObjectDescription;
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		// Both constructors start unconfirmed, with no action and a new play status.
		m_Confirmed = false;
		m_SPIT_ActionStatus = new SPIT_ActionStatus();
		m_SPIT_Action_Interface = null;
		m_SPIT_Action_Object = null;
		m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void close()
	{
		// Only notifies listeners; the object stays in whatever model holds it, which is why
		// removeAndClose and parseSPITObject_Removed remove it before calling this.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CLOSED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setConfirmed(boolean p_Confirmed)
	{
		// Returning on an unchanged value keeps PROP_CONFIRMED from firing needlessly; when it
		// does fire, !p_Confirmed is the previous value because the two differed.
		if(m_Confirmed == p_Confirmed)
			return;
		m_Confirmed = p_Confirmed;
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_CONFIRMED, !p_Confirmed, p_Confirmed);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getConfirmed()
	{
		return m_Confirmed;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setID(String p_ID)
	{
		// Every setter below works the same way: the description turns a null string into "" and a
		// negative delay or duration into 0, and returns false when the value is unchanged, in
		// which case descriptionChanged does nothing. For example, setName("Spot") on an object
		// already named Spot fires no event and sends no report.
		descriptionChanged(m_SPIT_ObjectDescription.setID(p_ID));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getID()
	{
		return m_SPIT_ObjectDescription.getID();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFixed(boolean p_Fixed)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setFixed(p_Fixed));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getFixed()
	{
		return m_SPIT_ObjectDescription.getFixed();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setServerRemote(boolean p_Remote)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setServerRemote(p_Remote));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getServerRemote()
	{
		return m_SPIT_ObjectDescription.getServerRemote();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setName(String p_Name)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setName(p_Name));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getName()
	{
		return m_SPIT_ObjectDescription.getName();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setRemark(String p_Remark)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setRemark(p_Remark));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getRemark()
	{
		return m_SPIT_ObjectDescription.getRemark();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setSPITTypeID(String p_SPITTypeID)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setSPITTypeID(p_SPITTypeID));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getSPITTypeID()
	{
		return m_SPIT_ObjectDescription.getSPITTypeID();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public SPIT_Type_Interface getSPIT_Type()
	{
		// Looked up in SPIT_Type's static model on every call rather than cached, so the result
		// follows later changes to that model.
		return SPIT_Type.getSPIT_TypeModel().getSPIT_Type(getSPITTypeID());
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setServerParams(String p_ServerParams)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setServerParams(p_ServerParams));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public String getServerParams()
	{
		return m_SPIT_ObjectDescription.getServerParams();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFrameStart(long p_FrameStart)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setFrameStart(p_FrameStart));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getFrameStart()
	{
		return m_SPIT_ObjectDescription.getFrameStart();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFrameLength(long p_FrameLength)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setFrameLength(p_FrameLength));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getFrameLength()
	{
		return m_SPIT_ObjectDescription.getFrameLength();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFrameFadeInLength(long p_FrameFadeInLength)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setFrameFadeInLength(p_FrameFadeInLength));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getFrameFadeInLength()
	{
		return m_SPIT_ObjectDescription.getFrameFadeInLength();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setFrameFadeOutLength(long p_FrameFadeOutLength)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setFrameFadeOutLength(p_FrameFadeOutLength));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getFrameFadeOutLength()
	{
		return m_SPIT_ObjectDescription.getFrameFadeOutLength();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setValueFactor(int p_ValueFactor)
	{
		// The factor is in parts per million: 500000 means 0.5 and the default 1000000 means 1.0.
		descriptionChanged(m_SPIT_ObjectDescription.setValueFactor(p_ValueFactor));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public int getValueFactor()
	{
		return m_SPIT_ObjectDescription.getValueFactor();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setValueUse(byte p_ValueUse)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setValueUse(p_ValueUse));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public byte getValueUse()
	{
		return m_SPIT_ObjectDescription.getValueUse();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setTrack(int p_Track)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setTrack(p_Track));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public int getTrack()
	{
		return m_SPIT_ObjectDescription.getTrack();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setDelay(long p_Delay)
	{
		// A negative delay is stored as 0, so setDelay(-5) on an object whose delay is already 0
		// counts as no change and neither unconfirms nor reports it.
		descriptionChanged(m_SPIT_ObjectDescription.setDelay(p_Delay));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getDelay()
	{
		return m_SPIT_ObjectDescription.getDelay();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setDuration(long p_Duration)
	{
		descriptionChanged(m_SPIT_ObjectDescription.setDuration(p_Duration));
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public long getDuration()
	{
		return m_SPIT_ObjectDescription.getDuration();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean getActionAssigned()
	{
		// The flag lives in the description, so it is sent in reports and serialized even though
		// the action itself is not; on a remote object it holds what the server last reported.
		return m_SPIT_ObjectDescription.getActionAssigned();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public SPIT_ActionStatus getSPIT_ActionStatus()
	{
		return m_SPIT_ActionStatus;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setSPIT_Action_Interface(SPIT_Action_Interface p_SPIT_Action_Interface, Object p_SPIT_Action_Object)
	{
		// The action and its data are replaced even when the assigned flag stays the same.
		synchronized(m_SyncAction)
		{
			m_SPIT_Action_Interface = p_SPIT_Action_Interface;
			m_SPIT_Action_Object = p_SPIT_Action_Object;
		}
		// Only a change between having and not having an action passes here; swapping one action
		// for another leaves the flag true, so no event and no report follow.
		if(!m_SPIT_ObjectDescription.setActionAssigned(p_SPIT_Action_Interface != null))
			return;
		// Since the flag changed, p_SPIT_Action_Interface == null gives the previous value:
		// assigning PrintAction to a fresh object fires false to true.
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_ACTIONASSIGNED, p_SPIT_Action_Interface == null, p_SPIT_Action_Interface != null);
		// Unlike descriptionChanged, this path does not unconfirm the object before reporting it.
		reportObject();
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public SPIT_Action_Interface getSPIT_Action_Interface()
	{
		synchronized(m_SyncAction)
		{
			return m_SPIT_Action_Interface;
		}
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public Object getSPIT_Action_Object()
	{
		synchronized(m_SyncAction)
		{
			return m_SPIT_Action_Object;
		}
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void playStarted()
	{
		// The action is read once into a local, so the null check and the call use the same
		// reference even if setSPIT_Action_Interface runs on another thread meanwhile;
		// PROP_PARAMCHANGED fires whether or not an action is set.
		SPIT_Action_Interface o_SPIT_Action_Interface = getSPIT_Action_Interface();
		if(o_SPIT_Action_Interface != null)
			o_SPIT_Action_Interface.playStarted(this, m_SPIT_ActionStatus, getSPIT_Action_Object());
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void playAction()
	{
		SPIT_Action_Interface o_SPIT_Action_Interface = getSPIT_Action_Interface();
		if(o_SPIT_Action_Interface != null)
			o_SPIT_Action_Interface.play(this, m_SPIT_ActionStatus, getSPIT_Action_Object());
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void playEnd()
	{
		SPIT_Action_Interface o_SPIT_Action_Interface = getSPIT_Action_Interface();
		if(o_SPIT_Action_Interface != null)
			o_SPIT_Action_Interface.playEnd(this, m_SPIT_ActionStatus, getSPIT_Action_Object());
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void setPlayValue(int p_Value)
	{
		// A play value change only notifies listeners; nothing is reported to the server and
		// confirmation is left as it was.
		if(m_SPIT_ActionStatus.setPlayValue(p_Value))
			m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean copyFromSPIT_ObjectDescription(SPIT_ObjectDescription p_SPIT_ObjectDescription)
	{
		// All fields, the ID included, are copied first, and then at most one unconfirm, event and
		// report follow for the whole copy rather than one per field.
		boolean boolChanged = m_SPIT_ObjectDescription.copyFromDescription(p_SPIT_ObjectDescription);
		descriptionChanged(boolChanged);
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public SPIT_ObjectDescription getSPIT_ObjectDescription()
	{
		return m_SPIT_ObjectDescription;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
	{
		// server values: no report back
		boolean boolChanged = m_SPIT_ObjectDescription.readReportSPITObject(p_ReportSPITObject);
		// Only listeners are told; there is no unconfirm and no report back here, and
		// parseReportSPITObject sets the confirmed flag from the report afterwards.
		if(boolChanged)
			m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject)
	{
		// True only when every description field matches the report exactly; confirmation and play
		// status are not compared.
		return m_SPIT_ObjectDescription.checkEqualsReportSPITObject(p_ReportSPITObject);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public boolean readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
	{
		// Same rule for play status: an event on change, nothing sent.
		boolean boolChanged = m_SPIT_ActionStatus.readReportPlayStatus(p_ReportPlayStatus);
		if(boolChanged)
			m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
		return boolChanged;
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
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the description is written; confirmation, play status and the action are not, so an
		// object filled by readExternal starts unconfirmed with no action.
		m_SPIT_ObjectDescription.writeExternal(out);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		m_SPIT_ObjectDescription.readExternal(in);
	}


	//---- Private Methods -------------------------------------------------------------------------
	private void descriptionChanged(boolean p_Changed)
	{
		// Unconfirming comes before the event, so listeners handling PROP_PARAMCHANGED already see
		// getConfirmed return false; the report goes out last.
		if(!p_Changed)
			return;

		setConfirmed(false);
		m_SinglePropertyChangeSupport.firePropertyChange(PROP_PARAMCHANGED, false, true);
		reportObject();
	}
	//----------------------------------------------------------------------------------------------
	private void reportObject()
	{
		// The identity test means a remote object, or an own one not yet added, sends nothing: the
		// example's newObject sets all fields before addSPIT_Object, so the only report is the one
		// addSPIT_Object sends.
		if(s_SPIT_ObjectModel.getSPIT_Object(getID()) == this)
			SPIT_Client.sendMessage(SPIT_Message.createReportSPITObject(this));
	}


	//---- Static Methods --------------------------------------------------------------------------
	public static SPIT_ObjectModel getSPIT_ObjectModel()
	{
		return s_SPIT_ObjectModel;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean addSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		boolean boolAdded;
		// The lock covers only the model change; sending happens outside it and only when the
		// model reports the object as added.
		synchronized(s_SyncObjects)
		{
			boolAdded = s_SPIT_ObjectModel.addSPIT_Object(p_SPIT_Object_Interface);
		}
		if(boolAdded)
			SPIT_Client.sendMessage(SPIT_Message.createReportSPITObject(p_SPIT_Object_Interface));
		return boolAdded;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean removeSPIT_Object(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		// Nothing is sent when the object was not in the own-object model.
		if(!removeAndClose(p_SPIT_Object_Interface))
			return false;
		SPIT_Client.sendMessage(SPIT_Message.createRemoveSPITObject(p_SPIT_Object_Interface.getID()));
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public static int getSPIT_ObjectCount()
	{
		return s_SPIT_ObjectModel.size();
	}
	//----------------------------------------------------------------------------------------------
	public static SPIT_Object_Interface getSPIT_Object(int p_Index)
	{
		return s_SPIT_ObjectModel.getSPIT_Object(p_Index);
	}
	//----------------------------------------------------------------------------------------------
	public static SPIT_Object_Interface getSPIT_Object(String p_ID)
	{
		// own objects only: only they are played
		return s_SPIT_ObjectModel.getSPIT_Object(p_ID);
	}
	//----------------------------------------------------------------------------------------------
	public static void unconfirmeAll()
	{
		// Only own objects are unconfirmed, and setConfirmed fires PROP_CONFIRMED just for those
		// that were confirmed; remote objects are untouched.
		ArrayList<SPIT_Object_Interface> o_SPIT_Objects = s_SPIT_ObjectModel.getElementArrayList_Safe();
		for(int intObject=0; intObject<o_SPIT_Objects.size(); intObject++)
			o_SPIT_Objects.get(intObject).setConfirmed(false);
	}
	//----------------------------------------------------------------------------------------------
	public static void parseReportSPITProject()
	{
		// A new server project report and a server-side close both leave own objects in place but
		// unconfirmed.
		unconfirmeAll();
	}
	//----------------------------------------------------------------------------------------------
	public static void parseCloseSPITProject_Server()
	{
		unconfirmeAll();
	}
	//----------------------------------------------------------------------------------------------
	public static void parseCloseSPITProject_Client()
	{
		// Clears every own object locally, closing each, without sending the remove messages that
		// removeSPIT_Object sends.
		ArrayList<SPIT_Object_Interface> o_SPIT_Objects = s_SPIT_ObjectModel.getElementArrayList_Safe();
		for(int intObject=0; intObject<o_SPIT_Objects.size(); intObject++)
			removeAndClose(o_SPIT_Objects.get(intObject));
	}
	//----------------------------------------------------------------------------------------------
	public static boolean parseReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject,
												SPIT_ClientInterface p_SPIT_ClientInterface,
												boolean p_Transferring)
	{
		if(p_ReportSPITObject == null)
			return false;

		SPIT_Object_Interface o_SPIT_Object_Interface;
		synchronized(s_SyncObjects)
		{
			// Own objects are looked up first, then remote ones, both inside the lock so the check
			// and the add below form one step.
			o_SPIT_Object_Interface = s_SPIT_ObjectModel.getSPIT_Object(p_ReportSPITObject.getID());
			if(o_SPIT_Object_Interface == null)
			{
				// remote object
				RemoteSPITObjectTableModel o_RemoteSPITObjectTableModel = SPITRemote.getRemoteSPITObjectTableModel();
				o_SPIT_Object_Interface = o_RemoteSPITObjectTableModel.getSPIT_Object(p_ReportSPITObject.getID());
				if(o_SPIT_Object_Interface == null)
				{
					// The new remote object takes all fields from the report; its confirmed flag
					// is set on the field directly, so no PROP_CONFIRMED fires before it is in the
					// table, and the result is whatever the remote table's add returns.
					SPIT_Object o_SPIT_Object = new SPIT_Object(new SPIT_ObjectDescription(p_ReportSPITObject));
					o_SPIT_Object.m_Confirmed = p_ReportSPITObject.getConfirmed();
					return o_RemoteSPITObjectTableModel.addSPIT_Object(o_SPIT_Object);
				}
			}
		}

		// For a known own or remote object the report overwrites its fields with no report back,
		// and then its confirmed flag takes the server's value; true is returned even when nothing
		// changed.
		o_SPIT_Object_Interface.readReportSPITObject(p_ReportSPITObject);
		o_SPIT_Object_Interface.setConfirmed(p_ReportSPITObject.getConfirmed());
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean parseSPITObject_Removed(SPIT_Message.RemoveSPITObject p_RemoveSPITObject,
												  SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if(p_RemoveSPITObject == null)
			return false;

		// nothing is sent
		SPIT_Object_Interface o_SPIT_Object_Interface = s_SPIT_ObjectModel.getSPIT_Object(p_RemoveSPITObject.getID());
		// An own object removed by the server is dropped and closed locally; no remove message
		// goes back.
		if(o_SPIT_Object_Interface != null)
			return removeAndClose(o_SPIT_Object_Interface);

		RemoteSPITObjectTableModel o_RemoteSPITObjectTableModel = SPITRemote.getRemoteSPITObjectTableModel();
		o_SPIT_Object_Interface = o_RemoteSPITObjectTableModel.getSPIT_Object(p_RemoveSPITObject.getID());
		if(o_SPIT_Object_Interface == null)
			return false;
		// The remote object is closed only after the remote table has actually removed it.
		if(!o_RemoteSPITObjectTableModel.removeSPIT_Object(o_SPIT_Object_Interface))
			return false;
		o_SPIT_Object_Interface.close();
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public static boolean parseReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
	{
		if(p_ReportPlayStatus == null)
			return false;

		// Own objects are searched first, then remote ones; false comes only for a null message or
		// an unknown ID, and true even when the status did not change.
		SPIT_Object_Interface o_SPIT_Object_Interface = s_SPIT_ObjectModel.getSPIT_Object(p_ReportPlayStatus.getID());
		if(o_SPIT_Object_Interface == null)
			o_SPIT_Object_Interface = SPITRemote.getRemoteSPITObjectTableModel().getSPIT_Object(p_ReportPlayStatus.getID());
		if(o_SPIT_Object_Interface == null)
			return false;
		o_SPIT_Object_Interface.readReportPlayStatus(p_ReportPlayStatus);
		return true;
	}
	//__________________________________________________________________________________________________
	private static boolean removeAndClose(SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		boolean boolRemoved;
		synchronized(s_SyncObjects)
		{
			// close runs after the lock is released, so listeners reacting to PROP_CLOSED do not
			// run while s_SyncObjects is held.
			boolRemoved = s_SPIT_ObjectModel.removeSPIT_Object(p_SPIT_Object_Interface);
		}
		if(boolRemoved)
			p_SPIT_Object_Interface.close();
		return boolRemoved;
	}
}
//--------------------------------------------------------------------------------------------------
