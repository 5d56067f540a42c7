/*
 * Turns the fragment's view into a ZXing camera scanner and posts each scanned code to the
 * developer web login URL stored in the local database, along with the user's stored contact.
 * Camera permission is requested every time the view is made. The camera starts in onResume and
 * stops in onPause. Each result is shown in a toast and sent, and after 2000 ms the preview
 * resumes with this fragment as handler. The server reply is parsed for a boolean error field, and
 * request failures are only logged.
 */
package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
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

public class WebLoginFragment_developer extends BaseFragment implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    private String scannedText;
    HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Code 23 ties the camera permission request to the check in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 23;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestCameraPermission();
        scannerView = new ZXingScannerView(activity);
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // scannerView exists here because onCreateView runs before onResume. The handler is set
        // before startCamera so that results reach handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        scannedText=result.getText();
        Toast.makeText(activity, "Contents = " + result.getText() +
                ", Format = " + result.getBarcodeFormat().toString(), Toast.LENGTH_SHORT).show();
        sendWebLogin(scannedText);
        // The preview is resumed only after 2000 ms. The delayed task uses scannerView, which
        // onPause stops but does not clear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scannerView.resumeCameraPreview(WebLoginFragment_developer.this);
            }
        }, 2000);
    }
    private void sendWebLogin(final String msg){
        final String url_webLogin = AppDatabaseHelper.getUrl(AppDatabaseHelper.androidWebLoginDevKey, activity);
        Log.d(getClass().getCanonicalName(), "url_webLogin--" + url_webLogin);


        // Volley delivers both callbacks on the main thread, so the toasts can touch the UI. A
        // reply that is not JSON, or that lacks a boolean error field, only prints a stack trace.
        StringRequest webLogin = new StringRequest(Request.Method.POST, url_webLogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SimpleScannerFragment", "Web login request: " + response.toString());
                Toast.makeText(activity, url_webLogin,Toast.LENGTH_LONG).show();
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean error = obj.getBoolean("error");
                    if (error) {
                        obj.getString("error");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("SimpleScannerFragment", "Web login  Error: " + error.getMessage());
                    }
                }) {
            // POST parameters of the web login request
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so the contact is read from
                // the stored login details at send time. The empty map made here is replaced at
                // once.
                Map<String, String> loginDetails = new HashMap<>();
                loginDetails = AppDatabaseHelper.getLoginDetails(activity);
                String contact = loginDetails.get("contact");
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "YOUR_API_SECRET");
                params.put("contact",contact);
                params.put("qr",msg );
                Log.d(getClass().getCanonicalName(), "Web login parameters--" + params.keySet());
                return params;
            }

        };

        // The request is tagged req_weblogin in the queue held by AppController.
        AppController.getInstance().addToRequestQueue(webLogin, "req_weblogin");
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so only the first grant result is checked. Other
        // request codes are ignored.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(activity, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {

        }
        // The request is sent whatever shouldShowRequestPermissionRationale returns, since that
        // branch is empty.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, permissionRequestCode);

    }
}
