/*
 * Supplies a pager with seven pages, each a new TimetableFragment. Every page receives the group
 * id, teacher id and teacher flag given to the constructor, plus its own position, in its
 * arguments Bundle. The seven switch cases build identical bundles apart from the position.
 * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that position
 * yet. So the arguments are fixed when a page is first created, and changing the ids later needs a
 * new adapter.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import pkg.com.kulapp.timetablenew.TimetableFragment;

public class TimetablePagerAdapter extends FragmentPagerAdapter {
    /**
     * These default to empty strings, but the constructor overwrites them with whatever it
     * receives, null included.
     */
    private String  groupId = "";
    private String  teacherId = "";
    FragmentManager fragmentManager;
    boolean isFromTeacher;
    public TimetablePagerAdapter(FragmentManager fm, Context context, String groupId, String teacherId, boolean isFromTeacher) {
        super(fm);
        fragmentManager = fm;
        this.groupId = groupId;
        this.teacherId = teacherId;
        this.isFromTeacher = isFromTeacher;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment myFragment = null;
        Bundle bundle;
        // Positions 0 to 6 each produce a fragment. Any other position returns null, and a
        // getCount of 7 keeps the pager from requesting one.
        switch (pos) {
            case 0:
                FragmentTransaction mondayTransaction = fragmentManager.beginTransaction();
                myFragment = new TimetableFragment();
                bundle = new Bundle();
                // Keys are case-sensitive. The flag is stored as isFromteacher with a lowercase t,
                // so a reader must use that exact spelling.
                bundle.putInt("position", pos);
                bundle.putString("group_id",groupId);
                bundle.putString("teacher_id",teacherId);
                bundle.putBoolean("isFromteacher",isFromTeacher);
                // The arguments are set before the fragment is attached, as setArguments requires,
                // and they are kept when the system recreates the fragment.
                myFragment.setArguments(bundle);
                mondayTransaction.commit();
                break;
            case 1:
                FragmentTransaction tuesdayTransaction = fragmentManager
                        .beginTransaction();
                myFragment = new TimetableFragment();
                // Case 1 declares bundleRec, and the later cases assign that same local again,
                // since all switch cases share one scope.
                Bundle bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                tuesdayTransaction.commit();
                break;
            case 2:
                FragmentTransaction wednesdayTransaction = fragmentManager
                        .beginTransaction();
                myFragment = new TimetableFragment();
                bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                wednesdayTransaction.commit();
                break;
            case 3:
                FragmentTransaction thursdayTransaction = fragmentManager
                        .beginTransaction();
                myFragment = new TimetableFragment();
                bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                thursdayTransaction.commit();
                break;
            case 4:
                FragmentTransaction fridayTransaction = fragmentManager
                        .beginTransaction();
                myFragment = new TimetableFragment();
                bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                fridayTransaction.commit();
                break;
            case 5:
                FragmentTransaction saturdayTransaction = fragmentManager
                        .beginTransaction();
                myFragment = new TimetableFragment();
                bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                saturdayTransaction.commit();
                break;
            case 6:
                FragmentTransaction sundayTransaction = fragmentManager.beginTransaction();
                myFragment = new TimetableFragment();
                bundleRec = new Bundle();
                bundleRec.putInt("position", pos);
                bundleRec.putString("group_id",groupId);
                bundleRec.putString("teacher_id",teacherId);
                bundleRec.putBoolean("isFromteacher",isFromTeacher);
                myFragment.setArguments(bundleRec);
                sundayTransaction.commit();
                break;

            default:
                break;
        }
        return myFragment;
    }

    @Override
    public int getCount() {
        // Fixed at seven pages, matching the seven switch cases in getItem.
        return 7;
    }
}
