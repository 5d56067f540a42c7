package pkg.com.kulapp.ui.activities;

import android.os.Bundle;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Blocks the app while AuthPrefs.isAppUnderMaintenance() is set (push 3/39); it closes on its
 * next resume after the flag is cleared (push 3/391). Back leaves the app instead of returning
 * into it.
 */
public class UnderMaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_maintenance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!navigator.isAppUnderMaintenance()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
