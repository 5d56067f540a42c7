/*
 * Lists a group's students with any stored grade and opens a result detail screen for the tapped
 * student. Ids and the result type come from the fragment arguments, and the result type decides
 * where the toolbar back button leads. Before listing, a result left in AttendanceHolder by the
 * detail screen is saved to the database as JSON, and UpdateStudentResultService is started with
 * the group and teacher ids. Rows are then built from the group's student lists and the stored
 * results, and each tap passes this page's arguments plus the student id forward.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.holder.AttendanceHolder;
import pkg.com.kulapp.models.Semester;
import pkg.com.kulapp.services.UpdateStudentResultService;

public class FragmentTeacherResult extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.list_student_result)
    ListView listStudentResult;
    private Toolbar toolbar;
    private TextView attendanceText;
    String className = getClass().getCanonicalName();
    HashMap<String, ArrayList<String>> resultsByClass = new HashMap<>();
    HashMap<String, String> classNames = new HashMap<>();
    ArrayList<String> studentNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> gradeNames = new ArrayList<>();
    /**
     * Maps a student id to that student's stored result JSON text; only its "grade" value is shown
     * in the row.
     */
    HashMap<String, String> gradesByStudent = new HashMap<>();
    HashMap<String, String> remarksByStudent = new HashMap<>();
    private List<Semester> semesters = new ArrayList<>();
    String teacherId;
    String groupId;
    private String classId;
    private String sid;
    private int resultType;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result, container, false);
        // Must run before listStudentResult is used below, since the binder is what assigns it.
        ButterKnife.bind(this, view);
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Results");
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        attendanceText = (TextView) view.findViewById(R.id.tvAttendance);
        attendanceText.setText("Results");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 43, 0);

        // getArguments() must be non-null; a missing "result" key reads as 0 from getInt.
        teacherId = getArguments().getString("teacher_id");
        groupId = getArguments().getString("group_id");
        classId = getArguments().getString("class");
        resultType = getArguments().getInt("result");
        sid = getArguments().getString("sid");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 3 go back to FragmentTeacherClassDetail and type 2 goes to
                // FreagmentTeacherStudentClassInfo, both with the same ids (type 2 with the
                // student's "sid" too). Any other value, including 0, leaves the back button doing
                // nothing.
                if (resultType == 1 || resultType == 3) {
                    FragmentTeacherClassDetail fragment_mySchool = new FragmentTeacherClassDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("teacher_id", teacherId);
                    bundle.putString("group_id", groupId);
                    bundle.putString("class", classId);
                    fragment_mySchool.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.framelayout_activity, fragment_mySchool);
                    ft.addToBackStack("tag");
                    ft.commit();
                } else if (resultType == 2) {
                    FreagmentTeacherStudentClassInfo fragment_mySchool = new FreagmentTeacherStudentClassInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("teacher_id", teacherId);
                    bundle.putString("group_id", groupId);
                    bundle.putString("class", classId);
                    bundle.putString("sid", sid);
                    fragment_mySchool.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.framelayout_activity, fragment_mySchool);
                    ft.addToBackStack("tag");
                    ft.commit();
                }
            }
        });

        // Shown again after Submit on FragmentStudentResultDetail: AttendanceHolder holds the
        // student's overall grade and the grade per subject. They are stored unsent and posted.
        if (AttendanceHolder.selectedName != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("grade", AttendanceHolder.selectedName);
                result.put("subjects", new JSONObject(AttendanceHolder.extras));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The student id is kept as a number in selectedIndex and turned into the string key
            // the database uses: 42 becomes "42".
            String studentId = String.valueOf(AttendanceHolder.selectedIndex);
            AppDatabaseHelper.insertStudentResult(studentId, groupId,
                    AppDatabaseHelper.getStudentName(studentId, activity), result.toString(), activity);
            // Cleared after saving so the same result is not inserted again and the service not
            // restarted the next time this view is created, for example after back navigation.
            AttendanceHolder.selectedName = null;
            Intent intent = new Intent(activity, UpdateStudentResultService.class);
            intent.putExtra("current_grp_id", groupId);
            intent.putExtra("teacher_id", teacherId);
            activity.startService(intent);
        }

        // The class's students as the student list reads them, each with its stored grade.
        HashMap<String, ArrayList<String>> students = databaseHelper.getStudentsByGroupTeacher(groupId, teacherId, activity);
        // The two lists are parallel: index i of "student_id" and of "student_name" describe the
        // same student, and the loop assumes the name list is at least as long.
        final ArrayList<String> studentIds = students.get("student_id");
        studentNames = students.get("student_name");
        gradesByStudent = AppDatabaseHelper.getStudentResults(groupId, activity);
        ArrayList<String> rows = new ArrayList<>();
        // Example: a student "A" whose stored text is {"grade":"B+"} shows "A - B+"; with no
        // stored result, or JSON that does not parse, the row is just the name.
        for (int i = 0; i < studentIds.size(); i++) {
            String row = studentNames.get(i);
            if (gradesByStudent.containsKey(studentIds.get(i))) {
                try {
                    row = row + " - " + new JSONObject(gradesByStudent.get(studentIds.get(i))).getString("grade");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            rows.add(row);
        }
        // Row positions match studentIds indexes, which is how the click listener finds the tapped
        // student.
        listStudentResult.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        listStudentResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This page's own arguments go along, so Submit can bring them back.
                FragmentStudentResultDetail fragment = new FragmentStudentResultDetail();
                Bundle bundle = new Bundle(getArguments());
                // Student ids must be numeric text, or parseInt throws.
                bundle.putInt("student_id", Integer.parseInt(studentIds.get(position)));
                fragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.framelayout_activity, fragment);
                // Added to the back stack so Back returns to this list.
                ft.addToBackStack("tag");
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items of menu_main to the toolbar's options menu.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
