/*
 * Shows a class (group) with its shared teachers and lets the owner remove shares or a sub-teacher
 * leave the class. onCreate reads the arguments, onCreateView builds the member list from the
 * local database, and onActivityCreated then loads owner, login and share-status data and sets the
 * buttons and dialog text to match. The adapter reports ticks through onMemberChecked and
 * onMemberUnchecked into three index-aligned lists. After confirmation, removeSelectedShares sends
 * one REMOVE_SHARING request per ticked teacher, and the leave button sends a single request. Each
 * successful response deletes local rows, sends a direct message through FirebaseApi and, on the
 * last request, returns to the class list.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.GroupInfoAdapter;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.GroupInfo;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;

/**
 * Fragment showing group Info
 */
public class GroupInfoFragment extends BaseFragment implements View.OnClickListener,
        GroupInfoAdapter.GroupMemberListener {

    private RecyclerView membersList;
    private GroupInfoAdapter membersAdapter;
    private ProgressDialog progressDialog;
    private Button deleteButton;
    /**
     * groupId, teacherId and className come from the arguments; shareStatus is read twice from the
     * local helper table, once in loadMembers and again in loadGroupDetails, and decides which
     * buttons and dialog texts show.
     */
    String groupId, teacherId, userName, shareStatus, contactNo;
    private RelativeLayout membersLayout;
    private GroupInfo groupInfo;
    private List<GroupInfo> groupInfos = new ArrayList<>();
    private TextView userNameText, classNameText;
    private Button leaveClassButton;
    /**
     * Kept index-aligned: entry i of selectedIds, selectedNumbers and selectedTeacherIds all
     * describe the same ticked member, because removeSelectedShares pairs
     * selectedTeacherIds.get(i) with selectedNumbers.get(i).
     */
    ArrayList<String> selectedIds = new ArrayList<>(), contacts = new ArrayList<>(),
            selectedNumbers = new ArrayList<>(), selectedTeacherIds = new ArrayList<>();
    /**
     * 1 sends the up arrow to TeacherClassesFragment and 2 to FragmentTeacherClassDetail; any
     * other value, 0 included, leaves the arrow without a listener.
     */
    private int fromGroup;
    private String className;
    /**
     * Set by showGroupInfo and used as the text of both confirmation dialogs; it stays empty if
     * shareStatus is null.
     */
    String dialogMessage = "";

    /**
     * These four start empty and are filled only by loadGroupDetails; the empty string is what the
     * ownership checks treat as "not known".
     */
    String loginId = "";
    String ownerId = "";
    String loginPhone = "";
    String ownerContact = "";

    ArrayList<String> memberIds = new ArrayList<>();

    String groupName = "", lastShareId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here rather than in onCreateView, so they survive view
        // recreation; without a "fromgroup" entry getInt returns 0.
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        fromGroup = getArguments().getInt("fromgroup");
        className = getArguments().getString("class");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_info, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // On fromGroup 2 the class detail screen is rebuilt with the same group_id, teacher_id and
        // class arguments so it opens on the same class.
        if (fromGroup != 0) {
            if (fromGroup == 1) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeacherClassesFragment teacherClassesFragment = new
                                TeacherClassesFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.framelayout_activity, teacherClassesFragment);
                        transaction.addToBackStack("tag");
                        transaction.commit();

                    }
                });
            } else if (fromGroup == 2) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentTeacherClassDetail teacherClassDetailFragment = new
                                FragmentTeacherClassDetail();

                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", groupId);
                        bundle.putString("teacher_id", teacherId);
                        bundle.putString("class", className);
                        teacherClassDetailFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.framelayout_activity, teacherClassDetailFragment);
                        transaction.addToBackStack("tag");
                        transaction.commit();

                    }
                });
            }
        }

        membersList = (RecyclerView) rootView.findViewById(R.id.rvSharelist);
        deleteButton = (Button) rootView.findViewById(R.id.ivFabDelete);
        userNameText = (TextView) rootView.findViewById(R.id.tvUserName);
        classNameText = (TextView) rootView.findViewById(R.id.tvClassName);
        membersLayout = (RelativeLayout) rootView.findViewById(R.id.rlRecyclerview);
        leaveClassButton = (Button) rootView.findViewById(R.id.btLeaveClass);

        // The delete button removes the shares of every teacher ticked in the list, after a
        // confirmation showing dialogMessage.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveConfirmation(dialogMessage);
            }
        });

        leaveClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogLeaveClass = new AlertDialog.Builder(activity);
                dialogLeaveClass.setTitle("Remove share");
                dialogLeaveClass.setMessage(dialogMessage).setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Leaving only happens for shareStatus "0" with both IDs known and
                                // different, that is, when the logged-in teacher is not the owner;
                                // in every other case Yes just closes the dialog.
                                if (shareStatus != null) {
                                    if (shareStatus.equalsIgnoreCase("0")) {
                                        if (!ownerId.equalsIgnoreCase("") && (!loginId.equalsIgnoreCase("")
                                        ) && !ownerId.equalsIgnoreCase(loginId)) {
                                            // teacher is a subteacher
                                            removeSharing(ownerId, loginPhone, true);
                                        }
                                    }
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialogLeaveClass.create().show();
            }
        });

        LinearLayoutManager lnm = new LinearLayoutManager(activity);
        membersList.setLayoutManager(lnm);
        membersList.setItemAnimator(new DefaultItemAnimator());
        // Runs before onActivityCreated, so on first creation ownerId and loginId are still empty
        // when loadMembers reads them.
        loadMembers();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before showGroupInfo, which reads the groupName, userName, shareStatus and ID
        // fields that this loads.
        loadGroupDetails();
        showGroupInfo();

    }

    private void loadGroupDetails() {
        userName = databaseHelper.getGroupOwnerName(groupId, activity);
        // Falls back to the login full name for the argument's teacher id when the owner lookup
        // returns null.
        if (userName == null || userName == "") {
            userName = databaseHelper.getLoginFullName(teacherId, activity);
        }

        groupName = databaseHelper.getGroupName(groupId, activity);
        Log.d(getClass().getCanonicalName(), "Name of grp--" + groupName);
        // shareStatus, the owner id and the login id together decide whether this user owns the
        // class or is a sub-teacher on it.
        shareStatus = databaseHelper.getHelperIsShared(groupId, activity);
        loginId = databaseHelper.getLoginTid(activity);
        ownerId = databaseHelper.getHelperGroupOwner(groupId, activity);
        loginPhone = databaseHelper.getLoginContactNo(activity);
        // The owner's contact is looked up with the ownerId found just above, so that line must
        // come first.
        ownerContact = databaseHelper.getHelperContactNo(ownerId, activity);
        Log.d(getClass().getCanonicalName(), "accountOwnerContactNo---" + ownerContact);
    }

    /**
     * For shareStatus "0" the leave button shows, and the delete button is hidden when owner and
     * login ids are both known and differ. For any other non-null value the delete button shows
     * and leave is hidden. A null shareStatus leaves the buttons and dialogMessage untouched.
     */
    public void showGroupInfo() {
        classNameText.setText(groupName);
        userNameText.setText(userName);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(groupName);
        if (shareStatus != null) {
            if (shareStatus.equalsIgnoreCase("0")) {
                // If either id is empty the delete button keeps whatever visibility loadMembers or
                // the layout gave it.
                if (!ownerId.equalsIgnoreCase("") && !loginId.equalsIgnoreCase("")) {
                    if (!ownerId.equalsIgnoreCase(loginId)) {
                        // teacher is a subteacher
                        deleteButton.setVisibility(View.GONE);
                    }
                }
                dialogMessage = "Are you sure you want to cancel the share of this class?";
                leaveClassButton.setVisibility(View.VISIBLE);
            } else {
                dialogMessage = "Are you sure you want to remove share of this class?";
                leaveClassButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from onCreateView, so it runs again when the view is recreated; the lists are cleared
     * first so members are not added twice.
     */
    private void loadMembers() {
        if (contacts != null) {
            contacts.clear();
        }
        if (memberIds != null) {
            memberIds.clear();
        }
        // Run again when the view is created on return from the back stack: the rows are built
        // afresh and unticked, so no earlier ticks stay selected.
        groupInfos.clear();
        selectedIds.clear();
        selectedNumbers.clear();
        selectedTeacherIds.clear();

        ArrayList<String> middleNames = new ArrayList<>(), firstNames =
                new ArrayList<>(), lastNames = new ArrayList<>();

        HashMap<String, ArrayList<String>> helperMembersMap = new HashMap<>();

        // The helper returns parallel lists under "id", "fname", "mname", "lname" and "contact";
        // index i in each refers to the same member.
        helperMembersMap = databaseHelper.getHelperGroupMembers(groupId, activity);

        memberIds = helperMembersMap.get("id");
        firstNames = helperMembersMap.get("fname");
        middleNames = helperMembersMap.get("mname");
        lastNames = helperMembersMap.get("lname");
        contacts = helperMembersMap.get("contact");

        // With no members the list layout's visibility is not changed and no adapter is set.
        if (memberIds != null && memberIds.size() > 0) {
            // On first creation ownerId and loginId are still empty (loadGroupDetails has not
            // run), so this check only takes effect when the view is recreated; showGroupInfo sets
            // the button afterwards in either case.
            if (!ownerId.equalsIgnoreCase("") && !loginId.equalsIgnoreCase("")) {
                if (ownerId.equalsIgnoreCase(loginId)) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
            membersLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < memberIds.size(); i++) {
                // Parts are joined with single spaces even when one is empty: "First", "", "Last"
                // gives "First  Last".
                groupInfo = new GroupInfo(firstNames.get(i) + " " + middleNames.get(i) + " " +
                        lastNames.get(i));

                groupInfos.add(groupInfo);
            }
            // Read again here because on first creation loadGroupDetails has not set shareStatus
            // yet, and the adapter needs it.
            shareStatus = databaseHelper.getHelperIsShared(groupId, activity);
            // The adapter gets this fragment as its listener, which is how ticks reach
            // onMemberChecked and onMemberUnchecked.
            membersAdapter = new GroupInfoAdapter(groupInfos, contacts, memberIds, shareStatus, this);
            membersList.setAdapter(membersAdapter);

            membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.group_info_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMemberChecked(String data, String contact, String memberId) {
        // Each tick appends to all three lists at once to keep them aligned; contactNo and
        // lastShareId hold only the latest tick and are not reset on untick.
        selectedIds.add(data);
        selectedNumbers.add(contact);
        selectedTeacherIds.add(memberId);
        contactNo = contact;
        Log.d(getClass().getCanonicalName(), "Contact no---" + contactNo);
        lastShareId = memberId;
    }

    @Override
    public void onMemberUnchecked(String data, String contact, String memberId) {
        // remove(Object) drops the first equal entry from each list; ticking members A then B and
        // unticking A leaves only B's id, contact and teacher id.
        selectedIds.remove(data);
        selectedNumbers.remove(contact);
        selectedTeacherIds.remove(memberId);
    }

    /**
     * The teacherId parameter shadows the field; the request body uses the field (the argument
     * teacher), while the parameter is only passed to getHelperId. lastOne decides whether this
     * response ends the flow with a toast and navigation.
     */
    private void removeSharing(final String teacherId, final String contact, final boolean lastOne) {
        String url = databaseHelper.getUrl("REMOVE_SHARING", activity);
        Log.d(getClass().getCanonicalName(), "url of remove sharing--" + url);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Remove sharing Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    // Unlike the child delete, this response flags failure under "error"; a
                    // missing key throws JSONException and the catch below hides the progress
                    // dialog.
                    boolean error = jObj.getBoolean("error");
                    Log.i("TAG_", "error----" + error);

                    if (!error) {
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            hideProgress();

                            // These values are read but not kept, yet getString still throws
                            // JSONException if a key is absent, so a success response must contain
                            // all of them.
                            jObj.getString("token");
                            jObj.getString("Ownertoken");
                            String subTeacherId = jObj.getString("subTeacherId");
                            String subFname = jObj.getString("firstName");
                            String subMname = jObj.getString("middleName");
                            String subLname = jObj.getString("lastName");
                            jObj.getString("OwnerfirstName");
                            jObj.getString("OwnermiddleName");
                            jObj.getString("OwnerlastName");
                            String ownerName = databaseHelper.getGroupOwnerName(groupId,activity);
                            Applicaton_message applicaton_message = new Applicaton_message();
                            // In the sub-teacher case (status "0", ids known and different) the
                            // local group row is removed and a type 4, subtype 46 message goes
                            // from the login to the owner. In every other status the owner sends a
                            // subtype 47 message, carrying its locally stored name, to the removed
                            // sub-teacher. Status "0" with an empty or matching id sends nothing.
                            if (shareStatus.equalsIgnoreCase("0")) {
                                // for teacher
                                if (!ownerId.equalsIgnoreCase("") && !loginId.equalsIgnoreCase(
                                        "")) {
                                    if (!ownerId.equalsIgnoreCase(loginId)) {
                                        // teacher is a subteacher
                                        databaseHelper.deleteByColumn
                                                ("groupTable", "group_id", groupId, activity);
                                        applicaton_message.setMessag_type(4);
                                        applicaton_message.setSubMessageType(46);
                                        applicaton_message.setMessage_from(loginId);
                                        applicaton_message.setMessage_to(ownerId);
                                        applicaton_message.setTeacher_id(loginId);
                                        // Built from the response's name parts with single spaces,
                                        // as the member rows are built.
                                        applicaton_message.setTeacher_name(subFname + " " +
                                                subMname + " " + subLname);
                                        applicaton_message.setGroupId(groupId);
                                        String json = AppUtils.toJson
                                                (applicaton_message);
                                        FirebaseApi.sendDirectMessage(ownerId, json, false,
                                                activity);
                                    }
                                }
                            } else {
                                // for owner
                                applicaton_message.setMessag_type(4);
                                applicaton_message.setSubMessageType(47);
                                applicaton_message.setMessage_from(subTeacherId);
                                // Uses the field rather than the shadowing parameter, so the
                                // message is addressed from the removed teacher to the argument
                                // teacher.
                                applicaton_message.setMessage_to(GroupInfoFragment.this.teacherId);
                                applicaton_message.setTeacher_id(subTeacherId);
                                applicaton_message.setTeacher_name(ownerName);
                                applicaton_message.setGroupId(groupId);
                                String json = AppUtils.toJson
                                        (applicaton_message);
                                // The recipient is the subTeacherId returned by the server, not
                                // the id taken from the ticked list.
                                FirebaseApi.sendDirectMessage(subTeacherId, json, false, activity);


                            }
                            databaseHelper.getHelperId(contact, teacherId,
                                    groupId, activity);
                            // The cancelled teacher's helper row is deleted on every successful
                            // response. Only the last request of a batch also toasts and
                            // navigates.
                            boolean isDeleted = databaseHelper.deleteHelper(activity, groupId, subTeacherId);

                            if (isDeleted && lastOne) {
                                Toast.makeText(activity, "Share for this class has been cancelled",
                                        Toast.LENGTH_SHORT).
                                        show();
                                getFragmentManager().beginTransaction();
                                FragmentTransaction transaction = getFragmentManager()
                                        .beginTransaction();
                                // This replace is not added to the back stack, so pressing back
                                // afterwards does not return to the removed share's info screen.
                                TeacherClassesFragment classesFragment = new TeacherClassesFragment();
                                transaction.replace(R.id.framelayout_activity, classesFragment);
                                transaction.commit();
                            }
                        }
                        Log.d(this.getClass().getName(), "Status for TimeTable--" + status);
                    } else {
                        Log.d(this.getClass().getName(), "Server error for TimeTable--");
                        hideProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Student add into group Error: " + error.getMessage());
                hideProgress();
                // The Volley error's message is shown as is; it can be null for some failures.
                Toast.makeText(activity,
                        error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields; the removed teacher is identified by contact,
                // not by id.
                Map<String, String> params = new HashMap();
                params.put("kulHU", "Nogosdfnsd87fy8s");
                params.put("teacherId", GroupInfoFragment.this.teacherId);
                params.put("subTeachercontact", contact);
                params.put("groupId", groupId);
                Log.d(getClass().getCanonicalName(), "Remove sharing parameters--" + params);

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    private void showRemoveConfirmation(String dialogMessage) {
        AlertDialog.Builder dialogShareClass = new AlertDialog.Builder(activity);
        dialogShareClass.setTitle("Remove share");
        dialogShareClass.setMessage(dialogMessage).setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeSelectedShares();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialogShareClass.create().show();
    }

    /**
     * Sends one request per ticked teacher. With three ticked, lastOne is false, false, then true,
     * so only the third request's success toasts and navigates. With nothing ticked, only a toast
     * is shown.
     */
    private void removeSelectedShares() {
        if (selectedIds.size() > 0) {
            for (int i = 0; i < selectedNumbers.size(); i++) {
                boolean lastOne = selectedNumbers.size() - 1 == i;
                progressDialog.setMessage("Loading ...");
                // showProgress checks isShowing, so calling it on every pass of the loop still
                // shows the one dialog only once.
                showProgress();
                removeSharing(selectedTeacherIds.get(i), selectedNumbers.get(i), lastOne);
            }
        } else {
            Toast.makeText(activity, "You have to select atleast one teacher",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both helpers check isShowing first, so repeated or out-of-order calls from several responses
     * do not show or dismiss the dialog twice.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
