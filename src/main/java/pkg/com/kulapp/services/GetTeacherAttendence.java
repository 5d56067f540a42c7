package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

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
 * For each student of the group, fetches today's attendance from the server and inserts or updates
 * it locally.
 */
public class GetTeacherAttendence extends Service {
	
	ArrayList<String> studentIds = new ArrayList<String>();
	String groupId=null ;
	String todayDate;
	String teacherId ;
	AppDatabaseHelper database ;
	public GetTeacherAttendence() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		todayDate = getFormattedDate();
		if(intent != null)
		{
			Bundle bd = intent.getExtras();
			groupId = bd.getString("group_id");
			teacherId = bd.getString("teacher_id");
		}
	
		database = new AppDatabaseHelper(GetTeacherAttendence.this);
		// One request per student; a group with no students sends none.
		studentIds = database.getColumnValues("student_table", "group_id", groupId, 0, GetTeacherAttendence.this);
		for(String student_id:studentIds)
			fetchAttendance(student_id);
		return START_NOT_STICKY;
	}
	
	
	
	private void fetchAttendance(final String student_id)
	{
		database = new AppDatabaseHelper(GetTeacherAttendence.this);
		String urlHere =  database.getUrl("GET_ATTENDANCE", GetTeacherAttendence.this);
		StringRequest strReq = new StringRequest(Method.POST, urlHere, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("TAG", "get attendence  Response: " + response.toString());
				try {
					todayDate = getFormattedDate();
					JSONObject jObj = new JSONObject(response);
					
					boolean isError = jObj.getBoolean("error");
					Log.i("TAG_", "error----"+isError);
					if (!isError) {
						String status = jObj.getString("status");
						String attendence = null;
						Log.d(getClass().getName(), "Status for get attendence--"+status);
						JSONObject obj = jObj.getJSONObject("timeTable");
						// timeTable is keyed by today's date as yyyy-MM-dd in the device zone; a
						// missing key throws and nothing is stored.
						String getAttendence = obj.getString(todayDate);
						try{
							// "0" maps to "false" and "1" to "true". Other numbers leave
							// attendence null and nothing is written; non-numeric text is caught
							// below.
							int att_app = Integer.parseInt(getAttendence);
							if(att_app==0)
							{
								attendence = "false";
							}
							
							if(att_app ==1)
							{
								attendence = "true";
							}
							
							if(attendence!=null)
							{
								/*attendence stays null when the status is neither 0 nor 1*/
								todayDate = todayDate.replace("-", "");
								// Local rows are keyed by the yyMMdd short date, while the server
								// uses yyyy-MM-dd.
								boolean isAbsent = database.isAttendanceAbsent(groupId, student_id, getShortDate(), teacherId, GetTeacherAttendence.this);
								if(isAbsent)
								{
									String name =database.getStudentName(student_id, GetTeacherAttendence.this);
									// New rows are inserted with flag 0.
									database.insertAttendance(groupId, student_id, name, attendence,0, getShortDate(),teacherId, GetTeacherAttendence.this);
								}else{
									database.updateAttendance(groupId, student_id, attendence, getShortDate(), teacherId, GetTeacherAttendence.this);
								}
																
							}
							
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
												
					} else {
						Log.d(getClass().getName(), "Server error for attendence--"+isError);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}



			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Student add into group Error: " + error.getMessage());
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to attendance url
				Map<String, String> params = new HashMap<String, String>();
				params.put("kulHU",  "YOUR_KULHU_KEY");
				params.put("groupId", groupId);
				params.put("studentId",student_id);

				// Computed when Volley builds the body, so it is the date at send time.
				params.put("date", getFormattedDate());
				// the key is left out of the log
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("kulHU");
				Log.d(getClass().getCanonicalName(), "attendence parameters--"+loggedParams);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req_register");

	}
	
	
	private String getFormattedDate()
	{
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		TimeZone z = calendar.getTimeZone();
		sdf.setTimeZone(z);
		String localTime = sdf.format(calendar.getTime());
		localTime = localTime.replace("GMT", "");
		Log.d(getClass().getCanonicalName(), "Time zone---"+localTime);
		return localTime;	
	}
	
	
	
	
	private String getShortDate()
	{
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyMMdd");
		String localTime = sdf.format(calendar.getTime());
		localTime = localTime.trim();
		return localTime;	
	}
	
	
}
