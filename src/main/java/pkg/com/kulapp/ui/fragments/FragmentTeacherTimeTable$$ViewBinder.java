/*
 * Connects FragmentTeacherTimeTable's pager, toolbar and title text fields to views in its layout
 * when ButterKnife.bind runs, and clears them again in unbind.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherTimeTable$$ViewBinder<T extends FragmentTeacherTimeTable> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails binding with an error
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
  }

  /**
   * Clearing the fields drops the references to the old layout's views; the fragment should not
   * use them after this.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mtoolbar = null;
    target.tvAttendance = null;
  }
}
