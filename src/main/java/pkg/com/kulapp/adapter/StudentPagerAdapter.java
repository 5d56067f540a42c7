package pkg.com.kulapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import pkg.com.kulapp.ui.fragments.TimeTableFragment;

/**
 * Seven pages. Each one is a TimeTableFragment whose arguments carry its page index (0–6),
 * student_id and group_id.
 */
public class StudentPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    private String studentId = "";
    private String groupId = "";

    boolean isEnabled;

    public StudentPagerAdapter(FragmentManager fm, Context context, String groupId, String studentId) {
        super(fm);
        this.fragmentManager = fm;
        this.groupId = groupId;
        this.studentId = studentId;
        this.isEnabled = isEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        TimeTableFragment timeTableFragment = null;

        // Only positions 0–6 build a fragment. Any other position returns null, and getCount keeps
        // the pager within that range.
        switch (position) {

            case 0: {
                // This transaction has no operations. FragmentPagerAdapter adds and attaches the
                // returned fragment itself.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle calanderbundle = new Bundle();
                // "position" tells the fragment which page it shows. FragmentPagerAdapter calls
                // getItem only when it has no fragment kept for that index, so these arguments are
                // set once per page.
                calanderbundle.putInt("position", 0);
                calanderbundle.putString("student_id", studentId);
                calanderbundle.putString("group_id", groupId);
                timeTableFragment.setArguments(calanderbundle);
                ft.commit();
                break;
            }

            case 1:
                FragmentTransaction ft2 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle mondaybundle = new Bundle();
                mondaybundle.putInt("position", 1);
                mondaybundle.putString("student_id", studentId);
                mondaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(mondaybundle);
                ft2.commit();
                break;

            case 2:
                FragmentTransaction ft3 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle tuesdaybundle = new Bundle();
                tuesdaybundle.putInt("position", 2);
                tuesdaybundle.putString("student_id", studentId);
                tuesdaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(tuesdaybundle);
                ft3.commit();
                break;

            case 3:
                FragmentTransaction ft4 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle wednesdaybundle = new Bundle();
                wednesdaybundle.putInt("position", 3);
                wednesdaybundle.putString("student_id", studentId);
                wednesdaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(wednesdaybundle);
                ft4.commit();
                break;

            case 4:
                FragmentTransaction ft5 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle thursdaybundle = new Bundle();
                thursdaybundle.putInt("position", 4);
                thursdaybundle.putString("student_id", studentId);
                thursdaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(thursdaybundle);
                ft5.commit();
                break;

            case 5:
                FragmentTransaction ft6 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle fridaybundle = new Bundle();
                fridaybundle.putInt("position", 5);
                fridaybundle.putString("student_id", studentId);
                fridaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(fridaybundle);
                ft6.commit();
                break;

            case 6:
                FragmentTransaction ft7 = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle saturdaybundle = new Bundle();
                saturdaybundle.putInt("position", 6);
                saturdaybundle.putString("student_id", studentId);
                saturdaybundle.putString("group_id", groupId);
                timeTableFragment.setArguments(saturdaybundle);
                ft7.commit();
                break;

        }
        return timeTableFragment;

    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem.
        return 7;
    }
}
