/*
 * On each broadcast, points the intent at this class and starts it through startWakefulService. It
 * then marks the result as received, vibrates for two seconds and plays the device's default alarm
 * tone.
 */
package pkg.com.kulapp.broadcastreciever;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
        /**
         * Refers to the tone started by the latest onReceive call on this instance.
         */
        Ringtone ringtone;
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName comp = new ComponentName(context.getPackageName(),
                    GcmBroadcastReceiver.class.getName());
            startWakefulService(context, (intent.setComponent(comp)));
            // Set the result code to Activity.RESULT_OK to tell the
            // 'BroadcastReceiver' tracker that the message has been
            // successfully received.
            setResultCode(Activity.RESULT_OK);
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 2000 milliseconds
            v.vibrate(2000);
            // The alarm sound is chosen here, not the notification sound.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
    }
}
