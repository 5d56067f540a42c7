/*
 * Drives the settings flows against the test server inherited from StandInTest. These cover
 * switching between the teacher home and the child list, activating the parent profile from a
 * teacher-only phone, deleting one profile or the whole account, and opening the info pages. Each
 * test first builds its state with teacherOnHome or bothProfiles, which fill the shared fields
 * main, tid, gid and sid, so those helpers must run before anything that reads the fields. Screens
 * are reached through Host menu and click calls. Asynchronous outcomes are awaited with
 * Host.idleUntil before any assertion, and deleteProfile must start on the settings screen.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.AboutActivity;
import pkg.com.kulapp.ui.activities.AgreeContinueActivity;
import pkg.com.kulapp.ui.activities.FaqActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.activities.PrivacyPolicyActivity;
import pkg.com.kulapp.ui.activities.WebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static org.robolectric.Shadows.shadowOf;

/** Settings: profile switch, activating the other profile, deleting a profile or the account, info pages (jobs 9, 10, 11, 47). */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest extends StandInTest {

    /**
     * Contact numbers: PHONE is the account on the phone under test, and the other two are
     * accounts created straight on the server.
     */
    private static final String PHONE = "9000000051", OTHER_TEACHER = "9000000052", OTHER_PARENT = "9000000053";

    /**
     * Reassigned whenever the app is relaunched; lambdas given to idleUntil read this field
     * through the instance, so they see the newest activity.
     */
    private MainActivity main;
    /**
     * tid and gid come from teacherOnHome; sid is set only by bothProfiles and stays null in tests
     * that skip it.
     */
    private String tid, gid, sid;


    @Test
    public void switchGoesBetweenTeacherHomeAndChildList() throws Exception {
        bothProfiles();
        // The switch item is tried first from the child's class grid, which openChildClasses
        // leaves on screen.
        openChildClasses();
        Host.menu(main, R.id.action_childclass_profile_switch);
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);

        Host.menu(main, R.id.action_teacher_classes_profile_switch);
        assertTrue(Host.screen(main) instanceof FragmentChildList);

        // Returning to the child list via the teacher home's switch, the child's classes are
        // opened again so the class detail screen can be reached through the first grid cell.
        openChildClasses();
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(Host.screen(main) instanceof ChildClassDetailFragment);
        Host.menu(main, R.id.action_child_class_detail_profileSwitch);
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);
        // Switching from a nested parent screen must clear the back stack, so Back cannot return
        // into the parent profile.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void myChildrenSwitchesToTheTeacherHome() throws Exception {
        bothProfiles();
        Host.menu(main, R.id.action_child_list_profile_switch);
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);
    }

    @Test
    public void teacherOnlyActivatingParentReachesChildRegistration() throws Exception {
        teacherOnHome();
        Host.menu(main, R.id.action_teacher_classes_settings);
        // Confirming the activation dialog on a phone with only a teacher profile leads straight
        // to the child registration form.
        Host.click(main, R.id.profileActivate);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment form = Host.screen(main);
        assertTrue(form instanceof FragmentChildRegistration);
        // The form is prefilled with this phone's number under the "contact" argument.
        assertEquals(PHONE, form.getArguments().getString("contact"));
    }

    @Test
    public void deletingTheParentProfileLeavesTheTeacherHomeAndNoChildren() throws Exception {
        bothProfiles();
        Host.menu(main, R.id.action_child_list_settings);
        deleteProfile();
        // Deletion completes asynchronously, so the screen is polled until the teacher home
        // appears.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        assertFalse(AppDatabaseHelper.hasChildren(main));
        assertTrue(AppDatabaseHelper.hasLogin(main));
        // The server no longer lists any student for this contact, which confirms the deletion was
        // sent and not just applied locally.
        assertEquals(0, new JSONObject(server.request("GET_STUDENTINFO", params("contact", PHONE)))
                .getJSONObject("students").length());

        // The teacher of the child's class hears of it (4/44).
        assertTrue(Host.idleUntil(() -> !server.outbox("teacher-device").isEmpty()));
        // The "teacher-device" outbox belongs to the token that bothProfiles registered for the
        // other teacher, whose class admitted the child.
        JSONObject notice = new JSONObject(server.outbox("teacher-device").get(0).get("msg"));
        assertEquals(44, notice.getInt("subMessageType"));
        assertEquals(sid, notice.getString("child_id"));
    }

    @Test
    public void deletingTheTeacherProfileAfterTheParentOneDeletesTheAccount() throws Exception {
        // Both profiles are removed in turn; once the last one goes, the app lands on the verify
        // screen with an empty stored login contact.
        bothProfiles();
        Host.menu(main, R.id.action_child_list_settings);
        deleteProfile();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        Host.menu(main, R.id.action_teacher_classes_settings);
        deleteProfile();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof VerifyFragment));
        assertEquals("", AppDatabaseHelper.getLoginContactNo(main));
    }

    @Test
    public void deletingTheAccountLandsOnThePhoneScreenWithNothingStored() throws Exception {
        teacherOnHome();
        // A second parent's child is added to this teacher's class, with its own device token, so
        // that deleting the account has a parent to notify.
        String parentSid = new JSONObject(server.request("REGISTER_PARENT", params("contact", OTHER_PARENT,
                "firstname", "Riya", "lastname", "Roy", "parentName", "Meena Roy"))).getString("sid");
        server.request("ADD_STUDENT", params("groupId", gid, "studentId", parentSid, "teacherId", tid));
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", "parent-device", "deviceid", "parent-device",
                "contactno", OTHER_PARENT));

        Host.menu(main, R.id.action_teacher_classes_settings);
        deleteProfile();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof VerifyFragment));
        assertFalse(AppDatabaseHelper.hasLogin(main));
        assertFalse(AppDatabaseHelper.hasChildren(main));
        assertEquals("", AppDatabaseHelper.getLoginContactNo(main));

        // The class's parents hear of it (4/43).
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-device").isEmpty()));
        JSONObject notice = new JSONObject(server.outbox("parent-device").get(0).get("msg"));
        assertEquals(43, notice.getInt("subMessageType"));
        assertEquals(gid, notice.getString("GroupId"));

        // The app is relaunched to show that nothing stored survives; it opens on the phone
        // verification screen again.
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof VerifyFragment);
    }

    @Test
    public void eachInfoRowOpensItsPage() throws Exception {
        teacherOnHome();
        Host.menu(main, R.id.action_teacher_classes_settings);

        // The terms page must show the same agreement text as the licence paragraph of
        // AgreeContinueActivity.
        Activity terms = open(R.id.rlTerms, WebviewActivity.class);
        Activity licence = Robolectric.buildActivity(AgreeContinueActivity.class).setup().get();
        assertTrue(text(terms, R.id.tvTerms).startsWith("PLEASE READ THIS END USER SOFTWARE LICENSE AGREEMENT"));
        assertEquals(text(licence, R.id.tvParagraph), text(terms, R.id.tvTerms));
        upFinishes(terms);
        upFinishes(open(R.id.rlFaq, FaqActivity.class));
        upFinishes(open(R.id.tvPrivacypolicy, PrivacyPolicyActivity.class));

        Activity about = open(R.id.rlAbout, AboutActivity.class);
        assertEquals("Version 1.1.6", text(about, R.id.txtAppVersion));
        // The About page is closed with Back rather than through its toolbar.
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    // ------------------------------------------------------------ the phone's profiles

    /** A teacher registered through the app, with one class, on the teacher home. */
    private void teacherOnHome() throws Exception {
        main = Host.launchApp(server);
        Host.registerTeacher(main, server, PHONE, "Ann", "Lee", "Green Valley");
        tid = AppDatabaseHelper.getLoginTid(main);
        gid = Host.createClass(server, tid, "GRADE 5 A");
        // Relaunching makes the home load the class just created on the server.
        main = Host.launchApp(server);
        // Waits until the home is showing and its grid has more than one entry.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment && classCount() > 1));
    }

    /**
     * The same phone activates the parent profile in settings, registers a child (the walkthrough
     * already seen) and ends on the child list; the child is then admitted to another teacher's
     * class on that teacher's phone, whose app tells this one (4/41/4011).
     */
    private void bothProfiles() throws Exception {
        teacherOnHome();
        Host.menu(main, R.id.action_teacher_classes_settings);
        Host.click(main, R.id.profileActivate);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sets the "state" preference to "1" before registering the child; the method comment
        // calls this state the walkthrough already seen.
        main.getSharedPreferences("proflestatus", Context.MODE_PRIVATE).edit().putString("state", "1").commit();
        Host.registerChild(main, PHONE, "Riya", "Lee", "Ann Lee");
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        // Only one child is registered for PHONE, so the first key of "students" is its Student
        // ID.
        sid = new JSONObject(server.request("GET_STUDENTINFO", params("contact", PHONE)))
                .getJSONObject("students").keys().next();

        String token = FirebaseInstanceId.getInstance().getToken();
        // Waits until the server holds this phone's Firebase token, because the admission notice
        // from the other phone is addressed to that token.
        assertTrue(Host.idleUntil(() -> server.tokensOf(PHONE).contains(token)));

        // The other teacher and class are made directly on the server, and "teacher-device" is
        // registered so the deletion tests can read that teacher's outbox.
        Host.createClass(server, Host.teacher(server, OTHER_TEACHER, "Bob"), "GRADE 6 B");
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", "teacher-device", "deviceid", "teacher-device",
                "contactno", OTHER_TEACHER));
        // Acts as the other teacher's phone to admit the child by scan, then waits until a push is
        // queued for this phone's token.
        Host.switchPhone("this", "other teacher's");
        main = Host.launchApp(server);
        Host.loginAs(main, server, OTHER_TEACHER);
        Host.admitByScan(Host.openClass(main, "GRADE 6 B"), sid);
        assertTrue(Host.idleUntil(() -> !server.outbox(token).isEmpty()));
        Host.switchPhone("other teacher's", "this");
        // Back on this phone, the queued pushes are delivered after relaunch so the app learns of
        // the new class.
        main = Host.launchApp(server);
        Host.deliverPushes(server, token);
    }

    // ------------------------------------------------------------ the screens

    /** From the settings screen: the profile row, then Delete Profile, confirmed. */
    private void deleteProfile() {
        // Precondition: the caller has already opened settings.
        assertTrue(Host.screen(main) instanceof FragmentSettingProfileTeacher);
        Host.click(main, R.id.profile_section);
        assertTrue(Host.screen(main) instanceof pkg.com.kulapp.profilesetting.Profile_Option);
        Host.click(main, R.id.profile_delete);
        // This confirmation is a framework AlertDialog, so it is found through ShadowAlertDialog
        // rather than the support dialog cast used elsewhere.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** On the child list: taps the child, whose classes open once loaded. */
    private void openChildClasses() throws Exception {
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        assertTrue(Host.screen(main) instanceof ChildClassFragment);
        // The class grid fills after an asynchronous load; the poll ends once an adapter is set
        // and holds at least one class.
        assertTrue(Host.idleUntil(() -> {
            GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
            return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        }));
    }

    private int classCount() {
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        // Returns 0 while the adapter is still unset, so the polling in teacherOnHome keeps
        // waiting instead of failing.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** Taps a settings row and starts the page it asked for. */
    private Activity open(int row, Class<? extends Activity> page) {
        Host.click(main, row);
        // Reads the intent the tap started, checks its target class, then builds that activity
        // from the same intent so its extras reach the page.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The page's toolbar Up arrow closes it. */
    private static void upFinishes(Activity page) {
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.tool_bar);
        // The toolbar's navigation Up control is an ImageButton child, so every such child is
        // clicked before the page is checked for finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    private static String text(Activity page, int id) {
        // The id must refer to a TextView, or the cast fails.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
