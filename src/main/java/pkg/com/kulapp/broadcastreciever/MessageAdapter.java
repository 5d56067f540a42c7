/*
 * Adapts a list of Message objects to a ListView. getItemViewType returns the direction's ordinal,
 * so the list recycles a row only into rows of the same direction. OTHER rows inflate their layout
 * once and cache child views in a ViewHolder. Each bind turns newlines in the body into HTML
 * breaks and reformats the time stamp.
 */
package pkg.com.kulapp.broadcastreciever;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pkg.com.kulapp.R;

/**
 * Renders only OTHER messages with the parent layout and no status icon; SELF rows return the
 * given view unchanged, or an empty view when none is given.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; after changing it the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    private ArrayList<Message> messages;
    private Context context;

    public MessageAdapter(ArrayList<Message> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = (Message) this.getItem(position);

        if (message.getDirection() == MessageDirection.SELF) {
            // own messages have no layout here; the given view is returned as is, or an empty one
            if (convertView == null) {
                convertView = new View(context);
            }
           } else if (message.getDirection() == MessageDirection.OTHER) {
            ViewHolder holder;

            if (convertView == null) {
                // Inflated with a null parent, so layout parameters on the layout's root element
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.message_textview_parent, null, false);

                holder = new ViewHolder();
                holder.messageText = (TextView) convertView.findViewById(R.id.tvMessage);
                holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.user_reply_status);
                convertView.setTag(holder);
            } else {
                // Safe because getItemViewType keeps rows apart: a view recycled into this branch
                // was inflated above and carries a ViewHolder tag.
                holder = (ViewHolder) convertView.getTag();
            }

            // On Android N and later the body is trimmed and parsed in legacy mode; older versions
            // parse it untrimmed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned text = Html.fromHtml(message.getBody().trim().replaceAll("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
                // String.valueOf keeps only the parsed text, so tags are stripped and their
                // styling is not shown.
                holder.messageText.setText(String.valueOf(text));
            } else {
                String replaceStr = message.getBody();
                replaceStr = replaceStr.replaceAll("\n", "<br>");
                holder.messageText.setText(Html.fromHtml(replaceStr));
            }
            holder.timeText.setText(formatTime(message.getTime()));
        } else {
            convertView = null;
        }

        return convertView;
    }
    private String formattedDate;
    private String displayTime;
    private Date parsedDate;
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);
    private String formatTime(String timeStamp){
        // Reset first so that a failed parse returns an empty string rather than the previous
        // row's time.
        formattedDate = null;
        try {
            // Input is expected as dd-MM-yy hh:mm:ss a in the default locale; the output drops the
            // seconds and spells the month, as dd-MMM-yy hh:mm a.
            parsedDate = new SimpleDateFormat("dd-MM-yy hh:mm:ss a").parse(timeStamp);
            formattedDate = new SimpleDateFormat("dd-MMM-yy hh:mm a").format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (formattedDate == null) {
            // this time stamp could not be parsed
            return "";
        }
        // Uppercases lowercase am/pm markers, which some default locales produce, so the time
        // reads the same across locales.
        displayTime = formattedDate.replace("am","AM");
        displayTime = displayTime.replace("pm","PM");
        return displayTime;
    }

    private class ViewHolder {
        public TextView timeText;
        public TextView messageText;
        public ImageView statusIcon;

    }

    @Override
    public int getViewTypeCount() {
        // my message, other message
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // OTHER is type 0 and SELF type 1, both below the count of 2 that getViewTypeCount
        // returns.
        return messages.get(position).getDirection().ordinal();
    }
}
