/*
 * ButterKnife binder for Profile_Option. bind looks up the name label, delete label and toolbar by
 * id, casts each into the target's field, and sends delete-label clicks to
 * deleteProfileclickListner. unbind sets the three fields back to null, so the fragment no longer
 * holds the views.
 */
package pkg.com.kulapp.profilesetting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class Profile_Option$$ViewBinder<T extends Profile_Option> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtProfileName'");
        target.txtProfileName = finder.castView(view, R.id.txt_user_name, "field 'txtProfileName'");
        view = finder.findRequiredView(source, R.id.profile_delete, "field 'txtProfileDelete' and method 'deleteProfileclickListner'");
        target.txtProfileDelete = finder.castView(view, R.id.profile_delete, "field 'txtProfileDelete'");
        // The listener is attached to the view from the previous lookup, so it must be set before
        // view is reassigned to the toolbar. DebouncingOnClickListener drops repeat clicks that
        // arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.deleteProfileclickListner();
            }
        });
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    }

    @Override public void unbind(T target) {
        target.txtProfileName = null;
        target.txtProfileDelete = null;
        target.toolbar = null;
    }
}
