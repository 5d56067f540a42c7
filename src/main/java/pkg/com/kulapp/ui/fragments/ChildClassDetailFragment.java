package pkg.com.kulapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.ActivityParentAttendance;
import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.HeaderNamePojo;
import pkg.com.kulapp.models.TimeTableModel;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DuplicateKeyException;
import pkg.com.kulapp.timetablenew.Exception.NoIntervalFoundException;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Shows the details of a child's class.
 */
public class ChildClassDetailFragment extends BaseFragment {
    private static final String TAG = ChildClassDetailFragment.class.getSimpleName();

    View rootView;
    private TextView attendanceText;
    SharedPreferences.Editor editor;
    JSONObject monthsObject;
    JSONArray monthsArray;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Static, so every instance shares them. They are set on each attendance tap and then hold the
     * last child and group opened from any instance.
     */
    public static String sharedStudentId, sharedGroupId;
    private Vibrator vibrator;
    private String className;
    private String studentId;
    ArrayList<Integer> monthIndexes;
    ArrayList<String> subjectsOfDay = new ArrayList<>();
    StringBuilder scratchBuilder = new StringBuilder();
    HashMap<String, ArrayList<String>> subjectsByDay = new HashMap<>();
    HashMap<String, String> contactInfo = new HashMap<>();
    HashMap<String, ArrayList<String>> messagesByKey = new HashMap<>();
    ArrayList<String> extraNames = new ArrayList<>();
    ArrayList<String> extraIds = new ArrayList<>();
    ArrayList<String> extraValues = new ArrayList<>();
    ArrayList<String> extraKeys = new ArrayList<>();
    HashMap<String, String> profileInfo = new HashMap<>();
    private HashMap<String, ArrayList<String>> weekTimeTableByDay = new HashMap<>();
    private HashMap<String, ArrayList<String>> timeTableByDay = new HashMap<>();
    private HashMap<String, ArrayList<String>> timeTableByGroup = new HashMap<>();
    private ArrayList<String> storedNames = new ArrayList<>();
    private ArrayList<String> storedIds = new ArrayList<>();
    HashMap<String, ArrayList<String>> groupDetails = new HashMap<>();
    private ArrayList<String> storedValues = new ArrayList<>();

    /**
     * Both month fields are zero-based, as Calendar.MONTH is: January is 0 and December is 11.
     */
    private int currentYear, currentMonth, currentMonthIndex;
    private ArrayList<String> groupIds;
    private String groupId;
    private String monthName;
    private String lastMonthName;
    private int monthValue;
    private String monthJson;
    private ArrayList<String> selectedNames;
    private ArrayList<String> pendingNames;
    private boolean returnToChildList;
    boolean isProfileSwitchAllowed = false;
    ArrayList<String> groupNames = new ArrayList<>();
    ArrayList<String> groupIdList = new ArrayList<>();
    ArrayList<String> monthNames = new ArrayList<>();
    ArrayList<Integer> allMonthIndexes = new ArrayList<>();
    String contact = "";
    private Menu optionsMenu = null;
    int pendingTeacherMsgCount = 0;
    int classMsgCount = 0;
    int attendanceCount = 0;
    int timeTableCount = 0;
    int notificationTimetableCount = 0;

    TextView notificationAttendance, notificationClassMsg,
            notificationTeacherMsg, notificationTimetable;
    AuthPrefs authPrefs;
    SharedPreferences profilePrefs;
    /**
     * The order matters because the subject list for an interval is matched to days by position.
     * Index 0 is Monday and index 6 is Sunday.
     */
    private String[] weekDays = new String[]
            {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_child_class_detail, container, false);
        // A null class name leaves the header name unchanged, so the toolbar and the attendance
        // title show whatever it already holds.
        if (className != null) {
            HeaderNamePojo.setHeaderName(className);
        }

        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(HeaderNamePojo.getHeaderName());
        attendanceText = (TextView) rootView.findViewById(R.id.tvAttendance);
        attendanceText.setText(HeaderNamePojo.getHeaderName());
        // The up button replaces this screen with the class list without adding to the back stack.
        // The list gets the child under "child_id", not "student_id".
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildClassFragment fragmentChildClass = new ChildClassFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                Bundle b = new Bundle();
                b.putString("child_id", studentId);
                fragmentChildClass.setArguments(b);
                transaction.replace(R.id.framelayout_activity, fragmentChildClass);
                transaction.commit();

            }
        });


        // Order matters here. The counts are read from the database first, and the badge views are
        // looked up before updateNotificationBadges below touches them. Moving the badge update
        // above initNotificationViews would dereference null views.
        loadNotificationCounts();
        initNotificationViews();


        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        setHasOptionsMenu(true);
        groupIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        pendingNames = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        currentMonthIndex = calendar.get(Calendar.MONTH);
        currentMonth = currentMonthIndex;
        Log.d(TAG, "getcurrent_month:" + currentMonth);
        Log.d(TAG, "CHECKYEAR:" + currentYear);
        Log.d(TAG, "CHECKMONTH:" + currentMonthIndex);

        // The child's own contact is preferred. A missing or empty value falls back to the login
        // contact number. This contact is what the delete request and the teacher registration
        // screen receive.
        contactInfo = AppDatabaseHelper.getChildDetailsMap(activity);
        contact = contactInfo.get("contact");
        if (contact == null || contact.equalsIgnoreCase("")) {
            contact = AppDatabaseHelper.getLoginContactNo(activity);
        }
        updateNotificationBadges(activity);

        Log.d(TAG, "CHECKSID:" + studentId);
        Log.d(TAG, "groupid:" + groupId);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // This collects January through the current month inclusive. In March (index 2),
        // monthNames is [January, February, March] and monthIndexes is [0, 1, 2]. The break at the
        // current index also keeps the loop from reaching the extra trailing entry that getMonths
        // returns.
        monthIndexes = new ArrayList<>();
        // collect the months of the year up to the current one
        for (int i = 0; i < months.length; i++) {
            monthName = months[i];
            monthNames.add(months[i]);
            monthIndexes.add(i);
            if (i == currentMonthIndex) {
                break;
            }

        }
        Log.d(TAG, "list_month_no:" + monthIndexes);
        Log.d(TAG, "NewallMonth:" + monthName);
        Log.d(TAG, "monthsList:" + monthNames);
        for (int i = 0; i < monthIndexes.size(); i++) {
            monthValue = monthIndexes.get(i);

            Log.d(TAG, "monthValue1:" + monthValue);
        }
        Log.d(TAG, "monthValue2:" + monthValue);
        for (Integer list_month : monthIndexes) {

            allMonthIndexes.add(list_month);
            Log.d(TAG, "arrlist_allmonth1:" + allMonthIndexes);

        }
        Log.d(TAG, "arrlist_allmonth2:" + allMonthIndexes);
        toIntArray(allMonthIndexes);

        Gson gson = new Gson();

        String month_json = gson.toJson(monthNames);

        Log.d(TAG, "json:" + month_json);

        // This wraps the month names as {"jsonArray":["January","February","March"]} for a March
        // run.
        monthsArray = new JSONArray(monthNames);
        Log.d(TAG, "jsonArrayvalue:" + monthsArray);
        monthsObject = new JSONObject();
        try {
            monthsObject.put("jsonArray", monthsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "jsonObjectValue:" + monthsObject);
        monthJson = monthsObject.toString();


        Log.d(TAG, "month_jsonobject:" + monthJson);

        for (int loopMonth = 0; loopMonth < monthNames.size(); loopMonth++) {
            Log.d(TAG + loopMonth, String.valueOf(monthNames.get(loopMonth)));
            lastMonthName = monthNames.get(loopMonth);
            Log.d(TAG, "OldallOMonth" + lastMonthName);

        }
        Log.d(TAG, "NewallMonth" + lastMonthName);

        // A non-empty map must hold both "group_name" and "group_id" lists. Iterating a missing
        // list would throw NullPointerException. The two lists are copied in their own order, so
        // names and ids pair up only if the map keeps them aligned.
        groupDetails = AppDatabaseHelper.getGroupMap(activity);
        if (groupDetails.size() != 0) {

            ArrayList<String> keyList;
            ArrayList<String> valueList = new ArrayList<>();
            keyList = groupDetails.get("group_name");
            valueList = groupDetails.get("group_id");
            Log.d(TAG, "group_detail" + String.valueOf(groupDetails.get("group_name")));
            Log.d(TAG, "valueList--------" + keyList);
            for (String strGroup : keyList) {
                groupNames.add(strGroup);
            }
            for (String strGroupId : valueList) {
                groupIdList.add(strGroupId);
            }
            Log.d(TAG, "oldgroup_id:" + groupIdList);
            Log.d(TAG, "oldgroup_name" + groupNames);
        }
        Log.d(TAG, "newgroup_id:" + groupIdList);
        Log.d(TAG, "newgroup_name" + groupNames);


        TextView tvAttendance = (TextView) rootView.findViewById(R.id.etAttendance);
        tvAttendance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Attendance opens only with a network connection; otherwise a toast is shown. The
                // ids go both into the static fields and into the intent extras.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // A 1 ms vibration gives tap feedback. The other tiles do the same without
                    // checking the network.
                    vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1);

                    sharedStudentId = studentId;
                    sharedGroupId = groupId;
                    Log.d(TAG, "childclassgroupid:" + sharedGroupId);
                    Intent i = new Intent(activity,
                            ActivityParentAttendance.class);
                    i.putExtra("sid", studentId);
                    i.putExtra("groupId", sharedGroupId);
                    startActivity(i);

                } else {
                    Toast.makeText(activity, "Please check your internet connection and try again", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        TextView tvGroupMessage = (TextView) rootView.findViewById(R.id.etMsgForClass);
        tvGroupMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1);

                // Message, timetable and result screens are pushed onto the back stack as
                // "mainactivity", so Back returns here. The up button and the menu actions replace
                // this screen without that.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                GroupMessageFragment fragment = new GroupMessageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString("student_id", studentId);
                bundle.putString("class", className);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.framelayout_activity, fragment);
                fragmentTransaction.addToBackStack("mainactivity");
                fragmentTransaction.commit();

            }

        });

        TextView tvTeacherMessage = (TextView) rootView.findViewById(R.id.etMsgFromTeacher);
        tvTeacherMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                TeacherMessageFragment fragment = new TeacherMessageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString("student_id", studentId);
                bundle.putString("class", className);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.framelayout_activity, fragment);
                fragmentTransaction.addToBackStack("mainactivity");
                fragmentTransaction.commit();
            }

        });


        TextView tvTimeTable = (TextView) rootView.findViewById(R.id.etTimeTable);
        tvTimeTable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                FragmentParentTimeTable fragment = new FragmentParentTimeTable();
                Bundle bundle = new Bundle();
                bundle.putString("student_id", studentId);
                bundle.putString("group_id", groupId);
                bundle.putString("class", className);

                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.framelayout_activity, fragment);
                fragmentTransaction.addToBackStack("mainactivity");
                fragmentTransaction.commit();
            }

        });

        TextView tv = (TextView) rootView.findViewById(R.id.etResults);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                ResultFragment fragment = new ResultFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("class", className);
                bundle2.putString("student_id", studentId);
                bundle2.putString("group_id", groupId);
                fragment.setArguments(bundle2);
                fragmentTransaction.replace(R.id.framelayout_activity, fragment);
                fragmentTransaction.addToBackStack("mainactivity");
                fragmentTransaction.commit();
            }
        });


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        // The timetable request is sent once the host activity exists. Its response arrives later
        // on the Volley callback, after the view has been built.
        super.onActivityCreated(savedInstanceState);
        loadTimeTable(activity);
    }

    private void initNotificationViews() {
        notificationAttendance = (TextView) rootView.findViewById(R.id.notification_attendence);
        notificationClassMsg = (TextView) rootView.findViewById(R.id.notification_class_msg);
        notificationTeacherMsg = (TextView) rootView.findViewById(R.id.notification_teacher_msg);
        notificationTimetable = (TextView) rootView.findViewById(R.id.notification_timetable);
    }

    /**
     * A count above zero is written into its badge and shows it; zero or less hides the badge with
     * GONE. The context argument is not read.
     */
    private void updateNotificationBadges(Context context) {

        if (pendingTeacherMsgCount > 0) {


            notificationTeacherMsg.setText(String.valueOf(pendingTeacherMsgCount));
            notificationTeacherMsg.setVisibility(View.VISIBLE);
        } else {
            notificationTeacherMsg.setVisibility(View.GONE);
        }
        if (classMsgCount > 0) {
            notificationClassMsg.setText(String.valueOf(classMsgCount));
            notificationClassMsg.setVisibility(View.VISIBLE);
        } else {
            notificationClassMsg.setVisibility(View.GONE);
        }
        if (attendanceCount > 0) {
            notificationAttendance.setText(String.valueOf(attendanceCount));
            notificationAttendance.setVisibility(View.VISIBLE);
        } else {
            notificationAttendance.setVisibility(View.GONE);
        }
        if (timeTableCount > 0) {
            notificationTimetable.setText(String.valueOf(timeTableCount));
            notificationTimetable.setVisibility(View.VISIBLE);
        } else {
            notificationTimetable.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are re-read on every resume, so the badges reflect database changes made while a
        // child screen was open.
        loadNotificationCounts();
        updateNotificationBadges(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from a previous menu out. Visibility of the profile-switch
        // item follows isProfileSwitchAllowed, which is read in onCreate.
        menu.clear();
        inflater.inflate(R.menu.menu_childclassdetail, menu);
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        optionsMenu.findItem(R.id.action_child_class_detail_profileSwitch).setVisible(isProfileSwitchAllowed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The switch flag must be read before the options menu is created, because
        // onCreateOptionsMenu uses it for item visibility.
        authPrefs = new AuthPrefs(activity);
        isProfileSwitchAllowed = authPrefs.isProfileSwitched();


        // Arguments are required. getArguments() returning null throws here. The ids read here key
        // every count query and every request, so loadNotificationCounts must come after them.
        className = getArguments().getString("class");
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        loadNotificationCounts();
    }

    private void loadNotificationCounts() {
        // All four counts are keyed by the same student and group. The type keys are stored names
        // and are passed exactly as written.
        pendingTeacherMsgCount = AppDatabaseHelper.getNotificationCount(studentId, "personlMsgCount", groupId, activity);
        classMsgCount = AppDatabaseHelper.getNotificationCount(studentId, "grpMsgCount", groupId, activity);
        attendanceCount = AppDatabaseHelper.getNotificationCount(studentId, "attendance_count", groupId, activity);
        timeTableCount = AppDatabaseHelper.getNotificationCount(studentId, "timeTableCount", groupId, activity);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();
        // Deletion runs only from the dialog's "Yes" button. show() does not block, so the code
        // after it runs at once, before any answer.
        if (id == R.id.action_child_class_detail_delete_child) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    activity);
            builder.setTitle("Attention");
            builder.setMessage("Are you sure you want to Delete Child?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {


                                    deleteChild();

                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });


            builder.create().show();

            if (returnToChildList) {
                FragmentChildList fragmentChildList = new FragmentChildList();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity, fragmentChildList);
                fragmentTransaction.commit();
            }
        } else if (id == R.id.action_child_class_detail_profileSwitch) {
            profilePrefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
            // With an existing login, every back stack entry is popped before the profile setup
            // screen replaces this one, so Back cannot return into the parent screens.
            // popBackStack is asynchronous, so each call only queues one pop.
            if (AppDatabaseHelper.hasLogin(activity)) {
                ProfileSetupFragment profileSetupFragment = new ProfileSetupFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity, profileSetupFragment);

                int i = getFragmentManager().getBackStackEntryCount();
                for (int j = 0; j < i; j++) {

                    getFragmentManager().popBackStack();

                }
                fragmentTransaction.commit();
            } else {
                // commit() writes the flag synchronously, before the registration screen opens
                // with the contact found in onCreateView.
                editor = profilePrefs.edit();
                editor.putBoolean("switchingToTeacher", true);
                editor.commit();
                FragmentTeacherRegistration fragment = new FragmentTeacherRegistration();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle2 = new Bundle();
                bundle2.putString("Contact", contact);
                fragment.setArguments(bundle2);
                fragmentTransaction.replace(R.id.framelayout_activity, fragment);
                fragmentTransaction.commit();
            }
        } else if (id == R.id.action_child_class_detail_settingProfile) {

            FragmentSettingProfileTeacher fragment = new FragmentSettingProfileTeacher();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("isTeacher", "false");
            bundle.putString("class", className);
            bundle.putString("student_id", studentId);
            bundle.putString("group_id", groupId);
            // The settings screen gets isTeacher as the string "false", not a boolean.
            bundle.putInt("fromsettingteacher", 5);

            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.framelayout_activity, fragment);
            fragmentTransaction.commit();

        } else if (id == R.id.action_child_class_information) {

            ParentChildClassInfoFragment fragment = new ParentChildClassInfoFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle b = new Bundle();

            b.putString("class", className);

            b.putString("student_id", studentId);
            b.putString("group_id", groupId);
            fragment.setArguments(b);
            transaction.replace(R.id.framelayout_activity, fragment);
            transaction.commit();
        } else {

            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * This copies the list into an int[] of the same length in iteration order. An empty list
     * gives an empty array, and a null element throws NullPointerException on unboxing.
     */
    public static int[] toIntArray(List<Integer> list) {

        int[] ret = new int[list.size()];
        Iterator<Integer> iterator = list.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next();

        }
        Log.d(TAG, "ret:" + Arrays.toString(ret));
        return ret;
    }


    /**
     * This POSTs the group id and stores each day of each returned interval in the local
     * parent_timetable table.
     */
    private void loadTimeTable(final Context context) {

        String REGISTER_URL = AppDatabaseHelper.getUrl("CHILD_TIME_TABLE", activity);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("TAG", "Time Table get Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The timetable response flags failure under "error"; the delete response uses
                    // "isError". A missing key throws JSONException, which skips the whole
                    // response.
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);


                    if (!error) {
                        String newStatus = jObj.getString("status");
                        Log.d(getClass().getName(), "Status for TimeTable--" + newStatus);
                        String strTimetable = jObj.getString("timeTable");
                        Log.d(getClass().getCanonicalName(), "jsonobj for timetable--" + strTimetable);

                        // parse the weekly timetable sent by the server and store each interval per day
                        if (strTimetable != null && !strTimetable.equalsIgnoreCase("") &&
                                !strTimetable.equalsIgnoreCase("null")) {
                            // A DuplicateKeyException from any WeeklyTimetable call is caught
                            // outside the loop. It ends the whole parse, and rows already inserted
                            // stay.
                            WeeklyTimetable weeklyTimetable = new WeeklyTimetable(strTimetable);
                            List<String> intervalKeys = weeklyTimetable.getIntervals();
                            for (String timeKey : intervalKeys) {

                                Log.d(getClass().getCanonicalName(), "TimeTableIntervalse--" + timeKey);
                                // Missing-interval and missing-day errors are caught per interval,
                                // so one bad interval is skipped and the others are still stored.
                                try {
                                    // This assigns the field, so after the loop it holds the days
                                    // of the last interval parsed.
                                    subjectsOfDay = weeklyTimetable.getDaysFor(timeKey);

                                    timeKey = timeKey.trim();
                                    // For "07:00 AM to 08:00 AM" the split gives times[0] = "07:00
                                    // AM " and times[1] = " 08:00 AM". That yields timeFrom
                                    // "07:00", tmeSet "AM" and timeTo "08:00 AM". Only the start
                                    // time is split from its AM/PM part. The split is on every
                                    // "to", and a start time without a space throws
                                    // ArrayIndexOutOfBoundsException.
                                    if (timeKey != null && !timeKey.equalsIgnoreCase("")) {
                                        // split the time interval with regular expression "to"
                                        String[] times = timeKey.split("to");
                                        // the from time looks like "07:00 AM", so split it on the space
                                        String[] frmTime = times[0].trim().split(" ");
                                        // get the from time
                                        String timeFrom = frmTime[0];
                                        // get the time set (AM or PM)
                                        String tmeSet = frmTime[1].trim();
                                        Log.d(getClass().getCanonicalName(), "timeSet--" + tmeSet);
                                        Log.d(getClass().getCanonicalName(), "from time from server--" + timeFrom);
                                        String remainingTime = times[1].trim();
                                        Log.d(getClass().getCanonicalName(), "remainig time--" + remainingTime);

                                        // trim the string to remove any space attached
                                        remainingTime = remainingTime.trim();

                                        // to time
                                        String timeTo = remainingTime;

                                        Log.d(getClass().getCanonicalName(), "time to--" + timeTo);
                                        // Day i of the list is stored as weekDays[i], so the list
                                        // must run Monday first and hold at most seven entries.
                                        for (int i = 0; i < subjectsOfDay.size(); i++) {
                                            TimeTableModel timeTableModel = new TimeTableModel();
                                            timeTableModel.setWeek_day(weekDays[i]);
                                            timeTableModel.setGroupId(groupId);
                                            timeTableModel.setTeacherId(studentId);
                                            timeTableModel.setSubject(subjectsOfDay.get(i));
                                            timeTableModel.setTime_from(timeFrom);
                                            timeTableModel.setTime_to(timeTo);


                                            timeTableModel.setTimeset(tmeSet);


                                            // A row is inserted when none exists yet for this
                                            // start time, day, group and student. Otherwise the
                                            // existing row is deleted and inserted again.
                                            if (AppDatabaseHelper.isRowAbsentWithTwoFilters("parent_timetable",
                                                    "time_from",
                                                    timeFrom, timeFrom,
                                                    "week_day",
                                                    weekDays[i], groupId, studentId,
                                                    3, activity)) {
                                                AppDatabaseHelper.insertParentTimetable(weekDays[i],
                                                        timeFrom, timeTo,
                                                        subjectsOfDay.get(i), groupId,
                                                        tmeSet, studentId, activity);
                                            } else if (AppDatabaseHelper.deleteParentTimetable(weekDays[i],
                                                    timeFrom, studentId, groupId, activity)) {
                                                AppDatabaseHelper.insertParentTimetable(weekDays[i], timeFrom, timeTo,
                                                        subjectsOfDay.get(i), groupId, tmeSet, studentId, activity);
                                            }
                                        }
                                    }
                                } catch (NoIntervalFoundException ni) {
                                    ni.printStackTrace();
                                } catch (AllDaysNotFound allDaysNotFound) {
                                    allDaysNotFound.printStackTrace();
                                }
                            }

                            Log.d(getClass().getCanonicalName(), "week--" + subjectsOfDay);

                        }
                    } else {
                        Log.d(getClass().getName(), "Server error for TimeTable--" + error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DuplicateKeyException dke) {
                    dke.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: "
                        + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_KEY");
                // The request sends only the group id. studentId is attached to the rows
                // afterwards.
                params.put("groupId", groupId);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    public void deleteChild() {

        String REGISTER_URL = AppDatabaseHelper.getUrl("DELETE_PROFILE", activity);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("TAG", "Time Table get Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);

                    // Nothing happens unless isError is false and status equals "success",
                    // ignoring case. Any other reply leaves the local data and the screen as they
                    // are.
                    boolean error = jObj.getBoolean("isError");


                    if (!error) {

                        String message = jObj.getString("status");
                        if (message.equalsIgnoreCase("success")) {
                            // notify the groups of the class that the parent deleted the profile
                            notifyGroupsOfDeletion(studentId);
                            boolean isDeleted = (AppDatabaseHelper.deleteByColumn("child_info", "sid",
                                    studentId, activity));
                            // As the other two delete paths do, the child list is shown once the
                            // local delete succeeds, while this screen is still attached. Otherwise
                            // nothing more happens.
                            if (isDeleted && isAdded()) {

                                    Toast.makeText(activity, "CHILD PROFILE DELETED SUCCESSFULLY", Toast
                                            .LENGTH_SHORT).show();
                                    FragmentChildList childListFragment = new FragmentChildList();
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();


                                    transaction.replace(R.id.framelayout_activity, childListFragment);
                                    transaction.commitAllowingStateLoss();

                            }

                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("TAG", "Student add into group Error: "
                        + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);

                Map<String, String> params = new HashMap<>();


                params.put("kulHU", "YOUR_API_KEY");
                // The delete is keyed by contact and student id, and sent with isTeacher "0".
                params.put("contact", contact);
                params.put("studentId", studentId);
                params.put("isTeacher", "0");

                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    /**
     * One message is sent per group the child belongs to, from the child's id to the group's id,
     * with type 4 and sub-type 42. An empty group list sends nothing.
     */
    private void notifyGroupsOfDeletion(String stuId) {
        ArrayList<String> listofGroups = new ArrayList<>();

        String studentName = AppDatabaseHelper.getChildFullName(stuId, activity);
        listofGroups = AppDatabaseHelper.getGroupsForStudentParent(stuId, activity);
        for (int i = 0; i < listofGroups.size(); i++) {
            Applicaton_message notificationMessage = new Applicaton_message();
            notificationMessage.setMessag_type(4);
            notificationMessage.setMessage_from(stuId);
            notificationMessage.setMessage_to(listofGroups.get(i));
            notificationMessage.setStudentId(stuId);
            notificationMessage.setGroupId(listofGroups.get(i));
            notificationMessage.setSubMessageType(42);
            notificationMessage.setStudent_name(studentName);
            // Each message is serialized to JSON separately and sent together with the message
            // object.
            String strkMessage = AppUtils.toJson(notificationMessage);

            AppDatabaseHelper.getGroupNameByGroupId(listofGroups.get(i), activity);
            FirebaseApi.sendGroupMessage(notificationMessage, strkMessage, false, activity);
        }


    }


}
