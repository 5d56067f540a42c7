/*
 * Supplies seven timetable pages to a ViewPager, each a new TimeTableFragment whose arguments
 * carry the page index as position, plus the student and group ids given at construction.
 * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so each page's
 * arguments are fixed when the page is first made. The ids have no setters, so every page of one
 * adapter gets the same pair.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import pkg.com.kulapp.ui.fragments.TimeTableFragment;

public class StudentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to open the transactions in getItem; the fragments are added by
     * FragmentPagerAdapter itself.
     */
    FragmentManager fragmentManager;
    /**
     * The "" defaults are overwritten by the constructor, with null if null is passed, and that
     * value goes into each Bundle as it is.
     */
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
        // Stays null for a position outside 0 to 6, but getCount keeps the pager from asking for
        // one.
        TimeTableFragment timeTableFragment = null;

        switch (position) {

            // The seven cases differ only in the position argument, which equals the case value:
            // position 3 gives a fragment with position 3 and the same two ids.
            case 0: {
                // No operation is added to this transaction before commit; attaching the returned
                // fragment is left to FragmentPagerAdapter.
                FragmentTransaction mondayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle mondayBundle = new Bundle();
                mondayBundle.putInt("position", 0);
                mondayBundle.putString("student_id", studentId);
                mondayBundle.putString("group_id", groupId);
                // Arguments are set before getItem returns, which is before the base class
                // attaches the fragment.
                timeTableFragment.setArguments(mondayBundle);
                mondayTransaction.commit();
                break;
            }

            case 1:
                FragmentTransaction tuesdayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle tuesdayBundle = new Bundle();
                tuesdayBundle.putInt("position", 1);
                tuesdayBundle.putString("student_id", studentId);
                tuesdayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(tuesdayBundle);
                tuesdayTransaction.commit();
                break;

            case 2:
                FragmentTransaction wednesdayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle wednesdayBundle = new Bundle();
                wednesdayBundle.putInt("position", 2);
                wednesdayBundle.putString("student_id", studentId);
                wednesdayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(wednesdayBundle);
                wednesdayTransaction.commit();
                break;

            case 3:
                FragmentTransaction thursdayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle thursdayBundle = new Bundle();
                thursdayBundle.putInt("position", 3);
                thursdayBundle.putString("student_id", studentId);
                thursdayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(thursdayBundle);
                thursdayTransaction.commit();
                break;

            case 4:
                FragmentTransaction fridayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle fridayBundle = new Bundle();
                fridayBundle.putInt("position", 4);
                fridayBundle.putString("student_id", studentId);
                fridayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(fridayBundle);
                fridayTransaction.commit();
                break;

            case 5:
                FragmentTransaction saturdayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle saturdayBundle = new Bundle();
                saturdayBundle.putInt("position", 5);
                saturdayBundle.putString("student_id", studentId);
                saturdayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(saturdayBundle);
                saturdayTransaction.commit();
                break;

            case 6:
                FragmentTransaction sundayTransaction = fragmentManager.beginTransaction();
                timeTableFragment = new TimeTableFragment();
                Bundle sundayBundle = new Bundle();
                sundayBundle.putInt("position", 6);
                sundayBundle.putString("student_id", studentId);
                sundayBundle.putString("group_id", groupId);
                timeTableFragment.setArguments(sundayBundle);
                sundayTransaction.commit();
                break;

        }
        return timeTableFragment;

    }

    @Override
    public int getCount() {
        // Seven pages, one for each case in getItem.
        return 7;
    }
}
