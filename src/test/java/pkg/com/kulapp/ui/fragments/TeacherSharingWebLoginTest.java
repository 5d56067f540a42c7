/*
 * Robolectric tests that drive MainActivity through Host against the inherited test server. They
 * cover sharing a class with a registered contact, the class information page, a co-teacher
 * leaving, and QR logins to the web and developer dashboards. setUp registers ANN with class GRADE
 * 5 A and registers BOB with the device token "bob-device", so pushes meant for him queue in that
 * outbox. Where a push must reach another phone, Host.switchPhone or Host.freshInstall changes
 * phones before the app is launched again. The helpers at the end open screens by long-pressing a
 * class on the home grid and picking a menu item. They lay lists out at a fixed size so their rows
 * exist, read names back with whitespace collapsed, and PhoneBook serves the phone's contacts.
 */
package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.karumi.dexter.DexterActivity;
import com.search.material.library.MaterialSearchView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share a class, class info, web and developer login, notifications (jobs 26, 27, 29, 30, 31). Where a push goes
 * from one teacher's phone to the other's, the phones take turns in the host (Host.switchPhone, Host.freshInstall).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSharingWebLoginTest extends StandInTest {

    /**
     * ANN owns the class and BOB receives shares. CARL is registered only in tests that call
     * Host.teacher for him, so in the contacts tests his number is a contact that is never
     * offered.
     */
    private static final String ANN = "9000000011", BOB = "9000000012", CARL = "9000000099";

    /**
     * Used for permission grants, the started-activity queue and database queries that must not
     * depend on whichever MainActivity is current.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned on every launch; view(), row() and the other screen helpers read from it, so it
     * must be set before they are called.
     */
    private MainActivity main;
    /**
     * The ids returned by Host.teacher and Host.createClass, used in server requests and to check
     * the server's answers.
     */
    private String ann, bob, gid;

    @Before
    public void setUp() throws Exception {
        // Permissions are reset before each test so that grants or denials from one test cannot
        // change another test's flow.
        Host.freshPermissions();
        ann = Host.teacher(server, ANN, "Ann");
        gid = Host.createClass(server, ann, "GRADE 5 A");
        bob = Host.teacher(server, BOB, "Bob");
        // Gives BOB a device so that share and cancel pushes have an outbox; the cancel test reads
        // server.outbox("bob-device").
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", "bob-device", "deviceid", "bob-device",
                "contactno", BOB));
    }

    @Test
    public void sharingWithARegisteredContactMakesThemHelperAndTellsThem() throws Exception {
        // Bob's phone first: his app on his home, with a class of his own, and its token sent.
        Host.createClass(server, bob, "GRADE 6 B");
        // BOB logs in, and the started services fill his home with his own class. The app is then
        // launched again before the test waits for his Firebase token to appear on the server.
        main = Host.launchApp(server);
        Host.loginAs(main, server, BOB);
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 6 B")));
        main = Host.launchApp(server);
        // Read while BOB's phone is active, so the share push can later be found in, and delivered
        // from, this token's outbox.
        String bobToken = FirebaseInstanceId.getInstance().getToken();
        assertTrue(Host.idleUntil(() -> server.tokensOf(BOB).contains(bobToken)));
        assertEquals(Arrays.asList("GRADE 6 B", "Demo Class"), Host.homeClasses(main));
        // From here on the app runs as ANN's phone; openShareWithContactsPulled logs her in on it.
        Host.switchPhone("bob", "ann");

        openShareWithContactsPulled();
        // Only the contact whose number belongs to a registered teacher is offered, even though it
        // was stored with a different format and name; the CARL contact is left out.
        assertEquals(Arrays.asList("Bob Lee"), offered());
        // The search suggests the names that start with what is typed; picking one keeps only it.
        Host.menu(main, R.id.action_search);
        MaterialSearchView search = (MaterialSearchView) view(R.id.search_view);
        search.setQuery("bo", false);
        // The suggestion list is the second child of the search view's first child. The text field
        // at index 0 of the same group is the one read in the spoken-search test.
        ListView suggestions = (ListView) ((ViewGroup) search.getChildAt(0)).getChildAt(1);
        assertTrue(Host.idleUntil(() -> suggestions.getAdapter().getCount() == 1));
        // Choosing the suggestion must close the search and leave the share list filtered to that
        // one name.
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        assertFalse(search.isSearchOpen());
        assertEquals(Arrays.asList("Bob Lee"), offered());
        // The share icon on the only offered row opens a confirmation dialog, and its positive
        // button sends the share.
        row(0).findViewById(R.id.ic_share_class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof ProfileSetupFragment));
        assertEquals("Class shared succesfully", ShadowToast.getTextOfLatestToast());

        // The share is checked on the server, not only on screen: the class id must now be among
        // BOB's classes.
        assertTrue(serverClasses(bob).has(gid));

        // Ann's app tells Bob's phone (4/45): his open home reloads with the shared class.
        assertTrue(Host.idleUntil(() -> !server.outbox(bobToken).isEmpty()));
        Host.switchPhone("ann", "bob");
        main = Host.launchApp(server);
        // Before delivery BOB's home still lacks GRADE 5 A, which shows that the later reload
        // comes from the push itself.
        assertEquals(Arrays.asList("GRADE 6 B", "Demo Class"), Host.homeClasses(main));
        Host.deliverPushes(server, bobToken);
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 5 A")));
        assertEquals("Ann Lee has shared GRADE 5 A Class with you", Host.notifications().get(0));
    }

    @Test
    public void aShareAnsweredWhileTheAppIsInTheBackgroundShowsTheClassListOnReturn() throws Exception {
        openShareWithContactsPulled();
        row(0).findViewById(R.id.ic_share_class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app goes to the background right after Yes, and the server answers meanwhile.
        new Handler(Looper.getMainLooper()).post(() -> Host.toBackground(main));
        assertTrue(Host.idleUntil(() -> "Class shared succesfully".equals(ShadowToast.getTextOfLatestToast())));
        // toForeground returns the fragment shown on return, which must be the screen reached
        // after a successful share.
        assertTrue(Host.toForeground(main) instanceof ProfileSetupFragment);
        assertTrue(serverClasses(bob).has(gid));
    }

    @Test
    public void aSpokenSearchGoesIntoTheSearchField() throws Exception {
        openHome();
        openShare();
        Host.menu(main, R.id.action_search);
        // The speech recognizer answers the search's voice request (9999) with what it heard.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Bob Lee")));
        // The result is fed to the activity rather than the search view, so the test covers
        // MainActivity handing the heard text on to the search field.
        shadowOf(main).callOnActivityResult(9999, Activity.RESULT_OK, heard);
        MaterialSearchView search = (MaterialSearchView) view(R.id.search_view);
        assertEquals("Bob Lee", ((TextView) ((ViewGroup) search.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void upFromSharingFromTheClassMenuReturnsToAWorkingClassScreen() throws Exception {
        openHome();
        GridView grid = (GridView) view(R.id.group_gridview);
        // Opens the first class's detail screen as a tap on the grid would; the long-press helpers
        // are not used here.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.menu(main, R.id.action_class_detail_share_class);
        assertTrue(Host.screen(main) instanceof InterLinkFragment);
        // Up must return to the class detail screen. The timetable click then checks that this
        // screen still responds, not just that it is shown.
        Host.up(main);
        assertTrue(Host.screen(main) instanceof FragmentTeacherClassDetail);
        Host.click(main, R.id.etTimeTable);
        assertTrue(Host.screen(main) instanceof FragmentTeacherTimeTable);
    }

    @Test
    public void classInfoListsBothTeachersAndOwnerCancelsTheShare() throws Exception {
        // Shares the class directly on the server, without the UI, so the page starts with BOB
        // already a co-teacher.
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        openHome();
        longPress("GRADE 5 A");
        Host.menu(main, R.id.action_teacher_classes_class_info);
        assertTrue(Host.screen(main) instanceof GroupInfoFragment);
        // The page header shows the owner; rows in the list below are co-teachers only.
        assertEquals("Ann Lee", text(R.id.tvUserName));
        RecyclerView members = laidOut(R.id.rvSharelist);
        assertEquals(1, members.getChildCount());
        // Whitespace is collapsed because the row's text may hold line breaks or repeated spaces
        // between name parts.
        assertEquals("Bob Lee", ((TextView) members.getChildAt(0).findViewById(R.id.tvUserName)).getText()
                .toString().replaceAll("\\s+", " "));

        ((CheckBox) members.getChildAt(0).findViewById(R.id.cbToDelete)).setChecked(true);
        view(R.id.ivFabDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        // A null from the local database means the phone no longer records GRADE 5 A as shared.
        assertEquals(null, AppDatabaseHelper.getHelperIsShared(gid, main));
        assertEquals(0, serverClasses(bob).length());
        // The first push queued for BOB's device must be the cancel notice for this class.
        JSONObject push = new JSONObject(server.outbox("bob-device").get(0).get("msg"));
        assertEquals(47, push.getInt("subMessageType"));
        assertEquals(gid, push.getString("GroupId"));
    }

    @Test
    public void cancellingOneOfTwoCoTeachersKeepsTheOtherOnTheOwnersPhone() throws Exception {
        // CARL is registered here so that a second share can name him, giving two co-teachers.
        Host.teacher(server, CARL, "Carl");
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", CARL));
        openHome();
        openClassInfo();
        // Ticking row 0 ticks BOB, the first of the two listed.
        assertEquals(Arrays.asList("Bob Lee", "Carl Lee"), members());
        ((CheckBox) laidOut(R.id.rvSharelist).getChildAt(0).findViewById(R.id.cbToDelete)).setChecked(true);
        view(R.id.ivFabDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof TeacherClassesFragment));
        // The page is reopened so the list is rebuilt from stored data; CARL must remain.
        openClassInfo();
        assertEquals(Arrays.asList("Carl Lee"), members());
    }

    @Test
    public void classInfoReturnedToWithBackListsEachCoTeacherOnceUnticked() throws Exception {
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        openHome();
        openClassInfo();
        ((CheckBox) laidOut(R.id.rvSharelist).getChildAt(0).findViewById(R.id.cbToDelete)).setChecked(true);
        // Up leaves the page with a row ticked, and Back brings the page back from the back stack.
        // The rebuilt list must neither repeat BOB nor keep his tick.
        Host.up(main);
        main.onBackPressed();
        assertTrue(Host.screen(main) instanceof GroupInfoFragment);
        assertEquals(Arrays.asList("Bob Lee"), members());

        // Nobody is ticked on the page now, so nobody's share is cancelled.
        view(R.id.ivFabDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no row ticked, the delete is refused with a toast and BOB's share stays on the
        // server.
        assertTrue(Host.idleUntil(() -> "You have to select atleast one teacher".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(serverClasses(bob).has(gid));
    }

    @Test
    public void aCheckedCoTeacherIsTheOnlyOneShownCheckedWhileTheListScrolls() throws Exception {
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        String[] names = {"Carl", "Dev", "Eli", "Fay", "Gus"};
        // Registers five more teachers with numbers ending 0 to 4 and shares the class with each,
        // giving six co-teachers with BOB.
        for (int i = 0; i < names.length; i++) {
            Host.teacher(server, "900000007" + i, names[i]);
            server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", "900000007" + i));
        }
        openHome();
        openClassInfo();
        // As on a small phone: the list two rows high, scrolled row by row to its end and back.
        RecyclerView rows = (RecyclerView) view(R.id.rvSharelist);
        // A first layout at full height gives row 0 a real height to size the short list from.
        laidOut(rows);
        int rowHeight = rows.getChildAt(0).getHeight();
        // Re-measured to two rows high, so scrolling must recycle row views between co-teachers.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * rowHeight, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2 * rowHeight);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.cbToDelete)).setChecked(true);
        List<String> seen = new ArrayList<>();
        // Direction 1 scrolls down until the list cannot move further, then -1 scrolls back to the
        // top.
        for (int direction : new int[]{1, -1}) {
            while (rows.canScrollVertically(direction)) {
                // Half a row per step, so rows are checked part-way on and off screen. For
                // example, with a row height of 101 the step is 50 px, since Java integer division
                // truncates.
                rows.scrollBy(0, direction * rowHeight / 2);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tvUserName)).getText().toString()
                            .replaceAll("\\s+", " ");
                    // The name is the failure message. Each visible row must be ticked exactly
                    // when it is BOB, so a recycled view that kept his tick fails here.
                    assertEquals(name, name.equals("Bob Lee"),
                            ((CheckBox) rows.getChildAt(i).findViewById(R.id.cbToDelete)).isChecked());
                    seen.add(name);
                }
            }
        }
        // Seeing both the last co-teacher and BOB proves the scroll reached the bottom and came
        // back to the top.
        assertTrue(seen.toString(), seen.contains("Gus Lee") && seen.contains("Bob Lee"));
    }

    @Test
    public void aCoTeachersClassInfoNamesTheOwner() throws Exception {
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        // Logged in as BOB, the co-teacher, whose page header must still show the owner.
        openHome(BOB);
        openClassInfo();
        assertEquals("Ann Lee", text(R.id.tvUserName));
    }

    @Test
    public void helperLeavesTheSharedClassAndTheOwnersNotificationsShowIt() throws Exception {
        server.request("ALLOW_SHARING", params("teacherId", ann, "groupId", gid, "subTeachercontact", BOB));
        // ANN gets a device here, so the push sent when BOB leaves has an outbox to land in.
        server.request("UPDATE_FIREBASE_TOKEN", params("tokenno", "ann-device", "deviceid", "ann-device",
                "contactno", ANN));
        openHome(BOB);
        longPress("GRADE 5 A");
        Host.menu(main, R.id.action_teacher_classes_class_info);
        // A co-teacher gets no delete button, only the leave button.
        assertEquals(View.GONE, view(R.id.ivFabDelete).getVisibility());
        view(R.id.btLeaveClass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back on the home, which has no class left for Bob.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof Fragment_noclass_yet));
        assertEquals("Share for this class has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverClasses(bob).length());

        // Bob's app tells Ann's phone (4/46); her notifications list shows it, and it counts as opened.
        assertTrue(Host.idleUntil(() -> !server.outbox("ann-device").isEmpty()));
        // Switches to a fresh install for ANN's side before her home is opened and the push is
        // delivered.
        Host.freshInstall();
        openHome();
        Host.deliverPushes(server, "ann-device");
        // The delivered push is stored as exactly one unopened notification.
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getUnopenedNotificationCount(app) == 1));
        Host.menu(main, R.id.action_teacher_classes_notifications);
        // The notifications list opens as a fragment tagged "notifications", found through the
        // activity's fragment manager.
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("notifications");
        RecyclerView list = laidOut(dialog.getView().findViewById(R.id.rcNotifcationList));
        assertEquals(1, list.getChildCount());
        assertEquals("Bob Lee left shared class GRADE 5 A", ((TextView) list.getChildAt(0)).getText().toString()
                .replaceAll("\\s+", " "));
        // Showing the list marks the notification as opened, so the unopened count drops to zero.
        assertEquals(0, AppDatabaseHelper.getUnopenedNotificationCount(app));
    }

    @Test
    public void scannedWebLoginCodesAreAcceptedForTheTeacher() throws Exception {
        openHome();
        Host.menu(main, R.id.action_teacher_classes_web_login);
        // The scanner is a child fragment inside the web-login screen, not the screen itself.
        Fragment scanner = Host.screen(main).getChildFragmentManager().findFragmentById(R.id.weblogin_scanner);
        assertTrue(scanner instanceof WebLoginFragment);
        // The scanner asks for the camera; the result comes back through MainActivity.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is passed to MainActivity with the request code the app used, and the activity
        // answers with the toast checked next.
        main.onRequestPermissionsResult(23, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted now you can read the storage", ShadowToast.getTextOfLatestToast());

        ((WebLoginFragment) scanner).handleResult(new Result("web-session-1", null, null, BarcodeFormat.QR_CODE));
        assertTrue(Host.idleUntil(() -> "Web Login Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The server must link the scanned session to ANN's contact.
        assertEquals(ANN, server.webLoginContact("web-session-1"));

        // Up returns to the home, where the developer-login item is in the same menu.
        Host.up(main);
        Host.menu(main, R.id.action_teacher_classes_dev_login);
        scanner = Host.screen(main).getChildFragmentManager().findFragmentById(R.id.devlogin_scanner);
        ((WebLoginFragment_developer) scanner).handleResult(new Result("dev-session-1", null, null, BarcodeFormat.QR_CODE));
        // The developer screen shows the URL it posted to once the answer is in.
        assertTrue(Host.idleUntil(() -> server.urlOf("ANDROID_WEB_LOGIN_DEV").equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ANN, server.webLoginContact("dev-session-1"));
    }

    @Test
    public void aRefusedWebLoginShowsTheServersReason() throws Exception {
        openHome();
        Host.menu(main, R.id.action_teacher_classes_web_login);
        WebLoginFragment scanner = (WebLoginFragment) Host.screen(main).getChildFragmentManager()
                .findFragmentById(R.id.weblogin_scanner);
        // The teacher's profile was deleted from another phone, so the server refuses this one.
        server.request("DELETE_PROFILE", params("contact", ANN, "isTeacher", "1"));
        scanner.handleResult(new Result("web-session-2", null, null, BarcodeFormat.QR_CODE));
        assertTrue(Host.idleUntil(() -> "Only a registered teacher can log in to the web dashboard"
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, server.webLoginContact("web-session-2"));
    }

    // ------------------------------------------------------------ the other parties and the host

    /** The classes the server gives the teacher (GET_INFO), keyed by class id. */
    private JSONObject serverClasses(String tid) throws Exception {
        // Parses the GET_INFO answer and returns its "Groups" object. has(id) tests whether a
        // class is listed, and length() counts the classes.
        return new JSONObject(server.request("GET_INFO", params("teacherId", tid))).getJSONObject("Groups");
    }

    /** The phone's contacts, as the contacts provider serves them. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each entry is {id, name, number}, where the id is the entry's one-based position as a
         * string.
         */
        private final List<String[]> people = new ArrayList<>();

        void add(String name, String number) {
            // The first call gets id "1" and the second "2", matching the order of the add calls.
            people.add(new String[]{String.valueOf(people.size() + 1), name, number});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The contacts list reports every entry as having a phone number, so each one is
            // looked up for its number.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] p : people) {
                    c.addRow(new Object[]{p[0], "1", p[1]});
                }
                return c;
            }
            // Every other URI is treated as the phone-number lookup. Only the entry whose id
            // equals args[0] is returned, so null args give an empty cursor, and projection,
            // selection and sortOrder are ignored.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] p : people) {
                if (args != null && p[0].equals(args[0])) {
                    c.addRow(new Object[]{p[0], p[1], p[2]});
                }
            }
            return c;
        }

        /**
         * The app only reads contacts; getType, insert, delete and update report no type and no
         * change.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------ the screens

    private void openHome() throws Exception {
        openHome(ANN);
    }

    /**
     * Logs in with the given contact number, runs the services started at login, and waits until
     * the home grid lists GRADE 5 A.
     */
    private void openHome(String phone) throws Exception {
        main = Host.launchApp(server);
        Host.loginAs(main, server, phone);
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 5 A")));
    }

    /**
     * Ann's home, her phone's contacts Bobby (Bob's number) and Carl: on GRADE 5 A's share screen, the pull
     * reads them in; back on it, the registered ones are offered.
     */
    private void openShareWithContactsPulled() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to this
        // provider.
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
        book.add("Bobby", "+91 90000 00012");
        book.add("Carl", CARL);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        openHome();
        openShare();
        // Before any pull the share list offers nobody.
        assertEquals(Arrays.asList(), offered());

        // The pull asks for the contacts permission through Dexter's own activity, then reads them.
        pull((SwipeRefreshLayout) view(R.id.activity_main_swipe_refresh_layout));
        // The pull's permission request opens Dexter's activity, which pull() left as the next
        // started activity.
        Intent dexter = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Building and setting up that activity runs Dexter's permission flow, and idling the main
        // looper delivers its callbacks.
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
        // The wait ends once the pulled contacts show BOB as present in the local database.
        assertTrue(Host.idleUntil(() -> !AppDatabaseHelper.isContactAbsent(BOB, "true", app)));

        // The share screen is left and reopened so its list is rebuilt from the contacts just
        // stored.
        Host.up(main);
        openShare();
    }

    private void openShare() {
        longPress("GRADE 5 A");
        Host.menu(main, R.id.action_teacher_classes_share_class);
        assertTrue(Host.screen(main) instanceof InterLinkFragment);
    }

    private void openClassInfo() {
        longPress("GRADE 5 A");
        Host.menu(main, R.id.action_teacher_classes_class_info);
        assertTrue(Host.screen(main) instanceof GroupInfoFragment);
    }

    /** The co-teachers class information lists. */
    private List<String> members() {
        List<String> names = new ArrayList<>();
        RecyclerView rows = laidOut(R.id.rvSharelist);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvUserName)).getText().toString()
                    .replaceAll("\\s+", " "));
        }
        return names;
    }

    private List<String> offered() {
        List<String> names = new ArrayList<>();
        RecyclerView rows = laidOut(R.id.interlink_gridview);
        // The visibility test is in the loop condition, so a hidden data layout yields an empty
        // list even when the adapter still holds rows.
        for (int i = 0; view(R.id.linearDataLayout).getVisibility() == View.VISIBLE && i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        return names;
    }

    private View row(int position) {
        return laidOut(R.id.interlink_gridview).getChildAt(position);
    }

    private RecyclerView laidOut(int id) {
        return laidOut(view(id));
    }

    /**
     * An exact 480 by 2000 px measure and layout makes the RecyclerView create child views; rows
     * that fall below 2000 px are not children.
     */
    private static RecyclerView laidOut(View view) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * The user pulls the list down to refresh. The layout calls its listener when the spinner's
     * animation has been drawn to its end, and nothing is drawn here, so the host calls it.
     */
    private void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier requests (the SMS permission at launch) are not this pull's
        }
        // The listener is private, so it is read by reflection and called directly after the
        // spinner is shown.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private void longPress(String name) {
        // Finds the class by name on the home grid and calls the long-click listener with a null
        // view. A name that is not listed gives position -1.
        int position = Host.homeClasses(main).indexOf(name);
        GridView grid = (GridView) view(R.id.group_gridview);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    private View view(int id) {
        // Looks the id up in the current screen's view, so main must show the screen that holds
        // it.
        return Host.screen(main).getView().findViewById(id);
    }

    private String text(int id) {
        // Collapses whitespace runs to single spaces, so names compare as one line.
        return ((TextView) view(id)).getText().toString().replaceAll("\\s+", " ");
    }
}
