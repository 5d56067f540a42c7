package pkg.com.kulapp.timetablenew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;

/**
 * One weekday page of a class timetable inside the teacher's timetable pager, which owns the
 * toolbar. Arguments: "position" (0 is Monday), "group_id", "teacher_id" and the boolean
 * "isFromteacher". For now the page shows the day's slots read-only; adding and editing slots
 * come later, so the add button stays hidden.
 */
public class TimetableFragment extends BaseFragment {

    private String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    String groupId;
    String teacherId;
    boolean isFromTeacher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_time_table_new, container, false);
        String day = days[getArguments().getInt("position")];
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        isFromTeacher = getArguments().getBoolean("isFromteacher");
        ((TextView) v.findViewById(R.id.txtview)).setText(day);
        v.findViewById(R.id.plusbtn).setVisibility(View.GONE);

        // A day without slots comes back as lists holding one "", which are skipped.
        HashMap<String, ArrayList<String>> timetable = AppDatabaseHelper.getTimetableByDay(day, groupId, teacherId, activity);
        ArrayList<String> timeFrom = timetable.get("time_from");
        ArrayList<TimetableEntry> entries = new ArrayList<>();
        for (int i = 0; i < timeFrom.size(); i++) {
            if (timeFrom.get(i).equals("")) continue;
            TimetableEntry entry = new TimetableEntry();
            entry.setDay(day);
            entry.setSubject(timetable.get("subject").get(i));
            entry.setTime(timeFrom.get(i) + " " + timetable.get("timeset").get(i));
            entry.setEndTime(timetable.get("time_to").get(i));
            entries.add(entry);
        }
        ExpandableHeightListView timeList = (ExpandableHeightListView) v.findViewById(R.id.listTym);
        ExpandableHeightListView subjectList = (ExpandableHeightListView) v.findViewById(R.id.hlvSimpleList);
        timeList.setExpanded(true);
        subjectList.setExpanded(true);
        timeList.setAdapter(new TimeDataAdapter(activity, entries));
        subjectList.setAdapter(new PlainTimetableAdapter(activity, entries, ""));
        return v;
    }
}
