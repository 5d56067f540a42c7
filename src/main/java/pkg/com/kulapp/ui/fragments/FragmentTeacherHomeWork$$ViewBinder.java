/*
 * Fills the six view fields of FragmentTeacherHomeWork from its layout. Each findRequiredView
 * finds a view by id, and castView converts it to the field's type; the quoted text names the
 * field in the error raised when a view is absent. unbind nulls the same six fields, so the
 * fragment holds no view references once unbinding has run. The ids and fields here must match the
 * fragment's @Bind annotations.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherHomeWork$$ViewBinder<T extends FragmentTeacherHomeWork> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
    view = finder.findRequiredView(source, R.id.etSubject, "field 'etSubject'");
    target.etSubject = finder.castView(view, R.id.etSubject, "field 'etSubject'");
    view = finder.findRequiredView(source, R.id.etHomework, "field 'etHomework'");
    target.etHomework = finder.castView(view, R.id.etHomework, "field 'etHomework'");
    view = finder.findRequiredView(source, R.id.btSend, "field 'btSend'");
    target.btSend = finder.castView(view, R.id.btSend, "field 'btSend'");
    view = finder.findRequiredView(source, R.id.llContainer, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.llContainer, "field 'llContainer'");
  }

  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.tvAttendance = null;
    target.etSubject = null;
    target.etHomework = null;
    target.btSend = null;
    target.llContainer = null;
  }
}
