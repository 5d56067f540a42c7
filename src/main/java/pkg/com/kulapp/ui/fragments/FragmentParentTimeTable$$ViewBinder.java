/*
 * Binds the pager, toolbar and title text of the time table layout into three fields of the
 * fragment. unbind sets the same three fields back to null.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentParentTimeTable$$ViewBinder<T extends FragmentParentTimeTable> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field description if the layout has no pager id. castView then
    // converts the view to ViewPager.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mtoolbar = null;
    target.tvAttendance = null;
  }
}
