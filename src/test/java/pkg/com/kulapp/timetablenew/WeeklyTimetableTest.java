/*
 * Checks that WeeklyTimetable's toString output parses back through its String constructor.
 * Intervals must keep insertion order and each keep its seven day entries. The text "{}" must
 * parse to no intervals.
 */
package pkg.com.kulapp.timetablenew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTimetableTest {

    /**
     * Seven entries, one per day. A fresh mutable ArrayList, so equals can compare it with the
     * timetable's lists.
     */
    private static ArrayList<String> week(String... subjects) {
        return new ArrayList<>(Arrays.asList(subjects));
    }

    @Test
    public void theStringItBuildsReadsBackInOrder() throws Exception {
        WeeklyTimetable timetable = new WeeklyTimetable();
        ArrayList<String> days = week("Maths", "", "Science", "", "", "", "");
        timetable.setDaysFor("10:00 AM to 11:00 AM", days);
        // The caller reuses one list for every interval, so the timetable must keep its own copy.
        days.clear();
        days.addAll(week("", "History", "", "", "", "", "Art"));
        timetable.setDaysFor("09:00 AM to 10:00 AM", days);

        // The second interval is earlier in the day but must read back second, so the order is
        // that of insertion, not of time.
        WeeklyTimetable readBack = new WeeklyTimetable(timetable.toString());
        assertEquals(Arrays.asList("10:00 AM to 11:00 AM", "09:00 AM to 10:00 AM"), readBack.getIntervals());
        assertEquals(week("Maths", "", "Science", "", "", "", ""), readBack.getDaysFor("10:00 AM to 11:00 AM"));
        assertEquals(week("", "History", "", "", "", "", "Art"), readBack.getDaysFor("09:00 AM to 10:00 AM"));
        assertEquals(0, new WeeklyTimetable("{}").getIntervals().size());
    }
}
