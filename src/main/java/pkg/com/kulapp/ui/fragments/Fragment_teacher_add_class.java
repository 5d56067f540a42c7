/*
 * Collects a class name and a school name and registers the class with the server through a Volley
 * POST. On submit the names are trimmed and runs of spaces collapsed. Empty names are rejected, a
 * network connection is required, and a class name the local database already holds, as typed or
 * in lower or upper case, is refused. registerGroup sends the upper-cased names with the tid from
 * the login record. On success it saves the returned group id in the groupdata preferences,
 * inserts the group locally, and replaces this screen with ProfileSetupFragment. The progress
 * dialog stays up from the request until a callback hides it.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.NetworkUtils;

public class Fragment_teacher_add_class extends BaseFragment{
    private Toolbar toolbar;
    @Bind(R.id.etClassName)
    EditText class_name;
    @Bind(R.id.etSchoolName)
    EditText school_name;
    @Bind(R.id.btClassSubmit)
    Button SubmitClass;
    /**
     * Hold the names from the last submit, after trimming and space collapsing.
     */
    String className;
    String schoolName;

    /**
     * The argument teacher id is used for the name lookup and the local group row; the server
     * request uses tid from the login record instead.
     */
    String teacherId;


    ProgressDialog progressDialog;


    AppDatabaseHelper dbHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview =
                inflater.inflate(R.layout.fragment_teacher_addclass, container, false);
        // The toolbar is found directly before ButterKnife.bind runs, so it does not depend on
        // binding.
        toolbar = (Toolbar) rootview.findViewById(R.id.tool_bar);

        // Lets onCreateOptionsMenu replace the menu with add_class_menu.
        setHasOptionsMenu(true);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Add Class");
        ButterKnife.bind(this, rootview);
        // The arrow opens ProfileSetupFragment and records the change on the back stack under
        // "tag", so Back can return to this form.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProfileSetupFragment profileSetupFragment=new ProfileSetupFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.framelayout_activity, profileSetupFragment);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();


            }
        });

        Bundle bundle=getArguments();
        teacherId=bundle.getString("teacher_id");

        // One non-cancelable dialog per view, so the user cannot dismiss it while a request is
        // running.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);

        return rootview;
    }

    /**
     * The names are cleaned before any check, so input of only spaces becomes empty and is
     * rejected. Example: "  Grade   5 " becomes "Grade 5".
     */
    @OnClick(R.id.btClassSubmit)void submitclicklistner(){
        className = class_name.getText().toString().trim();
        schoolName = school_name.getText().toString().trim();
        className = this.normalizeSpaces(className);
        schoolName = this.normalizeSpaces(schoolName);

        // An empty class name is reported even when offline; the school name is checked only after
        // the network test passes.
        if (className==null||className.equalsIgnoreCase("")){
            Toast.makeText(activity,
                    "Failed!!! Class name can not be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {

            if (className == null
                    || className.equalsIgnoreCase("") || schoolName == null
                    || schoolName.equalsIgnoreCase("")) {

                Toast.makeText(activity,
                        "Class Name or School Name can not be empty", Toast.LENGTH_SHORT).show();

                return;
            }

            // If any of the three lookups finds the name present, registration stops. Example:
            // "Grade 5" is checked as "Grade 5", "grade 5" and "GRADE 5".
            if (!dbHelper.isValueAbsent("groupTable", "groupName", className,className, 1, activity) || !dbHelper.isValueAbsent("groupTable", "groupName", className,className.toLowerCase(), 1, activity) || !dbHelper.isValueAbsent("groupTable", "groupName", className,className.toUpperCase(), 1, activity))
            {
                Toast.makeText(activity, "This class is already present",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Both names go out upper-cased, the same form the third lookup checks.
                registerGroup(className.toUpperCase(),schoolName.toUpperCase());
            }
        }
        else {
            Toast.makeText(activity, R.string.internet_error,
                    Toast.LENGTH_SHORT).show();
        }



    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added elsewhere, so only add_class_menu's items show.
        menu.clear();
        inflater.inflate(R.menu.add_class_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens FragmentSettingProfileTeacher with isTeacher as the string "true", the teacher id
        // and fromsettingteacher set to 6. The back stack entry "mainactivity" lets Back return
        // here.
        if (item.getItemId()== R.id.addClassSettingProfile) {
           FragmentSettingProfileTeacher fragmentSettingProfileTeacher=new FragmentSettingProfileTeacher();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();

            bundle.putString("isTeacher", "true");
            bundle.putString("teacher_id",teacherId);
            bundle.putInt("fromsettingteacher", 6);

            fragmentSettingProfileTeacher.setArguments(bundle);

            fragmentTransaction.replace(R.id.framelayout_activity, fragmentSettingProfileTeacher);
            fragmentTransaction.addToBackStack("mainactivity");
            fragmentTransaction.commit();
            return true;}
        else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Queues the request and returns true at once. The result arrives later in the listeners,
     * which use activity and getFragmentManager and so expect the fragment to still be attached.
     */
    private boolean registerGroup(final String groupName, final String schoolName) {

        String tag_json_obj = "req_register";

        progressDialog.setMessage("Loading ...");
        showProgress();

        // The display name is read now and stored with the group row if registration succeeds.
        final String username=dbHelper.getLoginFullName(teacherId,activity);

        Map<String, String> params = new HashMap<String, String>();

        HashMap<String, String> user = dbHelper.getLoginDetails(activity);
        // tid is what the server receives as teacherId. It is final so the getParams override can
        // read it.
        final String tid = user.get("tid");

        Log.d(getClass().getCanonicalName(),"Teacher id on register group--"+tid);

        // The endpoint URL is read from the local database under CREATE_GROUP instead of being
        // fixed in code.
        String GROUP_CREATION_ENDPOINT = dbHelper.getUrl(
                "CREATE_GROUP", activity);

        Log.d(getClass().getCanonicalName(),"create grp url--"+GROUP_CREATION_ENDPOINT);


        StringRequest strReq = new StringRequest(Request.Method.POST,
                GROUP_CREATION_ENDPOINT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Register Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);

                    Log.d("group_view","jObj---"+jObj);


                    // When error is false, the response must also carry groupId, groupName and
                    // groupToken. A missing key throws JSONException, which is handled below with
                    // a generic toast.
                    boolean error = jObj.getBoolean("error");
                    if (error == false) {
                        final String groupId = jObj.getString("groupId");

                        SharedPreferences groupPrefs = activity.getSharedPreferences("groupdata", Context.MODE_PRIVATE);
                        new HashMap<String, String>();
                        dbHelper.getLoginTid(activity);

                        SharedPreferences.Editor editor = groupPrefs.edit();
                        // commit() writes the group id synchronously, before the local insert.
                        editor.putString("groupid", groupId);
                        editor.commit();


                        // This groupName shadows the parameter, so the local row stores the
                        // server's returned name.
                        final String groupName = jObj.getString("groupName");
                        String groupToken = jObj.getString("groupToken");


                        // schoolName here is the upper-cased parameter of registerGroup, not the
                        // field.
                        dbHelper.insertGroup(groupId, groupName, groupToken, teacherId,schoolName,username,activity);
                        // The dialog is hidden before this fragment is replaced.
                        hideProgress(); showGroupList();


                    } else {
                        // Error occurred in registration. Get the error
                        // message
                        String errorMsg = jObj.getString("error_msg");
                        // On a server-reported failure the user sees the response's status text.
                        String status_msg=jObj.getString("status");
                        Toast.makeText(activity,status_msg, Toast.LENGTH_LONG).show();

                        hideProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(activity,
                            "Something went wrong please try again!",
                            Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures land here. The dialog is hidden so the form can be
                // submitted again.
                Log.e("TAG", "Registration Error: " + error.getMessage());
                hideProgress();
                Toast.makeText(activity, "Something went wrong please try again!",
                        Toast.LENGTH_LONG).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "API_KEY_PLACEHOLDER");
                params.put("groupName", groupName);
                params.put("teacherId", tid);
                params.put("SchoolName", schoolName);

                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

        return true;

    }


    /**
     * Replaces the form with no back stack entry, so Back does not return to a form that was
     * already submitted.
     */
    private void showGroupList() {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        ProfileSetupFragment fragment=new ProfileSetupFragment();

        fragmentTransaction.replace(R.id.framelayout_activity, fragment);
        fragmentTransaction.commit();

    }

    // collapses runs of spaces into single spaces
    private String normalizeSpaces(String str) {

        // Only the space character splits tokens, so tabs stay inside words, and empty input gives
        // "". Example: "Grade   5 A" splits into Grade, 5, A, becomes "Grade 5 A " and is trimmed
        // to "Grade 5 A".
        StringTokenizer toker = new StringTokenizer(str, " ");
        StringBuffer result = new StringBuffer();

        while (toker.hasMoreElements()) {
            result.append(toker.nextElement());
            result.append(" ");
        }

        return result.toString().trim();

    }

    /**
     * Dismisses only if showing, so the success, error and parse-failure paths can all call it.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows only if not already showing, so repeated submits do not stack dialogs.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
