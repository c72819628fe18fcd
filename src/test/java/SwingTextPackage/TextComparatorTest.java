/*
 * Checks that StringComparator_Time sorts time texts of mixed forms by the time they stand for:
 * 9.5 s, then 10 s, then 59 s, then 1 min.
 */
package SwingTextPackage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class TextComparatorTest
{
	//----------------------------------------------------------------------------------------------
	@Test
	public void timeComparatorOrdersByTimeNotByText()
	{
		// as text "1:00.000" < "59.000" < "9.500"
		String[] stringTimes = { "1:00.000", "9.500", "59.000", "00:00:10.000" };
		
		Arrays.sort(stringTimes, new TextComparator.StringComparator_Time());
		
		assertArrayEquals(new String[] { "9.500", "00:00:10.000", "59.000", "1:00.000" }, stringTimes);
	}
}
