/*
 * Shows the web login layout under a toolbar titled "Web Login" and decides where the toolbar's up
 * arrow leads from the int argument "fromweblogin". Values 1 to 4 each open a different earlier
 * screen and pass back whichever of the group, teacher, class, child and student values it needs.
 * Any other value leaves the arrow without a click listener. All arguments are read in
 * onCreateView, so they must be set before the view is created.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

public class WebLoginFragment2 extends BaseFragment {

    /**
     * Kept across onCreateView calls on the same instance, so a later call can find the earlier
     * view.
     */
    private View rootView;
    private Toolbar toolbar;
    private int loginSource;
    private String groupId, teacherId, childId, studentId;
    private String className;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // check if the view is already created
        if (rootView != null) {
            Log.d("Main view", "Not null main view");
            // A view kept from an earlier call may still be attached to its old container. It is
            // removed there before a new view is inflated and assigned to rootView.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                Log.d("Main parent", "Not null parent view");
            }

            // remove the view from parent if already exist
            if (parent != null)
                parent.removeView(rootView);
        }
        try
        {
            rootView = inflater.inflate(R.layout.fragment_weblogin, container,
                    false);
        }
        catch (InflateException e)
        {
            // inflation failures are ignored
        }
        // rootView must be non-null here, either from a successful inflate or from an earlier
        // call; otherwise findViewById fails.
        toolbar = (Toolbar)rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle("Web Login");
        // getInt gives 0 for a missing key, and 0 matches none of the branches below.
        loginSource = getArguments().getInt("fromweblogin");
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");
        childId = getArguments().getString("child_id");
        studentId = getArguments().getString("student_id");
        // Source 1 opens the teacher's class list with no arguments.
        if (loginSource ==1){
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeacherClassesFragment fragment = new TeacherClassesFragment();
                    FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
                    Fragmenttransaction.replace(R.id.framelayout_activity, fragment);
                    Fragmenttransaction.addToBackStack("tag");
                    Fragmenttransaction.commit();
                }
            });

        }else if(loginSource ==2){
            // Source 2 reopens the class detail with the group, teacher and class values this
            // screen received.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTeacherClassDetail classDetail = new FragmentTeacherClassDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", groupId);
                    bundle.putString("teacher_id", teacherId);
                    bundle.putString("class", className);
                    classDetail.setArguments(bundle);
                    FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
                    Fragmenttransaction.replace(R.id.framelayout_activity, classDetail);
                    Fragmenttransaction.addToBackStack("tag");
                    Fragmenttransaction.commit();
                }
            });
        }else if(loginSource ==3){
            // Source 3 opens the child's class screen with only child_id.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildClassFragment fragment = new ChildClassFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("child_id", childId);
                    fragment.setArguments(bundle);

                    FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
                    Fragmenttransaction.replace(R.id.framelayout_activity, fragment);
                    Fragmenttransaction.addToBackStack("tag");
                    Fragmenttransaction.commit();
                }
            });
        }else if(loginSource ==4){
            // Source 4 opens the child's class detail with group_id, student_id and class. Like
            // the other branches, it adds the step to the back stack under "tag".
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildClassDetailFragment fragment = new ChildClassDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", groupId);
                    bundle.putString("student_id", studentId);
                    bundle.putString("class", className);
                    fragment.setArguments(bundle);
                    FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
                    Fragmenttransaction.replace(R.id.framelayout_activity, fragment);
                    Fragmenttransaction.addToBackStack("tag");
                    Fragmenttransaction.commit();
                }
            });
        }
        return rootView;
    }

}
