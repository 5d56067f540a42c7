/*
 * Logs the teacher_id string extra of each broadcast it gets; an absent extra is logged as null,
 * and nothing else is done.
 */
package pkg.com.kulapp.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationListner extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String teacher_id = intent.getStringExtra("teacher_id");
        Log.d(getClass().getCanonicalName()," on NotificationListner--"+ teacher_id);
    }
}
