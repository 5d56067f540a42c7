/*
 * Binds the add-class image of Fragment_noclass_yet and sends taps on it to the fragment's
 * addClass method.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class Fragment_noclass_yet$$ViewBinder<T extends Fragment_noclass_yet> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addClassSub_teacher, "field 'addClass' and method 'addClass'");
    target.addClass = finder.castView(view, R.id.addClassSub_teacher, "field 'addClass'");
    // The debouncing listener drops further clicks while one is being handled, so a quick double
    // tap opens the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addClass();
      }
    });
  }

  @Override public void unbind(T target) {
    target.addClass = null;
  }
}
