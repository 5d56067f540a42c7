/*
 * Shows the classes a child belongs to as a grid and lets a parent act on them: open a class,
 * accept or decline pending class requests, delete the child profile, or switch to a teacher
 * profile. Class names and group ids are kept in two parallel fragment lists, so a grid position
 * indexes both. LoadClassesTask fills these lists from the local database, and each new
 * ClassGridAdapter appends the still-pending groups to the same lists. Long-clicking a pending
 * group sets a flag and rebuilds the options menu to show its delete action. Accept, decline and
 * child deletion update the database, message teachers through FirebaseApi and rebuild the grid.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.app.AppPrefs;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.UpdateParentChildInfo;

/**
 * Expects a "child_id" string in its arguments, because onCreate reads it with no null check on
 * the bundle.
 */
public class ChildClassFragment extends BaseFragment {
	private static final String TAG = ChildClassFragment.class.getSimpleName();
	String childId;
	ArrayList<Integer> groupIcons = new ArrayList<Integer>();
	/**
	 * Parallel to groupIds: the name at index i belongs to the group id at index i, and click
	 * handlers read both at the clicked position.
	 */
	ArrayList<String> classNames = new ArrayList<String>();
	ArrayList<String> groupIds = new ArrayList<String>();
	GridView gridView;
	Button addChildButton;
	HashMap<String, String> contactInfo = new HashMap<String, String>();
	HashMap<String, String> studentInfo = new HashMap<String, String>();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AuthPrefs session;
	/**
	 * Written by LoadClassesTask when the child has no accepted groups; it holds the ids of groups
	 * the child has not yet accepted.
	 */
	ArrayList<String> pendingGroupIds = new ArrayList<String>();
	/**
	 * Set by a long-click on a pending group and read by the delete-request menu action, so it
	 * always refers to the last pending group that was long-clicked.
	 */
	String selectedGroupId="";
	String contact = "";
	private Toolbar toolbar;
	private TextView attendanceTitle;
	private Menu menu = null;
	/**
	 * Read in onCreateOptionsMenu; each change is followed by invalidateOptionsMenu so the menu is
	 * rebuilt with the new visibility.
	 */
	boolean deleteOptionVisible = false;
	/**
	 * Taken once from AuthPrefs in onCreate; it controls whether the profile-switch menu item is
	 * shown.
	 */
	boolean switchOptionVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_child_class,
				container, false);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
		// fragment.
		setHasOptionsMenu(true);
		
		
		// The "contact" value is kept for the delete-profile request and for the teacher
		// registration screen.
		contactInfo = AppDatabaseHelper.getChildDetailsMap(activity);
		contact = contactInfo.get("contact");

		
		studentInfo = AppDatabaseHelper.loadLinkMap(activity);
		
		gridView = (GridView) rootView.findViewById(R.id.group_gridview);
		addChildButton = (Button) rootView.findViewById(R.id.btAddChild);
		addChildButton.setVisibility(View.GONE);

		toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
		((AppCompatActivity) activity).setSupportActionBar(toolbar);
		((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((AppCompatActivity) activity).getSupportActionBar().setTitle("Classes");

		attendanceTitle = (TextView) rootView.findViewById(R.id.tvAttendance);
		attendanceTitle.setText("Classes");

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentChildList childListFragment = new FragmentChildList();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.framelayout_activity,
						childListFragment);
				transaction.addToBackStack("tag");

				transaction.commit();
			}
		});

		// Lists are instance fields, so when the same fragment instance rebuilds its view (for
		// example on return from the back stack), filled lists are reused and no reload runs.
		// Either way the adapter constructor appends the pending groups again, skipping those
		// already present.
		if (classNames.size() == 0) {
			LoadClassesTask asyncTask = new LoadClassesTask(this.activity,childId);
			asyncTask.execute("");
			
			Log.d(TAG, "buttonname1:" + classNames);

		} else {
			gridView.setAdapter(new ClassGridAdapter(activity, classNames));
		}
		
		
		// Only a pending group arms the delete action; a long-click on an accepted class does
		// nothing. Returning true consumes the long press, so no ordinary click follows it.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> notAcceptedGroupIds = new ArrayList<>();
                notAcceptedGroupIds = AppDatabaseHelper.getNotAcceptedGroupIds(childId,activity);
                if(notAcceptedGroupIds.contains(groupIds.get(position))) {
                    deleteOptionVisible = true;
                    ActivityCompat.invalidateOptionsMenu(activity);
                    selectedGroupId = groupIds.get(position);
                }
				return true;
			}
		});
		// A click takes one of three paths: a pending group opens an accept dialog, an armed
		// delete action is cleared, and otherwise the class detail screen opens.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					 final int position, long id) {
                ArrayList<String> notAcceptedGroupIds = new ArrayList<>();
                notAcceptedGroupIds = AppDatabaseHelper.getNotAcceptedGroupIds(childId,activity);
                if(notAcceptedGroupIds.contains(groupIds.get(position)))
                {
                    // The stored request supplies the teacher, student and group names used in the
                    // prompt and the teacher id the reply is sent to.
                    final Applicaton_message message = AppDatabaseHelper.getNotAcceptedGroup(groupIds.get(position),childId,activity);
                    // Type 3 with subtype 31 marks the outgoing message as the parent's acceptance
                    // of the teacher's request.
                    message.setMessag_type(3);
                    message.setSubMessageType(31);

                    String msg = message.getTeacher_name() + " is trying to add " + message.getStudent_name() + " to a " + message.getGroup_name() + ". Do you want to accept it ?";

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            String msg = "";
                                            try {
                                                msg = AppUtils.toJson(message);
                                                // The acceptance is sent to the teacher before the
                                                // local tables change, so a failed local delete
                                                // still leaves the message sent.
                                                FirebaseApi.sendDirectMessage(message.getTeacher_id(),
                                                        msg,false,activity);
                                                // The pending request is removed and the local
                                                // group accepted. The lists are then rebuilt
                                                // from the accepted ids without duplicates, and the
                                                // new adapter re-appends the groups that are still
                                                // pending.
                                                if(AppDatabaseHelper.deleteNotAcceptedGroup(groupIds.get(position), childId, activity))
                                                {
                                                    AppDatabaseHelper.acceptParentGroup(groupIds.get(position),childId,activity);
                                                    ArrayList<String> acceptedGroupIds = AppDatabaseHelper.getAcceptedGroupIds(childId,activity);
                                                    groupIds.clear();
                                                    classNames.clear();
                                                    for(String groupId : acceptedGroupIds)
                                                    {
                                                        if(groupIds != null)
                                                        {
                                                            if(!groupIds.contains(groupId))
                                                            {
                                                                groupIds.add(groupId);
                                                                classNames.add(AppDatabaseHelper.getGroupNameByGroupId(groupId, activity));
                                                            }
                                                        }

                                                    }
                                                    gridView.setAdapter(new ClassGridAdapter(activity, classNames));
                                                    // Started only after a successful local accept, to
                                                    // push the updated parent-child data.
                                                    Intent i = new Intent(activity, UpdateParentChildInfo.class);
                                                    activity.startService(i);
                                                }
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    })
                            .setNegativeButton("Not Now",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert2 = builder.create();
                    alert2.show();
                }
                else if(deleteOptionVisible){
                    deleteOptionVisible = false;
                    ActivityCompat.invalidateOptionsMenu(activity);
                }
                else {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    ChildClassDetailFragment childClassDetailFragment = new ChildClassDetailFragment();

                    Bundle bundle = new Bundle();
                    String className = classNames.get(position).toString();

                    // The detail screen receives the group id, the child id and the displayed name
                    // taken from the same position in the parallel lists.
                    bundle.putString("group_id", groupIds.get(position));
                    bundle.putString("student_id", childId);
                    bundle.putString("class", className);
                    childClassDetailFragment.setArguments(bundle);
                    transaction.replace(R.id.framelayout_activity, childClassDetailFragment);
                    transaction.addToBackStack("mainactivity1");
                    transaction.commit();
                }
				
			}
		});
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		
		// childId must be set here, before onCreateView, because the initial LoadClassesTask and
		// every click handler use it.
		childId = bundle.getString("child_id");
		session = new AuthPrefs(activity);
		switchOptionVisible = session.isProfileSwitched();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Clearing first stops items from earlier inflations or other menus from piling up when
		// the menu is rebuilt after invalidateOptionsMenu.
		menu.clear();
		menuInflater.inflate(R.menu.menu_childclass, menu);
		this.menu = menu;
		super.onCreateOptionsMenu(menu, menuInflater);
		// Visibility is applied after inflation from the two flags, so the XML defaults are
		// overridden on every rebuild.
		this.menu.findItem(R.id.parent_delete_class_main).setVisible(deleteOptionVisible);
        this.menu.findItem(R.id.action_childclass_profile_switch).setVisible(switchOptionVisible);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
        boolean flag = true;

		// This check stands apart from the else-if chain below, so a refresh also reaches the
		// final else and the method returns the superclass result.
		if(itemId == R.id.action_childclass_refresh){
			// The reload is skipped with no network connection, and only a toast is shown. The grid
			// lets go of both lists, emptied, until the task's rows replace them.
			if(NetworkUtils.isNetworkAvailable(activity)){
				gridView.setAdapter(null);
				classNames.clear();
				groupIds.clear();
				LoadClassesTask asyncTask = new LoadClassesTask(this.activity,childId);
				asyncTask.execute("");
			}else{
				Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Confirmation only; the server request and local cleanup run in deleteChild when the user
		// taps "Yes".
		if (itemId ==R.id.action_no_child_class_delete_child) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Attention");
			builder.setMessage("Are you sure you want to Delete Child?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									deleteChild();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert2 = builder.create();
			alert2.show();
		}else if (itemId ==R.id.action_childclass_profile_switch) {
			// The preference file is opened in both branches but written only when no teacher
			// login exists.
			prefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);

			// With a teacher login the app goes straight to the teacher classes screen. Without
			// one it flags "switchingToTeacher" and opens teacher registration, passing the
			// contact number.
			boolean isTeacher = AppDatabaseHelper.hasLogin(activity);
			if(isTeacher){
				TeacherClassesFragment teacherClassesFragment = new TeacherClassesFragment();
				FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
				transaction1.replace(R.id.framelayout_activity, teacherClassesFragment);
				// Every back stack entry is popped before the commit, so Back from the teacher
				// screen does not return to the parent screens.
				int count = getFragmentManager().getBackStackEntryCount();
				for (int i = 0; i < count; ++i) {
					getFragmentManager().popBackStack();
				}
				transaction1.commit();

			}else{
				prefsEditor = prefs.edit();
				prefsEditor.putBoolean("switchingToTeacher", true);
				prefsEditor.commit();

				FragmentTeacherRegistration teacherProfileFragment = new FragmentTeacherRegistration();

				FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
				Bundle bundle1 = new Bundle();
			bundle1.putString("Contact", contact);
			teacherProfileFragment.setArguments(bundle1);
				transaction1.replace(R.id.framelayout_activity, teacherProfileFragment);
				transaction1.commit();
			}
		} else if (itemId == R.id.action_childclass_interlink) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			InterLinkFragment interLinkFragment= new InterLinkFragment();
			Bundle bundle1 = new Bundle();
			// "isTeacher" is passed as the string "false", and the int extra tells the target
			// screen that it was opened from this one.
			bundle1.putString("isTeacher", "false");
			bundle1.putString("child_id", childId);
			bundle1.putInt("fromchildclass", 1);
			interLinkFragment.setArguments(bundle1);
			transaction.addToBackStack("mainactivity");
			transaction.replace(R.id.framelayout_activity, interLinkFragment);
		transaction.commit();
		}else if(itemId == R.id.action_childclass_settingProfile){
			FragmentSettingProfileTeacher settingProfileTeacher = new FragmentSettingProfileTeacher();
			FragmentTransaction t = getFragmentManager().beginTransaction();
			Bundle b = new Bundle();
			// The value 4 of "fromsettingteacher" tells the settings screen where it was opened
			// from, alongside the child id.
			b.putString("isTeacher", "false");
			b.putString("child_id", childId);
			b.putInt("fromsettingteacher",4);
			settingProfileTeacher.setArguments(b);
			t.replace(R.id.framelayout_activity, settingProfileTeacher);
			t.addToBackStack("mainactivity");
			t.commit();

		} else if (itemId == R.id.parent_delete_class_main) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Delete");
			builder.setMessage("Are you sure you want to remove class aceept request?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The delete action is hidden and the menu rebuilt before the
									// database work runs, so it disappears even if the delete
									// fails.
									deleteOptionVisible = false;
									ActivityCompat.invalidateOptionsMenu(activity);

                                    // As with accepting, the pending request is removed along
                                    // with the local row. The lists are rebuilt from the
                                    // accepted ids, and the adapter re-appends any remaining
                                    // pending groups.
                                    if(AppDatabaseHelper.deleteNotAcceptedGroup(selectedGroupId,childId,activity)) {
                                        // Declining removes the child's group row locally; unlike
                                        // the accept path, no message is sent to the teacher.
                                        AppDatabaseHelper.deleteParentGroup(selectedGroupId, childId, activity);
                                        ArrayList<String> acceptedGroupIds = new ArrayList<>();
                                        acceptedGroupIds = AppDatabaseHelper.getAcceptedGroupIds(childId, activity);
                                        groupIds.clear();
                                        classNames.clear();
                                        for (String grId : acceptedGroupIds) {
                                            groupIds.add(grId);
                                            classNames.add(AppDatabaseHelper.getGroupNameByGroupId(grId, activity));
                                        }
                                        gridView.setAdapter(new ClassGridAdapter(activity, classNames));
                                    }
									
								}
							})
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert2 = builder.create();
			alert2.show();
		}else{
			 flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * Sends a POST to the server's delete-profile URL. On a success status it notifies the child's
	 * teachers, removes the local child row and returns to the child list. The request runs on
	 * Volley's queue, so the method returns right away.
	 */
	public void deleteChild(){
		// The endpoint is stored in the local database under the key "DELETE_PROFILE".
		String url = AppDatabaseHelper.getUrl("DELETE_PROFILE",activity);
        // The body comes from the overridden parameter method below.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Delete child get Response: " + response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response missing "isError" or "status", or a body that is not JSON, throws
                    // JSONException; it is only printed, so nothing changes on screen.
                    boolean error = jsonObject.getBoolean("isError");

                    if(!error){
                        String status = jsonObject.getString("status");
						Log.d(getClass().getCanonicalName(),"delete child status--"+status);
                        if(status.equalsIgnoreCase("success")){

                           // Teachers are messaged before the local row is deleted, because
                           // notifyTeachers reads the teacher ids and the child's name from the
                           // database.
                           notifyTeachers(childId);
							//delete child from database
                            Boolean isDeleted = AppDatabaseHelper.deleteByColumn("child_info","sid",childId,activity);
							 // The screen switches to the child list only if the local delete
							 // reported success and this screen is still attached.
							 if(isDeleted && isAdded()){
								 // commitAllowingStateLoss is used because this runs in a network
								 // callback that may arrive after the activity has saved its
								 // state.
								 FragmentChildList childListFragment = new FragmentChildList();
								 FragmentTransaction transaction = getFragmentManager().beginTransaction();
								 transaction.replace(R.id.framelayout_activity, childListFragment);
								 transaction.commitAllowingStateLoss();
							 }

                        }

                        // Shown whenever "isError" is false, whatever the value of "status".
                        Toast.makeText(activity,"STUDENT PROFILE DELETED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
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

            // POST parameters of the delete request
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences prefs = activity.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);

                // "isTeacher" is sent as "0" to mark the deleted profile as a student; "contact"
                // and "studentId" come from the fragment fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("contact", contact);
                params.put("studentId", childId);
                params.put("isTeacher", "0");


                return params;
            }
        };

        // The tag "req_register" groups this request in AppController's queue, so it can be
        // cancelled by that tag.
        AppController.getInstance().addToRequestQueue(strReq,"req_register");
    }

	/**
	 * Sends one direct message per teacher linked to the child; with no linked teachers nothing is
	 * sent.
	 */
	private void notifyTeachers(String childId) {
		ArrayList<String> teacherIds = new ArrayList<String>();
		teacherIds = AppDatabaseHelper.getTeacherIdsForStudent(childId,activity);
		String studentName = AppDatabaseHelper.getChildFullName(childId,activity);
		for(int i=0;i<teacherIds.size();i++){
			Applicaton_message message = new Applicaton_message();
			// Type 4 with subtype 42 marks the message as a student-deleted notice; the child id
			// is both the sender and the student id.
			message.setMessag_type(4);
			message.setSubMessageType(42);
			message.setMessage_from(childId);
			message.setMessage_to(teacherIds.get(i));
            message.setStudentId(childId);
            message.setStudent_name(studentName);
			String msgBody = "";
			msgBody = AppUtils.toJson(message);

			FirebaseApi.sendDirectMessage(teacherIds.get(i), msgBody,false,activity);
		}
	}

	/**
	 * Reads the child's groups from the local database on a worker thread, then replaces the
	 * fragment's lists and sets a new adapter on the main thread.
	 */
	private class LoadClassesTask extends AsyncTask<String, Void, Void> {

		Context context;
		String childId;
		// The rows are gathered here off the main thread and handed to the fragment's lists only
		// in onPostExecute, so a Refresh or an earlier task never meets them half-filled.
		ArrayList<String> loadedNames = new ArrayList<String>();
		ArrayList<String> loadedIds = new ArrayList<String>();

		public LoadClassesTask(Context context, String childId) {
			this.context = context;
			this.childId = childId;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... urls) {

			String value = AppPrefs.sessionValue;
			Log.d(TAG, childId+"");

			ArrayList<String> values = new ArrayList<String>();
			// Accepted group ids come first. Only when there are none are pending ids looked up
			// instead.
			values = AppDatabaseHelper.getAcceptedGroupIds(childId,activity);
			ArrayList<String> valueList = new ArrayList<String>();
			// Example: accepted ids [g1, g2] map to their two names, and loadedNames and loadedIds
			// end up the same length and in the same order.
			if(values.size()!=0){
				for(String id : values){
				 id = AppDatabaseHelper.getGroupNameByGroupId(id,activity);
				 valueList.add(id);

				}
			 
				 Log.d("Async.background", "valueList--------"+valueList);
				// The task's own lists are filled on the background thread. The fragment's lists
				// and the grid are set only in onPostExecute, on the main thread.
				for (int i = 0; i < valueList.size(); i++) {
					loadedNames.add(valueList.get(i));
				}
				for(String id : values){
					loadedIds.add(id);

				}

			 	Log.d(TAG, "buttonname3:"+loadedNames);
			 	Log.d("Async.background", "Button_ID--------"+loadedIds  );
			}else{
				// With no accepted groups, only pending ids are gathered and no names; the adapter
				// constructor adds the names for these ids.
				pendingGroupIds = AppDatabaseHelper.getNotAcceptedGroupIds(ChildClassFragment.this.childId,activity);
				if(pendingGroupIds.size()>0) {
                    for (String groupId : pendingGroupIds) {
                        String groupName = "";
                        groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, activity);
                        // The contains check keeps each pending id once even if the database
                        // returns it twice.
                        if (!loadedIds.contains(groupId)) {
                            loadedIds.add(groupId);
                        }
                    }
                    Log.d(getClass().getCanonicalName(), "buttGroup_id--" + loadedIds);
                }
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void values) {
			// Clear-then-addAll keeps the same list objects the click handlers and adapters refer
			// to, rather than swapping in new ones.
			classNames.clear();
			classNames.addAll(loadedNames);
			groupIds.clear();
			groupIds.addAll(loadedIds);
			Log.d(TAG, "buttonname4:"+classNames);
			// The adapter constructor appends the pending groups to classNames and groupIds before
			// the grid first asks for its count.
			gridView.setAdapter(new ClassGridAdapter(this.context, classNames));

		}
	}

	/**
	 * Renders one grid cell per class name, with a notification badge and a colored icon chosen by
	 * teacher gender; names of pending groups get a black-and-white icon.
	 */
	class ClassGridAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in, so the fragment's own classNames list grows with the pending
		 * names added in the constructor.
		 */
		ArrayList<String> classNames = new ArrayList<String>();
		ArrayList<Integer> iconResIds = new ArrayList<Integer>();
		Context context;
		ArrayList<String> mappedGroupIds = new ArrayList<String>();
		/**
		 * Names of pending groups, used in getView to choose the black-and-white icon for those
		 * cells.
		 */
		ArrayList<String> seenNames = new ArrayList<String>();
		View convertView;
        ClassGridViewHolder holder = null;
        String gender = "";

		/**
		 * Appends every pending group id to the fragment's groupIds and its name to classNames,
		 * skipping values already present. Example: accepted [A] with pending [B] gives names [A,
		 * B] and ids [idA, idB], so position 1 is the pending group.
		 */
		public ClassGridAdapter(Context context, ArrayList<String> classNames) {
			this.classNames = classNames;
			this.context = context;

			 mappedGroupIds = AppDatabaseHelper.getNotAcceptedGroupIds(childId,activity);
			if(mappedGroupIds.size() >0){
				for(String groupId : mappedGroupIds){
					String groupName = "";
					groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId,activity);
					if(!groupIds.contains(groupId)){
						groupIds.add(groupId);
					}
					if(!this.classNames.contains(groupName)){
						this.classNames.add(groupName);
					}
					if(!seenNames.contains(groupName)){
						seenNames.add(groupName);
					}
				}



				Log.d(getClass().getCanonicalName(),"buttGroup_id--"+groupIds);
			}
			
		}

		@Override
		public int getCount() {
			Log.d(TAG, "buttonname2:"+ChildClassFragment.this.classNames);
			// The grid size follows the name list, which includes the pending names added in the
			// constructor.
			return classNames.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the class name; the click handlers read the
			// fragment's lists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The title is set when a cell is inflated and again inside the icon loop, so a recycled
		 * view gets the title for its new position.
		 */
		public View getView(final int i, View view, ViewGroup viewGroup) {

			convertView = view;

			// A new cell is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.child_griditem_group, null);

				holder = new ClassGridViewHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.notificationView = (TextView) convertView
						.findViewById(R.id.notification_attendence);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.image_gridView);

				holder.titleView.setText(classNames.get(i));

				convertView.setTag(holder);
			} else {
				holder = (ClassGridViewHolder) convertView.getTag();
			}
			
			// The badge is shown for any positive notification count for this child in this group
			// and hidden otherwise, because recycled cells may carry an old state.
			int notificationCounts = AppDatabaseHelper.getNotificationCounts(childId, groupIds.get(i), activity);
			if(notificationCounts >0){
				holder.notificationView.setVisibility(View.VISIBLE);
			}else{
				holder.notificationView.setVisibility(View.GONE);
			}
			
			// A null gender becomes the empty string, so equalsIgnoreCase below is called on a
			// non-null value and picks the female icon set.
			gender = AppDatabaseHelper.getTeacherGender(groupIds.get(i),activity);
			if(gender ==null){
				gender = "";
			}
			
		int count = 0;
		 // "0" selects the class_m icons; any other value, including empty, selects class_f.
		 if (gender.equalsIgnoreCase("0")) {
				
				// iconResIds is a field, so each getView call appends another block of five; the
				// list grows in green, pink, purple, skyblue, yellow order.
				iconResIds.add(R.drawable.class_m_green);
				iconResIds.add(R.drawable.class_m_pink);
				iconResIds.add(R.drawable.class_m_purple);
				iconResIds.add(R.drawable.class_m_skyblue);
				iconResIds.add(R.drawable.class_m_yellow);

				// The same icon is set once per class name. count goes back to 0 at 4 and is then
				// raised to 1, so it never reaches 6, and the loop runs for every name.
				for (int j = 0; j < classNames.size(); j++) {
					if (count < 6) {

						// A pending group's name always gets the black-and-white icon, whatever
						// the teacher's gender.
						if (seenNames.contains(classNames.get(i))) {
							holder.iconView
									.setImageResource(R.drawable.ic_class_m_bw);

						} else {
							// Since the list repeats five colors, get(i) gives color i mod 5.
							// Example: i = 7 with 15 entries gives index 7, which is purple. If i
							// is larger than the list size, i/2 is used instead: i = 7 with 5
							// entries gives index 3, which is skyblue.
							if(i > iconResIds.size()){
								holder.iconView.setImageResource(iconResIds.get(i/2));
							}else{
								holder.iconView.setImageResource(iconResIds.get(i));
							}

							// After every fourth icon-setting step, five more entries are
							// appended, so later passes of this loop can index further into the
							// list.
							if (count == 4) {
								iconResIds
										.add(R.drawable.class_m_green);
								iconResIds
										.add(R.drawable.class_m_pink);
								iconResIds
										.add(R.drawable.class_m_purple);
								iconResIds
										.add(R.drawable.class_m_skyblue);
								iconResIds
										.add(R.drawable.class_m_yellow);
								count = 0;

							}

							count++;
						}

						holder.titleView.setText(classNames.get(i));
					}
				}

			} else {

				// Same scheme as the male branch, using the class_f icons.
				iconResIds.add(R.drawable.class_f_green);
				iconResIds.add(R.drawable.class_f_pink);
				iconResIds.add(R.drawable.class_f_purple);
				iconResIds.add(R.drawable.class_f_skyblue);
				iconResIds.add(R.drawable.class_f_yellow);

				for (int j = 0; j < classNames.size(); j++) {
					if (count < 6) {

						// The pending icon here is also ic_class_m_bw, the same as in the male
						// branch.
						if (seenNames.contains(classNames.get(i))) {
							holder.iconView
									.setImageResource(R.drawable.ic_class_m_bw);

						} else {
							// Same index rule as the male branch: get(i) unless i is larger than
							// the list size, then get(i/2).
							if(i > iconResIds.size()){
								holder.iconView.setImageResource(iconResIds.get(i/2));
							}else{
								holder.iconView.setImageResource(iconResIds.get(i));
							}

							if (count == 4) {
								iconResIds
										.add(R.drawable.class_f_green);
								iconResIds
										.add(R.drawable.class_f_pink);
								iconResIds
										.add(R.drawable.class_f_purple);
								iconResIds
										.add(R.drawable.class_f_skyblue);
								iconResIds
										.add(R.drawable.class_f_yellow);
								count = 0;

							}

							count++;
						}

						holder.titleView.setText(classNames.get(i));
					}
				}
			}

			// The recycled or new view is returned with its title, badge and icon set for position
			// i.
			return convertView;
		}

		/**
		 * Caches the three views of a cell in its tag, so recycled cells skip the findViewById
		 * lookups.
		 */
		public class ClassGridViewHolder {
			TextView titleView,notificationView;

			ImageView iconView;

		}


	}
}
