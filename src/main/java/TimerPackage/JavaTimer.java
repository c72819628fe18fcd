/*
 * Provides a sleep that another thread can cut short: sleep waits on a shared lock until its
 * deadline passes, and close sets a flag and wakes every waiter. Once closed, current and later
 * sleeps return at once.
 */
package TimerPackage;

public class JavaTimer
{
	//---- Members ---------------------------------------------------------------------------------
	private boolean m_Closed;
	private final Object m_SyncTimer = new Object();
	
	
	//---- Methods ---------------------------------------------------------------------------------
	public JavaTimer()
	{
		initMembers();
	}
	//----------------------------------------------------------------------------------------------
	private void initMembers()
	{
		m_Closed = false;
	}
	//----------------------------------------------------------------------------------------------
	public void sleep(long p_Milliseconds)
	{
		// The deadline is fixed up front, so early or spurious wakeups resume with only the
		// remaining time.
		long longEnd = System.nanoTime() + p_Milliseconds * 1000000L;
		
		synchronized(m_SyncTimer)
		{
			long longWait = p_Milliseconds;
			while((m_Closed == false) && (longWait > 0))
			{
				try
				{
					m_SyncTimer.wait(longWait);
				}
				catch(InterruptedException e)
				{
					// Restores the interrupt status before returning early.
					Thread.currentThread().interrupt();
					return;
				}
				// Rounds the remaining nanoseconds up to whole milliseconds, e.g. 1,500,000 ns
				// left gives a 2 ms wait.
				longWait = (longEnd - System.nanoTime() + 999999L) / 1000000L;
			}
		}
	}
	//----------------------------------------------------------------------------------------------
	public void close()
	{
		synchronized(m_SyncTimer)
		{
			m_Closed = true;
			m_SyncTimer.notifyAll();
		}
	}
}
