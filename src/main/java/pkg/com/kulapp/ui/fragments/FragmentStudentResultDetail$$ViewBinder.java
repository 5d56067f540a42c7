/*
 * Looks up the student result screen's list and submit button in the inflated layout and assigns
 * them to the fragment. Submit clicks reach submitClicklistner through a debouncing listener.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FragmentStudentResultDetail$$ViewBinder<T extends FragmentStudentResultDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup fails with the quoted description if the id is missing from the layout, so the
    // layout must contain this list.
    target.listStudentResultDetail = finder.castView((View) finder.findRequiredView(source, R.id.list_student_result_detail, "field 'listStudentResultDetail'"), R.id.list_student_result_detail, "field 'listStudentResultDetail'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.btSubmit, "field 'submit' and method 'submitClicklistner'");
    target.submit = finder.castView(view, R.id.btSubmit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicklistner();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls both views so the fragment keeps no reference to the old view hierarchy.
    target.listStudentResultDetail = null;
    target.submit = null;
  }
}
