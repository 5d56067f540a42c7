/*
 * Fetches the children linked to the contact held in AttendanceHolder.defaultText and mirrors them
 * and their groups into the local database. onStartCommand stores the context and starts a
 * ChildSyncTask. Its run builds a database helper and hands it to syncChildrenToClass, which only
 * queues a Volley POST, so the parsing happens later in the response listener. The listener
 * inserts or updates one child row per entry of "students", then inserts or updates a parent-group
 * row for each of that child's groups. Failures are only logged, and no code here stops the
 * service.
 */
package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.holder.AttendanceHolder;

/**
 * Service which is used to get children details assigned to parent
 * and stores the groups of each child in the local database
 */
public class UpdateChildInfoAddToClass extends Service {

    /**
     * Set in onStartCommand before the worker thread starts, so run() sees it; it is null until
     * the first start.
     */
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // A bind attempt throws, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    // Thread to sync children details using webservice
    final class ChildSyncTask implements Runnable {
        int startId;

        ChildSyncTask(int startId) {
            this.startId = startId;
        }

        /**
         * Each run creates its own helper from the stored context.
         */
        @Override
        public void run() {

            // Database helper initialized here
            AppDatabaseHelper db=new AppDatabaseHelper(context);

            // Returns as soon as the request is queued, and the thread ends then; the database
            // writes happen in the response listener, not on this thread.
            syncChildrenToClass(db);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        context = this;

        // A new thread for each start; two quick starts queue two identical requests, and both
        // replies are applied.
        Thread t=new Thread(new ChildSyncTask(startId));
        t.start();
        // If the process is killed, Android does not restart the service until it is started
        // again.
        return START_NOT_STICKY;
    }



    // Get info of the parent's children from server
    private void syncChildrenToClass(final AppDatabaseHelper dbHelper){

        // Tag under which the request joins the shared queue; every service in these files uses
        // this same tag.
        String	tag_string_req="req_register";

        // The endpoint address is looked up by name through the helper, with this service as
        // context.
        String url = AppDatabaseHelper.getUrl("GET_STUDENTINFO", this);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "GetStudentInfo Response: " + response
                        .toString());

                try{
                    // Expected reply: error, No_student, students (keyed objects, each with a
                    // Groups object) and error_msg on failure. Any missing field throws
                    // JSONException. The catch only logs it, and rows already written for earlier
                    // children stay, because no transaction wraps these writes.
                    JSONObject jObj = new JSONObject(response);
                    int no_student=jObj.getInt("No_student");
                    // With No_student at 0 or below, nothing further is read, not even error or
                    // error_msg.
                    if (no_student > 0) {

                        // students is read before error, so a reply without students throws even
                        // when error is true.
                        JSONObject jStudents= jObj.getJSONObject("students");
                        boolean error = jObj.getBoolean("error");
                        Log.i("TAG_", "error----" + error);
                        // Check for error node in json
                        if (!error) {

                            // Each entry is one child; its key is passed to insertParentGroup and
                            // updateParentGroup below.
                            Iterator<String> iter = jStudents.keys();
                            while(iter.hasNext()){
                                String key=iter.next();
                                Log.d(getClass().getCanonicalName(), "group_id--"+key);

                                JSONObject jsonObjectStudent=jStudents.getJSONObject(key);
                                String firstname=jsonObjectStudent.getString("firstname");
                                String middlename=jsonObjectStudent.getString("middlename");
                                String lastname=jsonObjectStudent.getString("lastname");
                                String contact=jsonObjectStudent.getString("contact");
                                String dob=jsonObjectStudent.getString("dob");
                                String token=jsonObjectStudent.getString("token");
                                String address=jsonObjectStudent.getString("ec2");
                                String studentId=jsonObjectStudent.getString("studentId");
                                String schoolName=jsonObjectStudent.getString("SchoolName");
                                String createdAt=jsonObjectStudent.getString("created_at");
                                String companyUrl="";
                                // Inserts when no row with this studentId exists yet and updates
                                // it otherwise, so repeated syncs do not duplicate a child.
                                boolean child_status=dbHelper.isChildSidAbsent(studentId,UpdateChildInfoAddToClass.this);
                                if(child_status){
                                    dbHelper.insertChildInfo(firstname,middlename,lastname,dob,middlename,schoolName,contact,"",address,studentId,token,createdAt,companyUrl,UpdateChildInfoAddToClass.this);
                                }
                                else{
                                    dbHelper.updateChildDetails(studentId,firstname,middlename,lastname,dob,middlename,schoolName,contact,companyUrl, address,"",UpdateChildInfoAddToClass.this);
                                }
                                Log.d(getClass().getCanonicalName(), "child_status--"+child_status);

                                // GROUPS DETAILS
                                JSONObject jsonObjectStudent_Obj= jStudents.getJSONObject(key);
                                Log.d("student_Obj",jsonObjectStudent_Obj.toString());
                                // Groups holds one object per group; a child without this node
                                // makes getJSONObject throw and ends the sync at that child.
                                JSONObject jsonObjectGroups=jsonObjectStudent_Obj.getJSONObject("Groups");
                                Iterator<String> iterGroup = jsonObjectGroups.keys();
                                while(iterGroup.hasNext()) {
                                    String keyGroup = iterGroup.next();
                                    JSONObject jsonObjectGroups_Obj=jsonObjectGroups.getJSONObject(keyGroup);

                                    Iterator<String> iterGroupObj = jsonObjectGroups_Obj.keys();
                                    while(iterGroupObj.hasNext()){
                                        String keyGroupObj=iterGroupObj.next();
                                        String groupId=jsonObjectGroups_Obj.getString("groupId");


                                        String groupName=jsonObjectGroups_Obj.getString("groupName");
                                        String teacherId=jsonObjectGroups_Obj.getString("teacherId");
                                        String teacherToken=jsonObjectGroups_Obj.getString("teacherToken");
                                        String webToken=jsonObjectGroups_Obj.getString("teacherWebToken");
                                        String gender=jsonObjectGroups_Obj.getString("Gender");

                                        // Trimmed so that " Class A " is stored as "Class A".
                                        groupName=groupName.trim();

                                        Log.d(getClass().getCanonicalName(), "teacherId:"+teacherId);
                                        // An empty child key skips the group write.
                                        if(!key.isEmpty()){
                                            System.out.println("Group:"+groupName);
                                            //Check for student presence in group
                                            boolean status_student_group=dbHelper.isStudentMissingInGroup("parentGroupTable", groupId,studentId,UpdateChildInfoAddToClass.this);
                                            // Inserts when this student is not yet listed in the
                                            // group in parentGroupTable and refreshes the row
                                            // otherwise; both paths record teacher type 1.
                                            if (status_student_group){
                                                int typeOfTeacher=1;
                                                dbHelper.insertParentGroup(groupId,groupName,teacherId,key,typeOfTeacher,teacherToken,gender,webToken,UpdateChildInfoAddToClass.this);

                                            }
                                            else{
                                                dbHelper.updateParentGroup(groupId, groupName, teacherId, key, "1", teacherToken,
                                                        gender, webToken,UpdateChildInfoAddToClass.this);
                                            }
                                        }
                                    }
                                }
                                // END GROUPS DETAILS

                            }



                        }else {
                            // Error in getting info. Get the error message
                            String errorMsg = jObj.getString("error_msg");
                            // The server's message is only logged; the database is not touched.
                            Log.d(getClass().getCanonicalName(), "errorMsg:"+errorMsg);

                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: only logged, with no retry; the local rows keep their
                // previous values.
                Log.e("TAG", "GetInfo Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the request body, so the value held at send time is what
                // the server receives.
                String contact = AttendanceHolder.defaultText;
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("contact", contact);

                // Keep the API key out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                // Removing from the copy leaves the key in the map that is posted.
                loggedParams.remove("kulHU");
                Log.d(getClass().getCanonicalName(), "Parameters of getchildinfo parent---"+loggedParams);

                return params;
            }


        };

        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
