package pkg.com.kulapp.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.holder.AttendanceHolder;
import pkg.com.kulapp.services.PendingNotification;
import pkg.com.kulapp.services.UpdateLinkMapperService;
import pkg.com.kulapp.ui.fragments.FragmentChildList;
import pkg.com.kulapp.ui.fragments.FragmentParentShowcase;
import pkg.com.kulapp.ui.fragments.TeacherClassesFragment;
import pkg.com.kulapp.ui.fragments.VerifyFragment;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.FormValidator;

/**
 * Hosts every screen as a fragment in R.id.framelayout_activity. On launch it records this
 * device's id, fetches the server's link map (which fills the URL table getUrl reads) and shows
 * the first screen that the stored state names, or a blocking screen while the app is disabled
 * or under maintenance.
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
        // Sends the messages FirebaseApi stored while the server could not be reached.
        startService(new Intent(this, PendingNotification.class));
        // The validators' toasts need the context only this constructor sets.
        new FormValidator(this);
        // Services post this as "contact"; only the OTP screen sets it otherwise.
        AttendanceHolder.defaultText = AppDatabaseHelper.getLoginContactNo(this);
        if (!navigator.isFirebaseTokenUpdated() && !AttendanceHolder.defaultText.isEmpty()) {
            FirebaseApi.sendTokenUpdate(this, FirebaseInstanceId.getInstance().getToken(), deviceId, AttendanceHolder.defaultText);
        }
        if (navigator.isDisableApp() || navigator.isAppUnderMaintenance()) {
            startActivity(new Intent(this, navigator.isDisableApp() ? DisabledAppActivity.class : UnderMaintenanceActivity.class));
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_activity, firstScreen()).commit();
        }
    }

    /**
     * A teacher's class list, a parent's walkthrough (until "state" is "1") or child list, or the
     * phone screen when neither profile is stored. With both, status "1"/"3" means teacher and
     * "2" parent; otherwise mainProfile decides.
     */
    private Fragment firstScreen() {
        boolean teacher = AppDatabaseHelper.hasLogin(this);
        boolean parent = AppDatabaseHelper.hasChildren(this);
        SharedPreferences profile = getSharedPreferences("proflestatus", MODE_PRIVATE);
        if (teacher && parent) {
            String status = navigator.getStatus();
            teacher = status.equals("1") || status.equals("3")
                    || (!status.equals("2") && profile.getString("mainProfile", "").equals("teacher"));
            parent = !teacher;
        }
        if (teacher) {
            return new TeacherClassesFragment();
        }
        if (parent) {
            return profile.getString("state", "").equals("1") ? new FragmentChildList() : new FragmentParentShowcase();
        }
        return new VerifyFragment();
    }

    private long lastBackPressTime;

    /**
     * Pops the back stack; with nothing to pop, a second press within 3 s asks before exiting, as
     * Fragment_noclass_yet does.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
            new AlertDialog.Builder(this).setMessage("Are you sure you want to exit").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Requests made with this activity (the camera, code 23) reach every fragment, nested ones
     * included; requests a fragment made itself (index in the high bits) super already delivered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode < 65536) {
            for (Fragment fragment : fragments(getSupportFragmentManager(), new ArrayList<Fragment>())) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** As above for results of activities started with this activity (voice search 9999, photo 101/103). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode < 65536) {
            for (Fragment fragment : fragments(getSupportFragmentManager(), new ArrayList<Fragment>())) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private static List<Fragment> fragments(FragmentManager manager, List<Fragment> into) {
        for (Fragment fragment : manager.getFragments()) {
            into.add(fragment);
            fragments(fragment.getChildFragmentManager(), into);
        }
        return into;
    }
}
