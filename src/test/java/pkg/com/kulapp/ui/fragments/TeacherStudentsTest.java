/*
 * Robolectric tests of a teacher's students in a new class through MainActivity, Host and the
 * inherited server. The scenarios are admitting by scanned id, opening a student's page with its
 * emergency numbers, removing a student with a push to the parent, removals that finish after the
 * app was paused or recreated, and personal messages. setUp creates the teacher's class and a
 * parent whose child's id, sidA, tests admit by scan. Pushes are read from the server outbox of
 * the parent's device. Tests call takePushes first so that the first queued push is the one under
 * test.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import java.util.Date;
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
import static org.robolectric.Shadows.shadowOf;

/** The teacher's students: admit by scan, list and page, remove, message one (jobs 15, 20, 21, 23). */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudentsTest extends StandInTest {

    /**
     * TEACHER runs the class, and each parent number registers one child under its own device.
     */
    private static final String TEACHER = "9000000041", PARENT_A = "9000000042", PARENT_B = "9000000043";

    private MainActivity main;
    private String sidA;

    @Before
    public void setUp() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        // Returns the new child's student id and registers the parent on device "parent-a".
        sidA = Host.parentWithChild(server, PARENT_A, "Riya", "parent-a");
    }

    @Test
    public void scanningAChildsIdAdmitsItAndAnUnknownIdIsRefused() throws Exception {
        Host.click(main, R.id.etAddNewStudent);
        assertTrue(Host.screen(main) instanceof FragmentAddChild);
        // A known id must reach both the local database and the server's list for the class.
        Host.scan(main, sidA);
        assertTrue(Host.idleUntil(() -> !AppDatabaseHelper.getStudentName(sidA, main).isEmpty()));
        assertEquals(Arrays.asList(sidA), serverStudents());
        // An unknown id is refused with a toast, and the server list stays unchanged.
        Host.scan(main, "777");
        assertTrue(Host.idleUntil(() -> "Student not found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList(sidA), serverStudents());

        Host.up(main);
        Host.click(main, R.id.etEdtStudentList);
        // The exact displayed text, two spaces included, is compared.
        assertEquals(Arrays.asList("Riya  Roy"), names(R.id.rvEditStudent, R.id.txtview_student_name));
    }

    @Test
    public void theListOpensAStudentsPageWithTheEmergencyNumbers() throws Exception {
        Host.admitByScan(main, sidA);
        openStudentPage(0);

        // The emergency dialog lists the parent's number first and a second number below it.
        Host.click(main, R.id.etEmergencyContStudent);
        Dialog contacts = ShadowDialog.getLatestDialog();
        assertEquals(PARENT_A, ((TextView) contacts.findViewById(R.id.ctContact1)).getText().toString());
        assertEquals("8000000042", ((TextView) contacts.findViewById(R.id.ctContact2)).getText().toString());
        // Tapping the second card must start a dial intent for that number with a tel: URI, not
        // place a call.
        contacts.findViewById(R.id.card_view2).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8000000042", dial.getDataString());
    }

    @Test
    public void removingTakesTheStudentOffServerAndListAndTellsTheParent() throws Exception {
        Host.admitByScan(main, sidA);
        String sidB = Host.parentWithChild(server, PARENT_B, "Kabir", "parent-b");
        Host.admitByScan(main, sidB);
        // Clears the pushes sent when the students were admitted, so get(0) below is the removal
        // notice.
        server.takePushes("parent-a");
        // Row 1 is Riya here, as the remaining Kabir and the notice's StudentId confirm.
        openStudentPage(1);

        Host.click(main, R.id.btRemove);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentTeacherClassDetail));
        assertEquals(Arrays.asList(sidB), serverStudents());
        Host.click(main, R.id.etEdtStudentList);
        assertEquals(Arrays.asList("Kabir  Roy"), names(R.id.rvEditStudent, R.id.txtview_student_name));

        assertTrue(Host.idleUntil(() -> !server.outbox("parent-a").isEmpty()));
        JSONObject notice = new JSONObject(server.outbox("parent-a").get(0).get("msg"));
        assertEquals(4, notice.getInt("messag_type"));
        assertEquals(411, notice.getInt("subMessageType"));
        assertEquals(sidA, notice.getString("StudentId"));
    }

    @Test
    public void removalsAnsweredAfterTheTeacherLeftTheStudentsPageAreDone() throws Exception {
        Host.admitByScan(main, sidA);
        String sidB = Host.parentWithChild(server, PARENT_B, "Kabir", "parent-b");
        Host.admitByScan(main, sidB);
        // The class id saved in preferences is used to check that the local student rows are gone.
        String gid = main.getSharedPreferences("proflestatus", 0).getString("group_id", "");

        // Riya removed, and the app sent to the background before the answer; back in the app, the class shows.
        openStudentPage(1);
        Host.click(main, R.id.btRemove);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pause, stop and save state run right after the confirm, so the server's answer arrives
        // while the app is in the background.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnSaveInstanceState(main, new Bundle());
        // The removal must still reach the local database while the app is stopped.
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.isRowAbsent("student_table", "group_id", gid, sidA, 0, main)));
        // On return the app must show the class detail screen, not the student page that was left.
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);

        // Kabir removed, and the phone turned before the answer.
        openStudentPage(0);
        Host.click(main, R.id.btRemove);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.recreate();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.isRowAbsent("student_table", "group_id", gid, sidB, 0, main)));
        // Both removals must have reached the server.
        assertEquals(Arrays.asList(), serverStudents());
    }

    @Test
    public void listsReturnedToWithBackShowEachStudentOnce() throws Exception {
        Host.admitByScan(main, sidA);
        // The message list's Up arrow (its toolbar is R.id.toolbar), then Back to the list.
        Host.click(main, R.id.etMsgForStudent);
        Toolbar toolbar = (Toolbar) Host.screen(main).getView().findViewById(R.id.toolbar);
        // The Up arrow is the toolbar's ImageButton child; any ImageButton in the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
        main.onBackPressed();
        // Back must show the message list once, without the student added twice.
        assertEquals(Arrays.asList("Riya  Roy"), names(R.id.rvStudentList, R.id.tvStudeNameName));

        // Back to the class, its student list, a student's page, then Back to the list.
        main.onBackPressed();
        openStudentPage(0);
        main.onBackPressed();
        assertEquals(Arrays.asList("Riya  Roy"), names(R.id.rvEditStudent, R.id.txtview_student_name));
    }

    @Test
    public void messagesFromTheListAndFromTheStudentsPageReachTheParentAndShowInTheChat() throws Exception {
        Host.admitByScan(main, sidA);
        server.takePushes("parent-a");

        Host.click(main, R.id.etMsgForStudent);
        assertEquals(Arrays.asList("Riya  Roy"), names(R.id.rvStudentList, R.id.tvStudeNameName));
        // A tap on a list row opens the personal chat for that student.
        Host.rows(main, R.id.rvStudentList).getChildAt(0).performClick();
        assertTrue(Host.screen(main) instanceof PersonalMessageFragment);
        send("Please bring the lab book");

        Host.up(main);
        Host.click(main, R.id.etEdtStudentList);
        openStudentPage(0);
        Host.click(main, R.id.etMsgForStudentStudent);
        assertTrue(Host.screen(main) instanceof StudentMessageFragment);
        // The chat opened from the student's page shows the message sent from the list, so both
        // screens share one history.
        assertEquals(Arrays.asList("Please bring the lab book"), chat());
        send("Well done today");
        assertEquals(Arrays.asList("Please bring the lab book", "Well done today"), chat());

        // Both messages must reach the parent in sending order, each with type 0 and the student's
        // id.
        assertTrue(Host.idleUntil(() -> server.outbox("parent-a").size() == 2));
        List<String> received = new ArrayList<>();
        for (Map<String, String> push : server.outbox("parent-a")) {
            JSONObject m = new JSONObject(push.get("msg"));
            assertEquals(0, m.getInt("messag_type"));
            assertEquals(sidA, m.getString("StudentId"));
            received.add(m.getString("message"));
        }
        assertEquals(Arrays.asList("Please bring the lab book", "Well done today"), received);

        Host.up(main);
        // Up from this chat returns to the student's page it came from.
        assertTrue(Host.screen(main) instanceof FreagmentTeacherStudentClassInfo);
    }

    @Test
    public void aPersonalMessageCarriesTheSecondItWasSentAt() throws Exception {
        Host.admitByScan(main, sidA);
        server.takePushes("parent-a");
        Host.click(main, R.id.etMsgForStudent);
        Host.rows(main, R.id.rvStudentList).getChildAt(0).performClick();
        // The send is bracketed by clock reads to bound the second the message could carry.
        long start = System.currentTimeMillis();
        send("Please bring the lab book");
        long end = System.currentTimeMillis();

        SimpleDateFormat clock = new SimpleDateFormat("h:mm:ss a");
        List<String> seconds = new ArrayList<>();
        // Starts at the whole second of start. For example, start 10500 ms and end 12200 ms give t
        // = 10000, 11000 and 12000, so three formatted seconds.
        for (long t = start / 1000 * 1000; t <= end; t += 1000) {
            seconds.add(clock.format(new Date(t)));
        }
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-a").isEmpty()));
        String sentAt = new JSONObject(server.outbox("parent-a").get(0).get("msg")).getString("time");
        // The push's time field must be one of those seconds, in the h:mm:ss a form of the default
        // locale.
        assertTrue(sentAt + " is not one of " + seconds, seconds.contains(sentAt));
    }

    // ------------------------------------------------------------ helpers

    /** The class's students on the server (GET_INFO of the class's teacher). */
    private List<String> serverStudents() {
        // Reads the first group in GET_INFO as the class and returns the keys of its "students"
        // object as student ids. Checked exceptions are wrapped, so callers need no throws clause.
        try {
            String tid = AppDatabaseHelper.getLoginTid(main);
            JSONObject groups = new JSONObject(server.request("GET_INFO", params("teacherId", tid))).getJSONObject("Groups");
            List<String> out = new ArrayList<>();
            for (java.util.Iterator<String> it = groups.getJSONObject(groups.keys().next()).getJSONObject("students").keys(); it.hasNext(); ) {
                out.add(it.next());
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the dashboard's student list, the student page of the row at position. */
    private void openStudentPage(int position) {
        // Opens the student list only when another screen is shown, so repeated calls in one test
        // do not navigate twice.
        if (!(Host.screen(main) instanceof FragmentTeacherEditRemove)) {
            Host.click(main, R.id.etEdtStudentList);
        }
        Host.rows(main, R.id.rvEditStudent).getChildAt(position).performClick();
        assertTrue(Host.screen(main) instanceof FreagmentTeacherStudentClassInfo);
    }

    private void send(String text) {
        // Types into the current screen's chat field and taps send; the caller must be on a chat
        // screen.
        Fragment chat = Host.screen(main);
        ((EditText) chat.getView().findViewById(R.id.chat_edit_text1)).setText(text);
        chat.getView().findViewById(R.id.enter_chat1).performClick();
    }

    private List<String> chat() {
        ListView list = (ListView) Host.screen(main).getView().findViewById(R.id.chat_list_view);
        List<String> out = new ArrayList<>();
        // Builds each item's view from the adapter with no recycled view, so the result holds
        // every message, whether or not the list has been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvMessage)).getText().toString());
        }
        return out;
    }

    private List<String> names(int listId, int nameId) {
        // Only the rows Host.rows has as children are read, in on-screen order.
        RecyclerView list = Host.rows(main, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return out;
    }
}
