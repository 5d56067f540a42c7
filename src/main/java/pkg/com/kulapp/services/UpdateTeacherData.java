/*
 * Rebuilds the teacher's local groups, helper groups and students from the GET_INFO reply.
 * onStartCommand takes a teacherId extra and calls syncTeacherData, which reads the logged-in tid,
 * queues a POST with it, and returns. The response listener clears the three tables and then walks
 * each group to store its helpers, the group row and its students, all inside one SQLite
 * transaction. When the rebuild commits, the listener sets the data-reloaded flag in AuthPrefs and
 * sends the local broadcast "shareClassBroadCast". A failed request or an error reply leaves the
 * stored data as it was.
 */
package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.models.StudentsFromTeacher;
import pkg.com.kulapp.prefs.AuthPrefs;

public class UpdateTeacherData extends Service {



    AppDatabaseHelper dbHelper;
    /**
     * Replaced on each start; written as the teacher of each inserted group row.
     */
    String teacherId="";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works through starts.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()

        Log.d(getClass().getCanonicalName(), "UpdateTeacher data service started");
        // This teacherId is used for the group record below. The request
        // itself is sent with the logged-in tid.
        teacherId=intent.getStringExtra("teacherId");
        // Queues the request and returns; the rebuild happens later in the response listener.
        syncTeacherData(UpdateTeacherData.this);

        // If the process is killed, Android does not restart the service until it is started
        // again.
        return START_NOT_STICKY;
    }



    // The database helper methods used here are static, so they are called through the field
    public void syncTeacherData(Context context) {

        // The tid of the stored login is both the posted teacherId and the value compared with
        // each group's owner.
        String login_tid = dbHelper.getLoginDetails(UpdateTeacherData.this).get("tid");
        Log.d(getClass().getCanonicalName(), "Teachr id fro getInfo--"+login_tid);

        ArrayList<String> groupName_RemoveList;
        ArrayList<String> studentID_RemoveList;
        ArrayList<String> studentGrpID_RemoveList;
        ArrayList<String> groupID_RemoveList;
        groupName_RemoveList=new ArrayList<String>();
        studentID_RemoveList=new ArrayList<String>();
        studentGrpID_RemoveList=new ArrayList<String>();
        groupID_RemoveList=new ArrayList<String>();


        //GET INFO MESSAGE
        String getInfoUrl= AppDatabaseHelper.getUrl("GET_INFO",this);
        //end of get info

        String	tag_string_req="req_register";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                getInfoUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "GetInfo Response: " + response
                        .toString());

                // Obtained before parsing so the catch block can end a transaction left open by a
                // parse failure.
                SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(UpdateTeacherData.this);
                try{
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);
                    // Check for error node in json
                    if (!error) {

                        // Read only to require the field; a reply without teacherId throws before
                        // anything is cleared.
                        jObj.getString("teacherId");
                        // No_Groups is only logged; the loop goes by the keys of Groups.
                        String group_count=jObj.getString("No_Groups");

                        // Delete old information from DB. Clearing and rebuilding are one
                        // transaction, so a reply that fails to parse part-way leaves the old tables.
                        db.beginTransaction();
                        // Clearing first means groups, helpers and students absent from the reply
                        // are gone once the transaction commits.
                        dbHelper.clearGroups(UpdateTeacherData.this);
                        dbHelper.clearHelperTeacherGroups(UpdateTeacherData.this);
                        dbHelper.clearStudents(UpdateTeacherData.this);
                        Log.d("group_view.java","group_count---"+group_count);
                        JSONObject jGroups= jObj.getJSONObject("Groups");
                        Iterator<?> it = jGroups.keys();
                        // Kept across loop passes and replaced only by a non-empty key.
                        String currentGroupKey = null;
                        while ( it.hasNext()){
                            String Groupkey = (String) it.next();

                            // Any missing field from here on throws JSONException, and the catch
                            // then rolls back the whole rebuild.
                            JSONObject Group = new JSONObject(jGroups.get(Groupkey).toString());
                            String GroupName = Group.getString("groupName");
                            final String groupToken = Group.getString("groupToken");
                            String groupOwnerType = Group.getString("groupOwner");

                            String type_of_teacher;
                            // Example: tid t7 with groupOwner T7 gives "1", because the match
                            // ignores case; any other owner gives "0".
                            if(login_tid.equalsIgnoreCase(groupOwnerType)){
                                type_of_teacher="1";
                            }
                            else{
                                type_of_teacher="0";
                            }

                            JSONObject groupOwnerObj = Group.getJSONObject("groupOwnerName");
                            String firstName=groupOwnerObj.getString("firstName");
                            String middleName=groupOwnerObj.getString("middleName");
                            String lastName=groupOwnerObj.getString("lastName");

                            // Example: Ann, an empty middle name and Lee give "Ann  Lee", with two
                            // spaces.
                            String groupOwnerName=firstName+" "+middleName+" "+lastName;

                            // Get persisted group key
                            if ( !Groupkey.isEmpty()){
                                currentGroupKey = Groupkey.toString();
                            }

                            // Helpers of the group
                            JSONObject helper= Group.getJSONObject("helper");
                            // getJSONObject throws when helper is missing, so a group without that
                            // node ends the whole rebuild.
                            if ( helper!=null ){
                                Iterator<?> helperIt = helper.keys();
                                while ( helperIt.hasNext()){
                                    String helperKey = (String) helperIt.next();
                                    JSONObject helperInfo = helper.getJSONObject(helperKey);
                                    String hfirstName=helperInfo.getString("firstName");
                                    String hmiddleName=helperInfo.getString("middleName");
                                    String hlastName=helperInfo.getString("lastName");
                                    String hcontact=helperInfo.getString("contact");

                                    // Inserts when this helper is new for the group and updates
                                    // its row otherwise; both paths record the owner, the owner
                                    // name and the teacher type.
                                    boolean status_teacher_helper =dbHelper.isHelperTeacherNew(currentGroupKey, helperKey, hcontact, UpdateTeacherData.this);
                                    if (status_teacher_helper){
                                        dbHelper.insertHelperGroup(currentGroupKey, groupOwnerType, helperKey, hfirstName, hmiddleName, hlastName, hcontact, groupOwnerName,type_of_teacher,UpdateTeacherData.this);
                                    }
                                    else{
                                        dbHelper.updateHelperGroup(currentGroupKey, groupOwnerType, helperKey, hfirstName, hmiddleName, hlastName, hcontact, groupOwnerName,type_of_teacher,UpdateTeacherData.this);
                                    }

                                }
                            }

                            // A group row is written only when both the key and the name are
                            // non-empty; its teacher is the teacherId extra, not the login tid.
                            if((currentGroupKey!=null) && (GroupName!=null) && (!GroupName.equalsIgnoreCase(""))&&(!currentGroupKey.equalsIgnoreCase(""))){
                                dbHelper.insertGroup(currentGroupKey, GroupName, groupToken, teacherId, "",groupOwnerName, UpdateTeacherData.this);
                            }
                            System.out.println("Keygroupname1:"+GroupName);

                            // fetch student details
                            JSONObject jStudents= Group.getJSONObject("students");
                            Iterator<?> studentIt = jStudents.keys();
                            while ( studentIt.hasNext()) {
                                String key_student = (String) studentIt.next();
                                System.out.println("mera key : "+key_student);
                                JSONObject Student = new JSONObject(jStudents.get(key_student).toString());
                                // studentId, firstName, token, ec1 and ec2 are cast straight to
                                // String, so the reply must carry them as strings.
                                String studentId = (String) Student.get("studentId");

                                String student_name = (String) Student.get("firstName");
                                String student_token = (String) Student.get("token");
                                HashMap<String, String> mycontacts = new HashMap<String, String>();
                                String loginTid = dbHelper.getLoginDetails(UpdateTeacherData.this).get("tid");

                                // Emergency contacts from server
                                String ec1 = (String) Student.get("ec1");
                                String ec2 = (String) Student.get("ec2");

                                Log.i("TAG_", "student alredy present or not---" + dbHelper.isValueAbsent("student_table", "group_id", Groupkey.toString(), studentId, 0, UpdateTeacherData.this));
                                // Inserts when the check finds no student_table row for this group
                                // key and student id, and updates otherwise.
                                boolean isAbsent = dbHelper.isRowAbsent("student_table", "group_id", Groupkey.toString(), studentId, 0, UpdateTeacherData.this);
                                if (isAbsent) {
                                    dbHelper.insertStudent(loginTid, Groupkey, studentId, student_name, student_token, ec1, ec2, UpdateTeacherData.this);
                                } else {
                                    StudentsFromTeacher stud=new StudentsFromTeacher();
                                    stud.setSTUDENT_ID(studentId);
                                    stud.setGROUP_ID(Groupkey);
                                    stud.setSTUDENT_NAME(student_name);
                                    stud.setTEACHER_ID(loginTid);
                                    stud.setSTUDENT_TOKEN(student_token);
                                    stud.setEmeregencyContact1(ec1);
                                    stud.setEmeregencyContact2(ec2);
                                    // The update is addressed by studentId, with the group key
                                    // carried in the model.
                                    dbHelper.updateStudent(studentId, stud, UpdateTeacherData.this);
                                }
                                Log.d(getClass().getCanonicalName(), "Student data of" + Groupkey + "---" + dbHelper.getAllStudents(UpdateTeacherData.this));

                            }
                        }
                        // Reached only after every group parsed; endTransaction then makes the
                        // cleared and rebuilt tables permanent.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        Log.e("TAG_", "Student info retrived successfully");
                        // The teacher home waits for this to show the rebuilt classes.
                        new AuthPrefs(UpdateTeacherData.this).setDataReloaded(true);
                        // Sent after the commit and the flag, so receivers read the rebuilt
                        // tables.
                        LocalBroadcastManager.getInstance(UpdateTeacherData.this).sendBroadcast(new Intent("shareClassBroadCast"));

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    // Ending without setTransactionSuccessful rolls the transaction back; the
                    // check covers failures thrown before beginTransaction, when none is open.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: only logged; nothing was cleared, so the stored data
                // stays.
                Log.e("TAG", "GetInfo Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {



                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                // login_tid is the value read when syncTeacherData ran, captured by this request.
                params.put("teacherId", login_tid);

                // Keep the API key out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                // Removing from the copy leaves the key in the map that is posted.
                loggedParams.remove("kulHU");
                Log.d(getClass().getCanonicalName(), "teacher info parameters--"+loggedParams.toString());

                return params;
            }


        };

        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
