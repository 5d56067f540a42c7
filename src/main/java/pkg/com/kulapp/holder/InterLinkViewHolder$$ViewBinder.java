/*
 * Fills the image, text label and share icon of an InterLinkViewHolder from its item view, and
 * unbind sets all three back to null.
 */
package pkg.com.kulapp.holder;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class InterLinkViewHolder$$ViewBinder<T extends InterLinkViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id image_gridView fills the field named icon; a missing view or one of another type
        // fails the bind, citing the quoted field name.
        view = finder.findRequiredView(source, R.id.image_gridView, "field 'icon'");
        target.icon = finder.castView(view, R.id.image_gridView, "field 'icon'");
        view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
        target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
        view = finder.findRequiredView(source, R.id.ic_share_class, "field 'ic_share_class'");
        target.ic_share_class = finder.castView(view, R.id.ic_share_class, "field 'ic_share_class'");
    }

    @Override public void unbind(T target) {
        target.icon = null;
        target.textView1 = null;
        target.ic_share_class = null;
    }
}
