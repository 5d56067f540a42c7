package pkg.com.kulapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;
import pkg.com.kulapp.services.UpdateLinkMapperService;

/**
 * Hosts every screen as a fragment in R.id.framelayout_activity. On launch it records this
 * device's id and fetches the server's link map, which fills the URL table getUrl reads.
 */
public class MainActivity extends BaseActivity {

    /**
     * Settings.Secure.ANDROID_ID, sent as deviceId by the OTP and registration requests.
     */
    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        startService(new Intent(this, UpdateLinkMapperService.class));
    }
}
