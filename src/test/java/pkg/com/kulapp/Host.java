package pkg.com.kulapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import pkg.com.kulapp.app.ApiUrls;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.firebase.MyFirebaseMessagingService;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.ui.activities.AgreeContinueActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.fragments.FragmentAddStudentToClass;
import pkg.com.kulapp.ui.fragments.FragmentTeacherClassDetail;
import pkg.com.kulapp.ui.fragments.OtpFragment;
import pkg.com.kulapp.ui.fragments.ProfileSetupFragment;
import pkg.com.kulapp.ui.fragments.TeacherClassesFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done as Android would do it: Robolectric records startService calls without
 * running them, and Volley answers wait on the main looper.
 */
public final class Host {
    // flows-ready

    private Host() {
    }

    /**
     * Drops the database helper singleton. It outlives a test (statics stay in the sandbox), and
     * would keep serving the previous test's database; the next getInstance opens this test's.
     * Drops the local broadcast manager too: earlier tests' screens stay resumed and registered
     * with it, and would answer this test's broadcasts.
     */
    public static void freshDatabase() throws ReflectiveOperationException {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field instance = AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabaseHelper old = (AppDatabaseHelper) instance.get(null);
        if (old != null) {
            old.close();
            instance.set(null, null);
        }
    }

    /** Creates and starts every service the app asked for so far; returns how many ran. */
    public static int runStartedServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int count = 0;
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            count++;
        }
        return count;
    }

    /** Runs the main looper until done holds, for at most 10 s; returns whether it held. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * The real start against server: the launcher's Agree, then MainActivity from the intent it
     * started, then the started services, idling until the URL table holds the server's map. The
     * device gets an ANDROID_ID, as every real one has.
     */
    public static MainActivity launchApp(BackendStandIn server) throws Exception {
        ApiUrls.mapperUrl = server.mapperUrl();
        Context app = RuntimeEnvironment.getApplication();
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0a9e2b7d4c31");
        }
        AgreeContinueActivity agree = Robolectric.buildActivity(AgreeContinueActivity.class).setup().get();
        agree.findViewById(R.id.btAgree).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(agree).getNextStartedActivity()).setup().get();
        runStartedServices();
        await(() -> server.urlOf("SEND_OTP").equals(AppDatabaseHelper.getUrl("SEND_OTP", app)), "the URL table");
        return main;
    }

    /** The screen now in R.id.framelayout_activity. */
    public static Fragment screen(FragmentActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.framelayout_activity);
    }

    /** On the phone screen: requests an OTP for phone, types the code the server sent and submits it. */
    public static void loginAs(MainActivity main, BackendStandIn server, String phone) throws Exception {
        Fragment verify = screen(main);
        type(verify, R.id.etMobileNumber, phone);
        verify.getView().findViewById(R.id.btSendOtp).performClick();
        await(() -> screen(main) instanceof OtpFragment, "the OTP screen");
        Fragment otp = screen(main);
        type(otp, R.id.etOtp, server.lastOtp(phone));
        otp.getView().findViewById(R.id.btOtpSubmit).performClick();
        await(() -> screen(main) != otp, "the screen after the OTP");
    }

    /** A new number signs up as a teacher; returns on the screen registration leads to. */
    public static void registerTeacher(MainActivity main, BackendStandIn server, String phone, String first,
                                       String last, String school) throws Exception {
        loginAs(main, server, phone);
        screen(main).getView().findViewById(R.id.btTeacherProfile).performClick();
        Fragment form = screen(main);
        type(form, R.id.etFirstNameTeacher, first);
        type(form, R.id.etLastNameTeacher, last);
        type(form, R.id.etSchoolTeacher, school);
        form.getView().findViewById(R.id.btSubmit).performClick();
        await(() -> screen(main) != form, "the screen after teacher registration");
    }

    /** A new number signs up as a parent with a first child; returns on the screen registration leads to. */
    public static void registerParent(MainActivity main, BackendStandIn server, String phone, String childFirst,
                                      String childLast, String parentName) throws Exception {
        loginAs(main, server, phone);
        screen(main).getView().findViewById(R.id.btParentProfile).performClick();
        registerChild(main, phone, childFirst, childLast, parentName);
    }

    /** On the child registration screen: fills the form and submits; returns on the screen it leads to. */
    public static void registerChild(MainActivity main, String phone, String childFirst, String childLast,
                                     String parentName) throws Exception {
        Fragment form = screen(main);
        type(form, R.id.etChildFirstName, childFirst);
        type(form, R.id.etChildLastName, childLast);
        type(form, R.id.etChildDob, "01-06-2016");
        type(form, R.id.etParentName, parentName);
        type(form, R.id.etChildSchool, "Green Valley School");
        type(form, R.id.etEmergencyContact1, phone);
        type(form, R.id.etEmergencyContact2, phone.equals("9000000001") ? "9000000002" : "9000000001");
        form.getView().findViewById(R.id.btRegisterChild).performClick();
        await(() -> screen(main) != form, "the screen after parent registration");
    }

    /** Hands each push the server queued for token to MyFirebaseMessagingService, as Android would. */
    public static void deliverPushes(BackendStandIn server, String token) throws Exception {
        for (Map<String, String> push : server.takePushes(token)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
            for (Map.Entry<String, String> e : push.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        }
        runStartedServices();
        awaitNetwork();
    }

    /** Runs the main looper until every Volley request made so far, and those its answers made, is answered. */
    private static void awaitNetwork() throws Exception {
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> inFlight = (Set<?>) current.get(AppController.getInstance().getRequestQueue());
        await(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        }, "the network calls");
    }

    /** The texts of the notifications the app posted, spaces collapsed. */
    public static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).replaceAll("\\s+", " "));
        }
        return texts;
    }

    public static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void await(BooleanSupplier done, String what) throws InterruptedException {
        if (!idleUntil(done)) {
            throw new AssertionError("Waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Clicks the view id of the screen, then lets the screen settle. */
    public static void click(FragmentActivity a, int id) {
        screen(a).getView().findViewById(id).performClick();
        screen(a);
    }

    /** The screen's RecyclerView listId, measured and laid out at 480x4000 so its rows exist. */
    public static RecyclerView rows(FragmentActivity a, int listId) {
        RecyclerView list = (RecyclerView) screen(a).getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** A teacher (surname Lee, GREEN VALLEY) registered by their own app; returns the tid. */
    public static String teacher(BackendStandIn server, String phone, String first) throws Exception {
        return new JSONObject(server.request("REGSTER_TEACHER", params("contactInfo", phone, "firstName", first,
                "lastName", "Lee", "SchoolName", "GREEN VALLEY", "Gender", "1"))).getJSONObject("teacher").getString("tid");
    }

    /** A class of the teacher, created by the teacher's own app; returns its group id. */
    public static String createClass(BackendStandIn server, String tid, String name) throws Exception {
        return new JSONObject(server.request("CREATE_GROUP", params("teacherId", tid, "groupName", name,
                "SchoolName", "GREEN VALLEY"))).getString("groupId");
    }

    /** The class names on the teacher's home (TeacherClassesFragment); none on any other screen. */
    public static List<String> homeClasses(FragmentActivity a) {
        Fragment home = screen(a);
        List<String> names = new ArrayList<>();
        if (home instanceof TeacherClassesFragment && home.getView() != null) {
            GridView grid = (GridView) home.getView().findViewById(R.id.group_gridview);
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                names.add(((TextView) cell.findViewById(R.id.textView1)).getText().toString());
            }
        }
        return names;
    }

    /** The app installed afresh on this device: its databases and preferences are gone. */
    public static void freshInstall() throws ReflectiveOperationException {
        freshDatabase();
        Context app = RuntimeEnvironment.getApplication();
        for (String db : app.databaseList()) {
            app.deleteDatabase(db);
        }
        String[] prefs = new java.io.File(app.getDataDir(), "shared_prefs").list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            app.getSharedPreferences(prefs[i].replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Phones that switchPhone put down, by name: app databases, preferences, push token, ANDROID_ID. */
    static final Map<String, Object[]> PHONES = new HashMap<>();

    /**
     * Two phones in one host: puts the phone in hand down as away, its app's databases and
     * preferences, push token and ANDROID_ID kept with it, and takes up phone next as it was put
     * down, or new (the app not installed, a token and ANDROID_ID of its own). Returns next's token.
     */
    @SuppressWarnings("unchecked")
    public static String switchPhone(String away, String next) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phone in hand finishes what it asked the network for (and what the answers ask for) first.
        awaitNetwork();
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        freshDatabase();
        Map<String, Object> data = new HashMap<>();
        for (String db : app.databaseList()) {
            data.put(db, Files.readAllBytes(app.getDatabasePath(db).toPath()));
        }
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            String name = prefs[i].replace(".xml", "");
            data.put(name, new HashMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        PHONES.put(away, new Object[]{data, token.get(FirebaseInstanceId.getInstance()),
                Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)});
        freshInstall();
        String id = UUID.randomUUID().toString().replace("-", "");
        Object[] phone = PHONES.containsKey(next) ? PHONES.remove(next) : new Object[]{new HashMap<>(), id, id.substring(16)};
        for (Map.Entry<String, Object> e : ((Map<String, Object>) phone[0]).entrySet()) {
            if (e.getValue() instanceof byte[]) {
                Files.write(app.getDatabasePath(e.getKey()).toPath(), (byte[]) e.getValue());
                continue;
            }
            SharedPreferences.Editor editor = app.getSharedPreferences(e.getKey(), Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, ?> v : ((Map<String, ?>) e.getValue()).entrySet()) {
                if (v.getValue() instanceof Boolean) {
                    editor.putBoolean(v.getKey(), (Boolean) v.getValue());
                } else if (v.getValue() instanceof Integer) {
                    editor.putInt(v.getKey(), (Integer) v.getValue());
                } else {
                    editor.putString(v.getKey(), (String) v.getValue());
                }
            }
            editor.commit();
        }
        token.set(FirebaseInstanceId.getInstance(), phone[1]);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, (String) phone[2]);
        return (String) phone[1];
    }

    /** On the teacher's home: the class tapped once it is listed; returns main, on the class's dashboard. */
    public static MainActivity openClass(MainActivity main, String className) throws Exception {
        runStartedServices();
        await(() -> homeClasses(main).contains(className), "the class " + className);
        GridView grid = (GridView) screen(main).getView().findViewById(R.id.group_gridview);
        int position = homeClasses(main).indexOf(className);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        await(() -> screen(main) instanceof FragmentTeacherClassDetail, "the class dashboard");
        return main;
    }

    /** A new number signs up as a teacher and creates a class, both in the app; returns on the class's dashboard. */
    public static void teacherOnNewClass(MainActivity main, BackendStandIn server, String phone, String className)
            throws Exception {
        registerTeacher(main, server, phone, "Ann", "Lee", "Green Valley");
        screen(main).getView().findViewById(R.id.addClassSub_teacher).performClick();
        Fragment form = screen(main);
        type(form, R.id.etClassName, className);
        type(form, R.id.etSchoolName, "Green Valley");
        form.getView().findViewById(R.id.btClassSubmit).performClick();
        await(() -> screen(main) instanceof ProfileSetupFragment, "the class list");
        runStartedServices();
        GridView grid = (GridView) screen(main).getView().findViewById(R.id.group_gridview);
        await(() -> new AuthPrefs(main).isDataReloaded() && className.equals(((TextView)
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1)).getText().toString()), "the synced class");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await(() -> screen(main) instanceof FragmentTeacherClassDetail, "the class dashboard");
    }

    /** A parent's own app registered a child and this device token for the parent's phone; returns the Student ID. */
    public static String parentWithChild(BackendStandIn server, String phone, String first, String deviceToken)
            throws Exception {
        Map<String, String> child = new HashMap<>();
        child.put("contact", phone);
        child.put("firstname", first);
        child.put("lastname", "Roy");
        child.put("parentName", "Meena Roy");
        child.put("ec1", phone);
        child.put("ec2", "8" + phone.substring(1));
        Map<String, String> device = new HashMap<>();
        device.put("tokenno", deviceToken);
        device.put("deviceid", deviceToken);
        device.put("contactno", phone);
        server.request("UPDATE_FIREBASE_TOKEN", device);
        return new org.json.JSONObject(server.request("REGISTER_PARENT", child)).getString("sid");
    }

    /** Hands text to the QR scanner on the screen, as its camera would, then runs what the app started. */
    public static void scan(MainActivity main, String text) throws Exception {
        FragmentAddStudentToClass scanner = (FragmentAddStudentToClass) screen(main).getChildFragmentManager()
                .findFragmentById(R.id.fragment_add_student);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        runStartedServices();
    }

    /** On a class's dashboard: "Add new student", the child's QR scanned and the admission stored; back on the dashboard. */
    public static void admitByScan(MainActivity main, String sid) throws Exception {
        String gid = main.getSharedPreferences("proflestatus", Context.MODE_PRIVATE).getString("group_id", "");
        screen(main).getView().findViewById(R.id.etAddNewStudent).performClick();
        scan(main, sid);
        await(() -> !AppDatabaseHelper.isRowAbsent("student_table", "group_id", gid, sid, 0, main), "the admitted student");
        up(main);
        await(() -> screen(main) instanceof FragmentTeacherClassDetail, "the class dashboard");
    }

    /**
     * Gives Dexter a fresh instance on this test's application. Its static instance outlives a
     * test, holding the previous application and any request left open there, so the
     * application's own initialize would keep it.
     */
    public static void freshPermissions() throws ReflectiveOperationException {
        Field instance = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.karumi.dexter.Dexter.initialize(RuntimeEnvironment.getApplication());
    }

    /** Picks a menu item of the screen's toolbar (R.id.tool_bar), as a user can only when it is shown. */
    public static void menu(FragmentActivity a, int id) {
        Toolbar toolbar = (Toolbar) screen(a).getView().findViewById(R.id.tool_bar);
        MenuItem item = toolbar.getMenu().findItem(id);
        if (item == null || !item.isVisible()) {
            throw new AssertionError("No menu item " + a.getResources().getResourceEntryName(id) + " shown");
        }
        toolbar.getMenu().performIdentifierAction(id, 0);
        screen(a);
    }

    /** The Up arrow of the screen's toolbar (R.id.tool_bar). */
    public static void up(FragmentActivity a) {
        Toolbar toolbar = (Toolbar) screen(a).getView().findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        screen(a);
    }

    /** The user leaves the app (Home): the activity is paused, its state saved, and stopped. */
    public static void toBackground(Activity a) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnSaveInstanceState(a, new Bundle());
        instrumentation.callActivityOnStop(a);
    }

    /** The user comes back to the app left with toBackground; returns the screen then shown. */
    public static Fragment toForeground(FragmentActivity a) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnRestart(a);
        instrumentation.callActivityOnStart(a);
        instrumentation.callActivityOnResume(a);
        return screen(a);
    }

    /** Request parameters from key, value pairs. */
    public static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }
}
