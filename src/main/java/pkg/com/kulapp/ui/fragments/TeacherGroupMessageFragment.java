/*
 * Lets a teacher broadcast a message to a whole group and shows earlier broadcasts. onCreateView
 * reads the group and teacher ids, looks up the sender and group-owner tokens and wires the send
 * button. onActivityCreated then calls loadMessages, which reads stored type 1 rows for the group
 * and teacher into the list through addMessage. sendMessage wraps the trimmed input in a JSON
 * payload, stores the message, hands it to FirebaseApi.sendGroupMessage, appends it and then
 * replaces this screen with FragmentTeacherBoardcast. addMessage reads the shared lastMessageTime,
 * so callers set it first.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.adapter.ChatMessageAdapter;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;

public class TeacherGroupMessageFragment extends BaseFragment {
    private TextView attendanceText;
    String teacherId;
    private String className;
    Applicaton_message message;
    AppDatabaseHelper repository;
    private RelativeLayout chatLayout;
    private Toolbar toolbar;
    ImageButton sendButton;
    /**
     * Group owner's token, loaded once in onCreateView; sendMessage returns without sending when
     * it is null or empty.
     */
    String recipientToken;
    EditText messageInput;
    /**
     * Teacher's login token, used as the from field of each sent message.
     */
    String senderToken;
    String groupId;
    View rootView;
    private ArrayList<Message> messages;
    private ChatMessageAdapter adapter;
    ArrayList<String> studentNames = new ArrayList<String>();
    /**
     * Set per row by loadMessages, but addMessage here marks every row SENT.
     */
    int readReceipt;

    /**
     * Label for the next row addMessage builds, in "date time" order, the reverse of the personal
     * chat screen.
     */
    String lastMessageTime;

    private ListView listView;
    private InputMethodManager inputMethodManager;
    String copiedMessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_teacher_grp_msg, container, false);
        // Needed so onCreateOptionsMenu is called and menu_main is shown.
        setHasOptionsMenu(true);
        ButterKnife.bind(rootView, activity);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.chat_layout);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        sendButton = (ImageButton) rootView.findViewById(R.id.enter_chat1);
        messageInput = (EditText) rootView.findViewById(R.id.chat_edit_text1);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle("MESSAGE FOR CLASS");
        attendanceText = (TextView) rootView.findViewById(R.id.tvAttendance);
        className = this.getArguments().getString("class");
        // Wrap-content params with a right margin of 43, which setMargins takes as raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 43, 0);
        attendanceText.setLayoutParams(layoutParams);
        messages = new ArrayList<Message>();
        messages = new ArrayList<Message>();
        listView = (ListView) rootView.findViewById(R.id.chat_list_view);
        registerForContextMenu(listView);
        // Runs after layout, so the list scrolls to its last row once rows exist.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getCount() - 1);
            }
        });
        // Both ids must be numeric strings, because getStudentNames below parses them with
        // Integer.parseInt, which throws otherwise.
        groupId = this.getArguments().getString("group_id");
        teacherId = this.getArguments().getString("teacher_id");
        // Overwrites the "class" argument with the name stored for groupId, which both the banner
        // text and the back navigation use.
        className = AppDatabaseHelper.getGroupName(groupId, activity);
        attendanceText.setText("Broadcasting to " + className);
        // Up navigation hides the keyboard and returns to FragmentTeacherBoardcast for the same
        // teacher, group and class.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(chatLayout.getWindowToken(), 0);
                FragmentTeacherBoardcast fragmentClassChat = new FragmentTeacherBoardcast();
                Bundle bundle = new Bundle();
                bundle.putString("teacher_id", teacherId);
                bundle.putString("group_id", groupId);
                bundle.putString("class", className);

                fragmentClassChat.setArguments(bundle);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.framelayout_activity, fragmentClassChat);
                ft.addToBackStack("tag");
                ft.commit();
            }
        });

        TextView text = (TextView) rootView.findViewById(R.id.Date);
        studentNames = AppDatabaseHelper.getStudentNames(Integer.parseInt(groupId), Integer.parseInt(teacherId), activity);

        senderToken = AppDatabaseHelper.getLoginToken(teacherId, activity);
        // Both tokens are read once per view creation, so a token changed later is not seen until
        // the view is rebuilt.
        recipientToken = AppDatabaseHelper.getGroupOwnerToken(groupId, activity);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims before the emptiness check, so input of only whitespace shows the toast
                // instead.
                if (!AppUtils.isEmpty(messageInput.getText().toString().trim())) {
                    try {
                        sendMessage(MessageDirection.OTHER);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "Please Enter Message", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;

    }

    /**
     * History loads here, after onCreateView, because loadMessages needs listView, messages and
     * the ids set there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessages();
        messageInput.requestFocus();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Reads the long-pressed row's tvMessage text now, so the copy action needs no list
        // position.
        copiedMessage = ((TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.tvMessage)).getText().toString();
        menu.setHeaderTitle("");
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.add(0, v.getId(), 0, "Copy");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean flag = false;
        // Copies the saved text as plain text and returns true; any other item returns false.
        if (item.getTitle() == "Copy") {

            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("", copiedMessage);
            clipboard.setPrimaryClip(clip);


            Toast.makeText(activity,
                    "Copied " , Toast.LENGTH_SHORT).show();
            flag = true;
        }
        return flag;
    }

    /**
     * Appends one row marked SENT with the current lastMessageTime and binds a new
     * ChatMessageAdapter over the whole list; blank bodies are dropped. Unlike the personal
     * screen, it does not scroll to the new row.
     */
    private void addMessage(final String message, final MessageDirection direction) {
        if (message.trim().length() == 0) {
            return;
        }

        final Message newOne = new Message();
        newOne.setStatus(ReceiptStatus.SENT);
        newOne.setBody(message);
        newOne.setDirection(direction);
        newOne.setTime(this.lastMessageTime);
        messages.add(newOne);
        if (messages != null) {
            adapter = new ChatMessageAdapter(messages, activity);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps the trimmed input with sub-type 13 and a blank messageHead; for example, input " hi "
     * is stored under grpMsgJson as "hi".
     */
    private JsonObject buildJsonPayload() {
        String messageText = messageInput.getText().toString().trim();
        JsonObject payload = new JsonObject();
        payload.addProperty("subMessageType", 13);
        payload.addProperty("grpMsgJson", messageText);
        payload.addProperty("messageHead", "");

        return payload;
    }

    public void sendMessage(MessageDirection direction) throws JSONException {
        message = new Applicaton_message();
        message.setDelievery_status(0);
        // Type 1 marks a group message, and loadMessages reads back only type 1 rows for this
        // group and teacher; sub-type 13 matches the payload's subMessageType.
        message.setMessag_type(1);
        message.setGroupId(groupId);
        JsonObject payload = buildJsonPayload();
        message.setGrpMsgJson(payload);
        AppDatabaseHelper.getGroupName(groupId, activity);
        message.setMessage_to(recipientToken);
        message.setTeacher_id(teacherId);
        message.setMessage_from(senderToken);
        message.setSubGroupMessageType(13);

        String currentTime = currentTime();
        String currentDate = currentDate();

        message.setTime(currentTime.trim());
        message.setDate(currentDate.trim());

        // The message is fully built before this check, but without a recipient token nothing is
        // stored, sent or shown, and the input keeps its text.
        if (payload == null || payload.equals("") || recipientToken == null || recipientToken.equals("")) {
            return;
        }
        Log.d(getClass().getCanonicalName(), "group message---" + message.gsonToString(message));
        try {
            // The JSON string is made from the message as built above; the next line sets the same
            // payload object again.
            String json = AppUtils.toJson(message);
            message.setGrpMsgJson(payload);
            String groupName = AppDatabaseHelper.getGroupName(message.getGroupId(), activity);

            // A null group name throws here, and the catch below turns that, like any failure in
            // this block, into the internet_error toast.
            groupName = groupName.trim();
            groupName = groupName.replaceAll("\\s", "");

            // Stored before the send, so a failure in sendGroupMessage leaves the row saved but
            // skips the append and the navigation.
            AppDatabaseHelper.insertMessage(message, activity);
            FirebaseApi.sendGroupMessage(message, json, true, activity);
            // For example, a date in dd-MM-yy form and 03:07:09 PM give the date, a space, then
            // "03:07:09 PM", the same order loadMessages uses.
            this.lastMessageTime = currentDate.trim() + " " + currentTime;
            // The row body is the payload's JSON text, not the raw input.
            addMessage(payload.toString(), MessageDirection.OTHER);
            messageInput.setText("");
            // After a successful send the screen is replaced by FragmentTeacherBoardcast for the
            // same group, with the change added to the back stack.
            FragmentTeacherBoardcast fragmentTeacherBoardcast = new FragmentTeacherBoardcast();
            Bundle bundle = new Bundle();
            bundle.putString("teacher_id", teacherId);
            bundle.putString("group_id", groupId);
            bundle.putString("class", className);
            fragmentTeacherBoardcast.setArguments(bundle);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherBoardcast);
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();

        } catch (Exception e) {
            Toast.makeText(activity, R.string.internet_error,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The pattern hh gives a two-digit hour, for example 03:07:09 PM, where the personal screen
     * uses h; the formatter's default time zone applies.
     */
    String currentTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date currentLocalTime = c.getTime();
        DateFormat df = new SimpleDateFormat("hh:mm:ss a");
        return df.format(currentLocalTime);
    }

    /**
     * Local date as a two-digit day, month and year joined by hyphens.
     */
    String currentDate() {
        Calendar c = Calendar.getInstance();
        Date currentLocalTime = c.getTime();
        DateFormat df = new SimpleDateFormat("dd-MM-yy");
        return df.format(currentLocalTime);
    }

    /**
     * Reads type 1 rows for this group and teacher in SQLite's order. Each row sets
     * lastMessageTime to "date time" before addMessage appends it.
     */
    public void loadMessages() {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        Log.d(getClass().getCanonicalName(), "Before getting message");
        Cursor cursor = null;

        cursor = db.rawQuery("SELECT  * FROM messageTable"
                + " WHERE message_type"
                + " = 1 and "
                + "group_id"
                + " = '"
                + groupId
                + "' AND "
                + "teacher_id" + " = '" + teacherId + "'", null);


        Log.d(getClass().getCanonicalName(), "After getting message");
        Integer messageIndex = cursor.getColumnIndex("message");
        Integer dateIndex = cursor.getColumnIndex("message_date");
        Integer timeIndex = cursor.getColumnIndex("message_time");

        Integer readReceiptIndex = cursor.getColumnIndex("read_receipt");

        // With no rows nothing is appended, and the cursor is still closed.
        if (cursor.getCount() > 0) {
            Log.d(getClass().getCanonicalName(), "Before getting message");
            cursor.moveToFirst();
            String firstDate = cursor.getString(dateIndex);
            Log.d(getClass().getCanonicalName(), "after getting Date " + firstDate);
            do {
                String date = cursor.getString(dateIndex);
                String time = cursor.getString(timeIndex);
                readReceipt = cursor.getInt(readReceiptIndex);
                this.lastMessageTime = date+" "+time;

                addMessage(cursor.getString(messageIndex), MessageDirection.OTHER);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Adds menu_main to the toolbar; it appears only because setHasOptionsMenu(true) was called in
     * onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


}
