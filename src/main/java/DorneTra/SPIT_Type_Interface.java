/*
 * Declares the contract for a SPIT type: the same fields as SPIT_TypeDescription, plus an icon, a
 * confirmed flag, a close call and property change listeners. A nested listener declares local and
 * remote add, change and remove events. getSPIT_TypeDescription and copyFromDescription exchange
 * the type's state with a description object.
 */
package DorneTra;

import java.beans.PropertyChangeListener;
import java.io.Externalizable;

import javax.swing.Icon;

public interface SPIT_Type_Interface extends Externalizable {

	public static String PROP_PARAMCHANGED = "paramchanged"; // Benachrichigung ueber Parametaeranderung ohne close
	public static String PROP_CONFIRMED = "confirmed"; // Bestaetigungs-Eigenschaft
	public static String PROP_CLOSED = "closed"; // Benachrichtung ueber Destruktion
	
	public void close();
	public Icon getIcon();
	public boolean getConfirmed();
	public void setConfirmed(boolean p_Confirmed);
	public void setServerProjectIndepended(boolean p_ServerProjectIndepended);
	public boolean getServerProjectIndepended();
	public SPIT_TypeDescription getSPIT_TypeDescription();
	
	/**
	 * Unlike the boolean setters of SPIT_TypeDescription, these setters return nothing, so a
	 * caller cannot learn from them whether a value changed.
	 */
	public void setID(String p_ID);
	public String getID();
	public void setFixed(boolean p_Fixed);
	public boolean getFixed();
	public void setServerRemote(boolean p_Remote);
	public boolean getServerRemote();
	public void setGroupName(String p_GroupName);
	public String getGroupName();
	public void setName(String p_Name);
	public String getName();
	public void setDelay(long p_Delay);
	public long getDelay();
	public void setDuration(long p_Duration);
	public long getDuration();
	
	public boolean copyFromDescription(SPIT_TypeDescription p_SPIT_TypeDescription);

	public boolean readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType);
	public boolean checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType);

	public void addPropertyChangeListener(PropertyChangeListener l);
	public void removePropertyChangeListener(PropertyChangeListener l);
	
	// Innere Schnittstelle
	public interface SPIT_Type_Listener {
		/**
		 * Six callbacks: added, changed and removed, each in a local and a Remote form.
		 */
		public void eventSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type);
		public void eventSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type);
		public void eventSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type);
		public void eventRemoteSPIT_Type_Added(SPIT_Type_Interface p_SPIT_Type);
		public void eventRemoteSPIT_Type_Changed(SPIT_Type_Interface p_SPIT_Type);
		public void eventRemoteSPIT_Type_Removed(SPIT_Type_Interface p_SPIT_Type);
	}

}
