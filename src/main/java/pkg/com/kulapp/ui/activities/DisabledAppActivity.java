package pkg.com.kulapp.ui.activities;

import android.os.Bundle;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Blocks the app while AuthPrefs.isDisableApp() is set (push 3/32); it closes on its next resume
 * after the flag is cleared (push 3/33). Back leaves the app instead of returning into it.
 */
public class DisabledAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disabled_app);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!navigator.isDisableApp()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
