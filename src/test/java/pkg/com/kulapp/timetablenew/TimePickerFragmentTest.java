package pkg.com.kulapp.timetablenew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void chosenTimeIsReportedAsTwelveHourTextWithTheRequestCode() {
        final List<String> reported = new ArrayList<>();
        TimePickerFragment picker = new TimePickerFragment(2222);
        picker.setCallback(new TimePickerFragment.TimeCallback() {
            @Override
            public void onTimeFormatted(int requestCode, String time) {
                reported.add(requestCode + " " + time);
            }
        });

        picker.onTimeSet(null, 9, 5);
        picker.onTimeSet(null, 13, 30);
        picker.onTimeSet(null, 0, 0);

        assertEquals(Arrays.asList("2222 09:05 AM", "2222 01:30 PM", "2222 12:00 AM"), reported);
    }
}
