/*
 * Application subclass that runs once per process before any activity. onCreate stores the
 * instance for static access through getInstance and initializes the Dexter permission library. On
 * Android 8 and later, it also registers the notification channel with a custom raw sound. A
 * single Volley request queue is created lazily on first use and shared by every caller of
 * addToRequestQueue.
 */
package pkg.com.kulapp.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;

import pkg.com.kulapp.R;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /** The app's one notification channel, which every notification is posted on. */
    public static final String CHANNEL_ID = "notifications";
    private RequestQueue requestQueue;

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this line runs.
        instance = this;
        Dexter.initialize(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // From Android 8 on the channel's sound plays, not the one a notification sets.
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notysound),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }



    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so every queued request carries a tag that
        // cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

}
