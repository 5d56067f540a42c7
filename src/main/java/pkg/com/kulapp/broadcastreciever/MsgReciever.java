/*
 * Receives incoming SMS broadcasts, decodes the attached PDUs and passes on the body of the first
 * message whose sender address contains a fixed marker. The body goes to the one static
 * MessageListener. Any exception, such as a missing action, missing PDUs or no listener set, is
 * caught and printed, and the message is dropped.
 */
package pkg.com.kulapp.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class MsgReciever extends BroadcastReceiver {
    /**
     * Static, so one listener serves every receiver instance; setListener must be called before a
     * matching SMS arrives.
     */
    private static MessageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("SMSBroadcastReceiver", "Intent recieved: " + intent.getAction());
        try{
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
                if (bundle != null)
                {
                    //---retrieve the SMS message received---
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // One slot per PDU; the decoding call is chosen by platform version.
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i=0; i<msgs.length; i++){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            msgs[i] = Telephony.Sms.Intents.getMessagesFromIntent(intent)[0];

                        } else {
                            msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        }
                    }
                    for (SmsMessage smsMessage:msgs) {
                        if (smsMessage.getOriginatingAddress().contains("EXSENDER")) {
                            listener.onMessage(smsMessage.getMessageBody());
                            // Returns after the first match, so later matching messages in the
                            // same broadcast are not forwarded.
                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public static void setListener(MessageListener listener) {
        MsgReciever.listener = listener;
    }
}
