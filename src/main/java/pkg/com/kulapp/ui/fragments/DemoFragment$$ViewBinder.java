/*
 * Looks up the toolbar, title text, image, pager and container views in the given source by
 * resource id and assigns them to the matching DemoFragment fields; unbind clears those fields
 * again. DemoFragment's ButterKnife.bind call runs bind, and because each lookup is required, a
 * layout lacking any of these ids fails there instead of leaving a null field.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class DemoFragment$$ViewBinder<T extends DemoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a failed lookup or cast reports which
    // field it was for.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rlContainer, "field 'rlContainer'");
  }

  /**
   * After this the fragment holds no reference to the views, and the fields must not be used until
   * the next bind.
   */
  @Override public void unbind(T target) {
    target.mtoolbar = null;
    target.tvAttendance = null;
    target.ivImage = null;
    target.pager = null;
    target.rlContainer = null;
  }
}
