/*
 * Lists the students of a class for a teacher and opens a student's info page when a row is
 * tapped. onCreateView sets up the toolbar and reads the group and teacher ids from the arguments
 * into HeaderNamePojo's static setters. It then loads the student names through databaseHelper and
 * builds one row per name. A row tap looks the student id up by name and reads class, group and
 * teacher back from HeaderNamePojo, so those setters must run before any tap.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.StudentEditAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.models.HeaderNamePojo;
import pkg.com.kulapp.models.StudentEditRemove;

public class FragmentTeacherEditRemove extends BaseFragment {

  @Bind(R.id.rvEditStudent) RecyclerView rvEditStudent;
  private Toolbar toolbar;
  private TextView headerText;
  /**
   * Query result keyed by column; only its "student_name" list is used here.
   */
  HashMap<String, ArrayList<String>> studentDetails = new HashMap<>();
  ArrayList<String> pendingNames = new ArrayList<>();
  ArrayList<String> studentNames = new ArrayList<>();
  private StudentEditRemove currentStudent;
  /**
   * Rows shown by the adapter, one per student name, in the order the query returns them.
   */
  private List<StudentEditRemove> students = new ArrayList<>();
  private Vibrator vibrator;
  String groupId, teacherId;
  private String className;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.frag_teacher_edit_remove, container, false);
    ButterKnife.bind(this, rootView);

    toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
    ((AppCompatActivity) (activity)).setSupportActionBar(toolbar);
    ((AppCompatActivity) (activity)).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) (activity)).getSupportActionBar().setDisplayShowHomeEnabled(true);
    ((AppCompatActivity) (activity)).getSupportActionBar().setTitle("Student List / Remove");
    setHasOptionsMenu(true);
    headerText = (TextView) rootView.findViewById(R.id.tvAttendance);
    headerText.setText("Student List / Remove");
    // The header keeps its natural size with a 43-pixel right margin, since margin values are in
    // pixels.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 43, 0);
    rvEditStudent.setLayoutManager(new LinearLayoutManager(activity));
    headerText.setLayoutParams(params);

    groupId = getArguments().getString("group_id");
    teacherId = getArguments().getString("teacher_id");
    // Stored statically so the row click below can read them back.
    HeaderNamePojo.setGroup_id(groupId);
    HeaderNamePojo.setTeacher_id(teacherId);
    className = getArguments().getString("class");

    studentDetails = databaseHelper.getStudentsByGroupTeacher(groupId, teacherId, activity);
    // The map must contain a "student_name" list; if get returns null, the loop below throws.
    studentNames = studentDetails.get("student_name");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        FragmentTeacherClassDetail fragmentTeacherClassDetail = new FragmentTeacherClassDetail();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        bundle.putString("group_id", groupId);
        bundle.putString("class", className);
        fragmentTeacherClassDetail.setArguments(bundle);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherClassDetail);
        // Up pushes the class detail page onto the back stack under "tag" instead of popping back.
        fragmentTransaction.addToBackStack("tag");
        fragmentTransaction.commit();
      }
    });

    // The view is created again on return from a student's page; the list is then built afresh.
    students.clear();
    for (int i = 0; i < studentNames.size(); i++) {
      currentStudent = new StudentEditRemove(studentNames.get(i));
      students.add(currentStudent);
    }

    final StudentEditAdapter adapter = new StudentEditAdapter(activity, students);
    rvEditStudent.setAdapter(adapter);
    adapter.setOnItemClickListener(new StudentEditAdapter.StudentEditListener() {
      @Override public void onItemClick(View view, StudentEditRemove data) {
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // A 1 ms vibration gives tap feedback.
        vibrator.vibrate(1);

        // The student id is looked up by the displayed name and passed on under "sid".
        String sid = databaseHelper.getStudentIdByName(data.getStudentname(), activity);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        FreagmentTeacherStudentClassInfo freagmentTeacherStudentClassInfo = new FreagmentTeacherStudentClassInfo();
        Bundle bundle = new Bundle();
        // The class title comes from HeaderNamePojo's header name, not from the className argument
        // read earlier.
        bundle.putString("class", HeaderNamePojo.getHeaderName());
        bundle.putString("sid", sid);
        bundle.putString("group_id", HeaderNamePojo.getGroup_id());
        bundle.putString("teacher_id", HeaderNamePojo.getTeacher_id());
        Log.d("Sid adapter", "Sid==============================================" + sid);
        freagmentTeacherStudentClassInfo.setArguments(bundle);
        fragmentTransaction.replace(R.id.framelayout_activity, freagmentTeacherStudentClassInfo);
        fragmentTransaction.addToBackStack("mainactivity");
        fragmentTransaction.commit();
      }
    });
    return rootView;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_main, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }
}
