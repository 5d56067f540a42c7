/*
 * Binds the class name field, school name field and submit button of Fragment_teacher_add_class,
 * and sends submit taps to submitclicklistner.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class Fragment_teacher_add_class$$ViewBinder<T extends Fragment_teacher_add_class> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etClassName, "field 'class_name'");
    target.class_name = finder.castView(view, R.id.etClassName, "field 'class_name'");
    view = finder.findRequiredView(source, R.id.etSchoolName, "field 'school_name'");
    target.school_name = finder.castView(view, R.id.etSchoolName, "field 'school_name'");
    // One lookup serves both the SubmitClass field and the click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.btClassSubmit, "field 'SubmitClass' and method 'submitclicklistner'");
    target.SubmitClass = finder.castView(view, R.id.btClassSubmit, "field 'SubmitClass'");
    // Debouncing drops repeat clicks during handling, so a fast double tap does not submit the
    // form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitclicklistner();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.class_name = null;
    target.school_name = null;
    target.SubmitClass = null;
  }
}
