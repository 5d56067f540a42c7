package pkg.com.kulapp.timetablenew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pkg.com.kulapp.R;

/**
 * The subject column of a day's timetable: one row per entry with its subject, or the default
 * text when the entry has no subject.
 */
public class PlainTimetableAdapter extends TimeDataAdapter {

    private final String defaultText;

    public PlainTimetableAdapter(Context context, List<TimetableEntry> entries, String defaultText) {
        super(context, entries);
        this.defaultText = defaultText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_timetableview_parent, parent, false);
            convertView.findViewById(R.id.textView_time_from).setVisibility(View.GONE);
            convertView.findViewById(R.id.textView_timeTo).setVisibility(View.GONE);
        }
        String subject = entries.get(position).getSubject();
        ((TextView) convertView.findViewById(R.id.textView_subject)).setText(TextUtils.isEmpty(subject) ? defaultText : subject);
        return convertView;
    }
}
