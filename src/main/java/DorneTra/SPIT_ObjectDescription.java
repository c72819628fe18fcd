/*
 * Holds the plain field values of one object and keeps them normalized: string setters turn null
 * into "", setDelay and setDuration turn negatives into 0, and each setter returns true only when
 * the stored value actually changed. copyFromDescription and readReportSPITObject run every setter
 * against another description or a ReportSPITObject and return whether any field changed, while
 * checkEqualsReportSPITObject compares the raw fields. writeExternal and readExternal move the
 * same fields in one fixed order behind a leading version int. SPIT_Object wraps one instance and
 * builds its change events and server reports from these return values.
 */
package DorneTra;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.UUID;

/**
 * As an Externalizable class it needs the public no-argument constructor below, which
 * deserialization uses before readExternal fills the fields.
 */
public class SPIT_ObjectDescription implements Externalizable {

	/**
	 * Written as the first int of every serialized form; readExternal reads that slot without
	 * checking it.
	 */
	public static int SOFTWAREVERSION = 1;

	public static String DEFAULTNAME = "TriggerObject";
	public static int s_InstanceCount = 1; // Fuer Default-Namen

	private String m_ID; // ID dieses SPIT_Objects
	private boolean m_Fixed; // False: Relativ zur Playinterface-Zeit (Nummer), True: Absolut zum Playinterface-Start
	private boolean m_ServerRemote; // False: Nur auf diesem Client, True: Auch auf dem Server anwenden
	private String m_Name; // Name des Objektes, Default: "TriggerObject n"
	private String m_SPITTypeID; // ID des zugehoerigen SPIT_Types
	private String m_ServerParams; // Parameter fuer den Server
	private long m_FrameStart; // Startframe
	private long m_FrameLength; // Laenge in Frames
	private long m_FrameFadeInLength; // Einblendlaenge in Frames
	private long m_FrameFadeOutLength; // Ausblendlaenge in Frames
	private int m_ValueFactor; // Wertfaktor in ppm, 1000000 = 1.0
	private byte m_ValueUse; // SPIT_Object_Interface.VALUEUSE_...
	private int m_Track; // Spur
	private String m_Remark; // Bemerkung
	private long m_Delay; // Relative Zeit bis zum Versenden des Befehls nach passieren des Schaltpunktes 0...oo
	private long m_Duration; // Relative Zeit von der Befehlsausfuehrung zur Befehlsbeendigung 0...oo
	/**
	 * The only trace of an action kept here; it is copied, compared and serialized like the other
	 * fields.
	 */
	private boolean m_ActionAssigned; // Eine Aktion ist zugewiesen

	public SPIT_ObjectDescription() {
		initMembers();
	}

	/**
	 * Starts from the defaults, random ID included, and then overwrites every field from the
	 * report; a null report leaves the defaults because readReportSPITObject returns at once.
	 */
	public SPIT_ObjectDescription(SPIT_Message.ReportSPITObject p_ReportSPITObject) {
		initMembers();
		readReportSPITObject(p_ReportSPITObject);
	}

	private void initMembers() {
		// A random UUID gives each new description its own ID until a setter, a copy, a report or
		// readExternal replaces it.
		m_ID = UUID.randomUUID().toString(); // Eine neue eindeutige ID erzeugen
		m_Fixed = false;
		m_ServerRemote = false;
		// The name joins the prefix, a space and s_InstanceCount, so with the count at 1 a new
		// description is named "TriggerObject 1".
		m_Name = DEFAULTNAME + " " + String.valueOf(s_InstanceCount); // Als Default-Namen einen generischen Namen vergeben
		m_SPITTypeID = "";
		m_ServerParams = "";
		m_FrameStart = 0;
		m_FrameLength = 0;
		m_FrameFadeInLength = 0;
		m_FrameFadeOutLength = 0;
		// Parts per million, so 250000 here would scale by 0.25.
		m_ValueFactor = 1000000; // Faktor 1.0
		m_ValueUse = SPIT_Object_Interface.VALUEUSE_INRANGE;
		m_Track = 0;
		m_Remark = "";
		m_Delay = 0;
		m_Duration = 0;
		m_ActionAssigned = false;
	}

	/**
	 * Since null is stored as "" and readUTF never returns null, the string fields are never null,
	 * which lets this and the other string setters call equals on the stored value without a null
	 * check.
	 */
	public boolean setID(String p_ID) {
		if (p_ID == null) p_ID = "";
		if (m_ID.equals(p_ID)) return false;
		m_ID = p_ID;
		return true;
	}

	public String getID() {
		return m_ID;
	}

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

	public boolean setName(String p_Name) {
		if (p_Name == null) p_Name = "";
		if (m_Name.equals(p_Name)) return false;
		m_Name = p_Name;
		return true;
	}

	public String getName() {
		return m_Name;
	}

	public boolean setSPITTypeID(String p_SPITTypeID) {
		if (p_SPITTypeID == null) p_SPITTypeID = "";
		if (m_SPITTypeID.equals(p_SPITTypeID)) return false;
		m_SPITTypeID = p_SPITTypeID;
		return true;
	}

	public String getSPITTypeID() {
		return m_SPITTypeID;
	}

	public boolean setServerParams(String p_ServerParams) {
		if (p_ServerParams == null) p_ServerParams = "";
		if (m_ServerParams.equals(p_ServerParams)) return false;
		m_ServerParams = p_ServerParams;
		return true;
	}

	public String getServerParams() {
		return m_ServerParams;
	}

	public boolean setFrameStart(long p_FrameStart) {
		if (m_FrameStart == p_FrameStart) return false;
		m_FrameStart = p_FrameStart;
		return true;
	}

	public long getFrameStart() {
		return m_FrameStart;
	}

	public boolean setFrameLength(long p_FrameLength) {
		if (m_FrameLength == p_FrameLength) return false;
		m_FrameLength = p_FrameLength;
		return true;
	}

	public long getFrameLength() {
		return m_FrameLength;
	}

	public boolean setFrameFadeInLength(long p_FrameFadeInLength) {
		if (m_FrameFadeInLength == p_FrameFadeInLength) return false;
		m_FrameFadeInLength = p_FrameFadeInLength;
		return true;
	}

	public long getFrameFadeInLength() {
		return m_FrameFadeInLength;
	}

	public boolean setFrameFadeOutLength(long p_FrameFadeOutLength) {
		if (m_FrameFadeOutLength == p_FrameFadeOutLength) return false;
		m_FrameFadeOutLength = p_FrameFadeOutLength;
		return true;
	}

	public long getFrameFadeOutLength() {
		return m_FrameFadeOutLength;
	}

	public boolean setValueFactor(int p_ValueFactor) {
		if (m_ValueFactor == p_ValueFactor) return false;
		m_ValueFactor = p_ValueFactor;
		return true;
	}

	public int getValueFactor() {
		return m_ValueFactor;
	}

	public boolean setValueUse(byte p_ValueUse) {
		if (m_ValueUse == p_ValueUse) return false;
		m_ValueUse = p_ValueUse;
		return true;
	}

	public byte getValueUse() {
		return m_ValueUse;
	}

	public boolean setTrack(int p_Track) {
		if (m_Track == p_Track) return false;
		m_Track = p_Track;
		return true;
	}

	public int getTrack() {
		return m_Track;
	}

	public boolean setRemark(String p_Remark) {
		if (p_Remark == null) p_Remark = "";
		if (m_Remark.equals(p_Remark)) return false;
		m_Remark = p_Remark;
		return true;
	}

	public String getRemark() {
		return m_Remark;
	}

	/**
	 * Negatives are clamped before comparing, so with a stored delay of 0 a call with -10 returns
	 * false and SPIT_Object treats it as no change.
	 */
	public boolean setDelay(long p_Delay) {
		if (p_Delay < 0) p_Delay = 0;
		if (m_Delay == p_Delay) return false;
		m_Delay = p_Delay;
		return true;
	}

	public long getDelay() {
		return m_Delay;
	}

	public boolean setDuration(long p_Duration) {
		// Same clamp as for the delay.
		if (p_Duration < 0) p_Duration = 0;
		if (m_Duration == p_Duration) return false;
		m_Duration = p_Duration;
		return true;
	}

	public long getDuration() {
		return m_Duration;
	}

	/**
	 * SPIT_Object relies on the false return for an unchanged flag to skip its PROP_ACTIONASSIGNED
	 * event.
	 */
	public boolean setActionAssigned(boolean p_ActionAssigned) {
		if (m_ActionAssigned == p_ActionAssigned) return false;
		m_ActionAssigned = p_ActionAssigned;
		return true;
	}

	public boolean getActionAssigned() {
		return m_ActionAssigned;
	}

	/**
	 * Each setter runs even after an earlier one changed something, because every call sits in its
	 * own if; the result is true if at least one field changed and false for a null source. The ID
	 * is copied too, so afterwards both descriptions carry the same ID.
	 */
	public boolean copyFromDescription(SPIT_ObjectDescription p_SPIT_ObjectDescription) {
		if (p_SPIT_ObjectDescription == null) return false;
		boolean boolChanged = false;
		if (setID(p_SPIT_ObjectDescription.getID())) boolChanged = true;
		if (setFixed(p_SPIT_ObjectDescription.getFixed())) boolChanged = true;
		if (setServerRemote(p_SPIT_ObjectDescription.getServerRemote())) boolChanged = true;
		if (setName(p_SPIT_ObjectDescription.getName())) boolChanged = true;
		if (setSPITTypeID(p_SPIT_ObjectDescription.getSPITTypeID())) boolChanged = true;
		if (setServerParams(p_SPIT_ObjectDescription.getServerParams())) boolChanged = true;
		if (setFrameStart(p_SPIT_ObjectDescription.getFrameStart())) boolChanged = true;
		if (setFrameLength(p_SPIT_ObjectDescription.getFrameLength())) boolChanged = true;
		if (setFrameFadeInLength(p_SPIT_ObjectDescription.getFrameFadeInLength())) boolChanged = true;
		if (setFrameFadeOutLength(p_SPIT_ObjectDescription.getFrameFadeOutLength())) boolChanged = true;
		if (setValueFactor(p_SPIT_ObjectDescription.getValueFactor())) boolChanged = true;
		if (setValueUse(p_SPIT_ObjectDescription.getValueUse())) boolChanged = true;
		if (setTrack(p_SPIT_ObjectDescription.getTrack())) boolChanged = true;
		if (setRemark(p_SPIT_ObjectDescription.getRemark())) boolChanged = true;
		if (setDelay(p_SPIT_ObjectDescription.getDelay())) boolChanged = true;
		if (setDuration(p_SPIT_ObjectDescription.getDuration())) boolChanged = true;
		if (setActionAssigned(p_SPIT_ObjectDescription.getActionAssigned())) boolChanged = true;
		return boolChanged;
	}

	/**
	 * The same field-by-field update from a report; values pass through the setters, so a null
	 * name in the report is stored as "" and a negative delay as 0.
	 */
	public boolean readReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject) {
		if (p_ReportSPITObject == null) return false;
		boolean boolChanged = false;
		if (setID(p_ReportSPITObject.getID())) boolChanged = true;
		if (setFixed(p_ReportSPITObject.getFixed())) boolChanged = true;
		if (setServerRemote(p_ReportSPITObject.getServerRemote())) boolChanged = true;
		if (setName(p_ReportSPITObject.getName())) boolChanged = true;
		if (setSPITTypeID(p_ReportSPITObject.getSPITTypeID())) boolChanged = true;
		if (setServerParams(p_ReportSPITObject.getServerParams())) boolChanged = true;
		if (setFrameStart(p_ReportSPITObject.getFrameStart())) boolChanged = true;
		if (setFrameLength(p_ReportSPITObject.getFrameLength())) boolChanged = true;
		if (setFrameFadeInLength(p_ReportSPITObject.getFrameFadeInLength())) boolChanged = true;
		if (setFrameFadeOutLength(p_ReportSPITObject.getFrameFadeOutLength())) boolChanged = true;
		if (setValueFactor(p_ReportSPITObject.getValueFactor())) boolChanged = true;
		if (setValueUse(p_ReportSPITObject.getValueUse())) boolChanged = true;
		if (setTrack(p_ReportSPITObject.getTrack())) boolChanged = true;
		if (setRemark(p_ReportSPITObject.getRemark())) boolChanged = true;
		if (setDelay(p_ReportSPITObject.getDelay())) boolChanged = true;
		if (setDuration(p_ReportSPITObject.getDuration())) boolChanged = true;
		if (setActionAssigned(p_ReportSPITObject.getActionAssigned())) boolChanged = true;
		return boolChanged;
	}

	/**
	 * Returns at the first differing field, so true only when all seventeen fields match; a null
	 * report gives false.
	 */
	public boolean checkEqualsReportSPITObject(SPIT_Message.ReportSPITObject p_ReportSPITObject) {
		if (p_ReportSPITObject == null) return false;
		if (!m_ID.equals(p_ReportSPITObject.getID())) return false;
		if (m_Fixed != p_ReportSPITObject.getFixed()) return false;
		if (m_ServerRemote != p_ReportSPITObject.getServerRemote()) return false;
		if (!m_Name.equals(p_ReportSPITObject.getName())) return false;
		if (!m_SPITTypeID.equals(p_ReportSPITObject.getSPITTypeID())) return false;
		if (!m_ServerParams.equals(p_ReportSPITObject.getServerParams())) return false;
		if (m_FrameStart != p_ReportSPITObject.getFrameStart()) return false;
		if (m_FrameLength != p_ReportSPITObject.getFrameLength()) return false;
		if (m_FrameFadeInLength != p_ReportSPITObject.getFrameFadeInLength()) return false;
		if (m_FrameFadeOutLength != p_ReportSPITObject.getFrameFadeOutLength()) return false;
		if (m_ValueFactor != p_ReportSPITObject.getValueFactor()) return false;
		if (m_ValueUse != p_ReportSPITObject.getValueUse()) return false;
		if (m_Track != p_ReportSPITObject.getTrack()) return false;
		if (!m_Remark.equals(p_ReportSPITObject.getRemark())) return false;
		if (m_Delay != p_ReportSPITObject.getDelay()) return false;
		if (m_Duration != p_ReportSPITObject.getDuration()) return false;
		if (m_ActionAssigned != p_ReportSPITObject.getActionAssigned()) return false;
		return true;
	}

	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
		// readExternal must read the same types in exactly this order, so adding, removing or
		// moving a field here without the same change there shifts every later read. writeUTF
		// throws UTFDataFormatException for a string whose encoded form exceeds 65535 bytes.
		out.writeInt(SOFTWAREVERSION);
		out.writeUTF(m_ID);
		out.writeBoolean(m_Fixed);
		out.writeBoolean(m_ServerRemote);
		out.writeUTF(m_Name);
		out.writeUTF(m_SPITTypeID);
		out.writeUTF(m_ServerParams);
		out.writeLong(m_FrameStart);
		out.writeLong(m_FrameLength);
		out.writeLong(m_FrameFadeInLength);
		out.writeLong(m_FrameFadeOutLength);
		out.writeInt(m_ValueFactor);
		out.writeByte(m_ValueUse);
		out.writeInt(m_Track);
		out.writeUTF(m_Remark);
		out.writeLong(m_Delay);
		out.writeLong(m_Duration);
		out.writeBoolean(m_ActionAssigned);
	}

	@Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
		in.readInt(); // Version wird gelesen, aber nicht ausgewertet
		// Values read here bypass the setters, so no clamping or null handling runs and no change
		// is reported; SPIT_Object.readExternal likewise fires nothing.
		m_ID = in.readUTF();
		m_Fixed = in.readBoolean();
		m_ServerRemote = in.readBoolean();
		m_Name = in.readUTF();
		m_SPITTypeID = in.readUTF();
		m_ServerParams = in.readUTF();
		m_FrameStart = in.readLong();
		m_FrameLength = in.readLong();
		m_FrameFadeInLength = in.readLong();
		m_FrameFadeOutLength = in.readLong();
		m_ValueFactor = in.readInt();
		m_ValueUse = in.readByte();
		m_Track = in.readInt();
		m_Remark = in.readUTF();
		m_Delay = in.readLong();
		m_Duration = in.readLong();
		m_ActionAssigned = in.readBoolean();
	}

}
