/*
 * Shows the class's stored broadcast messages as a chat list and lets the teacher open the
 * homework, notice or group message screen from a floating menu. Group id, teacher id and class
 * name are read from the arguments in onCreate. They are passed on unchanged to every screen
 * opened from here, including the class detail page reached through the toolbar's Up button.
 * loadMessages reads the rows from the local database and feeds each one through addMessage, which
 * rebuilds the list adapter. A long press on a row offers to copy its text to the clipboard.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.ClipData;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.ChatMessageAdapter;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.broadcastreciever.Message;
import pkg.com.kulapp.broadcastreciever.MessageDirection;
import pkg.com.kulapp.broadcastreciever.ReceiptStatus;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.ui.customeui.FloatingActionButton;
import pkg.com.kulapp.ui.customeui.FloatingActionMenu;

public class FragmentTeacherBoardcast extends BaseFragment {
  @Bind(R.id.tool_bar) Toolbar tool_bar;
  @Bind(R.id.tvAttendance) TextView tvAttendance;
  @Bind(R.id.chat_list_view) ListView chatListView;
  @Bind(R.id.fab_menu) FloatingActionMenu fab_menu;
  @Bind(R.id.fab1) FloatingActionButton fab1;
  @Bind(R.id.fab2) FloatingActionButton fab2;
  @Bind(R.id.fab3) FloatingActionButton fab3;
  /**
   * Read from the arguments in onCreate and forwarded to each screen this one opens.
   */
  private String className;
  private String groupId, teacherId;
  private ChatMessageAdapter adapter;
  /**
   * Backing data for the chat list; loadMessages clears and refills it.
   */
  private ArrayList<Message> messages = new ArrayList<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    groupId = getArguments().getString("group_id");
    teacherId = getArguments().getString("teacher_id");
    className = getArguments().getString("class");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_teacher_boardcast, container, false);
    ButterKnife.bind(this, rootView);

    // Lets this fragment add menu_main through onCreateOptionsMenu.
    setHasOptionsMenu(true);
    setupToolbar();
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs again after the call in onCreateView, on the same bound views. It comes before
    // loadMessages, and the scroll it posts runs only after loadMessages has set the adapter.
    setupToolbar();
    loadMessages();
  }

  public void setupToolbar() {
    ((AppCompatActivity) activity).setSupportActionBar(tool_bar);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
    ((AppCompatActivity) activity).getSupportActionBar().setTitle("Message for class");
    tvAttendance.setText("Message for class");
    chatListView.setLongClickable(true);
    tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        FragmentTeacherClassDetail fragmentTeacherClassDetail = new FragmentTeacherClassDetail();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        bundle.putString("group_id", groupId);
        bundle.putString("class", className);
        fragmentTeacherClassDetail.setArguments(bundle);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherClassDetail);
        // Up pushes the class detail page onto the back stack under the name "tag" instead of
        // popping back.
        fragmentTransaction.addToBackStack("tag");
        fragmentTransaction.commit();
      }
    });
    fab_menu.setClosedOnTouchOutside(true);
    // Long-pressing a row now opens the menu built in onCreateContextMenu.
    registerForContextMenu(chatListView);
    // Posted so the scroll to the last row runs after the current work, once the list has its
    // items.
    chatListView.post(new Runnable() {
      @Override public void run() {
        chatListView.setSelection(chatListView.getCount() - 1);
      }
    });
  }

  /**
   * Text of the row last long-pressed; onContextItemSelected copies it when Copy is chosen.
   */
  private String selectedMessage;

  /**
   * Reads the tvMessage text of the long-pressed row before the menu opens, then offers a single
   * Copy item under an empty header.
   */
  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    View currentView = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
    TextView messageText = (TextView) currentView.findViewById(R.id.tvMessage);
    selectedMessage = messageText.getText().toString();
    menu.setHeaderTitle("");

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    menu.add(0, v.getId(), 0, "Copy");
  }

  /**
   * On Copy, puts selectedMessage on the clipboard as plain text with an empty label and returns
   * true; any other item returns false so it is handled elsewhere.
   */
  @Override public boolean onContextItemSelected(MenuItem item) {
    if (item.getTitle() == "Copy") {
      ((ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", selectedMessage));
      Toast.makeText(activity, " Message copied ", Toast.LENGTH_SHORT).show();
    } else {
      return false;
    }
    return true;
  }

  /**
   * Builds a new adapter over the whole messages list; addMessage calls this once for each message
   * it adds.
   */
  public void refreshAdapter() {
    adapter = new ChatMessageAdapter(messages, activity);
    chatListView.setAdapter(adapter);
  }

  /**
   * Date and time of the row being read. loadMessages sets it just before each addMessage call,
   * which stamps it on the new message.
   */
  String lastMessageTime = "";

  /**
   * Each floating button closes the menu with animation and opens its screen with the same three
   * arguments, pushed onto the back stack as "mainactivity".
   */
  @OnClick(R.id.fab1) public void onfab1() {
    fab_menu.close(true);
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FragmentTeacherHomeWork fragmentTeacherHomeWork = new FragmentTeacherHomeWork();
    Bundle bundle = new Bundle();
    bundle.putString("teacher_id", teacherId);
    bundle.putString("group_id", groupId);
    bundle.putString("class", className);
    fragmentTeacherHomeWork.setArguments(bundle);
    fragmentManager = getFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherHomeWork);
    fragmentTransaction.addToBackStack("mainactivity");
    fragmentTransaction.commit();
  }

  @OnClick(R.id.fab2) public void onfab2() {
    fab_menu.close(true);
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FragmentTeacherNotice fragmentTeacherNotification = new FragmentTeacherNotice();
    Bundle bundle = new Bundle();
    bundle.putString("teacher_id", teacherId);
    bundle.putString("group_id", groupId);
    bundle.putString("class", className);
    fragmentTeacherNotification.setArguments(bundle);
    fragmentManager = getFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherNotification);
    fragmentTransaction.addToBackStack("mainactivity");
    fragmentTransaction.commit();
  }

  @OnClick(R.id.fab3) public void onfab3() {
    fab_menu.close(true);
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    TeacherGroupMessageFragment teacherGroupMessageFragment = new TeacherGroupMessageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("teacher_id", teacherId);
    bundle.putString("group_id", groupId);
    bundle.putString("class", className);
    teacherGroupMessageFragment.setArguments(bundle);
    fragmentManager = getFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.framelayout_activity, teacherGroupMessageFragment);
    fragmentTransaction.addToBackStack("mainactivity");
    fragmentTransaction.commit();
  }

  public void loadMessages() {
    // The view is created again on return from the back stack; the list is then read afresh.
    messages.clear();
    SQLiteDatabase sqLiteDatabase = SqliteDbProvider.getReadableDatabase2(activity);
    Log.d(getClass().getCanonicalName(), "Before getting message");
    // Reads only type 1 rows for this group; String.valueOf turns a null group id into the text
    // "null".
    Cursor chatList = sqLiteDatabase.rawQuery("SELECT  * FROM messageTable WHERE message_type = 1 and group_id = ?", new String[] { String.valueOf(groupId) });
    Log.d(getClass().getCanonicalName(), "After getting message");
    Integer messageIndex = chatList.getColumnIndex("message");
    Integer messageDate = chatList.getColumnIndex("message_date");
    Integer messageTimeIndex = chatList.getColumnIndex("message_time");
    Integer messageFromIndex = chatList.getColumnIndex("message_from");

    // With no rows the loop is skipped, so messages stays empty and no adapter is set.
    if (chatList.getCount() > 0) {
      Log.d(getClass().getCanonicalName(), "Before getting message");
      chatList.moveToFirst();

      // This date is read only for the log line below.
      String Date = chatList.getString(messageDate);
      Log.d(getClass().getCanonicalName(), "after getting Date " + Date);
      // A do-while fits here because moveToFirst has already placed the cursor on the first row.
      do {
        lastMessageTime = (chatList.getString(messageDate) + " " + chatList.getString(messageTimeIndex));
        addMessage(chatList.getString(messageIndex), MessageDirection.OTHER);
      } while (chatList.moveToNext());
    }
    chatList.close();
  }

  private void addMessage(String message, MessageDirection direction) {
    // Empty or whitespace-only bodies are dropped before any message is built.
    if (message.trim().length() == 0) {
      return;
    }
    Message m = new Message();
    // Every loaded message is marked SENT and takes the current lastMessageTime as its time.
    ReceiptStatus status = ReceiptStatus.SENT;
    m.setStatus(status);
    m.setBody(message);
    m.setDirection(direction);
    m.setTime(lastMessageTime);
    messages.add(m);
    refreshAdapter();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_main, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }
}
