/*
 * Fills the one text view of a NotificationListViewHolder and nulls it on unbind; if the layout
 * lacks txtNotifaction, findRequiredView fails naming that field.
 */
package pkg.com.kulapp.holder;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class NotificationListViewHolder$$ViewBinder<T extends NotificationListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtNotifaction, "field 'txtNotifaction'");
        target.txtNotifaction = finder.castView(view, R.id.txtNotifaction, "field 'txtNotifaction'");
    }

    @Override public void unbind(T target) {
        target.txtNotifaction = null;
    }
}
