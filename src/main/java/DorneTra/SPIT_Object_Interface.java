/*
 * Declares an object with identity, flags, a name and remark, a type, frame timing, value
 * handling, a track, a delay and a duration, plus hooks for the play process and for an assigned
 * action. Because it extends Externalizable and PropertyChangeListener, each implementation must
 * write and read itself, and it can also receive property change events. It publishes its own
 * changes under the PROP_ names. Report messages and SPIT_ObjectDescription carry its full state
 * for transfer, and the nested listener declares six add, change and remove callbacks.
 */
package DorneTra;

import ObvaLin.SPIT_ActionStatus;
import ObvaLin.SPIT_Action_Interface;

import java.beans.PropertyChangeListener;
import java.io.Externalizable;

public interface SPIT_Object_Interface extends Externalizable, PropertyChangeListener {

	/**
	 * These byte codes match the byte taken by setValueUse. They are constant even without the
	 * final keyword, since interface fields are always public, static and final.
	 */
	public static byte VALUEUSE_DISCARD = 0;
	public static byte VALUEUSE_INRANGE = 1;
	public static byte VALUEUSE_OVERRIDE = 2;

	/**
	 * PROP_PARAMCHANGED, PROP_CONFIRMED and PROP_CLOSED hold the same strings as the constants in
	 * SPIT_Type_Interface, so a listener comparing property names treats both sources alike.
	 */
	public static String PROP_PARAMCHANGED = "paramchanged";
	public static String PROP_CONFIRMED = "confirmed";
	public static String PROP_ACTIONASSIGNED = "actionassigned";
	public static String PROP_CLOSED = "closed"; // Benachrichtung ueber Destruktion

	public void close();

	public void setConfirmed(boolean p_Confirmed);
	public boolean getConfirmed();
	public void setID(String p_ID);
	public String getID();
	public void setFixed(boolean p_Fixed);
	public boolean getFixed();
	public void setServerRemote(boolean p_Remote);
	public boolean getServerRemote();
	public void setName(String p_Name);
	public String getName();
	public void setRemark(String p_Remark);
	public String getRemark();
	public void setSPITTypeID(String p_SPITTypeID);
	public String getSPITTypeID();
	public SPIT_Type_Interface getSPIT_Type();
	public void setServerParams(String p_ServerParams);
	public String getServerParams();
	public void setFrameStart(long p_FrameStart);
	public long getFrameStart();
	public void setFrameLength(long p_FrameLength);
	public long getFrameLength();
	public void setFrameFadeInLength(long p_FrameFadeInLength);
	public long getFrameFadeInLength();
	public void setFrameFadeOutLength(long p_FrameFadeOutLength);
	public long getFrameFadeOutLength();
	public void setValueFactor(int p_ValueFactor);
	public int getValueFactor();
	public void setValueUse(byte p_ValueUse);
	public byte getValueUse();
	public void setTrack(int p_Track);
	public int getTrack();
	public void setDelay(long p_Delay);
	public long getDelay();
	public void setDuration(long p_Duration);
	public long getDuration();

	public boolean getActionAssigned();
	public SPIT_ActionStatus getSPIT_ActionStatus();
	/**
	 * The action interface and its object are handed over in one call, so they are set as a pair,
	 * but each is read back through its own getter.
	 */
	public void setSPIT_Action_Interface(SPIT_Action_Interface p_SPIT_Action_Interface, Object p_SPIT_Action_Object);
	public SPIT_Action_Interface getSPIT_Action_Interface();
	public Object getSPIT_Action_Object();

	public void playStarted(); // Zum Start des Playprozesses
	public void playAction(); // Zum ppm-Intervall
	public void playEnd(); // Zum Beenden des Playprozesses
	public void setPlayValue(int p_Value); // Den aktuellen Wert setzen

	// Fuer komplette Uebertragung
	public boolean copyFromSPIT_ObjectDescription(SPIT_ObjectDescription p_SPIT_ObjectDescription);
	public SPIT_ObjectDescription getSPIT_ObjectDescription();
	/**
	 * These share names with the report methods in SPIT_TypeDescription, where the read form
	 * returns whether any field changed and the check form only compares.
	 */
	public boolean readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject);
	public boolean checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject);
	public boolean readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus);

	public void addPropertyChangeListener(PropertyChangeListener l);
	public void removePropertyChangeListener(PropertyChangeListener l);

	// Innere Schnittstelle
	public interface SPIT_Object_Listener {
		/**
		 * Added, changed and removed each come in a local and a Remote form.
		 */
		public void eventSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object);
		public void eventSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object);
		public void eventSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object);
		public void eventRemoteSPIT_Object_Added(SPIT_Object_Interface p_SPIT_Object);
		public void eventRemoteSPIT_Object_Changed(SPIT_Object_Interface p_SPIT_Object);
		public void eventRemoteSPIT_Object_Removed(SPIT_Object_Interface p_SPIT_Object);
	}

}
