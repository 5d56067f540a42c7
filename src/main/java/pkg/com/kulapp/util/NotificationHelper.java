/*
 * Keeps per-student unread counters in the local database and posts system notifications. Each
 * counter method handles one message type: type 0 updates a personal counter and type 4 an
 * attendance counter, both for the message's student only. Type 1 updates a group counter and type
 * 11 a homework counter for every student linked to the group. Every update inserts a row with
 * count 1 when none exists, or adds 1 otherwise, and also adds 1 to that student's overall total.
 * The two show methods build the same tap-to-open notification and differ only in accent colour
 * and small-icon method.
 */
package pkg.com.kulapp.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import pkg.com.kulapp.R;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.ui.activities.MainActivity;

public class NotificationHelper {

    public static void updateUnreadCounts(Applicaton_message applicaton_message, Context context) {

        // An empty group id skips every counter. A null group id throws NullPointerException here.
        if (!applicaton_message.getGroupId().equalsIgnoreCase("")) {
            if (applicaton_message.getMessag_type() == 0) {

                // Insert-or-increment: the first message for this student and group creates the
                // row with a count of 1, and each later message adds 1 to the named column.
                if (AppDatabaseHelper.isNotificationAbsent(applicaton_message.getStudentId(), applicaton_message.getGroupId(), context)) {
                    AppDatabaseHelper.insertNotification(applicaton_message.getStudentId(), 1, "personlMsgCount", 1, applicaton_message.getGroupId(), context);
                } else {
                    AppDatabaseHelper.addNotificationCount(applicaton_message.getStudentId(), 1, "personlMsgCount", 1, applicaton_message.getGroupId(), context);
                }
                // The per-student total changes once for each counted message, alongside the
                // per-group column. For example, two personal messages in one group leave both
                // counts at 2.
                if (AppDatabaseHelper.isChildNotificationAbsent(applicaton_message.getStudentId(), context)) {
                    AppDatabaseHelper.insertChildNotification(applicaton_message.getStudentId(), 1, context);
                } else {
                    AppDatabaseHelper.addChildTotal(applicaton_message.getStudentId(), 1, context);
                }

            }


            if (applicaton_message.getMessag_type() == 4 && !applicaton_message.getGroupId().contentEquals("")) {

                if (AppDatabaseHelper.isNotificationAbsent(applicaton_message.getStudentId(), applicaton_message.getGroupId(), context)) {
                    AppDatabaseHelper.insertNotification(applicaton_message.getStudentId(), 1, "attendance_count", 1, applicaton_message.getGroupId(), context);
                } else {
                    AppDatabaseHelper.addNotificationCount(applicaton_message.getStudentId(), 1, "attendance_count", 1, applicaton_message.getGroupId(), context);
                }
                if (AppDatabaseHelper.isChildNotificationAbsent(applicaton_message.getStudentId(), context)) {
                    AppDatabaseHelper.insertChildNotification(applicaton_message.getStudentId(), 1, context);
                } else {
                    AppDatabaseHelper.addChildTotal(applicaton_message.getStudentId(), 1, context);
                }
            }
        }

    }


    /**
     * Group messages count once for each student in the group. For example, a group with three
     * students gets three counter updates and three total updates.
     */
    public static void updateGroupCounts(Context context, Applicaton_message applicaton_message) {


        if (applicaton_message.getMessag_type() == 1) {

            ArrayList<String> students = new ArrayList<>();
            // An empty student list leaves every counter unchanged.
            students = AppDatabaseHelper.getStudentIdsForGroup(applicaton_message.getGroupId(), context);
            for (int x = 0; x < students.size(); x++) {
                if (AppDatabaseHelper.isNotificationAbsent(students.get(x), applicaton_message.getGroupId(), context)) {
                    AppDatabaseHelper.insertNotification(students.get(x), 1, "grpMsgCount", 1, applicaton_message.getGroupId(), context);
                } else {
                    AppDatabaseHelper.addNotificationCount(students.get(x), 1, "grpMsgCount", 1, applicaton_message.getGroupId(), context);
                }
                if (AppDatabaseHelper.isChildNotificationAbsent(students.get(x), context)) {
                    AppDatabaseHelper.insertChildNotification(students.get(x), 1, context);
                } else {
                    AppDatabaseHelper.addChildTotal(students.get(x), 1, context);
                }
            }
        }

    }


    /**
     * Posts a notification that opens MainActivity when tapped and is dismissed after the tap. The
     * title, icon, sound and green accent are fixed, and the message body appears in both the
     * short and the expanded text.
     */
    public static void showNotification(String messageBody, int notificationid, Context context) {


        Log.d("Test", "Preparing to send notification..: " + messageBody);



        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);

        Random ran = new Random();
        // The random request code makes each PendingIntent likely to be distinct. FLAG_ONE_SHOT
        // lets it fire only once, and FLAG_IMMUTABLE stops the receiver from changing it.
        int requestCode = ran.nextInt(543254);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                 R.mipmap.ic_launchernew);

        Uri smsSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notysound);


        // The channel id comes from AppController, and on Android 8.0 and later the channel's
        // settings decide the sound rather than setSound. The second argument to setSmallIcon is
        // the icon's level.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.CHANNEL_ID)
                .setSmallIcon(getSmallIcon(), 2)
                .setLargeIcon(icon)
                .setContentTitle("KulApp")
                .setAutoCancel(true)
                .setTicker(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setColor(Color.parseColor("#00cc00"));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSound(smsSound);


        // Posting with an id already on screen replaces that notification rather than adding a
        // second one.
        notificationManager.notify(notificationid, mBuilder.build());

        Log.d("Test2", "Notification sent successfully.");


    }

    public static int getSmallIcon() {

        int smallIconId = R.drawable.ic_stat_hollow;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return smallIconId;
    }


    /**
     * This is the same notification as showNotification, but with a red accent and the icon from
     * getAlertSmallIcon.
     */
    public static void showAlertNotification(String messageBody, int notificationid, Context context) {


        Log.d("Test", "Preparing to send notification..: " + messageBody);



        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);

        Random ran = new Random();
        int requestCode = ran.nextInt(543254);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launchernew);

        Uri smsSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notysound);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.CHANNEL_ID)
                .setSmallIcon(getAlertSmallIcon(), 2)
                .setLargeIcon(icon)
                .setContentTitle("KulApp")
                .setAutoCancel(true)
                .setTicker(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setColor(Color.parseColor("#db2626"));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSound(smsSound);


        notificationManager.notify(notificationid, mBuilder.build());

        Log.d("Test2", "Notification sent successfully.");


    }

    public static int getAlertSmallIcon() {

        int smallIconId = R.drawable.ic_stat_hollow;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return smallIconId;
    }


    /**
     * Homework messages, type 11, are counted for every student in the group, just as group
     * messages are in updateGroupCounts.
     */
    public static void updateHomeworkCounts(Context context, Applicaton_message applicaton_message) {

        if (applicaton_message.getMessag_type() == 11) {

            ArrayList<String> students = new ArrayList<>();
            students = AppDatabaseHelper.getStudentIdsForGroup(applicaton_message.getGroupId(), context);
            for (int x = 0; x < students.size(); x++) {
                if (AppDatabaseHelper.isNotificationAbsent(students.get(x), applicaton_message.getGroupId(), context)) {
                    AppDatabaseHelper.insertNotification(students.get(x), 1, "homeworkMsgCount", 1, applicaton_message.getGroupId(), context);
                } else {
                    AppDatabaseHelper.addNotificationCount(students.get(x), 1, "homeworkMsgCount", 1, applicaton_message.getGroupId(), context);
                }
                if (AppDatabaseHelper.isChildNotificationAbsent(students.get(x), context)) {
                    AppDatabaseHelper.insertChildNotification(students.get(x), 1, context);
                } else {
                    AppDatabaseHelper.addChildTotal(students.get(x), 1, context);
                }
            }
        }

    }






}
