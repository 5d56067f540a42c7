/*
 * Connects the eight views of a child card to the public fields of a ChildListViewHolder: bind
 * looks each one up by resource id in the source and casts it to the field's type, and unbind
 * clears the same fields.
 */
package pkg.com.kulapp.holder;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class ChildListViewHolder$$ViewBinder<T extends ChildListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
        target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
        view = finder.findRequiredView(source, R.id.tvNotificationCount, "field 'tvNotificationCount'");
        target.tvNotificationCount = finder.castView(view, R.id.tvNotificationCount, "field 'tvNotificationCount'");
        view = finder.findRequiredView(source, R.id.tvUniqueId, "field 'tvUniqueId'");
        target.tvUniqueId = finder.castView(view, R.id.tvUniqueId, "field 'tvUniqueId'");
        view = finder.findRequiredView(source, R.id.btnShareChildButton, "field 'btnShareChildButton'");
        target.btnShareChildButton = finder.castView(view, R.id.btnShareChildButton, "field 'btnShareChildButton'");
        view = finder.findRequiredView(source, R.id.btnEditChildButton, "field 'btnEditChildButton'");
        target.btnEditChildButton = finder.castView(view, R.id.btnEditChildButton, "field 'btnEditChildButton'");
        view = finder.findRequiredView(source, R.id.tvNameOfChild, "field 'tvNameOfChild'");
        target.tvNameOfChild = finder.castView(view, R.id.tvNameOfChild, "field 'tvNameOfChild'");
        view = finder.findRequiredView(source, R.id.cvQrCode, "field 'cvQrCode'");
        target.cvQrCode = finder.castView(view, R.id.cvQrCode, "field 'cvQrCode'");
        view = finder.findRequiredView(source, R.id.card_view, "field 'card_view'");
        target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    }

    /**
     * Nulling every field drops the holder's hold on the views.
     */
    @Override public void unbind(T target) {
        target.ivQrCode = null;
        target.tvNotificationCount = null;
        target.tvUniqueId = null;
        target.btnShareChildButton = null;
        target.btnEditChildButton = null;
        target.tvNameOfChild = null;
        target.cvQrCode = null;
        target.card_view = null;
    }
}
