/*
 * Builds the teacher registration screen and sends its form to the server. onCreateView takes the
 * contact number from the "Contact" argument, or from the stored login details when that is
 * missing or empty. It fills a salutation spinner whose choice becomes the gender code, and wires
 * the toolbar back button and the Submit button. Submit hides the keyboard, checks connectivity
 * and validateInputs, then calls registerTeacher, which posts the form with Volley behind a
 * blocking progress dialog. A successful reply is saved through databaseHelper, may trigger a
 * Firebase token update, sets the session status through switchProfile and opens
 * Fragment_noclass_yet.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.FormValidator;
import pkg.com.kulapp.util.NetworkUtils;

public class FragmentTeacherRegistration extends BaseFragment {
    @Bind(R.id.etFirstNameTeacher)
    EditText etFirstName;
    @Bind(R.id.etMiddleNameTeacher)
    EditText etMiddleName;
    @Bind(R.id.etLastNameTeacher)
    EditText etLastName;
    @Bind(R.id.etSchoolTeacher)
    EditText etSchoolName;
    @Bind(R.id.btSubmit)
    Button btSubmit;
    private Toolbar toolbar;
    private static final String TAG = FragmentTeacherRegistration.class.getSimpleName();
    /**
     * Replaced in registerTeacher by the link map read from databaseHelper.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    String className;
    Spinner genderSpinner;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * After a spinner selection this holds "0" for "Mr." and "1" for either other salutation, and
     * it is sent as the Gender form field.
     */
    String gender = null;
    private ProgressDialog progressDialog;
    private AuthPrefs session;
    /**
     * Sent as contactInfo, used for the saved login name and the token update, and handed back to
     * ProfileSelectionFragment on back navigation.
     */
    String contact;
    /**
     * Kept as a field so the submit listener can set it; registerTeacher then receives it as a
     * parameter.
     */
    private String middleName;
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_registration, container, false);
        className = getClass().getCanonicalName();
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        // Both click handlers use this layout's window token to hide the soft keyboard.
        this.container = (LinearLayout) rootView.findViewById(R.id.llTeacherRegContainer);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Register Teacher");
        genderSpinner = (Spinner) rootView.findViewById(R.id.spinnerGender);

        // getArguments() must not be null here or this line throws; a null or empty "Contact"
        // falls back to the contact stored with the login details.
        contact = getArguments().getString("Contact");
        if (contact == null || contact.equalsIgnoreCase("")){
            loadContact();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm= (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FragmentTeacherRegistration.this.container.getWindowToken(), 0);
                android.support.v4.app.FragmentManager fragmentManager;
                android.support.v4.app.FragmentTransaction ft;
                // Back returns to profile selection without adding to the back stack, and passes
                // the contact along so that screen receives it again.
                ProfileSelectionFragment classfragment = new ProfileSelectionFragment();
                fragmentManager = getFragmentManager();
                ft = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("Contact", contact);
                classfragment.setArguments(bundle);
                ft.replace(R.id.framelayout_activity, classfragment);
                ft.commit();
            }
        });

        Log.d(className,"contact no--"+contact);
        // Only "Mr." is matched by text below, so renaming or reordering these entries changes
        // which gender code each one gives.
        List<String> list = new ArrayList<String>();
        list.add("Mr.");
        list.add("Miss.");
        list.add("Mrs.");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (activity.getApplication(), R.layout.teacher_gender_layout, list);
        dataAdapter
                .setDropDownViewResource(R.layout.teacher_gender_layout);
        genderSpinner.setAdapter(dataAdapter);
        genderSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Example: choosing "Mr." stores "0"; choosing "Miss." or "Mrs." stores
                        // "1".
                        gender = parent.getItemAtPosition(position).toString();
                        if (gender.equalsIgnoreCase("Mr.")) {
                            gender = "0";
                        } else
                            gender = "1";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        // Fills the five @Bind fields through the generated binder; the submit handler reads these
        // EditTexts.
        ButterKnife.bind(this, rootView);

        // Not cancelable, so the user cannot dismiss it while a request is pending; both Volley
        // callbacks hide it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        session = new AuthPrefs(activity);
        String teacherId = databaseHelper.getLoginDetails(activity).get("tid");
        gender = genderSpinner.getSelectedItem().toString();
        btSubmit = (Button) rootView.findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm= (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FragmentTeacherRegistration.this.container.getWindowToken(), 0);
                String firstName = etFirstName.getText().toString().trim();
                middleName = etMiddleName.getText().toString().trim();
                String lastName = etLastName.getText().toString().trim();
                String schoolName = etSchoolName.getText().toString().trim();
                if (middleName==null)
                    middleName="";
                Log.d(getClass().getCanonicalName(),"Contact no--"+contact);
                // Offline, only a toast is shown and validation is skipped; online, the request is
                // sent only if every validation check passes.
                if (NetworkUtils.isConnected(activity
                        .getApplicationContext())) {
                    if (validateInputs()){
                        registerTeacher(firstName, middleName, lastName, contact, schoolName, gender);
                    }
                } else Toast.makeText(activity.getApplicationContext(),
                        R.string.internet_error, Toast.LENGTH_SHORT)
                        .show();
            }
        });

        return rootView;
    }

    /**
     * Runs every check rather than stopping at the first failure, and returns true only if all
     * pass: first name, last name and school are required, and the three names must pass
     * validateNamesDistinct. Example: valid names with an empty school return false, yet the name
     * checks still run.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        isValid = FormValidator.isRequired(etFirstName);
        if (!FormValidator.isRequired(etLastName)) {
            isValid = false;
        }
        if (!FormValidator.validateNamesDistinct(etFirstName, etMiddleName, etLastName)) {
            isValid = false;
        }
        if (!FormValidator.isRequired(etSchoolName)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Starts the request and returns true at once; the outcome is handled only in the Volley
     * callbacks. The POST URL comes from databaseHelper under the key "REGSTER_TEACHER", and the
     * request is queued under the tag "req_register".
     */
    public boolean registerTeacher(final String firstName, final String middleName, final String lastName, final String contact, final String schoolName, final String gender) {
        progressDialog.setMessage("Registering ...");
        showProgress();
        params = databaseHelper.loadLinkMap(activity);
        String URL = databaseHelper.getUrl("REGSTER_TEACHER", activity);
        String URLhardcode = params.get("REGSTER_TEACHER");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so the dialog and fragments
                // can be touched directly.
                Log.d(TAG, "Register Response: " + response.toString());
                // Hidden before parsing so the dialog closes even when the reply is not valid
                // JSON.
                hideProgress();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Missing keys make getBoolean or getString throw; the catch below only prints
                    // the stack trace, so a bad reply leaves the user on this screen with no
                    // message, as does a reply whose error flag is true.
                    boolean error = jObj.getBoolean("error");
                    String status = jObj.getString("status");

                    // Check for error node in json
                    if (!error) {
                        String uid = jObj.getString("teacher_contact");

                        JSONObject user = jObj.getJSONObject("teacher");
                        String name = user.getString("firstName");
                        String school = user.getString("SchoolName");
                        String lastName = user.getString("lastName");
                        String createdAt = user.getString("created_at");
                        String id = user.getString("tid");
                        String deviceToken = user.getString("token");
                        String gender = user.getString("Gender");
                        String firebaseToken = jObj.getJSONObject("teacher").get("webToken").toString();

                        // Every value comes from the reply except the middle name, which is the
                        // submitted one, since the reply is not read for it.
                        databaseHelper.insertLogin(name, middleName, lastName, uid, createdAt, id, school, gender, deviceToken, firebaseToken, activity);
                        // The display name joins the three parts with single spaces, so an empty
                        // middle name gives a double space: "A", "", "B" becomes "A  B".
                        databaseHelper.insertLoginName(name + " " + middleName + " " + lastName, FragmentTeacherRegistration.this.contact, deviceToken, activity);
                        // A token update is sent only when the session records that it has not
                        // been done yet.
                        if (!session.isFirebaseTokenUpdated()) {
                            FirebaseApi.sendTokenUpdate(activity, FirebaseInstanceId.getInstance().getToken(), MainActivity.deviceId, FragmentTeacherRegistration.this.contact);
                        }

                        Log.d("Registered", jObj.toString());
                        // Registration Successful
                        Toast.makeText(activity, "Welcome " + name + " to kulapp", Toast.LENGTH_LONG).show();
                        // Set before switchProfile so that, when a switch to teacher is pending,
                        // its status "3" replaces this "1".
                        session.setStatus("1");
                        switchProfile();
                        setRegistered("true");
                        Fragment_noclass_yet fragment_noclass_yet = new Fragment_noclass_yet();
                        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("teacher_id", id);
                        fragment_noclass_yet.setArguments(bundle);
                        ft.replace(R.id.framelayout_activity, fragment_noclass_yet);
                        // The reply can arrive after the activity has saved its state, where
                        // commit() would throw; this variant allows the replace at the risk of it
                        // being lost on restore.
                        ft.commitAllowingStateLoss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the form fields keep their text, so
                // the user can submit again.
                Log.e(TAG, "Registration Error: " + error.getMessage());
                hideProgress();
            }
        })

        {


            @Override
            protected Map<String, String> getParams() {
                // Posting params to register url
                Map<String, String> param = new HashMap<>();
                param.put("kulHU", "YOUR_API_KEY");
                param.put("firstName", firstName);
                param.put("middletName", middleName);
                param.put("lastName", lastName);
                param.put("contactInfo", contact);
                param.put("SchoolName", schoolName);
                param.put("Gender", gender);
                param.put("deviceId", MainActivity.deviceId);

                Log.d(getClass().getCanonicalName(), "Teacher register request--" + param.keySet());

                return param;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
        return true;
    }

    /**
     * Reads the contact number saved with the login details, used when no usable "Contact"
     * argument was passed.
     */
    private void loadContact() {
        contact = databaseHelper.getLoginContactNo(activity);
    }

    /**
     * The isShowing checks keep show and dismiss from being repeated on a dialog already in that
     * state.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void setRegistered(String registered) {
    }

    /**
     * Reads the "proflestatus" preferences: when "switchingToTeacher" is true it records
     * "switchedToTeacherSuccessfully" and sets the session status to "3"; otherwise it only logs
     * an error. commit writes the flag synchronously before the status change.
     */
    private void switchProfile() {
        prefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        if (Boolean.valueOf(prefs.getBoolean("switchingToTeacher", false))) {
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("switchedToTeacherSuccessfully", true);
            prefsEditor.commit();
            new AuthPrefs(activity.getApplicationContext()).setStatus("3");
        } else {
            Log.e(this.getClass().getCanonicalName(), "Profile switching faild");
        }
    }
}
