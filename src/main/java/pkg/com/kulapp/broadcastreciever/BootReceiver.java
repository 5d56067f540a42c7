/*
 * Receiver that only writes a debug log line for each broadcast it gets; the intent's contents are
 * ignored.
 */
package pkg.com.kulapp.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Boot service","on Boot service");

    }
}
