/*
 * Holds one text view per notification row, filled from the row's view by ButterKnife.bind inside
 * the constructor.
 */
package pkg.com.kulapp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class NotificationListViewHolder extends RecyclerView.ViewHolder
{
        @Bind(R.id.txtNotifaction)
        public TextView txtNotifaction;

         public NotificationListViewHolder(View view)
         {
             super(view);
             ButterKnife.bind(this, view);
         }
}
