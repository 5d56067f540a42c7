package pkg.com.kulapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pkg.com.kulapp.app.ApiUrls;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.firebase.MyFirebaseMessagingService;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.ui.activities.AgreeContinueActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.fragments.OtpFragment;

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
     */
    public static void freshDatabase() throws ReflectiveOperationException {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void await(BooleanSupplier done, String what) throws InterruptedException {
        if (!idleUntil(done)) {
            throw new AssertionError("Waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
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

    /** Request parameters from key, value pairs. */
    public static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }
}
