/*
 * Replaces the locally stored table of server endpoint URLs with the values from a JSON map passed
 * in as a string. Each known key is read with optString and written through
 * AppDatabaseHelper.insertUrl under a row name that often differs from the key, for example
 * getInfo becomes GET_INFO and getVersion becomes CHECK_VERSION. Readers of the table must use
 * those row names, not the JSON keys. Keys in the JSON that are not listed here are ignored.
 */
package pkg.com.kulapp.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;

public class DeepLinkRouter {
    /**
     * After a successful parse the whole table is rebuilt from this one map, so older values never
     * survive: links {"getInfo":"u"} leaves GET_INFO as "u" and every other row empty.
     */
    public static void dispatchLinks(Context ctx, String links)
    {
        // Reused for every key; each value is stored, and mostly logged, before the next read
        // overwrites it.
        String SCRIPT_URL = null;
        try {
            // Parsing happens before the delete below, so malformed input throws here and the
            // stored URLs stay as they were.
            JSONObject jsonObject = new JSONObject(links);

            if(jsonObject!=null)
            {
                // Clearing first means the inserts below start from an empty table and each row
                // name is written once per call.
                AppDatabaseHelper.deleteAllUrls(ctx);
            }
            // A key absent from the map is stored as "", which getUrl also gives for a missing row;
            // the keys after it are still stored.
            SCRIPT_URL =jsonObject.optString("getInfo");
            Log.d("LINK_MAPER", "URL_GET_INFO" + "---" + SCRIPT_URL);
            // insertUrl takes the row name first, then the context, then the value.
            AppDatabaseHelper.insertUrl("GET_INFO",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("updateAttendance");
            Log.d("LINK_MAPER", "UPDATE_ATTENDENCE" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("UPDATE_ATTENDENCE",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("AddStudent");
            Log.d("LINK_MAPER", "ADD_STUDENT" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("ADD_STUDENT",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("CreateGroup");
            Log.d("LINK_MAPER", "CREATE_GROUP" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("CREATE_GROUP",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("RemoveStudent");
            Log.d("LINK_MAPER", "REMOVE_STUDENT" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("REMOVE_STUDENT",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("SendOTP");
            Log.d("LINK_MAPER", "SEND_OTP" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("SEND_OTP",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("InterLink");
            Log.d("LINK_MAPER", "INTER_LINK" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("INTER_LINK",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("RegisterParent");
            Log.d("LINK_MAPER", "REGISTER_PARENT" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("REGISTER_PARENT",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("VerifyOTP");
            Log.d("LINK_MAPER", "VERIFY_OTP" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("VERIFY_OTP",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("RegisterTeacher");
            Log.d("LINK_MAPER", "REGSTER_TEACHER" + "---" + SCRIPT_URL);
            // Row names must be matched exactly as written here, including spellings such as
            // REGSTER_TEACHER, UPDATE_ATTENDENCE and GETTIME_TABLE.
            AppDatabaseHelper.insertUrl("REGSTER_TEACHER",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("RemoveGroup");
            Log.d("LINK_MAPER", "REMOVE_GROUP"+ "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("REMOVE_GROUP",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("RenameGroup");
            Log.d("LINK_MAPER", "RENAME_GROUP" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("RENAME_GROUP",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("getTimetable");
            Log.d("LINK_MAPER", "GETTIME_TABLE" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("GETTIME_TABLE",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("setTimetable");
            Log.d("LINK_MAPER", "SETTIME_TABLE" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("SETTIME_TABLE",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("getStudentInfo");
            Log.d("LINK_MAPER", "GET_STUDENTINFO" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("GET_STUDENTINFO",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("getAttendance");
            Log.d("LINK_MAPER", "GET_ATTENDANCE" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("GET_ATTENDANCE",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("setResult");
            Log.d("LINK_MAPER", "SET_RESULT" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("SET_RESULT",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("AndroidWebLogin");
            Log.d("LINK_MAPER", "ANDROID_WEB_LOGIN" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("ANDROID_WEB_LOGIN",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("deleteProfile");
            Log.d("LINK_MAPER", "DELETE_PROFILE" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("DELETE_PROFILE",ctx,SCRIPT_URL);
            // The dev login URL is stored under AppDatabaseHelper.androidWebLoginDevKey instead of a
            // literal. Its row name follows that constant.
            SCRIPT_URL =jsonObject.optString("AndroidWebLogin_dev");
            Log.d("LINK_MAPER", "ANDROID_WEB_LOGIN_DEV" + "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl(AppDatabaseHelper.androidWebLoginDevKey,ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("getStudentTimetable");
            Log.d("LINK_MAPER", "CHILD_TIME_TABLE"+ "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("CHILD_TIME_TABLE",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("getStudentResult");
            Log.d("LINK_MAPER", "GET_CHILD_RESULT"+ "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("GET_CHILD_RESULT",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("AllowSharing");
            Log.d("LINK_MAPER", "ALLOW_SHARING"+ "---" + SCRIPT_URL);
            AppDatabaseHelper.insertUrl("ALLOW_SHARING",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("RemoveSharing");
            // From here on the log line follows the insert rather than preceding it.
            AppDatabaseHelper.insertUrl("REMOVE_SHARING",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "REMOVE_SHARING"+ "---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("getOnlyStudentToken");
            AppDatabaseHelper.insertUrl("GET_STUDENT_TOKEN",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "GET_STUDENT_TOKEN"+ "---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("updateParent");
            AppDatabaseHelper.insertUrl("UPDATE_PARENT",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "GET_STUDENT_TOKEN"+ "---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("webSocket");
            // The JSON key webSocket is stored under WEB_SOCKET_URL, while its log label reads
            // WEB_SOCKET.
            AppDatabaseHelper.insertUrl("WEB_SOCKET_URL",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "WEB_SOCKET"+"---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("setFees");
            AppDatabaseHelper.insertUrl("SET_FEES",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "SET_FEES"+"---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("getFees");
            AppDatabaseHelper.insertUrl("GET_FEES",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "GET_FEES_DETAILS"+"---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("isSSL");
            // optString turns a non-string JSON value into its text, so {"isSSL":true} stores the
            // string "true" under IS_USE_SSL; readers compare text, not a boolean.
            AppDatabaseHelper.insertUrl("IS_USE_SSL",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "IS USE SSL"+"---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("initialSubscibeCheck");
            AppDatabaseHelper.insertUrl("IS_SUBSCRIBE",ctx,SCRIPT_URL);
            Log.d("LINK_MAPER", "IS_SUBSCRIBE"+"---" + SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("updateVersion");
            // UPDATE_VERSION and every row after it are stored without a log line.
            AppDatabaseHelper.insertUrl("UPDATE_VERSION",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("updateFirebaseToken");
            AppDatabaseHelper.insertUrl("UPDATE_FIREBASE_TOKEN",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("subscribeToTopic");
            AppDatabaseHelper.insertUrl("SUBSCRIBE_TOPIC",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("unsubscribeToTopic");
            AppDatabaseHelper.insertUrl("UN_SUBSCRIBE_TOPIC",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("sendDirectMsg");
            AppDatabaseHelper.insertUrl("DIRECT_MSG",ctx,SCRIPT_URL);

            SCRIPT_URL =jsonObject.optString("sendGrpMsg");
            AppDatabaseHelper.insertUrl("GRP_MSG",ctx,SCRIPT_URL);
            SCRIPT_URL =jsonObject.optString("getVersion");
            AppDatabaseHelper.insertUrl("CHECK_VERSION",ctx,SCRIPT_URL);

        }catch (JSONException je)
        {
            // Only the JSONObject constructor can throw JSONException here, because optString does
            // not throw; any other exception passes to the caller.
            je.printStackTrace();
        }

    }
}
