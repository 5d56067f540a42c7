/*
 * Posts the current group's pending student results to the SET_RESULT endpoint and marks them sent
 * once the server accepts them. onStartCommand reads the group and teacher ids from the intent and
 * loads the stored rows with getResultMap. It keeps the rows whose group matches and calls
 * sendResults only when at least one row matched. sendResults queues one POST. Its listener calls
 * markResultSent for every posted student when the reply has error false.
 */
package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.database.AppDatabaseHelper;

/**
 * Service which posts the teacher's unsent student results of the current group (SET_RESULT)
 */
public class UpdateStudentResultService extends Service {

    AppDatabaseHelper dbHelper;
    String currentGroupId, teacherId;
    /**
     * Parallel lists from getResultMap: index i of each list describes the same stored row.
     */
    ArrayList<String> studentIds = new ArrayList<>(), studentResults = new ArrayList<>();
    HashMap<String, String> resultByStudentId = new HashMap<>(), nameByStudentId = new HashMap<>();
    Context context;
    ArrayList<String> studentNames = new ArrayList<>();

    /**
     * Uses the keys student_id, student_result, student_name and group_id, each a list read by the
     * same index.
     */
    HashMap<String, ArrayList<String>> studentData = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=this;
        Log.d(getClass().getCanonicalName(), "Update result database service started");
        dbHelper = new AppDatabaseHelper(context);

        // After a sticky restart the intent is null, so the ids keep their earlier values, or stay
        // null in a new process; a null group id matches no row, and nothing is sent.
        if (intent!=null) {
            Bundle bundle=intent.getExtras();
            currentGroupId= bundle.getString("current_grp_id");
            teacherId = bundle.getString("teacher_id");
        }

        // Get result map from DB
        studentData = dbHelper.getResultMap(this);
        studentIds = studentData.get("student_id");
        studentResults = studentData.get("student_result");
        studentNames = studentData.get("student_name");

        // Map each student id of the current group to its result; rows of other groups wait for
        // their own group's start. A new map each start, so a request still on its way keeps its own.
        resultByStudentId = new HashMap<>();
        // Example: ids [s1, s2] with groups [g1, g2] and current group g1 give {s1: result of row
        // 0}; a second row for s1 in g1 would replace the first.
        for (int i = 0; i < studentIds.size(); i++) {
            if (studentData.get("group_id").get(i).equals(currentGroupId)) {
                resultByStudentId.put(studentIds.get(i), studentResults.get(i));
            }
        }


        // No matching rows means no request at all.
        if (resultByStudentId.size() != 0) {
            sendResults(resultByStudentId);
        }

        // Android restarts the service after a kill and calls this again with a null intent.
        return START_STICKY;
    }

    /**
     * Posts the results to SET_RESULT: "r" holds student id to {"grade": overall, "subjects":
     * {subject: grade}}. On success the posted rows are marked sent.
     */
    private void sendResults(final HashMap<String, String> results) {
        // Copied now, so a later start that changes currentGroupId cannot change the group this
        // request posts or marks.
        final String groupId = currentGroupId;
        String url = AppDatabaseHelper.getUrl("SET_RESULT", context);
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Set result Response: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Rows are marked only when error is false; a reply that is not JSON or lacks
                    // error throws before any row is marked.
                    if (!jObj.getBoolean("error")) {
                        for (String studentId : results.keySet()) {
                            AppDatabaseHelper.markResultSent(studentId, groupId, results.get(studentId), context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The rows stay unsent and go with the next start.
                Log.e("TAG", "Set result Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_KULHU_KEY");
                JSONObject jsonObject = new JSONObject();
                for (String key : results.keySet()) {
                    try {
                        // Each result must itself be JSON object text; one that fails to parse is
                        // left out of "r" while the others are still sent.
                        jsonObject.put(key, new JSONObject(results.get(key)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("r", jsonObject.toString());
                params.put("groupId", groupId);
                params.put("teacherId", teacherId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
