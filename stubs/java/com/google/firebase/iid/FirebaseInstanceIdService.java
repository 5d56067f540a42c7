// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): a small local replacement, not the real library.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base class of the service told when the token changes; subclasses override onTokenRefresh. */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
