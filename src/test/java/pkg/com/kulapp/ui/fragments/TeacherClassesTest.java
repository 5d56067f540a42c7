/*
 * Drives the teacher's class management with Robolectric against the inherited `server`. It covers
 * the home grid of own, shared and Demo classes, creating a class with duplicates refused, the
 * Demo Class's guided pages, rename with a notice to parents, and delete with topic cleanup and a
 * parent notification. It also covers a rename and a delete whose answers arrive after the teacher
 * left the class screen. Other parties' actions are posted straight to the server by helpers,
 * while the teacher acts only through the screens. `serverClasses` reads GET_INFO so that the
 * server's names can be compared with the home grid.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;

/** The teacher's classes: list and open, create, Demo Class, rename, delete (jobs 12, 13, 14, 28). */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassesTest extends StandInTest {

    /**
     * Phone numbers of the class owner, a second teacher who shares a class with the owner, and a
     * parent.
     */
    private static final String TEACHER = "9000000011", OTHER_TEACHER = "9000000012", PARENT = "9000000021";

    private MainActivity main;


    @Test
    public void homeListsOwnAndSharedClassesAndOpensOne() throws Exception {
        String tid = Host.teacher(server, TEACHER, "Ann");
        Host.createClass(server, tid, "GRADE 5 A");
        String other = Host.teacher(server, OTHER_TEACHER, "Bob");
        String shared = Host.createClass(server, other, "GRADE 6 B");
        share(other, shared, TEACHER);

        openHome(TEACHER);
        // The shared class may arrive later than the teacher's own, so the test waits for it
        // before checking the full order: own class, shared class, then Demo Class.
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 6 B")));
        assertEquals(Arrays.asList("GRADE 5 A", "GRADE 6 B", "Demo Class"), Host.homeClasses(main));

        tap("GRADE 5 A");
        assertEquals("GRADE 5 A", text(R.id.tvAttendance));
        // No child has been added, so the count is zero.
        assertEquals("Students in Class: 0", text(R.id.tvTotalNo));
    }

    @Test
    public void createdClassIsOnServerAndInListAndDuplicateIsRefused() throws Exception {
        main = Host.launchApp(server);
        Host.registerTeacher(main, server, TEACHER, "Ann", "Lee", "Green Valley");
        assertTrue(Host.screen(main) instanceof Fragment_noclass_yet);
        Host.click(main, R.id.addClassSub_teacher);
        // A lowercase name with a double space is stored and shown as "GRADE 5 A", so names are
        // uppercased and their spaces collapsed.
        submitClass("Grade  5 a");
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof ProfileSetupFragment));
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 5 A")));
        String tid = AppDatabaseHelper.getLoginTid(main);
        assertEquals(Arrays.asList("GRADE 5 A"), serverClasses(tid));

        Host.menu(main, R.id.action_teacher_classes_add_class);
        // "grade 5 A" matches the existing class once normalised, so it is refused. The form stays
        // open and the server still holds one class.
        submitClass("grade 5 A");
        assertTrue(Host.idleUntil(() -> "Class already exists".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.screen(main) instanceof Fragment_teacher_add_class);
        assertEquals(Arrays.asList("GRADE 5 A"), serverClasses(tid));
    }

    @Test
    public void demoClassOpensItsGuidedPages() throws Exception {
        Host.createClass(server, Host.teacher(server, TEACHER, "Ann"), "GRADE 5 A");
        openHome(TEACHER);
        tap("Demo Class");
        assertEquals("Demo Class", text(R.id.tvAttendance));

        Host.click(main, R.id.etTimeTable);
        assertTrue(Host.screen(main) instanceof DemoFragment);
        assertEquals("TimeTable", text(R.id.tvAttendance));
        ViewPager pager = (ViewPager) Host.screen(main).getView().findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The Demo timetable shows seven pages, one per day.
        assertEquals(7, pager.getAdapter().getCount());

        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
        Host.click(main, R.id.etAttendance);
        assertTrue(Host.screen(main) instanceof DemoFragment);
        assertEquals("Attendance", text(R.id.tvAttendance));
    }

    @Test
    public void renameShowsNewNameAndQueuesNoticeToParents() throws Exception {
        String tid = Host.teacher(server, TEACHER, "Ann");
        String gid = Host.createClass(server, tid, "GRADE 5 A");
        enrolChildOfParent(tid, gid);
        openHome(TEACHER);
        tap("GRADE 5 A");

        Host.menu(main, R.id.action_class_detail_rename_class);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("grade 5 b");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        assertEquals(Arrays.asList("GRADE 5 B", "Demo Class"), Host.homeClasses(main));
        assertEquals(Arrays.asList("GRADE 5 B"), serverClasses(tid));

        assertTrue(Host.idleUntil(() -> !server.outbox("parent-device").isEmpty()));
        // The rename notice is type 4, sub-type 410, and carries both the new and the old class
        // names.
        JSONObject notice = new JSONObject(server.outbox("parent-device").get(0).get("msg"));
        assertEquals(4, notice.getInt("messag_type"));
        assertEquals(410, notice.getInt("subMessageType"));
        assertEquals("GRADE 5 B", notice.getString("group_name"));
        assertEquals("GRADE 5 A", notice.getString("old_group_name"));
    }

    @Test
    public void deleteRemovesClassFromServerAndList() throws Exception {
        String tid = Host.teacher(server, TEACHER, "Ann");
        Host.createClass(server, tid, "GRADE 5 A");
        Host.createClass(server, tid, "GRADE 6 A");
        openHome(TEACHER);
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 6 A")));
        tap("GRADE 5 A");

        // The delete confirmation is a support-library `AlertDialog`, unlike the platform dialog
        // used for rename, so it is found through `ShadowDialog` and cast.
        Host.menu(main, R.id.action_class_detail_delete_class);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        assertEquals(Arrays.asList("GRADE 6 A", "Demo Class"), Host.homeClasses(main));
        assertEquals(Arrays.asList("GRADE 6 A"), serverClasses(tid));
    }

    @Test
    public void deletingAClassTellsItsParentsPhoneTheChildIsRemoved() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        String sid = Host.parentWithChild(server, PARENT, "Riya", "parent-device");
        Host.admitByScan(main, sid);
        // The class was made through the app, so its id is read from the app's saved preferences.
        String gid = main.getSharedPreferences("proflestatus", Context.MODE_PRIVATE).getString("group_id", "");
        assertTrue(Host.idleUntil(() -> server.topicMembers(gid).contains(sid)));
        Host.menu(main, R.id.action_class_detail_delete_class);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two pushes for the parent: the admission, then the removal.
        assertTrue(Host.idleUntil(() -> server.outbox("parent-device").size() == 2));
        // The teacher's app takes the child off the deleted class's topic.
        assertTrue(Host.idleUntil(() -> server.topicMembers(gid).isEmpty()));

        // The parent's phone gets the admission, which brings the class, and the delete, as sent.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT);
        Host.deliverPushes(server, "parent-device");
        // On failure the message lists every notification shown.
        assertTrue(Host.notifications().toString(), Host.notifications().stream()
                .anyMatch(text -> text.endsWith(" has been removed from GRADE 5 A Class")));
    }

    @Test
    public void aRenameAndADeleteAnsweredAfterTheTeacherLeftTheClassAreDone() throws Exception {
        String tid = Host.teacher(server, TEACHER, "Ann");
        String gid = Host.createClass(server, tid, "GRADE 5 A");
        Host.createClass(server, tid, "GRADE 6 A");
        openHome(TEACHER);
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 6 A")));

        // Renamed, and the app sent to the background before the answer; back in the app, the home shows it.
        tap("GRADE 5 A");
        Host.menu(main, R.id.action_class_detail_rename_class);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("grade 5 b");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pause, stop and saving state put the activity in the background. The rename answer is
        // then awaited through the local database before the activity is brought back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnSaveInstanceState(main, new Bundle());
        assertTrue(Host.idleUntil(() -> "GRADE 5 B".equals(AppDatabaseHelper.getGroupName(gid, main))));
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        // After resuming, the home shows the renamed class, now listed first.
        assertEquals(Arrays.asList("GRADE 5 B", "GRADE 6 A", "Demo Class"), Host.homeClasses(main));

        // Deleted, and Back to the home before the answer.
        tap("GRADE 6 A");
        Host.menu(main, R.id.action_class_detail_delete_class);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back is pressed before the delete is answered; the toast and the server's list show that
        // the delete still completed.
        main.onBackPressed();
        assertTrue(Host.idleUntil(() -> "Class deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("GRADE 5 B"), serverClasses(tid));
    }

    // ------------------------------------------------------------ the other parties, as their apps would post

    private void share(String ownerTid, String gid, String phone) {
        // Posted as the owner, naming the other teacher by phone.
        server.request("ALLOW_SHARING", params("teacherId", ownerTid, "groupId", gid, "subTeachercontact", phone));
    }

    /** A parent with one child in the class, whose phone has a device registered for pushes. */
    private void enrolChildOfParent(String tid, String gid) throws Exception {
        // Registers the parent and child, adds the child to the class and registers the parent's
        // device so the rename notice can be queued for it.
        String sid = new JSONObject(server.request("REGISTER_PARENT", params("contact", PARENT, "firstname", "Riya",
                "lastname", "Roy", "parentName", "Meena Roy"))).getString("sid");
        server.request("ADD_STUDENT", params("groupId", gid, "studentId", sid, "teacherId", tid));
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", "parent-device", "deviceid", "parent-device",
                "contactno", PARENT));
    }

    /** The class names the server holds for the teacher (GET_INFO). */
    private List<String> serverClasses(String tid) throws Exception {
        // Names come in the key order of the `Groups` object.
        JSONObject groups = new JSONObject(server.request("GET_INFO", params("teacherId", tid))).getJSONObject("Groups");
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = groups.keys(); it.hasNext(); ) {
            names.add(groups.getJSONObject(it.next()).getString("groupName"));
        }
        return names;
    }

    // ------------------------------------------------------------ the screens

    private void openHome(String phone) throws Exception {
        main = Host.launchApp(server);
        Host.loginAs(main, server, phone);
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);
        Host.runStartedServices();
        // More than one cell means at least one class besides the Demo Class.
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).size() > 1));
    }

    private void tap(String name) {
        // The index in `homeClasses` is taken to be the grid position of that class.
        int position = Host.homeClasses(main).indexOf(name);
        assertTrue(name, position >= 0);
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
    }

    private void submitClass(String name) {
        Fragment form = Host.screen(main);
        assertTrue(form instanceof Fragment_teacher_add_class);
        ((EditText) form.getView().findViewById(R.id.etClassName)).setText(name);
        ((EditText) form.getView().findViewById(R.id.etSchoolName)).setText("Green Valley");
        // Both fields are filled before submitting; the school is always "Green Valley".
        form.getView().findViewById(R.id.btClassSubmit).performClick();
    }

    private String text(int id) {
        return ((TextView) Host.screen(main).getView().findViewById(id)).getText().toString();
    }
}
