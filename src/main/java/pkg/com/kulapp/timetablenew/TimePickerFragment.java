package pkg.com.kulapp.timetablenew;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Asks for a time, starting at the current time, and hands it to the callback as "hh:mm a", e.g.
 * "09:05 AM", together with the request code it was created with.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String REQUEST_CODE = "requestCode";

    public interface TimeCallback {
        void onTimeFormatted(int requestCode, String time);
    }

    private TimeCallback callback;

    /**
     * For the system to recreate the fragment; the request code is kept in the arguments.
     */
    public TimePickerFragment() {
    }

    public TimePickerFragment(int requestCode) {
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        setArguments(args);
    }

    public void setCallback(TimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        // Same pattern and default locale as SetTimeTable uses to parse the time back.
        String formatted = new SimpleDateFormat("hh:mm a").format(time.getTime());
        // A fragment recreated by the system has no callback until one is set again.
        if (callback != null) {
            callback.onTimeFormatted(getArguments().getInt(REQUEST_CODE), formatted);
        }
    }
}
