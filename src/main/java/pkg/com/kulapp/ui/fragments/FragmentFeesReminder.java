/*
 * Shows a class's students with a paid or unpaid fees status for one month of the current year,
 * and saves that status locally and to the server. Month data arrives from the GET_FEES endpoint,
 * is written to the local database through saveFeeDetails, and is then reread by onFeesLoaded,
 * which refills paidStudentIds and rebuilds the adapter. The send button, or the toolbar back icon
 * without a message, runs sendReminders, which stores each student's status, messages unpaid
 * students when asked, posts feesStatusMap to SET_FEES and then opens the class detail screen.
 * onCreate must set the ids, month and lists before onCreateView builds the header from them.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.FeesReminderAdapter;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.FeesDetails;
import pkg.com.kulapp.models.StudentDetials;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

public class FragmentFeesReminder extends BaseFragment implements FeesReminderAdapter.FeesUpdateListener {


    /**
     * The rows the adapter shows. onStudentsUpdated replaces it, and sendReminders reads each
     * student's status from it, where 0 is unpaid and anything else is saved as paid.
     */
    List<StudentDetials> students = new ArrayList<>();

    FeesReminderAdapter adapter;
    String groupId = "";
    String teacherId = "";
    String className = "";
    String currentMonth = "";
    String currentYear = "";
    /**
     * The switch sets these two flags as an opposite pair, and both stay false until the first
     * toggle.
     */
    boolean allPaidSelected = false;
    boolean allUnpaidSelected = false;
    List<FeesDetails> feesDetails;
    /**
     * This same list instance is handed to every adapter built here; refreshAdapter clears and
     * refills it in place instead of replacing it.
     */
    List<String> paidStudentIds;
    /**
     * Maps a student id to 0 or 1. saveFeeDetails fills it during both loading and saving, and it
     * is never cleared in this class, so a later entry for the same id overwrites the earlier one.
     * postFeesStatus sends the whole map.
     */
    HashMap<String, Integer> feesStatusMap;
    /**
     * Zero-based index of the month on screen, kept between 0 and the current month's index; for
     * example, currentMonth "5" gives 4, which is May.
     */
    int monthIndex = 0;

    @Bind(R.id.rcStudentsFeesDetail)
    RecyclerView rcStudentsFeesDetail;
    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;
    @Bind(R.id.tvAttendance)
    TextView tvAttendance;
    @Bind(R.id.scSelAllPaidStatus)
    SwitchCompat scSelAllPaidStatus;
    @Bind(R.id.txtCurrentMonth)
    TextView txtCurrentMonth;
    @Bind(R.id.ivPrevMonth)
    ImageView ivPrevMonth;
    @Bind(R.id.ivNextMonth)
    ImageView ivNextMonth;
    @Bind(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @Bind(R.id.fbSendReminder)
    FloatingActionButton fbSendReminder;

    /**
     * Indexed by monthIndex, so index 0 is January.
     */
    private String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees_reminder, container, false);
        // Binding must come first, because the three setup calls below use the bound views.
        ButterKnife.bind(this, view);
        setupToolbar();
        setupViews();
        setupHeader();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must carry group_id, teacher_id and class, or the ids used in every query
        // and request are missing.
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");
        paidStudentIds = new ArrayList<>();
        feesStatusMap = new HashMap<>();
        // One dialog is shared by the load and post requests; showProgress and hideProgress guard
        // it against double show or dismiss.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        students = AppDatabaseHelper.getStudentDetailsList(groupId, teacherId, activity);
        currentMonth = AppUtils.getMonthNumber();
        // A month string of "3" gives monthIndex 2 and shows March.
        monthIndex = Integer.parseInt(currentMonth) - 1;
        currentYear = AppUtils.getYear();
        feesDetails = AppDatabaseHelper.getFeesList(currentMonth, currentYear, groupId, teacherId, activity);
        if (feesDetails != null && feesDetails.size() > 0) {
        }
        // Seeds paidStudentIds from the cached records before the server answers, so the first
        // adapter can already mark paid students.
        collectPaidIds(feesDetails);
        // isFromUser is false, so onFeesLoaded always shows the list for the opening month even
        // when it has no records.
        loadFees(currentMonth, currentYear, false);
    }


    public void setupViews() {
        rcStudentsFeesDetail.setLayoutManager(new LinearLayoutManager(activity));
        rcStudentsFeesDetail.setHasFixedSize(true);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the toolbar icon still saves and posts the statuses, but sends
                // no message.
                showReminderDialog(false);
            }
        });
    }

    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Fees Reminder");
    }

    private void openClassDetail() {
        hideProgress();
        FragmentTeacherClassDetail classDetail = new FragmentTeacherClassDetail();
        Bundle vargs = new Bundle();
        vargs.putString("teacher_id", teacherId);
        vargs.putString("group_id", groupId);
        vargs.putString("class", className);
        classDetail.setArguments(vargs);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_activity, classDetail);
        transaction.addToBackStack("tag");
        transaction.commit();
    }

    public void setupHeader() {

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 43 px right margin is set in code and replaces the text view's layout params.
        lparams.setMargins(0, 0, 43, 0);
        tvAttendance.setLayoutParams(lparams);
        tvAttendance.setText("Fees Reminder");
        // The label comes from currentMonth rather than monthIndex, so it only matches the screen
        // before any navigation.
        txtCurrentMonth.setText(monthNames[Integer.parseInt(currentMonth) - 1]);


        // The adapter gets the fragment as its update listener, so edits made in a row return
        // through onStudentsUpdated.
        adapter = new FeesReminderAdapter(students, activity, allPaidSelected, this, paidStudentIds, allUnpaidSelected);
        rcStudentsFeesDetail.setAdapter(adapter);
    }


    /**
     * Each student's current status is stored for the displayed month, an optional message goes to
     * unpaid students, and the collected map is then posted. Offline, nothing is stored; with send
     * it asks whether to leave anyway, and without send it leaves at once.
     */
    private void sendReminders(String message, boolean send) {
        showProgress();
        if (NetworkUtils.isConnected(activity)) {
            for (StudentDetials studentDetials : students) {
                // Students still at status 0 are the ones reminded, and their record is saved as
                // "0"; every other student is saved as "1".
                if (studentDetials.getFeesStatus() == 0) {
                    // If sendMessage throws, the saveFeeDetails call after it in the same try is
                    // skipped, so that student is neither stored nor put into the posted map.
                    try {
                        if (send) {
                            sendMessage(studentDetials, databaseHelper, message);
                        }
                        // The month saved is the one on screen (monthIndex + 1), not necessarily
                        // the current month.
                        saveFeeDetails(databaseHelper, studentDetials, "0", String.valueOf(monthIndex + 1), currentYear);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    saveFeeDetails(databaseHelper, studentDetials, "1", String.valueOf(monthIndex + 1), currentYear);
                }
            }
            // postFeesStatus is called only after the loop, so the map already holds every saved
            // student; it navigates away when the request finishes.
            postFeesStatus(feesStatusMap);
        } else {
            if (send) {
                showAlert(activity, "No Internet Connection !!", "Failed to send fees reminder status . Do you want to proceed?", "OK", "CANCEL");
            } else {
                openClassDetail();
            }
        }
    }

    @OnClick(R.id.ivNextMonth)
    void selectNextMonth() {
        // monthIndex advances only while it is below the current month's index, so the user can
        // never move into a future month; from index 4 with currentMonth "5", it stays at 4.
        if (Integer.parseInt(currentMonth) - 1 > monthIndex) {
            monthIndex += 1;
        }
        txtCurrentMonth.setText(monthNames[monthIndex]);
        updateNextButton(monthIndex);
        // This reads the cached list before the request; onFeesLoaded reads it again once the
        // request ends.
        feesDetails = AppDatabaseHelper.getFeesList(String.valueOf(monthIndex + 1), currentYear, groupId, teacherId, activity);
        loadFees(String.valueOf(monthIndex + 1), currentYear, true);

    }

    @OnClick(R.id.ivPrevMonth)
    void selectPreviousMonth() {
        // Navigation stops at January and never wraps into the previous year, because the year
        // always stays currentYear.
        if (monthIndex > 0) {
            monthIndex -= 1;
        }
        txtCurrentMonth.setText(monthNames[monthIndex]);
        updateNextButton(monthIndex);
        loadFees(String.valueOf(monthIndex + 1), currentYear, true);
    }

    @OnClick(R.id.fbSendReminder)
    void setFees() {
        showReminderDialog(true);
    }

    private void updateNextButton(int index) {
        // The next arrow hides only on the current month; for example, index 4 with currentMonth
        // "5" hides it.
        if (Integer.parseInt(currentMonth) - 1 == index) {
            ivNextMonth.setVisibility(View.GONE);
        } else {
            ivNextMonth.setVisibility(View.VISIBLE);
        }

    }

    @OnCheckedChanged(R.id.scSelAllPaidStatus)
    void selAllPaidListner(boolean isChecked) {
        // Checking marks every student paid and unchecking marks every student unpaid. Each time a
        // fresh adapter is built with the flags, and then the statuses are set.
        if (isChecked) {
            allPaidSelected = true;
            allUnpaidSelected = false;
            scSelAllPaidStatus.setText("Set All Unpaid");
            adapter = new FeesReminderAdapter(students, activity, allPaidSelected, this, paidStudentIds, allUnpaidSelected);
            rcStudentsFeesDetail.setAdapter(adapter);
            // setAllFeesStatus runs after the adapter is attached and changes the same
            // StudentDetials objects that were passed to it.
            setAllFeesStatus(1);
        } else {
            allPaidSelected = false;
            allUnpaidSelected = true;
            scSelAllPaidStatus.setText("Set All Paid");
            scSelAllPaidStatus.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            adapter = new FeesReminderAdapter(students, activity, allPaidSelected, this, paidStudentIds, allUnpaidSelected);
            rcStudentsFeesDetail.setAdapter(adapter);
            setAllFeesStatus(0);
        }
    }


    @Override
    public void onStudentsUpdated(List<StudentDetials> students) {
        // Keeping the adapter's list is what lets sendReminders see the per-row status changes.
        this.students = students;
    }

    /**
     * Composing and sending message
     */
    public void sendMessage(StudentDetials chat_user, AppDatabaseHelper db, String message) throws JSONException {
        // The student's token is the recipient and the teacher's login token is the sender in the
        // stored message.
        String studentKey = AppDatabaseHelper.getStudentTokenById(chat_user.getStudentId(), activity);
        String teacherKey = AppDatabaseHelper.getLoginToken(teacherId, activity);
        String groupName = AppDatabaseHelper.getGroupName(chat_user.getGrpId(), activity);
        Applicaton_message chat_message = new Applicaton_message();
        chat_message.setDelievery_status(0);
        chat_message.setMessag_type(0);
        chat_message.setGroupId(chat_user.getGrpId());
        chat_message.setMessage(message);
        chat_message.setStudentId(chat_user.getStudentId());
        chat_message.setMessage_to(studentKey);
        chat_message.setTeacher_id(teacherId);
        chat_message.setMessage_from(teacherKey);
        // Time and date are taken once, so the stored message and the getLatestMessage lookup use
        // the same pair.
        String time = currentTime();
        String date = currentDate();
        chat_message.setTime(time.trim());
        chat_message.setDate(date.trim());
        // The message is written to the local database before it is sent, with delivery status 0.
        AppDatabaseHelper.insertMessageWithText(chat_message,activity);

        Applicaton_message messages = new Applicaton_message();

        messages = AppDatabaseHelper.getLatestMessage(time, date, 0,activity);
        Log.d(getClass().getCanonicalName(), "group message---" + chat_message.gsonToString(chat_message));
        String message_data = AppUtils.toJson(chat_message);

        // The message is sent to the student's id as JSON made from chat_message.
        FirebaseApi.sendDirectMessage(chat_user.getStudentId(), message_data, true, activity);
    }


    String currentTime() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date currentLocalTime = c.getTime();
        DateFormat f = new SimpleDateFormat("h:mm:SS a");
        return f.format(currentLocalTime);
    }

    String currentDate() {
        final Calendar c = Calendar.getInstance();
        Date currentLocalTime = c.getTime();
        // Two-digit day, month and year, joined by hyphens, in the device's default time zone.
        DateFormat f = new SimpleDateFormat("dd-MM-yy");
        return f.format(currentLocalTime);
    }

    private void hideProgress() {
        // Both guards let either method be called repeatedly from overlapping requests without
        // errors from the dialog.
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
     * Function to store records in database to reflect in UI.
     */
    private void saveFeeDetails(AppDatabaseHelper db, StudentDetials student, String feesStatus, String currentMonth, String currentYear) {
        // A record is built from the student's fields, but the month and year come from the
        // caller, so loaded and saved records can target different months.
        FeesDetails feesDetails = new FeesDetails();
        feesDetails.setStudentName(student.getStudName());
        feesDetails.setFees_status(feesStatus);
        feesDetails.setYear(currentYear);
        feesDetails.setMonth(currentMonth);
        feesDetails.setGroup_id(student.getGrpId());
        feesDetails.setSid(student.getStudentId());
        feesDetails.setTid(student.getTeacherId());
        // Integer.valueOf turns "1" into 1; a status string that is not a number throws
        // NumberFormatException here, before the local insert.
        feesStatusMap.put(student.getStudentId(), Integer.valueOf(feesStatus));
        AppDatabaseHelper.insertFees(feesDetails, activity);
    }


    /**
     * function to show alert when there is no internet connectivity
     */
    public void showAlert(Context context, String title, String msg, String positiveBtnText, String negativeBtnText) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        // set title
        dialogBuilder.setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Choosing the positive button leaves without storing or posting anything.
                        openClassDetail();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the negative button keeps the user on this screen with the
                        // statuses unchanged, so they can try again.
                        hideProgress();
                        dialog.cancel();
                    }
                });

        // show alert
        android.support.v7.app.AlertDialog b_alert = dialogBuilder.create();
        b_alert.show();
    }


    /**
     * function to invoke when user need to post fees status to server
     */
    private void postFeesStatus(final HashMap<String, Integer> feesData) {


        String tag_string_req = "req_register";
        // The endpoint address is looked up in the local database by key, not fixed in this class.
        String url = AppDatabaseHelper.getUrl("SET_FEES", activity);
        progressDialog.setMessage("Loading please wait ...");
        showProgress();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "FeesDetails Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws when the error key is missing, which lands in the catch
                    // below.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        String msg = jObj.getString("status");
                        hideProgress();
                    } else {
                        String errorMsg = jObj.getString("error");
                        String status = jObj.getString("status");
                        hideProgress();
                        Toast.makeText(activity.getApplicationContext(),
                                status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(activity, "Please check your connection and try again" +
                            " attendence is not updated", Toast.LENGTH_SHORT).show();
                }
                // Navigation happens after every parsed response, successful or not, so the
                // teacher always returns to the class detail screen.
                openClassDetail();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
                hideProgress();
                Toast.makeText(activity, "Please check your connection and try again" +
                        " attendence is not updated", Toast.LENGTH_SHORT).show();
                openClassDetail();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Every request carries the kulHU field alongside the data.
                params.put("kulHU", "YOUR_API_KEY");
                Gson gson = new Gson();
                // The map is sent as one JSON string; two students might give {"12":1,"15":0}.
                params.put("studentId", gson.toJson(feesStatusMap).toString());
                params.put("groupId", groupId);
                // Posts the month on screen, in the current year.
                params.put("month", String.valueOf(monthIndex + 1));
                params.put("year", currentYear);

                Log.d("feesDetails", "Parametrs---" + params);
                return params;
            }

        };
        // A 5000 ms timeout, 0 retries and a backoff multiplier of 1.0 mean one attempt only.
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(5000, 0, 1.0F));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * function to set al students fees status to incoming status
     *
     * @param feesStatus
     */
    private void setAllFeesStatus(int feesStatus) {
        // The StudentDetials objects are changed in place, and set(i, ...) writes back the same
        // reference.
        for (int i = 0; i < students.size(); i++) {
            StudentDetials student = students.get(i);
            student.setFeesStatus(feesStatus);
            students.set(i, student);
        }
    }

    private void collectPaidIds(List<FeesDetails> feesList) {
        for (FeesDetails data : feesList) {
            // Only a status of "1" counts as paid; an entry with a null sid is skipped.
            if (data.getFees_status().equalsIgnoreCase("1")) {
                String id = data.getSid();
                if (id != null) {
                    paidStudentIds.add(id);
                }
            }
        }
    }


    private void showEmptyState(boolean show) {
        if (show) {
            txtNoDataFound.setVisibility(View.VISIBLE);
            rcStudentsFeesDetail.setVisibility(View.GONE);
            // The send button is hidden along with the list, so nothing can be sent for an empty
            // month.
            fbSendReminder.setVisibility(View.GONE);

        } else {
            txtNoDataFound.setVisibility(View.GONE);
            rcStudentsFeesDetail.setVisibility(View.VISIBLE);
            fbSendReminder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the teacher for a reminder message, or saves the fees status without one
     */
    private void showReminderDialog(final boolean send) {
        // With send, a message dialog is shown first; without send, statuses are saved at once
        // with an empty message.
        if (send) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_fees_message);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_slide;
            // set the custom dialog components - text and buttons
            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            final EditText messageField = (EditText) dialog.findViewById(R.id.edFeesMsg);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = messageField.getText().toString().trim();
                    // After trim, a blank or all-space entry is rejected and the dialog stays
                    // open.
                    if (message != null && !message.equalsIgnoreCase("")) {
                        sendReminders(message, send);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity, "Please enter any Message", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            sendReminders("", send);
        }
    }

    /**
     * Requests one month's statuses, stores each returned entry locally, and then lets
     * onFeesLoaded rebuild the list from the database. isFromUser tells onFeesLoaded whether an
     * empty month should show the empty state.
     */
    private void loadFees(final String month, final String year, final boolean isFromUser) {

        String tag_string_req = "req_register";
        String url = AppDatabaseHelper.getUrl("GET_FEES", activity);
        progressDialog.setMessage("Loading please wait ...");
        showProgress();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "FeesDetails Response: " + response.toString());
                String responseMonth = "", responseYear = "";

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        String aStatus = jObj.getString("status");
                        // When status is not "Success", only the progress dialog is hidden and the
                        // list is left as it was.
                        if (aStatus.equalsIgnoreCase("Success")) {
                            if (jObj.getJSONObject("studentFees") != null) {
                                Map<String, String> feesMap = new HashMap<>();
                                Type type = null;
                                if (jObj.getJSONObject("studentFees") != null) {
                                    type = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    // studentFees is read as a map from student id to a status
                                    // string such as "0" or "1".
                                    feesMap = new Gson()
                                            .fromJson(jObj.getJSONObject("studentFees").toString(), type);
                                }

                                // The month and year come from the response, so the records are
                                // stored under the period the server reports.
                                responseMonth = jObj.getString("month");
                                responseYear = jObj.getString("year");
                                if (feesMap != null && feesMap.size() > 0) {
                                    for (Object stringEntry : feesMap.keySet()) {
                                        String studentId = stringEntry.toString();
                                        StudentDetials student = new StudentDetials();
                                        student.setStudentId(studentId);
                                        // Only the id and status come from the server; the name
                                        // comes from the local database, and the group and teacher
                                        // come from this fragment.
                                        student.setStudName(AppDatabaseHelper.getStudentName(studentId, activity));
                                        student.setGrpId(groupId);
                                        student.setTeacherId(teacherId);
                                        saveFeeDetails(databaseHelper,
                                                student, feesMap.get(studentId),
                                                responseMonth, responseYear);
                                    }
                                }
                                // Runs even when studentFees is empty, so a month with no data
                                // still refreshes the screen.
                                onFeesLoaded(isFromUser, responseMonth, responseYear);
                            }
                        }
                        hideProgress();
                    } else {
                        String errorMsg = jObj.getString("error");
                        String status = jObj.getString("status");
                        hideProgress();
                        Toast.makeText(activity.getApplicationContext(),
                                status, Toast.LENGTH_SHORT).show();
                        // An error reply passes empty month and year, so the local lookup runs
                        // with empty values.
                        onFeesLoaded(isFromUser, "", "");
                    }
                } catch (JSONException e) {
                    // A missing studentFees, month or year key throws here; onFeesLoaded then gets
                    // whatever month and year were read, possibly "".
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(activity, "Please check your connection and try again" +
                            " attendence is not updated", Toast.LENGTH_SHORT).show();
                    onFeesLoaded(isFromUser, responseMonth, responseYear);

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
                hideProgress();
                Toast.makeText(activity, "Please check your connection and try again" +
                        " attendence is not updated", Toast.LENGTH_SHORT).show();
                // On a network failure, the requested month and year are used, so any records
                // already stored locally are still shown.
                onFeesLoaded(isFromUser, month, year);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("groupId", groupId);
                params.put("month", month);
                params.put("year", year);

                Log.d("feesDetails", "Parametrs---" + params);
                return params;
            }
        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(5000, 0, 1.0F));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void onFeesLoaded(boolean isFromUser, String responseMonth, String responseYear) {
        // The list is always read from the database, so server data and locally saved statuses
        // appear the same way.
        feesDetails = AppDatabaseHelper.getFeesList(responseMonth, responseYear, groupId, teacherId, activity);
        // The check compares strings, so the month formats must match: "3" and "03" differ. Only a
        // month the user moved to, other than the current one, can show the empty state.
        if (isFromUser && !responseMonth.equalsIgnoreCase(currentMonth)) {
            if (feesDetails.size() > 0) {
                showEmptyState(false);
            } else {
                showEmptyState(true);
            }
        } else {
            showEmptyState(false);
        }
        refreshAdapter(feesDetails);
    }

    /**
     * The shared paid-id list is refilled in place and the students' statuses are reset (binding
     * marks the paid ones), then the adapter is rebuilt around them.
     */
    private void refreshAdapter(List<FeesDetails> feesList) {
        paidStudentIds.clear();
        for (StudentDetials student : students) {
            // Every student starts from the switch's state, 1 when all-paid is on and otherwise 0.
            student.setFeesStatus(allPaidSelected ? 1 : 0);
        }
        for (FeesDetails data : feesList) {
            if (data.getFees_status().equalsIgnoreCase("1")) {
                paidStudentIds.add(data.getSid());
            }
        }
        adapter = new FeesReminderAdapter(students, activity, allPaidSelected, this, paidStudentIds, allUnpaidSelected);
        rcStudentsFeesDetail.setAdapter(adapter);
    }
}
