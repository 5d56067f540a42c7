/*
 * Fills the results fragment's single list field: bind finds the view with the list id in the
 * source, casts it and assigns it to listStudentResult, and unbind resets that field to null.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherResult$$ViewBinder<T extends FragmentTeacherResult> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_student_result, "field 'listStudentResult'");
    target.listStudentResult = finder.castView(view, R.id.list_student_result, "field 'listStudentResult'");
  }

  @Override public void unbind(T target) {
    target.listStudentResult = null;
  }
}
