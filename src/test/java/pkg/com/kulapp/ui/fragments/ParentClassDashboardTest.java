/*
 * Robolectric tests that drive the parent's side of the app through its screens: the class
 * dashboard and its unread badges, the attendance calendar and pie, the class and teacher message
 * lists, the timetable, class information, deleting a child and the child's class grid. Each test
 * first builds its data through childInClass or admittedOnTheTeachersPhone, which register parent
 * and child on the server, admit the child from the teacher's phone and fill the shared fields
 * main, sid, tid and gid. teacherOn, parentPhone and toParent swap which phone the host holds, and
 * parentPhone waits for an exact push count, so each call must match the pushes the teacher's
 * steps send. The read helpers see views as a user does: text counts only visible TextViews, and
 * dots draws each DotSpan onto a recording Canvas to learn its colours.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import dalvik.system.CloseGuard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import pkg.com.kulapp.ActivityParentAttendance;
import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent's class dashboard, attendance calendar, messages, timetable and class info (jobs 39-45). The parent's
 * and the teacher's phones take turns in the host (Host.switchPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class ParentClassDashboardTest extends StandInTest {

    /**
     * Contacts that register, log in and address the parent and teacher accounts on the server.
     */
    private static final String PARENT = "9000000051", TEACHER = "9000000052";

    /**
     * This device's push token, read once per test instance; childInClass waits until the server
     * holds it for PARENT, and parentPhone and toParent count and deliver the pushes queued for
     * it.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();
    private MainActivity main;
    /**
     * Set by the two setup helpers and read by later steps: gid and sid by mark, sid by
     * admitByScan, gid by the timetable and rename checks.
     */
    private String sid, tid, gid;

    /**
     * Runs after every test because broadcastHomeworkAndNoticeShowInTheClassMessages replaces the
     * JVM's default zone; setDefault(null) resets it to the zone the VM started with, so later
     * tests keep the host's clock.
     */
    @After
    public void hostClock() {
        TimeZone.setDefault(null);
    }

    /**
     * The teacher's plain broadcast gives the parent one push; its dashboard badges only the
     * class-message tile, with a count of 1.
     */
    @Test
    public void dashboardShowsTheClassWithAnUnreadBadgeAfterABroadcast() throws Exception {
        childInClass();
        teacherOn("GRADE 5 A");
        // On the teacher's class dashboard, the class-message tile opens the class chat, and fab3
        // opens the plain message, which send types and sends.
        Host.click(main, R.id.etMsgForClass);
        Host.click(main, R.id.fab3);
        send("School closes at noon on Friday");
        toParent(1);
        Fragment dashboard = openDashboard("GRADE 5 A");
        assertEquals("GRADE 5 A", ((TextView) dashboard.getView().findViewById(R.id.tvAttendance)).getText().toString());
        TextView badge = (TextView) dashboard.getView().findViewById(R.id.notification_class_msg);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.notification_teacher_msg).getVisibility());

        // Once read, the badge goes; the results tile opens its screen.
        Host.click(main, R.id.etMsgForClass);
        assertTrue(Host.screen(main) instanceof GroupMessageFragment);
        // Back to the dashboard, which must drop the class badge once that screen has been opened.
        main.getSupportFragmentManager().popBackStack();
        assertEquals(View.GONE, Host.screen(main).getView().findViewById(R.id.notification_class_msg).getVisibility());
        Host.click(main, R.id.etResults);
        assertTrue(Host.screen(main) instanceof ResultFragment);

        // A second class admits the child by its QR; the teacher's message there badges that class.
        teacherOn("GRADE 6 B");
        Host.admitByScan(main, sid);
        messageTheStudent("Welcome to Grade 6 B");
        // Two pushes are awaited before delivery this time, because the second class's admission
        // and the personal message both send one.
        toParent(2);
        dashboard = openDashboard("GRADE 6 B");
        assertEquals("1", ((TextView) dashboard.getView().findViewById(R.id.notification_teacher_msg)).getText().toString());
    }

    /**
     * Marks the child on days 1 to 4 of the current month and reads both the pie and the calendar
     * dots. The pie expects labels 1, 2, 1: the two days marked "1" give the middle slice 2, and
     * the single "0" and "2" days give the outer slices 1 each. Days marked "1", "0" and "2" get
     * green, red and light grey dots, and day 5, unmarked, gets none.
     */
    @Test
    public void calendarShowsTheMonthsMarksAndAMonthWithoutMarksShowsNoData() throws Exception {
        childInClass();
        Calendar now = Calendar.getInstance();
        mark(1, "1");
        mark(2, "0");
        mark(3, "2");
        mark(4, "1");
        openDashboard("GRADE 5 A");
        Host.click(main, R.id.etAttendance);
        // The attendance tile starts a separate activity rather than a fragment, so the test
        // rebuilds that activity from the recorded intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityParentAttendance calendar = Robolectric.buildActivity(ActivityParentAttendance.class, opened).setup().get();
        PieChartView pie = (PieChartView) calendar.findViewById(R.id.chart);
        MaterialCalendarView days = (MaterialCalendarView) calendar.findViewById(R.id.calendarView);
        // Polled, because the chart and the dots fill only after the activity's load has finished.
        assertTrue(Host.idleUntil(() -> slices(pie).equals(Arrays.asList("1", "2", "1"))));
        assertTrue(Host.idleUntil(() -> dots(days, day(now, 1)).contains(Color.GREEN)
                && dots(days, day(now, 2)).contains(Color.RED) && dots(days, day(now, 3)).contains(Color.LTGRAY)));
        assertEquals(Arrays.asList(Color.GREEN), dots(days, day(now, 4)));
        assertEquals(new ArrayList<Integer>(), dots(days, day(now, 5)));

        // Another month of this year has no marks: its pie is empty.
        if (now.get(Calendar.MONTH) == Calendar.DECEMBER) {
            days.goToPrevious();
        } else {
            days.goToNext();
        }
        assertTrue(Host.idleUntil(() -> slices(pie).equals(Arrays.asList("0", "0", "0"))));
    }

    /**
     * Three messages of three kinds are sent from the teacher's phone. The parent's class-message
     * screen is opened before any push is delivered, so it starts empty, and then it must show all
     * three while it is open.
     */
    @Test
    public void broadcastHomeworkAndNoticeShowInTheClassMessages() throws Exception {
        childInClass();
        // The phones' clocks read afternoon, whatever the host's hour: the times end in PM.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes the local hour 14. For example, a UTC hour of 9 gives +5 h and a UTC
        // hour of 20 gives −6 h; the minutes are unchanged, so the clock reads 14:xx.
        TimeZone.setDefault(new SimpleTimeZone((14 - utcHour) * 3600_000, "afternoon"));
        teacherOn("GRADE 5 A");
        Host.click(main, R.id.etMsgForClass);
        Host.click(main, R.id.fab3);
        send("School closes at noon on Friday");
        // A second apart: the list keys its rows by their time.
        Thread.sleep(1000);
        // fab2 opens the notice form and fab1 the homework form; each is filled and sent with
        // btSend.
        Host.click(main, R.id.fab2);
        Host.type(Host.screen(main), R.id.etNoticeTitle, "Sports day");
        Host.type(Host.screen(main), R.id.etNoticeBody, "Sports day is on 12 March.");
        Host.click(main, R.id.btSend);
        Thread.sleep(1000);
        Host.click(main, R.id.fab1);
        Host.type(Host.screen(main), R.id.etSubject, "Maths");
        Host.type(Host.screen(main), R.id.etHomework, "Exercise 4, sums 1 to 10");
        Host.click(main, R.id.btSend);
        // The three pushes are awaited but not yet delivered, so the class screen opens with
        // nothing to show.
        parentPhone(3);
        openDashboard("GRADE 5 A");
        Host.click(main, R.id.etMsgForClass);
        assertEquals(Arrays.asList(), shownMessages());

        // While the screen is open, the pushes show at once, in the order they were sent.
        Host.deliverPushes(server, token);
        // A plain broadcast has its type label and subject hidden, and text turns hidden views
        // into empty strings, so its row reads " |  | ".
        assertEquals(Arrays.asList(" |  | School closes at noon on Friday", "Notice | Sports day | Sports day is on 12 March.",
                "Assignment | Maths | Exercise 4, sums 1 to 10"), shownMessages());
    }

    @Test
    public void personalMessageShowsInTheTeacherMessages() throws Exception {
        childInClass();
        teacherOn("GRADE 5 A");
        // Sends from the student's chat, and send then posts again on that same chat, so the
        // teacher badge counts 2.
        messageTheStudent("Riya did very well in the test today");
        Thread.sleep(1000);
        send("Please bring her art kit tomorrow");
        toParent(2);
        Fragment dashboard = openDashboard("GRADE 5 A");
        assertEquals("2", ((TextView) dashboard.getView().findViewById(R.id.notification_teacher_msg)).getText().toString());
        Host.click(main, R.id.etMsgFromTeacher);
        assertTrue(Host.screen(main) instanceof TeacherMessageFragment);
        assertEquals(Arrays.asList("Riya did very well in the test today", "Please bring her art kit tomorrow"),
                teacherMessages());
    }

    /**
     * Records every CloseGuard-watched resource opened while the class and teacher message screens
     * load. It then fails for any resource still open whose allocation stack passes through a
     * method named loadMessages.
     */
    @Test
    public void theClassAndTeacherMessagesCloseWhatTheyRead() throws Exception {
        childInClass();
        openDashboard("GRADE 5 A");
        // Every cursor opened while the two screens load, until it is closed.
        Set<Throwable> open = ConcurrentHashMap.newKeySet();
        CloseGuard.Tracker host = CloseGuard.getTracker();
        CloseGuard.setTracker(new CloseGuard.Tracker() {
            @Override
            public void open(Throwable allocationSite) {
                open.add(allocationSite);
            }

            @Override
            public void close(Throwable allocationSite) {
                open.remove(allocationSite);
            }
        });
        try {
            Host.click(main, R.id.etMsgForClass);
            assertTrue(Host.screen(main) instanceof GroupMessageFragment);
            main.getSupportFragmentManager().popBackStack();
            Host.click(main, R.id.etMsgFromTeacher);
            assertTrue(Host.screen(main) instanceof TeacherMessageFragment);
        } finally {
            // Restored in finally so that a failing assertion cannot leave the recording tracker
            // installed for other tests.
            CloseGuard.setTracker(host);
        }
        List<String> leftOpen = new ArrayList<>();
        for (Throwable site : open) {
            for (StackTraceElement frame : site.getStackTrace()) {
                // Only sites opened inside loadMessages count; resources the framework holds open
                // elsewhere are ignored.
                if (frame.getMethodName().equals("loadMessages")) {
                    leftOpen.add(frame.getClassName());
                }
            }
        }
        assertEquals(new ArrayList<String>(), leftOpen);
    }

    @Test
    public void mondaysSlotShowsOnMondaysPage() throws Exception {
        childInClass();
        WeeklyTimetable week = new WeeklyTimetable();
        // One slot, with Maths in the first of the seven day entries and the other six days empty.
        week.setDaysFor("09:00 AM to 10:00 AM", new ArrayList<>(Arrays.asList("Maths", "", "", "", "", "", "")));
        assertTrue(new JSONObject(server.request("SETTIME_TABLE", params("groupId", gid, "teacherId", tid,
                "timeTable", week.toString()))).has("status"));
        openDashboard("GRADE 5 A");
        // The dashboard stores the timetable when CHILD_TIME_TABLE answers.
        assertTrue(Host.idleUntil(() -> SqliteDbProvider.getWritableDatabase2(main)
                .rawQuery("SELECT * FROM parent_timetable", null).getCount() > 0));
        Host.click(main, R.id.etTimeTable);
        Fragment timetable = Host.screen(main);
        assertTrue(timetable instanceof FragmentParentTimeTable);
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>", so
        // position 0 is the first day's page.
        Fragment monday = timetable.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertEquals("Monday", ((TextView) monday.getView().findViewById(R.id.txtview)).getText().toString());
        ListView times = (ListView) monday.getView().findViewById(R.id.listTym);
        ListView subjects = (ListView) monday.getView().findViewById(R.id.hlvSimpleList);
        assertEquals(1, times.getAdapter().getCount());
        View time = times.getAdapter().getView(0, null, times);
        // Time range and subject come from two parallel lists, so row 0 of each is joined to read
        // as one slot.
        assertEquals("09:00 AM-10:00 AM Maths", text(time, R.id.textView_time_from) + "-" + text(time, R.id.textView_timeTo)
                + " " + text(subjects.getAdapter().getView(0, null, subjects), R.id.textView_subject));

        // Up leads back to the class's dashboard, whose class information names the class.
        Host.up(main);
        assertTrue(Host.screen(main) instanceof ChildClassDetailFragment);
        Host.menu(main, R.id.action_child_class_information);
        assertEquals("GRADE 5 A", text(Host.screen(main).getView(), R.id.tvClassName));
    }

    /**
     * The teacher renames the class in lower case; the parent's stored name and screens must show
     * it in upper case.
     */
    @Test
    public void classInfoNamesTheTeacher() throws Exception {
        childInClass();
        // The teacher renames the class (4/410), and the parent's app syncs the child's classes.
        teacherOn("GRADE 5 A");
        Host.menu(main, R.id.action_class_detail_rename_class);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("grade 5 b");
        // The rename sends one push, which toParent(1) delivers; the parent's stored class name is
        // then polled until the sync has applied it.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toParent(1);
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getGroupNameByGroupId(gid, main).equals("GRADE 5 B")));
        Fragment dashboard = openDashboard("GRADE 5 B");
        ((Toolbar) dashboard.getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_child_class_information, 0);
        Fragment info = Host.screen(main);
        assertTrue(info instanceof ParentChildClassInfoFragment);
        assertEquals("GRADE 5 B", text(info.getView(), R.id.tvClassName));
        // The expected name keeps the double space the screen puts between first and last name.
        assertEquals("Teacher: Ann  Lee", text(info.getView(), R.id.tvTeacherName));
    }

    @Test
    public void classInfoNamesTheTeacherRightAfterTheAdmission() throws Exception {
        admittedOnTheTeachersPhone("Riya");
        // The notice starts the child sync, which stores the class's teacher.
        assertTrue(Host.idleUntil(() -> !AppDatabaseHelper.getTeacherNameForGroup(gid, sid, main).isEmpty()));
        openDashboard("GRADE 5 A");
        Host.menu(main, R.id.action_child_class_information);
        Fragment info = Host.screen(main);
        assertTrue(info instanceof ParentChildClassInfoFragment);
        // Whitespace runs are collapsed, so the check holds however many spaces separate the parts
        // of the name.
        assertEquals("Teacher: Ann Lee", text(info.getView(), R.id.tvTeacherName).replaceAll("\\s+", " "));
    }

    /**
     * Two children under one parent; deleting the first from its dashboard must return to the
     * children list showing only the second.
     */
    @Test
    public void deletingAChildOnItsDashboardShowsTheOtherChildren() throws Exception {
        admittedOnTheTeachersPhone("Riya", "Kabir");
        openDashboard("GRADE 5 A");
        Host.menu(main, R.id.action_child_class_detail_delete_child);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentChildList));
        assertEquals(1, Host.rows(main, R.id.rvChildList).getChildCount());
        // The row shows more than the name, so only its first word is compared.
        assertEquals("Kabir", text(Host.rows(main, R.id.rvChildList).getChildAt(0), R.id.tvNameOfChild).split(" ")[0]);
    }

    /**
     * Leaving the screen straight after confirming must not cancel the delete; the child's sid
     * must still disappear from the database.
     */
    @Test
    public void leavingTheChildsClassesBeforeTheDeleteIsAnsweredStillDeletesTheChild() throws Exception {
        admittedOnTheTeachersPhone("Riya", "Kabir");
        openClasses();
        Host.menu(main, R.id.action_no_child_class_delete_child);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        // Back, right after Yes.
        main.getSupportFragmentManager().popBackStack();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.isChildSidAbsent(sid, main)));
        // From the classes screen, Back lands on the children list.
        assertTrue(Host.screen(main) instanceof FragmentChildList);
    }

    @Test
    public void leavingTheDashboardBeforeTheDeleteIsAnsweredStillDeletesTheChild() throws Exception {
        admittedOnTheTeachersPhone("Riya", "Kabir");
        openDashboard("GRADE 5 A");
        Host.menu(main, R.id.action_child_class_detail_delete_child);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        // Back, right after Yes.
        main.getSupportFragmentManager().popBackStack();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.isChildSidAbsent(sid, main)));
        // From the dashboard, Back lands on the child's classes.
        assertTrue(Host.screen(main) instanceof ChildClassFragment);
    }

    @Test
    public void refreshListsAClassAddedWhileTheChildsClassesAreOpenAndItsCellOpensIt() throws Exception {
        childInClass();
        teacherOn("GRADE 6 B");
        Host.admitByScan(main, sid);
        // The admission push is awaited but held back, so the grid first lists only the original
        // class.
        parentPhone(1);
        openClasses();
        assertEquals(Arrays.asList("GRADE 5 A"), classNames());
        // The admission's notice (4011) stores the class while the list is open.
        Host.deliverPushes(server, token);
        Host.menu(main, R.id.action_childclass_refresh);
        assertTrue(Host.idleUntil(() -> classNames().equals(Arrays.asList("GRADE 5 A", "GRADE 6 B"))));
        Fragment dashboard = tapClass("GRADE 6 B");
        // The opened dashboard's group_id argument must resolve to the newly added class.
        assertEquals("GRADE 6 B", AppDatabaseHelper.getGroupNameByGroupId(dashboard.getArguments().getString("group_id"), main));
    }

    @Test
    public void aRefreshWhileTheClassesAreStillLoadingListsEachClassOnce() throws Exception {
        childInClass();
        // The loads are held until both the first one and the Refresh's have started.
        List<Runnable> loads = new ArrayList<>();
        // AsyncTasks are queued into loads instead of running, so both the first load and the
        // Refresh's have started before either does any work.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        main = Host.launchApp(server);
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        Host.menu(main, R.id.action_childclass_refresh);
        // The size is read on each pass, so tasks queued while earlier ones run are run too.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
        }
        assertTrue(Host.idleUntil(() -> !classNames().isEmpty()));
        // The two loads finish one after the other and must not list the class twice.
        assertEquals(Arrays.asList("GRADE 5 A"), classNames());
    }

    @Test
    public void interlinkFromTheChildsClassesGoesUpToMyChildren() throws Exception {
        admittedOnTheTeachersPhone("Riya");
        openDashboard("GRADE 5 A");
        main.getSupportFragmentManager().popBackStack();
        assertTrue(Host.screen(main) instanceof ChildClassFragment);
        Host.menu(main, R.id.action_childclass_interlink);
        assertTrue(Host.screen(main) instanceof InterLinkFragment);
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
    }

    // ------------------------------------------------------------ setup: the parent's app and the teacher's requests

    /**
     * A parent registered through the app, whose relaunch sent the phone's token; on the teacher's
     * phone, GRADE 5 A admits the child by its QR (4/41/4011), delivered to the parent's phone.
     * The teacher has GRADE 6 B too.
     */
    private void childInClass() throws Exception {
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        Host.launchApp(server);
        assertTrue(Host.idleUntil(() -> server.tokensOf(PARENT).contains(token)));
        // The parent's children come back keyed by sid; with one child, the first key is that
        // child's sid.
        sid = new JSONObject(server.request("GET_STUDENTINFO", params("contact", PARENT))).getJSONObject("students")
                .keys().next();
        tid = Host.teacher(server, TEACHER, "Ann");
        gid = Host.createClass(server, tid, "GRADE 5 A");
        Host.createClass(server, tid, "GRADE 6 B");
        // From here the host holds the teacher's phone until toParent delivers the admission push
        // to the parent's token.
        Host.switchPhone("parent", "teacher");
        main = Host.launchApp(server);
        Host.loginAs(main, server, TEACHER);
        Host.admitByScan(Host.openClass(main, "GRADE 5 A"), sid);
        toParent(1);
    }

    /**
     * The parent's own app registered the children; on the teacher's phone Ann Lee makes a class and admits the
     * first child by its QR; then the parent's phone signs in and gets the admission notice (4/41/4011).
     */
    private void admittedOnTheTeachersPhone(String... children) throws Exception {
        // Every child is registered under the same parent and device id; only the first child's
        // sid is kept, and only that child is admitted.
        sid = Host.parentWithChild(server, PARENT, children[0], "parent-device");
        for (int i = 1; i < children.length; i++) {
            Host.parentWithChild(server, PARENT, children[i], "parent-device");
        }
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, sid);
        // The class's id is read from the arguments of the screen the admission leaves open.
        gid = Host.screen(main).getArguments().getString("group_id");
        // The parent's app starts from a fresh install and login, and the pushes go to
        // "parent-device", not to this device's token.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT);
        Host.deliverPushes(server, "parent-device");
    }

    /** The teacher's phone in hand, on the class's dashboard. */
    private void teacherOn(String className) throws Exception {
        Host.switchPhone("parent", "teacher");
        main = Host.openClass(Host.launchApp(server), className);
    }

    /** Once the teacher's app has sent so many pushes, the parent's phone in hand, the app open. */
    private void parentPhone(int pushes) throws Exception {
        // The outbox size must equal pushes exactly; a different count never satisfies the wait.
        assertTrue(Host.idleUntil(() -> server.outbox(token).size() == pushes));
        Host.switchPhone("teacher", "parent");
        main = Host.launchApp(server);
    }

    /**
     * As parentPhone, then the queued pushes are delivered to this device's token.
     */
    private void toParent(int pushes) throws Exception {
        parentPhone(pushes);
        Host.deliverPushes(server, token);
    }

    /** On the teacher's class dashboard: "Message for student", the first student, the text sent. */
    private void messageTheStudent(String text) {
        Host.click(main, R.id.etMsgForStudent);
        Host.rows(main, R.id.rvStudentList).getChildAt(0).performClick();
        send(text);
    }

    /** On a chat screen of the teacher's: the text typed and sent. */
    private void send(String text) {
        // Types into the chat field of whatever screen is current, so the caller must already be
        // on a chat.
        Host.type(Host.screen(main), R.id.chat_edit_text1, text);
        Host.click(main, R.id.enter_chat1);
    }

    /** The child's mark on a day of this month, as FragmentTeacherStudentAttendance posts it on that day. */
    private void mark(int dayOfMonth, String value) throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Formatted in the default zone with its offset, in a US locale so the digits do not
        // depend on the host's locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm ZZZZZ", Locale.US).format(day.getTime());
        server.request("UPDATE_ATTENDENCE", params("groupId", gid, "r", new JSONObject().put(sid, value).toString(), "date", date));
    }

    // ------------------------------------------------------------ the screens

    /** From the children list: the child, then its class of that name. */
    private Fragment openDashboard(String className) throws Exception {
        openClasses();
        return tapClass(className);
    }

    /** From the children list: the child's classes, once listed. */
    private void openClasses() throws Exception {
        // Relaunches the app, which opens on the children list, and opens the first child's
        // classes.
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        Fragment classes = Host.screen(main);
        assertTrue(classes instanceof ChildClassFragment);
        GridView grid = (GridView) classes.getView().findViewById(R.id.group_gridview);
        // The grid gets its adapter only when the class load finishes, so the wait guards against
        // reading an empty grid.
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null));
    }

    /** On the child's classes: the class of that name tapped; returns its dashboard. */
    private Fragment tapClass(String className) {
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built from the adapter, so a class is found even if it is not on
            // screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (className.equals(text(cell, R.id.textView1))) {
                // A name that matches no cell clicks nothing, and the dashboard assertion below
                // then fails.
                grid.performItemClick(cell, i, i);
            }
        }
        Fragment dashboard = Host.screen(main);
        assertTrue(dashboard instanceof ChildClassDetailFragment);
        return dashboard;
    }

    /** The class names the child's classes show. */
    private List<String> classNames() {
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        List<String> names = new ArrayList<>();
        // A grid with no adapter yet gives an empty list instead of failing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.textView1));
        }
        return names;
    }

    /** The class messages as "label | subject | text". */
    private List<String> shownMessages() {
        Fragment screen = Host.screen(main);
        assertTrue(screen instanceof GroupMessageFragment);
        ListView list = (ListView) screen.getView().findViewById(R.id.chat_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Hidden fields read as empty, so a row with no label or subject starts with " |  | ".
            rows.add(text(row, R.id.tvSubMsgType) + " | " + text(row, R.id.tvSubject) + " | " + text(row, R.id.tvMessage));
        }
        return rows;
    }

    private List<String> teacherMessages() {
        ListView list = (ListView) Host.screen(main).getView().findViewById(R.id.chat_list_view);
        List<String> rows = new ArrayList<>();
        // Reads only the message text of each row, in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.tvMessage));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        TextView t = (TextView) parent.findViewById(id);
        // Hidden or gone views read as "", so checks compare only what the screen shows.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private static List<String> slices(PieChartView pie) {
        List<String> labels = new ArrayList<>();
        for (SliceValue v : pie.getPieChartData().getValues()) {
            // Each label is a char array, joined into a String.
            labels.add(String.valueOf(v.getLabelAsChars()));
        }
        return labels;
    }

    private static CalendarDay day(Calendar month, int dayOfMonth) {
        // Passes the Calendar month unchanged, so it uses the same numbering as Calendar.MONTH.
        return CalendarDay.from(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayOfMonth);
    }

    /** The colours of the dots the calendar draws under day, on every page showing it. */
    private static List<Integer> dots(View view, CalendarDay day) {
        List<Integer> colors = new ArrayList<>();
        // A day cell is a CheckedTextView whose date equals day; its dots are DotSpans inside its
        // text.
        if (view instanceof CheckedTextView && day.equals(dateOf(view)) && ((CheckedTextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((CheckedTextView) view).getText();
            for (DotSpan dot : text.getSpans(0, text.length(), DotSpan.class)) {
                // The canvas draws nothing; it keeps the paint colour of each circle the span
                // draws, once each.
                dot.drawBackground(new Canvas() {
                    @Override
                    public void drawCircle(float cx, float cy, float radius, Paint paint) {
                        if (!colors.contains(paint.getColor())) {
                            colors.add(paint.getColor());
                        }
                    }
                }, new Paint(), 0, 0, 0, 0, 0, text, 0, 0, 0);
            }
        }
        // Walks every child view, so cells on all calendar pages are searched and their colours
        // merged without duplicates.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            for (Integer c : dots(((ViewGroup) view).getChildAt(i), day)) {
                if (!colors.contains(c)) {
                    colors.add(c);
                }
            }
        }
        return colors;
    }

    private static CalendarDay dateOf(View dayView) {
        try {
            // getMethod finds only public methods; setAccessible lets the call go through when the
            // cell's class is not public.
            Method getDate = dayView.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return (CalendarDay) getDate.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            // A view without getDate gives null, which equals no day.
            return null;
        }
    }
}
