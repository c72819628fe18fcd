/*
 * Checks that SPIT_Watchdog reports a missed watchdog when its client never answers, and then
 * stops. A dynamic proxy stands in for SPIT_ClientInterface: it counts each Watchdog message
 * passed to sendSPIT_Message and reports success, and counts calls to watchdogMissed while
 * releasing a latch. The test measures how long the miss takes, how many watchdogs went out before
 * it, and that nothing more is sent or reported afterwards.
 */
package DorneTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

public class SPIT_WatchdogTest
{
	//----------------------------------------------------------------------------------------------
	@Test
	public void watchdogMissedWhenNothingAnswers() throws Exception
	{
		AtomicInteger o_WatchdogsSent = new AtomicInteger();
		AtomicInteger o_MissedCount = new AtomicInteger();
		CountDownLatch o_Missed = new CountDownLatch(1);
		
		// a client that sends into the void and never answers
		SPIT_ClientInterface o_SPIT_ClientInterface = (SPIT_ClientInterface) Proxy.newProxyInstance(
				SPIT_ClientInterface.class.getClassLoader(), new Class<?>[] { SPIT_ClientInterface.class },
				(o_Proxy, o_Method, o_Arguments) ->
				{
					// Sending is reported as successful with true, so the watchdog believes each
					// message went out while no answer ever comes back.
					if(o_Method.getName().equals("sendSPIT_Message"))
					{
						if(((SPIT_Message) o_Arguments[0]).getOPPart() instanceof SPIT_Message.Watchdog)
							o_WatchdogsSent.incrementAndGet();
						return true;
					}
					if(o_Method.getName().equals("watchdogMissed"))
					{
						o_MissedCount.incrementAndGet();
						o_Missed.countDown();
					}
					// Every other interface method does nothing and returns null.
					return null;
				});
		SPIT_Watchdog o_SPIT_Watchdog = new SPIT_Watchdog(o_SPIT_ClientInterface);
		
		// The start time is taken just before startWatchdog, so the elapsed time below covers only
		// the watchdog's own waiting.
		long longStart = System.currentTimeMillis();
		o_SPIT_Watchdog.startWatchdog();
		try
		{
			// Waits at most 8 seconds for the miss, then requires that it took at least 4500 ms
			// and came after at least 4 watchdogs were sent.
			assertTrue(o_Missed.await(8, TimeUnit.SECONDS), "watchdogMissed not called");
			assertTrue(System.currentTimeMillis() - longStart >= 4500, "missed too early");
			assertTrue(o_WatchdogsSent.get() >= 4, "watchdogs sent: " + o_WatchdogsSent.get());
			
			// stopped after the miss
			int intWatchdogsSent = o_WatchdogsSent.get();
			// 1500 ms more of waiting must bring neither a second miss nor another watchdog, which
			// shows the watchdog stopped itself after the first miss.
			Thread.sleep(1500);
			assertEquals(1, o_MissedCount.get());
			assertEquals(intWatchdogsSent, o_WatchdogsSent.get());
		}
		finally
		{
			// stopWatchdog runs in finally so the watchdog is stopped even when an assertion
			// fails.
			o_SPIT_Watchdog.stopWatchdog();
		}
	}
}
