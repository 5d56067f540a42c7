/*
 * Sends push-messaging requests to the app's server through Volley, covering token registration,
 * topic subscribe and unsubscribe, direct messages and group messages. Each method takes its
 * endpoint URL from AppDatabaseHelper.getUrl by key. It builds a form-encoded POST StringRequest
 * whose body comes from an overridden getParams, and gives it a 5-second, no-retry policy. It then
 * enqueues the request on AppController's shared queue under the tag "req_register". The calls are
 * asynchronous, and results are handled in the listeners. A failed send or rejected subscription
 * is stored through AppDatabaseHelper.insertOfflineNotification as an Applicaton_message whose
 * service type marks the operation. Topic names for group traffic all come from buildTopicName.
 */
package pkg.com.kulapp.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.prefs.AuthPrefs;

public class FirebaseApi {

    /**
     * Registers the device's messaging token, device id and contact number with the server. The
     * method returns as soon as the request is queued. Only a successful HTTP response marks the
     * token as updated in AuthPrefs. On error the request is only logged, so the stored flag keeps
     * its previous value.
     */
    public static void sendTokenUpdate(final Context context, final String tokenNo, final String deviceid, final String contactno) {

        final String url = AppDatabaseHelper.getUrl("UPDATE_FIREBASE_TOKEN", context);

        Log.d("TAG", "Firebase token update url: " + url);

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "FirebaseInstanceIdService Firebase token update Response: " + response.toString());

                        // A fresh AuthPrefs opens the same preferences file, so the flag is
                        // visible to every other AuthPrefs instance.
                        AuthPrefs authPrefs = new AuthPrefs(context);
                        authPrefs.setFirebaseTokenUpdated(true);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Log.e("TAG", "FirebaseInstanceIdService firebase token server update error: " + error.getMessage());

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the values used are
                // the final arguments captured when the method was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tokenno",tokenNo);
                params.put("deviceid",deviceid);
                params.put("contactno",contactno);

                Log.d(getClass().getCanonicalName(), "On FirebaseInstanceIdService Firebase token update paramters--" + params.toString());

                return params;

            }

        };


        // The arguments mean a 5000 ms socket timeout and 0 retries, so exactly one attempt is
        // made. The backoff multiplier has no effect without retries.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req_register");

    }


    /**
     * Asks the server to subscribe the given student, teacher and group to the group's topic. Each
     * response is parsed, and the subscription details are cached locally whenever the server
     * reports an error, reports a status other than success, or cannot be reached.
     */
    public static boolean subscribeTopic(final String studentId,final String groupId,final String teacherId,final boolean isStudent, final Context context) {

        final String url = AppDatabaseHelper.getUrl("SUBSCRIBE_TOPIC", context);

        Log.d("TAG", "Firebase subscribe topic url: " + url);
        final boolean[] flag = new boolean[1];

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "Firebase subscribe topic Response: " + response.toString());


                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getBoolean throws JSONException if "isError" is missing or not a
                            // boolean. Control then jumps to the catch block, and nothing is
                            // cached.
                            boolean isError = jObj.getBoolean("isError");

                            //local cache.
                            Applicaton_message applicaton_message = new Applicaton_message();
                            // The record is built before the outcome is checked, so both failure
                            // branches store identical data with service type 1.
                            applicaton_message.setStudentId(studentId);
                            applicaton_message.setGroupId(groupId);
                            applicaton_message.setIsStudent(String.valueOf(isStudent));
                            applicaton_message.setServiceType(1);
                            applicaton_message.setTeacher_id(teacherId);

                            // Outcomes: isError false with status "success" (in any letter case)
                            // caches nothing; isError false with any other status caches the
                            // record; isError true caches it as well. A missing "status" throws
                            // and caches nothing.
                            if (!isError) {

                                String status = jObj.getString("status");
                                if (!status.equalsIgnoreCase("success")) {
                                    //insert into database.
                                    AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);

                                }
                            } else {
                                //insert into local database.
                                AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);
                            }

                            flag[0] = true;


                        } catch (JSONException e) {
                            e.printStackTrace();
                            flag[0] = false;
                        }


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Timeouts, connection failures and HTTP error codes all arrive here. In
                        // every one of these cases the subscription is cached so it can be handled
                        // later.
                        Log.e("TAG", "Firebase subscribe topic Error: " + error.getMessage());

                        //local cache.
                        Applicaton_message applicaton_message = new Applicaton_message();
                        applicaton_message.setStudentId(studentId);
                        applicaton_message.setGroupId(groupId);
                        applicaton_message.setIsStudent(String.valueOf(isStudent));
                        applicaton_message.setServiceType(1);
                        applicaton_message.setTeacher_id(teacherId);
                        AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);


                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentId",studentId);
                params.put("teacherId",teacherId);
                params.put("groupId",groupId);
                params.put("isstudent",String.valueOf(isStudent));
                // The topic is derived from the group id alone. For example, group id "G7" gives
                // "G7", then the fixed infix, then "G7".
                params.put("topic",buildTopicName(groupId));


                Log.d(getClass().getCanonicalName(), "Firebase subscribe topic paramters--" + params.toString());

                return params;

            }

        };


        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req_register");

        return flag[0];
    }


    /**
     * Asks the server to remove the student from the group's topic. The response-handling
     * structure mirrors subscribeTopic: failures reported in the response are cached with service
     * type 1, and network errors are cached with service type 4.
     */
    public static void unsubscribeTopic(final String studentId, final String groupId, final boolean isStudent, final Context context) {

        final String url = AppDatabaseHelper.getUrl("UN_SUBSCRIBE_TOPIC", context);

        Log.d("TAG", "Firebase subscribe topic url: " + url);

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "Firebase subscribe topic Response: " + response.toString());


                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean isError = jObj.getBoolean("isError");

                            //local cache.

                            Applicaton_message applicaton_message = new Applicaton_message();
                            applicaton_message.setStudentId(studentId);
                            applicaton_message.setGroupId("group_id");
                            applicaton_message.setIsStudent(String.valueOf(isStudent));
                            applicaton_message.setServiceType(1);
                            applicaton_message.setTeacher_id("teacher_id");


                            if (!isError) {

                                String status = jObj.getString("status");
                                if (!status.equalsIgnoreCase("success")) {
                                    //insert into database.
                                    AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);

                                }
                            } else {
                                //insert into local database.
                                AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Log.e("TAG", "Firebase subscribe topic Error: " + error.getMessage());

                        //local cache.
                        Applicaton_message applicaton_message =new Applicaton_message();
                        applicaton_message.setStudentId(studentId);

                        applicaton_message.setIsStudent(String.valueOf(isStudent));
                        applicaton_message.setServiceType(4);
                        applicaton_message.setTeacher_id("teacher_id");
                        AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the student id, the isstudent flag and the topic are sent. The group id
                // reaches the server only as part of the topic name.
                params.put("studentId",studentId);

                params.put("isstudent",String.valueOf(isStudent));
                params.put("topic",buildTopicName(groupId));


                Log.d(getClass().getCanonicalName(), "Firebase subscribe topic paramters--" + params.toString());

                return params;

            }

        };


        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req_register");

    }


    /**
     * Posts a data payload addressed to the given recipient. The notification text fields are
     * fixed strings, and sendNotification is "false". On a network or HTTP error, the recipient
     * and payload are cached with service type 2. A successful response is only logged.
     */
    public static boolean sendDirectMessage(final String to, final String data, final  boolean isStudent, final Context context) {

        final String url = AppDatabaseHelper.getUrl("DIRECT_MSG", context);
        final boolean[] flag = new boolean[1];
        Log.d("TAG", "Firebase Personalmsg url: " + url);

        StringRequest strRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "Firebase Personalmsg Response: " + response.toString());
                        flag[0] = true;

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Log.e("TAG", "Firebase Personalpmsg Error: " + error.getMessage());



                        //local cache.
                        Applicaton_message applicaton_message =new Applicaton_message();
                        applicaton_message.setSenderId(to);
                        applicaton_message.setMessage(data);
                        applicaton_message.setIsStudent(String.valueOf(isStudent));
                        applicaton_message.setServiceType(2);

                        AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);
                        flag[0] = false;

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Every value is sent as a string, so flags such as "true" and "false" reach the
                // server as text.
                params.put("isTopic","true");
                params.put("to",to);
                params.put("data", data);
                params.put("sendNotification", "false");
                params.put("notification_body", "this is body exaplem");
                params.put("notification_title", "this is example title");
                params.put("notification_sound", "true");
                params.put("isstudent",String.valueOf(isStudent));


                Log.d(getClass().getCanonicalName(), "Firebase personalmsg paramters--" + params.toString());

                return params;

            }

        };


        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req_register");

        return flag[0];
    }


    /**
     * Posts a data payload to the topic of the message's group. If the request fails, the caller's
     * own Applicaton_message object is cached.
     */
    public static void sendGroupMessage(final Applicaton_message applicaton_message, final String data,final boolean isStudent, final Context context) {

        final String url = AppDatabaseHelper.getUrl("GRP_MSG", context);

        Log.d("TAG", "Firebase grpmsg url: " + url);


        // These setters change the caller's object before the request is sent. The sender id
        // becomes the group id and the service type becomes 3, and the caller sees these changes
        // after the method returns.
        applicaton_message.setSenderId(applicaton_message.getGroupId());
        applicaton_message.setMessage(data);
        applicaton_message.setIsStudent(String.valueOf(isStudent));
        applicaton_message.setServiceType(3);


        StringRequest strRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "Firebase grpmsg Response: " + response.toString());


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Log.e("TAG", "Firebase grpmsg Error: " + error.getMessage());

                        //local cache.
                        AppDatabaseHelper.insertOfflineNotification(context,applicaton_message);


                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("isTopic","true");
                // The recipient is the topic path. For example, group "G7" gives "/topics/"
                // followed by "G7", the infix and "G7".
                params.put("to", "/topics/" + buildTopicName(applicaton_message.getGroupId()));
                params.put("data", data);
                params.put("sendNotification", "false");
                params.put("notification_body", "this is body exaplem");
                params.put("notification_title", "this is example title");
                params.put("notification_sound", "true");
                params.put("isstudent",String.valueOf(isStudent));


                Log.d(getClass().getCanonicalName(), "Firebase grpmsg paramters--" + params.toString());

                return params;

            }

        };


        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "req_register");

    }






    /**
     * Builds the topic name by placing the fixed infix between two copies of the input. A null
     * input is concatenated as the text "null" on both sides, not rejected.
     */
    public static String buildTopicName(String input) {
        return input + "KULAPP" + input;
    }

}
