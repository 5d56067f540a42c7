package pkg.com.kulapp.timetablenew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DayOutOfRange;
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

    private static final int DAYS = 7;

    private final JSONObject table = new JSONObject();

    public WeeklyTimetable() {
    }

    /**
     * Reads the text form. An interval given twice throws DuplicateKeyException; text that is not a
     * JSON object throws IllegalArgumentException.
     */
    public WeeklyTimetable(String json) throws DuplicateKeyException {
        try {
            // Read key by key, because JSONObject would silently keep only the last of two equal keys.
            JSONTokener tokener = new JSONTokener(json);
            if (tokener.nextClean() != '{') throw tokener.syntaxError("A timetable must begin with '{'");
            if (tokener.nextClean() == '}') return;
            tokener.back();
            while (true) {
                String interval = String.valueOf(tokener.nextValue());
                if (tokener.nextClean() != ':') throw tokener.syntaxError("Expected ':' after " + interval);
                if (table.has(interval)) throw new DuplicateKeyException();
                table.put(interval, tokener.nextValue());
                char next = tokener.nextClean();
                if (next == '}') return;
                if (next != ',') throw tokener.syntaxError("Expected ',' or '}'");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sets the subjects of one interval.
     *
     * @param days the seven subjects, Monday first; the list is copied
     * @throws DayOutOfRange if the list does not hold exactly seven days
     * @throws DuplicateKeyException if the interval is already set
     */
    public void setDaysFor(String interval, ArrayList<String> days) throws DayOutOfRange, DuplicateKeyException, JSONException {
        if (days.size() != DAYS) throw new DayOutOfRange();
        if (table.has(interval)) throw new DuplicateKeyException();
        table.put(interval, new JSONArray(days));
    }

    /**
     * @return the seven subjects of the interval, Monday first
     * @throws NoIntervalFoundException if the timetable has no such interval
     * @throws AllDaysNotFound if the interval does not hold exactly seven days
     * @throws JSONException if the interval's value is not an array of subjects
     */
    public ArrayList<String> getDaysFor(String interval) throws NoIntervalFoundException, AllDaysNotFound, JSONException {
        if (!table.has(interval)) throw new NoIntervalFoundException("No interval " + interval);
        JSONArray subjects = table.getJSONArray(interval);
        if (subjects.length() != DAYS) {
            throw new AllDaysNotFound("Interval " + interval + " has " + subjects.length() + " days, not " + DAYS);
        }
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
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
