/*
 * Converts between frame counts and time texts of the form hh:mm:ss.mmm for a given frame rate,
 * going through whole milliseconds in both directions.
 */
package NordaVia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SPIT_TimeTools
{
	//---- Static ----------------------------------------------------------------------------------
	// [[hh:]mm:]ss[.mmm]
	private static final Pattern s_TimePattern = Pattern.compile("(?:(?:(\\d+):)?(\\d+):)?(\\d+)(?:\\.(\\d+))?");
	
	
	//---- Static Methods --------------------------------------------------------------------------
	public static String getTimeStringFromFrames(long p_Frames, double p_FramesPerSecond)
	{
		// The sign is handled apart and milliseconds are truncated: 90 frames at 25 fps give 3600
		// ms and "00:00:03.600". Hours are not wrapped at 24.
		long longMilliseconds = (long) (Math.abs(p_Frames) * 1000.0d / p_FramesPerSecond);
		
		long longHours = longMilliseconds / 3600000L;
		long longMinutes = (longMilliseconds / 60000L) % 60L;
		long longSeconds = (longMilliseconds / 1000L) % 60L;
		long longMillis = longMilliseconds % 1000L;
		
		return String.format("%s%02d:%02d:%02d.%03d", (p_Frames < 0) ? "-" : "", longHours, longMinutes, longSeconds, longMillis);
	}
	//----------------------------------------------------------------------------------------------
	public static long getFramesFromTimeString(String p_TimeString, double p_FramesPerSecond)
	{
		// -1 marks failure: null, text not matching the pattern (a leading sign never matches), or
		// digits too long for a long.
		if(p_TimeString == null)
			return -1;
		
		Matcher o_Matcher = s_TimePattern.matcher(p_TimeString.trim());
		if(o_Matcher.matches() == false)
			return -1;
		
		long longMilliseconds;
		try
		{
			long longHours = (o_Matcher.group(1) == null) ? 0 : Long.parseLong(o_Matcher.group(1));
			long longMinutes = (o_Matcher.group(2) == null) ? 0 : Long.parseLong(o_Matcher.group(2));
			long longSeconds = Long.parseLong(o_Matcher.group(3));
			// The fraction is padded and cut to three digits, so ".5" means 500 ms, ".05" means 50
			// and ".1234" means 123.
			long longMillis = (o_Matcher.group(4) == null) ? 0 : Long.parseLong((o_Matcher.group(4) + "00").substring(0, 3));
			
			longMilliseconds = ((((longHours * 60L) + longMinutes) * 60L) + longSeconds) * 1000L + longMillis;
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
		
		// Rounds to the nearest frame: "1:02.5" at 25 fps is 62500 ms and 1562.5 frames, giving
		// 1563.
		return Math.round(longMilliseconds * p_FramesPerSecond / 1000.0d);
	}
}
