/*
 * Drives SPIT_ActionPlayer the way incoming play messages do, without a network. Helper methods
 * unpack built SPIT_Message objects into start, object and end calls on a player that is looked up
 * in, or added to, the static player registry. A recording action attached to one registered
 * object logs each callback with the frame and value from its status, so the order of playStarted,
 * play and playEnd across two cycles can be checked. A second test holds the registry lock to show
 * that adding a player waits for it.
 */
package ObvaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import BelvoVel.SPIT_Object;

import DorneTra.SPIT_Message;
import DorneTra.SPIT_Object_Interface;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SPIT_ActionPlayerTest
{
	private static final String PLAYERID = "player-1";
	
	
	//----------------------------------------------------------------------------------------------
	@AfterEach
	public void tearDown()
	{
		// The player registry and the object model are static, so anything left in them would leak
		// into the next test.
		SPIT_ActionPlayer.clearSPIT_ActionPlayers();
		SPIT_Object.getSPIT_ObjectModel().clear();
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void playCycleReachesTheAssignedAction()
	{
		ArrayList<String> o_Calls = new ArrayList<String>();
		Object o_Data = new Object();
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		// The object must be in the global object model, because parsePlaySPITObject looks it up
		// there by ID.
		SPIT_Object.addSPIT_Object(o_SPIT_Object);
		o_SPIT_Object.setSPIT_Action_Interface(new RecordingAction(o_SPIT_Object, o_Data, o_Calls), o_Data);
		
		// a cycle with the object at 75 %
		parsePlaySPITStart(SPIT_Message.createPlaySPITStart(PLAYERID, "Lights", SPIT_ActionPlayer.PLAYERFLAG_CONTINOUS, true, 44100));
		parsePlaySPITObject(SPIT_Message.createPlaySPITObject(PLAYERID, o_SPIT_Object.getID(), 441, false, 750000, SPIT_ActionStatus.VALUEFLAG_DIRECT));
		parsePlaySPITEnd(SPIT_Message.createPlaySPITEnd(PLAYERID));
		
		// In its first cycle the object gets playStarted and then play, both carrying frame 441
		// and value 750000 from the message.
		assertEquals(List.of("playStarted 441 750000", "play 441 750000"), o_Calls);
		
		// the next cycle without it ends its play
		parsePlaySPITStart(SPIT_Message.createPlaySPITStart(PLAYERID, "Lights", SPIT_ActionPlayer.PLAYERFLAG_CONTINOUS, true, 88200));
		parsePlaySPITEnd(SPIT_Message.createPlaySPITEnd(PLAYERID));
		
		// An object missing from a cycle gets play and then playEnd, each with frame -1 and value
		// 0. The first two entries stay because the list only grows.
		assertEquals(List.of("playStarted 441 750000", "play 441 750000", "play -1 0", "playEnd -1 0"), o_Calls);
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void addingAPlayerWaitsWhileTheRegistryIsLookedUpOrCleared() throws Exception
	{
		SPIT_ActionPlayer o_SPIT_ActionPlayer = new SPIT_ActionPlayer(PLAYERID, "Lights", SPIT_ActionPlayer.PLAYERFLAG_MAIN);
		// The add runs on its own thread so that this thread can hold the lock in the meantime.
		Thread o_ThreadAdd = new Thread(() -> SPIT_ActionPlayer.addSPIT_ActionPlayer(o_SPIT_ActionPlayer));
		
		// lookup and clear hold this lock while they use the map
		synchronized(SPIT_ActionPlayer.s_SyncPlayers)
		{
			o_ThreadAdd.start();
			o_ThreadAdd.join(500);
			// After 500 ms the adding thread has still not finished, which shows it is blocked on
			// s_SyncPlayers.
			assertTrue(o_ThreadAdd.isAlive());
		}
		// Leaving the synchronized block frees the lock. The join then waits up to 5 s for the add
		// to complete before the lookup.
		o_ThreadAdd.join(5000);
		
		assertSame(o_SPIT_ActionPlayer, SPIT_ActionPlayer.getSPIT_ActionPlayer(PLAYERID));
	}
	
	
	//---- as SPIT_Client.parsePlaySPITStart / parsePlaySPITObject / parsePlaySPITEnd ---------------
	private static void parsePlaySPITStart(SPIT_Message p_SPIT_Message)
	{
		SPIT_Message.PlaySPITStart o_PlaySPITStart = (SPIT_Message.PlaySPITStart) p_SPIT_Message.getOPPart();
		SPIT_ActionPlayer o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer(o_PlaySPITStart.getPlayerID());
		if(o_SPIT_ActionPlayer == null)
		{
			o_SPIT_ActionPlayer = new SPIT_ActionPlayer(o_PlaySPITStart.getPlayerID(), o_PlaySPITStart.getPlayerName(), o_PlaySPITStart.getPlayerType());
			SPIT_ActionPlayer.addSPIT_ActionPlayer(o_SPIT_ActionPlayer);
		}
		// A player seen for the first time is created and registered before the cycle opens, so
		// later object and end messages with the same ID find it.
		o_SPIT_ActionPlayer.startPlayTransfer(null, o_PlaySPITStart.getPlayerIsRunning(), o_PlaySPITStart.getTime());
	}
	//----------------------------------------------------------------------------------------------
	private static void parsePlaySPITObject(SPIT_Message p_SPIT_Message)
	{
		SPIT_Message.PlaySPITObject o_PlaySPITObject = (SPIT_Message.PlaySPITObject) p_SPIT_Message.getOPPart();
		SPIT_ActionPlayer o_SPIT_ActionPlayer = SPIT_ActionPlayer.getSPIT_ActionPlayer(o_PlaySPITObject.getPlayerID());
		SPIT_Object_Interface o_SPIT_Object_Interface = SPIT_Object.getSPIT_Object(o_PlaySPITObject.getID());
		// A start message for the same player must come first; otherwise the lookup gives null
		// here.
		o_SPIT_ActionPlayer.playObjectTransfer(null, o_SPIT_Object_Interface, o_PlaySPITObject.getPlayPrePosition(),
				o_PlaySPITObject.getFrameInsideObject(), o_PlaySPITObject.getValue(), o_PlaySPITObject.getValueFlag());
	}
	//----------------------------------------------------------------------------------------------
	private static void parsePlaySPITEnd(SPIT_Message p_SPIT_Message)
	{
		SPIT_Message.PlaySPITEnd o_PlaySPITEnd = (SPIT_Message.PlaySPITEnd) p_SPIT_Message.getOPPart();
		// This also needs a prior start message for the player, since the lookup result is used
		// without a null check.
		SPIT_ActionPlayer.getSPIT_ActionPlayer(o_PlaySPITEnd.getPlayerID()).endPlayTransfer(null);
	}
	
	
	//---- Inner Classes ---------------------------------------------------------------------------
	private static class RecordingAction implements SPIT_Action_Interface
	{
		private SPIT_Object_Interface m_SPIT_Object_Interface;
		private Object m_Data;
		private ArrayList<String> m_Calls;
		
		private RecordingAction(SPIT_Object_Interface p_SPIT_Object_Interface, Object p_Data, ArrayList<String> p_Calls)
		{
			m_SPIT_Object_Interface = p_SPIT_Object_Interface;
			m_Data = p_Data;
			m_Calls = p_Calls;
		}
		
		private void record(String p_Call, SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			// Marks any call whose object or data is not the exact instance given at construction,
			// so a mismatch shows in the compared strings.
			String stringArguments = ((p_SPIT_Object_Interface == m_SPIT_Object_Interface) && (p_Data == m_Data)) ? "" : " (other object or data)";
			// Records only the frame and value from the status, giving entries such as "play 441
			// 750000".
			m_Calls.add(p_Call + " " + p_SPIT_ActionStatus.getPlayFrameInside() + " " + p_SPIT_ActionStatus.getPlayValue() + stringArguments);
		}
		
		@Override
		public void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			record("playStarted", p_SPIT_Object_Interface, p_SPIT_ActionStatus, p_Data);
		}
		
		@Override
		public void play(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			record("play", p_SPIT_Object_Interface, p_SPIT_ActionStatus, p_Data);
		}
		
		@Override
		public void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface, SPIT_ActionStatus p_SPIT_ActionStatus, Object p_Data)
		{
			record("playEnd", p_SPIT_Object_Interface, p_SPIT_ActionStatus, p_Data);
		}
		
		@Override
		public String getName()
		{
			return "RecordingAction";
		}
	}
}
