/*
 * Gives each subclass activity shared helpers, set in onCreate: the activity itself, the
 * PrefsHelper and AppDatabaseHelper singletons, and a fresh AuthPrefs.
 */
package pkg.com.kulapp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.util.PrefsHelper;

public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected PrefsHelper sessionManager;
    protected AppDatabaseHelper databaseHelper;
    protected AuthPrefs navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses must call super.onCreate before using these fields; until then they are null.
        activity = this;
        sessionManager = PrefsHelper.getInstance(activity);
        databaseHelper = AppDatabaseHelper.getInstance(activity);
        navigator = new AuthPrefs(activity);
    }


}
