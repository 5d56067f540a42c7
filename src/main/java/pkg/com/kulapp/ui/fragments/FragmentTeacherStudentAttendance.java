/*
 * Shows a teacher's attendance form for one class group and sends it to the server. onCreate reads
 * the teacher, group and class arguments and loads student ids and today's stored statuses;
 * onCreateView loads names, builds the adapter and wires the submit, back, search and menu
 * actions. Submitting takes the adapter's map of student id to present flag, posts it with Volley,
 * and on success saves it locally, messages each student and returns to the class detail screen.
 * Declaring a holiday reuses the same request with every student sent as 2, and also stores and
 * sends a group message.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.AttendanceAdapter;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.common.Marker;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.ui.customeui.CustomTextViewBook;
import pkg.com.kulapp.ui.customeui.SwipeGestureListener;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;

public class FragmentTeacherStudentAttendance extends BaseFragment implements Marker {

	View rootView;

	RecyclerView recyclerView;
	AttendanceAdapter adapter;
	@Bind(R.id.etSearch)
	EditText etSearch;

	/**
	 * These lists are read together by index, so position i must refer to the same student in
	 * studentNames, studentIds and attendanceStatuses.
	 */
	ArrayList<String> studentNames = new ArrayList<String>();
	ArrayList<String> studentIds = new ArrayList<String>();
	ArrayList<String> studentNameList = new ArrayList<String>();
	ArrayList<String> attendanceStatuses = new ArrayList<String>();
	HashMap<String, String> configMap = new HashMap<String, String>();
	Toolbar toolbar;
	CardView cardView;
	private String className;
	private TextView titleView;
	Button submitButton;
	String groupId, teacherId;
	boolean attendanceTaken = false;
	private ProgressDialog progressDialog;
	HashMap<String, ArrayList<String>> attendanceData = new HashMap<String, ArrayList<String>>();
	/**
	 * Maps student id to true for present; it comes from the adapter on submit or is filled with
	 * false by markHoliday, and getParams and the success handler both read it.
	 */
	HashMap<String, Boolean> attendanceMap = new HashMap<String, Boolean>();
	/**
	 * True only for a holiday request: getParams then sends 2 for every student, and the success
	 * handler skips saving and notifications.
	 */
	boolean isUpdate = false;
	/**
	 * When true, getFormattedDateTime moves the date sent to the server one day ahead.
	 */
	boolean tomorrowHoliday = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_attendance, container, false);
		ButterKnife.bind(this, rootView);
		rootView.setOnTouchListener(new SwipeTouchHandler(activity));
		setupToolbar(rootView);
		titleView = (TextView) rootView.findViewById(R.id.tvAttendance);
		titleView.setText("Attendance");
		submitButton = (Button) rootView.findViewById(R.id.submit_butt);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current marks from the adapter's shared store; the request parameters
				// are built from this map later, when Volley sends the request.
				attendanceMap = AttendanceAdapter.attendanceStore.getAttendance();
				// These are today's marks, even after a holiday request that failed left its flags.
				isUpdate = false;
				tomorrowHoliday = false;
				Log.d("AttendenceActivity", "submitOnclick---" + attendanceMap);
				progressDialog.setMessage("Submitting students attendance ...");
				FragmentTeacherStudentAttendance.this.showProgress();
				submitAttendance();
			}
		});
		// Back goes to the class detail screen for the same teacher, group and class, and this
		// transaction is kept on the back stack.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentTeacherClassDetail fragment = new FragmentTeacherClassDetail();
				Bundle args = new Bundle();
				args.putString("teacher_id", teacherId);
				args.putString("group_id", groupId);
				args.putString("class", className);
				fragment.setArguments(args);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.framelayout_activity, fragment);
				transaction.addToBackStack("tag");
				transaction.commit();
			}
		});
		// Names come from column 3 of the same table and group filter that gave the ids from
		// column 0 in onCreate, which has already run and set groupId.
		studentNames = AppDatabaseHelper.getColumnValues("student_table", "group_id", groupId, 3, activity);
		// The submit listener and the response handlers use this dialog, so they depend on
		// onCreateView having run first.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		Log.d("Attendence.java", "group_id----" + groupId);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		cardView = (CardView) rootView.findViewById(R.id.card_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));

		// Local rows are keyed by the six-digit yyMMdd form of getShortDate.
		String date = getShortDate();
		Log.d(getClass().getCanonicalName(), "Date to find in DemoSqlite--" + date);
		attendanceData = AppDatabaseHelper.getAttendanceMap(groupId, date, teacherId, activity);
		Log.d(getClass().getCanonicalName(), "Attendence data from database--" + attendanceData);
		if (!createAdapter()) {
			adapter = new AttendanceAdapter(activity, this, studentNames, studentIds, attendanceStatuses);
		}
		recyclerView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Shows a title-less, cancelable dialog with a Today and a Tomorrow card. Each card sets
	 * tomorrowHoliday, calls markHoliday and closes the dialog; if markHoliday throws a
	 * JSONException, the trace is printed and the dialog stays open.
	 */
	private void showHolidayDialog() {
		  holidayState = 0;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_custom_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_rounded);
		dialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_slide;
		CardView todayHouliday = (CardView) dialog.findViewById(R.id.card_view);
		CardView tomorrowHolidayCard = (CardView) dialog
				.findViewById(R.id.card_view2);
		CustomTextViewBook todayText=(CustomTextViewBook) dialog.findViewById(R.id.ctContact1);
		CustomTextViewBook tomorrowText=(CustomTextViewBook) dialog.findViewById(R.id.ctContact2);
		todayText.setText("Today is Holiday");
		tomorrowText.setText("Tommorrow is Holiday");
		todayHouliday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Cleared, as a Tomorrow request that failed leaves it set.
					tomorrowHoliday = false;
					markHoliday("Today is holiday");
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		tomorrowHolidayCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Must be set before markHoliday, as getFormattedDateTime reads it when the
					// request parameters are built and then adds one day.
					tomorrowHoliday = true;
					markHoliday("Tomorrow is holiday");
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		dialog.show();
	}

	/**
	 * Runs before onCreateView, so the ids and statuses loaded here are ready for the adapter; the
	 * fragment must be given arguments, or getArguments() returns null and this throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacherId = getArguments().getString("teacher_id");
		groupId = getArguments().getString("group_id");
		className = getArguments().getString("class");
		setHasOptionsMenu(true);
		studentIds = AppDatabaseHelper.getColumnValues("student_table", "group_id", groupId, 0, activity);
		for (String id : studentIds) {
			// Looks up each student's stored mark for today's yyMMdd key, in the same order as
			// studentIds.
			String status = AppDatabaseHelper.getAttendanceStatus(groupId, getShortDate(), teacherId, id, activity);
			attendanceStatuses.add(status);
			// Each pass overwrites the flag, so after the loop it follows only the last student;
			// with no students it stays false and no prompt is shown.
			if(status.equalsIgnoreCase("") || status==null)
				attendanceTaken = false;
			else
				attendanceTaken = true;
		}
		if (attendanceTaken) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			// Yes just closes the prompt and keeps this form open for editing; No replaces it with
			// the class detail screen without a back stack entry.
			dialog.setMessage("Attendence of today has been taken already do you want to update attendence").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					FragmentTeacherClassDetail fragment = new FragmentTeacherClassDetail();
					Bundle args = new Bundle();
					args.putString("group_id", groupId);
					args.putString("teacher_id", teacherId);
					args.putString("class", className);
					fragment.setArguments(args);
					transaction.replace(R.id.framelayout_activity, fragment);
					transaction.commit();
				}
			});
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		}

	}
	/**
	 * Runs after onCreateView, so etSearch has already been bound by ButterKnife when the watcher
	 * is attached.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupSearch();
	}
	public void setupSearch() {
		etSearch.addTextChangedListener(new SearchWatcher());
	}

	/**
	 * Must run before the navigation listener is set in onCreateView, since that uses toolbar; the
	 * host activity must be an AppCompatActivity or the cast throws ClassCastException.
	 */
	public void setupToolbar(View view) {
		toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
		((AppCompatActivity) activity).setSupportActionBar(toolbar);
		((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) activity).getSupportActionBar().setTitle("Attendance");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.menu_attendance, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The search branch has no return of its own, so it falls through to the final else and also
	 * returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_declare_holiday) {
			showHolidayDialog();
			return true;
		}
		if (id == R.id.action_search) {
			if (etSearch.getVisibility() == View.GONE) {
				item.setIcon(R.drawable.ic_action_search_black);
				etSearch.setVisibility(View.VISIBLE);
			} else {
				etSearch.setVisibility(View.GONE);
				item.setIcon(R.drawable.ic_action_action_search);
			}
		}
		if (id == R.id.action_setting) {
			FragmentSettingProfileTeacher settingProfile = new FragmentSettingProfileTeacher();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			args.putString("isTeacher", "true");
			args.putInt("fromsettingteacher", 9);
			args.putString("teacher_id", teacherId);
			args.putString("group_id", groupId);
			args.putString("class", className);
			settingProfile.setArguments(args);
			transaction.replace(R.id.framelayout_activity, settingProfile);
			transaction.addToBackStack("mainactivity1");
			transaction.commit();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts attendanceMap to the URL stored under UPDATE_ATTENDENCE. The caller shows the progress
	 * dialog first; every failure path dismisses it and shows a toast, while success leaves
	 * through returnToClassDetail.
	 */
	private void submitAttendance() {
		String uploadStudent_att = AppDatabaseHelper.getUrl("UPDATE_ATTENDENCE", activity);
		configMap = AppDatabaseHelper.loadLinkMap(activity);
		configMap.get("UPDATE_ATTENDENCE");

		StringRequest strReq = new StringRequest(Request.Method.POST, uploadStudent_att,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("TAG", "attendence Response: "
								+ response.toString());
						FragmentTeacherStudentAttendance.this.showProgress();
						try {
							JSONObject jObj = new JSONObject(response);
							// The reply must be a JSON object with a boolean error key and a
							// status key; a missing key throws JSONException and takes the
							// connection-error toast below.
							boolean error = jObj.getBoolean("error");

							if (!error) {
								String status = jObj.getString("status");
								// save attendance in database
								if (!isUpdate) {
									// Local rows are saved before notifications; with marks
									// {12=true, 15=false}, student 15 gets sendAttendanceNotice
									// and student 12 gets sendAttendanceUpdate.
									saveAttendance(attendanceMap);
									for (String key : attendanceMap.keySet()) {
										boolean att = attendanceMap.get(key);
										if (!att) {
											sendAttendanceNotice(key, groupId);
										}

										if (att) {
											sendAttendanceUpdate(key, groupId);
										}
									}
								} else {
									// A holiday keeps today's local marks. This is cleared, so a
									// following normal submit sends real present and absent values.
									isUpdate = false;
								}
								attendanceTaken = true;
								returnToClassDetail();

							} else {
								// The server's status text is what the teacher sees in the toast.
								String errorMsg = jObj.getString("error");
								String status = jObj.getString("status");
								dismissProgress();
								Toast.makeText(activity, status,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// JSON error
							e.printStackTrace();
							dismissProgress();
							Toast.makeText(
									activity,
									"Please check your connection and try again attendence is not updated",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

			// Network failures and timeouts land here after the single attempt the retry policy
			// allows; the marks stay on screen for another try.
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Registration Error: " + error.getMessage());
				dismissProgress();
				Toast.makeText(
						activity,
						"Please check your connection and try again attendence is not updated",
						Toast.LENGTH_SHORT).show();
			}
		}) {
			// Volley calls this when it builds the request body, so attendanceMap, isUpdate and
			// tomorrowHoliday are read at send time, not when submitAttendance ran.
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to attendance url
				Map<String, String> params = new HashMap<String, String>();
				params.put("kulHU", "API_KEY_PLACEHOLDER");

				JSONObject JsonObj = new JSONObject();
				Log.d("AttendenceActivity", "hash_studAttendence---"
						+ attendanceMap);
				Log.d("AttendenceActivity",
						"hash_studAttendence.keySet()---"
								+ attendanceMap.keySet());

				for (String temp : attendanceMap.keySet()) {
					try {
						boolean att = attendanceMap.get(temp);

						// Normal submit: {12=true, 15=false} becomes {"12":"1","15":"0"}; a
						// holiday request sends "2" for each student instead.
						if (!isUpdate)
							JsonObj.put(temp, att ? "1" : "0");
						else
							JsonObj.put(temp, "2");

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				Log.d("AttendenceActivity", "JsonObj---" + JsonObj);

				// The map travels as a JSON string in r, next to the group id and the date, which
				// is tomorrow's when tomorrowHoliday is set.
				params.put("r", "" + JsonObj);
				params.put("groupId", groupId);
				params.put("date", getFormattedDateTime());

				// the api key is left out of the log
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("kulHU");
				Log.d("AttendenceActivity", "Parametrs---" + loggedParams);
				return params;
			}

		};

		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		// The retry policy above uses a 5000 ms timeout and zero retries, so one failed attempt
		// goes straight to onErrorResponse.
		AppController.getInstance().addToRequestQueue(strReq,
				"req_register");

	}

	/**
	 * Writes each submitted mark into the local table for today's yyMMdd key, storing the Boolean
	 * as the text true or false.
	 */
	private void saveAttendance(HashMap<String, Boolean> attendanceResponse) {
		// Turns the yyyy-MM-dd HH:mm zone text into an eight-digit yyyyMMdd string; it is only
		// logged here.
		String date = getFormattedDateTime().split(" ")[0].replace("-", "");
		Log.d(getClass().getCanonicalName(), "date format--" + date);
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		for (String key : attendanceResponse.keySet()) {
			String attendances = attendanceResponse.get(key).toString();
			ids.add(key);
			values.add(attendances);
		}

		for (int i = 0; i < ids.size(); i++) {
			String studentName = AppDatabaseHelper.getStudentName(ids.get(i), activity);
			studentNameList.add(studentName);
		}
		for (int i = 0; i < studentNameList.size(); i++) {
			// Rows are keyed by getShortDate, so every stored attendance row belongs to today.
			if (AppDatabaseHelper.isAttendanceAbsent(groupId, ids.get(i), getShortDate(), teacherId, activity)) {
				// When isAttendanceAbsent is true a new row is inserted with the student's name
				// and a 0 argument; otherwise the existing row is updated with the new value.
				AppDatabaseHelper.insertAttendance(groupId, ids.get(i), studentNameList.get(i), values.get(i), 0, getShortDate(), teacherId, activity);
			} else {
				AppDatabaseHelper.updateAttendance(groupId, ids.get(i), values.get(i),
						getShortDate(), teacherId, activity);
			}
		}
	}

	/**
	 * Uses the device time zone and removes any "GMT" text from the zone part. It is one day ahead
	 * whenever tomorrowHoliday is true; the Today card and the submit button clear that flag.
	 */
	private String getFormattedDateTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm ZZZZZ");
		// Calendar.add carries into the next month or year, so a holiday declared on the last day
		// of a month sends the first of the next.
		if (tomorrowHoliday) calendar.add(Calendar.DAY_OF_YEAR, 1);
		dateFormatGmt.setTimeZone(calendar.getTimeZone());
		String gmtTime = dateFormatGmt.format(calendar.getTime());
		gmtTime = gmtTime.replace("GMT", "");
		Log.d(getClass().getCanonicalName(), "Time zone on send att--" + gmtTime);
		return gmtTime;
	}

	/**
	 * Never shifted by tomorrowHoliday, so it always keys rows to the device's current day.
	 */
	private String getShortDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		return sdf.format(calendar.getTime()).trim();
	}

	private boolean createAdapter() {
		adapter = new AttendanceAdapter(activity, this, studentNames, studentIds, attendanceStatuses);
		return false;
	}

	/**
	 * Called only after a successful submit: closes the progress dialog, empties attendanceMap and
	 * shows the class detail screen without a back stack entry.
	 */
	private void returnToClassDetail() {
		dismissProgress();
		attendanceMap.clear();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		FragmentTeacherClassDetail fragment = new FragmentTeacherClassDetail();
		Bundle args = new Bundle();
		args.putString("group_id", groupId);
		args.putString("teacher_id", teacherId);
		args.putString("class", className);
		fragment.setArguments(args);
		transaction.replace(R.id.framelayout_activity, fragment);
		transaction.commit();
	}

	/**
	 * Sends one direct message, type 4 subtype 48, for a student marked false; groupId must parse
	 * as a decimal int or Integer.parseInt throws NumberFormatException.
	 */
	private void sendAttendanceNotice(String key, String groupId) {
		String token = AppDatabaseHelper.getStudentTokenById(key, activity);
		String student_name = AppDatabaseHelper.getStudentName(key, activity);
		String groupName = AppDatabaseHelper.getGroupNameById(Integer.parseInt(groupId), activity);
		Applicaton_message m = new Applicaton_message();
		m.setMessag_type(4);
		m.setSubMessageType(48);
		m.setMessage_from(teacherId);
		m.setMessage_to(token);
		m.setGroupId(groupId);
		m.setStudentId(key);
		m.setStudent_name(student_name);
		m.setGroup_name(groupName);

		FirebaseApi.sendDirectMessage(key, AppUtils.toJson(m), true, activity);
	}

	/**
	 * Filters the list as the search text changes. Matching rows are copied by index from the
	 * three parallel lists into new lists, and a fresh adapter over them is set on the
	 * RecyclerView.
	 */
	private class SearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			ArrayList<String> filteredNames = new ArrayList<String>();
			ArrayList<String> filteredIds = new ArrayList<String>();
			ArrayList<String> filteredStatuses = new ArrayList<String>();
			for (int i = 0; i < studentNames.size(); i++) {
				// Matching is case-sensitive; empty text matches every name, so clearing the field
				// shows the full list again.
				if (studentNames.get(i).contains(s)) {
					filteredNames.add(studentNames.get(i));
					filteredIds.add(studentIds.get(i));
					// The status list may be shorter than the names, so the check keeps a missing
					// status from throwing.
					if (attendanceStatuses != null && attendanceStatuses.size() > i)
						filteredStatuses.add(attendanceStatuses.get(i));
					// A new adapter is set after each match, so the last one holds every match;
					// when nothing matches, no adapter is set and the old list stays on screen.
					adapter = new AttendanceAdapter(activity, FragmentTeacherStudentAttendance.this, filteredNames, filteredIds, filteredStatuses);
					recyclerView.setAdapter(adapter);
				}
			}
		}
	}

	private class SwipeTouchHandler extends SwipeGestureListener {

		public SwipeTouchHandler(Context activity) {
			super(activity);

		}

		@Override
		public void onSwipeLeft() {
			super.onSwipeLeft();
			Toast.makeText(activity, "On Swipe left", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSwipeRight() {
			super.onSwipeRight();
			Toast.makeText(activity, "On Swipe Right", Toast.LENGTH_SHORT).show();
		}
	}

	private void dismissProgress() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private void showProgress() {
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Same as sendAttendanceNotice but with subtype 49, used for students marked true.
	 */
	private void sendAttendanceUpdate(String key, String groupId) {
		String token = AppDatabaseHelper.getStudentTokenById(key, activity);
		String student_name = AppDatabaseHelper.getStudentName(key, activity);
		String groupName = AppDatabaseHelper.getGroupNameById(Integer.parseInt(groupId), activity);
		Applicaton_message m = new Applicaton_message();
		m.setMessag_type(4);
		m.setSubMessageType(49);
		m.setMessage_from(teacherId);
		m.setMessage_to(token);
		m.setGroupId(groupId);
		m.setStudentId(key);
		m.setStudent_name(student_name);
		m.setGroup_name(groupName);

		FirebaseApi.sendDirectMessage(key, AppUtils.toJson(m), true, activity);
	}

	public int holidayState = 0;

	/**
	 * Declares a holiday: refills the ids, marks every student false, sets isUpdate and submits,
	 * so the server gets 2 for everyone and no local marks change. It then builds a group message
	 * with the given text, stores it locally and sends it when the text and the group owner's
	 * token are non-empty.
	 */
	public void markHoliday(String message) throws JSONException {
		if (studentIds != null) {
			studentIds.clear();
		}
		// Refilled in place: the adapter holds this list, and the screen stays when the request fails.
		studentIds.addAll(AppDatabaseHelper.getColumnValues("student_table", "group_id", groupId, 0, activity));

		if (!attendanceMap.isEmpty() && attendanceMap != null) {

			attendanceMap.clear();
		}
		// The map is rebuilt from the database ids alone, so every student in the group gets an
		// entry, each false.
		for (String studentId : studentIds) {
			attendanceMap.put(studentId, false);
		}
		isUpdate = true;
		// The request runs asynchronously, so the group message below is stored and sent whether
		// or not the server accepts the holiday.
		submitAttendance();
		String groupOwnerToken = AppDatabaseHelper.getGroupOwnerToken(groupId, activity);
		String senderToken = AppDatabaseHelper.getLoginToken(teacherId, activity);
		Applicaton_message m = new Applicaton_message();
		m.setDelievery_status(0);
		m.setMessag_type(1);
		m.setSubGroupMessageType(13);
		m.setGroupId(groupId);
		m.setGrpMsgJson(buildMessageJson(message));
		String groupName = AppDatabaseHelper.getGroupName(groupId, activity);
		m.setMessage_to(groupOwnerToken);
		m.setTeacher_id(teacherId);
		m.setMessage_from(senderToken);
		String timeNow = getCurrentTime();
		String dateNow = getCurrentDate();
		m.setTime(timeNow.trim());
		m.setDate(dateNow.trim());
		// Stored locally before the checks below, so the message is kept even when it is not sent.
		AppDatabaseHelper.insertMessage(m, activity);

		if (message == null || message.equals("")
				|| groupOwnerToken == null || groupOwnerToken.equals("")) {
		} else {

			new Applicaton_message();
			AppDatabaseHelper.getLatestMessage(timeNow, dateNow, 1, activity);
			String json = AppUtils.toJson(m);
			String compactGroupName = AppDatabaseHelper.getGroupName(m.getGroupId(),
					activity).trim().replaceAll("\\s", "");
			FirebaseApi.sendGroupMessage(m, json, true, activity);
		}
	}

	/**
	 * Wraps the holiday text with subtype 13 and an empty messageHead.
	 */
	private JsonObject buildMessageJson(String message) {

		JsonObject object = new JsonObject();
		object.addProperty("subMessageType", Integer.valueOf(13));
		object.addProperty("grpMsgJson", message);
		object.addProperty("messageHead", "");
		return object;
	}

	/**
	 * The calendar is in GMT but the formatter has no zone set, so the 12-hour hh:mm:ss a text
	 * uses the device's default zone.
	 */
	String getCurrentTime() {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Date utcDate = calendar.getTime();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm:ss a");
		return dateFormatter.format(utcDate);
	}

	String getCurrentDate() {
		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yy");
		return dateFormatter.format(currentTime);

	}
}
