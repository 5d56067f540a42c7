/*
 * Renders each chat Message as a card in a ListView, reusing row views through a holder stored in
 * the view's tag. getView parses the message body as JSON into a MessageClassification with Gson
 * and fills the subject, the HTML body, the formatted time and a label for the sub-message type
 * from it. If any step of that parsing or filling throws, the catch block hides the subject and
 * the label and shows the raw body as HTML instead. formatTimestamp writes its work into the
 * fields formattedDate, parsedDate and displayDate, and every call overwrites them.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pkg.com.kulapp.R;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.models.MessageClassification;
import pkg.com.kulapp.util.AppUtils;

public class ChatMessageAdapter extends BaseAdapter {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes show after the
     * list is refreshed.
     */
    private ArrayList<Message> messages;
    private Context context;
    /**
     * Scratch values for formatTimestamp, overwritten on each call; no other method reads them.
     */
    private String formattedDate;
    private Date parsedDate;
    private String displayDate;


    public ChatMessageAdapter(final ArrayList<Message> messageList, Context context) {
        this.messages = messageList;
        Log.d(this.getClass().getCanonicalName(), "chatMessages message list size adapter ---" + messageList.size());
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public Object getItem(int i) {
        return messages.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public int getViewTypeCount() {

        // Two row types, matching the values getItemViewType can return; ListView needs every type
        // to lie between 0 and this count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list no row is requested, so 0 is only a placeholder; otherwise the
        // type is the ordinal of the message's direction, which must be 0 or 1 to fit
        // getViewTypeCount.
        if (messages != null && messages.size() > 0)
            return messages.get(position).getDirection().ordinal();

        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        Message message = messages.get(i);

        Log.d(this.getClass().getCanonicalName(), "chatMessages message userType adapter ---" + message.getDirection());
        ChatViewHolder messageHolder;
        // A fresh view looks up its child views once and stores them in a ChatViewHolder tag; a
        // recycled view hands that holder back, so each bind has to set every field and visibility
        // again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.home_work_list_item, null, false);
            messageHolder = new ChatViewHolder();

            messageHolder.subjectView = (TextView) view.findViewById(R.id.tvSubject);
            messageHolder.messageView = (TextView) view.findViewById(R.id.tvMessage);
            messageHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
            messageHolder.statusIcon = (ImageView) view.findViewById(R.id.user_reply_status);
            messageHolder.subTypeView = (TextView) view.findViewById(R.id.tvSubMsgType);
            messageHolder.cardView = (CardView) view.findViewById(R.id.card_view);
            view.setTag(messageHolder);
        } else {
            messageHolder = (ChatViewHolder) view.getTag();

        }

        // The body must be non-null, since trim() runs here, outside the try block.
        String messageJson = message.getBody().trim();
        Log.d(this.getClass().getCanonicalName(), "chatMessages message json ---" + messageJson);
        if (!AppUtils.isEmpty(messageJson)) {
            try {

                MessageClassification classification = new MessageClassification();
                Gson gson = new Gson();
                // A body that is not a JSON object makes fromJson throw, and a null result throws
                // on the next line; either way the catch block shows the raw body.
                classification = gson.fromJson(messageJson, MessageClassification.class);

                // The subject is hidden when the head is empty, so a recycled view does not keep
                // another message's subject.
                if (!AppUtils.isEmpty(classification.getMessageHead())) {
                    messageHolder.subjectView.setVisibility(View.VISIBLE);
                    messageHolder.subjectView.setText(classification.getMessageHead());
                    AppUtils.underline(messageHolder.subjectView);
                } else {
                    messageHolder.subjectView.setVisibility(View.GONE);
                }
                String formattedMessage;
                // Newlines become <br> because HTML parsing folds a raw newline into a space; from
                // Android N on, fromHtml also takes a mode flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    formattedMessage = String.valueOf(Html.fromHtml((classification.getGrpMsgJson()).trim().replaceAll("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
                    messageHolder.messageView.setText(formattedMessage);
                    Log.d(this.getClass().getCanonicalName(), "message---" + formattedMessage);
                } else {
                    messageHolder.messageView.setText(Html.fromHtml(classification.getGrpMsgJson().replaceAll("\n", "<br>")));
                }
                Log.d(this.getClass().getCanonicalName(), "message---" + classification.getMessage());
                String timestamp = message.getTime();
                messageHolder.timeView.setText(formatTimestamp(timestamp));
                // Type 11 gives the label Assignment and 12 gives Notice; 13 and any other type
                // give an empty label, which hides the view.
                String subType = getSubMessageLabel(messageHolder, classification.getSubMessageType());
                if (!AppUtils.isEmpty(subType)) {
                    messageHolder.subTypeView.setVisibility(View.VISIBLE);
                    messageHolder.subTypeView.setText(subType);
                } else {
                    messageHolder.subTypeView.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // The fallback hides the subject and the label because the JSON that would fill
                // them could not be read.
                e.printStackTrace();
                messageHolder.subjectView.setVisibility(View.GONE);
                messageHolder.subTypeView.setVisibility(View.GONE);
                String plainMessage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    plainMessage = String.valueOf(Html.fromHtml(messageJson.trim().replaceAll("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
                    messageHolder.messageView.setText(plainMessage);
                } else {
                    messageHolder.messageView.setText(Html.fromHtml(messageJson.replaceAll("\n", "<br>")));
                }
            }
        }
        return view;
    }

    /**
     * Reads the time stamp with the pattern dd-MM-yy hh:mm:ss a and writes it as dd-MMM-yy hh:mm
     * a, dropping the seconds and showing the month as a short name; both formats use the default
     * locale, so the month name and the am/pm marker follow it.
     */
    private String formatTimestamp(String timestamp) {

        // A time stamp that does not parse shows as "", not as the row formatted before.
        formattedDate = "";
        try {
            parsedDate = new SimpleDateFormat("dd-MM-yy hh:mm:ss a")
                    .parse(timestamp);
            formattedDate = (new SimpleDateFormat(
                    "dd-MMM-yy hh:mm a")).format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Lowercase am and pm in the output are raised to AM and PM; uppercase markers pass
        // through unchanged.
        displayDate = formattedDate.replace("am", "AM");
        displayDate = displayDate.replace("pm", "PM");

        return displayDate;
    }

    private String getSubMessageLabel(ChatViewHolder messageHolder, int subMessageType) {

        String subMessage = "";

        switch (subMessageType) {
            case 11:
                subMessage = "Assignment";
                break;

            case 12:
                subMessage = "Notice";
                break;

            case 13:
                subMessage = "";
                break;
        }
        return subMessage;
    }

    /**
     * Holds one row's child views so a recycled view skips the findViewById lookups.
     */
    private class ChatViewHolder {
        public TextView messageView;
        public TextView subjectView;
        public TextView subTypeView;
        public TextView timeView;
        public ImageView statusIcon;
        public CardView cardView;

    }

}
