/*
 * Fills and clears the view fields of a child list row holder. bind looks up each required view by
 * its resource id in the given source and casts it to the field's type. unbind sets the same nine
 * fields back to null. ButterKnife reaches this class when ChildListViewHolder's constructor calls
 * ButterKnife.bind.
 */
package pkg.com.kulapp.adapter;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

/**
 * Inject views to view holders
 */
public class ChildListAdapter$ChildListViewHolder$$ViewBinder <T extends ChildListAdapter.ChildListViewHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        // findRequiredView fails at bind time if the layout lacks the id, and its message names
        // the quoted field, so a missing view never leaves a silently null field.
        t.ivQrCode = finder.castView(finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'"), R.id.ivQrCode, "field 'ivQrCode'");
        t.tvNotificationCount = finder.castView(finder.findRequiredView(source, R.id.tvNotificationCount, "field 'tvNotificationCount'"), R.id.tvNotificationCount, "field 'tvNotificationCount'");
        t.tvUniqueId = finder.castView(finder.findRequiredView(source, R.id.tvUniqueId, "field 'tvUniqueId'"), R.id.tvUniqueId, "field 'tvUniqueId'");
        t.ciImage = finder.castView(finder.findRequiredView(source, R.id.ciImage, "field 'ciImage'"), R.id.ciImage, "field 'ciImage'");
        t.btCapture = finder.castView(finder.findRequiredView(source, R.id.btCapture, "field 'btCapture'"), R.id.btCapture, "field 'btCapture'");
        t.btnShareChildButton = finder.castView(finder.findRequiredView(source, R.id.btnShareChildButton, "field 'btnShareChildButton'"), R.id.btnShareChildButton, "field 'btnShareChildButton'");
        t.btnEditChildButton = finder.castView(finder.findRequiredView(source, R.id.btnEditChildButton, "field 'btnEditChildButton'"), R.id.btnEditChildButton, "field 'btnEditChildButton'");
        t.tvNameOfChild = finder.castView(finder.findRequiredView(source, R.id.tvNameOfChild, "field 'tvNameOfChild'"), R.id.tvNameOfChild, "field 'tvNameOfChild'");
        t.card_view = finder.castView(finder.findRequiredView(source, R.id.card_view, "field 'card_view'"), R.id.card_view, "field 'card_view'");
    }


    @Override
    public void unbind(T t) {
        // unbind must clear exactly the fields bind sets, so the holder keeps no reference to
        // views that have been released.
        t.ivQrCode = null;
        t.tvNotificationCount = null;
        t.tvUniqueId = null;
        t.ciImage = null;
        t.btCapture = null;
        t.btnShareChildButton = null;
        t.btnEditChildButton = null;
        t.tvNameOfChild = null;
        t.card_view = null;
    }



}
