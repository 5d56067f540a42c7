/*
 * Exercises the tiles on a teacher's class dashboard: attendance marks, holidays and search, the
 * fees reminder with paid switches and month navigation, and the results pages. setUp builds a
 * class holding two admitted children, listed Kabir then Riya, and takes the parents' admission
 * pushes, so later outbox checks see only each test's own notices. Helpers read results on two
 * sides: the rows on screen through Host.rows, and the server's records through GET_ATTENDANCE and
 * GET_FEES keyed by gid and today's date or month. Several tests shrink a list to two rows with
 * smallScreen, forcing row recycling, to show that marks follow the student rather than the row
 * view.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;

/** The teacher's attendance and holidays, fees reminder and results tiles (jobs 16, 24, 25). */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceFeesTest extends StandInTest {

    /**
     * Contact numbers of the teacher and of three parents whose children are admitted to the
     * class.
     */
    private static final String TEACHER = "9000000051", PARENT_A = "9000000052", PARENT_B = "9000000053",
            PARENT_C = "9000000054";

    private MainActivity main;
    /**
     * sidA is Riya's Student ID, sidB is Kabir's, and gid is the class opened by setUp.
     */
    private String sidA, sidB, gid;

    /** A class of Kabir (parent B) and Riya (parent A), listed in that order; the teacher on its dashboard. */
    @Before
    public void setUp() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        sidA = Host.parentWithChild(server, PARENT_A, "Riya", "parent-a");
        sidB = Host.parentWithChild(server, PARENT_B, "Kabir", "parent-b");
        Host.admitByScan(main, sidA);
        Host.admitByScan(main, sidB);
        // The open class's id, read from the "proflestatus" preferences under "group_id"; it
        // defaults to empty if that key is missing.
        gid = main.getSharedPreferences("proflestatus", 0).getString("group_id", "");
        // The admission pushes are taken here, so checks such as the fees reminder reaching only
        // parent B start from empty outboxes.
        server.takePushes("parent-a");
        server.takePushes("parent-b");
    }

    @Test
    public void marksAreStoredForTheDateTellEachParentAndReadBack() throws Exception {
        // Rows run Kabir then Riya, so row 1 is Riya; a checked toggle marks that student absent.
        Host.click(main, R.id.etAttendance);
        ((CompoundButton) row(R.id.my_recycler_view, 1).findViewById(R.id.togglebutton_attendence)).setChecked(true);
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // On the server "0" means absent and "1" present, so Riya reads "0" and Kabir "1".
        assertEquals("0", serverMark(sidA));
        assertEquals("1", serverMark(sidB));
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-a").isEmpty() && !server.outbox("parent-b").isEmpty()));
        // The absent child's parent and the present child's parent receive notices with different
        // subMessageType values.
        assertEquals(48, new JSONObject(server.outbox("parent-a").get(0).get("msg")).getInt("subMessageType"));
        assertEquals(49, new JSONObject(server.outbox("parent-b").get(0).get("msg")).getInt("subMessageType"));

        // The dashboard loads what the server holds for the date into an emptied local store.
        SqliteDbProvider.getWritableDatabase2(main).delete("teacher_student_attendence", null, null);
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> SqliteDbProvider.getWritableDatabase2(main)
                .rawQuery("SELECT * FROM teacher_student_attendence", null).getCount() == 2));
        Host.click(main, R.id.etAttendance);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reopened screen shows Kabir present and Riya absent, rebuilt from the server's copy.
        assertEquals(Arrays.asList(false, true), absent());
    }

    @Test
    public void marksStayOnTheirStudentsWhileTheListScrollsAndOnRowsNeverShown() throws Exception {
        // Seven students are now listed, Kabir, Riya, Tara, Uma, Vani, Yash, Zoya, more than the
        // two-row list can show.
        Map<String, String> sids = fiveMoreStudents();
        Host.click(main, R.id.etAttendance);
        RecyclerView list = smallScreen(R.id.my_recycler_view);
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.togglebutton_attendence)).setChecked(true);
        // Scrolling far down brings the last row, Zoya, into view; her toggle is set while Kabir's
        // row has been recycled.
        list.scrollBy(0, 10000);
        ((CompoundButton) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.togglebutton_attendence))
                .setChecked(true);
        list.scrollBy(0, -10000);
        // After scrolling back, Kabir's row is rebound and must still show his absent mark.
        assertTrue(((CompoundButton) list.getChildAt(0).findViewById(R.id.togglebutton_attendence)).isChecked());
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // The regex alternation matches only the full names Kabir and Zoya, so every other student
        // must read "1".
        assertOnlyAbsent(sids, "Kabir|Zoya");

        // Updated at once, on the phone's screen, too short for the class: Zoya's row is never bound.
        reopenAttendance();
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // Zoya's mark must survive a resubmit even though her row is never bound this time.
        assertOnlyAbsent(sids, "Kabir|Zoya");
    }

    @Test
    public void aClassWithNoStudentsYetSubmitsNoMarks() throws Exception {
        // GRADE 5 A's attendance opened and left without a submit.
        Host.click(main, R.id.etAttendance);
        // The first class's attendance is left without submitting, so nothing is saved for it.
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
        // The teacher adds GRADE 6 B on the home and takes its attendance before any student is in it.
        main = Host.launchApp(server);
        Host.menu(main, R.id.action_teacher_classes_add_class);
        Host.type(Host.screen(main), R.id.etClassName, "Grade 6 B");
        Host.type(Host.screen(main), R.id.etSchoolName, "Green Valley");
        Host.click(main, R.id.btClassSubmit);
        main = Host.openClass(main, "GRADE 6 B");
        // The id of the newly opened, empty class, read from the same preference setUp uses.
        String other = main.getSharedPreferences("proflestatus", 0).getString("group_id", "");
        Host.click(main, R.id.etAttendance);
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // Uses the same yyyy-MM-dd form that the server uses as a timeTable key.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Riya's ID is queried against the empty class; no entry for today proves the empty submit
        // posted no marks.
        assertFalse(new JSONObject(server.request("GET_ATTENDANCE", params("groupId", other, "studentId", sidA,
                "date", today))).getJSONObject("timeTable").has(today));
    }

    @Test
    public void aHolidayMarksTheWholeClass() throws Exception {
        Host.click(main, R.id.etAttendance);
        Toolbar toolbar = (Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar);
        // The holiday action is triggered through the toolbar menu; card_view is the Today choice
        // in the dialog that follows.
        toolbar.getMenu().performIdentifierAction(R.id.action_declare_holiday, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.card_view).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // A holiday stores "2" for every student in the class.
        assertEquals("2", serverMark(sidA));
        assertEquals("2", serverMark(sidB));
    }

    @Test
    public void aHolidayAfterTodaysMarksKeepsThem() throws Exception {
        attendanceTakenWithRiyaAbsentAndReopened();
        declareHolidayToday();
        reopenAttendance();
        // Kabir present and Riya absent remain after the holiday, so a holiday declared after
        // marks were taken does not overwrite them.
        assertEquals(Arrays.asList(false, true), absent());
    }

    @Test
    public void aTomorrowHolidayThatFailedLeavesTheNextSubmitForTodaysMarks() throws Exception {
        Host.click(main, R.id.etAttendance);
        // With the server down, the holiday choice on card_view2 fails and shows the connection
        // toast.
        server.setDown(true);
        ((Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_declare_holiday, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.card_view2).performClick();
        assertTrue(Host.idleUntil(() -> "Please check your connection and try again attendence is not updated"
                .equals(ShadowToast.getTextOfLatestToast())));
        server.setDown(false);

        ((CompoundButton) row(R.id.my_recycler_view, 1).findViewById(R.id.togglebutton_attendence)).setChecked(true);
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // The later submit must still store today's marks ("0" Riya, "1" Kabir), so the failed
        // holiday left no other date behind for the submit.
        assertEquals("0", serverMark(sidA));
        assertEquals("1", serverMark(sidB));
    }

    @Test
    public void aSearchedNameShowsItsOwnMark() throws Exception {
        attendanceTakenWithRiyaAbsentAndReopened();
        ((Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_search, 0);
        Host.type(Host.screen(main), R.id.etSearch, "Riya");
        // The search filters the list to Riya alone, and her row keeps her own absent mark rather
        // than the first row's.
        assertEquals(Arrays.asList(true), absent());
    }

    @Test
    public void theHolidayNoticeReachesTheParentsPhoneWithItsText() throws Exception {
        Host.admitByScan(main, Host.parentWithChild(server, PARENT_C, "Tara", "parent-c"));
        Host.click(main, R.id.etAttendance);
        declareHolidayToday();
        // Tara's parent gets two pushes: the admission and the holiday.
        assertTrue(Host.idleUntil(() -> server.outbox("parent-c").size() == 2));

        // Tara's parent's phone gets the admission, which brings the class, and the holiday, as sent.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT_C);
        Host.deliverPushes(server, "parent-c");
        // The notification list is the failure message, so a mismatch shows what actually arrived.
        assertTrue(Host.notifications().toString(), Host.notifications().stream()
                .anyMatch(text -> text.matches("New broadcast message for .*in GRADE 5 A")));
    }

    @Test
    public void oneMarkedPaidShowsPaidAfterAReloadAndTheReminderReachesOnlyTheUnpaid() throws Exception {
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
        // Row 1 is Riya; leaving the screen with Up saves the switches to the server.
        paidSwitch(1).setChecked(true);
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // Calendar.MONTH counts from 0, so adding 1 gives the server's month; in March, MONTH is 2
        // and "3" is sent.
        JSONObject fees = new JSONObject(server.request("GET_FEES", params("groupId", gid,
                "month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))))).getJSONObject("studentFees");
        assertEquals("1", fees.getString(sidA));
        assertEquals("0", fees.getString(sidB));

        // With the local fees table cleared, reopening must rebuild Riya's paid mark from the
        // server.
        SqliteDbProvider.getWritableDatabase2(main).delete("fees_table", null, null);
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, true))));

        // The reminder is typed in a dialog and sent with its OK button.
        Host.click(main, R.id.fbSendReminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((EditText) reminder.findViewById(R.id.edFeesMsg)).setText("Fees for this month are due");
        reminder.findViewById(R.id.btnOk).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-b").isEmpty()));
        JSONObject m = new JSONObject(server.outbox("parent-b").get(0).get("msg"));
        // Only Kabir's parent, the unpaid one, receives the reminder, as message type 0 with the
        // typed text and his Student ID.
        assertEquals(0, m.getInt("messag_type"));
        assertEquals("Fees for this month are due", m.getString("message"));
        assertEquals(sidB, m.getString("StudentId"));
        assertTrue(server.outbox("parent-a").isEmpty());
    }

    @Test
    public void paidMarksStayOnTheirStudentsWhileTheListScrollsAndOnRowsNeverShown() throws Exception {
        Map<String, String> sids = fiveMoreStudents();
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Only Zoya is preloaded as paid, for example {"<Zoya's ID>":1}.
        setFees(month, "{\"" + sids.get("Zoya") + "\":1}");
        // Opened and left at once, on the phone's screen, too short for the class: Zoya's row is never bound.
        Host.click(main, R.id.etFeesReminder);
        // Waits for the loading dialog to close before leaving, so the saved state comes from
        // loaded data.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // Leaving without touching anything must keep Zoya paid even though her row was never
        // bound.
        assertOnlyPaid(sids, fees(month), "Zoya");

        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView list = smallScreen(R.id.rcStudentsFeesDetail);
        list.scrollBy(0, 10000);
        // At the bottom only Zoya shows paid; back at the top, no visible row may carry her paid
        // state over.
        assertEquals(Arrays.asList("Zoya"), shownPaid(list));
        list.scrollBy(0, -10000);
        assertEquals(Arrays.asList(), shownPaid(list));
        // Riya marked paid, and Zoya unpaid, stay so when their rows come back.
        ((SwitchCompat) list.getChildAt(1).findViewById(R.id.scFeesPaidStatus)).setChecked(true);
        list.scrollBy(0, 10000);
        ((SwitchCompat) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.scFeesPaidStatus)).setChecked(false);
        list.scrollBy(0, -10000);
        // A full scroll cycle checks that both changes survive rebinding before the save.
        list.scrollBy(0, 10000);
        assertEquals(Arrays.asList(), shownPaid(list));
        list.scrollBy(0, -10000);
        assertEquals(Arrays.asList("Riya"), shownPaid(list));
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertOnlyPaid(sids, fees(month), "Riya");
    }

    @Test
    public void setAllUnpaidShowsEveryoneUnpaidAndATapMarksOnePaid() throws Exception {
        // Riya starts paid for the current month.
        setFees(Calendar.getInstance().get(Calendar.MONTH) + 1, "{\"" + sidA + "\":1}");
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, true))));
        // The select-all switch first marks every row paid, and a second tap marks every row
        // unpaid.
        Host.click(main, R.id.scSelAllPaidStatus);
        assertEquals(Arrays.asList(true, true), paid());
        Host.click(main, R.id.scSelAllPaidStatus);
        assertEquals(Arrays.asList(false, false), paid());
        // A tap on row 0, Kabir, marks him alone paid; the server must then hold Kabir "1" and
        // Riya "0".
        paidSwitch(0).performClick();
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        JSONObject fees = fees(Calendar.getInstance().get(Calendar.MONTH) + 1);
        assertEquals("1", fees.getString(sidB));
        assertEquals("0", fees.getString(sidA));
    }

    @Test
    public void aMonthWithNoRecordsShowsEveryoneUnpaid() throws Exception {
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
        // Riya is marked paid in the current month before moving back.
        paidSwitch(1).setChecked(true);
        // The month before (January itself in January, where Prev stops) has no records.
        Host.click(main, R.id.ivPrevMonth);
        // The earlier month has no records, so both rows show unpaid rather than carrying over
        // Riya's switch.
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
    }

    @Test
    public void marksOfAnEarlierMonthAreSavedForThatMonth() throws Exception {
        // The month before; in January, January itself, where Prev stops.
        int month = Math.max(Calendar.getInstance().get(Calendar.MONTH), 1);
        // The earlier month is preloaded with Riya unpaid and Kabir paid.
        server.request("SET_FEES", params("groupId", gid, "studentId", "{\"" + sidA + "\":0,\"" + sidB + "\":1}",
                "month", String.valueOf(month), "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Host.click(main, R.id.ivPrevMonth);
        // Rows run Kabir then Riya, so only the first shows paid.
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(true, false))));
        paidSwitch(1).setChecked(true);
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        // Riya's new paid mark is stored under the earlier month, not the current one.
        assertEquals("1", fees(month).getString(sidA));
    }

    @Test
    public void theResultsTilesOpenTheResultsPage() throws Exception {
        Host.click(main, R.id.etResults);
        assertTrue(Host.screen(main) instanceof FragmentTeacherResult);
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);

        // The student results tile is reached through the edit-students list; Up then returns to
        // that student's info screen.
        Host.click(main, R.id.etEdtStudentList);
        row(R.id.rvEditStudent, 0).performClick();
        Host.click(main, R.id.etResultsStudent);
        assertTrue(Host.screen(main) instanceof FragmentTeacherResult);
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FreagmentTeacherStudentClassInfo);
    }

    // ------------------------------------------------------------ helpers

    /**
     * Tara, Uma, Vani, Yash and Zoya admitted too, each by the QR of a parent's own registration; returns the
     * seven Student IDs by first name, in the order the lists show them.
     */
    private Map<String, String> fiveMoreStudents() throws Exception {
        // A LinkedHashMap keeps insertion order, matching the lists: Kabir, Riya, then the five
        // new names.
        Map<String, String> sids = new LinkedHashMap<>();
        sids.put("Kabir", sidB);
        sids.put("Riya", sidA);
        String[] names = {"Tara", "Uma", "Vani", "Yash", "Zoya"};
        for (int i = 0; i < names.length; i++) {
            // The index is appended to give each parent a distinct contact, and each parent's
            // device token is "parent-" plus the child's name.
            sids.put(names[i], Host.parentWithChild(server, "900000006" + i, names[i], "parent-" + names[i]));
            Host.admitByScan(main, sids.get(names[i]));
        }
        return sids;
    }

    /** Today's marks on the server: "0" (absent) for the students whose first names match, "1" for the others. */
    private void assertOnlyAbsent(Map<String, String> sids, String absent) throws Exception {
        for (Map.Entry<String, String> student : sids.entrySet()) {
            // The first name is the assertion message, and matches tests the whole name, so
            // "Kabir|Zoya" covers exactly those two.
            assertEquals(student.getKey(), student.getKey().matches(absent) ? "0" : "1", serverMark(student.getValue()));
        }
    }

    /** The month's fees: "1" (paid) for the students whose first names match, "0" for the others. */
    private static void assertOnlyPaid(Map<String, String> sids, JSONObject fees, String paid) throws Exception {
        for (Map.Entry<String, String> student : sids.entrySet()) {
            // Same whole-name regex as assertOnlyAbsent, but "1" here means paid.
            assertEquals(student.getKey(), student.getKey().matches(paid) ? "1" : "0", fees.getString(student.getValue()));
        }
    }

    /** The screen's list laid out as on a small phone, two rows high, so rows leave it and come back as it scrolls. */
    private RecyclerView smallScreen(int listId) {
        RecyclerView list = Host.rows(main, listId);
        // The height of the first laid-out row sets the list to exactly two rows, 480 pixels wide,
        // so scrolling recycles rows.
        int rowHeight = list.getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * rowHeight, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2 * rowHeight);
        return list;
    }

    /** The first names of the fees rows on the screen that show paid. */
    private static List<String> shownPaid(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            SwitchCompat status = (SwitchCompat) list.getChildAt(i).findViewById(R.id.scFeesPaidStatus);
            // A row counts as showing paid if either its checked state or its label says so, which
            // catches a stale label or check left on a recycled row.
            if (status.isChecked() || "Paid".equals(status.getText().toString())) {
                // Keeps only the first word of the displayed name.
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtview_student_name)).getText().toString().split(" ")[0]);
            }
        }
        return names;
    }

    /** The class's fees of a month of this year as the teacher's app posts them (SET_FEES). */
    private void setFees(int month, String studentFees) throws Exception {
        server.request("SET_FEES", params("groupId", gid, "studentId", studentFees, "month", String.valueOf(month),
                "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }

    /** The mark the server holds for the student today (GET_ATTENDANCE, teacher shape). */
    private String serverMark(String sid) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // getString throws if the server has no entry for today, so a missing mark fails the test.
        return new JSONObject(server.request("GET_ATTENDANCE", params("groupId", gid, "studentId", sid, "date", today)))
                .getJSONObject("timeTable").getString(today);
    }

    /** Today's attendance submitted with Riya (the second row) absent, then the screen opened again. */
    private void attendanceTakenWithRiyaAbsentAndReopened() throws Exception {
        Host.click(main, R.id.etAttendance);
        ((CompoundButton) row(R.id.my_recycler_view, 1).findViewById(R.id.togglebutton_attendence)).setChecked(true);
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        reopenAttendance();
    }

    /** The attendance tile, answering Yes to updating today's attendance. */
    private void reopenAttendance() {
        Host.click(main, R.id.etAttendance);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On the attendance screen: Declare holiday, Today; back on the class screen. */
    private void declareHolidayToday() throws Exception {
        ((Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_declare_holiday, 0);
        // card_view is the Today choice in the holiday dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_view).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
    }

    /** The fees the server holds for the class in a month of this year (GET_FEES), by Student ID. */
    private JSONObject fees(int month) throws Exception {
        return new JSONObject(server.request("GET_FEES", params("groupId", gid, "month", String.valueOf(month),
                "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))))).getJSONObject("studentFees");
    }

    /** Per row of the attendance screen, whether it is marked absent. */
    private List<Boolean> absent() {
        List<Boolean> out = new ArrayList<>();
        // Counts only the rows currently laid out, not the adapter's items.
        for (int i = 0; i < Host.rows(main, R.id.my_recycler_view).getChildCount(); i++) {
            out.add(((CompoundButton) row(R.id.my_recycler_view, i).findViewById(R.id.togglebutton_attendence)).isChecked());
        }
        return out;
    }

    /** Per row of the fees screen, whether it shows paid. */
    private List<Boolean> paid() {
        List<Boolean> out = new ArrayList<>();
        // Returns an empty list while another screen is showing, so idleUntil keeps polling
        // instead of throwing on a missing list.
        if (Host.screen(main) instanceof FragmentFeesReminder) {
            for (int i = 0; i < Host.rows(main, R.id.rcStudentsFeesDetail).getChildCount(); i++) {
                // Paid requires both the checked state and the "Paid" label.
                out.add(paidSwitch(i).isChecked() && "Paid".equals(paidSwitch(i).getText().toString()));
            }
        }
        return out;
    }

    private SwitchCompat paidSwitch(int position) {
        return (SwitchCompat) row(R.id.rcStudentsFeesDetail, position).findViewById(R.id.scFeesPaidStatus);
    }

    private View row(int listId, int position) {
        // The index is a laid-out child's position on screen, which matches adapter position only
        // while the list sits at the top.
        return Host.rows(main, listId).getChildAt(position);
    }
}
