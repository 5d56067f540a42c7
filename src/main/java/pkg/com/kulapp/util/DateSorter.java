/*
 * Sorts lists of time strings, or of date-time strings, in chronological order. Each method parses
 * every entry with a US-locale SimpleDateFormat, sorts the resulting Date objects and formats them
 * back with the same pattern. Duplicate values are kept.
 */
package pkg.com.kulapp.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateSorter {


    /**
     * Input is in "hh:mm a" form. For example, ["02:30 PM", "09:15 AM"] becomes ["09:15 AM",
     * "02:30 PM"]. If an entry fails to parse, the loop stops there, and only the entries parsed
     * before it are sorted and returned.
     */
    public static ArrayList<String> sortTimes(ArrayList<String> inputList) {

        ArrayList<String> outputList = new ArrayList<>();

        DateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);

        List<Date> dates = new ArrayList<Date>();
        try {
            for (String s : inputList) {
                Date d = format.parse(s);
                dates.add(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Collections.sort(dates);
        for (Date d : dates) {
            // Re-formatting normalises each value; hh pads the hour to two digits, so "9:05 AM"
            // comes back as "09:05 AM".
            outputList.add(format.format(d));
        }


        return outputList;
    }


    /**
     * Input is in "dd-MM-yy hh:mm:ss a" form. A two-digit year is placed by SimpleDateFormat
     * within the century window around the current date. A parse failure truncates the result just
     * as in sortTimes.
     */
    public static ArrayList<String> sortDateTimes(ArrayList<String> inputList) {

        ArrayList<String> outputList = new ArrayList<>();

        DateFormat format = new SimpleDateFormat("dd-MM-yy hh:mm:ss a", Locale.US);

        List<Date> dates = new ArrayList<Date>();
        try {
            for (String s : inputList) {
                Date d = format.parse(s);
                dates.add(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }

        Collections.sort(dates);
        for (Date d : dates) {
            // The formatter writes upper-case AM/PM, which is lower-cased here. For example,
            // "05-03-21 07:00:00 PM" is returned as "05-03-21 07:00:00 pm".
            outputList.add(format.format(d).replace("AM", "am").replace("PM", "pm"));
        }
        return outputList;
    }

}
