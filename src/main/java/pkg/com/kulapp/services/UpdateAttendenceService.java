package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;

/**
 * Posts all locally unsynced attendance for the group as one JSON object with the current date and
 * time.
 */
public class UpdateAttendenceService extends Service {

	Context context;
	HashMap<String, String> URL = new HashMap<String, String>();
	ArrayList<String> studentIds = new ArrayList<String>();
	ArrayList<String> student_attendence = new ArrayList<String>();
	ArrayList<String> student_name = new ArrayList<String>();
	String groupId;
	HashMap<String, String> map = new HashMap<String, String>();
	
	/**
	 * data members used for database operations
	 * */
	AppDatabaseHelper attendanceDatabase;
	HashMap<String,ArrayList<String>> unsyncList = new HashMap<String,ArrayList<String>>();
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		attendanceDatabase = new AppDatabaseHelper(context);
		if(intent !=null)
		{
			Bundle bd = intent.getExtras();
			groupId = bd.getString("current_grp_id");
		}
		
		unsyncList = attendanceDatabase.getUnsyncedAttendance(UpdateAttendenceService.this);
		studentIds = unsyncList.get("student_id");
		student_attendence = unsyncList.get("student_attendence");
		student_name = unsyncList.get("student_name");
		// The lists are index-aligned; student_attendence must hold at least as many entries as
		// studentIds.
		for (int i = 0; i < studentIds.size(); i++) {
			String currentStudentIdAtt = student_attendence.get(i);
			String currentStudentId = studentIds.get(i);
			// Keyed by student id, so a duplicate id keeps its last value. The map is a field, so
			// entries from earlier starts stay in it.
			map.put(currentStudentId, currentStudentIdAtt);
		}
		// Nothing is sent when there are no unsynced rows.
		if(studentIds.size()!=0)
		sendAttendanceUpdate();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	
	
	/**
	 * @Desc - update attendence to server
	 */
	private void sendAttendanceUpdate() {
		attendanceDatabase = new AppDatabaseHelper(UpdateAttendenceService.this);
		URL = attendanceDatabase.loadLinkMap(UpdateAttendenceService.this);
		Log.d(getClass().getCanonicalName(), "URL--"+URL);
		String urlHere = attendanceDatabase.getUrl("UPDATE_ATTENDENCE", context);
		String url = URL.get("UPDATE_ATTENDENCE");
		StringRequest strReq = new StringRequest(Method.POST, urlHere,new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("TAG", "Register Response: " + response.toString());
						try {
							JSONObject jObj = new JSONObject(response);
							boolean isError = jObj.getBoolean("error");
							
							if (!isError) {
								String status = jObj.getString("status");
							}else{
							// Error in update. Get the error message
							String errorMsg = jObj.getString("status");
							Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", "Registration Error: "+ error.getMessage());
						Toast.makeText(context,error.getMessage(), Toast.LENGTH_LONG).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to update attendance url
				Map<String, String> params = new HashMap<String, String>();
				params.put("kulHU", "YOUR_KULHU_KEY");
				JSONObject jsonObject = new JSONObject();
				for (String key : map.keySet()) {
					try {
						jsonObject.put(key, map.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.d("AttendenceActivity", "JsonObj---"+jsonObject);
				// "r" holds student id to attendance, e.g. {"12":"true","15":"false"}.
				params.put("r", jsonObject.toString());
				params.put("groupId", groupId);
				// The date and time are followed by the zone offset; any "GMT" text is removed.
				params.put("date", getCurrentDateTime());
				// the key is left out of the log
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("kulHU");
				Log.d("AttendenceActivity", "Parametrs---"+loggedParams);
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req_register");
	}
	
	
	
private String getCurrentDateTime()
{
	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm ZZZZZ");
	TimeZone z = calendar.getTimeZone();
	sdf.setTimeZone(z);
	String localTime = sdf.format(calendar.getTime());
	localTime = localTime.replace("GMT", "");
	Log.d(getClass().getCanonicalName(), "Time zone on send att--"+localTime);
	return localTime;	
	
}

}
