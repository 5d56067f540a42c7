/*
 * Shows one student's time table for a group as swipeable pages. onCreateView binds the views,
 * reads the group, student and class arguments, and resets the stored time table notification
 * count. It also titles the screen with the group name. onActivityCreated then installs the
 * toolbar and fills the pager. The toolbar's navigation button opens ChildClassDetailFragment and
 * passes the same three arguments on.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.StudentPagerAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;

public class FragmentParentTimeTable extends BaseFragment {
    /**
     * Copied from the arguments in onCreateView. The toolbar listener reuses them to rebuild the
     * class detail screen.
     */
    String groupId, studentId;
    int currentPage = 0;
    StudentPagerAdapter pagerAdapter;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;
    @Bind(R.id.tvAttendance)
    TextView tvAttendance;
    String className;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_parent_time_table, container, false);

        ButterKnife.bind(FragmentParentTimeTable.this, rootView);
        setHasOptionsMenu(true);
        // Needs "group_id", "student_id" and "class" arguments. getArguments() is null when no
        // bundle was set, so the fragment must always be created with one.
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        className = getArguments().getString("class");
        // Opening this screen resets the student's "timeTableCount" notification for this group.
        AppDatabaseHelper.resetNotification(studentId, "timeTableCount", groupId, activity);
        String groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, activity);
        // String concatenation turns a null group name into "null TIME TABLE" rather than
        // throwing.
        tvAttendance.setText(groupName + " TIME TABLE");
        return rootView;
    }

    /**
     * Runs after onCreateView, so the bound views and the three argument fields are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        setupViewPager();
    }

    private void setupToolbar() {

        ((AppCompatActivity) activity).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Teacher Time Table");

        // Replaces the whole screen with the class detail fragment and passes back the class,
        // group and student values. The transaction is not added to the back stack.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();

                ChildClassDetailFragment childClassDetailFragment = new ChildClassDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putString("class", className);
                bundle.putString("group_id", groupId);
                bundle.putString("student_id", studentId);
                childClassDetailFragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.framelayout_activity, childClassDetailFragment);
                fragmentTransaction.commit();

            }
        });
    }


    public void setupViewPager() {
        // The pages belong to this fragment's child fragment manager, and the adapter gets the
        // group and student ids.
        pagerAdapter = new StudentPagerAdapter(getChildFragmentManager(), activity, groupId, studentId);
        // Keeps up to seven pages on each side of the current one alive, so swiping back and forth
        // does not recreate them.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // currentPage is always 0 here, since setCurrentItem(0) was just called.
        currentPage = mViewPager.getCurrentItem();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu is not cleared before inflating, so items already in it stay next to
        // menu_main's.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
