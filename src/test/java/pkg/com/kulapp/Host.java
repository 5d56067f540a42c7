package pkg.com.kulapp;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import pkg.com.kulapp.database.AppDatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done as Android would do it: Robolectric records startService calls without
 * running them, and Volley answers wait on the main looper.
 */
public final class Host {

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
}
