/*
 * Collects one grade per subject from a list of subject rows and keeps a running tally for each
 * grade. On submit it turns the tallies into an overall grade, shows that grade in a toast and
 * hands it on to the teacher results page. The list adapter calls onResultSelected each time a
 * subject's grade is picked. That method keeps gradesBySubject and the tallies in step by taking
 * back any earlier grade for the same subject before counting the new one. computeResult reads
 * only the tallies, so they must reflect the latest picks when submit is pressed.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.SubjectResultAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.holder.AttendanceHolder;
import pkg.com.kulapp.holder.GradeHolder;

/**
 * Lets the teacher enter a student's subject results and computes the overall grade.
 */
public class FragmentStudentResultDetail extends BaseFragment implements
        SubjectResultAdapter.OnResultSelectedListener
{
    @Bind(R.id.list_student_result_detail)
    ListView listStudentResultDetail;
    @Bind(R.id.btSubmit)
    Button submit;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.custom_student_result_dialgogbox,
                container, false );
        ButterKnife.bind(this,rootView);
        // The arguments must carry an int "student_id" and the strings "teacher_id" and
        // "group_id"; the same bundle is copied on to the results page on submit.
        studentId = getArguments().getInt( "student_id" );
        teacherId = getArguments().getString( "teacher_id" );
        groupId = getArguments().getString( "group_id" );
        // The adapter gets this fragment as its listener, which is how picked grades reach
        // onResultSelected.
        listStudentResultDetail.setAdapter( new SubjectResultAdapter( activity, this, groupId, studentId ) );
        return rootView;
    }

    /**
     * Holds the last grade picked for each subject name; a later pick for the same subject
     * replaces it.
     */
    HashMap<String, String> gradesBySubject = new HashMap<>();
    ArrayList<String> grades = new ArrayList<>();
    /**
     * Each grade list holds one copy of its grade string per counted pick, in parallel with the
     * matching tally field further down.
     */
    ArrayList<String> distinction_list = new ArrayList<>();

    ArrayList<String> firstclass_list = new ArrayList<>();
    ArrayList<String> justpass_list = new ArrayList<>();
    ArrayList<String> fail_list = new ArrayList<>();
    int studentId;
    String teacherId;
    String groupId;

    @OnClick(R.id.btSubmit)
    void submitClicklistner()
    {
        String computed_result = computeResult();
        Toast.makeText( activity, "Grade of student--- " + computed_result, Toast.LENGTH_LONG ).show();

        // Resets the distinction, first-class and just-pass tallies and their lists after the
        // grade has been computed and shown.
        distinction_count = 0;
        firstclass_count = 0;
        justpass_count = 0;
        distinction_list.clear();
        firstclass_list.clear();
        justpass_list.clear();
        // The per-subject grades, the overall grade and the student id go into AttendanceHolder;
        // the id goes in through a static setter.
        AttendanceHolder attendanceHolder = new AttendanceHolder();
        attendanceHolder.setExtras( gradesBySubject );
        attendanceHolder.setSelectedName( computed_result );
        AttendanceHolder.setSelectedIndex( studentId );
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentTeacherResult fragmentTeacherResult = new FragmentTeacherResult();
        // The results page gets back the arguments it opened this screen with ("result" type,
        // class and "sid" too), so its Up still leads where it did.
        Bundle bundle = new Bundle( getArguments() );
        fragmentTeacherResult.setArguments( bundle );
        // Replaces this screen in the activity's frame without adding the transaction to the back
        // stack.
        fragmentTransaction.replace( R.id.framelayout_activity,
                fragmentTeacherResult );
        fragmentTransaction.commit();
    }

    /**
     * Fail wins if any subject failed. Otherwise a grade wins only with strictly more subjects
     * than each of the other two, and ties fall to first class. For example, distinction 2, first
     * class 2, just pass 1 matches no branch and gives "firstclass". So does submitting with
     * nothing picked, where every tally is 0.
     */
    private String computeResult()
    {
        String grade = "fail";

        Log.d( getClass().getCanonicalName(),
                "fail count--" + fail_count + " distinction_count--" + distinction_count +
                        " firstclass_count--" + firstclass_count + " justpass_count--" + justpass_count );

        if ( fail_count != 0 )
        {
            grade = "fail";
        } else if ( distinction_count > firstclass_count && distinction_count > justpass_count )
        {
            grade = "distinction";
        } else if ( firstclass_count > distinction_count && firstclass_count > justpass_count )
        {
            grade = "firstclass";
        } else if ( justpass_count > distinction_count && justpass_count > firstclass_count )
        {
            grade = "justpass";
        } else
        {
            grade = "firstclass";
        }
        return grade;
    }

    /**
     * Called by the adapter when a subject's grade is chosen. For example, picking "distinction"
     * and then "fail" for the same subject leaves distinction at 0 and fail at 1, because the old
     * grade is uncounted first.
     */
    @Override
    public void onResultSelected( String name, String grade )
    {
        GradeHolder gradeHolder = new GradeHolder();
        gradeHolder.setGrade( grade );
        if ( gradesBySubject.containsKey( name ) )
        {
            uncountGrade( gradesBySubject.get( name ) );
            gradesBySubject.remove( name );
        }
        // The map stores the grade read back from the GradeHolder, while the tally uses the raw
        // value passed in.
        gradesBySubject.put( name, gradeHolder.getGrade() );
        countGrade( grade );
    }

    /**
     * Tallies per grade; computeResult compares these counts, not the lists.
     */
    int distinction_count = 0;
    int firstclass_count = 0;
    int justpass_count = 0;
    int fail_count = 0;

    /**
     * A grade other than the four known strings matches no case and is not counted; a null grade
     * throws, as a switch on a null String does.
     */
    private void countGrade( String grade )
    {

        switch ( grade )
        {
            case "distinction":
                distinction_count += 1;
                distinction_list.add( grade );
                break;
            case "firstclass":
                firstclass_count += 1;
                firstclass_list.add( grade );
                break;
            case "justpass":
                justpass_count += 1;
                justpass_list.add( grade );
                break;
            case "fail":
                fail_count += 1;
                fail_list.add( grade );
                break;
        }
        Log.d( getClass().getCanonicalName(), "firstclass_list--" + firstclass_list );
        Log.d( getClass().getCanonicalName(), "distinction--" + distinction_list );
        Log.d( getClass().getCanonicalName(), "justpass_list--" + justpass_list );
        Log.d( getClass().getCanonicalName(), "fail_list--" + fail_list );
    }

    /**
     * Undoes one countGrade call, and List.remove drops only a single matching entry. The
     * decrement is skipped only when the tally is 0 and its list is also empty.
     */
    private void uncountGrade( String grade )
    {
        switch ( grade )
        {
            case "distinction":
                if ( distinction_count != 0 || !distinction_list.isEmpty() )
                {
                    distinction_count -= 1;
                    distinction_list.remove( grade );
                }
                break;
            case "firstclass":
                if ( firstclass_count != 0 || !firstclass_list.isEmpty() )
                {
                    firstclass_count -= 1;
                    firstclass_list.remove( grade );
                }
                break;
            case "justpass":
                if ( justpass_count != 0 || !justpass_list.isEmpty() )
                {
                    justpass_count -= 1;
                    justpass_list.remove( grade );
                }
                break;
            case "fail":
                if ( fail_count != 0 || !fail_list.isEmpty() )
                {
                    fail_count -= 1;
                    fail_list.remove( grade );
                }
                break;
        }
    }
}
