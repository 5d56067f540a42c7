/*
 * Connects the fragment's search field to its layout: bind finds the required view with id
 * etSearch in the source, casts it to EditText and stores it in target.etSearch, and unbind sets
 * that field back to null.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherStudentAttendance$$ViewBinder<T extends pkg.com.kulapp.ui.fragments.FragmentTeacherStudentAttendance> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.etSearch, "field 'etSearch'");
  }

  @Override
  public void unbind(T target) {
    target.etSearch = null;
  }
}
