/*
 * Looks up the broadcast screen's toolbar, header text, floating menu, three menu buttons and
 * message list in the inflated layout and assigns them to the fragment. Each of the three buttons
 * gets a debouncing click listener that calls its own handler on the fragment, and unbind clears
 * every assigned view.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FragmentTeacherBoardcast$$ViewBinder<T extends FragmentTeacherBoardcast> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted description when its id is missing from the layout;
    // castView then converts the view to the field's type.
    target.tool_bar = finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'"), R.id.tool_bar, "field 'tool_bar'");
    target.tvAttendance = finder.castView((View) finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'"), R.id.tvAttendance, "field 'tvAttendance'");
    target.fab_menu = finder.castView((View) finder.findRequiredView(source, R.id.fab_menu, "field 'fab_menu'"), R.id.fab_menu, "field 'fab_menu'");
    View view;
    // The same view becomes both the field value and the click source, so the field and its
    // listener always refer to one button.
    view = (View) finder.findRequiredView(source, R.id.fab1, "field 'fab1' and method 'onfab1'");
    target.fab1 = finder.castView(view, R.id.fab1, "field 'fab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfab1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fab2, "field 'fab2' and method 'onfab2'");
    target.fab2 = finder.castView(view, R.id.fab2, "field 'fab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfab2();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fab3, "field 'fab3' and method 'onfab3'");
    target.fab3 = finder.castView(view, R.id.fab3, "field 'fab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfab3();
      }
    });
    target.chatListView = finder.castView((View) finder.findRequiredView(source, R.id.chat_list_view, "field 'chatListView'"), R.id.chat_list_view, "field 'chatListView'");
  }

  /**
   * Nulls every bound view so the fragment does not keep the old view hierarchy alive after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tool_bar = null;
    target.tvAttendance = null;
    target.fab_menu = null;
    target.fab1 = null;
    target.fab2 = null;
    target.fab3 = null;
    target.chatListView = null;
  }
}
