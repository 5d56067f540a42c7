package pkg.com.kulapp.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;
import pkg.com.kulapp.ui.activities.DisabledAppActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.activities.UnderMaintenanceActivity;
import pkg.com.kulapp.ui.fragments.ChildClassFragment;
import pkg.com.kulapp.ui.fragments.FragmentChildList;
import pkg.com.kulapp.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes by family: class events for parents, notices and their tap, admin pushes, messages kept offline (jobs 48, 49). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInTest {

    private static final String PARENT = "9000000061", TEACHER = "9000000062";

    private final Context context = RuntimeEnvironment.getApplication();
    private final String token = FirebaseInstanceId.getInstance().getToken();
    private MainActivity main;
    private String sid, tid, gid;


    // ------------------------------------------------------------ class events for parents (4/410, 4/411)

    @Test
    public void aRenamedClassAndARemovedChildShowOnTheChildsClassesAfterThePush() throws Exception {
        childInClass();
        assertEquals(Arrays.asList("GRADE 5 A"), classes());

        server.request("RENAME_GROUP", Host.params("groupId", gid, "teacherId", tid, "groupName", "GRADE 5 B"));
        Applicaton_message renamed = message(4, 410);
        renamed.setMessage_from(gid);
        renamed.setMessage_to(gid);
        renamed.setGroup_name("GRADE 5 B");
        renamed.setOld_group_name("GRADE 5 A");
        toClass(renamed);
        notice("GRADE 5 A has been renamed to GRADE 5 B");
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getGroupNameByGroupId(gid, context).equals("GRADE 5 B")));
        assertEquals(Arrays.asList("GRADE 5 B"), classes());

        server.request("REMOVE_STUDENT", Host.params("groupId", gid, "studentId", sid, "teacherId", tid));
        Applicaton_message removed = message(4, 411);
        removed.setMessage_from(tid);
        removed.setMessage_to(sid);
        removed.setStudentId(sid);
        removed.setStudent_name("Riya  Lee");
        removed.setGroup_name("GRADE 5 B");
        toChild(removed);
        notice("Riya  Lee has been removed from GRADE 5 B Class");
        assertEquals(new ArrayList<String>(), classes());
    }

    // ------------------------------------------------------------ notices (4/412, 4/48, 11) and their tap

    @Test
    public void noticesShowTheirTextWithTheAppsSoundAndATapOpensTheApp() throws Exception {
        childInClass();
        WeeklyTimetable week = new WeeklyTimetable();
        week.setDaysFor("09:00 AM to 10:00 AM", new ArrayList<>(Arrays.asList("Maths", "", "", "", "", "", "")));
        server.request("SETTIME_TABLE", Host.params("groupId", gid, "teacherId", tid, "timeTable", week.toString()));
        Applicaton_message timetable = message(4, 412);
        timetable.setMessage_from("teacher_id");
        timetable.setGroup_name("GRADE 5 A");
        toClass(timetable);
        Notification saved = notice("Timetable has been updated in GRADE 5 A Class");

        Applicaton_message absent = message(4, 48);
        absent.setMessage_from(tid);
        absent.setStudentId(sid);
        absent.setGroup_name("GRADE 5 A");
        toChild(absent);
        Notification marked = notice("Riya  Lee is Absent today in GRADE 5 A");

        // The school's web dashboard broadcasts to the class (type 11, no sender in the app).
        JsonObject body = new JsonObject();
        body.addProperty("subMessageType", 13);
        body.addProperty("grpMsgJson", "School closes at noon on Friday");
        body.addProperty("messageHead", "");
        Applicaton_message broadcast = message(11, 0);
        broadcast.setGrpMsgJson(body);
        broadcast.setTime("09:15:00 AM");
        broadcast.setDate(new SimpleDateFormat("dd-MM-yy").format(new Date()));
        toClass(broadcast);
        Notification school = notice("New broadcast message for Riya  Lee in GRADE 5 A");

        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notysound);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Arrays.asList(saved, marked, school)) {
            assertEquals(sound, manager.getNotificationChannel(n.getChannelId()).getSound());
            assertTrue(shadowOf(n.contentIntent).isImmutable());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        }
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(saved.contentIntent).getSavedIntent())
                .setup().get();
        assertTrue(Host.screen(opened) instanceof FragmentChildList);
    }

    @Test
    public void aChildAdmittedByTheTeachersScanIsNoticedOnTheAppsOneChannel() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, Host.parentWithChild(server, PARENT, "Riya", "parent-device"));

        // The parent's phone.
        Host.freshInstall();
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, "parent-device");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification added = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(added.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" is added in GRADE 5 A Class"));
        List<NotificationChannel> channels = manager.getNotificationChannels();
        assertEquals(1, channels.size());
        assertEquals(channels.get(0).getId(), added.getChannelId());
    }

    // ------------------------------------------------------------ admin pushes (3/32, 3/33, 3/39, 3/391, 3/34)

    @Test
    public void disableBlocksTheAppUntilEnabled() throws Exception {
        registeredDevice();
        assertEquals(1, server.adminPush(3, 32));
        Host.deliverPushes(server, token);
        ActivityController<DisabledAppActivity> blocked = Robolectric.buildActivity(DisabledAppActivity.class,
                started(DisabledAppActivity.class)).setup();
        assertTrue(Host.launchApp(server).isFinishing());
        started(DisabledAppActivity.class);

        server.adminPush(3, 33);
        Host.deliverPushes(server, token);
        blocked.pause().resume();
        assertTrue(blocked.get().isFinishing());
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
        assertTrue(Host.launchApp(server).isFinishing());
        started(UnderMaintenanceActivity.class);

        server.adminPush(3, 391);
        Host.deliverPushes(server, token);
        main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(Host.screen(main));
        blocked.pause().resume();
        assertTrue(blocked.get().isFinishing());
    }

    @Test
    public void linkMapPushReloadsTheUrls() throws Exception {
        registeredDevice();
        ContentValues stale = new ContentValues();
        stale.put("url", "http://127.0.0.1:1/old");
        SqliteDbProvider.getWritableDatabase2(context).update("url_link_mapper", stale, null, null);

        server.adminPush(3, 34);
        Host.deliverPushes(server, token);
        assertTrue(Host.idleUntil(() -> server.urlOf("SEND_OTP").equals(AppDatabaseHelper.getUrl("SEND_OTP", context))));
    }

    // ------------------------------------------------------------ messages kept while the server is down

    @Test
    public void aMessageSentWhileTheServerIsDownGoesOutWhenTheAppStartsAgain() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        String child = Host.parentWithChild(server, PARENT, "Riya", "parent-device");
        Host.admitByScan(main, child);
        server.takePushes("parent-device");
        Host.screen(main).getView().findViewById(R.id.etMsgForStudent).performClick();
        RecyclerView students = (RecyclerView) Host.screen(main).getView().findViewById(R.id.rvStudentList);
        layOut(students);
        students.getChildAt(0).performClick();

        server.setDown(true);
        Fragment chat = Host.screen(main);
        ((EditText) chat.getView().findViewById(R.id.chat_edit_text1)).setText("Please bring the lab book");
        chat.getView().findViewById(R.id.enter_chat1).performClick();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getOfflineNotificationCount(context) == 1));
        server.setDown(false);
        assertTrue(server.outbox("parent-device").isEmpty());

        Host.launchApp(server);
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
        String parentPhone = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String child = new JSONObject(server.request("GET_STUDENTINFO", Host.params("contact", PARENT)))
                .getJSONObject("students").keys().next();

        // The teacher's phone, another device, admits the child by its QR: its app tells the parent (4/41/4011).
        Host.freshInstall();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "teacher-phone");
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, child);
        assertTrue(Host.idleUntil(() -> !server.outbox(token).isEmpty()));

        // The parent's phone, with what it held (as its login brings it back), gets the pushes queued for it.
        Host.freshInstall();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, parentPhone);
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, token);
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
        Robolectric.buildService(FirebaseInstanceIdService.class).create().get().onTokenRefresh();
        assertTrue(Host.idleUntil(() -> server.tokensOf(PARENT).contains(token)));
    }

    /**
     * A parent registered through the app, whose relaunch sent the device's token; a teacher whose app admits the
     * child by its QR: ADD_STUDENT, SUBSCRIBE_TOPIC and the 4/41/4011 notice FragmentAddStudentToClass sends.
     */
    private void childInClass() throws Exception {
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        main = Host.launchApp(server);
        sid = new JSONObject(server.request("GET_STUDENTINFO", Host.params("contact", PARENT))).getJSONObject("students")
                .keys().next();
        tid = new JSONObject(server.request("REGSTER_TEACHER", Host.params("contactInfo", TEACHER, "firstName", "Ann",
                "lastName", "Rao", "SchoolName", "GREEN VALLEY", "Gender", "1"))).getJSONObject("teacher").getString("tid");
        gid = new JSONObject(server.request("CREATE_GROUP", Host.params("teacherId", tid, "groupName", "GRADE 5 A")))
                .getString("groupId");
        server.request("ADD_STUDENT", Host.params("groupId", gid, "studentId", sid, "teacherId", tid));
        server.request("SUBSCRIBE_TOPIC", Host.params("studentId", sid, "teacherId", tid, "groupId", gid,
                "isstudent", "true", "topic", gid + "KULAPP" + gid));
        Applicaton_message added = message(4, 41);
        added.setAddStudentType(4011);
        added.setMessage_from(tid);
        added.setStudentId(sid);
        added.setStudent_name("Riya  Lee");
        added.setTeacher_id(tid);
        added.setGroup_name("GRADE 5 A");
        added.setTeacher_name("Ann Rao");
        toChild(added);
    }

    private Applicaton_message message(int type, int subType) {
        Applicaton_message m = new Applicaton_message();
        m.setMessag_type(type);
        m.setSubMessageType(subType);
        m.setGroupId(gid);
        return m;
    }

    /** Posted as the teacher's app posts to the child's parents (DIRECT_MSG), then delivered. */
    private void toChild(Applicaton_message m) throws Exception {
        server.request("DIRECT_MSG", Host.params("isTopic", "true", "to", sid, "isstudent", "true",
                "sendNotification", "false", "data", AppUtils.toJson(m)));
        Host.deliverPushes(server, token);
    }

    /** Posted as a group message to the parents of the class (GRP_MSG on its topic), then delivered. */
    private void toClass(Applicaton_message m) throws Exception {
        server.request("GRP_MSG", Host.params("isTopic", "true", "to", "/topics/" + gid + "KULAPP" + gid,
                "isstudent", "true", "sendNotification", "false", "data", AppUtils.toJson(m)));
        Host.deliverPushes(server, token);
    }

    // ------------------------------------------------------------ what the device shows

    /** The posted notification with this text. */
    private Notification notice(String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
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
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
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
        children.getChildAt(0).findViewById(R.id.card_view).performClick();
        List<String> names = new ArrayList<>();
        Fragment screen = Host.screen(main);
        if (screen instanceof ChildClassFragment) {
            GridView grid = (GridView) screen.getView().findViewById(R.id.group_gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView1)).getText().toString());
            }
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
