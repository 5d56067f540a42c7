/*
 * Binds the view with id calendarView to the target's widget field, and fails if that view is
 * missing from the source; unbind sets the field back to null.
 */
package pkg.com.kulapp;

import android.view.View;

import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ActivityParentAttendance$$ViewBinder<T extends ActivityParentAttendance> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendarView, "field 'widget'");
    target.widget = finder.castView(view, R.id.calendarView, "field 'widget'");
  }

  @Override
  public void unbind(T target) {
    target.widget = null;
  }
}
