package pkg.com.kulapp.timetablenew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DuplicateKeyException;
import pkg.com.kulapp.timetablenew.Exception.NoIntervalFoundException;

/**
 * A class's week of lessons: for each time interval, such as "09:00 AM to 10:00 AM", the subjects
 * of the seven days, Monday to Sunday ("" for a free day). Its text form, sent to and read back
 * from the server, is a JSON object from interval to an array of seven subjects:
 * {"09:00 AM to 10:00 AM":["Maths","","Science","","","",""]}. Intervals keep the order they
 * were added in.
 */
public class WeeklyTimetable {

    private final JSONObject table;

    public WeeklyTimetable() {
        table = new JSONObject();
    }

    /**
     * Reads the text form; text that is not a JSON object throws IllegalArgumentException. The
     * declared DuplicateKeyException (and AllDaysNotFound below) is what the callers catch.
     */
    public WeeklyTimetable(String json) throws DuplicateKeyException {
        try {
            table = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sets the subjects of one interval.
     *
     * @param days the subjects, Monday first; the list is copied
     * @throws DuplicateKeyException if the interval is already set
     */
    public void setDaysFor(String interval, ArrayList<String> days) throws DuplicateKeyException, JSONException {
        if (table.has(interval)) {
            throw new DuplicateKeyException();
        }
        table.put(interval, new JSONArray(days));
    }

    /**
     * @return the subjects of the interval, Monday first
     * @throws NoIntervalFoundException if the timetable has no such interval
     * @throws JSONException if the interval's value is not an array of subjects
     */
    public ArrayList<String> getDaysFor(String interval) throws NoIntervalFoundException, AllDaysNotFound, JSONException {
        if (!table.has(interval)) {
            throw new NoIntervalFoundException("No interval " + interval);
        }
        JSONArray subjects = table.getJSONArray(interval);
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < subjects.length(); i++) {
            days.add(subjects.getString(i));
        }
        return days;
    }

    public List<String> getIntervals() {
        List<String> intervals = new ArrayList<>();
        Iterator<String> keys = table.keys();
        while (keys.hasNext()) {
            intervals.add(keys.next());
        }
        return intervals;
    }

    public String getJson() {
        return table.toString();
    }

    /**
     * The text form, as {@link #getJson()}.
     */
    @Override
    public String toString() {
        return getJson();
    }
}
