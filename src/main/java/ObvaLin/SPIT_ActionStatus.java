/*
 * Holds one object's playback state: the running flag, the pre-position flag, the frame inside the
 * object and a value in fixed-point units. Each single setter stores its value and returns true
 * only if the value differed. setStatus, readReportPlayStatus and resetStatus combine these
 * setters, so callers learn whether anything changed. The player calls setStatus for each object
 * it is given and resetStatus when an object stops playing.
 */
package ObvaLin;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;

public class SPIT_ActionStatus
{
	//---- Constants -------------------------------------------------------------------------------
	public static final byte VALUEFLAG_DIRECT = 0;
	public static final byte VALUEFLAG_INCREASE = 1;
	public static final byte VALUEFLAG_DECREASE = 2;
	
	
	//---- Members ---------------------------------------------------------------------------------
	private boolean m_PlayerIsRunning;
	private boolean m_IsPlayPrePosition;
	private long m_PlayFrameInside; // global frame shifted by object start frame
	/**
	 * Fixed point: 1000000 means 100.0000, so one unit is 0.0001.
	 */
	private int m_PlayValue; // 0 - 100.0000


	//---- Methods ---------------------------------------------------------------------------------
	public SPIT_ActionStatus()
	{
		initMembers();
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_PlayerIsRunning = false;
		m_IsPlayPrePosition = false;
		// -1 marks no frame; resetStatus returns to this same value.
		m_PlayFrameInside = -1;
		m_PlayValue = 0;
	}
	//----------------------------------------------------------------------------------------------
	public boolean setPlayerIsRunning(boolean p_PlayerIsRunning)
	{
		if(m_PlayerIsRunning == p_PlayerIsRunning)
			return false;
		m_PlayerIsRunning = p_PlayerIsRunning;
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public boolean getPlayerIsRunning()
	{
		return m_PlayerIsRunning;
	}
	//----------------------------------------------------------------------------------------------
	public boolean setIsPlayPrePosition(boolean p_IsPlayPrePosition)
	{
		if(m_IsPlayPrePosition == p_IsPlayPrePosition)
			return false;
		m_IsPlayPrePosition = p_IsPlayPrePosition;
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public boolean getIsPlayPrePosition()
	{
		return m_IsPlayPrePosition;
	}
	//----------------------------------------------------------------------------------------------
	public boolean setPlayFrameInside(long p_FrameInside)
	{
		if(m_PlayFrameInside == p_FrameInside)
			return false;
		m_PlayFrameInside = p_FrameInside;
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public long getPlayFrameInside()
	{
		return m_PlayFrameInside;
	}
	//----------------------------------------------------------------------------------------------
	public boolean setPlayValue(int p_PlayValue_ppm)
	{
		if(m_PlayValue == p_PlayValue_ppm)
			return false;
		m_PlayValue = p_PlayValue_ppm;
		return true;
	}
	//----------------------------------------------------------------------------------------------
	public int getPlayValue()
	{
		return m_PlayValue;
	}
	//----------------------------------------------------------------------------------------------
	public boolean setStatus(boolean p_PlayerIsRunning,
										  boolean p_IsPlayPrePosition,
										  long p_FrameInside,
										  int p_PlayValue_ppm,
										  byte p_ValueFlag,
                                          SPIT_Object_Interface p_SPIT_Object_Interface)
                                          
	{
		// check status has changed
		boolean boolChanged = false;
		
		// Each setter is called on its own line, so every field is updated even after an earlier
		// one has already reported a change.
		if(setPlayerIsRunning(p_PlayerIsRunning) == true)
			boolChanged = true;
		
		if(setIsPlayPrePosition(p_IsPlayPrePosition) == true)
			boolChanged = true;
		
		if(setPlayFrameInside(p_FrameInside) == true)
			boolChanged = true;
		
		// Saved here because the value is changed directly rather than through setPlayValue, so
		// the change must be found by comparison.
		int intOldValue = m_PlayValue;			
		switch(p_ValueFlag)
		{
			case VALUEFLAG_DIRECT:
				m_PlayValue = p_PlayValue_ppm;
				break;
			
			case VALUEFLAG_INCREASE:
				// Trace: value 999500, increase by 1000 gives 1000500. The in-range clamp cuts it
				// to 1000000, so the change is true. If the value is already 1000000 and is
				// increased again, it stays 1000000, and the value alone reports no change.
				m_PlayValue += p_PlayValue_ppm;
				break;
				
			case VALUEFLAG_DECREASE:
				m_PlayValue -= p_PlayValue_ppm;
				break;
				
			// An unknown flag is treated like VALUEFLAG_DIRECT.
			default:
				m_PlayValue = p_PlayValue_ppm;
				break;
		}
		
		// value use 1: relative value
		if(p_SPIT_Object_Interface.getValueUse() == SPIT_Object_Interface.VALUEUSE_INRANGE)
		{
			// limit range 1000000 = 100.0000
			if(m_PlayValue < 0)
				m_PlayValue = 0;
			// Only in-range objects are clamped; other objects keep the raw sum, which can be
			// negative or above 1000000.
			if(m_PlayValue > 1000000)
				m_PlayValue = 1000000;
		}
		
		if(intOldValue != m_PlayValue)
			boolChanged = true;
			
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	public boolean readReportPlayStatus(SPIT_Message.ReportPlayStatus p_ReportPlayStatus)
	{
		if(p_ReportPlayStatus == null)
			return false;
		
		boolean boolChanged = false;
		// Only the frame and value are taken from the report; the running and pre-position flags
		// are left unchanged.
		if(setPlayFrameInside(p_ReportPlayStatus.getFrameInsideObject()) == true)
			boolChanged = true;
		if(setPlayValue(p_ReportPlayStatus.getValue()) == true)
			boolChanged = true;
			
		return boolChanged;
	}
	//----------------------------------------------------------------------------------------------
	public boolean resetStatus()
	{
		// check status has changed
		boolean boolChanged = false;
		// Returns every field to the values set by initMembers and reports whether any of them
		// differed.
		if(setPlayerIsRunning(false) == true)
			boolChanged = true;
		if(setIsPlayPrePosition(false) == true)
			boolChanged = true;
		if(setPlayFrameInside(-1) == true)
			boolChanged = true;
		if(setPlayValue(0) == true)
			boolChanged = true;
			
		return boolChanged;
	}	
}
//--------------------------------------------------------------------------------------------------
