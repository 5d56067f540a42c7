/*
 * Shows the contacts held in the local database as people to share a class with, and shares the
 * class with the one the user confirms. onCreateView reads the caller's arguments, sets up the
 * toolbar and fills a RecyclerView through loadContacts. A search view narrows the names by
 * prefix, and picking a name can reduce the list to that one contact. Pull-to-refresh checks the
 * network and contact permissions, then starts ContactService. Confirming a contact posts a
 * sharing request, stores the helper teacher locally, sends a direct message and moves to
 * ProfileSetupFragment; the toolbar's back arrow picks the previous screen from fromchildclass.
 */
package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.search.material.library.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.InterLinkAdapter;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.ContactService;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Lists the contacts with whom the current class can be shared.
 */
public class InterLinkFragment extends BaseFragment implements InterLinkAdapter.InterLinkClickListener {

    /**
     * The generated ViewBinder fills this field. It is shown in place of the list when there are
     * no contact numbers to display.
     */
    @Bind(R.id.ivPullDown) ImageView ivPullDown;
    /**
     * All three come from the fragment arguments. isTeacher selects which contacts the database
     * query returns, and teacherId and groupId go into the sharing request and the helper-group
     * record.
     */
    String isTeacher, teacherId, groupId;
    private Toolbar toolbar;

    /**
     * ButterKnife does not bind this view; onCreateView finds it by id. It gets a new adapter each
     * time loadContacts fills it or a search pick narrows it.
     */
    RecyclerView contactGrid;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the list and is visible only when loadContacts finds at least one contact number.
     */
    @Bind(R.id.linearDataLayout)
    LinearLayout linearDataLayout;

    private MaterialSearchView searchView;

    @Bind(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The dialog is not cancelable, so it stays up until hideProgress runs from a sharing response
     * or error callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the result of AppDatabaseHelper.getUniqueContacts, with names under the key contact
     * and numbers under contact_no. loadContacts replaces both lists below with the map's entries.
     */
    HashMap<String, ArrayList<String>> contactMap = new HashMap<>();
    ArrayList<String> contacts = new ArrayList<>();
    ArrayList<String> contactNumbers = new ArrayList<>();

    /**
     * fromChildClass is 0 when the arguments lack fromchildclass, because Bundle.getInt defaults
     * to 0. In that case openPreviousScreen matches no branch and does nothing.
     */
    private String childId;
    private int fromChildClass;
    private String studentId;
    private String className;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interlink, container, false);
        // ButterKnife must bind before loadContacts runs, because loadContacts sets the visibility
        // of the bound linearDataLayout and ivPullDown.
        ButterKnife.bind(this, view);

        // The casts assume the host is an AppCompatActivity. The toolbar becomes its action bar,
        // so the search menu item and the back arrow appear on it.
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Contacts to Share");
        // Without this call onCreateOptionsMenu is never called, and the search view never gets
        // its menu item.
        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // The fragment must be created with arguments, because a null bundle throws on the next
        // line. A missing string key leaves its field null.
        final Bundle bundle = getArguments();
        isTeacher = bundle.getString("isTeacher");
        teacherId = bundle.getString("teacher_id");
        groupId = bundle.getString("group_id");
        childId = bundle.getString("child_id");
        fromChildClass = bundle.getInt("fromchildclass");
        studentId = bundle.getString("student_id");
        className = bundle.getString("class");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPreviousScreen();
            }
        });

        // Assigned before loadContacts and before the options menu is built, since both use
        // searchView.
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);

        contactGrid = (RecyclerView) view.findViewById(R.id.interlink_gridview);
        layoutManager = new LinearLayoutManager(getActivity());
        contactGrid.setLayoutManager(layoutManager);

        loadContacts();

        return view;
    }

    /**
     * Rebuilds the list from the local database, replacing the field lists with the map's lists
     * rather than refilling them. If contact_no is absent or empty, the list is hidden and
     * ivPullDown is shown. Otherwise the grid gets an InterLinkAdapter over both lists, and the
     * search view gets a ContactListAdapter over the names.
     */
    private void loadContacts() {

        if (contactNumbers!=null) {
            contactNumbers.clear();
        }
        if (contacts!=null) {
            contacts.clear();
        }

        contactMap = AppDatabaseHelper.getUniqueContacts(isTeacher, activity);
        contacts = contactMap.get("contact");
        contactNumbers = contactMap.get("contact_no");


        if (contactNumbers != null && contactNumbers.size() > 0) {

            linearDataLayout.setVisibility(View.VISIBLE);
            ivPullDown.setVisibility(View.GONE);

            /*Set contacts to grid view*/
            contactGrid.setAdapter(new InterLinkAdapter(getActivity().getApplicationContext(), contacts, contactNumbers,this));

            /*Setup searchview*/
            ContactListAdapter adapter = new ContactListAdapter(contacts);
            searchView.setAdapter(adapter);

            // Both callbacks return false without acting, so this listener consumes neither a
            // submitted query nor a typed change.
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {

                }

                @Override
                public void onSearchViewClosed() {

                }
            });


        } else {

            linearDataLayout.setVisibility(View.GONE);
            ivPullDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs here, after the bound views exist. setupRefresh then attaches the
        // pull-to-refresh listener.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue);
        setupRefresh();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Voice search result
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            // Only the first recognizer result is used, and only if it is not empty. Passing false
            // puts the text in the search box without submitting it.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String searchWrd = results.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }
        } else {
            // Any other request code, and a voice search that did not return RESULT_OK, falls
            // through to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_interlink, menu);

        //Set here searchview
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the action_search item so that tapping the item opens the
        // search.
        searchView.setMenuItem(item);

    }

    @Override
    public void onLinkSelected(final String contact) {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle("Share Class");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure to share this class?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, share the class
                        // with the selected contact
                        shareClassWithContact(contact);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog and show it
        alertDialogBuilder.create().show();

    }


    /**
     * Feeds name suggestions to the search view. filteredContacts starts empty, so no suggestions
     * show until a non-empty query has been filtered.
     */
    private class ContactListAdapter extends BaseAdapter implements Filterable {

        ArrayList<String> contacts = new ArrayList<>();
        LayoutInflater inflater;
        private ArrayList<String> filteredContacts = new ArrayList<>();

        public ContactListAdapter(ArrayList<String> contacts) {
            this.contacts = contacts;
            inflater = LayoutInflater.from(getActivity());

        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (!TextUtils.isEmpty(constraint)) {
                        List<String> filteredList = new ArrayList<>();
                        for (String name : contacts) {
                            if (name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                filteredList.add(name);
                            }
                        }
                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results.values != null) {
                        // The cast holds because performFiltering only ever stores an ArrayList in
                        // values.
                        filteredContacts = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }

        @Override
        public int getCount() {
            return filteredContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String contact = (String) getItem(position);
            holder.titleView.setText(contact);

            // Picking a suggestion narrows the grid to that single contact and closes the search.
            // The full list comes back only when loadContacts runs again.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getActivity(), contact, Toast.LENGTH_SHORT).show();
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> numbers = new ArrayList<>();
                    names.add(contact);
                    // The number is fetched from the database by name rather than taken from
                    // contactNumbers, since a position among the filtered suggestions does not
                    // match the index in the original lists.
                    String number = AppDatabaseHelper.getContactNumberByName(contact, activity);
                    Log.d(getClass().getCanonicalName(), "Contact no on serchview--" + number);
                    numbers.add(number);

                    /*Set contacts to grid view*/
                    contactGrid.setAdapter(new InterLinkAdapter(getActivity().getApplicationContext(), names, numbers, InterLinkFragment.this));
                    if (searchView.isSearchOpen()) {
                        searchView.closeSearch();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView titleView;

            public ViewHolder(View view) {
                titleView = (TextView) view.findViewById(android.R.id.text1);
            }
        }
    }

    /**
     * Each pull calls refreshContacts. That method or its permission callback stops the spinner.
     */
    public void setupRefresh() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContacts();
            }
        });
    }

    private void refreshContacts() {

        // When offline, the spinner stops at once and a toast explains why. When online, the
        // permission callback stops it.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            requestContactPermission();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }


    }

    private void requestContactPermission() {

        //check ongoing request
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // The sync service starts, and the status preference is set to 3, only when
                    // both READ_CONTACTS and WRITE_CONTACTS are granted. The spinner stops either
                    // way.
                    if (report.areAllPermissionsGranted()) {

                        startContactService("true");
                        mSwipeRefreshLayout.setRefreshing(false);
                        AuthPrefs authPrefs = new AuthPrefs(activity);
                        authPrefs.setStatus("3");
                    }
                    mSwipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // show alert dialog with permission
                    showPermissionRationale(token);
                }
            }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        }
    }

    /**
     * OK continues the pending Dexter request and Cancel cancels it. Dismissing the dialog also
     * calls cancelPermissionRequest.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPermissionRationale(final PermissionToken token) {
        new AlertDialog.Builder(activity).setTitle("Application need your contact permission to allow class sharing").setMessage(R.string.permission_message)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                }).show();
    }


    /**
     * The parameter shadows the isTeacher field. The only caller passes the literal "true", which
     * is sent to ContactService as the extra isTeacher.
     */
    private void startContactService(String isTeacher) {

        Intent contactIntent = new Intent(activity, ContactService.class);
        contactIntent.putExtra("isTeacher", isTeacher);
        activity.startService(contactIntent);
    }


    /**
     * Posts teacherId, groupId and the picked contact to the ALLOW_SHARING URL read from the
     * database. On status success it saves the contact as a helper teacher for the group, messages
     * that helper and opens ProfileSetupFragment. Any other status is shown in a toast, while an
     * error value of true only hides the progress dialog.
     */
    private void shareClassWithContact(final String contact) {

        progressDialog.setMessage("Loading...");
        showProgress();

        String ALLOW_SHARING = AppDatabaseHelper.getUrl("ALLOW_SHARING", activity);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                ALLOW_SHARING, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Allow sharing get Response: " + response.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing or non-boolean error key, or any field read below that is missing,
                    // throws JSONException and ends in the catch's failure toast.
                    boolean error = obj.getBoolean("error");

                    // check for error
                    if (!error) {
                        if (obj.getString("status").equalsIgnoreCase("success")) {

                            String student_to = obj.getString("token");
                            String subTeacherId = obj.getString("subTeacherId");

                            String firstName = obj.getString("firstName");
                            String middleName = obj.getString("middleName");
                            String lastName = obj.getString("lastName");

                            String teacher_name = AppDatabaseHelper.getLoginFullName(teacherId, activity);

                            // Store the helper teacher in SQLite
                            boolean isHelperNew = AppDatabaseHelper.isHelperTeacherNew(groupId, subTeacherId, contact, activity);
                            if (isHelperNew) {

                                AppDatabaseHelper.insertHelperGroup(groupId, teacherId, subTeacherId, firstName, middleName, lastName, contact, teacher_name, "1", activity);

                            } else {
                                AppDatabaseHelper.updateHelperGroup(groupId, teacherId, subTeacherId, firstName, middleName, lastName, contact, teacher_name, "1", activity);
                            }

                            // The message has type 4 and sub-type 45 and runs from the sharing
                            // teacher to the token the server returned. It is serialised to JSON
                            // and sent directly to the helper's subTeacherId.
                            Applicaton_message message = new Applicaton_message();
                            message.setMessag_type(4);
                            message.setSubMessageType(45);
                            message.setMessage_from(teacherId);
                            message.setMessage_to(student_to);
                            message.setTeacher_id(subTeacherId);//send current sharing helper id
                            message.setTeacher_name(teacher_name);
                            message.setGroupId(groupId);
                            message.setGroup_name(className);

                            FirebaseApi.sendDirectMessage(subTeacherId, AppUtils.toJson(message), false, activity);

                            hideProgress();
                            //Sharing successful
                            Toast.makeText(getActivity(), "Class shared succesfully", Toast.LENGTH_SHORT).show();
                            FragmentManager fm = getFragmentManager();
                            fm.beginTransaction();
                            // commitAllowingStateLoss lets the replace go through even if the
                            // activity state was saved while the request was in flight. This
                            // transaction is not added to the back stack.
                            FragmentTransaction ft = fm.beginTransaction();
                            ProfileSetupFragment fragment = new ProfileSetupFragment();
                            ft.replace(R.id.framelayout_activity, fragment);
                            ft.commitAllowingStateLoss();
                        } else {
                            hideProgress();
                            String errorMsg = obj.getString("status");
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // This line is also reached after the success and status branches.
                    // hideProgress checks isShowing first, so a second call has no effect.
                    hideProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Sharing of class failed please check your connection and try agian", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Share class error: " + error.getMessage());
                hideProgress();
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sharing of class failed please check your connection and try agian", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Posting parameters to sharing url
                getActivity().getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                params.put("teacherId", teacherId);
                params.put("subTeachercontact", contact);
                params.put("groupId", groupId);

                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        // The retry policy set just above gives a 5000 ms timeout, zero retries and a backoff
        // multiplier of 1. The share is therefore posted once, and a timeout goes straight to the
        // error listener.
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    /**
     * Both progress helpers check isShowing first, so repeated calls from the response paths
     * neither show the dialog twice nor dismiss one that is already closed.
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

    /**
     * Returns to the screen this fragment was opened from.
     */
    private void openPreviousScreen() {

        // Rebuilds the screen named by fromchildclass. 1 opens the child list, 2 the teacher class
        // detail with group, teacher and class, 3 the child class detail with group, student and
        // class, and 4 profile setup. Each of these goes on the back stack under tag, and any
        // other value leaves the screen unchanged.
        if (fromChildClass == 1) {

            //Open child fragment list
            FragmentChildList fragment = new FragmentChildList();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.framelayout_activity, fragment);
            ft.addToBackStack("tag");
            ft.commit();

        } else if (fromChildClass == 2) {

            //Open child class detail
            FragmentTeacherClassDetail fragment = new FragmentTeacherClassDetail();

            Bundle bundle = new Bundle();
            bundle.putString("group_id", groupId);
            bundle.putString("teacher_id", teacherId);
            bundle.putString("class", className);
            fragment.setArguments(bundle);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.framelayout_activity, fragment);
            ft.addToBackStack("tag");
            ft.commit();
        } else if (fromChildClass == 3) {

            // Open main child class detail screen
            ChildClassDetailFragment fragment = new ChildClassDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putString("group_id", groupId);
            bundle.putString("student_id", studentId);
            bundle.putString("class", className);
            fragment.setArguments(bundle);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.framelayout_activity, fragment);
            ft.addToBackStack("tag");
            ft.commit();

        } else if (fromChildClass == 4) {
            // Open ProfileSetupFragment screen
            ProfileSetupFragment fragment = new ProfileSetupFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.framelayout_activity, fragment);
            ft.addToBackStack("tag");
            ft.commit();
        }


    }

}
