/*
 * Keeps a connection alive by sending a watchdog message about once per INTERVAL on a daemon
 * thread, and reports to the client interface when no answer has come for TIMEOUT.
 * eventWatchdogAnswer pushes the deadline forward. m_Thread names the one thread allowed to run; a
 * thread that wakes and finds itself replaced or cleared returns. Every change of owner happens
 * under m_SyncThread and wakes the waiting thread at once.
 */
package DorneTra;

public class SPIT_Watchdog
{
	//---- Constants -------------------------------------------------------------------------------
	private static final long INTERVAL = 1000; // ms between two watchdog messages
	private static final long TIMEOUT = 5000; // ms without answer until the watchdog is missed


	//---- Members ---------------------------------------------------------------------------------
	private SPIT_ClientInterface m_SPIT_ClientInterface;
	private Thread m_Thread; // the running watchdog thread, null when stopped
	/**
	 * Volatile because eventWatchdogAnswer writes it from another thread without taking
	 * m_SyncThread.
	 */
	private volatile long m_LastAnswer;
	private final Object m_SyncThread = new Object();


	//---- Public Methods --------------------------------------------------------------------------
	public SPIT_Watchdog(SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		initMembers();

		m_SPIT_ClientInterface = p_SPIT_ClientInterface;
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_Thread = null;
		m_LastAnswer = System.currentTimeMillis();
	}
	//----------------------------------------------------------------------------------------------
	public void startWatchdog()
	{
		synchronized(m_SyncThread)
		{
			// Resetting here gives the new thread a full TIMEOUT, so a restart after a long
			// silence is not reported as missed at once.
			m_LastAnswer = System.currentTimeMillis();
			m_Thread = new Thread(this::runWatchdog, "SPIT_Watchdog");
			m_Thread.setDaemon(true);
			m_Thread.start();
			m_SyncThread.notifyAll(); // an older thread ends
		}
	}
	//----------------------------------------------------------------------------------------------
	public void stopWatchdog()
	{
		synchronized(m_SyncThread)
		{
			m_Thread = null;
			m_SyncThread.notifyAll();
		}
	}
	//----------------------------------------------------------------------------------------------
	public void eventWatchdogAnswer()
	{
		m_LastAnswer = System.currentTimeMillis();
	}


	//---- Private Methods -------------------------------------------------------------------------
	private void runWatchdog()
	{
		Thread o_Thread = Thread.currentThread();
		while(true)
		{
			synchronized(m_SyncThread)
			{
				if(m_Thread != o_Thread)
					return;

				// If answers stop at t=0, messages go out near 0, 1000, 2000, 3000 and 4000 ms,
				// and the check near 5000 ms ends the loop.
				if(System.currentTimeMillis() - m_LastAnswer >= TIMEOUT)
				{
					m_Thread = null;
					break;
				}
			}

			// Sent outside the lock so a slow send does not hold up startWatchdog or stopWatchdog.
			m_SPIT_ClientInterface.sendSPIT_Message(SPIT_Message.createWatchdog());

			synchronized(m_SyncThread)
			{
				if(m_Thread != o_Thread)
					return;
				try
				{
					m_SyncThread.wait(INTERVAL);
				}
				catch(InterruptedException e)
				{
					// An interrupt ends the thread without calling watchdogMissed.
					return;
				}
			}
		}

		// no answer in time
		m_SPIT_ClientInterface.watchdogMissed();
	}
}
//--------------------------------------------------------------------------------------------------
