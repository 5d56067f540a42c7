/*
 * Shows a teacher's personal messages to one student in one class, which are rows with
 * message_type 0 for the group and student in the arguments, in the order the query returns them.
 * onCreateView sets the toolbar heading and resets the personal message counter. It then binds one
 * MessageAdapter to the messages list and calls loadMessages, which empties that list and refills
 * it row by row through addMessage. A local "messageBroadCast" receiver reloads the list on each
 * broadcast. A long press offers Copy, which puts the pressed row's text on the clipboard.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageAdapter;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;

public class TeacherMessageFragment extends BaseFragment {

    View rootView;
    /**
     * Backing list shared with the MessageAdapter built in onCreateView. It is cleared and
     * refilled in place, so that one adapter shows every reload after notifyDataSetChanged.
     */
    private ArrayList<Message> messages;
    private MessageAdapter adapter;
    private Toolbar toolbar;
    private String className;
    String groupId;
    String studentId;
    private TextView attendanceText;
    private String firstName;
    private ListView chatListView;
    ArrayList<String> timeStamps = new ArrayList<>();
    String studentToken;
    /**
     * Set by loadMessages for each row before addMessage reads it. Here the AM/PM marker is kept
     * exactly as stored.
     */
    String messageTime;
    String selectedMessage = "";

    /**
     * Reloads the list on each in-app "messageBroadCast" intent received while the receiver is
     * registered.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets broadcasts trigger reloads from creation on; onPause and onResume
        // later remove and re-add the receiver.
        registerMessageReceiver();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_parent_student_msg, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("MESSAGE FROM TEACHER");
        setHasOptionsMenu(true);
        // The heading TextView is looked up inside the toolbar and reads "Message for <first name>
        // in <class>", using the first whitespace-separated word of the child's full name.
        attendanceText = (TextView) toolbar.findViewById(R.id.tvAttendance);
        className = getArguments().getString("class");
        studentId = getArguments().getString("student_id");
        firstName = AppDatabaseHelper.getChildFullNameBySid(studentId,activity).split("\\s+")[0];
        attendanceText.setText("Message for "+firstName+" in "+className);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 15 on the left and 48 on the right.
        layoutParams.setMargins(15,0,48,0);
        attendanceText.setLayoutParams(layoutParams);
        messages = new ArrayList<Message>();
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        className = getArguments().getString("class");
        studentToken = AppDatabaseHelper.getChildToken(studentId,activity);
        // Opening the screen resets this student's personal message counter for the group.
        AppDatabaseHelper.resetNotification(studentId,"personlMsgCount", groupId,activity);
        // The up arrow opens ChildClassDetailFragment for the same group, student and class with a
        // replace, and records that change on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildClassDetailFragment pfFragment = new ChildClassDetailFragment();
                Bundle arguments = new Bundle();
                arguments.putString("group_id", groupId);
                arguments.putString("student_id", studentId);
                arguments.putString("class", className);
                pfFragment.setArguments(arguments);
                FragmentManager fragmentManger = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity,pfFragment);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        chatListView = (ListView) rootView.findViewById(R.id.chat_list_view);
        registerForContextMenu(chatListView);
        // post queues the runnable until after onCreateView returns, so it runs after loadMessages
        // below has filled the adapter and the count includes those rows. Reloads from the
        // receiver do not scroll again.
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                chatListView.setSelection(chatListView.getCount() - 1);
            }
        });

        // The adapter exists before loadMessages runs, so addMessage can notify it for each row.
        adapter = new MessageAdapter(messages, getActivity());
        chatListView.setAdapter(adapter);

        loadMessages();

        return rootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // targetView is the long-pressed row. Its tvMessage text is saved for the Copy item to use
        // after the menu closes.
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        View vi = acmi.targetView;
        TextView messageView = (TextView) vi.findViewById(R.id.tvMessage);
        selectedMessage = messageView.getText().toString();
        menu.setHeaderTitle("");
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.add(0, v.getId(), 0, "Copy");//groupId, itemId, order, title
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean handled = false;
        // Copies the text saved by onCreateContextMenu to the clipboard under an empty label,
        // shows a toast and reports whether the item was handled.
        if (item.getTitle() == "Copy") {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", selectedMessage);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, " Message copied ", Toast.LENGTH_SHORT).show();
            handled = true;
        }
        return handled;
    }


    /**
     * Blank or whitespace-only bodies are skipped. Each kept message is appended and the adapter
     * is told at once, so the list grows as rows are read.
     */
    private void addMessage(String message, MessageDirection direction) {
        if (message.trim().length() != 0) {

            Message receivedMessage = new Message();
            receivedMessage.setStatus(ReceiptStatus.SENT);
            receivedMessage.setBody(message);
            receivedMessage.setDirection(direction);
            receivedMessage.setTime(messageTime);

            messages.add(receivedMessage);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(
                activity).unregisterReceiver(messageReceiver);
    }

    public void loadMessages() {
        // every load reads all messages again, so drop the ones shown before
        if (messages != null) {
            messages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        Log.d(getClass().getCanonicalName(),"Before getting message" + studentId);
        // Rows are filtered by group and by S_ID, so only this student's personal messages are
        // read, with no ORDER BY.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + AppDatabaseHelper.parentMessageTableName + " WHERE message_type = 0 and group_id = ? and S_ID = ?", new String[]{String.valueOf(groupId), String.valueOf(studentId)});
        Log.d(getClass().getCanonicalName(),"After getting message");

        Integer messageColumn = cursor.getColumnIndex("message");
        Integer dateColumn = cursor.getColumnIndex("message_date");
        Integer timeColumn = cursor.getColumnIndex("message_time");
        Integer messageFromIndex = cursor.getColumnIndex("message_from");

        // With no rows the list stays empty after the clear above.
        if (cursor.getCount() > 0) {
            Log.d(getClass().getCanonicalName(),"Before getting message");
            cursor.moveToFirst();
            String date = cursor.getString(dateColumn);
            Log.d(getClass().getCanonicalName(),"after getting Date " + date);

            do {
                String dates = cursor.getString(dateColumn);
                // The shown time is the date and time columns joined by one space, kept in the
                // shared field that addMessage reads next.
                messageTime = dates +" "+cursor.getString(timeColumn);
                String message = cursor.getString(messageColumn);
                addMessage(message,MessageDirection.OTHER);

            } while (cursor.moveToNext());

        }
        cursor.close();

    }


    /**
     * Listens only for in-app broadcasts whose action is "messageBroadCast".
     */
    private void registerMessageReceiver() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver,
                new IntentFilter("messageBroadCast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused stops reloads when the screen is hidden, and onResume
        // registers again.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
