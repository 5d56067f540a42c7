package pkg.com.kulapp.ui.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pkg.com.kulapp.prefs.AuthPrefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoAndBlockingActivitiesTest {

    private final AuthPrefs prefs = new AuthPrefs(RuntimeEnvironment.getApplication());

    @Test
    public void disabledScreenStaysWhileFlaggedAndClosesOnResumeOnceCleared() {
        prefs.setDisableApp(true);
        ActivityController<DisabledAppActivity> controller = Robolectric.buildActivity(DisabledAppActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        prefs.setDisableApp(false);
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void maintenanceScreenStaysWhileFlaggedAndClosesOnResumeOnceCleared() {
        prefs.setAppUnderMaintenance(true);
        ActivityController<UnderMaintenanceActivity> controller = Robolectric.buildActivity(UnderMaintenanceActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        prefs.setAppUnderMaintenance(false);
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
