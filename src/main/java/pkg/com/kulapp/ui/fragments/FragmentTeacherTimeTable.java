/*
 * Shows a class timetable as pages in a ViewPager, under a toolbar whose up arrow opens
 * FragmentTeacherClassDetail for the same class. onCreate reads the group id, teacher id and class
 * name from the arguments, and onCreateView inflates the layout and binds the views.
 * onActivityCreated then sets up the toolbar and pager, so it needs both the argument values and
 * the bound views. The group and teacher ids go to the pager adapter, and all three values go back
 * out under the same keys when the arrow is pressed.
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
import pkg.com.kulapp.adapter.TimetablePagerAdapter;
import pkg.com.kulapp.base.BaseFragment;

public class FragmentTeacherTimeTable extends BaseFragment {

    public View rootView;

    @Bind(R.id.pager)
     ViewPager mViewPager;
    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;

    @Bind(R.id.tvAttendance)
    TextView tvAttendance;

    private String className;

    /**
     * Start as empty strings, but onCreate overwrites them with whatever the arguments hold, null
     * included.
     */
    String groupId ="";
    String teacherId="";



    int currentPage=0;
    TimetablePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getArguments() must not be null. A missing key gives null, which for className shows up
        // in the title as "null TIME TABLE".
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.frag_teacher_timetable, container, false);

        // Binding here, before onActivityCreated, is what lets setupToolbar and setupViewPager use
        // mtoolbar, tvAttendance and mViewPager.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar();

        setHasOptionsMenu(true);

        setupViewPager();

    }

    /**
     * Makes mtoolbar the activity's action bar, which casts activity to AppCompatActivity. The
     * fixed title goes on the action bar, and the class-specific title goes into tvAttendance.
     */
    private void setupToolbar() {


        ((AppCompatActivity) activity).setSupportActionBar(mtoolbar);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Teacher Time Table");

        tvAttendance.setText(className + " TIME TABLE");

        // Replaces this screen with a new class detail fragment built from the same three values,
        // without adding a back stack entry.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                FragmentTeacherClassDetail fragment = new FragmentTeacherClassDetail();

                Bundle bundle = new Bundle();

                bundle.putString("group_id", groupId);

                bundle.putString("teacher_id", teacherId);

                bundle.putString("class", className);

                fragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.framelayout_activity, fragment);

                fragmentTransaction.commit();

            }
        });
    }

    public void setupViewPager() {
        // getChildFragmentManager is used because the page fragments live inside this fragment
        // rather than directly in the activity.
        pagerAdapter = new TimetablePagerAdapter(getChildFragmentManager(), activity, groupId, teacherId, true);


        // Up to seven pages on each side of the current one stay created, so swiping among them
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.setAdapter(pagerAdapter);

        // Always opens on the first page, so currentPage is 0 after this.
        mViewPager.setCurrentItem(0);

        currentPage = mViewPager.getCurrentItem();



    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only because onActivityCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
