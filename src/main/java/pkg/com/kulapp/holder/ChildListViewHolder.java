/*
 * Holds the views of one child card in a list: name, unique id, QR image and its card,
 * notification count, share and edit buttons and the outer card, each public so an adapter can
 * fill and wire them.
 */
package pkg.com.kulapp.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import pkg.com.kulapp.R;

public class ChildListViewHolder extends RecyclerView.ViewHolder
{
    @Bind(R.id.tvNameOfChild)
    public TextView tvNameOfChild;

    @Bind(R.id.tvUniqueId)
    public TextView tvUniqueId;

    @Bind(R.id.ivQrCode)
    public ImageView ivQrCode;

    @Bind(R.id.tvNotificationCount)
    public TextView tvNotificationCount;

    @Bind(R.id.btnShareChildButton)
    public Button btnShareChildButton;

    @Bind(R.id.btnEditChildButton)
    public Button btnEditChildButton;

    @Bind(R.id.cvQrCode)
    public CardView cvQrCode;

    @Bind(R.id.card_view)
    public CardView card_view;

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected ChildListViewHolder()
    {
        super(null);
    }

}
