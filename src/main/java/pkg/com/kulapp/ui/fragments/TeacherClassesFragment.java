/*
 * Builds the teacher's home grid from the local group tables and keeps it current. When the view
 * is created, and each time a "shareClassBroadCast" local broadcast arrives while the screen is
 * resumed, it starts UpdateTeacherData if the AuthPrefs reload flag is not set, then redraws from
 * the tables. The parallel lists groupIds and classNames are shared by the click handlers, the
 * adapter and the menu, so one position means the same class in all of them. A long press stores a
 * selection, which decides which menu items show and fills the bundle handed to the next screen.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Constants;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.UpdateTeacherData;
import pkg.com.kulapp.ui.dialog.DialogNotificationList;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * The teacher's home: a grid of the teacher's classes (own and shared) and the Demo Class. Takes
 * no arguments. A tap opens the class; a long press selects it for the class info and share menu
 * items. The classes are reloaded from the server (GET_INFO) while the data is not reloaded.
 */
public class TeacherClassesFragment extends BaseFragment {

    GridView gridView;
    /**
     * Parallel to classNames: index i of each describes the same grid cell. showClasses replaces
     * both lists together and appends the Demo Class to both.
     */
    ArrayList<String> groupIds = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Holds the ids of classes shared with this teacher. It is used only to decide whether a cell
     * shows the "Shared" badge.
     */
    ArrayList<String> sharedGroupIds = new ArrayList<>();
    String teacherId;
    /**
     * These stay empty until a long press. While empty, the class info and share items are hidden,
     * and the bundle built in onOptionsItemSelected carries empty group and class values.
     */
    String selectedGroupId = "", selectedClass = "";
    AuthPrefs authPrefs;

    /**
     * Sent when a class is shared with or taken from this teacher, and by UpdateTeacherData once
     * the tables are rebuilt.
     */
    private BroadcastReceiver shareClassReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both cases redraw at once from the tables as they are now. When a reload is
            // requested, its own completion broadcast later causes a second redraw with the new
            // rows.
            if (!authPrefs.isDataReloaded()) {
                reloadClasses();
            }
            showClasses();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_classes, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("My Classes");
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        teacherId = AppDatabaseHelper.getLoginTid(activity);
        // This must exist before showClasses runs and before the receiver can fire, because both
        // read the reload flag.
        authPrefs = new AuthPrefs(activity);

        gridView = (GridView) rootView.findViewById(R.id.group_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTeacherClassDetail classDetail = new FragmentTeacherClassDetail();
                Bundle bundle = new Bundle();
                // The position indexes the lists as they stood at the last showClasses, which also
                // set the adapter, so the tapped cell and the ids match. The Demo Class, in the
                // last cell, passes Constants.groupId.
                bundle.putString("group_id", groupIds.get(position));
                bundle.putString("teacher_id", teacherId);
                bundle.putString("class", classNames.get(position));
                classDetail.setArguments(bundle);
                open(classDetail);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The Demo Class has no class info and cannot be shared.
                if (!classNames.get(position).equals(Constants.groupName)) {
                    selectedGroupId = groupIds.get(position);
                    selectedClass = classNames.get(position);
                    // Rebuilding the menu makes onCreateOptionsMenu recompute which items show for
                    // the new selection.
                    ActivityCompat.invalidateOptionsMenu(activity);
                }
                // Returning true consumes the long press, so the tap listener does not also open
                // the class.
                return true;
            }
        });

        // On first load the grid is drawn from whatever the tables hold now, perhaps nothing,
        // while the service fetches the data.
        if (!authPrefs.isDataReloaded()) {
            reloadClasses();
        }
        showClasses();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only between onResume and onPause, so broadcasts sent while the
        // screen is paused are missed. When Back returns to this grid, its view is created again,
        // and onCreateView reloads and redraws.
        LocalBroadcastManager.getInstance(activity).registerReceiver(shareClassReceiver,
                new IntentFilter("shareClassBroadCast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(shareClassReceiver);
    }

    /** Asks UpdateTeacherData for the teacher's classes (GET_INFO); it broadcasts when done. */
    private void reloadClasses() {
        Intent intent = new Intent(activity, UpdateTeacherData.class);
        intent.putExtra("teacherId", teacherId);
        activity.startService(intent);
    }

    /**
     * Fills the grid from the local tables, the Demo Class last. With no class after a reload the
     * teacher is sent to the no-class screen.
     */
    private void showClasses() {
        HashMap<String, ArrayList<String>> groups = AppDatabaseHelper.getAllGroups(activity);
        groupIds = groups.get("group_id");
        classNames = groups.get("group_name");
        sharedGroupIds = AppDatabaseHelper.getHelperGroupIds(activity);
        // An empty table counts as "no class" only after a reload; before that it may just mean
        // the data has not arrived, so the grid shows only the Demo Class until the broadcast.
        // With two classes, the grid has three cells and the Demo Class is the third.
        if (groupIds.isEmpty() && authPrefs.isDataReloaded()) {
            Fragment_noclass_yet noClass = new Fragment_noclass_yet();
            Bundle bundle = new Bundle();
            bundle.putString("teacher_id", teacherId);
            noClass.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, noClass).commit();
            return;
        }
        // The Demo Class is added after the empty check, so the Demo Class alone never counts as
        // the teacher having a class.
        groupIds.add(String.valueOf(Constants.groupId));
        classNames.add(Constants.groupName);
        gridView.setAdapter(new ClassGridAdapter());
    }

    private void open(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_activity, fragment);
        // The back stack entry lets Back pop to this grid, whose view is then created again and
        // reloaded.
        transaction.addToBackStack("mainactivity");
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added earlier, so each rebuild starts from this menu's
        // items alone.
        menu.clear();
        inflater.inflate(R.menu.teacher_classes_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Only the owner shares a class; a shared class has an owner other than this teacher.
        String owner = AppDatabaseHelper.getHelperGroupOwner(selectedGroupId, activity);
        // An empty owner, or one equal to teacherId, counts as the teacher's own class. For
        // example, for a class whose owner is another teacher, class info shows and share stays
        // hidden.
        menu.findItem(R.id.action_teacher_classes_class_info).setVisible(!selectedGroupId.equals(""));
        menu.findItem(R.id.action_teacher_classes_share_class).setVisible(!selectedGroupId.equals("")
                && (owner.equals("") || owner.equals(teacherId)));
        menu.findItem(R.id.action_teacher_classes_profile_switch).setVisible(authPrefs.isProfileSwitched());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // One bundle is built for every item, and each branch adds its own extra key. The
        // notifications case and the offline web login case return before the bundle is used.
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        bundle.putString("group_id", selectedGroupId);
        bundle.putString("class", selectedClass);
        bundle.putString("isTeacher", "true");
        Fragment next;
        if (itemId == R.id.action_teacher_classes_add_class) {
            next = new Fragment_teacher_add_class();
        } else if (itemId == R.id.action_teacher_classes_class_info) {
            next = new GroupInfoFragment();
            bundle.putInt("fromgroup", 1);
        } else if (itemId == R.id.action_teacher_classes_share_class) {
            next = new InterLinkFragment();
            bundle.putInt("fromchildclass", 4);
        } else if (itemId == R.id.action_teacher_classes_notifications) {
            // A dialog is shown instead of swapping screens, so no bundle is attached and nothing
            // goes on the back stack.
            DialogNotificationList.newInstance().show(getFragmentManager(), "notifications");
            return true;
        } else if (itemId == R.id.action_teacher_classes_web_login) {
            if (!NetworkUtils.isConnected(activity)) {
                Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
                return true;
            }
            next = new WebLoginFragment2();
            bundle.putInt("fromweblogin", 1);
        } else if (itemId == R.id.action_teacher_classes_dev_login) {
            next = new DevLoginFragment();
        } else if (itemId == R.id.action_teacher_classes_settings) {
            next = new FragmentSettingProfileTeacher();
            bundle.putInt("fromsettingteacher", 1);
        } else if (itemId == R.id.action_teacher_classes_profile_switch) {
            // As FragmentTeacherClassDetail.switchProfile: the child list, or else a first child.
            if (AppDatabaseHelper.hasChildren(activity)) {
                next = new FragmentChildList();
            } else {
                // commit() writes the flag before it returns, so the flag is stored before the
                // registration screen opens.
                activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE).edit()
                        .putBoolean("switchingToParent", true).commit();
                next = new FragmentChildRegistration();
                bundle.putString("Key1", "");
                bundle.putInt("count", 5);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        next.setArguments(bundle);
        open(next);
        return true;
    }

    /** Cells of child_griditem_group: a class icon, the name, and "Shared" on shared classes. */
    class ClassGridAdapter extends BaseAdapter {
        /**
         * Colours cycle by position. With five icons, cell 7 gets 7 % 5 = 2, the purple icon, the
         * same as cell 2.
         */
        int[] icons = {R.drawable.class_m_green, R.drawable.class_m_pink, R.drawable.class_m_purple,
                R.drawable.class_m_skyblue, R.drawable.class_m_yellow};

        @Override
        public int getCount() {
            // This counts classNames, which includes the Demo Class, so the grid has one more cell
            // than the teacher's own and shared classes.
            return classNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, but every field below is reset each time, so a reused
            // cell never keeps the badge of the class it showed before.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.child_griditem_group, null);
            }
            ((ImageView) convertView.findViewById(R.id.image_gridView)).setImageResource(icons[position % icons.length]);
            ((TextView) convertView.findViewById(R.id.textView1)).setText(classNames.get(position));
            TextView shared = (TextView) convertView.findViewById(R.id.notification_attendence);
            shared.setText("Shared");
            shared.setVisibility(sharedGroupIds.contains(groupIds.get(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
