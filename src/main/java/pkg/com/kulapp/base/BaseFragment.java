/*
 * Base fragment that, in onCreate, takes its host activity and fetches the PrefsHelper and
 * AppDatabaseHelper singletons for subclasses.
 */
package pkg.com.kulapp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.PrefsHelper;

public abstract class BaseFragment extends Fragment {

    public Activity activity;
    PrefsHelper sessionManager;
    public AppDatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is read at onCreate time, when the fragment is attached; these fields stay
        // null before that.
        activity = getActivity();
        sessionManager = PrefsHelper.getInstance(activity);
        databaseHelper = AppDatabaseHelper.getInstance(activity);

    }

}
