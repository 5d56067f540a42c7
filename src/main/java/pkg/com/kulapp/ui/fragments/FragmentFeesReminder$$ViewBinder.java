/*
 * Binds each annotated field of FragmentFeesReminder to the view with the matching id in the
 * inflated layout, and routes the paid-status switch and three clickable views to the fragment's
 * handler methods. bind must run once the layout exists and before the fragment touches any of
 * these fields, and unbind clears them again. The fragment holds no other state here.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FragmentFeesReminder$$ViewBinder<T extends pkg.com.kulapp.ui.fragments.FragmentFeesReminder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout, so a renamed or removed view id breaks binding at once rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.rcStudentsFeesDetail, "field 'rcStudentsFeesDetail'");
    target.rcStudentsFeesDetail = (RecyclerView) finder.castView(view, R.id.rcStudentsFeesDetail, "field 'rcStudentsFeesDetail'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = (TextView) finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
    // The switch forwards only the new checked state, so selAllPaidListner runs on every toggle,
    // including toggles made from code.
    view = finder.findRequiredView(source, R.id.scSelAllPaidStatus, "field 'scSelAllPaidStatus' and method 'selAllPaidListner'");
    target.scSelAllPaidStatus = (SwitchCompat) finder.castView(view, R.id.scSelAllPaidStatus, "field 'scSelAllPaidStatus'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.selAllPaidListner(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.txtCurrentMonth, "field 'txtCurrentMonth'");
    target.txtCurrentMonth = (TextView) finder.castView(view, R.id.txtCurrentMonth, "field 'txtCurrentMonth'");
    view = finder.findRequiredView(source, R.id.ivPrevMonth, "field 'ivPrevMonth' and method 'selectPreviousMonth'");
    target.ivPrevMonth = (ImageView) finder.castView(view, R.id.ivPrevMonth, "field 'ivPrevMonth'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so one burst of taps moves the
    // month only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectPreviousMonth();
        }
      });
    view = finder.findRequiredView(source, R.id.ivNextMonth, "field 'ivNextMonth' and method 'selectNextMonth'");
    target.ivNextMonth = (ImageView) finder.castView(view, R.id.ivNextMonth, "field 'ivNextMonth'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectNextMonth();
        }
      });
    view = finder.findRequiredView(source, R.id.txtNoDataFound, "field 'txtNoDataFound'");
    target.txtNoDataFound = (TextView) finder.castView(view, R.id.txtNoDataFound, "field 'txtNoDataFound'");
    view = finder.findRequiredView(source, R.id.fbSendReminder, "field 'fbSendReminder' and method 'setFees'");
    target.fbSendReminder = (FloatingActionButton) finder.castView(view, R.id.fbSendReminder, "field 'fbSendReminder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setFees();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released after the fragment's view is destroyed,
    // and any later use of these fields fails fast.
    target.rcStudentsFeesDetail = null;
    target.mtoolbar = null;
    target.tvAttendance = null;
    target.scSelAllPaidStatus = null;
    target.txtCurrentMonth = null;
    target.ivPrevMonth = null;
    target.ivNextMonth = null;
    target.txtNoDataFound = null;
    target.fbSendReminder = null;
  }
}
