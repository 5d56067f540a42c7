/*
 * Shows a class's broadcast messages, which are rows with message_type 1 for the group given in
 * the arguments, in the order DateSorter gives. onCreateView reads the arguments, clears two
 * notification counters and calls loadMessages. A local receiver for "messageBroadCast" calls
 * loadMessages again on each broadcast. loadMessages sets the shared messageTime field for each
 * row before addMessage files the message under that time in messageMap and timeKeys.
 * displayMessages then turns the map into an ordered list and sets a new ChatMessageAdapter. A
 * long press on a row offers a Copy item that puts that row's text on the clipboard.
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
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.ChatMessageAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.util.DateSorter;

public class GroupMessageFragment extends BaseFragment {

    View rootView;
    private ArrayList<Message> messages;
    private ChatMessageAdapter adapter;
    private Toolbar toolbar;
    private String className;
    String groupId;
    String studentId;
    private TextView attendanceText;
    private String firstName;
    AppDatabaseHelper dao;
    ArrayList<String> timeStamps = new ArrayList<>();
    String studentInfo;
    /**
     * Date and time of the row being read. loadMessages sets it before each addMessage call, which
     * uses it as both the message time and the map key.
     */
    String messageTime;
    /**
     * Text of the row last long-pressed. onCreateContextMenu sets it and onContextItemSelected
     * reads it, and it stays empty until a context menu has been opened.
     */
    String selectedMessage = "";
    private ListView chatListView;
    /**
     * Messages keyed by their trimmed "date time" text. A row whose date and time equal an earlier
     * row's replaces it, so only one of the two is shown. displayMessages removes each key it
     * places, so after a display the map holds only keys missing from the sorted list.
     */
    HashMap<String,Message> messageMap = new HashMap<>();
    /**
     * Keys in the order rows were read, handed to DateSorter for ordering. No shown code clears
     * it, so each reload appends the same keys again; the later copies find no map entry and are
     * skipped in displayMessages.
     */
    ArrayList<String> timeKeys = new ArrayList<>();

  /**
   * Rebuilds the list whenever an in-app "messageBroadCast" intent arrives while the receiver is
   * registered.
   */
  private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
      public void onReceive(Context context, Intent intent) {
          loadMessages();
      }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_group_msg, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle("MESSAGES FROM CLASS");
        setHasOptionsMenu(true);

        // The arguments must carry group_id, student_id and class; the toolbar's back arrow passes
        // the same three on.
        groupId = getArguments().getString("group_id");
        studentId = getArguments().getString("student_id");
        className = getArguments().getString("class");
        // Opening the screen resets this student's group message counter for the group, and the
        // homework counter is reset further down.
        AppDatabaseHelper.resetNotification(studentId,"grpMsgCount", groupId,activity);
        // Keeps only the first whitespace-separated word of the child's full name.
        firstName = AppDatabaseHelper.getChildFullNameBySid(studentId,activity).split("\\s+")[0];
        attendanceText = (TextView) rootView.findViewById(R.id.tvAttendance);
        attendanceText.setText("Broadcast From "+className);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 15 on the left and 43 on the right of the heading.
        layoutParams.setMargins(15, 0, 43, 0);
        attendanceText.setLayoutParams(layoutParams);

        messages = new ArrayList<>();
        AppDatabaseHelper.resetNotification(studentId,"homeworkMsgCount", groupId,activity);
        studentInfo = AppDatabaseHelper.getChildToken(studentId,activity);
        // The up arrow opens ChildClassDetailFragment for the same group, student and class with a
        // replace, and records that change on the back stack under "tag".
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildClassDetailFragment childClassDetailFragment = new ChildClassDetailFragment();
                Bundle arguments = new Bundle();
                arguments.putString("group_id", groupId);
                arguments.putString("student_id", studentId);
                arguments.putString("class", className);
                childClassDetailFragment.setArguments(arguments);
                FragmentManager fragmentManger = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity,childClassDetailFragment);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        chatListView = (ListView) rootView.findViewById(R.id.chat_list_view);
        // Long presses on a row now reach onCreateContextMenu below.
        registerForContextMenu(chatListView);
        // Fills the list at once; later refreshes come through the broadcast receiver.
        loadMessages();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets broadcasts trigger reloads from creation on; onPause and onResume
        // then remove and add the receiver as the screen hides and shows.
        registerMessageReceiver();

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // targetView is the row that was long-pressed. Its tvMessage text is saved so the Copy
        // item can still use it after the menu closes.
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        View vi = acmi.targetView;
        TextView messageView = (TextView) vi.findViewById(R.id.tvMessage);
        selectedMessage = messageView.getText().toString();
        menu.setHeaderTitle("");
        menu.add(0, v.getId(), 0, "Copy");//groupId, itemId, order, title
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean handled = false;
        // Puts the text saved by onCreateContextMenu on the clipboard under an empty label and
        // shows a short toast. The return value tells the system whether this item was handled.
        if (item.getTitle() == "Copy") {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", selectedMessage);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, " Message copied ", Toast.LENGTH_SHORT).show();
            handled = true;
        }
        return handled;
    }


    /**
     * Blank or whitespace-only bodies are dropped. Nothing is shown here: the message is filed
     * under messageTime in messageMap and its key is appended to timeKeys for displayMessages to
     * order.
     */
    private void addMessage(String message, MessageDirection direction) {
        if (message.trim().length() != 0) {
            Message receivedMessage = new Message();
            receivedMessage.setStatus(ReceiptStatus.SENT);
            receivedMessage.setBody(message);
            receivedMessage.setDirection(direction);
            receivedMessage.setTime(messageTime);
            messageMap.put(messageTime.trim(),receivedMessage);
            timeKeys.add(messageTime.trim());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(
                activity).unregisterReceiver(messageReceiver);
    }

    /**
     * Reads every broadcast row of this group with no ORDER BY, so the shown order comes from
     * displayMessages rather than from the query.
     */
    public void loadMessages() {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Log.d(getClass().getCanonicalName(),"Before getting message");
        Cursor cursor = db.rawQuery("SELECT  * FROM " + AppDatabaseHelper.parentMessageTableName + " WHERE message_type = 1 and group_id = ? ", new String[]{String.valueOf(groupId)});
        Log.d(getClass().getCanonicalName(),"After getting message");

        Integer messageColumn = cursor.getColumnIndex("message");
        Integer dateColumn = cursor.getColumnIndex("message_date");
        Integer timeColumn = cursor.getColumnIndex("message_time");
        Integer messageFromIndex = cursor.getColumnIndex("message_from");

        // With no rows nothing is displayed, and the list keeps whatever adapter an earlier
        // display set.
        if (cursor.getCount() > 0) {
            Log.d(getClass().getCanonicalName(),"Before getting message");
            cursor.moveToFirst();
            String date = cursor.getString(dateColumn);
            Log.d(getClass().getCanonicalName(),"after getting Date " + date);

            do {
                String dates = cursor.getString(dateColumn);
                // The markers are lowered as DateSorter.sortDateTimes gives them back, so every key
                // is found again. For example, "09:30 PM" gives the key "<date> 09:30 pm".
                String time = cursor.getString(timeColumn).replace("AM","am").replace("PM","pm");
                messageTime = dates +" "+time;
                String message = cursor.getString(messageColumn);

                addMessage(message, MessageDirection.OTHER);

            } while (cursor.moveToNext());

            // Display runs once after every row is filed, so ordering is worked out over the whole
            // set.
            if (timeKeys != null && timeKeys.size () >0) {

                displayMessages();
            }

        }
        cursor.close();

    }

    /**
     * Rebuilds messages from scratch by walking the keys returned by DateSorter.sortDateTimes.
     * Each found message is appended and its key removed from the map, so a repeated key adds its
     * message once. For example, keys [k1, k2, k1] sorted to [k1, k1, k2] add m1 then m2, and the
     * second k1 finds nothing.
     */
    private void displayMessages() {
        if (messages != null && messages.size() > 0 ) {
            messages.clear();
        }
        ArrayList<String> sortedTimeKeys = DateSorter.sortDateTimes(timeKeys);
        Log.d(getClass().getCanonicalName(),"sortedTime message time ---" + sortedTimeKeys);
        Log.d(getClass().getCanonicalName(),"mapMessageList message time ---"+messageMap);
        if (sortedTimeKeys != null && sortedTimeKeys.size()>0 ) {
            for (String timeStamp:sortedTimeKeys) {

                Log.d(getClass().getCanonicalName(),"timeStamp message time ---" + timeStamp );
                Message messageObject = messageMap.get(timeStamp);
                if (messageObject != null) {
                    messages.add(messageObject);
                    messageMap.remove(timeStamp);

                }
            }
            Log.d(getClass().getCanonicalName(),"mapMessageList2 message time ---"+messageMap);
            // messages whose keys were not in the sorted list are placed before the sorted ones
            if(messageMap != null && !messageMap.isEmpty()) {
                // tempMsgList holds the sorted messages while the leftovers go in first. The
                // leftovers follow HashMap iteration order, which is not ordered by time.
                ArrayList<Message> tempMsgList = new ArrayList<>();
                for (Message message : messages) {
                    tempMsgList.add(message);
                }
                messages.clear();
                for (String key : messageMap.keySet()) {
                    Log.d(getClass().getCanonicalName(), "mapMessageList message keys ---" + key);
                    messages.add(messageMap.get(key));
                }
                Log.d(getClass().getCanonicalName(),"mapMessageList3 message time ---"+messageMap);

                Log.d(getClass().getCanonicalName(), "chatMessages message list size ---" + messages.size());
                Log.d(getClass().getCanonicalName(), "tempMsgList message time ---" + tempMsgList);
                for (Message message:tempMsgList) {
                    messages.add(message);
                }
            }
        }
        Log.d(getClass().getCanonicalName(),"chatMessages message list size ---" + messages.size());

        if(messages != null && messages.size() >0) {
            // A new adapter is built on each display instead of notifying the old one. When
            // nothing is left to show, the previous adapter stays.
            adapter = new ChatMessageAdapter(messages, activity);
            chatListView.setAdapter(adapter);
        }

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
        // Unregistering while paused stops reloads when the screen is not visible, and onResume
        // registers again.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();

    }

}
