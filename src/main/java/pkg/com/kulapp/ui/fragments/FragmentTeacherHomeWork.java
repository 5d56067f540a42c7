/*
 * Shows a form where a teacher writes a homework subject and text for a class group, and sends it
 * as a group message. onCreate reads the group, teacher and class from the fragment arguments.
 * onCreateView binds the views, sets up the toolbar, looks up student names and sender and
 * recipient tokens in the local database, and loads earlier type-11 messages into an in-memory
 * list. The send button checks both fields and connectivity; sendMessage then stores the message
 * locally, sends it through FirebaseApi and replaces this fragment with FragmentTeacherBoardcast,
 * which the toolbar's up arrow also opens.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.FormValidator;
import pkg.com.kulapp.util.NetworkUtils;

public class FragmentTeacherHomeWork extends BaseFragment {
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.tvAttendance)
    TextView tvAttendance;
    @Bind(R.id.etSubject)EditText etSubject;
    @Bind(R.id.etHomework)EditText etHomework;
    @Bind(R.id.btSend)Button btSend;
    @Bind(R.id.llContainer)LinearLayout llContainer;
    /**
     * senderToken and recipientToken are looked up once in initData and reused for every send made
     * while this view exists.
     */
    private String groupId, teacherId,className,senderToken,recipientToken;
    private InputMethodManager inputManager;
    private AppDatabaseHelper messageDao;
    /**
     * Overwritten for each history row, so after loadMessages it holds the read_receipt of the
     * last row returned.
     */
    private int readReceipt;
    /**
     * Shared with addMessage: each caller sets it to the date, a space and the time just before
     * the call, and addMessage copies it into the new Message.
     */
    private String lastMessageTime;
    private String composedText;
    private View rootView;
    ArrayList<String> studentNames = new ArrayList<String>();
    Applicaton_message currentMessage;

    /**
     * The framework re-creates fragments through this constructor, so all input has to arrive
     * through the arguments Bundle that onCreate reads.
     */
    public FragmentTeacherHomeWork() {
        // Required empty public constructor
    }
/**
 * In-memory list that loadMessages fills from the database and that each successful send appends
 * to.
 */
ArrayList<Message> chatMessages = new ArrayList<>();

    private void addMessage(String msg, MessageDirection direction) {
        // Blank or whitespace-only text adds nothing, and every message that is added is marked
        // SENT, whichever path it came from.
        if (msg.trim().length() == 0)
            return;

        Message message = new Message();
        message.setStatus(ReceiptStatus.SENT);
        message.setBody(msg);
        message.setDirection(direction);
        message.setTime(lastMessageTime);
        chatMessages.add(message);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. The toolbar and send paths pass these same three
        // keys on to FragmentTeacherBoardcast.
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_teacher_homework, container, false);
        // Binding has to come before setupToolbar and initData, which use tool_bar, tvAttendance,
        // the edit fields and btSend; until bind runs those fields are null.
        ButterKnife.bind(this,rootView);
        // Without this call the onCreateOptionsMenu override at the end of the class is not
        // invoked.
        setHasOptionsMenu(true);
        setupToolbar();
        initData();
        loadHistory();

        return rootView;
    }


    //init toolbar
    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(tool_bar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The casts above need the host activity to be an AppCompatActivity. With a class argument
        // of "5A" this title reads "Assignment to 5A".
        tvAttendance.setText("Assignment to "+className);
        // The up arrow replaces this fragment with FragmentTeacherBoardcast for the same teacher,
        // group and class, and adds the transaction to the back stack so Back returns here.
        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTeacherBoardcast assignHomeWorkFrag = new FragmentTeacherBoardcast();
                Bundle args = new Bundle();
                args.putString("teacher_id", teacherId);
                args.putString("group_id", groupId);
                args.putString("class", className);
                assignHomeWorkFrag.setArguments(args);
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity, assignHomeWorkFrag);
                fragmentTransaction.addToBackStack("mainactivity");
                fragmentTransaction.commit();
            }
        });
    }

    /*
   initialize data and add listeners
    */
    public void initData() {
        // Has to run after binding, since it reads the edit fields and attaches listeners to them
        // and to btSend. composedText holds the fields' text only as it is at this moment.
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reading the composed text and the group data from App Database
        composedText = etSubject.getText().toString()+","+etHomework.getText().toString();
        // Integer.parseInt throws NumberFormatException if group_id or teacher_id is not a decimal
        // integer string, and that happens while the view is being created.
        studentNames = AppDatabaseHelper.getStudentNames(Integer.parseInt(groupId), Integer.parseInt(teacherId), activity);
        senderToken = AppDatabaseHelper.getLoginToken(teacherId, activity);

        recipientToken = AppDatabaseHelper.getGroupOwnerToken(groupId, activity);

        // Both edit fields share one key listener, so Enter in either field clears both.
        etSubject.setOnKeyListener(enterKeyListener);
        etHomework.setOnKeyListener(enterKeyListener);
        btSend.setOnClickListener(sendClickListener);
    }

    public void loadHistory() {
        loadMessages();
    }

    private void loadMessages() {
        SQLiteDatabase readableMessageDB = SqliteDbProvider.getWritableDatabase2(activity);
        Log.d(getClass().getCanonicalName(), "Before getting message");
        // Selects only homework rows (message_type 11) for this group and teacher. The two
        // placeholders are bound from groupId and teacherId in that order. There is no ORDER BY,
        // so rows come back in whatever order SQLite returns.
        String sqlSelectString = "SELECT  * FROM messageTable WHERE message_type = 11 and group_id = ? AND teacher_id = ?";
        Cursor cursor = readableMessageDB.rawQuery(sqlSelectString, new String[]{groupId, teacherId});
        Log.d(getClass().getCanonicalName(), "After getting message");
        // getColumnIndex returns -1 for a column the result lacks, and the getString or getInt
        // calls below would then fail.
        Integer messageIndex = cursor.getColumnIndex("message");
        Integer dateIndex = cursor.getColumnIndex("message_date");
        Integer timeIndex = cursor.getColumnIndex("message_time");
        Integer receiptIndex = cursor.getColumnIndex("read_receipt");
        // With no rows the loop is skipped and only the cursor is closed. moveToFirst before the
        // do-while means the first row is handled before moveToNext is tested.
        if (cursor.getCount() > 0) {
            Log.d(getClass().getCanonicalName(), "Before getting message");
            cursor.moveToFirst();
            String date = cursor.getString(dateIndex);
            Log.d(getClass().getCanonicalName(), "after getting Date " + date);
            do {
                date = cursor.getString(dateIndex);

                readReceipt = cursor.getInt(receiptIndex);
                // This must be set before addMessage, which reads it. It joins the stored date and
                // time columns with one space.
                lastMessageTime = date + " " + cursor.getString(timeIndex);
                addMessage(cursor.getString(messageIndex), MessageDirection.OTHER);

            } while (cursor.moveToNext());
        }
        // Closed after the loop, once every row has been copied into chatMessages.
        cursor.close();
    }
    //clear the fields on pressing the enter key
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter acts, so one press clears the fields once. Returning
            // true consumes it, so no newline reaches the field, while returning false lets every
            // other key through.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                etSubject.setText("");
                etHomework.setText("");
                return true;
            }
            return false;
        }
    };
    //send hw on clicking send button
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btSend) {
                // The keyboard is hidden first, so it closes even when validation or the network
                // check fails.
                inputManager.hideSoftInputFromWindow(llContainer.getWindowToken(), 0);
                // The checks run in order, required fields and then connectivity; each failure
                // shows its own toast and nothing is sent.
                if(validateFields())
                {
                if (NetworkUtils.isConnected(activity)) {
                    try {
                        sendMessage(rootView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after sendMessage has read the fields. A missing field or connection
                    // keeps what the teacher typed.
                    etSubject.setText("");
                    etHomework.setText("");
                } else {
                    Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Please enter the required field", Toast.LENGTH_SHORT).show();
                }}
        }
    };
    /*
    sends message

     */
    public void sendMessage(View view) throws JSONException {

        // A new message object is built for each send and kept in currentMessage. Delivery status
        // 0, message type 1 and sub-group type 11 are set here, and 11 matches the subMessageType
        // in its JSON body.
        currentMessage = new Applicaton_message();
        currentMessage.setDelievery_status(0);
        currentMessage.setMessag_type(1);
        currentMessage.setSubGroupMessageType(11);
        currentMessage.setGroupId(groupId);
        JsonObject msgBody = null;
        msgBody = buildMessageJson();
        currentMessage.setGrpMsgJson(msgBody);
        AppDatabaseHelper.getGroupName(groupId, activity);
        currentMessage.setMessage_to(recipientToken);
        currentMessage.setTeacher_id(teacherId);
        currentMessage.setMessage_from(senderToken);

        // Time and date are read separately from the device clock in the formats of getCurrentTime
        // and getCurrentDate, and trimmed before they are stored.
        String time = getCurrentTime();
        String date = getCurrentDate();
        currentMessage.setTime(time.trim());
        currentMessage.setDate(date.trim());

        // buildMessageJson always returns an object, so whether the send goes ahead depends on
        // recipientToken being non-null and non-empty.
        if (msgBody != null && !msgBody.equals("") && recipientToken != null && !recipientToken.equals("")) {
            Log.d(getClass().getCanonicalName(), "group message---" + currentMessage.gsonToString(currentMessage));

            try {
                // The row is inserted locally before the Firebase send, so an exception thrown by
                // the send leaves the stored row in place and only shows the internet_error toast.
                AppDatabaseHelper.insertMessage(currentMessage, activity);
                new Applicaton_message();

                AppDatabaseHelper.getLatestMessage(time, date, 11, activity);
                // The message serialised by AppUtils.toJson is passed to sendGroupMessage together
                // with the message object itself.
                String sentAT = AppUtils.toJson(currentMessage);

                String identifier = null;
                identifier = AppDatabaseHelper.getGroupName(currentMessage.getGroupId(), activity);
                identifier = identifier.trim();
                identifier = identifier.replaceAll("\\s", "");
                FirebaseApi.sendGroupMessage(currentMessage, sentAT, true, activity);
                // Set in the same date-space-time form that loadMessages uses, just before
                // addMessage reads it.
                lastMessageTime = date.trim() + " " + time;
                // The fields are read before the next lines clear them, and joined with a comma:
                // subject "Maths" and homework "Page 12" become "Maths,Page 12".
                addMessage(etSubject.getText().toString() + "," + etHomework.getText().toString(), MessageDirection.OTHER);
                etSubject.setText("");
                etHomework.setText("");

                // After a send, the form is replaced by FragmentTeacherBoardcast with the same
                // three arguments. Unlike the up-arrow path, this transaction is not added to the
                // back stack.
                FragmentTeacherBoardcast assignHomeWorkFrag = new FragmentTeacherBoardcast();
                Bundle args = new Bundle();
                args.putString("teacher_id", teacherId);
                args.putString("group_id", groupId);
                args.putString("class", className);
                assignHomeWorkFrag.setArguments(args);
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity, assignHomeWorkFrag);
                fragmentTransaction.commit();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /*
    builds the message json
     */
    private JsonObject buildMessageJson() {
        // Example: subject "Maths" and homework "Page 12" give
        // {"subMessageType":11,"grpMsgJson":"Page 12","messageHead":"Maths"}.
        String messageHead = etSubject.getText().toString();
        String homework = etHomework.getText().toString();
        JsonObject msgBody;
        msgBody = new JsonObject();
        msgBody.addProperty("subMessageType", 11);
        msgBody.addProperty("grpMsgJson", homework);
        msgBody.addProperty("messageHead", messageHead);
        return msgBody;
    }
    //validate required field
    private boolean validateFields() {
        boolean isValid = true;
        isValid = FormValidator.isRequired(etSubject);
        // Putting the etHomework call before the && keeps it from being skipped when etSubject has
        // already failed, so both fields are always checked.
        isValid = FormValidator.isRequired(etHomework) && isValid;
        return isValid;
    }
    //get current time in proper format
    String getCurrentTime() {
        // the formatter uses the default time zone
        Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
        // hh is the two-digit 12-hour clock and a adds the AM/PM marker, giving for example
        // "03:07:09 PM".
        return new SimpleDateFormat("hh:mm:ss a").format(currentTime);
    }
    //gives current date
    String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        // Two-digit day, month and year separated by hyphens, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
        return formatter.format(currentDate);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only because onCreateView called setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
