package pkg.com.kulapp.timetablenew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DayOutOfRange;
import pkg.com.kulapp.timetablenew.Exception.DuplicateKeyException;
import pkg.com.kulapp.timetablenew.Exception.NoIntervalFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTimetableTest {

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

        WeeklyTimetable readBack = new WeeklyTimetable(timetable.toString());
        assertEquals(Arrays.asList("10:00 AM to 11:00 AM", "09:00 AM to 10:00 AM"), readBack.getIntervals());
        assertEquals(week("Maths", "", "Science", "", "", "", ""), readBack.getDaysFor("10:00 AM to 11:00 AM"));
        assertEquals(week("", "History", "", "", "", "", "Art"), readBack.getDaysFor("09:00 AM to 10:00 AM"));
        assertEquals(0, new WeeklyTimetable("{}").getIntervals().size());
    }

    @Test
    public void rejectsBadWeeksDuplicateSlotsAndMissingIntervals() throws Exception {
        final WeeklyTimetable timetable = new WeeklyTimetable();
        assertThrows(DayOutOfRange.class, () -> timetable.setDaysFor("08:00 AM to 09:00 AM", week("a", "b", "c", "d", "e", "f", "g", "h")));
        assertThrows(DayOutOfRange.class, () -> timetable.setDaysFor("08:00 AM to 09:00 AM", week("a", "b")));

        timetable.setDaysFor("08:00 AM to 09:00 AM", week("a", "b", "c", "d", "e", "f", "g"));
        assertThrows(DuplicateKeyException.class, () -> timetable.setDaysFor("08:00 AM to 09:00 AM", week("", "", "", "", "", "", "")));
        assertThrows(DuplicateKeyException.class, () -> new WeeklyTimetable(
                "{\"08:00 AM to 09:00 AM\":[\"a\",\"\",\"\",\"\",\"\",\"\",\"\"],\"08:00 AM to 09:00 AM\":[\"b\",\"\",\"\",\"\",\"\",\"\",\"\"]}"));

        assertThrows(NoIntervalFoundException.class, () -> timetable.getDaysFor("01:00 PM to 02:00 PM"));
        WeeklyTimetable shortWeek = new WeeklyTimetable("{\"08:00 AM to 09:00 AM\":[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\"]}");
        assertThrows(AllDaysNotFound.class, () -> shortWeek.getDaysFor("08:00 AM to 09:00 AM"));
    }
}
