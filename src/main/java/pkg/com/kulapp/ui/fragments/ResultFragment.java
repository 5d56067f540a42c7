/*
 * Fetches one child's results for one class from the server and lists a grade line per subject,
 * then the overall result. onCreateView reads the group_id, student_id and class arguments, sets
 * up the toolbar, whose up arrow goes back to the class detail screen, and calls getResult.
 * getResult posts the group and student ids, turns each subject's numeric grade code into a word
 * through GRADES, and fills the ListView with plain text rows.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Semester;

/**
 * Fragments showing all Results of kids
 */
public class ResultFragment extends BaseFragment  implements View.OnClickListener{

    private List<Semester> semesters = new ArrayList<>();

    private TextView attendanceText;
    private ListView resultList;

    /** The subject grades as GradeHolder codes them: "0" fail to "3" distinction. */
    private static final String[] GRADES = {"fail", "justpass", "firstclass", "distinction"};


    private Toolbar toolbar;

    /**
     * names and items are not filled anywhere in this class; the rows are built inside getResult
     * instead.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> items = new ArrayList<String>();

    private String groupId;
    private String studentId;
    private String className;
    View rootView;

    public ResultFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_result, container, false);


        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("RESULTS");
        setHasOptionsMenu(true);

        attendanceText = (TextView) rootView.findViewById(R.id.tvAttendance);
        attendanceText.setText("Results");


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed right margin of 43 pixels is applied to the heading, replacing whatever layout
        // params the XML gave it.
        params.setMargins(0, 0, 43, 0);
        attendanceText.setLayoutParams(params);


        // The three arguments are kept so the up arrow can rebuild ChildClassDetailFragment on the
        // same class and student.
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        className = getArguments().getString("class");

        // Added to the back stack, so pressing back from the class detail screen returns here and
        // refetches the results.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildClassDetailFragment detailFrag = new ChildClassDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString("student_id", studentId);
                bundle.putString("class", className);
                detailFrag.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout_activity, detailFrag);
                transaction.addToBackStack("tag");
                transaction.commit();

            }
        });

        resultList = (ListView) rootView.findViewById(R.id.list_student_result);
        // Called on each view creation, so every return to this screen sends a fresh request.
        getResult();
        return rootView;
    }

    /**
     * Asks GET_CHILD_RESULT for the child's results in this class and lists each subject's grade,
     * then the overall result.
     */
    private void getResult() {
        String url = AppDatabaseHelper.getUrl("GET_CHILD_RESULT", activity);
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Child result Response: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // When "error" is true nothing is shown and the list keeps its previous
                    // contents.
                    if (!jObj.getBoolean("error")) {
                        JSONObject subjects = jObj.getJSONObject("subjects");
                        ArrayList<String> rows = new ArrayList<>();
                        // Rows follow the order that keys() returns; each code is read with getInt
                        // and mapped through GRADES, so {"Math":2,"Art":0} gives "Math:
                        // firstclass" and "Art: fail".
                        Iterator<String> keys = subjects.keys();
                        while (keys.hasNext()) {
                            String subject = keys.next();
                            rows.add(subject + ": " + GRADES[subjects.getInt(subject)]);
                        }
                        // An empty "subjects" object gives only a toast; the overall grade is not
                        // read and no adapter is set.
                        if (rows.isEmpty()) {
                            Toast.makeText(activity, "No results yet", Toast.LENGTH_SHORT).show();
                        } else {
                            // The overall grade is appended last, so with grade "A" the list ends
                            // with "Result: A"; a missing "grade" key throws JSONException before
                            // the adapter is set.
                            rows.add("Result: " + jObj.getString("grade"));
                            resultList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the list stays empty and the user sees no message.
                Log.e("TAG", "Child result Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Only the ids from this screen's arguments are sent; the server chooses the
                // subjects and the overall grade.
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("groupId", groupId);
                params.put("studentId", studentId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_main, menu);
        // Unlike the other screens the menu is not cleared first, so items added earlier by the
        // activity remain beside menu_main's.
        super.onCreateOptionsMenu(menu, inflater);
    }

}
