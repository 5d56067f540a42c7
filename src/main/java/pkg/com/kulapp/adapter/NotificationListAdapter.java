/*
 * Shows each string in a list as one notification row.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.holder.NotificationListViewHolder;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListViewHolder> {

    ArrayList<String> notifications;
    private Context context;

    public NotificationListAdapter(Context c, ArrayList<String> notificationslist) {
        this.context = c;
        this.notifications = notificationslist;
    }

    @Override
    public NotificationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_notificationlist, parent, false);
        NotificationListViewHolder notificationHolder = new NotificationListViewHolder(v);
        return notificationHolder;
    }

    @Override
    public void onBindViewHolder(NotificationListViewHolder holder, final int position) {
        // This null check does not protect getItemCount, which calls size() directly, so the list
        // must be non-null by the time the RecyclerView counts its items.
        if (notifications != null) {
            holder.txtNotifaction.setText(notifications.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
