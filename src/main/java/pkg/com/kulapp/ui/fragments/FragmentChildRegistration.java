/*
 * Collects the child's and the parent's details, validates them, and posts them to REGISTER_PARENT
 * through Volley while a progress dialog is shown. The success listener stores the child and the
 * login with the server's token, studentId and created_at. It sends the Firebase token when it has
 * not been sent yet, then reads proflestatus to finish a pending switch and choose the next
 * screen. Up replaces this fragment with a screen chosen from count and the stored login. Form
 * values are read once, when the request is built, so getParams and the listener use the same
 * strings.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.FormValidator;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Registers a parent and a child. Arguments: "contact" (lower-case) and the int "count"
 * (5 from the teacher's switch to parent, 6 after the last child was deleted, absent otherwise),
 * which picks where Up goes. On success the child and the account are stored, the parent profile
 * becomes active (status "2") and the walkthrough or the child list opens.
 */
public class FragmentChildRegistration extends BaseFragment {

    private static final String TAG = FragmentChildRegistration.class.getSimpleName();
    String contact;
    int count;
    private EditText etFirstName, etMiddleName, etLastName, etDob, etParentName, etSchool, etContact1, etContact2;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_registration, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Register Child");
        // getArguments must not be null. When "count" is absent, getInt gives 0, so Up falls to
        // the login check.
        contact = getArguments().getString("contact");
        count = getArguments().getInt("count");
        etFirstName = (EditText) rootView.findViewById(R.id.etChildFirstName);
        etMiddleName = (EditText) rootView.findViewById(R.id.etChildMiddleName);
        etLastName = (EditText) rootView.findViewById(R.id.etChildLastName);
        etDob = (EditText) rootView.findViewById(R.id.etChildDob);
        etParentName = (EditText) rootView.findViewById(R.id.etParentName);
        etSchool = (EditText) rootView.findViewById(R.id.etChildSchool);
        etContact1 = (EditText) rootView.findViewById(R.id.etEmergencyContact1);
        etContact2 = (EditText) rootView.findViewById(R.id.etEmergencyContact2);
        progressDialog = new ProgressDialog(activity);
        // Back cannot dismiss the dialog, so only hideProgress closes it.
        progressDialog.setCancelable(false);

        // Up: the child list after a deleted child (6), the teacher's classes when switching from
        // or holding a teacher profile (5), otherwise the profile choice of a new number.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment up;
                if (count == 6) {
                    up = new FragmentChildList();
                } else if (count == 5 || databaseHelper.hasLogin(activity)) {
                    up = new TeacherClassesFragment();
                } else {
                    up = new ProfileSelectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Contact", contact);
                    up.setArguments(bundle);
                }
                // Replaced without a back-stack entry, so this form is not on the stack
                // afterwards.
                getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, up).commit();
            }
        });

        rootView.findViewById(R.id.btRegisterChild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before validation, so offline taps show only the toast
                // and no field errors.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    if (validateInputs()) {
                        registerParent();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Runs every check, as FragmentTeacherRegistration does: names (middle optional, all
     * distinct), date of birth, parent, school, and two valid, different emergency numbers.
     */
    private boolean validateInputs() {
        // Failures clear isValid without returning early, so every field's validator is reached.
        boolean isValid = FormValidator.isRequired(etFirstName);
        for (EditText required : new EditText[]{etLastName, etDob, etParentName, etSchool}) {
            if (!FormValidator.isRequired(required)) {
                isValid = false;
            }
        }
        if (!FormValidator.validateNamesDistinct(etFirstName, etMiddleName, etLastName)) {
            isValid = false;
        }
        if (!FormValidator.validatePhone(etContact1, true)) {
            isValid = false;
        }
        if (!FormValidator.validatePhone(etContact2, true)) {
            isValid = false;
        }
        // && short-circuits: validateNotSame runs only when every earlier check passed. Example:
        // an empty first name makes isValid false, and the two numbers are not compared.
        return isValid && FormValidator.validateNotSame(etContact1, etContact2);
    }

    /**
     * Trimmed text is used both in the request and in the database.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void registerParent() {
        progressDialog.setMessage("Registering ...");
        showProgress();
        // Read into final locals so the anonymous listener and getParams can use them, and both
        // see the same values.
        final String firstName = text(etFirstName), middleName = text(etMiddleName), lastName = text(etLastName);
        final String dob = text(etDob), parentName = text(etParentName), school = text(etSchool);
        final String contact1 = text(etContact1), contact2 = text(etContact2);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                databaseHelper.getUrl("REGISTER_PARENT", activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so any reply closes the dialog, including error and
                // malformed replies.
                hideProgress();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getBoolean("error")) {
                        Toast.makeText(activity, jObj.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The same token goes into both the child row and the login row.
                    String token = jObj.getString("token");
                    // contact here is the argument number, not an emergency contact.
                    databaseHelper.insertChildInfo(firstName, middleName, lastName, dob, parentName, school, contact,
                            contact1, contact2, jObj.getString("studentId"), token, jObj.getString("created_at"), "", activity);
                    databaseHelper.insertLoginName(parentName, contact, token, activity);
                    AuthPrefs authPrefs = new AuthPrefs(activity);
                    // The Firebase token is sent only once; later registrations skip this step.
                    if (!authPrefs.isFirebaseTokenUpdated()) {
                        FirebaseApi.sendTokenUpdate(activity, FirebaseInstanceId.getInstance().getToken(), MainActivity.deviceId, contact);
                    }
                    authPrefs.setStatus("2");
                    SharedPreferences prefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
                    // The mirror of FragmentTeacherRegistration.switchProfile: a switch to parent
                    // is done, and both profiles now exist.
                    if (prefs.getBoolean("switchingToParent", false)) {
                        prefs.edit().putBoolean("switchedToParentSuccessfully", true).commit();
                        authPrefs.setProfileSwitched(true);
                    }
                    // Example: state "1" opens FragmentChildList. Any other value, including the
                    // "" default when state is absent, opens FragmentParentShowcase.
                    Fragment next = prefs.getString("state", "").equals("1") ? new FragmentChildList() : new FragmentParentShowcase();
                    getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, next).commit();
                } catch (JSONException e) {
                    // A malformed reply leaves the user on the form with the dialog already
                    // hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server failures close the dialog and show a generic toast; the form
                // keeps its values.
                Log.e(TAG, "Registration Error: " + error.getMessage());
                hideProgress();
                Toast.makeText(activity, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("kulHU", "YOUR_API_KEY");
                param.put("contact", contact);
                param.put("parentName", parentName);
                param.put("firstname", firstName);
                param.put("middlename", middleName);
                param.put("lastname", lastName);
                param.put("dob", dob);
                param.put("SchoolName", school);
                param.put("ec1", contact1);
                param.put("ec2", contact2);
                // The device id is read from a static field on MainActivity at the moment the
                // request is sent.
                param.put("deviceId", MainActivity.deviceId);
                return param;
            }
        };
        // Shares the req_register tag with the edit request in FragmentChildList.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    private void showProgress() {
        // The guard keeps a second show from running while the dialog is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The guard skips dismiss when the dialog is not showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
