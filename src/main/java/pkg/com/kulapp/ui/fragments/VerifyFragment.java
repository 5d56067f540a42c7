/*
 * Collects a country and a mobile number and starts OTP verification. CountryAdapter fills the
 * country spinner, which is preselected from CountryCodeLoader's current country, and the
 * RECEIVE_SMS permission is requested up front. Send OTP hides the keyboard and validates the
 * number. If the network is available, it hands the trimmed number, the selected country's dial
 * code and one non-cancelable progress dialog to OtpFragment.requestOtp.
 */
package pkg.com.kulapp.ui.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.CountryAdapter;
import pkg.com.kulapp.adapter.CountryCodeLoader;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.util.FormValidator;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Entry of a new user: a country and the mobile number to verify. Takes no arguments. Send OTP
 * posts to SEND_OTP through OtpFragment.requestOtp and, on success, opens OtpFragment with
 * "Contact" and "countrycode" (the country's dial code).
 */
public class VerifyFragment extends BaseFragment {

    private EditText etMobileNumber;
    private Spinner spinnerCountry;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_verify, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Verify Mobile Number");
        etMobileNumber = (EditText) rootView.findViewById(R.id.etMobileNumber);
        progressDialog = new ProgressDialog(activity);
        // The dialog is made non-cancelable so the user cannot dismiss it while it shows. The same
        // instance is passed to requestOtp on each send.
        progressDialog.setCancelable(false);

        // The network's country is selected when it is in the list.
        spinnerCountry = (Spinner) rootView.findViewById(R.id.spinnerCountry);
        spinnerCountry.setAdapter(new CountryAdapter(activity));
        // A null result leaves the spinner on its first entry. If "country_position" is absent,
        // optInt gives 0.
        JSONObject current = new CountryCodeLoader(activity).getCurrentCountry();
        if (current != null) {
            spinnerCountry.setSelection(current.optInt("country_position"));
        }

        // MsgReciever fills the OTP from the SMS only with this permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            // The request does not block, and its result is not awaited here. The Send OTP button
            // works whether or not the permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
        }

        rootView.findViewById(R.id.btSendOtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                // If validation fails, nothing is sent, and the keyboard hidden just above stays
                // hidden.
                if (!FormValidator.validatePhone(etMobileNumber, true)) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    // Each spinner item is a JSONObject. optString returns "" when the entry has
                    // no "dial_code", and that empty code is then sent.
                    String dialCode = ((JSONObject) spinnerCountry.getSelectedItem()).optString("dial_code");
                    // The number is trimmed so surrounding spaces are not sent.
                    // VerifyFragment.this is passed because inside the listener a plain this would
                    // mean the listener.
                    OtpFragment.requestOtp(VerifyFragment.this, progressDialog, etMobileNumber.getText().toString().trim(), "1", dialCode);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
}
