/*
 * Checks the time text conversion of SPIT_TimeTools at 44100 frames per second. A frame count
 * becomes "hh:mm:ss.mmm" text and parses back to the same count. Texts that leave out hours or
 * minutes still parse, and every unreadable input in the list, including null, gives -1.
 */
package NordaVia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SPIT_TimeToolsTest
{
	private static final double FRAMESPERSECOND = 44100.0d;
	
	
	//----------------------------------------------------------------------------------------------
	@Test
	public void framesToTextAndBack()
	{
		// 1 h 2 min 3.5 s
		long longFrames = 3723500L * 441L / 10L;
		
		// 3723500 ms times 441/10 frames per ms is 164206350 frames. The product fits a long and
		// divides exactly, so no rounding enters the round trip.
		String stringTime = SPIT_TimeTools.getTimeStringFromFrames(longFrames, FRAMESPERSECOND);
		
		assertEquals("01:02:03.500", stringTime);
		assertEquals(longFrames, SPIT_TimeTools.getFramesFromTimeString(stringTime, FRAMESPERSECOND));
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void shortFormsLeaveOutLeadingFields()
	{
		assertEquals(123500L * 441L / 10L, SPIT_TimeTools.getFramesFromTimeString("02:03.500", FRAMESPERSECOND));
		// One decimal digit still means tenths of a second: "03.5" is 3500 ms, which is 154350
		// frames.
		assertEquals(3500L * 441L / 10L, SPIT_TimeTools.getFramesFromTimeString("03.5", FRAMESPERSECOND));
		assertEquals(7L * 44100L, SPIT_TimeTools.getFramesFromTimeString("7", FRAMESPERSECOND));
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void unreadableTextGivesMinusOne()
	{
		// The 20-digit text is beyond the range of a long, so an overflowing number must also give
		// -1 rather than throw.
		String[] stringTexts = { "abc", "12:ab", "1:2:3:4", "", "99999999999999999999", null };
		for(String stringText : stringTexts)
			assertEquals(-1L, SPIT_TimeTools.getFramesFromTimeString(stringText, FRAMESPERSECOND), "text: " + stringText);
	}
}
