/*
 * Shows a grid of link titles; tapping a title's text or its share icon passes the link at the
 * same position to the InterLinkClickListener. titles and links are parallel lists, and the row
 * count comes from titles, so links must be at least as long.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.holder.InterLinkViewHolder;

public class InterLinkAdapter extends RecyclerView.Adapter<InterLinkViewHolder> {
    InterLinkClickListener listener;
    Context context;
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> links = new ArrayList<String>();

    public interface InterLinkClickListener {
        void onLinkSelected(String weburl);
    }

    public InterLinkAdapter(Context c, ArrayList<String> titles, ArrayList<String> links, InterLinkClickListener listener) {
        this.context = c;
        this.titles = titles;
        this.links = links;
        this.listener = listener;
    }

    @Override
    public InterLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.griditem_interlink, parent, false);
        InterLinkViewHolder viewHolder = new InterLinkViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InterLinkViewHolder holder, final int position) {
        holder.textView1.setText(titles.get(position));
        holder.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both click listeners capture the bind position, so text and icon hand over the
                // same link; the adapter opens nothing itself and leaves that to the listener.
                listener.onLinkSelected(links.get(position));
            }
        });
        holder.ic_share_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLinkSelected(links.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
