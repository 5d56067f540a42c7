/*
 * Drives the teacher's app with Robolectric against the `server` object inherited from the base
 * test class. It checks that a class broadcast, homework and notice each reach the parent's device
 * as one push and appear in the class message list. It also checks that timetable slots are added,
 * refused on overlap, edited, uploaded and read back by a fresh install. The setup helpers set
 * `main`, `tid` and `gid`, so a test calls one of them before any screen helper. `pushToParent`
 * takes the parent's pushes off the server, so each call expects exactly one new push since the
 * last.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;

/** A teacher's class broadcast, homework, notice and timetable (jobs 17, 18, 19, 22). */
@RunWith(RobolectricTestRunner.class)
public class TeacherBroadcastTimetableTest extends StandInTest {

    /**
     * Phone numbers for the teacher and the parent, plus the device token the parent's phone
     * registers; pushes for the parent are queued and read back under that token.
     */
    private static final String TEACHER = "9000000041", PARENT = "9000000042", PARENT_DEVICE = "parent-device";

    /**
     * Replaced at each launch, including after a fresh install, so later helpers always read the
     * current activity.
     */
    private MainActivity main;
    /**
     * Teacher and class ids, filled by `teacherOnClass` (tid also directly by one test) and used
     * for direct server requests such as GETTIME_TABLE.
     */
    private String tid, gid;


    @Test
    public void broadcastReachesTheParentAndShowsInTheClassList() throws Exception {
        teacherOnClassBroadcast();
        Host.click(main, R.id.fab3);
        assertTrue(Host.screen(main) instanceof TeacherGroupMessageFragment);
        type(R.id.chat_edit_text1, "School closes at noon on Friday");
        Host.click(main, R.id.enter_chat1);

        JSONObject sent = pushToParent();
        // A plain broadcast is sent with sub-type 13, and the text sits in the inner `grpMsgJson`
        // object under the same key name.
        assertEquals(13, sent.getInt("subGroupMessageType"));
        assertEquals("School closes at noon on Friday", sent.getJSONObject("grpMsgJson").getString("grpMsgJson"));
        // The row has no label or subject because `shown` turns views that are not visible into
        // empty strings, which gives " |  | text".
        assertEquals(Arrays.asList(" |  | School closes at noon on Friday"), shownMessages());

        // The homework page and Back: the class list shows each message once.
        Host.click(main, R.id.fab1);
        // Opening the homework page and coming back rebuilds the list; expecting the same single
        // row checks that the message is not added a second time.
        main.onBackPressed();
        assertEquals(Arrays.asList(" |  | School closes at noon on Friday"), shownMessages());
    }

    @Test
    public void homeworkReachesTheParentAndShowsInTheClassList() throws Exception {
        teacherOnClassBroadcast();
        Host.click(main, R.id.fab1);
        assertTrue(Host.screen(main) instanceof FragmentTeacherHomeWork);
        type(R.id.etSubject, "Maths");
        Host.click(main, R.id.btSend);
        // With only the subject filled, sending is refused with this toast and the screen stays;
        // nothing is pushed, since `pushToParent` later finds exactly one push.
        assertEquals("Please enter the required field", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.screen(main) instanceof FragmentTeacherHomeWork);
        type(R.id.etHomework, "Exercise 4, sums 1 to 10");
        Host.click(main, R.id.btSend);

        JSONObject sent = pushToParent();
        // Homework goes as sub-type 11, with the subject in `messageHead` and the body in
        // `grpMsgJson`.
        assertEquals(11, sent.getInt("subGroupMessageType"));
        assertEquals("Maths", sent.getJSONObject("grpMsgJson").getString("messageHead"));
        assertEquals("Exercise 4, sums 1 to 10", sent.getJSONObject("grpMsgJson").getString("grpMsgJson"));
        assertEquals(Arrays.asList("Assignment | Maths | Exercise 4, sums 1 to 10"), shownMessages());
    }

    @Test
    public void noticeReachesTheParentAndShowsInTheClassList() throws Exception {
        teacherOnClassBroadcast();
        Host.click(main, R.id.fab2);
        assertTrue(Host.screen(main) instanceof FragmentTeacherNotice);
        type(R.id.etNoticeTitle, "Sports day");
        Host.click(main, R.id.btSend);
        assertEquals("Please enter the required field", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.screen(main) instanceof FragmentTeacherNotice);
        type(R.id.etNoticeBody, "Sports day is on 12 March. Wear the house T-shirt.");
        Host.click(main, R.id.btSend);

        JSONObject sent = pushToParent();
        // Notices use sub-type 12, with the title in `messageHead`.
        assertEquals(12, sent.getInt("subGroupMessageType"));
        assertEquals("Sports day", sent.getJSONObject("grpMsgJson").getString("messageHead"));
        assertEquals("Sports day is on 12 March. Wear the house T-shirt.",
                sent.getJSONObject("grpMsgJson").getString("grpMsgJson"));
        assertEquals(Arrays.asList("Notice | Sports day | Sports day is on 12 March. Wear the house T-shirt."),
                shownMessages());
    }

    @Test
    public void timetableSlotIsStoredOnServerShownAndReadBackByAFreshInstall() throws Exception {
        teacherOnClass();
        Host.click(main, R.id.etTimeTable);
        assertTrue(Host.screen(main) instanceof FragmentTeacherTimeTable);
        // A 13:00 to 14:00 slot is picked in 24-hour values and shown in 12-hour form as "01:00
        // PM-02:00 PM".
        addSlot(13, 0, 14, 0, "Maths");
        assertEquals(Arrays.asList("01:00 PM-02:00 PM Maths"), mondaySlots());

        // 13:30 to 14:30 overlaps the Maths slot, so it is refused with a toast and the dialog
        // stays open; `bbck` closes it and leaves Monday unchanged.
        Dialog refused = addSlot(13, 30, 14, 30, "Science");
        assertEquals("Selected time slot is not available please change time", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        refused.findViewById(R.id.bbck).performClick();
        assertEquals(Arrays.asList("01:00 PM-02:00 PM Maths"), mondaySlots());

        // Back on the class screen, the saved timetable goes up and the parents hear of it (4/412).
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
        // Leaving the timetable uploads it and sends the parent one push of type 4, sub-type 412.
        JSONObject notice = pushToParent();
        assertEquals(4, notice.getInt("messag_type"));
        assertEquals(412, notice.getInt("subMessageType"));
        // The reply's `timeTable` is itself a JSON string, hence the second parse. It is keyed
        // "from to to" and holds seven day entries, with Monday first carrying the subject.
        JSONObject stored = new JSONObject(new JSONObject(server.request("GETTIME_TABLE",
                params("groupId", gid, "teacherId", tid))).getString("timeTable"));
        assertEquals(new JSONArray(Arrays.asList("Maths", "", "", "", "", "", "")).toString(),
                stored.getJSONArray("01:00 PM to 02:00 PM").toString());

        // The same teacher on a fresh install: the class screen fetches the timetable from the server.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, TEACHER);
        openClass();
        // A fresh install has no local rows, so this waits until the class screen has fetched and
        // stored the timetable before opening it.
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getTimeTableCount(gid, main) > 0));
        Host.click(main, R.id.etTimeTable);
        assertEquals(Arrays.asList("01:00 PM-02:00 PM Maths"), mondaySlots());

        // A tap on the slot edits it.
        ListView subjects = (ListView) monday().getView().findViewById(R.id.hlvSimpleList);
        // Clicking the first subject row opens that slot's edit dialog, which is then taken as the
        // latest dialog.
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        // The returned fragment is not used; the call sits between the click and reading the
        // dialog.
        Host.screen(main);
        Dialog slot = ShadowDialog.getLatestDialog();
        ((EditText) slot.findViewById(R.id.editSub)).setText("Science");
        slot.findViewById(R.id.btnset).performClick();
        Host.screen(main);
        assertEquals(Arrays.asList("01:00 PM-02:00 PM Science"), mondaySlots());

        // Another tap moves only its end.
        subjects = (ListView) monday().getView().findViewById(R.id.hlvSimpleList);
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        Host.screen(main);
        slot = ShadowDialog.getLatestDialog();
        // Only `txtTo` is picked again, at 15:00, so the start stays 01:00 PM and the row becomes
        // "01:00 PM-03:00 PM Science".
        pickTime(slot, R.id.txtTo, 15, 0);
        slot.findViewById(R.id.btnset).performClick();
        Host.screen(main);
        assertEquals(Arrays.asList("01:00 PM-03:00 PM Science"), mondaySlots());
    }

    @Test
    public void aClassOpenedBeforeTheFirstClassesTimetableArrivesKeepsItsOwn() throws Exception {
        tid = Host.teacher(server, TEACHER, "Ann");
        String first = Host.createClass(server, tid, "GRADE 5 A"), second = Host.createClass(server, tid, "GRADE 6 A");
        // Only the first class has a timetable on the server; the second has none.
        server.request("SETTIME_TABLE", params("groupId", first, "teacherId", tid,
                "timeTable", "{\"01:00 PM to 02:00 PM\":[\"Maths\",\"\",\"\",\"\",\"\",\"\",\"\"]}"));
        main = Host.launchApp(server);
        Host.loginAs(main, server, TEACHER);
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).equals(Arrays.asList("GRADE 5 A", "GRADE 6 A", "Demo Class"))));

        // The first class, Back and the second, all before the first class's timetable is answered.
        tapAtOnce(0);
        main.onBackPressed();
        tapAtOnce(1);
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getTimeTableCount(first, main)
                + AppDatabaseHelper.getTimeTableCount(second, main) > 0));
        // Seven rows, one per day, for the single Maths slot.
        assertEquals(7, AppDatabaseHelper.getTimeTableCount(first, main));
        assertEquals(0, AppDatabaseHelper.getTimeTableCount(second, main));
    }

    @Test
    public void setWithNoTimeAsksForTheEmptyFields() throws Exception {
        teacherOnClass();
        Host.click(main, R.id.etTimeTable);
        // Set is pressed with no times picked.
        monday().getView().findViewById(R.id.plusbtn).performClick();
        Host.screen(main);
        Dialog slot = ShadowDialog.getLatestDialog();
        ((EditText) slot.findViewById(R.id.editSub)).setText("Maths");
        slot.findViewById(R.id.btnset).performClick();
        assertEquals("Fields are empty", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, so the subject is not lost.
        assertTrue(slot.isShowing());
    }

    @Test
    public void theDayArrowsOfANewSlotStepFromThePagesDay() throws Exception {
        teacherOnClass();
        Host.click(main, R.id.etTimeTable);
        // Pager pages are found by the tag that `FragmentPagerAdapter` gives them; position 1 is
        // Tuesday.
        Fragment tuesday = Host.screen(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        tuesday.getView().findViewById(R.id.plusbtn).performClick();
        Host.screen(main);
        Dialog slot = ShadowDialog.getLatestDialog();
        assertEquals("Tuesday", ((TextView) slot.findViewById(R.id.txtview)).getText().toString());
        // Starting from Tuesday, one step forward gives Wednesday and two steps back give Monday,
        // so a new slot's day starts at the page's own day.
        slot.findViewById(R.id.nxt).performClick();
        assertEquals("Wednesday", ((TextView) slot.findViewById(R.id.txtview)).getText().toString());
        slot.findViewById(R.id.prv).performClick();
        slot.findViewById(R.id.prv).performClick();
        assertEquals("Monday", ((TextView) slot.findViewById(R.id.txtview)).getText().toString());
    }

    @Test
    public void aSavedTimetableBadgesTheParentsClassDashboardUntilOpened() throws Exception {
        String sid = Host.parentWithChild(server, PARENT, "Riya", PARENT_DEVICE);
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, sid);
        Host.click(main, R.id.etTimeTable);
        addSlot(9, 0, 10, 0, "Maths");
        Host.up(main);
        // Two pushes are expected: the admission and the timetable notice.
        assertTrue(Host.idleUntil(() -> server.outbox(PARENT_DEVICE).size() == 2));

        // The parent's phone signs in and gets the admission (4/41/4011) and the timetable notice (4/412); the
        // class's dashboard shows the badge until the timetable is opened.
        Host.freshInstall();
        // The parent logs in on a fresh install and the queued pushes are delivered; the app is
        // then launched again to read the result.
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, PARENT_DEVICE);
        main = Host.launchApp(server);
        // The first child card opens that child's class grid, which fills in asynchronously.
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TextView badge = (TextView) Host.screen(main).getView().findViewById(R.id.notification_timetable);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts one unread timetable notice.
        assertEquals("1", badge.getText().toString());
        Host.click(main, R.id.etTimeTable);
        assertTrue(Host.screen(main) instanceof FragmentParentTimeTable);
        // Popping back to the dashboard after opening the timetable should clear the badge.
        main.getSupportFragmentManager().popBackStack();
        assertEquals(View.GONE, Host.screen(main).getView().findViewById(R.id.notification_timetable).getVisibility());
    }

    // ------------------------------------------------------------ setup: the teacher's app and the others'

    /** A teacher registered through the app, with a class made through the app and a child admitted to it. */
    private void teacherOnClass() throws Exception {
        main = Host.launchApp(server);
        Host.registerTeacher(main, server, TEACHER, "Ann", "Lee", "Green Valley");
        Host.click(main, R.id.addClassSub_teacher);
        type(R.id.etClassName, "Grade 5 A");
        type(R.id.etSchoolName, "Green Valley");
        Host.click(main, R.id.btClassSubmit);
        // Creating the first class leads to the profile setup screen, which signals that the class
        // was saved.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof ProfileSetupFragment));
        tid = AppDatabaseHelper.getLoginTid(main);
        // The teacher has just this one class, so the first key of `Groups` is its id.
        gid = new JSONObject(server.request("GET_INFO", params("teacherId", tid))).getJSONObject("Groups").keys().next();

        // The child admitted as the app posts it (ADD_STUDENT, then SUBSCRIBE_TOPIC), and the parent's phone.
        String sid = new JSONObject(server.request("REGISTER_PARENT", params("contact", PARENT, "firstname", "Riya",
                "lastname", "Roy", "parentName", "Meena Roy"))).getString("sid");
        // The child is added and then subscribed to the class topic, which is named from the group
        // id twice around "KULAPP".
        server.request("ADD_STUDENT", params("groupId", gid, "studentId", sid, "teacherId", tid));
        server.request("SUBSCRIBE_TOPIC", params("studentId", sid, "teacherId", tid, "groupId", gid,
                "isstudent", "true", "topic", gid + "KULAPP" + gid));
        // Registers the parent's phone so pushes for the parent are queued under `PARENT_DEVICE`.
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", PARENT_DEVICE, "deviceid", PARENT_DEVICE,
                "contactno", PARENT));
        openClass();
    }

    private void teacherOnClassBroadcast() throws Exception {
        teacherOnClass();
        Host.click(main, R.id.etMsgForClass);
        assertTrue(Host.screen(main) instanceof FragmentTeacherBoardcast);
    }

    /** Taps the class on the teacher's home. */
    private void openClass() throws Exception {
        // The started services load the classes; the grid needs more than one cell, meaning the
        // class plus the Demo Class.
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> {
            GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
        }));
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The class was typed as "Grade 5 A" but is shown uppercased.
        assertEquals("GRADE 5 A", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
    }

    /** Taps the home's class at position and opens its dashboard, letting no answer in. */
    private void tapAtOnce(int position) {
        // Reads the home from the activity's container rather than `Host.screen`, so nothing else
        // runs before the click.
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentById(R.id.framelayout_activity)
                .getView().findViewById(R.id.group_gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Commits the switch to the class screen right away, without letting any queued server
        // answer run.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The one push the parent's device got, as the data it carries. */
    private JSONObject pushToParent() throws Exception {
        assertTrue(Host.idleUntil(() -> !server.outbox(PARENT_DEVICE).isEmpty()));
        // Takes the pushes off the server, so later calls see only new ones; the single push
        // carries its data as a JSON string under "msg".
        List<Map<String, String>> pushes = server.takePushes(PARENT_DEVICE);
        assertEquals(1, pushes.size());
        return new JSONObject(pushes.get(0).get("msg"));
    }

    // ------------------------------------------------------------ the screens

    /** The class broadcast screen's rows as "label | subject | text". */
    private List<String> shownMessages() {
        assertTrue(Host.screen(main) instanceof FragmentTeacherBoardcast);
        ListView list = (ListView) Host.screen(main).getView().findViewById(R.id.chat_list_view);
        List<String> rows = new ArrayList<>();
        // A missing adapter gives an empty list rather than an error.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(shown(row, R.id.tvSubMsgType) + " | " + shown(row, R.id.tvSubject) + " | " + shown(row, R.id.tvMessage));
        }
        return rows;
    }

    private static String shown(View row, int id) {
        TextView t = (TextView) row.findViewById(id);
        // Hidden or gone views count as empty text, so rows compare the same whatever text they
        // hold while hidden.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** On the timetable's Monday page: "+", both times through the picker, the subject, Set; returns the slot dialog. */
    private Dialog addSlot(int fromHour, int fromMinute, int toHour, int toMinute, String subject) throws Exception {
        monday().getView().findViewById(R.id.plusbtn).performClick();
        Host.screen(main);
        Dialog slot = ShadowDialog.getLatestDialog();
        pickTime(slot, R.id.txtfrom, fromHour, fromMinute);
        pickTime(slot, R.id.txtTo, toHour, toMinute);
        ((EditText) slot.findViewById(R.id.editSub)).setText(subject);
        slot.findViewById(R.id.btnset).performClick();
        Host.screen(main);
        // Returned so a caller can check whether a refused dialog is still showing.
        return slot;
    }

    private void pickTime(Dialog slot, int field, int hour, int minute) {
        slot.findViewById(field).performClick();
        Host.screen(main);
        // Tapping the field leaves the time picker as the latest dialog; OK then reports the
        // 24-hour hour and minute to the slot dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.screen(main);
    }

    private Fragment monday() {
        Fragment timetable = Host.screen(main);
        assertTrue(timetable instanceof FragmentTeacherTimeTable);
        // Monday is page 0 of the child pager, found by its adapter tag.
        return timetable.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    /** Monday's slots as "from-to subject". */
    private List<String> mondaySlots() {
        View page = monday().getView();
        // Times and subjects are two parallel lists, so row i of each makes one slot; the subject
        // list must have at least as many rows as the time list.
        ListView times = (ListView) page.findViewById(R.id.listTym), subjects = (ListView) page.findViewById(R.id.hlvSimpleList);
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            View time = times.getAdapter().getView(i, null, times);
            slots.add(shown(time, R.id.textView_time_from) + "-" + shown(time, R.id.textView_timeTo) + " "
                    + shown(subjects.getAdapter().getView(i, null, subjects), R.id.textView_subject));
        }
        return slots;
    }

    private void type(int id, String text) {
        ((EditText) Host.screen(main).getView().findViewById(id)).setText(text);
    }
}
