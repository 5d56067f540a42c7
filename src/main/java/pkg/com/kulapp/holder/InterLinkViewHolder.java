/*
 * Holds an image, a text label and a share icon for one RecyclerView item; ButterKnife.bind in the
 * constructor fills them from the item view right away.
 */
package pkg.com.kulapp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class InterLinkViewHolder extends RecyclerView.ViewHolder 
{

    @Bind(R.id.image_gridView)
    public ImageView icon;

    @Bind(R.id.textView1)
    public TextView textView1;

    @Bind(R.id.ic_share_class)
    public ImageView ic_share_class;

    public InterLinkViewHolder(View view) 
    {
        super(view);
        ButterKnife.bind(this, view);

    }

}
