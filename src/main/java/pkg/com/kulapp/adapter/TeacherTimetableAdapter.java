/*
 * Shows one day's timetable as rows of start time, end time and subject. The constructor asks the
 * database helper for that day's data: a map holding three parallel lists under the keys
 * time_from, time_to and subject. It keeps each list in its own field. getCount uses only the
 * time_from list, while getView reads all three at the same position. So the lists must have equal
 * length, or reading a shorter one throws IndexOutOfBoundsException.
 */
package pkg.com.kulapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;

public class TeacherTimetableAdapter extends BaseAdapter {
    ArrayList<String> timeFrom = new ArrayList<>();
    ArrayList<String> timeTo = new ArrayList<>();
    ArrayList<String> subjects = new ArrayList<>();
    LayoutInflater inflater;
    AppDatabaseHelper database;
    String dayOfWeek;
    Context context;
    HashMap<String,ArrayList<String>> timetableData = new HashMap<>();

    public TeacherTimetableAdapter(Activity context, HashMap<String,ArrayList<String>> data, String dayOfWeek) {
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.dayOfWeek = dayOfWeek;
        Log.d("TeacherTimeTableAdapter", "value of dayOfweek--" + dayOfWeek);
        // The returned map replaces the empty one from the field initialiser. If it lacks one of
        // the three keys, the matching field becomes null and the first call that reads it throws.
        timetableData = database.getTimetableByDay(dayOfWeek,"","",this.context);
        timeFrom = timetableData.get("time_from");
        Log.d("TeacherTimeTableAdapter", "timeFrom--" + timeFrom);
        timeTo = timetableData.get("time_to");
        Log.d("TeacherTimeTableAdapter", "time_to--" + timeTo);
        subjects = timetableData.get("subject");
        Log.d("TeacherTimeTableAdapter", "subject--" + subjects);

    }

    @Override
    public int getCount() {
        // The row count comes from the start times alone.
        return timeFrom.size();
    }

    @Override
    public Object getItem(int location) {
        // Rows expose no item object or stable id, so callers get null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimetableViewHolder viewHolder = new TimetableViewHolder();
        if (convertView == null) {
            // The view holder caches the three TextViews so that a recycled row skips the
            // findViewById lookups.
            convertView = inflater.inflate(
                    R.layout.activity_timetableview_parent, null);
            viewHolder.timeFromText = (TextView) convertView.findViewById(R.id.textView_time_from);
            viewHolder.timeToText = (TextView) convertView.findViewById(R.id.textView_timeTo);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.textView_subject);
            convertView.setTag(viewHolder);

        } else
            viewHolder = (TimetableViewHolder) convertView.getTag();
        Log.d("TTListadapter", "timeTableData---" + timetableData);
        // Entries at one index of the three lists describe the same slot. A recycled row is
        // bound again to this one.
        String fromTime = timeFrom.get(position);
        String toTime = timeTo.get(position);
        viewHolder.timeFromText.setText(fromTime);
        viewHolder.timeToText.setText(toTime);
        viewHolder.subjectText.setText(subjects.get(position));
        return convertView;
    }

    public class TimetableViewHolder {
        TextView timeFromText;
        TextView timeToText;
        TextView subjectText;

    }
}
