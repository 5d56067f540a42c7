package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.SqliteDbProvider;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;

/** The teacher's attendance and holidays, fees reminder and results tiles (jobs 16, 24, 25). */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceFeesTest extends StandInTest {

    private static final String TEACHER = "9000000051", PARENT_A = "9000000052", PARENT_B = "9000000053",
            PARENT_C = "9000000054";

    private MainActivity main;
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
        gid = main.getSharedPreferences("proflestatus", 0).getString("group_id", "");
        server.takePushes("parent-a");
        server.takePushes("parent-b");
    }

    @Test
    public void marksAreStoredForTheDateTellEachParentAndReadBack() throws Exception {
        Host.click(main, R.id.etAttendance);
        ((CompoundButton) row(R.id.my_recycler_view, 1).findViewById(R.id.togglebutton_attendence)).setChecked(true);
        Host.click(main, R.id.submit_butt);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertEquals("0", serverMark(sidA));
        assertEquals("1", serverMark(sidB));
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-a").isEmpty() && !server.outbox("parent-b").isEmpty()));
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
        assertEquals(Arrays.asList(false, true), absent());
    }

    @Test
    public void aHolidayMarksTheWholeClass() throws Exception {
        Host.click(main, R.id.etAttendance);
        Toolbar toolbar = (Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar);
        toolbar.getMenu().performIdentifierAction(R.id.action_declare_holiday, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.card_view).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertEquals("2", serverMark(sidA));
        assertEquals("2", serverMark(sidB));
    }

    @Test
    public void aHolidayAfterTodaysMarksKeepsThem() throws Exception {
        attendanceTakenWithRiyaAbsentAndReopened();
        declareHolidayToday();
        reopenAttendance();
        assertEquals(Arrays.asList(false, true), absent());
    }

    @Test
    public void aTomorrowHolidayThatFailedLeavesTheNextSubmitForTodaysMarks() throws Exception {
        Host.click(main, R.id.etAttendance);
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
        assertEquals("0", serverMark(sidA));
        assertEquals("1", serverMark(sidB));
    }

    @Test
    public void aSearchedNameShowsItsOwnMark() throws Exception {
        attendanceTakenWithRiyaAbsentAndReopened();
        ((Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_search, 0);
        Host.type(Host.screen(main), R.id.etSearch, "Riya");
        assertEquals(Arrays.asList(true), absent());
    }

    @Test
    public void theHolidayNoticeReachesTheParentsPhoneWithItsText() throws Exception {
        Host.admitByScan(main, Host.parentWithChild(server, PARENT_C, "Tara", "parent-c"));
        Host.click(main, R.id.etAttendance);
        declareHolidayToday();
        assertTrue(Host.idleUntil(() -> server.outbox("parent-c").size() == 2));

        // Tara's parent's phone gets the admission, which brings the class, and the holiday, as sent.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT_C);
        Host.deliverPushes(server, "parent-c");
        assertTrue(Host.notifications().toString(), Host.notifications().stream()
                .anyMatch(text -> text.matches("New broadcast message for .*in GRADE 5 A")));
    }

    @Test
    public void oneMarkedPaidShowsPaidAfterAReloadAndTheReminderReachesOnlyTheUnpaid() throws Exception {
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
        paidSwitch(1).setChecked(true);
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        JSONObject fees = new JSONObject(server.request("GET_FEES", params("groupId", gid,
                "month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))))).getJSONObject("studentFees");
        assertEquals("1", fees.getString(sidA));
        assertEquals("0", fees.getString(sidB));

        SqliteDbProvider.getWritableDatabase2(main).delete("fees_table", null, null);
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, true))));

        Host.click(main, R.id.fbSendReminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((EditText) reminder.findViewById(R.id.edFeesMsg)).setText("Fees for this month are due");
        reminder.findViewById(R.id.btnOk).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-b").isEmpty()));
        JSONObject m = new JSONObject(server.outbox("parent-b").get(0).get("msg"));
        assertEquals(0, m.getInt("messag_type"));
        assertEquals("Fees for this month are due", m.getString("message"));
        assertEquals(sidB, m.getString("StudentId"));
        assertTrue(server.outbox("parent-a").isEmpty());
    }

    @Test
    public void aMonthWithNoRecordsShowsEveryoneUnpaid() throws Exception {
        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
        paidSwitch(1).setChecked(true);
        // The month before (January itself in January, where Prev stops) has no records.
        Host.click(main, R.id.ivPrevMonth);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(false, false))));
    }

    @Test
    public void marksOfAnEarlierMonthAreSavedForThatMonth() throws Exception {
        // The month before; in January, January itself, where Prev stops.
        int month = Math.max(Calendar.getInstance().get(Calendar.MONTH), 1);
        server.request("SET_FEES", params("groupId", gid, "studentId", "{\"" + sidA + "\":0,\"" + sidB + "\":1}",
                "month", String.valueOf(month), "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        Host.click(main, R.id.etFeesReminder);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Host.click(main, R.id.ivPrevMonth);
        assertTrue(Host.idleUntil(() -> paid().equals(Arrays.asList(true, false))));
        paidSwitch(1).setChecked(true);
        Host.up(main);
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertEquals("1", fees(month).getString(sidA));
    }

    @Test
    public void theResultsTilesOpenTheResultsPage() throws Exception {
        Host.click(main, R.id.etResults);
        assertTrue(Host.screen(main) instanceof FragmentTeacherResult);
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);

        Host.click(main, R.id.etEdtStudentList);
        row(R.id.rvEditStudent, 0).performClick();
        Host.click(main, R.id.etResultsStudent);
        assertTrue(Host.screen(main) instanceof FragmentTeacherResult);
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FreagmentTeacherStudentClassInfo);
    }

    // ------------------------------------------------------------ helpers

    /** The mark the server holds for the student today (GET_ATTENDANCE, teacher shape). */
    private String serverMark(String sid) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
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
        for (int i = 0; i < Host.rows(main, R.id.my_recycler_view).getChildCount(); i++) {
            out.add(((CompoundButton) row(R.id.my_recycler_view, i).findViewById(R.id.togglebutton_attendence)).isChecked());
        }
        return out;
    }

    /** Per row of the fees screen, whether it shows paid. */
    private List<Boolean> paid() {
        List<Boolean> out = new ArrayList<>();
        if (Host.screen(main) instanceof FragmentFeesReminder) {
            for (int i = 0; i < Host.rows(main, R.id.rcStudentsFeesDetail).getChildCount(); i++) {
                out.add(paidSwitch(i).isChecked() && "Paid".equals(paidSwitch(i).getText().toString()));
            }
        }
        return out;
    }

    private SwitchCompat paidSwitch(int position) {
        return (SwitchCompat) row(R.id.rcStudentsFeesDetail, position).findViewById(R.id.scFeesPaidStatus);
    }

    private View row(int listId, int position) {
        return Host.rows(main, listId).getChildAt(position);
    }
}
