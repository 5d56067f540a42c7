/*
 * Shows one weekday's timetable for a student's group, read from the local database. The
 * "position" argument picks the day as an index into the days array. Each view creation resets the
 * group's timeTableCount notification and builds one TimetableEntry per row. The same entry list
 * goes to two adapters, one for the day list and one for the time list, and an empty day hides the
 * day list. On the Monday page a ShapeBuilder tutorial overlay is also set up.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.timetablenew.ExpandableHeightListView;
import pkg.com.kulapp.timetablenew.PlainTimetableAdapter;
import pkg.com.kulapp.timetablenew.TimeDataAdapter;
import pkg.com.kulapp.timetablenew.TimetableEntry;
import pkg.com.kulapp.ui.shapes.ShapeBuilder;

public class TimeTableFragment extends BaseFragment {
    LinearLayout layRight;
    ExpandableHeightListView timeListView;
    LinearLayout nextLayout;
    TextView dayText;
    String dayOfWeek = "Monday";
    int count = 0;
    int dayIndex = 0;
    LinearLayout prevLayout;
    private ExpandableHeightListView dayListView;
    private ArrayList<JSONArray> arrayList;
    /**
     * The order matches dayIndex, from index 0 for Monday to 6 for Sunday. A position outside 0 to
     * 6 makes days[dayIndex] throw.
     */
    private String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private ArrayList<String> entries;
    Button plusButton;
    String groupId;
    String studentId;
    String defaultText = "";
    /**
     * Maps the column names time_from, time_to, subject and timeset to parallel lists, with one
     * element per timetable row.
     */
    HashMap<String, ArrayList<String>> timeTableData;
    private LinearLayout shapeContainer;

    /**
     * Created once per instance; onCreateView empties it, so each new view loads the day again.
     */
    public TimeTableFragment() {
        timeTableData = new HashMap<>();
        arrayList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater
                .inflate(R.layout.frag_time_table_new, container, false);
        nextLayout = (LinearLayout) v.findViewById(R.id.nxt);
        dayText = (TextView) v.findViewById(R.id.txtview);
        prevLayout = (LinearLayout) v.findViewById(R.id.prv);
        plusButton = (Button) v.findViewById(R.id.plusbtn);
        plusButton.setVisibility(View.GONE);
        timeListView = (ExpandableHeightListView) v.findViewById(R.id.listTym);
        shapeContainer = (LinearLayout) v.findViewById(R.id.llContainer1);

        // getArguments must be non-null and hold group_id, student_id and position. getInt gives
        // 0, which is Monday, when position is missing.
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        dayIndex = getArguments().getInt("position");

        layRight = (LinearLayout) v.findViewById(R.id.layRight);

        // Opening the page clears the timeTableCount notification for this student and group.
        AppDatabaseHelper.resetNotification(studentId, "timeTableCount", groupId, activity);
        dayListView = (ExpandableHeightListView) v.findViewById(R.id.hlvSimpleList);
        dayListView.setExpanded(true);
        timeListView.setExpanded(true);

        dayText.setText(days[dayIndex]);
        dayListView = (ExpandableHeightListView) v.findViewById(R.id.hlvSimpleList);
        dayListView.setExpanded(true);
        timeListView.setExpanded(true);
        dayListView.setVisibility(View.VISIBLE);
        showTutorial();

        // A view made again on this same instance (its page back from the back stack) needs its
        // adapters again, so the map is emptied and the day loaded anew.
        timeTableData.clear();
        if (timeTableData.isEmpty()) {
            ArrayList<String> daysList = new ArrayList<>();
            ArrayList<String> timeList = new ArrayList<>();
            ArrayList<String> timeSetList = new ArrayList<>();
            ArrayList<String> sessionsTime = new ArrayList<>();
            Log.d("TeacherTimeTableAdapter", "value of dayOfweek--" + days[dayIndex]);
            // The helper's map replaces the one made in the constructor. It must hold all four
            // keys, or the size call below fails on null.
            timeTableData = AppDatabaseHelper.getParentTimetable(days[dayIndex], groupId, activity);
            ArrayList<String> timeset = timeTableData.get("timeset");
            ArrayList<String> timeFrom = timeTableData.get("time_from");
            Log.d("TeacherTimeTableAdapter", "timeFrom--" + timeFrom);
            ArrayList<String> timeTo = timeTableData.get("time_to");
            Log.d("TeacherTimeTableAdapter", "time_to--" + timeTo);
            ArrayList<String> subject = timeTableData.get("subject");
            Log.d("TeacherTimeTableAdapter", "subject--" + subject);
            ArrayList<TimetableEntry> timetableEntryList = new ArrayList<>();
            entries = new ArrayList<>();
            Log.d(this.getClass().getCanonicalName(), "count---" + count);
            // Rows are read by index across the lists, so subject, timeset and time_to need at
            // least as many elements as time_from.
            if (timeFrom.size() > 0) {
                for (int j = 0; j < timeFrom.size(); j++) {
                    TimetableEntry tEntry = new TimetableEntry();
                    tEntry.setDay(days[dayIndex]);
                    tEntry.setSubject(subject.get(j));
                    // The start time joins time_from and timeset with a space, so "09:00" and "AM"
                    // give "09:00 AM". The end time is time_to alone.
                    tEntry.setTime(timeFrom.get(j) + " " + timeset.get(j));
                    tEntry.setEndTime(timeTo.get(j));
                    timetableEntryList.add(tEntry);
                }
                // Both adapters share timetableEntryList, so both lists show the same rows in
                // database order.
                PlainTimetableAdapter plainTimetableAdapter = new PlainTimetableAdapter(activity, timetableEntryList, defaultText);
                dayListView.setAdapter(plainTimetableAdapter);
                TimeDataAdapter timeDataAdapter = new TimeDataAdapter(activity, timetableEntryList);
                timeListView.setAdapter(timeDataAdapter);
            } else {
                // INVISIBLE keeps the day list's space in the layout, unlike the GONE used for the
                // plus button.
                dayListView.setVisibility(View.INVISIBLE);
            }

        }
        return v;
    }

    /**
     * Only the Monday page, index 0, builds the overlay. It uses swipe_layout over shapeContainer,
     * can be cancelled, has a dismiss listener that does nothing, and is shown through showOnce
     * with the key "key2".
     */
    private void showTutorial() {
        if (dayIndex == 0) {
            ShapeBuilder.with(getActivity())
                    .setListener(new ShapeBuilder.ShapeListener() {
                        @Override
                        public void onDismiss() {
                        }
                    })
                    .setLayout(R.layout.swipe_layout)
                    .setCancelable(true)
                    .setTarget(shapeContainer)
                    .build()
                    .setDelay(399)
                    .setAnimated(true)
                    .showOnce("key2");
        }

    }
}
