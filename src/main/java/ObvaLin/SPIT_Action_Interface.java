/*
 * Callbacks for an action bound to an object: when playing starts, on each play step and when
 * playing ends. Each callback gets the object, its status and untyped data. getName gives the
 * action's name.
 */
package ObvaLin;

import DorneTra.SPIT_Object_Interface;

public interface SPIT_Action_Interface
{
	public abstract void playStarted(SPIT_Object_Interface p_SPIT_Object_Interface,
									 SPIT_ActionStatus p_SPIT_ActionStatus,
									 Object p_Data);


	public abstract void play(SPIT_Object_Interface p_SPIT_Object_Interface,
							  SPIT_ActionStatus p_SPIT_ActionStatus,
							  Object p_Data);


	public abstract void playEnd(SPIT_Object_Interface p_SPIT_Object_Interface,
								 SPIT_ActionStatus p_SPIT_ActionStatus,
								 Object p_Data);


	public abstract String getName();	
}
//--------------------------------------------------------------------------------------------------
