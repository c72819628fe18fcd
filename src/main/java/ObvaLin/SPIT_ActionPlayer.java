/*
 * Runs playback cycles that decide which objects start, keep playing or stop. It also keeps a
 * static registry of players by ID and a static list of time code listeners. Each cycle needs
 * three calls in order. startPlayTransfer records the frame and running flag and empties the
 * collected set. playObjectTransfer is called once per object to update its status and collect it.
 * endPlayTransfer compares the collected set with the previous cycle's set and calls each object's
 * callbacks. On a main player it then tells the listeners. The registry, the listener list and
 * each player's collected set each use their own lock object.
 */
package ObvaLin;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Object_Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SPIT_ActionPlayer
{
	
	/**
	 * Player type values. Only a non-discrete player gets playStarted and playEnd calls, and only
	 * a main player sends time code events.
	 */
	public static byte PLAYERFLAG_MAIN = 2;
	public static byte PLAYERFLAG_CONTINOUS = 1;
	public static byte PLAYERFLAG_DISCRETE = 0;
	
	//---- Static ----------------------------------------------------------------------------------
	public static HashMap<String, SPIT_ActionPlayer> s_SPIT_ActionPlayers = new HashMap<String, SPIT_ActionPlayer>();
	public static Object s_SyncPlayers = new Object();
	
	
	//---- Public Methods --------------------------------------------------------------------------
	public SPIT_ActionPlayer(String p_PlayerID, String p_PlayerName, byte p_PlayerType)
	{
		initMembers();
		
		m_PlayerID = p_PlayerID;
		m_PlayerName = p_PlayerName;
		// Any unknown type falls back to discrete; for example, a type of 5 is stored as
		// PLAYERFLAG_DISCRETE (0).
		if((p_PlayerType != PLAYERFLAG_MAIN) && (p_PlayerType != PLAYERFLAG_CONTINOUS) && (p_PlayerType != PLAYERFLAG_DISCRETE))
			p_PlayerType = PLAYERFLAG_DISCRETE;
		m_PlayerType = p_PlayerType;
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		// All three maps are keyed by object ID. They hold the objects collected in this cycle,
		// the objects that played in this cycle, and the objects that played in the last cycle.
		m_PlaySPITObjects = new HashMap<String, SPIT_Object_Interface>();
		m_EndedSPITObjects = new HashMap<String, SPIT_Object_Interface>(); 
		m_ActualPlayingObjects = new HashMap<String, SPIT_Object_Interface>();
				
		m_PlayerIsRunning = false;
	}
	//----------------------------------------------------------------------------------------------
	public String getID() { return m_PlayerID; }
	//----------------------------------------------------------------------------------------------
	public String getName() { return m_PlayerName; }
	//----------------------------------------------------------------------------------------------
	public byte getType() { return m_PlayerType; }
	//----------------------------------------------------------------------------------------------
	public boolean getPlayerIsRunning() { return m_PlayerIsRunning; }
	//----------------------------------------------------------------------------------------------
	public long getPlayFrameGlobal() { return m_PlayFrameGlobal; }
	//----------------------------------------------------------------------------------------------
	public void startPlayTransfer(SPIT_ClientInterface p_SPIT_ClientInterface,
			boolean p_PlayerIsRunning,
			long p_PlayFrameGlobal)
	{	
		// clear object list
		synchronized(m_SyncPlayObjects)
		{
			// Starts a new cycle. Objects collected since the last endPlayTransfer are dropped,
			// but the last cycle's playing set is kept so that endPlayTransfer can tell which
			// objects are new.
			m_PlaySPITObjects.clear();
		}
		
		// These values are read later in the cycle: the running flag goes into each setStatus
		// call, and the frame goes to time code listeners.
		m_PlayFrameGlobal = p_PlayFrameGlobal;
		m_PlayerIsRunning = p_PlayerIsRunning;
	}
	//----------------------------------------------------------------------------------------------
	public void playObjectTransfer(SPIT_ClientInterface p_SPIT_ClientInterface,
						           SPIT_Object_Interface p_SPIT_Object_Interface,
						           boolean p_PlayingPrePosition,
						           long p_FrameInside,
						           int p_Value_ppm,
						           byte p_ValueFlag)
	{	
		if(p_SPIT_Object_Interface == null)
			return;
	
		// get object status
		SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
		// An object without a status is neither collected nor updated, so it counts as not playing
		// in this cycle.
		if(o_SPIT_ActionStatus == null)
			return;
		
		// add object to list
		synchronized(m_SyncPlayObjects)
		{
			// Keyed by ID, so if the same object is sent twice in one cycle it is kept once, and
			// the later put replaces the earlier one.
			m_PlaySPITObjects.put(p_SPIT_Object_Interface.getID(), p_SPIT_Object_Interface);
		}
		
		// set new object status
		if(o_SPIT_ActionStatus.setStatus(m_PlayerIsRunning, p_PlayingPrePosition, p_FrameInside, p_Value_ppm, p_ValueFlag, p_SPIT_Object_Interface))
		{
			// object status has changed
		}
	}
	//----------------------------------------------------------------------------------------------
	public boolean endPlayTransfer(SPIT_ClientInterface p_SPIT_ClientInterface)
	{	
		synchronized(m_SyncPlayObjects)
		{
			m_ActualPlayingObjects.clear();
			
			// check actual play objects
			SPIT_Object_Interface o_SPIT_Object_Interface;
			Iterator<SPIT_Object_Interface> o_Iterator = m_PlaySPITObjects.values().iterator();
			while(o_Iterator.hasNext())
			{
				o_SPIT_Object_Interface = o_Iterator.next();
				// Trace: last cycle {A,B}, this cycle {B,C}. C gets playStarted, B and C get
				// playAction, and A gets resetStatus, playAction and playEnd. The ended set
				// becomes {B,C}.
				if(o_SPIT_Object_Interface == null)
					continue;
	
				// check object is new
				SPIT_Object_Interface o_SPIT_Object_LastPlayed = m_EndedSPITObjects.remove(o_SPIT_Object_Interface.getID());
				// The remove above does two jobs. It tells whether the object also played in the
				// last cycle, and it strips the object from m_EndedSPITObjects. After the loop,
				// that map holds only objects that played last cycle but are absent now.
				if(o_SPIT_Object_LastPlayed == null)
				{
					// object is now playing
				
					// play start callback when object is not discrete
					if(m_PlayerType != PLAYERFLAG_DISCRETE)
						o_SPIT_Object_Interface.playStarted();
				}
					
				// call play action
				o_SPIT_Object_Interface.playAction();
				
				// add as playing object
				m_ActualPlayingObjects.put(o_SPIT_Object_Interface.getID(), o_SPIT_Object_Interface);
			}
			
			// clear actual play objects
			m_PlaySPITObjects.clear();
		}
		
		// check ended play objects (not for discrete player)
		if(m_PlayerType != PLAYERFLAG_DISCRETE)
		{
			SPIT_Object_Interface o_SPIT_Object_Interface;
			Iterator<SPIT_Object_Interface> o_IteratorSPITObjects = m_EndedSPITObjects.values().iterator();
			while(o_IteratorSPITObjects.hasNext())
			{
				o_SPIT_Object_Interface = o_IteratorSPITObjects.next();
				
				// update action status
				SPIT_ActionStatus o_SPIT_ActionStatus = o_SPIT_Object_Interface.getSPIT_ActionStatus();
				// The status is reset to not running, not pre-positioned, frame -1 and value 0
				// before the final playAction and playEnd calls.
				o_SPIT_ActionStatus.resetStatus();
				
				// call actions
				o_SPIT_Object_Interface.playAction();
				o_SPIT_Object_Interface.playEnd();
			}
		}
		
		// remember actual playing objects as ended playing objects
		m_EndedSPITObjects.clear();
		// This cycle's playing set becomes the last cycle's set for the next endPlayTransfer. A
		// discrete player keeps this set too, but it never gets start or end callbacks.
		m_EndedSPITObjects.putAll(m_ActualPlayingObjects);		
		
		// when main player set new time code
		if(m_PlayerType == PLAYERFLAG_MAIN)
		{
			// Listeners are told only after every object action of this cycle has run.
			notifyTimeCode(p_SPIT_ClientInterface, this);
		}
		
		// No path returns false.
		return true;
	}
	
	
	//---- Static Methods --------------------------------------------------------------------------
	public static void addSPIT_ActionPlayer(SPIT_ActionPlayer p_ActionPlayer)
	{
		if(p_ActionPlayer == null)
			return;
		
		synchronized(s_SyncPlayers)
		{
			// A player with an ID that is already registered replaces the earlier entry.
			s_SPIT_ActionPlayers.put(p_ActionPlayer.getID(), p_ActionPlayer);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static void removeSPIT_ActionPlayer(SPIT_ActionPlayer p_ActionPlayer)
	{
		if(p_ActionPlayer == null)
			return;
		
		synchronized(s_SyncPlayers)
		{
			s_SPIT_ActionPlayers.remove(p_ActionPlayer.getID());
		}
	}
	//----------------------------------------------------------------------------------------------
	public static void clearSPIT_ActionPlayers()
	{
		synchronized(s_SyncPlayers)
		{
			s_SPIT_ActionPlayers.clear();
		}
	}
	//----------------------------------------------------------------------------------------------
	public static SPIT_ActionPlayer getSPIT_ActionPlayer(String p_ID)
	{
		synchronized(s_SyncPlayers)
		{
			// Returns null when no player is registered under that ID.
			return s_SPIT_ActionPlayers.get(p_ID);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static void addTimeCodeListener(TimeCodeListener p_TimeCodeListener)
	{
		if(p_TimeCodeListener == null)
			return;
		
		synchronized(s_SyncTimeCodeListeners)
		{
			// The same listener is added only once, by equals, so it gets one event per
			// notification.
			if(s_TimeCodeListeners.contains(p_TimeCodeListener))
				return;
			s_TimeCodeListeners.add(p_TimeCodeListener);
		}
	}
	//----------------------------------------------------------------------------------------------
	public static void removeTimeCodeListener(TimeCodeListener p_TimeCodeListener)
	{
		if(p_TimeCodeListener == null)
			return;
		
		synchronized(s_SyncTimeCodeListeners)
		{
			s_TimeCodeListeners.remove(p_TimeCodeListener);
		}
	}
	//__________________________________________________________________________________________________
	private static ArrayList<TimeCodeListener> s_TimeCodeListeners = new ArrayList<TimeCodeListener>();
	private static final Object s_SyncTimeCodeListeners = new Object();
	/**
	 * Copies the listener list under the lock, then calls the listeners without holding it. A
	 * listener can add or remove listeners during the event without changing the list being looped
	 * over.
	 */
	private static void notifyTimeCode(SPIT_ClientInterface p_SPIT_ClientInterface, SPIT_ActionPlayer p_SPIT_ActionPlayer)
	{
		if(p_SPIT_ActionPlayer == null)
			return;
		
		if(p_SPIT_ActionPlayer.getType() != PLAYERFLAG_MAIN)
			return;
		
		ArrayList<TimeCodeListener> o_TimeCodeListeners;
		synchronized(s_SyncTimeCodeListeners)
		{
			if(s_TimeCodeListeners.size() <= 0)
				return;
			
			o_TimeCodeListeners = new ArrayList<TimeCodeListener>(s_TimeCodeListeners.size());
			o_TimeCodeListeners.addAll(s_TimeCodeListeners);
		}
		
		for(int intListener=0; intListener<o_TimeCodeListeners.size(); intListener++)
		{
			TimeCodeListener o_TimeCodeListener = o_TimeCodeListeners.get(intListener);
			if(o_TimeCodeListener == null)
				continue;
			// Sends the player's global frame with the frames per second reported by the client
			// interface.
			o_TimeCodeListener.eventTimeCode(p_SPIT_ActionPlayer.getPlayFrameGlobal(), p_SPIT_ClientInterface.getServerFramesPerSecond());
		}
	}
	
	
	//---- Private Members, Constants --------------------------------------------------------------
	private String m_PlayerID;
	private byte m_PlayerType;
	private String m_PlayerName;
	private boolean m_PlayerIsRunning;
	private long m_PlayFrameGlobal;
	/**
	 * Objects collected by playObjectTransfer since startPlayTransfer.
	 */
	private HashMap<String, SPIT_Object_Interface> m_PlaySPITObjects;
	/**
	 * Objects handled in the current endPlayTransfer; copied into m_EndedSPITObjects at the end of
	 * it.
	 */
	private HashMap<String, SPIT_Object_Interface> m_ActualPlayingObjects;
	/**
	 * Objects that played in the last cycle; during endPlayTransfer it is reduced to the ones that
	 * stopped.
	 */
	private HashMap<String, SPIT_Object_Interface> m_EndedSPITObjects;
	/**
	 * Guards m_PlaySPITObjects and m_ActualPlayingObjects inside a player.
	 */
	private final Object m_SyncPlayObjects = new Object();
	
	
	//---- Inner Types -----------------------------------------------------------------------------
	public interface TimeCodeListener
	{
		/**
		 * Called once per endPlayTransfer of a main player, with its global frame and the frame
		 * rate.
		 */
		public abstract void eventTimeCode(long p_FrameGlobal, long p_FramesPerSecond);
	}
}
