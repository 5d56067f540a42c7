/*
 * Robolectric tests of app start. The first test follows the launcher intent to the licence
 * screen, taps Agree, and checks that the MainActivity it starts records the device's ANDROID_ID.
 * The second test points ApiUrls.mapperUrl at a local server and checks that a MainActivity launch
 * fills the local URL table from that server's map. setUp calls Host.freshDatabase before each
 * test, so each test runs against the database state that call leaves.
 */
package pkg.com.kulapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.R;
import pkg.com.kulapp.app.ApiUrls;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Application context from Robolectric, used for the content resolver, the package manager and
     * the AppDatabaseHelper lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.freshDatabase();
    }

    @Test
    public void launcherShowsTheLicenceAndAgreeOpensMainActivity() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0a9e2b7d4c31");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AgreeContinueActivity.class.getName(), launch.getComponent().getClassName());
        AgreeContinueActivity agree = Robolectric.buildActivity(AgreeContinueActivity.class, launch).setup().get();
        String licence = ((TextView) agree.findViewById(R.id.tvParagraph)).getText().toString();
        assertTrue(licence.startsWith("PLEASE READ THIS END USER SOFTWARE LICENSE AGREEMENT"));

        agree.findViewById(R.id.btAgree).performClick();
        Intent started = shadowOf(agree).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertNotNull(main.findViewById(R.id.framelayout_activity));
        assertEquals("5f1c0a9e2b7d4c31", MainActivity.deviceId);
    }

    @Test
    public void launchFillsTheUrlTableFromTheServerMap() throws Exception {
        final BackendStandIn server = BackendStandIn.start();
        try {
            // Set before MainActivity is built, so the launch fetches its map from this server and
            // not from the configured one.
            ApiUrls.mapperUrl = server.mapperUrl();
            Robolectric.buildActivity(MainActivity.class).setup();
            Host.runStartedServices();
            // The table is filled after the started services run, so the test idles until SEND_OTP
            // matches. CHECK_VERSION is then read once, with no further waiting.
            assertTrue(Host.idleUntil(() -> server.urlOf("SEND_OTP").equals(AppDatabaseHelper.getUrl("SEND_OTP", context))));
            assertEquals(server.urlOf("CHECK_VERSION"), AppDatabaseHelper.getUrl("CHECK_VERSION", context));
        } finally {
            // In finally, so the server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
