package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;

/**
 * Teacher's chat with one student, opened from the student's page. Arguments: "group_id",
 * "teacher_id", "class" and "sid". It is the chat of PersonalMessageFragment, given the student
 * by id; the caller adds it to the back stack, so Up pops back to the student's page.
 */
public class StudentMessageFragment extends PersonalMessageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String sid = args.getString("sid");
        HashMap<String, String> student = new HashMap<>();
        student.put(sid, AppDatabaseHelper.getStudentName(sid, getActivity()));
        args.putString("studentId", sid);
        args.putString("studentname", student.get(sid));
        args.putSerializable("studentToMsg", student);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((Toolbar) rootView.findViewById(R.id.tool_bar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return rootView;
    }
}
