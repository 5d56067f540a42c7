/*
 * Finds the student list's RecyclerView in the inflated layout, assigns it to the fragment and
 * clears it on unbind; a missing id fails the lookup.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentTeacherEditRemove$$ViewBinder<T extends FragmentTeacherEditRemove> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvEditStudent = finder.castView((View) finder.findRequiredView(source, R.id.rvEditStudent, "field 'rvEditStudent'"), R.id.rvEditStudent, "field 'rvEditStudent'");
  }

  @Override
  public void unbind(T target) {
    target.rvEditStudent = null;
  }
}
