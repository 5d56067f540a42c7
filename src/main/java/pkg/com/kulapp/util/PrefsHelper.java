/*
 * Provides access to a private preferences file named after the app_name string resource, through
 * a lazily created shared instance. Static helpers store and read string values in a separate
 * private file named after the account_type string resource. Each write is committed
 * synchronously. Reading a key that was never written returns null.
 */
package pkg.com.kulapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import pkg.com.kulapp.R;

public class PrefsHelper
{

    public static final String LOG_TAG = PrefsHelper.class.getSimpleName();
    private static PrefsHelper instance;
    private SharedPreferences prefs;


    public PrefsHelper(Context ctx) {
        // Using the application context keeps the instance from holding on to an Activity.
        prefs = ctx.getApplicationContext().getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context)
    {
        // The first call creates the instance, and later calls return it regardless of the context
        // passed in.
        if(instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public static void putAccountValue(Context context, String key, String value) {

        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.account_type), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);

        editor.commit();

    }

    public static String getAccountValue(Context context, String key) {

        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.account_type), Context.MODE_PRIVATE);

        // Returns null when the key was never stored.
        String value = settings.getString(key, null);

        return value;
    }



}
