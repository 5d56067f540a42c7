/*
 * Binds the student-info fragment's three tiles to its fields and wires click handling. bind looks
 * up the attendance, broadcast and results views by id, casts them into the target's fields, and
 * attaches debouncing click listeners that call the fragment's attendance and result handlers.
 * unbind clears the same fields so the fragment keeps no view references after its layout is gone.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FreagmentTeacherStudentClassInfo$$ViewBinder<T extends FreagmentTeacherStudentClassInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this field and method when the id is absent
    // from the layout, so every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.etAttendanceStudent, "field 'bt_attendance' and method 'btnAttendenceClickListner'");
    target.bt_attendance = finder.castView(view, R.id.etAttendanceStudent, "field 'bt_attendance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnAttendenceClickListner();
      }
    });
    // The broadcast tile gets no listener here; the fragment attaches its own click listener to
    // the same id in onCreateView.
    view = finder.findRequiredView(source, R.id.etMsgForStudentStudent, "field 'bt_broadcast'");
    target.bt_broadcast = finder.castView(view, R.id.etMsgForStudentStudent, "field 'bt_broadcast'");
    view = finder.findRequiredView(source, R.id.etResultsStudent, "field 'etResults' and method 'btnResultClickListner'");
    target.etResults = finder.castView(view, R.id.etResultsStudent, "field 'etResults'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnResultClickListner();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bt_attendance = null;
    target.bt_broadcast = null;
    target.etResults = null;
  }
}
