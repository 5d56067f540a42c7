/*
 * Binds the toolbar, title text, image and pager of DemoTimeTableFragment by resource id when
 * ButterKnife.bind runs, and nulls them on unbind. Each view is required, so the shared
 * demo_fragment layout must contain all four ids.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class DemoTimeTableFragment$$ViewBinder<T extends DemoTimeTableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    // As in the other binder, the description string identifies the field in any lookup or cast
    // error.
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.mtoolbar = null;
    target.tvAttendance = null;
    target.ivImage = null;
    target.pager = null;
  }
}
