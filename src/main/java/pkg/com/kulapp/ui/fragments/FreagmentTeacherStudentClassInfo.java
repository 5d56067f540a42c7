/*
 * Shows a teacher's view of one student in a class and routes taps to related screens. Attendance
 * starts an activity, messages and results replace this fragment in the frame layout, and the
 * emergency tile opens a dialog with two dial targets. onCreateView reads the group, teacher,
 * class and student ids from the arguments into fields, including two static ones, and the click
 * handlers read those fields at tap time. Removing a student asks for confirmation and posts a
 * Volley request. On a success reply it deletes the local rows, sends a direct message through
 * FirebaseApi and swaps in the class list or the empty screen.
 */
package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.ActivityParentAttendance;
import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.HeaderNamePojo;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.ui.customeui.CustomTextViewBook;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;

public class FreagmentTeacherStudentClassInfo extends BaseFragment {
    private String className;
    /**
     * Static, so every instance shares these two ids and the latest onCreateView overwrites them;
     * handlers read the values current at tap time.
     */
    public static String groupId       = "";
    public static String teacherId     = "";
    @Bind(R.id.etAttendanceStudent)
    TextView bt_attendance;

    /**
     * Same view as messageView in onCreateView, whose click listener opens StudentMessageFragment.
     */
    @Bind(R.id.etMsgForStudentStudent)
    TextView bt_broadcast;

    @Bind(R.id.etResultsStudent)
    TextView  etResults;


    AppDatabaseHelper dbHelper;
    String groupName;
    String allowSend;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AuthPrefs         authPrefs;
    Button removeButton;
    ProgressDialog progressDialog;
    private Toolbar toolbar;
    private int classLimit = 23;
    private Boolean hasPendingRequest = false;
    private Vibrator vibrator;
    HashMap<String,String> extraParams = new HashMap<>();
    String studentId="";
    private Menu optionsMenu = null;
    /**
     * Read by onCreateOptionsMenu. onCreateView may clear showShareItem and then invalidate the
     * menu so that it is rebuilt with the new values.
     */
    boolean showShareItem = true;
    boolean showRenameItem = false;
    boolean showDeleteItem = false;
    boolean showProfileSwitchItem = false;
    ArrayList<String> studentList = new ArrayList<>();
    private String[] weekDays = {
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday",
            "Sunday"
    };

    /**
     * Refilled by showStudentsOrEmpty from the local database; studentNames is the list stored
     * under the "student_name" key.
     */
    HashMap<String,ArrayList<String>> studentDetails = new HashMap<>();
    ArrayList<String> studentNames = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_teacher_student_class_info, container, false);
        // Starts the contact permission check before binding; the outcome arrives later through
        // the Dexter listener.
        requestContactPermission();
        // Must run before anything touches bt_attendance, bt_broadcast or etResults, since those
        // fields stay null until bound.
        ButterKnife.bind(this, rootView);
        removeButton = (Button) rootView.findViewById(R.id.btRemove);
        // Needs a non-null arguments bundle carrying "class", "group_id", "teacher_id" and "sid";
        // getArguments() returning null would throw here.
        className = getArguments().getString("class");
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        studentId = getArguments().getString("sid");


        // The cast to AppCompatActivity requires the host activity to be one; the title comes from
        // HeaderNamePojo, not from className.
        toolbar = (Toolbar)rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle(HeaderNamePojo.getHeaderName());
        // The up arrow replaces this screen with FragmentTeacherEditRemove for the same group,
        // teacher and class; addToBackStack lets Back return here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTeacherEditRemove fragment = new FragmentTeacherEditRemove();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle b = new Bundle();
                b.putString("group_id", groupId);
                b.putString("teacher_id", teacherId);
                b.putString("class", className);
                fragment.setArguments(b);
                ft.replace(R.id.framelayout_activity, fragment);
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        setTeacherRole();

        // Not cancelable, so the user cannot close it while a removal is in flight; every reply
        // path of removeStudent calls hideProgress.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);

        studentId = getArguments().getString("sid");

        groupName = AppDatabaseHelper.getGroupName(groupId,activity);
        // commit() writes synchronously, so group_id and teacher_id are already stored when any
        // screen opened from here reads "proflestatus".
        prefs = activity.getSharedPreferences("proflestatus", activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString("group_id",groupId);
        prefsEditor.putString("teacher_id",teacherId);
        prefsEditor.commit();
        // Defaults to "false" when the key has never been written.
        allowSend = prefs.getString("allowsend", "false");
        String ownerUserId = AppDatabaseHelper.getHelperGroupOwner(groupId,activity);
        // Share is hidden only when an owner is recorded and differs from this teacher. For
        // example, owner "12" and teacherId "7" hide it, while an empty owner or "7" keeps it
        // shown.
        if(!ownerUserId.equalsIgnoreCase("") && !ownerUserId.equalsIgnoreCase(teacherId)){
            showShareItem = false;
            showRenameItem = false;
            showDeleteItem = false;
            // The menu may already be built, so it is invalidated to rerun onCreateOptionsMenu
            // with the changed flags.
            ActivityCompat.invalidateOptionsMenu(activity);
        }

        TextView emergencyContactView = (TextView)rootView.findViewById(R.id.etEmergencyContStudent);
        emergencyContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                // A 1 ms pulse used as tap feedback, repeated in each tile handler.
                vibrator.vibrate(1);
                showEmergencyContacts();

            }
        });
        TextView messageView = (TextView)rootView.findViewById(R.id.etMsgForStudentStudent);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                vibrator.vibrate(1);
                // Passes the same four ids as the results screen. The back stack entry lets Back
                // return to this student.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                StudentMessageFragment fragment = new StudentMessageFragment();
                Bundle b = new Bundle();
                b.putString("group_id",groupId);
                b.putString("teacher_id",teacherId);
                b.putString("class", className);
                b.putString("sid", studentId);
                fragment.setArguments(b);
                ft.replace(R.id.framelayout_activity,fragment);
                ft.addToBackStack("mainactivity");
                ft.commit();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                vibrator.vibrate(1);
                // setCancelable(false) makes the user pick Yes or No. Only Yes sends the removal,
                // and No just closes the dialog.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                builder.setTitle("Not Accept?");
                builder.setMessage("Are you sure to delete child?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                removeStudent(studentId,groupId,teacherId,dbHelper);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();

            }
        });

        return rootView;
    }


    @OnClick(R.id.etAttendanceStudent)
    void btnAttendenceClickListner(){
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        vibrator.vibrate(1);
        Intent iAttendance = new Intent(activity, ActivityParentAttendance.class);
        iAttendance.putExtra("sid",studentId);
        iAttendance.putExtra("groupId",groupId);
        iAttendance.putExtra("class",className);
        startActivity(iAttendance);

    }
    @OnClick(R.id.etResultsStudent)
    void btnResultClickListner(){
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        vibrator.vibrate(1);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentTeacherResult fragment = new FragmentTeacherResult();
        Bundle b = new Bundle();
        b.putString("group_id",groupId);
        b.putString("teacher_id",teacherId);
        b.putString("class", className);
        b.putString("sid", studentId);
        b.putInt("result",2);
        fragment.setArguments(b);
        ft.replace(R.id.framelayout_activity, fragment);
        ft.addToBackStack("mainactivity1");
        ft.commit();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authPrefs = new AuthPrefs(activity);
        showProfileSwitchItem = authPrefs.isProfileSwitched();


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already placed in the menu, so inflating here does not add
        // duplicates.
        menu.clear();
        inflater.inflate(R.menu.class_detail_menu, menu);
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.findItem(R.id.action_class_detail_share_class).setVisible(showShareItem);
        optionsMenu.findItem(R.id.action_class_detail_rename_class).setVisible(showRenameItem);
        optionsMenu.findItem(R.id.action_class_detail_delete_class).setVisible(showDeleteItem);
        optionsMenu.findItem(R.id.action_class_detail_profileSwitch).setVisible(showProfileSwitchItem);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
    /**
     * If the stored status equals "3", the profile status is set to "teacher"; any other status is
     * left unchanged.
     */
    private void setTeacherRole() {
        AuthPrefs sm = new AuthPrefs(activity);
        if(sm.getStatus().equalsIgnoreCase("3")){
            sm.setProfileStatus("teacher");
        }


    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void requestContactPermission() {
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            showPermissionRationale(token);
                        }

                    },
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPermissionRationale(final PermissionToken token) {
        new AlertDialog.Builder(activity).setTitle(R.string.permssion_str)
                .setMessage(R.string.permission_message_sms)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    /**
     * Reads at most the first two cursor rows. For example, rows A and B yield A's contact1 and
     * B's contact2, because row two overwrites contact2, and later rows are ignored. With no rows
     * both stay empty, and the dialog still opens with blank entries.
     */
    public void showEmergencyContacts() {
        String emer_cont1 ="";
        String emer_cont2 = "";
        Cursor cursor = AppDatabaseHelper.getStudentEmergencyContacts(studentId,activity);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 1; i <= cursor.getCount(); i++) {
                if(i == 1) {
                    emer_cont1 = cursor.getString(cursor.getColumnIndex("parentemergencycontact1"));
                    emer_cont2 = cursor.getString(cursor.getColumnIndex("parentemergencycontact2"));
                }
                if(i == 2) {
                    emer_cont2 = cursor.getString(cursor.getColumnIndex("parentemergencycontact2"));
                }
                cursor.moveToNext();

            }

        }
        // The cursor is closed before the dialog is built; only the two strings copied above are
        // used afterwards.
        cursor.close();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_slide;
        final CardView cv_Contact1  = (CardView)dialog.findViewById(R.id.card_view);
        final CardView cv_Contact2  = (CardView)dialog.findViewById(R.id.card_view2);
        final CustomTextViewBook ctv_contact1 = (CustomTextViewBook)dialog.findViewById(R.id.ctContact1);
        final CustomTextViewBook ctv_contact2 = (CustomTextViewBook)dialog.findViewById(R.id.ctContact2);
        ctv_contact1.setText(emer_cont1);
        ctv_contact2.setText(emer_cont2);
        cv_Contact1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // an empty contact gives the bare URI "tel:".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ctv_contact1.getText().toString()));
                startActivity(intent);

            }
        });
        cv_Contact2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ctv_contact2.getText().toString()));
                startActivity(intent);

            }
        });

        dialog.show();
    }

    /**
     * Shows the progress dialog, queues a POST and returns true at once; the outcome is handled
     * later in the listeners. The success path reads the student and group names, deletes local
     * rows, notifies the student and moves to another screen, while failure paths only toast and
     * hide progress.
     */
    private boolean removeStudent(final String studentId, final String groupId, final String teacherId, final AppDatabaseHelper dbHelper) {

        progressDialog.setMessage("Deleting selected student ...");
        showProgress();
        HashMap<String,String> extraParams = new HashMap<>();
        HashMap<String,String> linkMap = AppDatabaseHelper.loadLinkMap(activity);
        Log.d(getClass().getCanonicalName(),"URL--"+linkMap);
        // The request goes to the URL stored under "REMOVE_STUDENT"; the link map is loaded only
        // for logging.
        String removeStudentUrl = AppDatabaseHelper.getUrl("REMOVE_STUDENT",activity);
        final String linkMapUrl = linkMap.get("REMOVE_STUDENT");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                removeStudentUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Delete Student Response--" + response.toString());

                try {

                    JSONObject jObj = new JSONObject(response);
                    Log.d("group_view", "jObj---" + jObj);
                    // A missing or non-boolean "error" key throws JSONException and ends in the
                    // catch below.
                    boolean error = jObj.getBoolean("error");
                    if (error == false) {
                        // Both names are read before deleteStudent runs so the notification and
                        // the toast still carry them.
                        String studentName = AppDatabaseHelper.getStudentName(studentId,activity);
                        // groupId must be a decimal integer string; parseInt throws
                        // NumberFormatException otherwise, and the JSON catch does not handle it.
                        String groupName = AppDatabaseHelper.getGroupNameById(Integer.parseInt(groupId),activity);
                        AppDatabaseHelper.deleteStudent(studentId,groupId,teacherId,activity);
                        // Builds the notice sent to the removed student, addressed from the
                        // teacher and carrying the group and student names, serialized to JSON by
                        // AppUtils.
                        Applicaton_message applicaton_message = new Applicaton_message();
                        applicaton_message.setMessag_type(4);
                        applicaton_message.setSubMessageType(411);
                        applicaton_message.setMessage_to(studentId);
                        applicaton_message.setMessage_from(teacherId);
                        applicaton_message.setGroupId(groupId);
                        applicaton_message.setStudentId(studentId);
                        applicaton_message.setStudent_name(studentName);
                        applicaton_message.setGroup_name(groupName);
                        String message = AppUtils.toJson(applicaton_message);
                        FirebaseApi.sendDirectMessage(studentId,message,true,activity);
                        hideProgress();
                        // This replaces the current fragment, so the progress dialog is hidden
                        // first. The teacher may have left the screen before the answer; the next
                        // screen is then shown only while this one is there.
                        if (isAdded()) {
                            showStudentsOrEmpty();
                        }
                        Toast.makeText(activity, (studentName + " successfully deleted"), Toast.LENGTH_LONG).show();
                    } else {
                        // getString throws JSONException when "status" is absent, which leads to
                        // the generic toast in the catch; a present status is trimmed and shown as
                        // the toast text.
                        String errorMsg = jObj.getString("error");
                        String status = jObj.getString("status").toString().trim();
                        if (status != null) {
                            Toast.makeText(activity, status,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "student not deleted please check your connection and try again",
                                    Toast.LENGTH_LONG).show();
                        }
                        hideProgress();

                    }
                } catch (JSONException e) {
                    // Reached on an unparseable body or a missing key; the user sees the generic
                    // failure toast and progress is hidden.
                    e.printStackTrace();
                    Toast.makeText(activity, "student not deleted please check your connection and try again", Toast.LENGTH_LONG).show();
                    hideProgress();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
                Toast.makeText(activity, "student not deleted please check your connection and try again", Toast.LENGTH_LONG).show();

                hideProgress();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "KULHU_SECRET_PLACEHOLDER");
                params.put("groupId", groupId);
                params.put("teacherId", teacherId);
                params.put("studentId",studentId);
                return params;

            }

        };
        int socketTimeout = 5000;
        // 5000 ms timeout with zero retries means exactly one attempt. For example, with no reply
        // after 5 s the error listener runs once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Queued on the app-wide Volley queue under the tag "req_register"; the method returns
        // before any response arrives.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
        return true;
    }
    private void hideProgress() {
        // Checking isShowing makes repeated hide or show calls harmless.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    /**
     * After a removal, this opens the class detail screen if the group still has students,
     * otherwise the "no class yet" screen. Neither transaction is added to the back stack, and both
     * are committed even while the app is in the background. The map returned for the group must
     * contain a "student_name" key.
     */
    private void showStudentsOrEmpty() {

        // Reloads from the local database after deleteStudent, so the count reflects the removal
        // that just happened.
        studentDetails = AppDatabaseHelper.getStudentsByGroupTeacher(groupId,teacherId,activity);
        studentNames = studentDetails.get("student_name");

        if(studentNames.size() > 0){
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            FragmentTeacherClassDetail fragmentTeacherClassDetail = new FragmentTeacherClassDetail();
            Bundle b = new Bundle();
            b.putString("group_id",groupId);
            b.putString("teacher_id",teacherId);
            // The class title comes from HeaderNamePojo rather than from className.
            b.putString("class",HeaderNamePojo.getHeaderName());
            fragmentTeacherClassDetail.setArguments(b);
            ft.replace(R.id.framelayout_activity,fragmentTeacherClassDetail);
            ft.commitAllowingStateLoss();
        }
        else{
            Fragment_noclass_yet noClassFragment = new Fragment_noclass_yet();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Bundle b = new Bundle();
            // The empty screen receives only teacher_id, since there is no class left to show.
            b.putString("teacher_id",teacherId);
            noClassFragment.setArguments(b);
            ft.replace(R.id.framelayout_activity, noClassFragment);
            ft.commitAllowingStateLoss();
        }
    }


}
