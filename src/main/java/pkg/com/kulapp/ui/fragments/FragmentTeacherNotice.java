package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

/**
 * Sends a notice (group message sub-type 12) to a class. Arguments: "teacher_id", "group_id" and
 * "class". The caller adds it to the back stack, so Up pops it. For now it shows only its toolbar;
 * the notice form comes later.
 */
public class FragmentTeacherNotice extends BaseFragment {

    String teacherId;
    String groupId;
    String className;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_notice, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Notice");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        teacherId = getArguments().getString("teacher_id");
        groupId = getArguments().getString("group_id");
        className = getArguments().getString("class");
        return rootView;
    }
}
