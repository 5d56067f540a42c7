/*
 * Copies the five registration form views from the inflated layout into the target fragment's
 * fields: bind looks each one up by id, casts it to the field's type and assigns it, and unbind
 * sets the same five fields back to null.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherRegistration$$ViewBinder<T extends FragmentTeacherRegistration> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.etFirstNameTeacher, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.etFirstNameTeacher, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.etMiddleNameTeacher, "field 'etMiddleName'");
    target.etMiddleName = finder.castView(view, R.id.etMiddleNameTeacher, "field 'etMiddleName'");
    view = finder.findRequiredView(source, R.id.etLastNameTeacher, "field 'etLastName'");
    target.etLastName = finder.castView(view, R.id.etLastNameTeacher, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.etSchoolTeacher, "field 'etSchoolName'");
    target.etSchoolName = finder.castView(view, R.id.etSchoolTeacher, "field 'etSchoolName'");
    view = finder.findRequiredView(source, R.id.btSubmit, "field 'btSubmit'");
    target.btSubmit = finder.castView(view, R.id.btSubmit, "field 'btSubmit'");
  }

  @Override public void unbind(T target) {
    target.etFirstName = null;
    target.etMiddleName = null;
    target.etLastName = null;
    target.etSchoolName = null;
    target.btSubmit = null;
  }
}
