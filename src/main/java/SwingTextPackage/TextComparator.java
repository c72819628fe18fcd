/*
 * Sorts time texts by the duration they name rather than alphabetically.
 */
package SwingTextPackage;

import NordaVia.SPIT_TimeTools;

import java.util.Comparator;

public class TextComparator
{
	//---- Inner Classes ---------------------------------------------------------------------------
	public static class StringComparator_Time implements Comparator<String>
	{
		// time texts are read in milliseconds
		private static final double FRAMESPERSECOND = 1000.0d;
		
		@Override
		public int compare(String p_Text1, String p_Text2)
		{
			// At 1000 fps frames equal milliseconds, so "1:00" (60000) sorts after "59.5" (59500).
			// Unreadable texts give -1 and sort before every valid time.
			long longFrames1 = SPIT_TimeTools.getFramesFromTimeString(p_Text1, FRAMESPERSECOND);
			long longFrames2 = SPIT_TimeTools.getFramesFromTimeString(p_Text2, FRAMESPERSECOND);
			return Long.compare(longFrames1, longFrames2);
		}
	}
}
