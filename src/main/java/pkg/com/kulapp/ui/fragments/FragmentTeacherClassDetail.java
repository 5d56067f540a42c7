package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.holder.AttendanceHolder;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.HeaderNamePojo;
import pkg.com.kulapp.models.StudentDetials;
import pkg.com.kulapp.models.TimeTableModel;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.ContactService;
import pkg.com.kulapp.services.GetTeacherAttendence;
import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DuplicateKeyException;
import pkg.com.kulapp.timetablenew.Exception.NoIntervalFoundException;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Screen for one class as seen by a teacher. Each tile opens its feature fragment, or opens
 * DemoFragment with a level number when the class name is exactly "Demo Class". When the activity
 * is created, the screen also pulls or pushes the class timetable.
 */
public class FragmentTeacherClassDetail extends BaseFragment {


    @Bind(R.id.etAttendance)
    TextView bt_attendance;
    @Bind(R.id.etMsgForClass)
    TextView bt_notification;
    @Bind(R.id.etMsgForStudent)
    TextView bt_broadcast;
    @Bind(R.id.etTimeTable)
    TextView bt_timeTable;
    @Bind(R.id.etEdtStudentList)
    TextView bt_viewStudent;
    @Bind(R.id.etResults)
    TextView etResults;
    @Bind(R.id.etAddNewStudent)
    TextView etAddNewStudent;
    @Bind(R.id.tvTotalNo)
    TextView tvTotalNo;
    private Toolbar toolbar;
    private String className;
    private Vibrator vibrator;
    /**
     * Each instance keeps its own ids, set in onCreateView. The request listeners and getParams
     * read them when they run, so an answer for an earlier class stays with that class.
     */
    public String groupId = "";
    public String teacherId = "";
    private int defaultLimit = 23;
    private EditText renameInput;
    private int studentCount;
    String groupName, newName;
    String contact;
    ProgressDialog progressDialog;
    AuthPrefs authPrefs;
    /**
     * This list is replaced in onCreateView by the "student_id" list from the database map. The
     * student count is taken from it, so that key must be present.
     */
    private ArrayList<String> studentIds = new ArrayList<>();
    ArrayList<String> extraList = new ArrayList<>();

    private Boolean flag = false;
    private TextView headerText;
    SharedPreferences profilePrefs;
    SharedPreferences.Editor prefsEditor;
    String allowSend;
    HashMap<String, String> extraMap = new HashMap<>();
    private Menu optionsMenu = null;
    boolean showShareOption = true;
    boolean showRenameOption = false;
    boolean showDeleteOption = false;
    boolean showProfileSwitch = false;
    boolean showAddStudentOption = false;
    private SharedPreferences showcasePrefs;
    /**
     * The "class" argument is read here. The click handlers call className.equals on it, so they
     * need that argument even though only the header update below checks for null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_student_class_detail,container,false);
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading.....");
        showcasePrefs = activity.getSharedPreferences("showcasestatus", Context.MODE_PRIVATE);
        className = getArguments().getString("class");
        if (className != null) {
            // The toolbar title and header text both read the name back from HeaderNamePojo.
            // Without a "class" argument they show whatever name was stored last.
            HeaderNamePojo.setHeaderName(className);
        }
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(HeaderNamePojo.getHeaderName());
        headerText = (TextView) view.findViewById(R.id.tvAttendance);
        headerText.setText(HeaderNamePojo.getHeaderName());
        setHasOptionsMenu(true);
        setTeacherRole();
        // The default "" is returned only while "checkstate" has never been written, so the intro
        // showcase appears once. The flag is saved before the showcase is built, so it is not
        // retried.
        if (showcasePrefs.getString("checkstate", "").equals("")) {
            prefsEditor = showcasePrefs.edit();
            prefsEditor.putString("checkstate", "1");
            prefsEditor.apply();

            new FancyShowCaseView.Builder(getActivity())
                    .title("Explore KulApp Class features in the Demo Class")
                    .titleStyle(R.style.MyCustomTitleStyle, Gravity.CENTER)
                    .build().show();

        }

        // Up navigation replaces this screen with the class list and pushes a back stack entry, so
        // Back returns here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TeacherClassesFragment Fragmentchildgroup = new TeacherClassesFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout_activity, Fragmentchildgroup);
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });
        // The ids come from the arguments and feed every database lookup, request and child
        // fragment below.
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        groupName = AppDatabaseHelper.getGroupName(groupId, activity);
        HashMap<String, ArrayList<String>> studentMap = new HashMap<>();
        // The helper returns columns keyed by name. Only "student_id" is used here, for the
        // student count.
        studentMap = AppDatabaseHelper.getStudentsByGroupTeacher(groupId, teacherId, activity);
        studentIds = studentMap.get("student_id");
        studentCount = studentIds.size();

        tvTotalNo.setSelected(true);
        tvTotalNo.setText("Students in Class: " + AppUtils.padTwoDigits(studentCount));
        profilePrefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        // The current class ids are stored in "proflestatus". commit() writes synchronously, so a
        // screen opened next reads these values.
        prefsEditor = profilePrefs.edit();
        prefsEditor.putString("group_id", groupId);
        prefsEditor.putString("teacher_id", teacherId);
        prefsEditor.commit();
        allowSend = profilePrefs.getString("allowsend", "false");

        // The teacher's own classes offer rename and delete; the Demo Class does not.
        showRenameOption = showDeleteOption = !"Demo Class".equals(className);
        String helperTid = AppDatabaseHelper.getLoginTid(activity);
        String groupOwnerId = AppDatabaseHelper.getHelperGroupOwner(groupId, activity);
        // An empty owner id leaves the default options alone. A different owner, compared ignoring
        // case, hides the owner-only menu items and the add and edit student tiles.
        if (!groupOwnerId.equalsIgnoreCase("")) {
            if (!groupOwnerId.equalsIgnoreCase(helperTid)) {
                showShareOption = false;
                showDeleteOption = false;
                showRenameOption = false;
                showProfileSwitch = false;
                showAddStudentOption = false;
                // onCreateOptionsMenu reads the show* flags, so they must be set before the menu
                // is rebuilt.
                ActivityCompat.invalidateOptionsMenu(activity);
                etAddNewStudent.setVisibility(View.GONE);
                bt_viewStudent.setVisibility(View.GONE);
            }
        }


        // The attendance service is started on every view creation, with the same ids as extras.
        Intent intent = new Intent(activity, GetTeacherAttendence.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("teacher_id", teacherId);
        activity.startService(intent);

        // This tile is wired here rather than with @OnClick, so the binder only assigns its field.
        // Demo level 3.
        TextView tvMessageForStudent = (TextView) view.findViewById(R.id.etMsgForStudent);
        tvMessageForStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (className.equals("Demo Class")){
                    vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    // One-millisecond vibration as a tap cue. Every tile does this except the
                    // non-demo fees branch.
                    vibrator.vibrate(1);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    DemoFragment demoFragment = new DemoFragment();
                    Bundle demo = new Bundle();
                    demo.putString("group_id", groupId);
                    demo.putString("teacher_id", teacherId);
                    demo.putString("class", className);
                    demo.putInt("level", 3);
                    demoFragment.setArguments(demo);
                    transaction.replace(R.id.framelayout_activity,demoFragment);
                    transaction.addToBackStack("mainactivity");
                    transaction.commit();
                }else {
                    vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    GroupStudentsFragment studentsFragment = new GroupStudentsFragment();
                    Bundle demo = new Bundle();
                    demo.putString("group_id", groupId);
                    demo.putString("teacher_id", teacherId);
                    demo.putString("class", className);
                    studentsFragment.setArguments(demo);
                    transaction.replace(R.id.framelayout_activity, studentsFragment);
                    transaction.addToBackStack("mainactivity");
                    transaction.commit();
                }
            }
        });
        return view;
    }

    @OnClick(R.id.etAttendance)
    void btnAttendenceClickListner() {
        // Demo levels passed to DemoFragment per tile: attendance 1, class message 2, student
        // message 3, timetable 4, add student 5, edit list 6, fees 7, results 8. The name match is
        // case-sensitive.
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 1);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentTeacherStudentAttendance fragmentstudentAttendance = new FragmentTeacherStudentAttendance();
            Bundle values = new Bundle();
            values.putString("teacher_id", teacherId);
            values.putString("group_id", groupId);
            values.putString("class", className);
            fragmentstudentAttendance.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentstudentAttendance);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }
    }

    @OnClick(R.id.etTimeTable)
    void btnTimeTableClickListner() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 4);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentTeacherTimeTable fragmentteacherTimeTble = new FragmentTeacherTimeTable();
            Bundle values = new Bundle();
            values.putString("teacher_id", teacherId);
            values.putString("group_id", groupId);
            values.putString("class", className);
            fragmentteacherTimeTble.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentteacherTimeTble);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }
    }

    @OnClick(R.id.etMsgForClass)
    void btnMessageForGroup() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 2);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentTeacherBoardcast fragmentteacherboardcast = new FragmentTeacherBoardcast();
            Bundle values = new Bundle();
            values.putString("group_id", groupId);
            values.putString("teacher_id", teacherId);
            values.putString("class", className);
            fragmentteacherboardcast.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentteacherboardcast);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }

    }

    @OnClick(R.id.etAddNewStudent)
    void addstudentInGroup() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 5);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentAddChild addchild_fragment = new FragmentAddChild();
            Bundle adduser = new Bundle();
            adduser.putString("group_id", groupId);
            adduser.putString("teacher_id", teacherId);
            adduser.putString("class", className);
            // "fromnochild" 2 is the same value the add-student menu item passes, so both entry
            // points open FragmentAddChild identically.
            adduser.putInt("fromnochild", 2);
            addchild_fragment.setArguments(adduser);
            transaction.replace(R.id.framelayout_activity, addchild_fragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }
    }

    @OnClick(R.id.etResults)
    void btnResultClickListner() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 8);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentTeacherResult fragmentTeachresult = new FragmentTeacherResult();
            Bundle values = new Bundle();
            values.putString("group_id", groupId);
            values.putString("teacher_id", teacherId);
            values.putString("class", className);
            // FragmentTeacherResult also receives "result" = 1 next to the usual ids.
            values.putInt("result", 1);
            fragmentTeachresult.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentTeachresult);
            transaction.addToBackStack("mainactivity1");
            transaction.commit();
        }
    }

    @OnClick(R.id.etEdtStudentList)
    void editStudentListClickListner() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 6);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }else {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentTeacherEditRemove fragmentTeachEditStudent = new FragmentTeacherEditRemove();
            Bundle values = new Bundle();
            values.putString("teacher_id", teacherId);
            values.putString("group_id", groupId);
            values.putString("class", className);
            fragmentTeachEditStudent.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentTeachEditStudent);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }
    }

    @OnClick(R.id.etFeesReminder)
    void feesReminderClickListner() {
        if (className.equals("Demo Class")){
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DemoFragment demoFragment = new DemoFragment();
            Bundle demo = new Bundle();
            demo.putString("group_id", groupId);
            demo.putString("teacher_id", teacherId);
            demo.putString("class", className);
            demo.putInt("level", 7);
            demoFragment.setArguments(demo);
            transaction.replace(R.id.framelayout_activity,demoFragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }else {
            // Unlike the other tiles, this branch does not vibrate.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentFeesReminder fragmentFeesReminder = new FragmentFeesReminder();
            Bundle values = new Bundle();
            values.putString("teacher_id", teacherId);
            values.putString("group_id", groupId);
            values.putString("class", className);
            fragmentFeesReminder.setArguments(values);
            transaction.replace(R.id.framelayout_activity, fragmentFeesReminder);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This runs after onCreateView, so groupId is already set. With local timetable rows, uploadTimeTable()
     * uploads them only while the AuthPrefs flag allows it. sendTimeTable clears that flag on
     * success, so one change is sent once. With no rows, loadTimeTable() fetches from the server. Rows present
     * with the flag off does nothing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int count = AppDatabaseHelper.getTimeTableCount(groupId, activity);
        if (count > 0) {
            authPrefs = new AuthPrefs(activity);
            boolean isAllowSend = authPrefs.isAllowTimeTableSend();
            if (isAllowSend) {
                uploadTimeTable();
            }
        } else {
            loadTimeTable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile-switch flag is read here, before onCreateView. The owner check there may
        // still clear it.
        authPrefs = new AuthPrefs(activity);
        showProfileSwitch = authPrefs.isProfileSwitched();
        // Contact permission is requested on every creation until contacts are marked uploaded.
        if (!authPrefs.isContactUploaded()) {
            requestContactPermission();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from being duplicated each time invalidateOptionsMenu
        // rebuilds the menu.
        menu.clear();
        inflater.inflate(R.menu.class_detail_menu, menu);
        this.optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);


        // Defaults: share shown, rename and delete shown except in the Demo Class, add student
        // hidden, profile switch from prefs.
        // The owner check may hide them all.
        this.optionsMenu.findItem(R.id.action_class_detail_share_class).setVisible(showShareOption);
        this.optionsMenu.findItem(R.id.action_class_detail_rename_class).setVisible(showRenameOption);
        this.optionsMenu.findItem(R.id.action_class_detail_delete_class).setVisible(showDeleteOption);
        this.optionsMenu.findItem(R.id.action_class_detail_profileSwitch).setVisible(showProfileSwitch);
        this.optionsMenu.findItem(R.id.action_class_detail_add_student).setVisible(showAddStudentOption);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Web login without a network shows a toast and falls through
        // to the final super call.
        int itemId = item.getItemId();

        if (itemId == R.id.action_class_detail_add_student) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FragmentAddChild addchild_fragment = new FragmentAddChild();
            Bundle adduser = new Bundle();
            adduser.putString("group_id", groupId);
            adduser.putString("teacher_id", teacherId);
            adduser.putString("class", className);
            adduser.putInt("fromnochild", 2);
            addchild_fragment.setArguments(adduser);
            transaction.replace(R.id.framelayout_activity, addchild_fragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
            return true;
        } else if (itemId == R.id.action_class_detail_delete_class) {
            // Confirmation before deleting. Yes calls deleteClass, No cancels the dialog.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure to delete class?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteClass();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        } else if (itemId == R.id.action_class_detail_rename_class) {
            LayoutInflater li = activity.getLayoutInflater();
            // The dialog starts with the stored group name, and the input is looked up again from
            // dialogView when OK is pressed.
            final View dialogView = li.inflate(R.layout.rename_alertdialog, null);
            renameInput = (EditText) dialogView.findViewById(R.id.input);
            renameInput.setText(groupName);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage("Enter class name").setTitle("Rename Class")
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    renameInput = (EditText) dialogView.findViewById(R.id.input);
                                    newName = renameInput.getText().toString();

                                    // Names that are empty or only whitespace are rejected.
                                    if (newName.trim().length() == 0
                                            || newName.equalsIgnoreCase("")) {
                                        Toast.makeText(activity, "rename class cannot be empty" + newName,
                                                Toast.LENGTH_LONG).show();
                                    } else if (newName == null
                                            && newName
                                            .equalsIgnoreCase("")) {
                                        Toast.makeText(activity, "Please enter class name ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Accepted names are uppercased but not trimmed, e.g.
                                        // "class 5b" becomes "CLASS 5B". The old name is passed so
                                        // the rename notice carries both names.
                                        renameClass(newName.toUpperCase(), groupName);
                                    }
                                }
                            }).show();
            return true;
        } else if (itemId == R.id.action_class_detail_web_login) {
            boolean isNetworkEnabled = NetworkUtils.isConnected(activity);
            if (isNetworkEnabled) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                WebLoginFragment2 webLoginFragment = new WebLoginFragment2();
                Bundle values = new Bundle();
                values.putString("group_id", groupId);
                values.putString("teacher_id", teacherId);
                values.putString("class", className);
                values.putInt("fromweblogin", 2);
                webLoginFragment.setArguments(values);
                // Calling addToBackStack before replace is fine, since the transaction is applied
                // as a whole on commit.
                transaction.addToBackStack("mainactivity1");
                transaction.replace(R.id.framelayout_activity, webLoginFragment);
                transaction.commit();
                return true;
            } else {
                Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.action_class_detail_profileSwitch) {
            switchProfile();
            return true;
        } else if (itemId == R.id.action_class_detail_share_class) {
            FragmentTransaction invite_students = getFragmentManager().beginTransaction();
            InterLinkFragment invite = new InterLinkFragment();
            Bundle invite_values = new Bundle();
            // "isTeacher" is passed as the string "true", not a boolean.
            invite_values.putString("isTeacher", "true");
            invite_values.putString("group_id", groupId);
            invite_values.putString("teacher_id", teacherId);
            invite_values.putString("class", className);
            invite_values.putInt("fromchildclass", 2);
            invite.setArguments(invite_values);
            invite_students.addToBackStack("mainactivity1");
            invite_students.replace(R.id.framelayout_activity, invite);
            invite_students.commit();
            return true;
        } else if (itemId == R.id.action_class_detail_class_info) {
            GroupInfoFragment groupInfoFragment = new GroupInfoFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle values = new Bundle();
            values.putString("group_id", groupId);
            values.putString("teacher_id", teacherId);
            values.putString("class", className);
            values.putInt("fromgroup", 2);
            groupInfoFragment.setArguments(values);
            transaction.replace(R.id.framelayout_activity, groupInfoFragment);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
            return true;
        } else if (itemId == R.id.action_class_detail_settingProfile) {
            FragmentSettingProfileTeacher settingProfile = new FragmentSettingProfileTeacher();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle values = new Bundle();
            values.putString("group_id", groupId);
            values.putString("teacher_id", teacherId);
            values.putString("class", className);
            values.putString("isTeacher", "true");
            values.putInt("fromsettingteacher", 2);
            settingProfile.setArguments(values);
            transaction.replace(R.id.framelayout_activity, settingProfile);
            transaction.addToBackStack("mainactivity");
            transaction.commit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * POSTs REMOVE_GROUP with teacherId and groupId. On a "Success" status it messages every
     * student, unsubscribes their topics in the background, and returns to the class list.
     */
    public void deleteClass() {
        String removegroup_tag = "REMOVE_GROUP";
        String reomvegroup_url = AppDatabaseHelper.getUrl(removegroup_tag, activity);
        StringRequest req = new StringRequest(
                Request.Method.POST, reomvegroup_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                Log.d("TAG", "Register Response: " + string.toString());
                try {
                    // The progress dialog appears once the response is being handled, and the
                    // branches below hide it.
                    showProgress();
                    JSONObject jObj = new JSONObject(string);
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);
                    if (!error) {
                        String status = jObj.getString("status");

                        // contains() does a case-sensitive substring match, so any status holding
                        // "Success" counts.
                        if (status.contains("Success")) {
                            // Students and the group name are read from the local database here,
                            // so this needs those rows to still exist.
                            notifyStudentsOfGroup(groupId);
                            AppDatabaseHelper.deleteByColumn("groupTable", "group_id", groupId, activity);
                            // Topic unsubscribes run off the main thread, one per student. A null
                            // or empty list does nothing.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    List<StudentDetials> studentList = AppDatabaseHelper.getStudentDetailsList(groupId
                                            , teacherId, activity);
                                    if (studentList != null && studentList.size() > 0) {
                                        for (StudentDetials student : studentList) {
                                            FirebaseApi.unsubscribeTopic(student.getStudentId(), groupId, true, activity);
                                        }
                                    }
                                    return null;
                                }
                            }.execute();

                            hideProgress();
                            AttendanceHolder attendence = new AttendanceHolder();
                            attendence.setStudentId(groupId);
                            // The teacher may have left this screen (Back) or the app before the
                            // answer; the class list is then shown only while this screen is there.
                            if (isAdded()) {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                TeacherClassesFragment teacherclasses = new TeacherClassesFragment();
                                transaction.replace(R.id.framelayout_activity, teacherclasses);
                                // No back stack entry is added, so Back cannot return to the deleted
                                // class.
                                transaction.commitAllowingStateLoss();
                            }
                            Toast.makeText(activity, "Class deleted successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            hideProgress();
                            Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        // getString throws if "error_msg" is absent, and the catch below then
                        // shows the same toast.
                        String errorMsg = jObj.getString("error_msg");
                        Toast.makeText(activity, "Group is not deleted please check your connection and try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    hideProgress();
                    e.printStackTrace();
                    Toast.makeText(activity, "Group is not deleted please check your connection and try again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
                Toast.makeText(activity, "Group is not deleted please check your connection and try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                SharedPreferences authPrefs = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_KULHU_KEY");
                params.put("teacherId", teacherId);
                params.put("groupId", groupId);

                return params;
            }
        };
        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // The policy set just above gives a 5000 ms timeout and zero retries, so a slow reply
        // fails at once and the user must try again.
        AppController.getInstance().addToRequestQueue(req, "req_remove_group");
    }

    /**
     * POSTs RENAME_GROUP with the new name. On a "Success" status it sends one group notice with
     * new and old names and returns to the class list.
     */
    public void renameClass(final String newName, final String oldName) {
        String renamegroup_tag = "RENAME_GROUP";
        String renamegroup_url = AppDatabaseHelper.getUrl(renamegroup_tag, activity);
        StringRequest req = new StringRequest(
                Request.Method.POST, renamegroup_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                Log.d("TAG", "Register Response: " + string.toString());
                try {
                    showProgress();
                    JSONObject jObj = new JSONObject(string);
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);
                    if (!error) {
                        String status = jObj.getString("status");

                        // Same case-sensitive substring test as in deleteClass.
                        if (status.contains("Success")) {
                            notifyGroupRename(newName, groupId, oldName);
                            AppDatabaseHelper.updateGroupName("groupTable", "groupName", groupId, newName, activity);
                            AttendanceHolder attendence = new AttendanceHolder();
                            attendence.setTeacherId(groupId);
                            attendence.setGroupToken(newName);
                            hideProgress();
                            // As in deleteClass: only while this screen is there, and also while
                            // the app is in the background.
                            if (isAdded()) {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                TeacherClassesFragment teacherclasses = new TeacherClassesFragment();
                                transaction.replace(R.id.framelayout_activity, teacherclasses);
                                transaction.commitAllowingStateLoss();
                            }

                        } else {
                            hideProgress();
                            Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        String errorMsg = jObj.getString("error");
                        Toast.makeText(activity, "Class rename failed please check your connection and try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(activity, "Class rename failed please check your connection and try again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
                hideProgress();
                Toast.makeText(activity, "Class rename failed please check your connection and try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                SharedPreferences authPrefs = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_KULHU_KEY");
                params.put("teacherId", teacherId);
                params.put("groupId", groupId);
                params.put("groupName", newName);
                return params;
            }
        };

// Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // Same 5000 ms timeout with no retries, and the same request tag as the delete request.
        AppController.getInstance().addToRequestQueue(req, "req_remove_group");
    }

    /**
     * With children stored, it clears the back stack and shows the child list. Otherwise it flags
     * "switchingToParent" and opens child registration.
     */
    public void switchProfile() {
        profilePrefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        boolean hasChildren = AppDatabaseHelper.hasChildren(activity);

        if (hasChildren) {
            FragmentChildList childList = new FragmentChildList();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout_activity, childList);
            // popBackStack only queues each pop, and the commit below is queued after them. The
            // pops therefore run first and do not undo the child list.
            int stackCount = getFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < stackCount; i++) {
                getFragmentManager().popBackStack();
            }

            transaction.commit();
        } else {
            prefsEditor = profilePrefs.edit();
            prefsEditor.putBoolean("switchingToParent", true);
            // The flag is written synchronously, before the registration screen can read it.
            prefsEditor.commit();
            FragmentChildRegistration childReg = new FragmentChildRegistration();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle values = new Bundle();
            values.putString("contact", contact);
            values.putString("Key1", "");
            // "count" 5 and an empty "Key1" go to FragmentChildRegistration unchanged.
            values.putInt("count", 5);
            childReg.setArguments(values);
            transaction.replace(R.id.framelayout_activity, childReg);
            transaction.commit();
        }
    }

    // Fetches the class timetable from the server and stores it locally.
    private void loadTimeTable() {
        String timetable_tag = "GETTIME_TABLE";
        String timetable_url = AppDatabaseHelper.getUrl(timetable_tag, activity);
        StringRequest req = new StringRequest(
                Request.Method.POST, timetable_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                Log.d("TAG", "Time Table get Response: " + string.toString());
                try {
                    JSONObject jObj = new JSONObject(string);
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);
                    if (!error) {
                        String status = jObj.getString("status");
                        Log.d(getClass().getName(), "Status for TimeTable--" + status);
                        // The timetable arrives as a string. An empty string or the literal "null"
                        // means the server holds none, and nothing is stored.
                        String timeTableText = jObj.getString("timeTable");
                        Log.d(getClass().getCanonicalName(), "jsonobj for timetable--" + timeTableText);
                        if (timeTableText != null && !timeTableText.equalsIgnoreCase("") && !timeTableText
                                .equalsIgnoreCase("null")) {
                            WeeklyTimetable weeklyTimetable = new WeeklyTimetable(timeTableText);
                            List<String> intervels = weeklyTimetable.getIntervals();
                            for (String interval : intervels) {
                                Log.d(getClass().getCanonicalName(), "TimeTableIntervalse--" + interval);
                                try {
                                    // daysForInterval is a field, so after the loop it still holds
                                    // the last interval's subjects, as logged below.
                                    daysForInterval = weeklyTimetable.getDaysFor(interval);
                                    // split takes a regex and cuts at every "to". "9:00 AM to
                                    // 10:00 AM" gives "9:00 AM " and " 10:00 AM", so time_from
                                    // "9:00", time_set "AM", time_To "10:00 AM". This is the
                                    // format uploadTimeTable() builds.
                                    String[] spilittedInterval = interval.trim().split("to");

                                    String[] subSpilittedInterval = spilittedInterval[0].trim().split(" ");
                                    String time_from = subSpilittedInterval[0];
                                    // The start part needs a space-separated second token, or
                                    // index 1 is out of range.
                                    String time_set = subSpilittedInterval[1].trim();
                                    Log.d(getClass().getCanonicalName(), "timeSet--" + time_set);
                                    Log.d(getClass().getCanonicalName(), "from time from server--" + time_from);
                                    String time_To = spilittedInterval[1].trim();
                                    Log.d(getClass().getCanonicalName(), "remainig time--" + time_To);
                                    String time_Toset = time_To.trim();
                                    Log.d(getClass().getCanonicalName(), "time to--" + time_Toset);
                                    // Index i pairs a subject with weekDays[i], starting on
                                    // Monday. The list must hold at most seven entries in
                                    // Monday..Sunday order.
                                    for (int i = 0; i < daysForInterval.size(); i++) {
                                        TimeTableModel tiemTable = new TimeTableModel();
                                        tiemTable.setTime_from(time_from);
                                        tiemTable.setTime_to(time_Toset);
                                        tiemTable.setTimeset(time_set);
                                        tiemTable.setWeek_day(weekDays[i]);
                                        tiemTable.setSubject(daysForInterval.get(i));
                                        tiemTable.setGroupId(groupId);
                                        tiemTable.setTeacherId(teacherId);
                                        // Each row is matched on group, weekday and start time. A
                                        // new row is inserted, an existing one is updated. Both
                                        // paths pass 1 as the sync value.
                                        boolean isTimeTableRowAbsent = AppDatabaseHelper.isRowAbsentWithFilter("timeTable",
                                                "time_from", time_from, time_from, "week_day", weekDays[i], groupId, 3, activity);
                                        if (isTimeTableRowAbsent) {
                                            AppDatabaseHelper.insertTimeTable(weekDays[i], time_from, time_Toset, daysForInterval.get(i)
                                                    , groupId, teacherId, time_set, 1, activity);
                                        } else {
                                            tiemTable.setIssync(1);
                                            AppDatabaseHelper.updateTimeTable(groupId, weekDays[i], time_from, time_set, tiemTable, activity);
                                        }
                                    }
                                } catch (NoIntervalFoundException e) {
                                    e.printStackTrace();
                                } catch (AllDaysNotFound ade) {
                                    ade.printStackTrace();
                                }
                            }
                            Log.d(getClass().getCanonicalName(), "week--" + daysForInterval);
                        }
                    } else {
                        Log.d(getClass().getName(), "Server error for TimeTable--" + error);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                } catch (DuplicateKeyException ede) {
                    ede.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_KULHU_KEY");
                params.put("groupId", groupId);
                params.put("teacherId", teacherId);

                return params;
            }

        };
        // 5000 ms timeout, no retries. A failed fetch is only logged and is not repeated until the
        // activity is created again.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));

        AppController.getInstance().addToRequestQueue(req, "req_register");
    }


    /**
     * Status "3" records the profile as teacher. Other statuses leave it as it is.
     */
    private void setTeacherRole() {
        AuthPrefs authPrefs = new AuthPrefs(activity);
        String status = authPrefs.getStatus();
        if (status.equalsIgnoreCase("3")) {
            authPrefs.setProfileStatus("teacher");
        }
    }

    // Builds the weekly timetable from the local database and sends it to the server.
    private void uploadTimeTable() {
        // A new timetable is built on each call, so slots from an earlier upload are not carried
        // over.
        weeklyTimetable = new WeeklyTimetable();
        HashMap<String, ArrayList<String>> timeTableMap = new HashMap<>();
        ArrayList<String> week = new ArrayList<>();
        String[][] ta;
        timeTableMap = AppDatabaseHelper.getTimeTableByGroup(groupId, activity);
        ArrayList<String> timeFromList = timeTableMap.get("time_from");
        Log.d(getClass().getCanonicalName(), "timeFrom--" + timeFromList);
        ArrayList<String> timeToList = timeTableMap.get("time_to");
        Log.d(getClass().getCanonicalName(), "timeTo--" + timeToList);
        ArrayList<String> timeset = timeTableMap.get("time_set");
        ta = new String[timeFromList.size()][7];
        // One interval per stored start time. The three lists from the map are read with the same
        // index and must line up.
        for (int i = 0; i < timeFromList.size(); i++) {
            AppDatabaseHelper.getTimeTableByTimeFrom(timeFromList.get(i), activity);
            week.clear();
            // Days are added Monday..Sunday, the order loadTimeTable() uses through weekDays when reading the
            // server's copy back.
            String monday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Monday", timeset.get(i), groupId, teacherId, activity);
            week.add(monday);
            String tuesday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Tuesday", timeset.get(i), groupId, teacherId, activity);
            week.add(tuesday);
            String wednesday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Wednesday", timeset.get(i), groupId, teacherId, activity);
            week.add(wednesday);
            String thursday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Thursday", timeset.get(i), groupId, teacherId, activity);
            week.add(thursday);
            String friday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Friday", timeset.get(i), groupId, teacherId, activity);
            week.add(friday);
            String saturday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Saturday", timeset.get(i), groupId, teacherId, activity);
            week.add(saturday);
            String sunday = AppDatabaseHelper.getSubjectForSlot(timeFromList.get(i)
                    , "Sunday", timeset.get(i), groupId, teacherId, activity);
            week.add(sunday);
            Log.d(getClass().getCanonicalName(), "week days feo timetable helper--" + week);
            try {
                // Built as "from set to to", e.g. "9:00" + " AM" + " to " + "10:00 AM", which loadTimeTable()
                // splits back apart.
                String interval = timeFromList.get(i)+" "+timeset.get(i)+" to "+timeToList.get(i);
                if (week != null && week.size() > 0) {
                    weeklyTimetable.setDaysFor(interval, week);
                }
            } catch (Exception ade) {
                ade.printStackTrace();
            }
        }
        // The upload is sent even if some slots were skipped above.
        sendTimeTable(weeklyTimetable, activity);
    }

    /**
     * Assigned by uploadTimeTable() and passed to sendTimeTable.
     */
    WeeklyTimetable weeklyTimetable;

    /**
     * POSTs SETTIME_TABLE. The passed activity shadows the field. On success it turns off the send
     * flag and notifies the group. On failure the flag stays on, so the next onActivityCreated
     * sends again.
     */
    private void sendTimeTable(final WeeklyTimetable weeklyTimetable, final Activity activity) {
        String timetable_tag = "SETTIME_TABLE";
        String timetable_url = AppDatabaseHelper.getUrl(timetable_tag, activity);
        StringRequest req = new StringRequest(
                Request.Method.POST, timetable_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                Log.d("TAG", "Send Time Table Response: " + string.toString());
                try {
                    JSONObject jObj = new JSONObject(string);
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);
                    if (!error) {
                        String status = jObj.getString("status");
                        Log.d(getClass().getName(), "Status for TimeTable--" + status);
                        authPrefs = new AuthPrefs(activity);
                        authPrefs.setAllowTimeTableSend(false);
                        notifyTimeTableChange();
                    } else {
                        Log.d(getClass().getName(), "Server error for TimeTable--");
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                SharedPreferences preferences = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
                // getParams runs when Volley builds the body, so the timetable is turned into a
                // string at that point, not when the request is queued.
                String timeTable = weeklyTimetable.toString();
                Log.d("tiemeTable", "Time Table from helper--" + timeTable);
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_KULHU_KEY");
                params.put("groupId", groupId);
                params.put("teacherId", teacherId);
                params.put("timeTable", timeTable);
                Log.d(getClass().getCanonicalName(), "timetable parameters--" + params);
                return params;
            }
        };
// Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(req, "req_register");
    }

    /**
     * Index 0 is Monday and index 6 is Sunday. loadTimeTable() uses this to map subjects to days.
     */
    private String[] weekDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    ArrayList<String> daysForInterval = new ArrayList<>();

    /**
     * Sends one direct message per student, type 4 and sub-type 43, carrying the group id and
     * name. The id, name and token lists must be the same length and aligned by index.
     */
    private void notifyStudentsOfGroup(String oldGroupId) {
        HashMap<String, ArrayList<String>> groupStudents = new HashMap<>();
        ArrayList<String> studentIds = new ArrayList<>();
        ArrayList<String> studentTokens = new ArrayList<>();
        ArrayList<String> studentNames = new ArrayList<>();
        groupStudents = AppDatabaseHelper.getStudentsByGroupTeacher(oldGroupId, teacherId, activity);
        studentIds = groupStudents.get("student_id");
        studentNames = groupStudents.get("student_name");
        studentTokens = groupStudents.get("student_token");

        String groupName = AppDatabaseHelper.getGroupName(oldGroupId, activity);

        for (int i = 0; i < studentIds.size(); i++) {
            Applicaton_message applicaton_message = new Applicaton_message();
            applicaton_message.setMessag_type(4);
            applicaton_message.setSubMessageType(43);
            applicaton_message.setMessage_from(studentIds.get(i));
            applicaton_message.setMessage_to(studentTokens.get(i));
            applicaton_message.setStudentId(studentIds.get(i));
            applicaton_message.setStudent_name(studentNames.get(i));
            applicaton_message.setGroupId(oldGroupId);
            applicaton_message.setGroup_name(groupName);
            applicaton_message.setMessage_to(studentTokens.get(i));

            String message = AppUtils.toJson(applicaton_message);
            FirebaseApi.sendDirectMessage(studentIds.get(i), message, true, activity);
        }
    }

    /**
     * Sends one group message, type 4 and sub-type 410, with the new and old names.
     */
    private void notifyGroupRename(String newName, String groupId, String oldName) {
        ArrayList<String> studentTokens = new ArrayList<>();
        studentTokens = AppDatabaseHelper.getStudentTokensByGroup(groupId, activity);

        Applicaton_message applicaton_message = new Applicaton_message();
        applicaton_message.setMessag_type(4);
        applicaton_message.setSubMessageType(410);
        applicaton_message.setMessage_from(groupId);
        applicaton_message.setMessage_to(groupId);
        applicaton_message.setGroupId(groupId);
        applicaton_message.setGroup_name(newName);
        applicaton_message.setOld_group_name(oldName);

        String message = AppUtils.toJson(applicaton_message);
        FirebaseApi.sendGroupMessage(applicaton_message, message, true, activity);
    }

    /**
     * Sends one group message, type 4 and sub-type 412, with the teacher id and group name.
     */
    private void notifyTimeTableChange() {
        String ownerToken = AppDatabaseHelper.getGroupOwnerToken(groupId, activity);
        String group_name = AppDatabaseHelper.getGroupName(groupId, activity);

        Applicaton_message applicaton_message = new Applicaton_message();
        applicaton_message.setMessag_type(4);
        applicaton_message.setSubMessageType(412);
        applicaton_message.setMessage_from("teacher_id");
        applicaton_message.setTeacher_id(teacherId);
        applicaton_message.setGroupId(groupId);
        applicaton_message.setGroup_name(group_name);
        String message = AppUtils.toJson(applicaton_message);
        FirebaseApi.sendGroupMessage(applicaton_message, message, true, activity);
        Log.d(getClass().getCanonicalName(), "Time table notifiacton sended to---"+ownerToken);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void requestContactPermission() {
        // A new check starts only when no Dexter request is pending.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // The contact service starts only when both permissions are granted. A partial
                    // grant does nothing.
                    if (report.areAllPermissionsGranted()) {
                        Intent intent = new Intent(activity, ContactService.class);
                        intent.putExtra("isTeacher", "true");
                        activity.startService(intent);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                    showPermissionRationale(token);
                }
            }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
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
     * The isShowing guards make repeated show or hide calls harmless.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

}
