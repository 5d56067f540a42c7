/*
 * Uses the camera as a QR scanner and posts each non-empty scan, together with the logged-in
 * user's contact, to the web-login URL stored in the database, reporting the server's answer in a
 * toast. onCreateView asks for camera permission and returns the scanner as the whole view.
 * onResume starts the camera and onPause stops it, so scanning runs only while the fragment is in
 * the foreground. After each result the preview resumes two seconds later, so another code can be
 * read.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;

public class WebLoginFragment extends BaseFragment implements ZXingScannerView.ResultHandler{

    private ZXingScannerView scannerView;
    private String scannedText;

    /**
     * onRequestPermissionsResult matches this code to pick out the camera request.
     */
    private int cameraRequestCode = 23;

    private Vibrator vibrator;
    HashMap<String, String> loginParams = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The permission is requested every time the view is created, and the scanner is built
        // whatever the answer.
        requestCameraPermission();
        scannerView = new ZXingScannerView(activity);
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        scannedText = result.getText();

        // Vibrates for 100 ms on every result, including an empty one that is not posted.
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        if (scannedText.length() != 0) {

            performWebLogin(scannedText);
        }

        Handler handler = new Handler();
        // The scanner delivers no further results after a decode until its preview is resumed.
        // Waiting 2000 ms before resuming keeps the same code from being read again at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scannerView.resumeCameraPreview(WebLoginFragment.this);
            }
        }, 2000);


    }

    private void performWebLogin(final String textData) {

        loginParams=databaseHelper.loadLinkMap(activity);
        Log.d(getClass().getCanonicalName(), "url_data of databse--" + loginParams);

        final String url_data =loginParams.get("ANDROID_WEB_LOGIN");

        // The request goes to the URL stored under ANDROID_WEB_LOGIN. The reply must carry a
        // boolean error, plus error_msg when error is true; otherwise the JSONException is only
        // printed.
        String url_webLogin= AppDatabaseHelper.getUrl("ANDROID_WEB_LOGIN",activity);
        Log.d(getClass().getCanonicalName(), "url_webLogin--" + url_webLogin);

        /*Make volley call*/
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url_webLogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("WebLoginFragment", "Web login request: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    if(!error) {
                        Toast.makeText(activity, "Web Login Successfully", Toast.LENGTH_LONG).show();
                    }
                    else{
                        String errorMsg = jsonObject.getString("error_msg");
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and the user sees no toast.
                Log.e("WebLoginFragment", "Web login  Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // contact comes from the stored login details and qr from the scan. Both are read
                // when Volley builds the request body.
                String personContact = databaseHelper.getLoginDetails(activity).get("contact");

                params.put("kulHU","YOUR_API_KEY");
                params.put("contact",personContact);
                params.put("qr",textData);

                // Only the parameter names are logged; the values hold credentials
                Log.d(getClass().getCanonicalName(), "Web login parameters--" + params.keySet());

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest,
                "req_weblogin");
    }

    @Override
    public void onPause() {
        super.onPause();

        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            // Only the first grant result is checked, since a single permission is requested under
            // this code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(activity, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)) {
            //Reached when the user has denied the permission before; no rationale is shown
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, cameraRequestCode);
    }
}
