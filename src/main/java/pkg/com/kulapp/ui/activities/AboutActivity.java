/*
 * Shows a full-screen about screen with a fixed version label and a range from 2016 to the
 * device's current year.
 */
package pkg.com.kulapp.ui.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.txtAppVersion)
    TextView txtAppVersion;
    @Bind(R.id.txtAppEstablishYear)
    TextView txtAppEstablishYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title bar is removed and the window made full screen before super.onCreate and
        // setContentView, because window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        txtAppVersion.setText("Version 1.1.6");
        txtAppEstablishYear.setText("2016 - " + getCurrentYear());

    }

    private String getCurrentYear() {
        // Calendar.getInstance uses the device's default time zone, so the year follows the device
        // clock.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the default back handling, so the screen is closed as it returns.
        finish();
    }
}
