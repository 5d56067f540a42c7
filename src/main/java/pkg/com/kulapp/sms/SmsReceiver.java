/*
 * Listens for incoming SMS broadcasts and rebuilds each message from its raw PDUs. It acts only on
 * a message whose sender address contains a fixed tag: it pulls a numeric OTP out of the body and
 * passes it to the registered OtpListener. It stops at the first matching message, and any
 * exception during parsing is logged rather than thrown.
 */
package pkg.com.kulapp.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p/>
 * SmsReceiver is helper class which filters the sms based on message received from
 * and fetchs the OTP from sms.
 * Send OTP to the classes which has implemented this OtpListener interface.
 */
public class SmsReceiver extends BroadcastReceiver {

    private OtpListener listener;

    public interface OtpListener {
        void onOtpReceived(String otp);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {

            if (bundle != null) {
                // Each entry of "pdus" is the raw byte form of one SMS part, and
                // SmsMessage.createFromPdu decodes it.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
                    String otp;
                    String senderNum = smsMessage.getDisplayOriginatingAddress();
                    String message = smsMessage.getDisplayMessageBody();

                    // The loop breaks after the first matching sender even when no listener is
                    // set, so later PDUs in the same broadcast are not examined.
                    if (senderNum.contains("KULAPP")){ // filter the unknown msgs
                        if (listener != null) {
                            otp = extractOtp(message);
                            listener.onOtpReceived(otp);
                        }
                        break;
                    }else {
                        Log.i("SmsReceiver", "message from another sender skipped");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" + e);
        }
    }

    /**
     * Looks for six consecutive digits first and falls back to four only if none are found. For
     * example, "Code 1234 valid" returns "1234", and "PIN 98765432" returns "987654". With no
     * match, the result is "".
     */
    public static String extractOtp(String message) {
        Pattern pattern = Pattern.compile("(\\d{6})");
        String otp = "";
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = matcher.group(0);
        }
        if ("".equals(otp)) {
            pattern = Pattern.compile("(\\d{4})");
            matcher = pattern.matcher(message);
            if (matcher.find()) {
                otp = matcher.group(0);
            }
        }
        return otp;
    }

}
