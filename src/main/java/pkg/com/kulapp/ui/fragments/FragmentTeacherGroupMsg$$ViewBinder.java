/*
 * Connects FragmentTeacherGroupMsg to its layout. bind finds the compose field and the send button
 * in the source view, stores the field on the target, and routes debounced clicks on the button to
 * sendMsg. unbind clears only the field reference, so the click listener stays on the button.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FragmentTeacherGroupMsg$$ViewBinder<T extends FragmentTeacherGroupMsg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etCompose, "field 'etCompose'");
    target.etCompose = finder.castView(view, R.id.etCompose, "field 'etCompose'");
    view = finder.findRequiredView(source, R.id.btSend, "method 'sendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendMsg();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etCompose = null;
  }
}
