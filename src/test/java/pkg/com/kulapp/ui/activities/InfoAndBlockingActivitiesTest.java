package pkg.com.kulapp.ui.activities;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pkg.com.kulapp.R;
import pkg.com.kulapp.prefs.AuthPrefs;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void termsPageShowsTheLicenseAndUpFinishes() {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        assertEquals(AgreeContinueActivity.LICENSE_TEXT, ((TextView) activity.findViewById(R.id.tvTerms)).getText().toString());

        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }
}
