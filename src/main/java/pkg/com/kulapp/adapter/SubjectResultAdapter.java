/*
 * Lists one user's subjects, each row pairing a subject name with a radio group of result grades.
 * The constructor reads the subject list from the database once. A map of checked button ids,
 * keyed by subject, lets getView restore each row's choice when Android recycles views. A fresh
 * ResultCheckListener on each bind records new choices and reports them to the caller as a grade
 * string.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;

public class SubjectResultAdapter extends BaseAdapter {
    ArrayList<String> subjects = new ArrayList<>();
    LayoutInflater inflater;
    AppDatabaseHelper database;
    String userId;
    Context context;
    private OnResultSelectedListener listener;
    /** The result button checked for each subject, so a recycled row shows its own subject's choice. */
    private HashMap<String, Integer> checkedIds = new HashMap<>();

    public SubjectResultAdapter(Context context, OnResultSelectedListener listener, String userId, int position) {
        this.context = context;
        database = new AppDatabaseHelper(context);
        // Loaded once, and getCount reads this list, so subjects added to the database later show
        // only in a new adapter.
        subjects = database.getSubjectList(userId, context);
        Log.d(getClass().getCanonicalName(),"Subject list---"+subjects);
        this.listener = listener;
        this.userId = userId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself, boxed, not the subject name.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder = new ResultViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listview_student_resul_tdetail_list, null);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.txt_subject_name);
            viewHolder.resultGroup = (RadioGroup) convertView.findViewById(R.id.result_group);
            convertView.setTag(viewHolder);

        } else
            viewHolder = (ResultViewHolder) convertView.getTag();
        // A recycled row is bound again: its subject, that subject's choice, and a listener for it.
        viewHolder.subjectText.setText(subjects.get(position));
        // Detached first so the check below does not fire the previous subject's listener, which
        // would store this row's restored id under that other subject's name and report it.
        viewHolder.resultGroup.setOnCheckedChangeListener(null);
        // A check of -1 clears the group, so a subject never chosen shows no selection. Choices
        // are keyed by name, so two subjects with the same name share one.
        viewHolder.resultGroup.check(checkedIds.containsKey(subjects.get(position)) ? checkedIds.get(subjects.get(position)) : -1);
        viewHolder.resultGroup.setOnCheckedChangeListener(new ResultCheckListener(subjects.get(position)));
        return convertView;
    }

    public class ResultViewHolder {
        TextView subjectText;
        RadioGroup resultGroup;

    }

    private class ResultCheckListener implements RadioGroup.OnCheckedChangeListener {
        String subjectName;

        public ResultCheckListener(String subjectName) {
            this.subjectName = subjectName;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Stored before the switch, so any id, including -1 when the group is cleared, is
            // remembered, though only the four grade buttons notify the listener. For example,
            // checking the first-class button on the row for Math stores that id under Math and
            // calls onResultSelected with Math and firstclass.
            checkedIds.put(subjectName, i);
            switch (i) {
                case R.id.result_disticion:
                    listener.onResultSelected(subjectName, "distinction");
                    break;
                case R.id.result_firstclass:
                    listener.onResultSelected(subjectName, "firstclass");
                    break;
                case R.id.result_justpass:
                    listener.onResultSelected(subjectName, "justpass");
                    break;
                case R.id.result_fail:
                    listener.onResultSelected(subjectName, "fail");
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Receives a subject name with distinction, firstclass, justpass or fail each time the user
     * picks a grade.
     */
    public  interface OnResultSelectedListener {
        public void onResultSelected(String subject,String resultType);
    }
}
