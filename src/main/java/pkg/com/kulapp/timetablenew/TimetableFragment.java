package pkg.com.kulapp.timetablenew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.dialog.SetTimeTable;

/**
 * One weekday page of a class timetable inside the teacher's timetable pager, which owns the
 * toolbar. Arguments: "position" (0 is Monday), "group_id", "teacher_id" and the boolean
 * "isFromteacher". For a teacher, "+" adds a slot and a tap on a slot edits it (SetTimeTable);
 * otherwise the page is read-only.
 */
public class TimetableFragment extends BaseFragment implements SetTimeTable.SaveListener {

    private String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    String groupId;
    String teacherId;
    boolean isFromTeacher;
    String day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_time_table_new, container, false);
        day = days[getArguments().getInt("position")];
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        isFromTeacher = getArguments().getBoolean("isFromteacher");
        ((TextView) v.findViewById(R.id.txtview)).setText(day);
        v.findViewById(R.id.plusbtn).setVisibility(isFromTeacher ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.plusbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("from", "addTimeTable");
                showSetTimeTable(args);
            }
        });
        if (isFromTeacher) {
            ((ExpandableHeightListView) v.findViewById(R.id.hlvSimpleList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TimetableEntry entry = (TimetableEntry) parent.getItemAtPosition(position);
                    String[] start = entry.getTime().split(" ");
                    Bundle args = new Bundle();
                    args.putString("from", "updateTimeTable");
                    args.putString("fromTime", start[0]);
                    args.putString("timeset", start[1]);
                    args.putString("toTime", entry.getEndTime());
                    args.putString("subject", entry.getSubject());
                    showSetTimeTable(args);
                }
            });
        }
        showSlots(v);
        return v;
    }

    /**
     * Fills both lists from the local timetable.
     */
    private void showSlots(View v) {
        // A day without slots comes back as lists holding one "", which are skipped.
        HashMap<String, ArrayList<String>> timetable = AppDatabaseHelper.getTimetableByDay(day, groupId, teacherId, activity);
        ArrayList<String> timeFrom = timetable.get("time_from");
        ArrayList<TimetableEntry> entries = new ArrayList<>();
        for (int i = 0; i < timeFrom.size(); i++) {
            if (timeFrom.get(i).equals("")) {
                continue;
            }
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
    }

    /**
     * Opens the slot dialog for this page's day; "from" other than "updateTimeTable" adds a slot.
     */
    private void showSetTimeTable(Bundle args) {
        args.putInt("position", getArguments().getInt("position"));
        args.putString("group_id", groupId);
        args.putString("teacher_id", teacherId);
        args.putString("weekDay", day);
        SetTimeTable dialog = new SetTimeTable();
        dialog.setArguments(args);
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "SetTimeTable");
    }

    /**
     * A new slot is written to every day of the week, so every page of the pager is reloaded.
     */
    @Override
    public void onSaved(int position) {
        for (Fragment page : getFragmentManager().getFragments()) {
            if (page instanceof TimetableFragment && page.getView() != null) {
                ((TimetableFragment) page).showSlots(page.getView());
            }
        }
    }
}
