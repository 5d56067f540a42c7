/*
 * Handles a teacher's request to add a child to a class group. onCreate reads the intent extras,
 * looks up the child's name and the login contact locally, and shows a join dialog. Accepting a
 * still-pending request records acceptance, sends a type 3 direct message to the teacher, then
 * posts the parent contact to the student-info endpoint. That response is merged into the local
 * child and parent-group tables, and sendChildAddedMessage then stores a type 4 record and shows
 * either the child's class list or its detail fragment. Declining, or a child already added,
 * returns to MainActivity.
 */
package pkg.com.kulapp.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseActivity;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.ui.fragments.ChildClassFragment;
import pkg.com.kulapp.ui.fragments.ChildDetailFragment;

public class AddChildNotificationActivity extends BaseActivity {


    /**
     * Copied from the launching intent in onCreate. teacherId is the recipient of the direct
     * accept message, and messageFrom becomes message_to on both outgoing messages.
     */
    String teacherId;
    String classGroupId;
    String studentId;
    String token;
    String teacherName;
    String groupName;
    String messageFrom;
    /**
     * Accepted group ids for the child, re-read in sendChildAddedMessage; null or empty selects
     * ChildDetailFragment instead of ChildClassFragment.
     */
    ArrayList<String> existingChildGroups;
    /**
     * Overwritten for each group while the student-info response is parsed, so afterwards they
     * hold only the last group seen.
     */
    private String currentGroupId;
    private String currentGroupName;
    /**
     * Created non-cancelable in onCreate, so only hideProgress closes it; showProgress and
     * hideProgress check isShowing so repeated calls don't show or dismiss twice.
     */
    private ProgressDialog progressDialog;
    ArrayList<String> firstNames = new ArrayList<String>();
    ArrayList<String> middleNames = new ArrayList<String>();
    ArrayList<String> lastNames = new ArrayList<String>();
    ArrayList<String> contacts = new ArrayList<String>();
    ArrayList<String> studentIds = new ArrayList<String>();
    private ArrayList<String> pendingGroupIds = new ArrayList<String>();
    private ArrayList<String> pendingGroupNames = new ArrayList<String>();
    HashMap<String, String> studentInfoMap = new HashMap<String, String>();
    /**
     * Starts as the login contact from onCreate and is the value posted to the student-info
     * endpoint; parsing overwrites it with each student's contact, leaving the last one.
     */
    String parentContact = "";
    /**
     * The intent value is replaced in onCreate by the full name read from the local database by
     * studentId.
     */
    String studentName;
    ArrayList<String> groupIds = new ArrayList<String>();
    ArrayList<String> groupNames = new ArrayList<String>();
    ArrayList<String> teacherIds = new ArrayList<String>();
    ArrayList<String> teacherTokens = new ArrayList<String>();
    /**
     * Assigned from studentId only inside getParams, so it stays null until Volley builds the
     * request body; sendChildAddedMessage uses it as message_from.
     */
    private String senderId;
    HashMap<String, String> extrasMap = new HashMap<String, String>();

    String tag = AddChildNotificationActivity.class.getSimpleName();
    /**
     * Static reference to the most recently created instance; showJoinDialog checks that it is not
     * finishing before showing the dialog.
     */
    public static AddChildNotificationActivity instance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child_notification);
        instance = this;

        // Not cancelable: the user can't dismiss it, so every path that shows it must reach
        // hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        Intent intent = getIntent();
        this.teacherId = intent.getStringExtra("teacher_id");
        Log.d(this.getClass().getCanonicalName(), "Teacher id token---" + this.teacherId);

        classGroupId = intent.getStringExtra("group_id");
        Log.d(this.getClass().getCanonicalName(), "grpId intent--" + classGroupId);
        this.studentId = intent.getStringExtra("StudentId");
        Log.d(this.getClass().getCanonicalName(), "stdId intent--" + studentId);


        studentName = intent.getStringExtra("Student_name");
        this.token = intent.getStringExtra("token");
        this.teacherName = intent.getStringExtra("teacher_name");
        this.groupName = intent.getStringExtra("group_name");
        this.messageFrom = intent.getStringExtra("message_from");
        // Overrides the Student_name extra read above with the locally stored full name for
        // studentId.
        studentName = AppDatabaseHelper.getChildFullName(studentId, activity);

        // This login contact is what fetchStudentInfo posts as contact unless a response has
        // already overwritten parentContact.
        parentContact = AppDatabaseHelper.getLoginContactNo(activity);
        // The dialog is the only entry to the accept flow; nothing else runs until the user
        // answers.
        showJoinDialog();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; MainActivity is then started with
        // CLEAR_TOP and NEW_TASK so an existing instance is brought forward and activities above
        // it are cleared.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Posts the parent contact to the GET_STUDENTINFO URL and merges every returned student and
     * each of their groups into the local database. A parsed response with error false always ends
     * in sendChildAddedMessage, even when No_student is zero or a later key is missing; error true
     * or a network failure only hides the progress dialog.
     */
    private void fetchStudentInfo() {
        progressDialog.setMessage("Loading ...");
        showProgress();

        // The endpoint URL is kept in the local database under this key, not in code.
        String url = AppDatabaseHelper.getUrl("GET_STUDENTINFO",activity);

        // Volley sends the request asynchronously and delivers both callbacks on the main thread,
        // so the database writes and fragment changes below run on the UI thread.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", "GetStudentInfo Response: " + response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Only error false touches the database; error true falls through to
                            // hideProgress with no message recorded and no navigation.
                            boolean error = jObj.getBoolean("error");
                            if (!error) {
                                JSONObject studentsObj = jObj.getJSONObject("students");
                                // Each key of the students object is one student; the same key is
                                // later stored with that student's group rows.
                                Iterator<?> keys = studentsObj.keys();

                                // No_student is read separately from the students object; zero
                                // takes the else branch, which reads error_msg, shows a failure
                                // toast and still records the child-added message.
                                int numberOfStudents=jObj.getInt("No_student");
                                Log.i("TAG_", "error----" + error);
                                if (numberOfStudents > 0) {

                                    // Add students to the local database
                                    while( keys.hasNext() ) {
                                        String studentKey = (String)keys.next();
                                        Log.d(this.getClass().getCanonicalName(), "group_id--" + studentKey);

                                        JSONObject selectedStudent = studentsObj.getJSONObject(studentKey);

                                        String firstName = selectedStudent.getString("firstname");
                                        String middleName = selectedStudent.getString("middlename");
                                        String lastName = selectedStudent.getString("lastname");
                                        // Overwrites the shared parentContact with this student's
                                        // contact, which a later fetch would then post.
                                        parentContact = selectedStudent.getString("contact");
                                        String studentToken = selectedStudent.getString("token");
                                        String studentIdFetched = selectedStudent.getString("studentId");

                                        String childSchoolName = selectedStudent.getString("SchoolName");
                                        String createdAt = selectedStudent.getString("created_at");
                                        // true means the student id is not stored yet, so the
                                        // child is inserted; otherwise the stored details are
                                        // updated with the same fields.
                                        boolean childStatus = AppDatabaseHelper.isChildSidAbsent(studentIdFetched, activity);
                                        if(childStatus){
                                            //add
                                            AppDatabaseHelper.insertChildInfo(firstName, middleName, lastName, selectedStudent.getString("dob"), middleName, childSchoolName, parentContact, "", selectedStudent.getString("ec2"), studentIdFetched, studentToken, createdAt, "", activity);

                                        } else {
                                            //update
                                            AppDatabaseHelper.updateChildDetails(studentIdFetched, firstName, middleName, lastName, selectedStudent.getString("dob"), middleName, childSchoolName, parentContact, "", selectedStudent.getString("ec2"), "", activity);

                                        }
                                        Log.d(this.getClass().getCanonicalName(), "child_status--" + childStatus);
                                        // Groups of the student
                                        JSONObject studentObj = studentsObj.getJSONObject(studentKey);

                                        Log.d("student_Obj", studentObj.toString());

                                        // Each value under Groups describes one group together
                                        // with its teacher's names, tokens and gender.
                                        JSONObject groupsObj = studentObj.getJSONObject("Groups");
                                        Iterator<String> groupKeys = groupsObj.keys();
                                        while (groupKeys.hasNext()) {
                                            Log.d(tag, "Groups_obj :" + groupsObj);
                                            JSONObject groupObj = groupsObj.getJSONObject(groupKeys.next());
                                            //Groups List
                                            currentGroupId = groupObj.getString("groupId");
                                            Log.d(tag, "groupId:" + currentGroupId);

                                            currentGroupName = groupObj.getString("groupName").trim();

                                            Log.d(tag, "GroupName:" + currentGroupName);


                                            String teacherId = groupObj.getString("teacherId");
                                            Log.d(tag, "teacherId:" + teacherId);

                                            String teacherFirstName = groupObj.getString("firstName");

                                            String teacherMiddleName = groupObj.getString("middleName");

                                            String teacherLastName = groupObj.getString("lastName");

                                            String teacher_token = groupObj.getString("teacherToken");


                                            String teacher_web_token = groupObj.getString("teacherWebToken");

                                            String Gender = groupObj.getString("Gender");
                                            System.out.println("Group:" + currentGroupName);

                                            // A group row missing for this group and student is
                                            // inserted with 1; an existing row is updated with the
                                            // string "0".
                                            boolean status = AppDatabaseHelper.isStudentMissingInGroup("parentGroupTable", currentGroupId, studentIdFetched, activity);
                                            if (status) {

                                                AppDatabaseHelper.insertParentGroup(currentGroupId, currentGroupName, teacherId, studentKey, 1, teacher_token, Gender, teacher_web_token, activity);
                                            } else{
                                            AppDatabaseHelper.updateParentGroup(currentGroupId, currentGroupName, teacherId, studentKey, "0", teacher_token, Gender, teacher_web_token, activity);
                                            }

                                            System.out.println("Group:" + currentGroupName);
                                        }

                                    }
                                    // Reached once all students and groups are written, so the
                                    // fragment choice below sees the merged data.
                                    sendChildAddedMessage();

                                } else {
                                    String errorMsg = jObj.getString("error_msg");
                                    Toast.makeText(getApplicationContext(),
                                            "Network connectivity failed. Your child is failed to add in a class", Toast.LENGTH_LONG).show();
                                    sendChildAddedMessage();
                                    Log.d(tag, "errorMsg:" + errorMsg);

                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON stops processing the remaining
                            // students; rows already written stay, and the child-added flow still
                            // runs after the toast.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Network connectivity failed. Your child is failed to add in a class", Toast.LENGTH_LONG).show();
                            sendChildAddedMessage();
                        }
                        // Runs after every parse outcome, including error true and the catch
                        // branch.
                        hideProgress();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport or HTTP error no message is recorded and no fragment is shown.
                Log.e("TAG", "GetInfo Error: " + error.getMessage());
                hideProgress();
            }
        }) {

            // Volley calls this when it builds the request body, not when the request object is
            // created, which is also the moment senderId is set.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                senderId = studentId;
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("contact", parentContact);
                Log.d(this.getClass().getCanonicalName(), "Parameters of getchildinfo parent---" + params.keySet());
                return params;
            }
        };

        // Queued on the app-wide request queue; the method returns before any response arrives.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    /**
     * Stores a type 4 message describing the addition, then picks the next screen:
     * ChildClassFragment when the child has accepted groups locally, otherwise
     * ChildDetailFragment. Both get child_id and are pushed onto the back stack as ChildInfo.
     */
    public void sendChildAddedMessage() {
        Applicaton_message message = new Applicaton_message();
        message.setMessag_type(4);
        message.setMessage_from(senderId);
        message.setMessage_to(messageFrom);
        message.setMessage("Child add success");
        message.setGroupId(classGroupId);
        message.setStudentId(studentId);
        message.setTeacher_id(teacherId);
        message.setStudent_name(this.studentName);
        message.setTeacher_name(teacherName);

        // Written before the group check, so the record exists whichever fragment follows.
        AppDatabaseHelper.insertParentClassInfo(message, activity);

        // Read after fetchStudentInfo has merged the server groups, so the choice reflects the
        // latest local state.
        existingChildGroups = AppDatabaseHelper.getAcceptedGroupIds(studentId, activity);
        if (existingChildGroups!=null && existingChildGroups.size() != 0) {
            hideProgress();
            ChildClassFragment childClass = new ChildClassFragment();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("child_id", studentId);
            Log.d(tag, "CheckUniqueId" + studentId);
            childClass.setArguments(bundle);
            tx.replace(R.id.framelayout_activity, childClass);
            tx.addToBackStack("ChildInfo");
            // commitAllowingStateLoss lets the change go through even after the activity state was
            // saved, for example when the response arrives in the background; such a change can be
            // lost if the state is restored.
            tx.commitAllowingStateLoss();
        } else {
            hideProgress();
            ChildDetailFragment childDetailFragment = new ChildDetailFragment();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            //Sending childId to next fragment
            Bundle bundle = new Bundle();
            bundle.putString("child_id", studentId);
            Log.d(tag, "CheckUniqueId" + studentId);
            childDetailFragment.setArguments(bundle);
            tx.replace(R.id.framelayout_activity, childDetailFragment);
            tx.addToBackStack("ChildInfo");
            tx.commitAllowingStateLoss();
        }
    }

    /**
     * Non-cancelable dialog with three exits: Yes runs the accept flow when the request is still
     * pending, Later returns to MainActivity and ends the process, and the back key returns to
     * MainActivity without ending it.
     */
    public void showJoinDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Class Joining Request");
        builder.setMessage("Teacher requested you to add child in a class. Do you want to accept?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only the message is set here; fetchStudentInfo replaces it with "Loading
                        // ..." before showing the dialog.
                        progressDialog.setMessage("Adding child in the class ...");

                        // true while this group and student pair is still stored as not accepted;
                        // false is treated as already added.
                        boolean isPending = AppDatabaseHelper.isGroupStudentNotAccepted(classGroupId, studentId, activity);
                        if (isPending) {

                            // The pending request is removed, and acceptance is written when there
                            // was one. The accept message and the refresh happen in both cases.
                            boolean isDeleted = AppDatabaseHelper.deleteNotAcceptedGroup(classGroupId, studentId, activity);
                            if (isDeleted) {
                                AppDatabaseHelper.acceptParentGroup(classGroupId, studentId, activity);
                            }

                            // The teacher is notified before the server data is refreshed, so the
                            // message is sent even if the refresh fails.
                            String outMessage = buildAcceptMessage( studentId);
                            FirebaseApi.sendDirectMessage(teacherId, outMessage,  false, activity);
                            String child_name = AppDatabaseHelper.getChildFullName(studentId, activity);
                            // The child name is re-read from the database; groupName comes from
                            // the intent.
                            Toast.makeText(activity, child_name + " Added Successfully in " + groupName, Toast.LENGTH_LONG).show();
                            // Runs last; its response drives navigation through
                            // sendChildAddedMessage.
                            fetchStudentInfo();

                        }
                        else {
                            Toast.makeText(getApplicationContext(),
                                    "Child already added to the class", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddChildNotificationActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.cancel();
                            // System.exit ends the app process right after the start request for
                            // MainActivity.
                            System.exit(0);
                        }

                    }
                });
        builder.setNegativeButton(
                "Later",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(AddChildNotificationActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.cancel();
                        System.exit(0);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press starts MainActivity once
                // rather than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(AddChildNotificationActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    dialog.cancel();
                }
                // Returning false leaves the event to default handling as well.
                return false;
            }
        });

        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is skipped then.
        if (instance != null && !instance.isFinishing()) {
            //show dialog
            builder.show();
        }
    }

    /**
     * Builds a type 3 message with sub type 31 for the teacher and serializes it with
     * AppUtils.toJson. It is sent from sdId, the child, and uses the studentId field.
     */
    private String buildAcceptMessage(String sdId) {
        Applicaton_message message = new Applicaton_message();
        message.setMessag_type(3);
        message.setMessage_from(sdId);
        message.setMessage_to(this.messageFrom);
        message.setGroupId(classGroupId);
        // message_from comes from the sdId argument while studentId always comes from the field;
        // the only caller passes studentId, so both hold the same id.
        message.setStudentId(this.studentId);
        message.setTeacher_id(teacherId);
        message.setStudent_name(studentName);
        message.setSubMessageType(31);
        // This JSON string is the payload handed to FirebaseApi.sendDirectMessage.
        return AppUtils.toJson(message);
    }


}
