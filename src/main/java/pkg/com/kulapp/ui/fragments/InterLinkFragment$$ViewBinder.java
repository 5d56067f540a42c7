/*
 * Copies the three views the fragment needs out of an inflated layout into its fields, with
 * findRequiredView failing if an id is missing, and clears those fields again on unbind.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class InterLinkFragment$$ViewBinder<T extends InterLinkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.linearDataLayout, "field 'linearDataLayout'");
    target.linearDataLayout = finder.castView(view, R.id.linearDataLayout, "field 'linearDataLayout'");
    view = finder.findRequiredView(source, R.id.ivPullDown, "field 'ivPullDown'");
    target.ivPullDown = finder.castView(view, R.id.ivPullDown, "field 'ivPullDown'");
  }

  /**
   * Once unbound, the fragment must not touch these three fields until bind runs again, because
   * each is null by then.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.linearDataLayout = null;
    target.ivPullDown = null;
  }
}
