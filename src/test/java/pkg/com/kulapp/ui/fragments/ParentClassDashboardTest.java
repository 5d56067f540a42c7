package pkg.com.kulapp.ui.fragments;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import pkg.com.kulapp.ActivityParentAttendance;
import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;
import pkg.com.kulapp.ui.activities.AddChildNotificationActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static org.robolectric.Shadows.shadowOf;

/** A parent's class dashboard, attendance calendar, messages, timetable and class info (jobs 39-45). */
@RunWith(RobolectricTestRunner.class)
public class ParentClassDashboardTest extends StandInTest {

    private static final String PARENT = "9000000051", TEACHER = "9000000052";

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private String token, sid, childToken, tid, teacherToken, gid;


    @Test
    public void dashboardShowsTheClassWithAnUnreadBadgeAfterABroadcast() throws Exception {
        childInClass();
        groupMessage(13, "", "School closes at noon on Friday", "09:15:00 AM");
        Fragment dashboard = openDashboard("GRADE 5 A");
        assertEquals("GRADE 5 A", ((TextView) dashboard.getView().findViewById(R.id.tvAttendance)).getText().toString());
        TextView badge = (TextView) dashboard.getView().findViewById(R.id.notification_class_msg);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.notification_teacher_msg).getVisibility());

        // Once read, the badge goes; the results tile opens its screen.
        Host.click(main, R.id.etMsgForClass);
        assertTrue(Host.screen(main) instanceof GroupMessageFragment);
        main.getSupportFragmentManager().popBackStack();
        assertEquals(View.GONE, Host.screen(main).getView().findViewById(R.id.notification_class_msg).getVisibility());
        Host.click(main, R.id.etResults);
        assertTrue(Host.screen(main) instanceof ResultFragment);

        // A second class admits the child by its QR; the teacher's message there badges that class.
        String second = new JSONObject(server.request("CREATE_GROUP", params("teacherId", tid, "groupName", "GRADE 6 B")))
                .getString("groupId");
        server.request("ADD_STUDENT", params("groupId", second, "studentId", sid, "teacherId", tid));
        admissionMessage(4011, second, "GRADE 6 B");
        personalMessage(second, "Welcome to Grade 6 B");
        dashboard = openDashboard("GRADE 6 B");
        assertEquals("1", ((TextView) dashboard.getView().findViewById(R.id.notification_teacher_msg)).getText().toString());
    }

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
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityParentAttendance calendar = Robolectric.buildActivity(ActivityParentAttendance.class, opened).setup().get();
        PieChartView pie = (PieChartView) calendar.findViewById(R.id.chart);
        MaterialCalendarView days = (MaterialCalendarView) calendar.findViewById(R.id.calendarView);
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

    @Test
    public void broadcastHomeworkAndNoticeShowInTheClassMessages() throws Exception {
        childInClass();
        groupMessage(13, "", "School closes at noon on Friday", "09:15:00 AM");
        openDashboard("GRADE 5 A");
        Host.click(main, R.id.etMsgForClass);
        assertEquals(Arrays.asList(" |  | School closes at noon on Friday"), shownMessages());

        // While the screen is open, new pushes show at once, in the order they were sent.
        groupMessage(12, "Sports day", "Sports day is on 12 March.", "02:40:00 PM");
        groupMessage(11, "Maths", "Exercise 4, sums 1 to 10", "01:05:00 PM");
        assertEquals(Arrays.asList(" |  | School closes at noon on Friday",
                "Assignment | Maths | Exercise 4, sums 1 to 10",
                "Notice | Sports day | Sports day is on 12 March."), shownMessages());
    }

    @Test
    public void personalMessageShowsInTheTeacherMessages() throws Exception {
        childInClass();
        personalMessage(gid, "Riya did very well in the test today");
        Fragment dashboard = openDashboard("GRADE 5 A");
        assertEquals("1", ((TextView) dashboard.getView().findViewById(R.id.notification_teacher_msg)).getText().toString());
        Host.click(main, R.id.etMsgFromTeacher);
        assertTrue(Host.screen(main) instanceof TeacherMessageFragment);
        assertEquals(Arrays.asList("Riya did very well in the test today"), teacherMessages());
        personalMessage(gid, "Please bring her art kit tomorrow");
        assertEquals(Arrays.asList("Riya did very well in the test today", "Please bring her art kit tomorrow"),
                teacherMessages());
    }

    @Test
    public void mondaysSlotShowsOnMondaysPage() throws Exception {
        childInClass();
        WeeklyTimetable week = new WeeklyTimetable();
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
        Fragment monday = timetable.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertEquals("Monday", ((TextView) monday.getView().findViewById(R.id.txtview)).getText().toString());
        ListView times = (ListView) monday.getView().findViewById(R.id.listTym);
        ListView subjects = (ListView) monday.getView().findViewById(R.id.hlvSimpleList);
        assertEquals(1, times.getAdapter().getCount());
        View time = times.getAdapter().getView(0, null, times);
        assertEquals("09:00 AM-10:00 AM Maths", text(time, R.id.textView_time_from) + "-" + text(time, R.id.textView_timeTo)
                + " " + text(subjects.getAdapter().getView(0, null, subjects), R.id.textView_subject));
    }

    @Test
    public void classInfoNamesTheTeacher() throws Exception {
        childInClass();
        Fragment dashboard = openDashboard("GRADE 5 A");
        ((Toolbar) dashboard.getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_child_class_information, 0);
        Fragment info = Host.screen(main);
        assertTrue(info instanceof ParentChildClassInfoFragment);
        assertEquals("GRADE 5 A", text(info.getView(), R.id.tvClassName));
        assertTrue(text(info.getView(), R.id.tvTeacherName).contains("Ann Rao"));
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
        assertEquals("Teacher: Ann Lee", text(info.getView(), R.id.tvTeacherName).replaceAll("\\s+", " "));
    }

    @Test
    public void deletingAChildOnItsDashboardShowsTheOtherChildren() throws Exception {
        admittedOnTheTeachersPhone("Riya", "Kabir");
        openDashboard("GRADE 5 A");
        Host.menu(main, R.id.action_child_class_detail_delete_child);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentChildList));
        assertEquals(1, Host.rows(main, R.id.rvChildList).getChildCount());
        assertEquals("Kabir", text(Host.rows(main, R.id.rvChildList).getChildAt(0), R.id.tvNameOfChild).split(" ")[0]);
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
     * A parent registered through the app, with the device's token sent; a teacher with a class who asks to
     * admit the child (4/41/4012), the parent accepting, and the teacher's app admitting the child.
     */
    private void childInClass() throws Exception {
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        main = Host.launchApp(server);
        token = FirebaseInstanceId.getInstance().getToken();
        JSONObject children = new JSONObject(server.request("GET_STUDENTINFO", params("contact", PARENT))).getJSONObject("students");
        sid = children.keys().next();
        childToken = children.getJSONObject(sid).getString("token");
        JSONObject teacher = new JSONObject(server.request("REGSTER_TEACHER", params("contactInfo", TEACHER, "firstName", "Ann",
                "lastName", "Rao", "SchoolName", "GREEN VALLEY", "Gender", "1"))).getJSONObject("teacher");
        tid = teacher.getString("tid");
        teacherToken = teacher.getString("token");
        gid = new JSONObject(server.request("CREATE_GROUP", params("teacherId", tid, "groupName", "GRADE 5 A"))).getString("groupId");

        admissionMessage(4012, gid, "GRADE 5 A");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        AddChildNotificationActivity requestScreen = Robolectric.buildActivity(AddChildNotificationActivity.class,
                shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(requestScreen) instanceof ChildClassFragment));

        // The teacher's app on the acceptance (AddStudentForTeacher): ADD_STUDENT, then SUBSCRIBE_TOPIC.
        server.request("ADD_STUDENT", params("groupId", gid, "studentId", sid, "teacherId", tid));
        server.request("SUBSCRIBE_TOPIC", params("studentId", sid, "teacherId", tid, "groupId", gid,
                "isstudent", "true", "topic", gid + "KULAPP" + gid));
    }

    /**
     * The parent's own app registered the children; on the teacher's phone Ann Lee makes a class and admits the
     * first child by its QR; then the parent's phone signs in and gets the admission notice (4/41/4011).
     */
    private void admittedOnTheTeachersPhone(String... children) throws Exception {
        sid = Host.parentWithChild(server, PARENT, children[0], "parent-device");
        for (int i = 1; i < children.length; i++) {
            Host.parentWithChild(server, PARENT, children[i], "parent-device");
        }
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, sid);
        gid = Host.screen(main).getArguments().getString("group_id");
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT);
        Host.deliverPushes(server, "parent-device");
    }

    /**
     * The teacher's 4/41 message to the child's parents, delivered: 4011 "added" as FragmentAddStudentToClass sends
     * it, 4012 "may I add" as MyFirebaseMessagingService.handleAddStudentResponse sends it.
     */
    private void admissionMessage(int addStudentType, String group, String groupName) throws Exception {
        Applicaton_message m = new Applicaton_message();
        m.setMessag_type(4);
        m.setSubMessageType(41);
        m.setAddStudentType(addStudentType);
        m.setMessage_from(tid);
        m.setMessage_to(sid);
        m.setGroupId(group);
        m.setStudentId(sid);
        m.setTeacher_id(tid);
        m.setGroup_name(groupName);
        m.setTeacher_name("Ann Rao");
        server.request("DIRECT_MSG", params("isTopic", "true", "to", sid, "isstudent", "true", "data", AppUtils.toJson(m)));
        Host.deliverPushes(server, token);
    }

    /**
     * A class message as TeacherGroupMessageFragment / FragmentTeacherHomeWork / FragmentTeacherNotice post it, sent
     * today at time ("hh:mm:ss a"), delivered.
     */
    private void groupMessage(int subType, String head, String text, String time) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("subMessageType", subType);
        body.addProperty("grpMsgJson", text);
        body.addProperty("messageHead", head);
        Applicaton_message m = new Applicaton_message();
        m.setDelievery_status(0);
        m.setMessag_type(1);
        m.setSubGroupMessageType(subType);
        m.setGroupId(gid);
        m.setGrpMsgJson(body);
        m.setTeacher_id(tid);
        m.setMessage_from(teacherToken);
        m.setMessage_to(teacherToken);
        m.setTime(time);
        m.setDate(new SimpleDateFormat("dd-MM-yy").format(new Date()));
        server.request("GRP_MSG", params("isTopic", "true", "to", "/topics/" + gid + "KULAPP" + gid, "data", AppUtils.toJson(m),
                "sendNotification", "false", "isstudent", "true"));
        Host.deliverPushes(server, token);
    }

    /** A message for the child as PersonalMessageFragment posts it, delivered. */
    private void personalMessage(String group, String text) throws Exception {
        Applicaton_message m = new Applicaton_message();
        m.setDelievery_status(0);
        m.setMessag_type(0);
        m.setMessage(text);
        m.setMessage_to(childToken);
        m.setMessage_from(teacherToken);
        m.setStudentId(sid);
        m.setGroupId(group);
        m.setTeacher_id(tid);
        Date now = new Date();
        m.setTime(new SimpleDateFormat("h:mm:SS a").format(now));
        m.setDate(new SimpleDateFormat("dd-MM-yy").format(now));
        m.setReadReceipt(0);
        server.request("DIRECT_MSG", params("isTopic", "true", "to", sid, "data", AppUtils.toJson(m),
                "sendNotification", "false", "isstudent", "true"));
        Host.deliverPushes(server, token);
    }

    /** The child's mark on a day of this month, as FragmentTeacherStudentAttendance posts it on that day. */
    private void mark(int dayOfMonth, String value) throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm ZZZZZ", Locale.US).format(day.getTime());
        server.request("UPDATE_ATTENDENCE", params("groupId", gid, "r", new JSONObject().put(sid, value).toString(), "date", date));
    }

    // ------------------------------------------------------------ the screens

    /** From the children list: the child, then its class of that name. */
    private Fragment openDashboard(String className) throws Exception {
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        Fragment classes = Host.screen(main);
        assertTrue(classes instanceof ChildClassFragment);
        GridView grid = (GridView) classes.getView().findViewById(R.id.group_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (className.equals(text(cell, R.id.textView1))) {
                grid.performItemClick(cell, i, i);
            }
        }
        Fragment dashboard = Host.screen(main);
        assertTrue(dashboard instanceof ChildClassDetailFragment);
        return dashboard;
    }

    /** The class messages as "label | subject | text". */
    private List<String> shownMessages() {
        Fragment screen = Host.screen(main);
        assertTrue(screen instanceof GroupMessageFragment);
        ListView list = (ListView) screen.getView().findViewById(R.id.chat_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tvSubMsgType) + " | " + text(row, R.id.tvSubject) + " | " + text(row, R.id.tvMessage));
        }
        return rows;
    }

    private List<String> teacherMessages() {
        ListView list = (ListView) Host.screen(main).getView().findViewById(R.id.chat_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.tvMessage));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        TextView t = (TextView) parent.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private static List<String> slices(PieChartView pie) {
        List<String> labels = new ArrayList<>();
        for (SliceValue v : pie.getPieChartData().getValues()) {
            labels.add(String.valueOf(v.getLabelAsChars()));
        }
        return labels;
    }

    private static CalendarDay day(Calendar month, int dayOfMonth) {
        return CalendarDay.from(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayOfMonth);
    }

    /** The colours of the dots the calendar draws under day, on every page showing it. */
    private static List<Integer> dots(View view, CalendarDay day) {
        List<Integer> colors = new ArrayList<>();
        if (view instanceof CheckedTextView && day.equals(dateOf(view)) && ((CheckedTextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((CheckedTextView) view).getText();
            for (DotSpan dot : text.getSpans(0, text.length(), DotSpan.class)) {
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
            Method getDate = dayView.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return (CalendarDay) getDate.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
