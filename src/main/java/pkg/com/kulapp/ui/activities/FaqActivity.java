/*
 * Shows the fixed FAQ layout under a toolbar whose up arrow closes the screen.
 */
package pkg.com.kulapp.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Static list of frequently asked questions. Up finishes.
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The toolbar must become the support action bar first, or getSupportActionBar below
        // returns null.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("FAQ");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
