/*
 * Shows the terms screen: the toolbar becomes the action bar with Up shown and a fixed title, and
 * the tvTerms text view gets the static license string that AgreeContinueActivity also uses, so
 * both screens show the same text. The text is set directly on a TextView and no web content is
 * loaded.
 */
package pkg.com.kulapp.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Terms and conditions: shows the license text of AgreeContinueActivity. Up finishes.
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Terms & Conditions");
        ((TextView) findViewById(R.id.tvTerms)).setText(AgreeContinueActivity.LICENSE_TEXT);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
