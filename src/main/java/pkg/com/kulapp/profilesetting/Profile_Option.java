/*
 * Profile settings screen for a teacher or a parent profile, showing the profile's name and a
 * delete action. onCreateView turns the isTeacher argument into "1" or "0" and loads name, contact
 * and teacher id from AppDatabaseHelper; the toolbar handler, the request parameters and the
 * notifications read these fields later. Deletion goes confirm dialog, then deleteProfile posts to
 * the server. On success sendDeleteNotifications runs, clearUserData removes local data and
 * resetProfileSelection picks the next screen from shared preferences and AuthPrefs.
 */
package pkg.com.kulapp.profilesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.ui.fragments.FragmentChildList;
import pkg.com.kulapp.ui.fragments.FragmentSettingProfileTeacher;
import pkg.com.kulapp.ui.fragments.VerifyFragment;
import pkg.com.kulapp.ui.fragments.TeacherClassesFragment;

/**
 * This Fragment shows profile options of a teacher or parent, like deleting the profile.
 */
public class Profile_Option extends BaseFragment {
    @Bind(R.id.txt_user_name)
    TextView txtProfileName;
    @Bind(R.id.profile_delete)
    TextView txtProfileDelete;
    HashMap<String, String> userData = new HashMap<>();
    SharedPreferences profileStatusPrefs;
    String firstName = "", lastName = "", teacherId = "", contact = "";
    HashMap<String, String> settings = new HashMap<>();
    /**
     * Holds the raw argument until onCreateView rewrites it to "1" for teacher or "0" for parent;
     * every later check compares against those two values.
     */
    String isTeacher;
    AuthPrefs profileManager, statusManager;
    boolean profileSwitched = false;
    /**
     * Handed back unchanged to FragmentSettingProfileTeacher when the toolbar's up arrow is
     * pressed; a missing fromsettingteacher argument gives 0.
     */
    private int fromSettingTeacher;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.teacher_profile_setting, container, false);
        ButterKnife.bind(this, v);
        // Expected to be "true" for a teacher, and any other string counts as parent. A missing
        // key gives null, which throws at the equalsIgnoreCase check below.
        isTeacher = getArguments().getString("isTeacher");
        fromSettingTeacher = getArguments().getInt("fromsettingteacher");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Profile Setting");
        // perform set on click for Toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler runs after onCreateView has finished, when isTeacher already holds
                // "1" or "0", so comparing with "1" matches the teacher case even though the
                // argument arrived as "true". Both branches open the same settings fragment and
                // differ only in the isTeacher string passed back.
                if (isTeacher.equals("1")) {
                    FragmentSettingProfileTeacher frgSettingTeacher = new FragmentSettingProfileTeacher();
                    Bundle bundle = new Bundle();
                    bundle.putString("isTeacher", "true");
                    bundle.putInt("fromsettingteacher", fromSettingTeacher);
                    frgSettingTeacher.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.framelayout_activity, frgSettingTeacher);
                    // The transaction is on the back stack under "tag", so pressing back reverses
                    // it and shows this screen again.
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                } else {
                    FragmentSettingProfileTeacher frgSettingTeacher = new FragmentSettingProfileTeacher();
                    Bundle bundle = new Bundle();
                    bundle.putString("isTeacher", "false");
                    bundle.putInt("fromsettingteacher", fromSettingTeacher);
                    frgSettingTeacher.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.framelayout_activity, frgSettingTeacher);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }
            }
        });
        // "true" in any letter case becomes "1" and everything else becomes "0"; the isTeacher
        // request parameter and all later branches use this form.
        if (isTeacher.equalsIgnoreCase("true")) {
            isTeacher = "1";
        } else {
            isTeacher = "0";
        }
        // The login row supplies firstName, lastName, tid and contact. teacherId keeps this tid
        // for both profile types and is used by the teacher branch of sendDeleteNotifications.
        userData = AppDatabaseHelper.getLoginDetails(activity);
        firstName = userData.get("firstName");
        lastName = userData.get("lastName");
        teacherId = userData.get("tid");
        contact = userData.get("contact");
        // A null part is joined as the text null, e.g. firstName null and lastName B gives "null
        // B"; the fallback below replaces the label only when firstName itself is null or empty.
        txtProfileName.setText(firstName + " " + lastName);
        //get parent details from database if profile is of parent
        if (isTeacher.equalsIgnoreCase("0")) {
            // For a parent, name and contact come from the child details map instead, and only
            // childparentname is shown, with no last name.
            userData.clear();
            userData = AppDatabaseHelper.getChildDetailsMap(activity);
            contact = userData.get("contact");
            firstName = userData.get("childparentname");
            txtProfileName.setText(firstName);
        }
        // These fallbacks read the login name and contact number when the chosen source had none,
        // so the contact used by the request and by deleteByColumn is filled wherever the database
        // has one.
        if (firstName == null || firstName.equalsIgnoreCase("")) {
            firstName = AppDatabaseHelper.getLoginName(activity);
            txtProfileName.setText(firstName);
        }
        if (contact == null || contact.equalsIgnoreCase("")) {
            contact = AppDatabaseHelper.getLoginContactNo(activity);
        }

        return v;
    }

    /**
     * The generated ViewBinder calls this on each debounced click of the delete label; nothing is
     * deleted until the user confirms.
     */
    @OnClick(R.id.profile_delete)
    void deleteProfileclickListner() {
        //AlertDialog to confirm action to delete profile
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete entry")
                .setMessage("Are you sure you want to delete this entry?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteProfile();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Empty: AlertDialog dismisses itself after a button press, so No only closes
                    // the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void deleteProfile() {
        //select delete profile api link from database
        settings = AppDatabaseHelper.loadLinkMap(activity);
        String DELETE_PROFILE_URL = settings.get("DELETE_PROFILE");
        // The request goes to whatever getUrl returns for the DELETE_PROFILE key.
        DELETE_PROFILE_URL = AppDatabaseHelper.getUrl("DELETE_PROFILE", activity);
        //send access key, contact and type of user (teacher or parent)
        final Map<String, String> params = new HashMap<>();
        params.put("kulHU", "YOUR_API_ACCESS_KEY");
        params.put("contact", contact);
        params.put("isTeacher", isTeacher);
        if (isTeacher.equalsIgnoreCase("0")) {
            // A parent deletion sends studentId with the literal value all.
            params.put("studentId", "all");
        }
        // The log uses a copy without the access key, so the key stays out of logcat while the
        // sent map keeps it.
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("kulHU");
        Log.d(getClass().getCanonicalName(), "parameters of Delete Profile--" + loggedParams.toString());
        StringRequest strReq = new StringRequest(Request.Method.POST, DELETE_PROFILE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(getClass().getCanonicalName(), "InterLink Response: " + s.toString());
                try {
                    JSONObject jObj = new JSONObject(s);
                    // getBoolean and getString throw JSONException if isError or status is missing
                    // or the body is not JSON. The catch below only prints the stack trace, so the
                    // user sees no message.
                    boolean error = jObj.getBoolean("isError");
                    String statusMessage = jObj.getString("status");
                    // Notifications go out before clearUserData because sendDeleteNotifications
                    // looks up groups, tokens and teachers through AppDatabaseHelper. If the local
                    // delete returns false, no toast is shown and the screen stays as it is.
                    if (!error) {
                        //notify the other users that the profile was removed
                        sendDeleteNotifications(isTeacher);
                        //delete entire userdata in the database
                        if (AppDatabaseHelper.clearUserData(isTeacher, activity)) {
                            Toast.makeText(activity, "Account deleted successfully", Toast.LENGTH_SHORT).show();
                            resetProfileSelection();
                        }
                    } else {
                        // On a server-side error the response's status text is shown and nothing
                        // local is changed.
                        Toast.makeText(activity, statusMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures end here, leaving local data and preferences
                // untouched, so the delete can be tried again.
                Log.e(getClass().getCanonicalName(), "Delete Profile Error: " + volleyError.getMessage());
                Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_ACCESS_KEY");
                params.put("contact", contact);
                params.put("isTeacher", isTeacher);
                if (isTeacher.equalsIgnoreCase("0")) {
                    params.put("studentId", "all");
                }
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("kulHU");
                Log.d(getClass().getCanonicalName(), "parameters of Delete Profile--" + loggedParams.toString());
                return params;
            }

        };
        // Queued on the app-wide Volley queue under the tag req_register. Volley delivers both
        // listeners on the main thread, and the toasts and fragment transactions depend on that.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    /**
     * After all data is deleted: if no main profile is stored and the profile was not switched,
     * delete the account row and show the verification screen.
     * Otherwise reset the main profile; a deleted teacher profile shows the child list,
     * a deleted parent profile shows the classes screen.
     */
    private void resetProfileSelection() {
        //load profile status preferences
        profileStatusPrefs = this.activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        // The switched flag and the mainProfile preference together choose the branch: with
        // neither set, no other profile remains for this account.
        statusManager = new AuthPrefs(activity);
        profileSwitched = statusManager.isProfileSwitched();
        //check if main user is in other profile
        if (profileStatusPrefs.getString("mainProfile", null) == null && profileSwitched == false) {
            // No profile is left, so the account row (name and contact) goes too.
            AppDatabaseHelper.deleteByColumn("login_table_name", "contact_no", contact, activity);
            // The verify screen replaces this one without addToBackStack, so back does not return
            // to the deleted profile's screen.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            VerifyFragment verifyFragment = new VerifyFragment();
            fragmentTransaction.replace(R.id.framelayout_activity, verifyFragment);
            fragmentTransaction.commit();
        } else {
            //Create object of AuthPrefs to save status of current profile
            profileManager = new AuthPrefs(activity);
            // isTeacher is always "1" or "0" after onCreateView, so exactly one of these two
            // branches runs.
            if (isTeacher.equalsIgnoreCase("1")) {
                // setStatus receives "2" here, paired with showing FragmentChildList, and "1" in
                // the parent branch, paired with TeacherClassesFragment.
                profileManager.setStatus("2");
                //Create an editor to save data
                SharedPreferences.Editor editor = profileStatusPrefs.edit();
                editor.remove("mainProfile");
                // commit writes synchronously, so the removal is stored before the next screen is
                // shown.
                editor.commit();
                // mainProfile and the switched flag are both cleared, so deleting the remaining
                // profile later takes the first branch and returns to verification.
                statusManager.setProfileSwitched(false);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                //Create new object
                FragmentChildList fragmentList = new FragmentChildList();
                ft.replace(R.id.framelayout_activity, fragmentList);
                ft.commit();
            } else if (isTeacher.equalsIgnoreCase("0")) {
                profileManager.setStatus("1");
                SharedPreferences.Editor editor = profileStatusPrefs.edit();
                editor.remove("mainProfile");
                editor.commit();
                statusManager.setProfileSwitched(false);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                //Create new object
                TeacherClassesFragment classesFragment = new TeacherClassesFragment();
                ft.replace(R.id.framelayout_activity, classesFragment);
                ft.commit();
            }
        }
    }

    /**
     * A teacher sends one message per group and a parent one per child; each is an
     * Applicaton_message with type 4, serialized with AppUtils.toJson. An empty list or map sends
     * nothing.
     */
    private void sendDeleteNotifications(String isTeacher) {
        Map<String, String> studentIdTokenMap = new HashMap<>();
        //If teacher deletes his profile then he send delete group notification for each of his groups
        if (isTeacher.equalsIgnoreCase("1")) {
            studentIdTokenMap = AppDatabaseHelper.getStudentIdTokenMap(teacherId, activity);

            Applicaton_message app_message;
            List<String> groupIds = new ArrayList<>();
            groupIds = AppDatabaseHelper.getGroupIdsByTeacher(activity, teacherId);
            for (String item : groupIds) {
                app_message = new Applicaton_message();
                // Sub type 43 is used in the teacher branch and 44 in the parent branch.
                // message_from here is the literal string teacher_id, not the id value.
                app_message.setMessag_type(4);
                app_message.setSubMessageType(43);
                app_message.setMessage_from("teacher_id");
                app_message.setTeacher_id(teacherId);
                app_message.setGroupId(item);
                String messageData = AppUtils.toJson(app_message);
                String topic = AppDatabaseHelper.getGroupName(app_message.getGroupId(), activity).trim();
                String cutTopic = topic.replaceAll("\\s", "");
                // Sent to the group with the flag true, while the direct messages in the parent
                // branch pass false.
                FirebaseApi.sendGroupMessage(app_message, messageData, true, activity);
            }
        } else {//If parent deletes his profile then he lets all his teachers know that he has removed his profile
            Applicaton_message app_message;
            String teacherId;
            Map<String, String> studentTeacherMap = new HashMap<>();

            studentTeacherMap = AppDatabaseHelper.getStudentTeacherMap(activity);
            // One message per child, so a teacher linked to two children, e.g. {c1: t1, c2: t1},
            // gets two messages, each naming its own child_id. The local teacherId here shadows
            // the field.
            for (String child_id : studentTeacherMap.keySet()) {
                teacherId = studentTeacherMap.get(child_id);
                app_message = new Applicaton_message();
                app_message.setMessag_type(4);
                app_message.setSubMessageType(44);
                app_message.setMessage_from(teacherId);
                app_message.setTeacher_id(teacherId);
                app_message.setChild_id(child_id);
                String messageData = AppUtils.toJson(app_message);
                FirebaseApi.sendDirectMessage(teacherId, messageData, false, activity);
            }
        }
    }
}
