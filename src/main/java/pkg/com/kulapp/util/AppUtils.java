/*
 * Static helpers used across the app: current month and year as strings, a modal OK alert, screen
 * metrics, null and empty string checks, posting notifications, Gson serialisation of an
 * Applicaton_message, two-digit padding and underlining a TextView. Both notification methods
 * build alike: a randomly numbered one-shot PendingIntent, the launcher bitmap as large icon, a
 * bundled sound, the channel AppController.CHANNEL_ID, posted under the caller's NOTIFICATION_ID.
 * showChildAddedNotification also saves the message through AppDatabaseHelper before posting. None
 * of the methods reads or writes the class's static fields, so they can be called in any order.
 */
package pkg.com.kulapp.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.ui.activities.AddChildNotificationActivity;
import pkg.com.kulapp.ui.activities.MainActivity;

public class AppUtils {
    public static String defaultValue = "";
    private static Activity currentActivity = null;

    /**
     * Calendar.MONTH counts from 0, so one is added: in March the field is 2 and the result is
     * "3". The result is not zero-padded; padTwoDigits can do that.
     */
    public static String getMonthNumber() {
        Calendar cal = Calendar.getInstance();
        String month = "" + cal.get(Calendar.MONTH);
        return String.valueOf(Integer.parseInt(month) + 1);
    }

    /**
     * Formats the current time with the "yyyy" pattern in the default locale, so the year comes
     * back as four digits, unlike the unpadded month above.
     */
    public static String getYear() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        String year = new SimpleDateFormat("yyyy").format(date);
        return year;
    }

    /**
     * setCancelable(false) means back presses and outside touches do not close the dialog; only OK
     * does. The context must be one that can show a window, such as an Activity.
     */
    public static void showAlert(Context context, String title,
                                 String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Setting Dialog Title
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);


        // Setting Positive "OK" Button
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();

        // Showing Alert Message
        alertDialog.show();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * True for null or a zero-length string only; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String string) {
        if (string == null || string.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    public static String nullToEmpty(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    /**
     * Tapping opens MainActivity and, through setAutoCancel, removes the notification. Posting
     * again with the same NOTIFICATION_ID replaces the earlier one instead of adding a second.
     */
    public static void showNotification(String message, int NOTIFICATION_ID, Context context) {
        Log.d("Test", "Preparing to send notification..: " + message);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random ran = new Random();
        // A random request code in 0..543253 makes it unlikely that this PendingIntent matches an
        // existing one built from an equal Intent, which the system would otherwise hand back.
        int requestCode = ran.nextInt(543254);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; targeting 31+ needs FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, new Intent(context, MainActivity.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launchernew);
        // Builds an android.resource URI from the package name and the numeric id of
        // R.raw.notysound, the form setSound accepts for a bundled sound.
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notysound);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.CHANNEL_ID)
                .setSmallIcon(AppUtils.getNotificationIcon(), 2)
                .setLargeIcon(largeIcon).setContentTitle("KulApp").setAutoCancel(true)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setColor(Color.parseColor("#fcd539"));
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSound(defaultSoundUri);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        Log.d("Test2", "Notification sent successfully.");
    }

    /**
     * The student name is looked up first because it goes both into the Intent extras and into the
     * saved record. Any exception, from the database or the notification service, is caught and
     * logged, so the caller gets no signal when nothing was posted.
     */
    public static void showChildAddedNotification(Applicaton_message message, Context context, int NOTIFICATION_ID) {
        try{
            String Student_name = AppDatabaseHelper.getChildFullNameBySid(message.getStudentId(), context);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent=new Intent(context,AddChildNotificationActivity.class);
            intent.putExtra("message_from", message.getMessage_from());
            intent.putExtra("group_id",message.getGroupId());
            intent.putExtra("StudentId",message.getStudentId());
            intent.putExtra("Student_name",Student_name);
            intent.putExtra("token",message.getMessage_to());
            intent.putExtra("teacher_name",message.getTeacher_name());
            intent.putExtra("group_name",message.getGroup_name());
            intent.putExtra("teacher_id",message.getTeacher_id());
            // NEW_TASK lets the activity start from a non-Activity context; with CLEAR_TASK the
            // task's existing activities are cleared so this screen opens alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // tempMsgToSave is the same object as message, not a copy, so the setters below change
            // the caller's message too.
            Applicaton_message tempMsgToSave=message;
            tempMsgToSave.setStudent_name(Student_name);
            tempMsgToSave.setMessage_to(message.getMessage_to());
            tempMsgToSave.setTeacher_name(message.getTeacher_name());
            // Saved before the notification is built, so the record exists even if posting then
            // fails.
            AppDatabaseHelper.insertNotAcceptedGroup(tempMsgToSave,context);
            Random ran = new Random();
            int requestCode = ran.nextInt(543254);
            PendingIntent contentIntent = PendingIntent.getActivity(context,requestCode,new  Intent(intent), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launchernew);
            Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notysound);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.CHANNEL_ID)
                    .setContentTitle("KulApp")
                    .setContentText("Your child has been added in new class please check it out")
                    .setSmallIcon(AppUtils.getNotificationIcon(), 2)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Your child has been added in new class please accept it"));
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        }catch (Exception e){
            e.printStackTrace();

            Log.d("Websocket","Error "+e.getMessage());
        }
    }

    /**
     * Lollipop and later draw small icons as white silhouettes, so ic_trans is used there and
     * ic_stat_hollow on older versions.
     */
    public static int getNotificationIcon() {
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_trans : R.drawable.ic_stat_hollow;
    }

    public static String toJson(Applicaton_message message){
        Gson gson = new Gson();
        String collectionJson = gson.toJson(message);
        return collectionJson;
    }

    /**
     * Prefixes "0" only for 1 to 9: 7 gives "07", 12 gives "12", 0 gives "0", -3 gives "-3".
     */
    public static String padTwoDigits(int num) {
        return (num > 0 && num < 10) ? "0" + num : String.valueOf(num);
    }


    /**
     * OR-ing the flag keeps any paint flags already set on the view.
     */
    public static void underline(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
