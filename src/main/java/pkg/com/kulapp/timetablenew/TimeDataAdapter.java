package pkg.com.kulapp.timetablenew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pkg.com.kulapp.R;

/**
 * The time column of a day's timetable: one row per entry with its start and end time. Rows use
 * the same layout as PlainTimetableAdapter's, so the two lists line up side by side.
 */
public class TimeDataAdapter extends BaseAdapter {

    final LayoutInflater inflater;
    final List<TimetableEntry> entries;

    public TimeDataAdapter(Context context, List<TimetableEntry> entries) {
        this.inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public TimetableEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_timetableview_parent, parent, false);
            convertView.findViewById(R.id.textView_subject).setVisibility(View.GONE);
        }
        TimetableEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(R.id.textView_time_from)).setText(entry.getTime());
        ((TextView) convertView.findViewById(R.id.textView_timeTo)).setText(entry.getEndTime());
        return convertView;
    }
}
