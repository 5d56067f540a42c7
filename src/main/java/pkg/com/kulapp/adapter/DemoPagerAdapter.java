/*
 * Supplies seven pager pages. Each page is a new DemoTimeTableFragment whose arguments carry its
 * page index under position, plus the teacher id, group id and class value given at construction.
 * getItem builds the same bundle for each index from 0 to 6, differing only in the position
 * number. Any other index returns null.
 */
package pkg.com.kulapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import pkg.com.kulapp.ui.fragments.DemoTimeTableFragment;

public class DemoPagerAdapter extends FragmentPagerAdapter {

    /**
     * teacherId, groupId and className are copied into the arguments of all seven pages, so the
     * pages share them. className holds the constructor's classId argument.
     */
    FragmentManager fragmentManager;
    Activity activity;
    private String teacherId;
    private String groupId;
    private String className;

    public DemoPagerAdapter(FragmentManager fragmentManager,
                            Context context,String teacher, String group, String classId) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity)context;
        teacherId=teacher;
        groupId=group;
        className=classId;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

          switch (position) {
            case 0:
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragment = new DemoTimeTableFragment();
                Bundle bundlefrag = new Bundle();
                // The keys position, teacher_id, group_id and class are the names the fragment's
                // arguments carry. Renaming one here needs the same rename wherever they are read.
                bundlefrag.putInt("position", 0);
                bundlefrag.putString("teacher_id",teacherId);
                bundlefrag.putString("group_id",groupId);
                bundlefrag.putString("class",className);

                // Arguments are set before the fragment is returned, so the fragment manager keeps
                // them if it recreates the fragment.
                fragment.setArguments(bundlefrag);
                transaction.commit();

                break;

            // Page 1 differs from page 0 only in the stored position. The same holds for the cases
            // that follow.
            case 1:
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                fragment = new DemoTimeTableFragment();
                Bundle bundlefrag1 = new Bundle();
                bundlefrag1.putInt("position", 1);
                bundlefrag1.putString("teacher_id",teacherId);
                bundlefrag1.putString("group_id",groupId);
                bundlefrag1.putString("class",className);

                fragment.setArguments(bundlefrag1);
                transaction1.commit();

                break;
              case 2:
                  FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                  fragment = new DemoTimeTableFragment();
                  Bundle bundlefrag2 = new Bundle();
                  bundlefrag2.putInt("position", 2);
                  bundlefrag2.putString("teacher_id",teacherId);
                  bundlefrag2.putString("group_id",groupId);
                  bundlefrag2.putString("class",className);

                  fragment.setArguments(bundlefrag2);
                  transaction2.commit();
                  break;
              case 3:

                  FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                  fragment = new DemoTimeTableFragment();
                  Bundle bundlefrag3 = new Bundle();
                  bundlefrag3.putInt("position", 3);
                  bundlefrag3.putString("teacher_id",teacherId);
                  bundlefrag3.putString("group_id",groupId);
                  bundlefrag3.putString("class",className);

                  fragment.setArguments(bundlefrag3);
                  transaction3.commit();

                  break;

              case 4:

                  FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                  fragment = new DemoTimeTableFragment();
                  Bundle bundlefrag4 = new Bundle();
                  bundlefrag4.putInt("position", 4);
                  bundlefrag4.putString("teacher_id",teacherId);
                  bundlefrag4.putString("group_id",groupId);
                  bundlefrag4.putString("class",className);

                  fragment.setArguments(bundlefrag4);
                  transaction4.commit();

                  break;

              case 5:

                  FragmentTransaction transaction5 = fragmentManager.beginTransaction();
                  fragment = new DemoTimeTableFragment();
                  Bundle bundlefrag5 = new Bundle();
                  bundlefrag5.putInt("position", 5);
                  bundlefrag5.putString("teacher_id",teacherId);
                  bundlefrag5.putString("group_id",groupId);
                  bundlefrag5.putString("class",className);

                  fragment.setArguments(bundlefrag5);
                  transaction5.commit();

                  break;

              case 6:

                  FragmentTransaction transaction6 = fragmentManager.beginTransaction();
                  fragment = new DemoTimeTableFragment();
                  Bundle bundlefrag6 = new Bundle();
                  bundlefrag6.putInt("position", 6);
                  bundlefrag6.putString("teacher_id",teacherId);
                  bundlefrag6.putString("group_id",groupId);
                  bundlefrag6.putString("class",className);

                  fragment.setArguments(bundlefrag6);
                  transaction6.commit();

                  break;
                }
        // null for any position past 6, which getCount keeps the pager from asking for.
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: seven pages, indices 0 to 6.
        return 7;
    }
}
