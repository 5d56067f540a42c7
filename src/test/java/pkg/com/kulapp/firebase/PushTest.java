/*
 * Drives app installs through Host on one Robolectric device, turning it into the parent's or the
 * teacher's phone, while BackendStandIn queues pushes per device token. A typical test registers
 * the parent, sets up a class, acts on the teacher's side and waits until the server's outbox for
 * the token fills. It then switches phones, delivers the queued pushes and reads the posted
 * notifications or started activities through Robolectric shadows. Within one test the fields are
 * shared: childInClass sets sid and gid, and the helpers that launch the app reassign main.
 */
package pkg.com.kulapp.firebase;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.ui.activities.DisabledAppActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.activities.UnderMaintenanceActivity;
import pkg.com.kulapp.ui.fragments.ChildClassFragment;
import pkg.com.kulapp.ui.fragments.FragmentChildList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes by family: class events for parents, notices and their tap, admin pushes, messages kept offline (jobs 48,
 * 49). The parent's and the teacher's phones take turns in the host (Host.switchPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInTest {

    /**
     * Two different numbers, so the server keeps the parent's account and the teacher's apart.
     */
    private static final String PARENT = "9000000061", TEACHER = "9000000062";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance. The outbox waits and deliverPushes calls use it as the address
     * of this device's pushes.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();
    private MainActivity main;
    private String sid, gid;


    // ------------------------------------------------------------ class events for parents (4/410, 4/411)

    @Test
    public void aRenamedClassAndARemovedChildShowOnTheChildsClassesAfterThePush() throws Exception {
        // After childInClass the parent's phone is in hand with the class push delivered, so the
        // child's classes list holds the one class.
        childInClass();
        assertEquals(Arrays.asList("GRADE 5 A"), classes());

        teacherOn("GRADE 5 A");
        Host.menu(main, R.id.action_class_detail_rename_class);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("grade 5 b");
        // The name is typed in lower case. The push text and the parent's stored group name both
        // carry it upper case, "GRADE 5 B".
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toParent();
        notice("GRADE 5 A has been renamed to GRADE 5 B");
        // The parent's stored group name changes asynchronously, so the test idles until it
        // matches before reopening the list.
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getGroupNameByGroupId(gid, context).equals("GRADE 5 B")));
        assertEquals(Arrays.asList("GRADE 5 B"), classes());

        teacherOn("GRADE 5 B");
        Host.click(main, R.id.etEdtStudentList);
        // Selects the first row, the only child admitted, before Remove.
        Host.rows(main, R.id.rvEditStudent).getChildAt(0).performClick();
        Host.click(main, R.id.btRemove);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toParent();
        // The double space is part of the expected text, and notice matches texts exactly.
        notice("Riya  Lee has been removed from GRADE 5 B Class");
        // With the child out of every class, the card no longer opens ChildClassFragment, so
        // classes returns an empty list.
        assertEquals(new ArrayList<String>(), classes());
    }

    // ------------------------------------------------------------ notices (4/41, 4/48) and their tap

    @Test
    public void noticesShowTheirTextWithTheAppsSoundAndATapOpensTheApp() throws Exception {
        childInClass();
        // The add notice is captured before the attendance push posts another.
        Notification added = notice("Your child Riya  Lee is added in GRADE 5 A Class");
        teacherOn("GRADE 5 A");
        Host.click(main, R.id.etAttendance);
        ((CompoundButton) Host.rows(main, R.id.my_recycler_view).getChildAt(0).findViewById(R.id.togglebutton_attendence))
                .setChecked(true);
        // The first row's toggle is checked before submitting, and the parent's later notice reads
        // Absent.
        Host.click(main, R.id.submit_butt);
        toParent();
        Notification marked = notice("Riya  Lee is Absent today in GRADE 5 A");

        // The expected sound is the app's raw resource, addressed by package name and resource id.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notysound);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For both notices, the channel must carry that sound, and the tap PendingIntent must be
        // immutable and target MainActivity.
        for (Notification n : Arrays.asList(added, marked)) {
            assertEquals(sound, manager.getNotificationChannel(n.getChannelId()).getSound());
            assertTrue(shadowOf(n.contentIntent).isImmutable());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        }
        // Starting MainActivity with the saved tap intent must land on the parent's children list.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(added.contentIntent).getSavedIntent())
                .setup().get();
        assertTrue(Host.screen(opened) instanceof FragmentChildList);
    }

    @Test
    public void aChildAdmittedByTheTeachersScanIsNoticedOnTheAppsOneChannel() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        // The child is made for PARENT with its pushes addressed to "parent-device", the address
        // deliverPushes drains below.
        Host.admitByScan(main, Host.parentWithChild(server, PARENT, "Riya", "parent-device"));

        // The parent's phone.
        Host.freshInstall();
        // After a fresh install the same device logs in as the parent.
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, "parent-device");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the add notice. Only its ending is checked, since the
        // child's name comes first.
        Notification added = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(added.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" is added in GRADE 5 A Class"));
        List<NotificationChannel> channels = manager.getNotificationChannels();
        // Exactly one channel exists, and the notice is posted on it.
        assertEquals(1, channels.size());
        assertEquals(channels.get(0).getId(), added.getChannelId());
    }

    // ------------------------------------------------------------ admin pushes (3/32, 3/33, 3/39, 3/391, 3/34)

    @Test
    public void disableBlocksTheAppUntilEnabled() throws Exception {
        registeredDevice();
        assertEquals(1, server.adminPush(3, 32));
        Host.deliverPushes(server, token);
        // The push must have started DisabledAppActivity. started drains the start queue, and the
        // screen is built from the intent it returns.
        ActivityController<DisabledAppActivity> blocked = Robolectric.buildActivity(DisabledAppActivity.class,
                started(DisabledAppActivity.class)).setup();
        assertFalse(blocked.get().isFinishing());
        // While blocked, a launched MainActivity finishes at once.
        assertTrue(Host.launchApp(server).isFinishing());
        // Drains the start that relaunch made and asserts it was DisabledAppActivity again, so
        // later calls see only new starts.
        started(DisabledAppActivity.class);

        server.adminPush(3, 33);
        Host.deliverPushes(server, token);
        // A pause and resume runs the blocked screen's lifecycle again after the second push, and
        // it must now finish.
        blocked.pause().resume();
        assertTrue(blocked.get().isFinishing());
        // MainActivity now stays open and shows a fragment.
        main = Host.launchApp(server);
        assertFalse(main.isFinishing());
        assertNotNull(Host.screen(main));
    }

    @Test
    public void maintenanceBlocksTheAppAndItsEndOpensIt() throws Exception {
        registeredDevice();
        server.adminPush(3, 39);
        Host.deliverPushes(server, token);
        ActivityController<UnderMaintenanceActivity> blocked = Robolectric.buildActivity(UnderMaintenanceActivity.class,
                started(UnderMaintenanceActivity.class)).setup();
        assertFalse(blocked.get().isFinishing());
        assertTrue(Host.launchApp(server).isFinishing());
        started(UnderMaintenanceActivity.class);

        server.adminPush(3, 391);
        Host.deliverPushes(server, token);
        // Here the end of maintenance starts MainActivity itself, and the activity built from that
        // start must open a screen.
        main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(Host.screen(main));
        // The maintenance screen finishes only when resumed after that push.
        blocked.pause().resume();
        assertTrue(blocked.get().isFinishing());
    }

    @Test
    public void linkMapPushReloadsTheUrls() throws Exception {
        registeredDevice();
        // With a null where clause the update rewrites every row of url_link_mapper to a local
        // address the server does not serve, so only a reload can restore them.
        ContentValues stale = new ContentValues();
        stale.put("url", "http://127.0.0.1:1/old");
        SqliteDbProvider.getWritableDatabase2(context).update("url_link_mapper", stale, null, null);

        server.adminPush(3, 34);
        Host.deliverPushes(server, token);
        // Waits until the stored SEND_OTP URL equals the one BackendStandIn reports.
        assertTrue(Host.idleUntil(() -> server.urlOf("SEND_OTP").equals(AppDatabaseHelper.getUrl("SEND_OTP", context))));
    }

    // ------------------------------------------------------------ messages kept while the server is down

    @Test
    public void aMessageSentWhileTheServerIsDownGoesOutWhenTheAppStartsAgain() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        String child = Host.parentWithChild(server, PARENT, "Riya", "parent-device");
        Host.admitByScan(main, child);
        // Takes the admission push first, so the outbox is empty before the chat message.
        server.takePushes("parent-device");
        Host.screen(main).getView().findViewById(R.id.etMsgForStudent).performClick();
        RecyclerView students = (RecyclerView) Host.screen(main).getView().findViewById(R.id.rvStudentList);
        // layOut gives the list a size so that its first row exists and can be clicked.
        layOut(students);
        students.getChildAt(0).performClick();

        // With the server down, sending must keep the message offline. The offline count reaching
        // one shows it was stored.
        server.setDown(true);
        Fragment chat = Host.screen(main);
        ((EditText) chat.getView().findViewById(R.id.chat_edit_text1)).setText("Please bring the lab book");
        chat.getView().findViewById(R.id.enter_chat1).performClick();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getOfflineNotificationCount(context) == 1));
        server.setDown(false);
        // Bringing the server back sends nothing by itself; the outbox stays empty until the app
        // starts again.
        assertTrue(server.outbox("parent-device").isEmpty());

        Host.launchApp(server);
        // The relaunch sends the kept message. Its msg field is JSON holding the text and the
        // student id, and the offline count returns to zero.
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-device").isEmpty()));
        JSONObject sent = new JSONObject(server.outbox("parent-device").get(0).get("msg"));
        assertEquals("Please bring the lab book", sent.getString("message"));
        assertEquals(child, sent.getString("StudentId"));
        assertEquals(0, AppDatabaseHelper.getOfflineNotificationCount(context));
    }

    // ------------------------------------------------------------ a new phone's token

    @Test
    public void aMessageSentRightAfterTheParentRegisteredReachesTheNewPhone() throws Exception {
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        // Remembers the parent phone's ANDROID_ID so that the parent's later install can take it
        // back.
        String parentPhone = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The first key of the students object is the new child's id.
        String child = new JSONObject(server.request("GET_STUDENTINFO", Host.params("contact", PARENT)))
                .getJSONObject("students").keys().next();

        // The teacher's phone, another device, admits the child by its QR: its app tells the parent (4/41/4011).
        Host.freshInstall();
        // A different ANDROID_ID makes the teacher's install a separate device to the server.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "teacher-phone");
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, child);
        // Waits until the teacher app's push is queued under the token.
        assertTrue(Host.idleUntil(() -> !server.outbox(token).isEmpty()));

        // The parent's phone, with what it held (as its login brings it back), gets the pushes queued for it.
        Host.freshInstall();
        // The parent's ANDROID_ID is restored before the login.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, parentPhone);
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, token);
        // notice throws an AssertionError that lists the shown texts if the add notice is missing.
        notice("Your child Riya  Lee is added in GRADE 5 A Class");
    }

    // ------------------------------------------------------------ setup: this device and the other parties

    /**
     * A parent registered through the app, whose device token goes to the server with the registration and again
     * when the push library reports it (onTokenRefresh), so that the server's pushes reach this device.
     */
    private void registeredDevice() throws Exception {
        main = Host.launchApp(server);
        Host.registerParent(main, server, PARENT, "Riya", "Lee", "Anil Lee");
        // Calls onTokenRefresh on a created service instance, then waits until the server lists
        // the token for PARENT.
        Robolectric.buildService(FirebaseInstanceIdService.class).create().get().onTokenRefresh();
        assertTrue(Host.idleUntil(() -> server.tokensOf(PARENT).contains(token)));
    }

    /**
     * A parent registered through the app, whose relaunch sent the phone's token; on the teacher's
     * phone, a class that admits the child by its QR (ADD_STUDENT, SUBSCRIBE_TOPIC and the
     * 4/41/4011 notice), delivered to the parent's phone.
     */
    private void childInClass() throws Exception {
        // The parent registers on one launch; the second launch is the one that must send the
        // token, which the wait below checks.
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        main = Host.launchApp(server);
        assertTrue(Host.idleUntil(() -> server.tokensOf(PARENT).contains(token)));
        sid = new JSONObject(server.request("GET_STUDENTINFO", Host.params("contact", PARENT))).getJSONObject("students")
                .keys().next();
        // Teacher and class are made on the server directly rather than through the UI. gid is
        // kept for the rename check.
        gid = Host.createClass(server, Host.teacher(server, TEACHER, "Ann"), "GRADE 5 A");
        // This device becomes the teacher's phone; toParent switches it back.
        Host.switchPhone("parent", "teacher");
        main = Host.launchApp(server);
        Host.loginAs(main, server, TEACHER);
        // The teacher admits sid by scan in that class. toParent then waits for the push and
        // delivers it.
        Host.admitByScan(Host.openClass(main, "GRADE 5 A"), sid);
        toParent();
    }

    /** The teacher's phone in hand, on the class's dashboard. */
    private void teacherOn(String className) throws Exception {
        Host.switchPhone("parent", "teacher");
        main = Host.openClass(Host.launchApp(server), className);
    }

    /** Once the teacher's app has sent its push, the parent's phone in hand, the app open, the pushes delivered. */
    private void toParent() throws Exception {
        // Waiting first keeps the switch from happening before the teacher app's asynchronous push
        // reaches the outbox.
        assertTrue(Host.idleUntil(() -> !server.outbox(token).isEmpty()));
        Host.switchPhone("teacher", "parent");
        main = Host.launchApp(server);
        Host.deliverPushes(server, token);
    }

    // ------------------------------------------------------------ what the device shows

    /** The posted notification with this text. */
    private Notification notice(String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // Returns the first match in posting order. String.valueOf turns a missing text into
        // "null" rather than throwing.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            String shown = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (shown.equals(text)) {
                return n;
            }
            texts.add(shown);
        }
        throw new AssertionError("No notification \"" + text + "\" among " + texts);
    }

    /** The app's last start of this activity; drains the started activities. */
    private Intent started(Class<?> activity) {
        Intent last = null;
        // Calls getNextStartedActivity until null, emptying the queue, and keeps the last matching
        // start. Starts of other activities are dropped as well.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                last = i;
            }
        }
        assertTrue("no start of " + activity.getSimpleName(), last != null);
        return last;
    }

    /** The app opened again: the child's classes, as the children list's card opens them (none: the child's page). */
    private List<String> classes() throws Exception {
        main = Host.launchApp(server);
        RecyclerView children = (RecyclerView) Host.screen(main).getView().findViewById(R.id.rvChildList);
        layOut(children);
        // Opens the first child's card. For a child in no class this opens the child's page, and
        // the list stays empty.
        children.getChildAt(0).findViewById(R.id.card_view).performClick();
        List<String> names = new ArrayList<>();
        Fragment screen = Host.screen(main);
        if (screen instanceof ChildClassFragment) {
            GridView grid = (GridView) screen.getView().findViewById(R.id.group_gridview);
            // The screen's task lists the classes from the database, then gives the grid its adapter.
            assertTrue(Host.idleUntil(() -> grid.getAdapter() != null));
            // Each grid cell is built through the adapter with no recycled view, and its textView1
            // holds the class name.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView1)).getText().toString());
            }
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 by 4000 pixel measure and layout binds rows without a window. The tall
        // height lets every row these tests create be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
