/*
 * Shows one weekday's timetable page. onCreateView reads the int argument val as an index into a
 * fixed Monday-to-Sunday list and puts that day's name in the week_day label. It then binds a
 * TeacherTimetableAdapter, built from timeTableData and the day name, to the timeTable_list view.
 * The arguments Bundle must be set before the fragment is shown, because getArguments is read
 * without a null check.
 */
package pkg.com.kulapp.parenttimetable;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.adapter.TeacherTimetableAdapter;

//Fragment to show the time table according to the days
public class Fragment_parent_timeTable_slider extends Fragment {
    Context context;
    ListView timeTableList;
    // Initialize variables
    // a reference is held of the ViewPager object
    ViewPager viewPager = null;
    int pageCount = 3;
    AppDatabaseHelper sessionHelper;
    HashMap<String, ArrayList<String>> timeTableData = new HashMap<>();
    ArrayList<String> weekDays = new ArrayList<>();
    int dayIndex;
    String dayName;
    String argDayName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_timetable_parent_slider, container, false);
        context = getActivity().getApplicationContext();
        sessionHelper = new AppDatabaseHelper(getActivity().getApplicationContext());
        // val maps 0 to MONDAY through 6 to SUNDAY. A value outside 0 to 6 makes weekDays.get
        // throw IndexOutOfBoundsException, and a missing key reads as 0, so the page shows MONDAY.
        dayIndex = getArguments().getInt("val");
        argDayName = getArguments().getString("dayName");
        Log.d("Introductory Activity", "WEEKVALUE:" + dayIndex);
        // weekDays is a field and these adds run on every onCreateView call, so a recreated view
        // on the same instance grows the list to 14 entries; indices 0 to 6 still name the same
        // days.
        weekDays.add("MONDAY");
        weekDays.add("TUESDAY");
        weekDays.add("WEDNESDAY");
        weekDays.add("THURSDAY");
        weekDays.add("FRIDAY");
        weekDays.add("SATURDAY");
        weekDays.add("SUNDAY");
        TextView textView = (TextView) v.findViewById(R.id.week_day);
        textView.setText(weekDays.get(dayIndex));
        // According with day show fragment data
        Log.d("FrgmntTimeTablEdit","value of weekval--"+dayIndex);
        dayName = weekDays.get(dayIndex);
        Log.d("FrgmntTimeTablEdit","day of week---"+dayName);
        timeTableList = (ListView) v.findViewById(R.id.timeTable_list);
        TeacherTimetableAdapter teacherTimetableAdapter = new TeacherTimetableAdapter(getActivity(), timeTableData, dayName);
        timeTableList.setAdapter(teacherTimetableAdapter);
        timeTableList.invalidate();
        Log.d("frgTimeTableSlider","data of "+dayName+" time table--"+timeTableData);
        return v;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dayIndex != 0) {

        }
    }
}
