/*
 * Fetches the children linked to the contact in AttendanceHolder.defaultText and records them
 * locally, along with a "Child add success" message for each child and group. onStartCommand
 * builds a helper and queues a Volley POST on the calling thread. The response listener inserts or
 * updates the child row. Then, for each of the child's groups, it builds an Applicaton_message,
 * stores it with insertParentClassInfo, and inserts or updates the parent-group row. Errors are
 * only logged, and no transaction wraps the writes, so a reply that fails part-way keeps the
 * writes already done.
 */
package pkg.com.kulapp.services;

import android.app.Service;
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
import pkg.com.kulapp.models.Applicaton_message;

/**
 * Service which updates parent table with child info newly added
 */
public class UpdateParentChildInfo extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A bind attempt throws, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the thread that calls onStartCommand; only the queueing happens here, so the
        // call returns quickly.
        AppDatabaseHelper db=new AppDatabaseHelper(this);
        syncChildInfo(db);
        // If the process is killed, Android does not restart the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    // Code for checking child info from server.
    private void syncChildInfo(final AppDatabaseHelper dbHelper){
        // Get child info from server and update local db
        String	tag_string_req="req_register";

        // The endpoint address is looked up by name through the helper.
        String url = AppDatabaseHelper.getUrl("GET_STUDENTINFO", this);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "GetStudentInfo Response: " + response
                        .toString());

                try{
                    // Expected reply: error, No_student, students (keyed objects, each with a
                    // Groups object) and error_msg on failure; any missing field throws
                    // JSONException, which the catch only logs.
                    JSONObject jObj = new JSONObject(response);
                    int no_student=jObj.getInt("No_student");
                    // With No_student at 0 or below, nothing further is read, not even error or
                    // error_msg.
                    if (no_student > 0) {

                        JSONObject jStudents= jObj.getJSONObject("students");
                        // students is read before error, so a reply without students throws even
                        // when error is true.
                        boolean error = jObj.getBoolean("error");
                        Log.i("TAG_", "error----" + error);
                        // Check for error node in json
                        if (!error) {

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
                                // Inserts when no row with this studentId exists and updates it
                                // otherwise, so repeated syncs do not duplicate a child.
                                boolean child_status=dbHelper.isChildSidAbsent(studentId,UpdateParentChildInfo.this);
                                if(child_status){
                                    dbHelper.insertChildInfo(firstname,middlename,lastname,dob,middlename,schoolName,contact,"",address,studentId,token,createdAt,companyUrl,UpdateParentChildInfo.this);
                                }
                                else{
                                    dbHelper.updateChildDetails(studentId,firstname,middlename,lastname,dob,middlename,schoolName,contact,companyUrl, address,"",UpdateParentChildInfo.this);
                                }
                                Log.d(getClass().getCanonicalName(), "child_status--"+child_status);

                                // GROUPS DETAILS
                                JSONObject jsonObjectStudent_Obj= jStudents.getJSONObject(key);
                                Log.d("student_Obj",jsonObjectStudent_Obj.toString());
                                // A child without a Groups node makes getJSONObject throw, which
                                // ends the sync at that child.
                                JSONObject jsonObjectGroups=jsonObjectStudent_Obj.getJSONObject("Groups");
                                Iterator<String> iterGroup = jsonObjectGroups.keys();
                                while(iterGroup.hasNext()) {
                                    String keyGroup = iterGroup.next();

                                    // Each group yields one insertParentClassInfo call and one
                                    // group write, so a child in two groups produces two messages.
                                    JSONObject jsonObjectGroups_Obj= jsonObjectGroups.getJSONObject(keyGroup);
                                    String groupId=jsonObjectGroups_Obj.getString("groupId");


                                    String groupName=jsonObjectGroups_Obj.getString("groupName");
                                    String teacherId=jsonObjectGroups_Obj.getString("teacherId");
                                    String teacherFName=jsonObjectGroups_Obj.getString("firstName");
                                    String teacherMName=jsonObjectGroups_Obj.getString("middleName");
                                    String teacherLName=jsonObjectGroups_Obj.getString("lastName");
                                    String teacherToken=jsonObjectGroups_Obj.getString("teacherToken");
                                    String webToken=jsonObjectGroups_Obj.getString("teacherWebToken");
                                    String gender=jsonObjectGroups_Obj.getString("Gender");
                                    // Message about the added child
                                    Applicaton_message applicaton_message = new Applicaton_message();

                                    // Message type 4.
                                    applicaton_message.setMessag_type(Integer.parseInt("4"));
                                    // Both the sender and the student fields take the child's
                                    // entry key, not studentId.
                                    applicaton_message.setMessage_from(key);

                                    applicaton_message.setMessage("Child add success");
                                    applicaton_message.setGroupId(groupId);
                                    applicaton_message.setStudentId(key);
                                    applicaton_message.setTeacher_id(teacherId);
                                    String middleName1=middlename;
                                    String lastName1=lastname;
                                    if(middleName1==null){
                                        middleName1="";
                                    }

                                    if(lastName1==null){
                                        lastName1="";
                                    }
                                    // Example: Ann, an empty middle name and Lee give "Ann  Lee",
                                    // with two spaces, since nothing collapses them.
                                    String student_name = firstname+" "+middleName1+" "+lastName1;

                                    applicaton_message.setStudent_name(student_name);
                                    // Built the same way from the group's firstName, middleName
                                    // and lastName, with no null replacement.
                                    String teacher_name=teacherFName+" "+teacherMName+" "+teacherLName;
                                    applicaton_message.setTeacher_name(teacher_name);

                                    // Written before the group row, so the message stays even if a
                                    // later field of the reply fails to parse.
                                    dbHelper.insertParentClassInfo(applicaton_message, UpdateParentChildInfo.this);


                                    // Trimmed so that " Class A " is stored as "Class A".
                                    groupName=groupName.trim();
                                    System.out.println("Group:"+groupName);
                                    //Check for student presence in group
                                    boolean status_student_group=dbHelper.isStudentMissingInGroup("parentGroupTable", groupId, studentId,UpdateParentChildInfo.this);
                                    if (status_student_group){
                                        int typeOfTeacher=1;
                                        dbHelper.insertParentGroup(groupId, groupName, teacherId, key, typeOfTeacher,teacherToken,gender,webToken,UpdateParentChildInfo.this);

                                    }
                                    else{
                                        dbHelper.updateParentGroup(groupId, groupName, teacherId, key, "0", teacherToken,
                                                gender,webToken,UpdateParentChildInfo.this);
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
                // Network or HTTP failure: only logged, with no retry.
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
