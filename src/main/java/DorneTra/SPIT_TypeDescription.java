/*
 * Holds the settings of a SPIT type (ID, flags, group, name, delay and duration) and keeps them in
 * a consistent form: the string setters turn null into an empty string, and the time setters clamp
 * negative values to zero. Each setter returns whether the value really changed.
 * copyFromDescription and readReportSPITType chain all eight setters to report whether anything
 * differed, while checkEqualsReportSPITType only compares. writeExternal and readExternal move the
 * fields in one fixed order behind a leading version int.
 */
package DorneTra;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.UUID;

public class SPIT_TypeDescription implements Externalizable {

	/**
	 * Written as the first int of every serialized record.
	 */
	public static int SOFTWAREVERSION = 1;

	public static String DEFAULTNAME = "TriggerType";
	/**
	 * Read by initMembers to number the default name; a value of 1 gives "TriggerType 1".
	 */
	public static int s_InstanceCount = 1; // Fuer Default-Namen

	private String m_ID; // ID dieses SPIT_Types
    private boolean m_Fixed; // False: Relativ zur Playinterface-Zeit (Nummer), True: Absolut zum Playinterface-Start
    private boolean m_ServerRemote; // False: Nur auf diesem Client, True: Auch auf dem Server anwenden
    private boolean m_ServerProjectIndepended; // (Nur sinnvoll bei Server-remote=true) False: Nur im Server-Projekt, True: Auch Server-projektuebergreifend
    private String m_GroupName; // Name der Objektgruppe Default: ""
    private String m_Name; // Name des schaltbaren Objektes, Default: "TriggerType n"
    private long m_Delay; // Relative Zeit bis zum Versenden des Befehls nach passieren des Schaltpunktes 0...oo
    private long m_Duration; // Relative Zeit von der Befehlsausfuehrung zur Befehlsbeendigung 0...oo

	public SPIT_TypeDescription() {
		initMembers();
	}

	/**
	 * Defaults are set first, so a null report still leaves a complete object with a fresh random
	 * ID.
	 */
	public SPIT_TypeDescription(SPIT_Message.ReportSPITType p_ReportSPITType) {
		initMembers();
		if (p_ReportSPITType == null) return;
		m_ID = p_ReportSPITType.getID();
		m_Fixed = p_ReportSPITType.getFixed();
		m_ServerRemote = p_ReportSPITType.getServerRemote();
		m_ServerProjectIndepended = p_ReportSPITType.getServerProjectIndepended();
		m_GroupName = p_ReportSPITType.getGroupName();
		m_Name = p_ReportSPITType.getName();
		m_Delay = p_ReportSPITType.getDelay();
		m_Duration = p_ReportSPITType.getDuration();
	}

	/**
	 * Shared by both constructors; a new random UUID is drawn on every call, so each new object
	 * starts with its own ID.
	 */
	private void initMembers() {
		m_ID = UUID.randomUUID().toString(); // Eine neue eindeutige ID erzeugen
		m_Fixed = false;
		m_ServerRemote = false;
		m_ServerProjectIndepended = false;
		m_GroupName = "";
		m_Name = DEFAULTNAME + " " + String.valueOf(s_InstanceCount); // Als Default-Namen einen generischen Namen vergeben
		m_Delay = 0;
		m_Duration = 0;
	}

	/**
	 * The comparison comes before the null check, and m_ID.equals(null) is false. So setting an ID
	 * of "a" to null stores "" and returns true.
	 */
	public boolean setID(String p_ID) {
		if (m_ID.equals(p_ID)) return false;
        if (p_ID == null)
        	m_ID = "";
        else
    		m_ID = p_ID;
		return true;
	}

	public String getID() {
		return m_ID;
	}

	/**
	 * Returns false when the flag already has this value, so callers can tell a real change from a
	 * repeated one; the other boolean setters work the same way.
	 */
	public boolean setFixed(boolean p_Fixed) {
		if (m_Fixed == p_Fixed) return false;
		m_Fixed = p_Fixed;
		return true;
	}

	public boolean getFixed() {
		return m_Fixed;
	}

	public boolean setServerRemote(boolean p_IsServerRemote) {
		if (m_ServerRemote == p_IsServerRemote) return false;
		m_ServerRemote = p_IsServerRemote;
		return true;
	}

	public boolean getServerRemote() {
		return m_ServerRemote;
	}

	public boolean setServerProjectIndepended(boolean p_ServerProjectIndepended) {
		if (m_ServerProjectIndepended == p_ServerProjectIndepended) return false;
		m_ServerProjectIndepended = p_ServerProjectIndepended;
		return true;
	}

	public boolean getServerProjectIndepended() {
		return m_ServerProjectIndepended;
	}

	public boolean setGroupName(String p_GroupName) {
		if (m_GroupName.equals(p_GroupName)) return false;
        if (p_GroupName == null)
        	m_GroupName = "";
        else
        	m_GroupName = p_GroupName;
		return true;
	}

	public String getGroupName() {
		return m_GroupName;
	}

	public boolean setName(String p_Name) {
		if (m_Name.equals(p_Name)) return false;
        if (p_Name == null)
        	m_Name = "";
        else
        	m_Name = p_Name;
		return true;
	}

	public String getName() {
		return m_Name;
	}

	/**
	 * The clamped value is compared first. With m_Delay at 0, a request of -5 gives Math.max(-5,
	 * 0) = 0 and returns false, while a request of 7 stores 7 and returns true.
	 */
	public boolean setDelay(long p_Delay) {
		if (m_Delay == Math.max(p_Delay, 0)) return false;
		if (p_Delay < 0)
			m_Delay = 0;
		else
			m_Delay = p_Delay;
		return true;
	}

	public long getDelay() {
		return m_Delay;
	}

	/**
	 * Same clamping as setDelay: a negative value is stored as 0.
	 */
	public boolean setDuration(long p_Duration) {
		if (m_Duration == Math.max(p_Duration, 0)) return false;
		if (p_Duration < 0)
			m_Duration = 0;
		else
			m_Duration = p_Duration;
		return true;
	}

	public long getDuration() {
		return m_Duration;
	}

	/**
	 * Each setter is called in its own if statement instead of a short-circuit || chain, so all
	 * eight fields are copied even after the first difference. The result is true when at least
	 * one field differed; a null source returns false and changes nothing.
	 */
	public boolean copyFromDescription(SPIT_TypeDescription p_SPIT_TypeDescription) {
		if (p_SPIT_TypeDescription == null) return false;
		boolean boolChanged = false;
		if (setID(p_SPIT_TypeDescription.getID())) boolChanged = true;
		if (setFixed(p_SPIT_TypeDescription.getFixed())) boolChanged = true;
		if (setServerRemote(p_SPIT_TypeDescription.getServerRemote())) boolChanged = true;
		if (setServerProjectIndepended(p_SPIT_TypeDescription.getServerProjectIndepended())) boolChanged = true;
		if (setGroupName(p_SPIT_TypeDescription.getGroupName())) boolChanged = true;
		if (setName(p_SPIT_TypeDescription.getName())) boolChanged = true;
		if (setDelay(p_SPIT_TypeDescription.getDelay())) boolChanged = true;
		if (setDuration(p_SPIT_TypeDescription.getDuration())) boolChanged = true;
		return boolChanged;
	}

	/**
	 * Same field-by-field transfer as copyFromDescription, but taken from a received report
	 * message.
	 */
	public boolean readReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType) {
		if (p_ReportSPITType == null) return false;
		boolean boolChanged = false;
		if (setID(p_ReportSPITType.getID())) boolChanged = true;
		if (setFixed(p_ReportSPITType.getFixed())) boolChanged = true;
		if (setServerRemote(p_ReportSPITType.getServerRemote())) boolChanged = true;
		if (setServerProjectIndepended(p_ReportSPITType.getServerProjectIndepended())) boolChanged = true;
		if (setGroupName(p_ReportSPITType.getGroupName())) boolChanged = true;
		if (setName(p_ReportSPITType.getName())) boolChanged = true;
		if (setDelay(p_ReportSPITType.getDelay())) boolChanged = true;
		if (setDuration(p_ReportSPITType.getDuration())) boolChanged = true;
		return boolChanged;
	}

	/**
	 * Compares the stored values directly and stops at the first field that differs; a null report
	 * counts as not equal.
	 */
	public boolean checkEqualsReportSPITType(SPIT_Message.ReportSPITType p_ReportSPITType) {
		if (p_ReportSPITType == null) return false;
		if (!m_ID.equals(p_ReportSPITType.getID())) return false;
		if (m_Fixed != p_ReportSPITType.getFixed()) return false;
		if (m_ServerRemote != p_ReportSPITType.getServerRemote()) return false;
		if (m_ServerProjectIndepended != p_ReportSPITType.getServerProjectIndepended()) return false;
		if (!m_GroupName.equals(p_ReportSPITType.getGroupName())) return false;
		if (!m_Name.equals(p_ReportSPITType.getName())) return false;
		if (m_Delay != p_ReportSPITType.getDelay()) return false;
		if (m_Duration != p_ReportSPITType.getDuration()) return false;
		return true;
	}
	
	/**
	 * The order of writes is the record layout. readExternal must read the same types in the same
	 * order, or every later field is misread.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(SOFTWAREVERSION);
		out.writeUTF(m_ID);
		out.writeBoolean(m_Fixed);
		out.writeBoolean(m_ServerRemote);
		out.writeBoolean(m_ServerProjectIndepended);
		out.writeUTF(m_GroupName);
		out.writeUTF(m_Name);
		out.writeLong(m_Delay);
		out.writeLong(m_Duration);
	}

	@Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
		in.readInt(); // Version wird gelesen, aber nicht ausgewertet
		// Fields are read in the order writeExternal wrote them, and the values are stored as
		// read, without the setters' null and range handling.
		m_ID = in.readUTF();
		m_Fixed = in.readBoolean();
		m_ServerRemote = in.readBoolean();
		m_ServerProjectIndepended = in.readBoolean();
		m_GroupName = in.readUTF();
		m_Name = in.readUTF();
		m_Delay = in.readLong();
		m_Duration = in.readLong();
	}

}
