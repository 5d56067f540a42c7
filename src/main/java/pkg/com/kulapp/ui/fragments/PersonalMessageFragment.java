/*
 * Shows and sends one-to-one messages from a teacher to a single student in a group. onCreate
 * reads the group, teacher and student ids and the student-to-key map from the arguments.
 * onCreateView builds the toolbar and list, then loadMessages reads stored rows of type 0 for that
 * group, student and teacher and passes each one to addMessage. The send button goes through
 * sendPersonalMessage, which stores the message, pushes it with FirebaseApi and appends it, while
 * the Enter key only appends the typed text to the list. addMessage reads the shared fields
 * readReceipt and lastMessageTime, so every caller sets both before calling it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.broadcastreciever.TeacherMessageAdapter;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

public class PersonalMessageFragment extends BaseFragment {
    View rootView;
    private String studentName;
    private String className;
    private RelativeLayout chatLayout;
    String groupId;
    String teacherId;
    Applicaton_message message;
    ArrayList<String> previousMessages = new ArrayList<String>();
    /**
     * Key looked up from studentMessages by studentId in sendPersonalMessage; every
     * AppDatabaseHelper lookup there uses it.
     */
    String studentMessageKey;
    /**
     * Receipt flag for the next row addMessage builds: 1 gives DELIVERED, any other value gives
     * SENT.
     */
    int readReceipt;
    /**
     * Replaced in onCreate by the "studentToMsg" argument, so it is null when that argument is
     * absent.
     */
    public HashMap<String, String> studentMessages = new HashMap<>();

    /**
     * Text of the row last long-pressed; set in onCreateContextMenu and read when Copy is chosen.
     */
    String copiedMessage = "";
    private ListView listView;
    private EditText messageInput;
    private ImageView sendButton;
    private TeacherMessageAdapter adapter;
    private ArrayList<Message> messages;
    private Toolbar toolbar;
    private InputMethodManager inputMethodManager;
    private String studentFirstName;
    String studentId;
    /**
     * On key down of Enter, the text is appended locally through addMessage when the key came from
     * messageInput, with no database write or network send. The field is cleared and the event
     * consumed in either case.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean processed = false;

            // Other keys, and key-up events, return false so default handling goes on.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        EditText editText = (EditText) v;
                        if (v == messageInput)
                            addMessage(editText.getText().toString(), MessageDirection.OTHER);
                        messageInput.setText("");
                        processed = true;
                        break;
                }
            }
            return processed;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or every read below throws.
        groupId = this.getArguments().getString("group_id");
        teacherId = this.getArguments().getString("teacher_id");
        className = this.getArguments().getString("class");
        studentId = this.getArguments().getString("studentId");
        studentName = this.getArguments().getString("studentname");
        studentMessages = (HashMap<String, String>) this.getArguments().getSerializable("studentToMsg");

        Log.d(getClass().getCanonicalName(), "studentToMsg--" + studentMessages);
        // Overwrites the "class" argument with the name stored for groupId, so the toolbar title
        // uses the database value.
        className = AppDatabaseHelper.getGroupName(groupId, activity);

    }

    /**
     * Text captured on a send click and checked only for emptiness; sendPersonalMessage reads the
     * input again itself.
     */
    String draftText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_teacher_msg_layout, container, false);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.chat_layout);
        // Splits on runs of whitespace and keeps the first word, so a two-word name gives its
        // first word; a name with a leading space yields an empty first word.
        String[] student_name = studentName.split("\\s+");
        studentFirstName = student_name[0];
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Message to " + studentFirstName + " in " + className);
        // Up navigation hides the keyboard and replaces this screen with
        // FragmentTeacherClassDetail for the same teacher, group and class, adding the change to
        // the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(chatLayout.getWindowToken(), 0);
                FragmentTeacherClassDetail detail = new FragmentTeacherClassDetail();
                Bundle bundle = new Bundle();
                bundle.putString("teacher_id", teacherId);
                bundle.putString("group_id", groupId);
                bundle.putString("class", className);
                detail.setArguments(bundle);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.framelayout_activity, detail);
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        // Created fresh so a rebuilt view starts empty before loadMessages refills it.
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
        messageInput = (EditText) rootView.findViewById(R.id.chat_edit_text1);
        sendButton = (ImageView) rootView.findViewById(R.id.enter_chat1);
        messageInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // messages is always non-null here, so an adapter exists before loadMessages runs;
        // addMessage rebinds only when the adapter is non-null.
        if (messages != null) {
            adapter = new TeacherMessageAdapter(messages, activity);
            listView.setAdapter(adapter);

        }
        messageInput.setOnKeyListener(keyListener);
        sendButton.setOnClickListener(sendClickListener);
        messageInput.addTextChangedListener(textWatcher);
        // History loads last, after the adapter and listeners are in place.
        loadMessages();
        return rootView;
    }

    /**
     * Appends one row, rebuilds the adapter and scrolls to the newest row. Status is DELIVERED
     * only when readReceipt is 1, using the field as it stands; loadMessages sets it per row just
     * before each call, and sendPersonalMessage sets 0. Empty or whitespace-only bodies are dropped.
     */
    private void addMessage(String message, MessageDirection direction) {
        if (message.trim().length() == 0) {
            return;
        }
        final Message newOne = new Message();
        if (readReceipt == 1) {
            newOne.setStatus(ReceiptStatus.DELIVERED);
        } else {
            newOne.setStatus(ReceiptStatus.SENT);
        }
        newOne.setBody(message);
        newOne.setDirection(direction);
        // The label is whatever the caller last stored, in "time date" order.
        newOne.setTime(this.lastMessageTime);
        messages.add(newOne);
        // A new adapter is built for each appended row, so loading n rows creates n adapters;
        // setSelection keeps the view on the newest row.
        if (adapter != null && messages != null) {
            adapter = new TeacherMessageAdapter(messages, activity);
            listView.setAdapter(adapter);
            listView.setSelection(adapter.getCount() - 1);
        }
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
        // Copies the saved row text as plain text with an empty label and returns true so the
        // event stops here; other items return false.
        if (item.getTitle() == "Copy") {

            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("", copiedMessage);
            clipboard.setPrimaryClip(clip);


            Toast.makeText(activity,
                    "Copied ", Toast.LENGTH_SHORT).show();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends only when the input is non-empty and NetworkUtils reports a connection; otherwise a
     * toast says which check failed.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == sendButton) {
                draftText = messageInput.getText().toString();
                if (draftText != null && !draftText.equals("")) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        sendPersonalMessage(rootView);
                    } else {

                        Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(activity, "Please enter Message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    String tokenString;
    String studentToken;
    String senderId;
    String recipientId;
    /**
     * Also set per row by loadMessages; addMessage reads it as the time label of the next row.
     */
    String lastMessageTime;

    /**
     * Sends only when studentMessages holds a non-blank key for studentId; otherwise it returns
     * silently with nothing stored, sent or shown, and the input keeps its text.
     */
    public void sendPersonalMessage(View rootView) {

        studentMessageKey = studentMessages.get(studentId);
        if (studentMessageKey != null && !studentMessageKey.toString().trim().equalsIgnoreCase("")) {
            // recipientId becomes the message's to field and senderId, from the teacher's login
            // token, its from field; tokenString is only logged.
            recipientId = AppDatabaseHelper.getStudentTokenByName(studentMessageKey, activity);
            tokenString = AppDatabaseHelper.getStudentTokenForName(studentMessageKey, activity);
            studentToken = AppDatabaseHelper.getStudentIdByName(studentMessageKey, activity);
            senderId = AppDatabaseHelper.getLoginToken(teacherId, activity);

            Log.d(getClass().getCanonicalName(), "message token to string--" + tokenString);

            message = new Applicaton_message();
            // Type 0 marks a personal message; loadMessages selects only type 0 rows for this
            // student, so the stored copy appears on reload.
            message.setDelievery_status(0);
            message.setMessag_type(0);
            // Reads the text from the view passed in, which the click handler supplies as
            // rootView.
            EditText messageInputText = (EditText) rootView.findViewById(R.id.chat_edit_text1);
            String message_text = messageInputText.getText().toString();
            message.setMessage(message_text);
            message.setMessage_to(recipientId);
            message.setMessage_from(senderId);
            message.setStudentId(studentId);
            message.setGroupId(groupId);
            message.setTeacher_id(teacherId);

            String time = currentTime();
            String date = currentDate();
            message.setTime(time);
            Log.d(getClass().getCanonicalName(), "message to token--" + recipientId);
            message.setDate(date);
            message.setReadReceipt(0);
            Log.e("Before sending", "Check messaging before sending");
            Log.d(getClass().getCanonicalName(), "Personal message--" + message.gsonToString(message));
            try {
                // The row is stored before the send, so if FirebaseApi throws it stays in the
                // database but is not appended to the list.
                AppDatabaseHelper.insertMessageWithText(message, activity);
                String messageJson = AppUtils.toJson(message);

                FirebaseApi.sendDirectMessage(studentId, messageJson, true, activity);
                // For example, a time of 3:07:09 PM and a date in dd-MM-yy form give a label of
                // "3:07:09 PM" followed by a space and the date.
                this.lastMessageTime = time+" "+date.trim();
                // A new message is not yet delivered, whatever the last loaded row's receipt was.
                readReceipt = 0;
                // The input is read again here, so it must not be cleared before this call.
                addMessage(messageInput.getText().toString(), MessageDirection.OTHER);
                messageInput.setText("");

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Network issue please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats the current instant with the pattern h:mm:ss a in the formatter's default time zone,
     * for example 3:07:09 PM, with no leading zero on the hour.
     */
    String currentTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date currentLocalTime = c.getTime();
        DateFormat df = new SimpleDateFormat("h:mm:ss a");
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
     * Rows come back in SQLite's order, since the query has no ORDER BY. Each row sets readReceipt
     * and lastMessageTime before addMessage, so the appended row carries its own status and "time
     * date" label.
     */
    public void loadMessages() {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        Log.d(getClass().getCanonicalName(), "Before getting message");
        // Values are bound as text, the same as the quoted literals they replace
        Cursor cursor = db.rawQuery("SELECT  * FROM messageTable"
                + " WHERE message_type"
                + " = 0 AND "
                + "group_id"
                + " = ?"
                + " and "
                + "student_id"
                + " = ?"
                + " and "
                + "teacher_id" + " = ?",
                new String[]{String.valueOf(groupId), String.valueOf(studentId), String.valueOf(teacherId)});
        Log.d(getClass().getCanonicalName(), "After getting message");
        Integer messageIndex = cursor.getColumnIndex("message");
        Integer dateIndex = cursor.getColumnIndex("message_date");
        Integer timeIndex = cursor.getColumnIndex("message_time");
        Integer readReceiptIndex = cursor.getColumnIndex("read_receipt");
        // With no rows the list stays empty and the cursor is still closed.
        if (cursor.getCount() > 0) {
            Log.d(getClass().getCanonicalName(), "Before getting message");
            cursor.moveToFirst();
            // The first date is read only for the log line.
            String firstDate = cursor.getString(dateIndex);
            Log.d(getClass().getCanonicalName(), "after getting Date " + firstDate);
            do {
                String date = cursor.getString(dateIndex);
                readReceipt = cursor.getInt(readReceiptIndex);
                String time = cursor.getString(timeIndex);
                this.lastMessageTime = time+" "+date;
                addMessage(cursor.getString(messageIndex), MessageDirection.OTHER);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Every branch that runs sets the input_send drawable, so the button shows it whether the
     * field is empty or not.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!messageInput.getText().toString().equals("")) {
                sendButton.setImageResource(R.drawable.input_send);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                sendButton.setImageResource(R.drawable.input_send);
            } else {
                sendButton.setImageResource(R.drawable.input_send);
            }
        }
    };
}
