/*
 * When Firebase issues a new instance-id token, this service reads the device's ANDROID_ID, the
 * logged-in contact number from the local database and the new token. It then passes all three to
 * FirebaseApi.sendTokenUpdate.
 */
package pkg.com.kulapp.firebase;

import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;

/**
 * <p/>
 * Sends the refreshed Firebase token together with the device id
 * and the login contact number.
 */
public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {

    String android_device_iden_id = "";
    String contact_no = "";

    @Override
    public void onTokenRefresh() {

        android_device_iden_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        contact_no = AppDatabaseHelper.getLoginContactNo(this);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The update is sent only when all three values are non-empty. If any one is empty, this
        // callback sends nothing and the new token is not reported from here.
        if (!AppUtils.isEmpty(android_device_iden_id) &&
                !AppUtils.isEmpty(refreshedToken) &&
                !AppUtils.isEmpty(contact_no)) {
            FirebaseApi.sendTokenUpdate(FirebaseInstanceIdService.this, refreshedToken, android_device_iden_id, contact_no);
        }
    }
}
