package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

/**
 * Finds each required view by id, assigns the fields and attaches the click handlers.
 * DebouncingOnClickListener suppresses clicks that arrive in rapid succession. findRequiredView
 * fails with the given description if a view is missing from the layout.
 */
public class FragmentTeacherClassDetail$$ViewBinder<T extends FragmentTeacherClassDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etAttendance, "field 'bt_attendance' and method 'btnAttendenceClickListner'");
    target.bt_attendance = finder.castView(view, R.id.etAttendance, "field 'bt_attendance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAttendenceClickListner();
      }
    });
    view = finder.findRequiredView(source, R.id.etMsgForClass, "field 'bt_notification' and method 'btnMessageForGroup'");
    target.bt_notification = finder.castView(view, R.id.etMsgForClass, "field 'bt_notification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMessageForGroup();
      }
    });
    // etMsgForStudent gets only its field here. Its click listener is set in onCreateView.
    view = finder.findRequiredView(source, R.id.etMsgForStudent, "field 'bt_broadcast'");
    target.bt_broadcast = finder.castView(view, R.id.etMsgForStudent, "field 'bt_broadcast'");
    view = finder.findRequiredView(source, R.id.etTimeTable, "field 'bt_timeTable' and method 'btnTimeTableClickListner'");
    target.bt_timeTable = finder.castView(view, R.id.etTimeTable, "field 'bt_timeTable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTimeTableClickListner();
      }
    });
    view = finder.findRequiredView(source, R.id.etEdtStudentList, "field 'bt_viewStudent' and method 'editStudentListClickListner'");
    target.bt_viewStudent = finder.castView(view, R.id.etEdtStudentList, "field 'bt_viewStudent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editStudentListClickListner();
      }
    });
    view = finder.findRequiredView(source, R.id.etResults, "field 'etResults' and method 'btnResultClickListner'");
    target.etResults = finder.castView(view, R.id.etResults, "field 'etResults'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnResultClickListner();
      }
    });
    view = finder.findRequiredView(source, R.id.etAddNewStudent, "field 'etAddNewStudent' and method 'addstudentInGroup'");
    target.etAddNewStudent = finder.castView(view, R.id.etAddNewStudent, "field 'etAddNewStudent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addstudentInGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTotalNo, "field 'tvTotalNo'");
    target.tvTotalNo = finder.castView(view, R.id.tvTotalNo, "field 'tvTotalNo'");
    // etFeesReminder gets a click handler but no field.
    view = finder.findRequiredView(source, R.id.etFeesReminder, "method 'feesReminderClickListner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feesReminderClickListner();
      }
    });
  }

  /**
   * Only the field references are cleared. Listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.bt_attendance = null;
    target.bt_notification = null;
    target.bt_broadcast = null;
    target.bt_timeTable = null;
    target.bt_viewStudent = null;
    target.etResults = null;
    target.etAddNewStudent = null;
    target.tvTotalNo = null;
  }
}
