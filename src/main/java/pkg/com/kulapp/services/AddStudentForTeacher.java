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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.models.StudentsFromTeacher;

/**
 * Started service that posts an add-student request built from the start intent's ids. On success
 * it stores the student locally and shows and records a notification. Binding is not supported.
 */
public class AddStudentForTeacher extends Service {

	Context context;

	// Key sent as kulHU with every request
	private String HEX_KEY = "YOUR_KULHU_KEY";

	String groupId,studentId,teacherId ;
	String studentName= "";

	public AddStudentForTeacher() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		context = this;

		
		// Without an intent the request is still sent, using whatever ids the fields already hold,
		// or null.
		if(intent != null)
		{
			Bundle bd = intent.getExtras();
			groupId = bd.getString("grp_id");
			studentId = bd.getString("student_id");
			teacherId = bd.getString("teacher_id");

		}
		sendAddStudentRequest();
		// The service is not restarted if killed, so a request still in the queue is lost.
		return START_NOT_STICKY;
	}
	
	
	private void sendAddStudentRequest()
	{
		Map<String, String> params = new HashMap<String, String>();
		String urlHere =  AppDatabaseHelper.getUrl("ADD_STUDENT", AddStudentForTeacher.this);
		StringRequest strReq = new StringRequest(Method.POST, urlHere, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("TAG", "add student Response: " + response.toString());
				try {
					JSONObject jObj = new JSONObject(response);
					/**
					 * accepted role should display in notification
					 */
					boolean isError = jObj.getBoolean("error");
					// "status" is read before the error flag is checked, so a response without it
					// throws and nothing is shown, even on success.
					String status = jObj.getString("status");
					if (!isError) {

						String grpId = jObj.getString("groupId");
						String studentId = jObj.getString("studentId");
						String teacherIdOnServer = jObj.getString("teacherId");



						String topicName = AppDatabaseHelper.getGroupName(groupId,context).trim()
								.replaceAll("\\s", "");

						FirebaseApi.subscribeTopic(studentId,groupId,teacherIdOnServer,true,AddStudentForTeacher.this);
						String fName =jObj.getString("firstName");
						String mName =jObj.getString("middleName");
						String lName =jObj.getString("lastName");
						// Parts are joined with single spaces, so an empty middle name gives two
						// spaces between first and last name.
						studentName = fName+" "+mName+" "+lName ;
						String studentToken = jObj.getString("token");
						String ec1= jObj.getString("ec1");
						String ec2= jObj.getString("ec2");

						// Insert when the student is absent from the group; otherwise overwrite
						// the existing row so a repeated acceptance does not duplicate it.
						boolean studentNotInGroup = AppDatabaseHelper
								.isStudentNotInGroup(studentId, grpId, AddStudentForTeacher.this) ;
						if( studentNotInGroup==true) {
							AppDatabaseHelper.insertStudent(teacherIdOnServer, grpId, studentId, studentName, studentToken, ec1, ec2,
									AddStudentForTeacher.this);
						}else{
							StudentsFromTeacher student = new StudentsFromTeacher();
							student.setSTUDENT_ID(studentId);
							student.setGROUP_ID(grpId);
							student.setTEACHER_ID(teacherIdOnServer);
							student.setSTUDENT_NAME(studentName);
							student.setSTUDENT_TOKEN(studentToken);
							student.setEmeregencyContact1(ec1);
							student.setEmeregencyContact2(ec2);
							AppDatabaseHelper.updateStudent(studentId,student,AddStudentForTeacher.this);
						}


						String teacherWebToken = AppDatabaseHelper.getTeacherWebToken(teacherIdOnServer, AddStudentForTeacher.this);

						String strMesage= "Parent of "+studentName+" has accepted Admission Request";
						Toast toast = Toast.makeText(AddStudentForTeacher.this,
								strMesage,
								Toast.LENGTH_LONG);
						toast.show();
						AppDatabaseHelper.insertNotificationText(AddStudentForTeacher.this,strMesage);
						Log.e("TAG_", "Student add into group successfully");
					} else {
						// Error in add into group. Get the error message
						String errorMsg = jObj.getString("error");
						// On error the toast shows the server "status" text.
						Toast.makeText(AddStudentForTeacher.this, status, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}



			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Student add into group Error: " + error.getMessage());
				Toast.makeText(AddStudentForTeacher.this,
						error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}) {

			// Volley calls this when it builds the body, so the field values at send time are
			// posted, not those at creation.
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to add student url
				Map<String, String> params = new HashMap<String, String>();
				params.put("kulHU",HEX_KEY);
				params.put("groupId", groupId);
				params.put("studentId", studentId);
				params.put("teacherId", teacherId);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req_register");


	}


	
	
}
