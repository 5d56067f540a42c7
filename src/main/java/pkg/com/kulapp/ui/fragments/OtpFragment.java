/*
 * Checks the one-time code sent to the contact passed in the arguments, then routes the user by
 * the roles the server reports. A code reaches verifyOtp in three ways: it is typed to six
 * characters, it is filled in from an incoming SMS (setText fires onTextChanged), or Submit is
 * pressed. The showing state of progressDialog keeps a second verification from starting while one
 * is in flight. On success, teacher and/or student records are stored in the local database and
 * preferences, the AuthPrefs status is set, and this screen is replaced with the teacher classes,
 * parent showcase, child list or profile selection screen. The static requestOtp posts SEND_OTP
 * and opens a fresh OtpFragment. It takes its host fragment as a parameter, so the resend button
 * and other BaseFragments can call it.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.MessageListener;
import pkg.com.kulapp.broadcastreciever.MsgReciever;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.holder.AttendanceHolder;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.UpdateParentChildInfo;
import pkg.com.kulapp.sms.SmsReceiver;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

public class OtpFragment extends BaseFragment implements TextWatcher {

    private static final String TAG = OtpFragment.class.getSimpleName();
    Button resendButton;
    EditText otpField;
    /**
     * Opens the "proflestatus" file. Its "state" key is read once in onCreateView, and
     * "mainProfile" is written only when the user is both teacher and parent.
     */
    SharedPreferences profilePrefs;
    SharedPreferences.Editor prefsEditor;
    private AuthPrefs authPrefs;
    private ProgressDialog progressDialog;
    private LinearLayout otpContainer;
    /**
     * Reloaded from the database on each verifyOtp call. Only its VERIFY_OTP entry is read, and
     * only for logging; the request URL comes from getUrl.
     */
    HashMap<String, String> userDetails = new HashMap<>();
    private InputMethodManager inputMethodManager;
    private String contact;
    String studentId;
    private String profileState;
    private String countryCode;
    /**
     * Set to "teacher" or "parent" only in the dual-role branches of verifyOtp.
     */
    private String userRole = "";
    /**
     * These two lists are filled by saveStudentData and never cleared in this class, so repeated
     * saves keep appending.
     */
    ArrayList<String> studentIds = new ArrayList<String>();
    ArrayList<String> studentNames = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog is non-cancelable, so the user cannot close it while a request runs. Its
        // isShowing state is also the in-flight guard in verifyOtp.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        authPrefs = new AuthPrefs(activity);

        profilePrefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        // The default "" means a never-set state is not "1". Such a student user is sent to
        // FragmentParentShowcase, and one with state "1" goes to FragmentChildList.
        profileState = profilePrefs.getString("state", "");


        otpField = (EditText) view.findViewById(R.id.etOtp);
        otpField.addTextChangedListener(this);
        // The listener is set through a static method on MsgReciever. Putting the extracted code
        // in the field fires onTextChanged, so a six-character code submits itself without a tap.
        MsgReciever.setListener(new MessageListener() {
            @Override
            public void onMessage(String message) {
                Log.d("Text", "OTP message received");
                String otpNumber = SmsReceiver.extractOtp(message);
                otpField.setText(otpNumber);
            }
        });
        otpContainer = (LinearLayout) view.findViewById(R.id.llOtpContainer);


        // These keys match the bundle built by requestOtp: "Contact" and "countrycode".
        contact = getArguments().getString("Contact");
        countryCode = getArguments().getString("countrycode");
        Log.d("CheckContact", "---" + contact);


        // commit() writes synchronously, so "GetContact" is on disk before the view is returned.
        SharedPreferences.Editor loginEditor = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).edit();
        loginEditor.putString("GetContact", contact);
        loginEditor.commit();

        resendButton = (Button) view.findViewById(R.id.btOtpResend);

        // the resend button shows up after one minute
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the runnable runs there and can touch the
        // button. The delay is 60000 ms.
        handler.postDelayed(new Runnable() {
            public void run() {
                resendButton.setVisibility(View.VISIBLE);

            }
        }, 60000);


        Button submit = (Button) view.findViewById(R.id.btOtpSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Closes the soft keyboard using the container's window token before any request
                // starts.
                inputMethodManager.hideSoftInputFromWindow(otpContainer.getWindowToken(), 0);

                // With no network only a toast appears, and nothing is sent.
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    String otp = otpField.getText().toString().trim();
                    // "1" is passed as isApp, the same value the text watcher uses.
                    verifyOtp(contact, otp, "1", countryCode);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.internet_error, Toast.LENGTH_SHORT).show();
                }

            }
        });


        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputMethodManager.hideSoftInputFromWindow(otpContainer.getWindowToken(), 0);
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    // "1" is sent to the server as requestOTP. A new dialog replaces the one
                    // created in onCreateView, so hideProgress acts on this new one.
                    progressDialog = new ProgressDialog(activity);
                    requestOtp(OtpFragment.this, progressDialog, contact, "1", countryCode);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.internet_error, Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }


    /**
     * Posts contact, otp, isApp, deviceId and country_code to the VERIFY_OTP URL. Volley delivers
     * the answer to the listeners below on the main thread, and the branch taken depends on the
     * isTeacher and isStudent flags in the response.
     */
    private void verifyOtp(final String contact, final String otp, final String isApp, final String countryCode) {
        // A code already being verified (typed in full, filled from the SMS or submitted) is not
        // sent again.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage("Verifying ...");
        showProgress();
        // The link map is loaded here only to log the VERIFY_OTP value; the request itself uses
        // url from getUrl.
        userDetails = databaseHelper.loadLinkMap(activity);
        String url = databaseHelper.getUrl("VERIFY_OTP", activity);
        String urlValue = userDetails.get("VERIFY_OTP");
        Log.d(getClass().getCanonicalName(), "VERIFY_OTP---" + urlValue);
        StringRequest strReq = new StringRequest(Request.Method.POST,

                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "otp Verify Response: " + response.toString());
                authPrefs = new AuthPrefs(activity);
                // The dialog is hidden before parsing, so it closes even if the JSON is bad. This
                // also frees the isShowing guard for the next attempt.
                hideProgress();
                try {
                    JSONObject jobj = new JSONObject(response);
                    Log.d(TAG, "jobj:" + jobj);
                    // Both "error" and "status" are required. If either key is missing, a
                    // JSONException is thrown and the catch below shows the connection toast.
                    boolean error = jobj.getBoolean("error");
                    String statusMessage = jobj.getString("status");
                    if (!error) {
                        AttendanceHolder.defaultText = contact.trim();

                        boolean isTeacher = jobj.getBoolean("isTeacher");
                        boolean isStudent = jobj.getBoolean("isStudent");
                        Log.d("isTeacher", String.valueOf(isTeacher));
                        Log.d("isStudent", String.valueOf(isStudent));


                        // There are four outcomes. Both roles: isTeacherFirst picks the main
                        // profile. Teacher only: classes. Student only: showcase or child list.
                        // Neither: profile selection. For example, with isTeacher=true,
                        // isStudent=true and isTeacherFirst=false, the status is "2", mainProfile
                        // is "parent", student data is saved before teacher data, and the showcase
                        // or child list opens.
                        if (isTeacher && isStudent) {

                            boolean isTeacherFirst = jobj.getBoolean("isTeacherFirst");
                            // The profile-switched flag is set only when the user holds both
                            // roles.
                            authPrefs.setProfileSwitched(true);
                            prefsEditor = profilePrefs.edit();
                            if (isTeacherFirst) {
                                // Status "1" is set only in the teacher-first dual-role case;
                                // every other known-user branch sets "2".
                                authPrefs.setStatus("1");
                                userRole = "teacher";
                                prefsEditor.putString("mainProfile", "teacher");
                                // If either save throws a JSONException, the commit and the
                                // navigation below are skipped, and the catch shows the connection
                                // toast.
                                saveTeacherData(jobj);
                                saveStudentData(jobj);
                                prefsEditor.commit();

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                TeacherClassesFragment fragment = new TeacherClassesFragment();
                                transaction.replace(R.id.framelayout_activity, fragment);
                                // commitAllowingStateLoss lets the replace go through even if the
                                // response comes after the activity saved its state, where
                                // commit() would throw IllegalStateException.
                                transaction.commitAllowingStateLoss();
                            } else {
                                authPrefs.setStatus("2");
                                userRole = "parent";
                                prefsEditor.putString("mainProfile", "parent");
                                saveStudentData(jobj);
                                saveTeacherData(jobj);
                                prefsEditor.commit();

                                // profileState was read in onCreateView and is not re-read here.
                                if (!profileState.equals("1")) {
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    FragmentParentShowcase fragment = new FragmentParentShowcase();
                                    transaction.replace(R.id.framelayout_activity, fragment);
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
                                    FragmentChildList fragment = new FragmentChildList();
                                    fragmenttransaction.replace(R.id.framelayout_activity, fragment);
                                    fragmenttransaction.commitAllowingStateLoss();
                                }
                            }
                        } else if (isTeacher) {
                            // A teacher-only user gets status "2". No mainProfile is written, and
                            // the profile-switched flag is not set.
                            authPrefs.setStatus("2");
                            saveTeacherData(jobj);
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            TeacherClassesFragment fragment = new TeacherClassesFragment();
                            transaction.replace(R.id.framelayout_activity, fragment);
                            transaction.commitAllowingStateLoss();
                        } else if (isStudent) {
                            authPrefs.setStatus("2");
                            Log.d(TAG, "jobj:" + jobj);
                            saveStudentData(jobj);
                            if (!profileState.equals("1")) {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                FragmentParentShowcase fragment = new FragmentParentShowcase();
                                transaction.replace(R.id.framelayout_activity, fragment);
                                transaction.commitAllowingStateLoss();
                            } else {
                                FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
                                FragmentChildList fragment = new FragmentChildList();
                                fragmenttransaction.replace(R.id.framelayout_activity, fragment);
                                fragmenttransaction.commitAllowingStateLoss();
                            }
                        } else {

                            // A number with neither role goes to ProfileSelectionFragment with
                            // only the contact. No user data is stored and no push token is sent.
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("Contact", contact);
                            ProfileSelectionFragment profileSelectionFragment = new ProfileSelectionFragment();
                            profileSelectionFragment.setArguments(bundle);
                            transaction.replace(R.id.framelayout_activity, profileSelectionFragment);
                            transaction.commitAllowingStateLoss();
                            Log.d(TAG + "CheckVerify", jobj.toString());
                            Toast.makeText(activity, "Your mobile number is successfully verified", Toast.LENGTH_LONG).show();

                        }
                        // A known user's contact is stored now: the server gets this phone's push
                        // token at once, as MainActivity's launch check would send it.
                        if ((isTeacher || isStudent) && !authPrefs.isFirebaseTokenUpdated()) {
                            FirebaseApi.sendTokenUpdate(activity, FirebaseInstanceId.getInstance().getToken(), MainActivity.deviceId, contact);
                        }
                    } else {
                        // Error in login. Get the error message
                        String errorMsg = jobj.getString("error");
                        // The text shown is the response's "status" value; errorMsg is read but
                        // not displayed.
                        Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad or incomplete JSON gives the same message as a network failure.
                    Toast.makeText(activity, "There is problem with internet connection please try again", Toast.LENGTH_SHORT).show();


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With zero retries, a timeout after 5 seconds also ends here.
                Log.e(TAG, "Otp Verification Error: " + error.getMessage());
                Toast.makeText(activity, "There is problem with internet connection please try again", Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("contact", contact);
                params.put("otp", otp);
                params.put("isApp", isApp);
                // Volley calls getParams when it builds the body, so deviceId and the other values
                // are read at send time.
                params.put("deviceId", MainActivity.deviceId);
                params.put("country_code", countryCode);
                // Only the key names are logged, not the code or contact.
                Log.d(getClass().getCanonicalName(), "verify otp paramers--" + params.keySet());
                return params;
            }

        };
        String tag_string_req = "req_register";
// Adding request to volley request queue
        int socketTimeout = 5000;
        // The timeout is 5000 ms, with 0 retries and a backoff multiplier of 1. A server that
        // takes longer than 5 seconds leads to the error listener, and the request is not sent
        // again.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Each helper checks isShowing first, so repeated calls do not show or dismiss twice. They act
     * on whichever dialog the field holds now.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Posts to SEND_OTP for host (this screen, or VerifyFragment's first request) and, on success,
     * replaces host with a fresh OtpFragment; progressDialog is host's, shown until the answer.
     */
    static void requestOtp(final BaseFragment host, final ProgressDialog progressDialog, final String contact,
                           final String requestOTP, final String countryCode) {
        // The host's activity is captured once. Toasts, the URL lookup and the dialog all use that
        // context even if the host is later replaced.
        final Context activity = host.activity;
        progressDialog.setMessage("Requesting...");
        // The dialog is shown here without the isShowing check that showProgress uses.
        progressDialog.show();

        String endPoint = AppDatabaseHelper.getUrl("SEND_OTP", activity);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                endPoint, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Otp Request: " + response.toString());
                // The dialog is dismissed before parsing, so it closes even when the JSON fails. A
                // parse failure is only printed, with no toast.
                progressDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        Log.d("CheckRequest", jObj.toString());
                        FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
                        // A fresh instance replaces the host, and its onCreateView posts a new
                        // 60-second resend delay and sets a new SMS listener.
                        OtpFragment otpFrag = new OtpFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("Contact", contact);
                        bundle.putString("countrycode", countryCode);

                        otpFrag.setArguments(bundle);

                        transaction.replace(R.id.framelayout_activity, otpFrag);
                        // The replace has no back-stack entry, so Back does not return to the
                        // screen that requested the code.
                        transaction.commitAllowingStateLoss();


                    } else {
                        // Failures here are read from "error_msg", while verifyOtp shows "status".
                        String errorMsg = jObj.getString("error_msg");
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Registration Error: " + error.getMessage());
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("contact", contact);
                params.put("requestOTP", requestOTP);
                params.put("deviceId", MainActivity.deviceId);
                params.put("country_code", countryCode);
                Log.d(getClass().getCanonicalName(), "Verify otp--" + params.keySet());

                return params;
            }

        };
        String tag_string_req = "req_otp";
// Adding request to volley request queue
        int socketTimeout = 5000;
        // The same 5-second, zero-retry policy used for verification applies here.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String otp = s.toString();
        // Only a length of exactly 6 triggers verifyOtp. For example, typing the sixth digit sends
        // once. Deleting a digit and typing it again sends again only after the first answer has
        // closed the dialog.
        if (otp.length() == 6) {
            verifyOtp(contact, otp, "1", countryCode);
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads ten fields from the response's "teacher" object, and any missing field throws a
     * JSONException. A login row is inserted only when none exists yet, so the first stored login
     * is kept. "teacherId" in LoginPreference is overwritten every time.
     */
    private void saveTeacherData(JSONObject jobjUser) throws JSONException {
        String Tid = jobjUser.getJSONObject("teacher").get("tid").toString();
        String fname = jobjUser.getJSONObject("teacher").get("firstname").toString();
        String token = jobjUser.getJSONObject("teacher").get("token").toString();
        String webToken = jobjUser.getJSONObject("teacher").get("webToken").toString();
        String phone = jobjUser.getJSONObject("teacher").get("contact").toString();
        String mname = jobjUser.getJSONObject("teacher").get("middlename").toString();
        String created_at = jobjUser.getJSONObject("teacher").get("created_at").toString();
        String lname = jobjUser.getJSONObject("teacher").get("lastname").toString();
        String SchoolName = jobjUser.getJSONObject("teacher").get("SchoolName").toString();
        String Gender = jobjUser.getJSONObject("teacher").get("Gender").toString();
        Map<String, String> loginDetails = new HashMap<String, String>();
        loginDetails = databaseHelper.getLoginDetails(activity);
        if (loginDetails.size() == 0) {
            databaseHelper.insertLogin(fname, mname, lname, phone, created_at, Tid, SchoolName, Gender, token,webToken, activity);
            // The full name joins the three parts with single spaces, so an empty middle name
            // gives two spaces. The contact stored is this fragment's argument, not the phone from
            // the response.
            databaseHelper.insertLoginName(fname + " " + mname + " " + lname, contact, token, activity);
        }
        Log.e("NewTeacherOtpFragment", "teacherId-----" + Tid);
        SharedPreferences.Editor loginEditor = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).edit();
        loginEditor.putString("teacherId", Tid);
        loginEditor.commit();

    }


    /**
     * Each key of the "students" object is taken as the student's name, and its value holds that
     * student's fields. Any missing field throws a JSONException.
     */
    private void saveStudentData(JSONObject jobjUser) throws JSONException {

        JSONObject jObject = jobjUser.getJSONObject("students");

        Iterator<String> studentNameKeys = jObject.keys();
        while (studentNameKeys.hasNext()) {
            String studentName = studentNameKeys.next();
            // The value is re-parsed from its string form into its own JSONObject.
            JSONObject studentObject = new JSONObject(jObject.get(studentName).toString());
            // The field is overwritten on each pass, so after the loop it holds the sid of the
            // last key iterated. With an empty "students" object the loop does not run, and the
            // field keeps its earlier value (null at first), which is what gets saved below.
            studentId = studentObject.getString("sid");
            if (!studentId.isEmpty()) {
                studentIds.add(studentId);

            }
            if (!studentName.isEmpty()) {
                studentNames.add(studentName);
            }
            System.out.println("Keygroupname1:" + studentId);
            String mname = studentObject.getString("middlename");
            System.out.println("middlename:" + mname);
            String token = studentObject.getString("token");
            String created_at = studentObject.getString("created_at");
            System.out.println("created_at:" + created_at);
            String lname = studentObject.getString("lastname");
            System.out.println("lastname:" + lname);
            String fname = studentObject.getString("firstname");
            System.out.println("firstname:" + fname);
            String contact = studentObject.getString("contact");
            String parentName = studentObject.getString("parentName");
            System.out.println("contact:" + contact);
            // The school name is always stored empty for children.
            String SchoolName = "";

            // A child is inserted only when its sid is not stored yet, so repeated verifications
            // for the same sid add no duplicate rows. The login name stored is the parent's name
            // with the child's contact.
            if (databaseHelper.isChildSidAbsent(studentId, activity)) {
                databaseHelper.insertChildInfoWithActivity(fname, mname, lname, SchoolName, contact, "", "", parentName, studentId, token, created_at, activity);
                databaseHelper.insertLoginName(parentName, contact, token, activity);
            }
        }
        Log.d(TAG, "studentid-----" + studentId);
        SharedPreferences.Editor loginEditor = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).edit();
        // "studentid" ends up as the last student processed, not a list of all of them.
        loginEditor.putString("studentid", studentId);
        loginEditor.commit();
        // The children's classes come from GET_STUDENTINFO, as after a push.
        activity.startService(new Intent(activity, UpdateParentChildInfo.class));
    }

}
