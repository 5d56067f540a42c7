/*
 * Shows the privacy policy layout under the screen's own toolbar, which becomes the support action
 * bar with an Up arrow and a fixed title.
 */
package pkg.com.kulapp.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Static privacy policy page. Up finishes.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // The toolbar has to be installed as the action bar before the getSupportActionBar calls
        // below configure it.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Privacy policy");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true marks Up as handled, so no parent activity is started.
        return true;
    }
}
