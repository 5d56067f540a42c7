/*
 * Shows a parent the class name taken from the arguments and the teacher's name read from the
 * local database for that group and student. Up does not pop; it builds the class detail screen
 * again and passes on a copy of this screen's own arguments, so that screen gets the same "class",
 * "student_id" and "group_id".
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;

/**
 * Read-only class information for a parent: the class name and its teacher. Arguments: "class",
 * "student_id" and "group_id". The caller adds no back stack entry, so Up opens
 * ChildClassDetailFragment again with the same arguments.
 */
public class ParentChildClassInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent_child_class_info, container, false);
        // These are read each time the view is created. A missing key gives null, and a TextView
        // given a null class name shows nothing.
        String className = getArguments().getString("class");
        String studentId = getArguments().getString("student_id");
        String groupId = getArguments().getString("group_id");
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Class Information");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildClassDetailFragment fragment = new ChildClassDetailFragment();
                // The Bundle copy constructor gives the new fragment its own argument bundle
                // instead of sharing this fragment's bundle.
                fragment.setArguments(new Bundle(getArguments()));
                getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, fragment).commit();
            }
        });
        ((TextView) rootView.findViewById(R.id.tvClassName)).setText(className);
        ((TextView) rootView.findViewById(R.id.tvTeacherName)).setText("Teacher: " + AppDatabaseHelper.getTeacherNameForGroup(groupId, studentId, activity));
        return rootView;
    }
}
