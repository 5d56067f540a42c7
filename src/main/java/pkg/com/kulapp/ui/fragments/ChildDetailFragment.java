/*
 * Shows one child's profile screen, lets the user share the child's student ID as text, and
 * deletes the child after a confirmation. The screen reads the "child_id" argument and looks up
 * the child's details and contact through databaseHelper. The options menu opens a confirmation
 * dialog, and its Yes button calls deleteChild. That method posts to the DELETE_PROFILE URL. Only
 * after the server reports success does it delete the local child_info row and replace this screen
 * with the child list.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;

/**
 * Fragments showing student Detail
 */
public class ChildDetailFragment extends BaseFragment {

    /**
     * contact is filled from the local details map and sent with the delete request; studentId
     * comes from the "child_id" argument and is reused by the share text, the request parameters
     * and the local delete.
     */
    String contact = "", studentId;
    private String studentName;
    /**
     * Replaced wholesale by the map returned from getChildDetailsBySid, so the initial empty map
     * only matters before the view is created.
     */
    HashMap<String, String> studentDetails = new HashMap<>();


    private static final String TAG = ChildDetailFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView shareIdText, subText;

    public ChildDetailFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is rebuilt each time the fragment's view is created, so every lookup below runs
        // again on return from the back stack.
        View rootView = inflater.inflate(R.layout.fragment_child_no_class, container, false);


        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        subText = (TextView) rootView.findViewById(R.id.addClassSubTxt);

        shareIdText = (TextView) rootView.findViewById(R.id.ctShareid);

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        // Needed so onCreateOptionsMenu is called and the delete item appears in the toolbar.
        setHasOptionsMenu(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Classes");

        ImageButton addClassSub = (ImageButton) rootView.findViewById(R.id.addClassSub);
        // Requires arguments carrying "child_id"; without an arguments Bundle, getArguments()
        // returns null and this call throws.
        studentId = getArguments().getString("child_id");
        // The toolbar's up arrow opens the child list; because the transaction is added to the
        // back stack, pressing back from the list returns to this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChildList childListFrag = new FragmentChildList();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout_activity, childListFrag);
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });

        // The details and name are looked up by the same studentId; contact is whatever the map
        // holds under "contact", which is null if the key is missing, and that value is sent
        // unchanged as the request's contact field.
        studentDetails = databaseHelper.getChildDetailsBySid(studentId, activity);
        studentName = databaseHelper.getChildFullName(studentId, activity);
        contact = studentDetails.get("contact");

        shareIdText.setText(studentId);

        // Tapping the ID text offers it to other apps as plain text.
        shareIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // For a studentId of "S12" the text is "Hello,Please Admit KulApp Student ID S12
                // to Your Class.", with no space after the comma because the two literals are
                // joined directly.
                String shareMessage = "Hello," + "Please Admit KulApp Student ID " + studentId + " to Your Class.";
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wrapping the intent in a chooser makes the system show the app picker on each
                // share instead of reusing a default app.
                startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the activity or earlier fragments added, so only this
        // screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_nochildclass, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_no_child_class_delete_child:
                // If the user confirms the deletion, execute this method
                AlertDialog.Builder dialogDeleteChild = new AlertDialog.Builder(activity);
                dialogDeleteChild.setTitle("Delete");
                // Because setCancelable(false) is set, the dialog closes only through Yes, which
                // runs the delete, or No, which cancels it.
                dialogDeleteChild.setMessage("Are you sure to delete class?").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteChild();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialogDeleteChild.create().show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The server delete comes first; the local child_info row is removed only when the response
     * has isError false and status "success" (any case). A JSON error is only printed, so the
     * screen and the local data stay as they were.
     */
    public void deleteChild() {
        String url = databaseHelper.getUrl("DELETE_PROFILE", activity);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Delete child get Response: " + response.toString());

                try {
                    // A body that is not a JSON object, or one without a boolean isError or a
                    // string status, throws JSONException, which is caught below.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("isError");

                    if (!error) {
                        String status = jObj.getString("status");

                        Log.d(getClass().getCanonicalName(), "delete child status--" + status);
                        if (status.equalsIgnoreCase("success")) {
                            // The toast and navigation happen only if the local delete reports
                            // true and this screen is still attached.
                            if (databaseHelper.deleteByColumn("child_info", "sid", studentId,
                                    activity) && isAdded()) {
                                FragmentChildList childListFrag = new FragmentChildList();
                                // Only reached while isAdded() is true, so getFragmentManager()
                                // and activity still belong to a live host when the response
                                // arrives.
                                FragmentTransaction transaction = getFragmentManager()
                                        .beginTransaction();
                                transaction.replace(R.id.framelayout_activity, childListFrag);
                                transaction.addToBackStack(null);
                                // The response can arrive after the activity has saved its state,
                                // where commit() would throw IllegalStateException;
                                // commitAllowingStateLoss() lets the navigation go through anyway.
                                transaction.commitAllowingStateLoss();
                                Toast.makeText(activity, "Student profile deleted successfully",
                                        Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the user gets no message and stays on
                // this screen.
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body; isTeacher is fixed at "0"
                // for this request.
                Map<String, String> params = new HashMap();
                activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
                params.put("kulHU", "Nogosdfnsd87fy8s");
                params.put("contact", contact);
                params.put("studentId", studentId);
                params.put("isTeacher", "0");
                return params;
            }

        };
        // Volley runs the request off the main thread and delivers both listeners back on the main
        // thread, so the callbacks can touch views directly.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }


}
