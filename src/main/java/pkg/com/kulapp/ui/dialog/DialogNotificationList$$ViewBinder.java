/*
 * Connects DialogNotificationList to its inflated layout. bind looks up the list and the back
 * button by id and stores them in the target's fields, then makes back clicks call onBackPress;
 * unbind clears both fields.
 */
package pkg.com.kulapp.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class DialogNotificationList$$ViewBinder<T extends DialogNotificationList> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the given description, if the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.rcNotifcationList, "field 'rcNotifcationList'");
        target.rcNotifcationList = finder.castView(view, R.id.rcNotifcationList, "field 'rcNotifcationList'");
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackPress'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        // Debounced, so taps that arrive before the previous click has been handled are dropped
        // instead of dismissing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPress();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rcNotifcationList = null;
        target.ivBack = null;
    }

}
