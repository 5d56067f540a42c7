/*
 * Shows the students of one group for one teacher, read from the local database, and opens a
 * personal-message screen for the student tapped. onCreate reads the group, teacher and class
 * arguments, onCreateView sets up the toolbar and the empty list, and onActivityCreated fills the
 * list; that order matters because loadStudents uses the RecyclerView made in onCreateView. The up
 * arrow opens the class detail screen with the same three arguments. Each selection adds to
 * studentMessages, and the whole map goes to PersonalMessageFragment.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.StudentSelectAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.models.StudentInfo;

public class GroupStudentsFragment extends BaseFragment implements StudentSelectAdapter.StudentClickListener {

    private RecyclerView recyclerView;
    private StudentSelectAdapter studentAdapter;
    private List<StudentInfo> students = new ArrayList<>();
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * Maps student id to student name. It only grows while this instance lives, a repeated id
     * overwrites its earlier name, and the whole map is sent on each selection under
     * "studentToMsg".
     */
    public HashMap<String, String> studentMessages = new HashMap<>();
    private StudentInfo currentStudent;
    String groupId, teacherId;
    private String className;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing key gives a null string, which is then
        // passed on unchanged to the next screens.
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_msgto, container, false);
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolBar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        setHasOptionsMenu(true);
        // The up arrow opens a new class detail fragment instead of popping the back stack. It
        // passes back the same teacher, group and class values so the same class reopens.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTeacherClassDetail classDetail = new FragmentTeacherClassDetail();
                Bundle bundle = new Bundle();
                bundle.putString("teacher_id", teacherId);
                bundle.putString("group_id", groupId);
                bundle.putString("class", className);
                classDetail.setArguments(bundle);
                FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
                Fragmenttransaction.replace(R.id.framelayout_activity, classDetail);
                Fragmenttransaction.addToBackStack("tag");
                Fragmenttransaction.commit();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rvStudentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStudents();

    }

    private void loadStudents() {

        ArrayList<String> StudentsName = new ArrayList<>();
        ArrayList<String> StudentsId = new ArrayList<>();
        HashMap<String, ArrayList<String>> hashMap = new HashMap<>();

        // The helper returns two parallel lists, under "student_name" and "student_id". Index i of
        // one matches index i of the other, so the name list must be at least as long as the id
        // list.
        hashMap = databaseHelper.getStudentsByGroupTeacher(groupId, teacherId, activity);
        StudentsName = hashMap.get("student_name");
        StudentsId = hashMap.get("student_id");
        // students is a field, so it is emptied first: loadStudents runs again on return from the
        // back stack.
        students.clear();
        // The loop is bounded by the id count. For example, two ids and two names give two
        // StudentInfo rows, in the order the database returned them.
        for (int i = 0; i < StudentsId.size(); i++) {
            String studentname = StudentsName.get(i);
            String studentId = StudentsId.get(i);
            currentStudent = new StudentInfo(studentname, studentId);
            students.add(currentStudent);
        }
        // A new adapter is built on each load. Passing this as the listener routes taps to
        // onStudentSelected.
        studentAdapter = new StudentSelectAdapter(activity, students, this);
        recyclerView.setAdapter(studentAdapter);
    }

    @Override

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items put in by the activity or other fragments, so only
        // group_info_menu's items show.
        menu.clear();
        inflater.inflate(R.menu.group_info_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStudentSelected(String student_id, String student_name) {
        // The put happens before the bundle is built, so the map sent on includes the student just
        // tapped.
        studentMessages.put(student_id, student_name);
        PersonalMessageFragment fragment = new PersonalMessageFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("teacher_id", teacherId);
        bundle.putString("class", className);
        bundle.putString("studentId", student_id);
        bundle.putString("studentname", student_name);
        bundle.putSerializable("studentToMsg", studentMessages);
        fragment.setArguments(bundle);
        // This replace has no addToBackStack, unlike the up-arrow path, so Back does not return to
        // this list through the stack.
        transaction.replace(R.id.framelayout_activity, fragment);
        transaction.commit();
    }

}
