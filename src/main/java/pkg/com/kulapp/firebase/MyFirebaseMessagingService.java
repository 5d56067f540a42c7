/*
 * Receives Firebase data messages and parses the JSON string under the "msg" key into an
 * Applicaton_message. It copies the message's non-empty fields into instance fields, then routes
 * it by message type and subtype to a handler. Handlers look up names in the local database
 * through AppDatabaseHelper, show numbered notifications from one shared static counter, and
 * insert or delete rows. They may also start background services, set AuthPrefs flags, launch
 * activities, or send local broadcasts so open screens refresh. onMessageReceived and handleIntent
 * both parse, save and then dispatch, and saving must come first because most handlers read the
 * instance fields rather than the message. Lifecycle callbacks close the shared database helper.
 */
package pkg.com.kulapp.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.services.AddStudentForTeacher;
import pkg.com.kulapp.services.GetTeacherAttendence;
import pkg.com.kulapp.services.UpdateLinkMapperService;
import pkg.com.kulapp.services.UpdateParentChildInfo;
import pkg.com.kulapp.services.UpdateTeacherData;
import pkg.com.kulapp.ui.activities.DisabledAppActivity;
import pkg.com.kulapp.ui.activities.MainActivity;
import pkg.com.kulapp.ui.activities.UnderMaintenanceActivity;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NotificationHelper;

/**
 * <p/>
 * This class handles the firebase data messages and dispatches them by message type.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set to this service at the start of each onMessageReceived or handleIntent. Every database,
     * prefs and broadcast call below uses it.
     */
    Context context;
    JsonElement grpMsgJson;
    /**
     * Filled by saveMessageFields. A field is overwritten only when the incoming message has a
     * non-empty value for it. If a message leaves a field out, the field keeps what an earlier
     * message handled by this instance stored, or "" if none did.
     */
    String pendingText = "", groupId = "", studentId = "", studentName = "", teacherId = "", groupName = "", teacherName = "", oldGroupName = "", child_id = "";
    /**
     * Static, so all instances share it, and each handler increments it before showing a
     * notification. Successive notifications therefore get increasing numbers (1, 2, 3, ...) until
     * the process restarts and it returns to 0.
     */
    public static int notificationCount = 0;
    int retryCount = 0, lastStatus, lastCode, lastSubType, lastAttempt;
    String date = "", time = "", messageTo = "", messageFrom = "", message = "";
    private NotificationManager mNotificationManager;


    /**
     * Only the data payload drives any work; the notification part is just logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getData());
        context = this;
        // This separate try block means a failure while logging the notification body cannot skip
        // the data handling below.
        try {
            if (remoteMessage.getNotification() != null) {
                Log.e("MyFirebaseMsgService", "Notification Body: " + remoteMessage.getNotification().getBody());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("MyFirebaseMsgService", "Firebase noti received");

        try {
            // Payloads that have data but no "msg" key are ignored.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
                Applicaton_message applicaton_message = new Applicaton_message();
                if (remoteMessage.getData().containsKey("msg")) {
                    String msg = remoteMessage.getData().get("msg").toString();

                    if (msg != null) {

                        Gson mGson = new Gson();
                        // Gson maps the JSON object in "msg" onto Applicaton_message, and fields
                        // missing from the JSON stay null. Malformed JSON throws, and the catch
                        // below swallows it, so that message is dropped without crashing the
                        // service.
                        applicaton_message = mGson.fromJson(msg.toString(), Applicaton_message.class);

                        if (applicaton_message != null) {
                            // Must run before dispatch: groupId, studentId, teacherId and the
                            // other fields read by most handlers are set here.
                            saveMessageFields(applicaton_message);

                            dispatchMessage(applicaton_message);

                        } else {
                            Log.e(MyFirebaseMessagingService.class.getCanonicalName(), "application message is null");
                        }
                    } else {
                        Log.e(MyFirebaseMessagingService.class.getCanonicalName(), "notifcation data message is null");
                    }
                }
            }

            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes on getMessag_type(): 0 goes to a single-student message, 1 to group fan-out with
     * typed text, 3 to app-control actions, 4 to student/group events, and 11 to group broadcast.
     * Any other value matches no case, so the message's fields are saved but nothing else happens.
     */
    private void dispatchMessage(Applicaton_message applicationMsg) {
        switch (applicationMsg.getMessag_type()) {
            case 0:
                handleNewMessage(applicationMsg);
                break;

            case 1:
                handleAssignmentMessage(applicationMsg);
                break;

            case 3:
                handleAppMessage(applicationMsg);
                break;

            case 4:
                handleStudentMessage(applicationMsg);

                break;

            case 11:
                handleBroadcastMessage(applicationMsg);
                break;
        }
    }

    /**
     * Updates counts and stores the message once, then shows one notification and sends one
     * "messageBroadCast" for each student id linked to the message's group. For example, a group
     * with 3 students gives 3 notifications, raises notificationCount by 3 and sends 3 broadcasts.
     * A group with no students stores the message but shows nothing.
     */
    private void handleBroadcastMessage(Applicaton_message data) {
        NotificationHelper.updateHomeworkCounts(context, data);
        AppDatabaseHelper.insertParentMessage(data, context);
        ArrayList<String> stuIds = AppDatabaseHelper.getStudentIdsForGroup(data.getGroupId().trim(), context);
        for (int i = 0; i < stuIds.size(); i++) {
            String groupName = AppDatabaseHelper.getGroupNameByGroupId(data.getGroupId().trim(), context);
            String notificationText = "New broadcast message for " + AppDatabaseHelper.getChildFullNameBySid(stuIds.get(i).trim(), context) + " in " + groupName;

            notificationCount++;
            AppUtils.showNotification(notificationText, notificationCount, context);
            broadcastLocal("messageBroadCast");
        }
    }

    /**
     * Routes on getSubMessageType(). Subtype 41 branches again on getAddStudentType(): 4011 and
     * 4012 have handlers and other values do nothing. Subtype 413 and any unlisted subtype also do
     * nothing.
     */
    private void handleStudentMessage(Applicaton_message data) {
        switch (data.getSubMessageType()) {
            case 41:
                if (data.getAddStudentType() == 4011) handleChildAdded(data);
                if (data.getAddStudentType() == 4012) handleAddStudentNotice(data);

                break;
            case 42:
                handleStudentLeft(data);
                break;
            case 43:
                handleClassRemoved();
                break;
            case 44:
                handleStudentRemovedByParent();
                break;
            case 45:
                handleClassShared();
                break;
            case 46:
                handleSharedClassLeft();
                break;
            case 47:
                handleSharedClassRemoved();
                break;
            case 48:
                handleAbsent(data);
                break;
            case 49:
                handlePresent(data);
                break;
            case 410:
                handleGroupRenamed(data);
                break;
            case 411:
                handleStudentRemovalNotice(data);
                break;
            case 412:
                handleTimetableUpdated();
                break;
            case 413:
                handleNoop();
                break;
        }
    }

    /**
     * Routes on getSubMessageType() to actions that start services, set or clear AuthPrefs flags,
     * open an activity, delete local rows or send a reply. Unlisted subtypes are ignored.
     */
    private void handleAppMessage(Applicaton_message data) {
        switch (data.getSubMessageType()) {
            case 31:
                startAddStudent();
                break;
            case 32:
                openDisabledApp();
                break;

            case 33:
                enableApp();
                break;

            case 34:
                startLinkMapperUpdate();
                break;

            case 35:
                startTeacherAttendanceSync();
                break;

            case 36:
                handleChildAssigned();
                break;
            case 37:
                syncGroupTeacher();
                break;

            case 38:
                handleAddStudentResponse();
                break;
            case 39:
                openMaintenance();
                break;

            case 391:
                openMainScreen();
                break;

        }
    }

    /**
     * Shows exactly one notification, naming the message's own student and group as looked up in
     * local tables. The assignment and broadcast handlers differ: they fan out to every student of
     * the group.
     */
    private void handleNewMessage(Applicaton_message data) {

        NotificationHelper.updateUnreadCounts(data, context);
        AppDatabaseHelper.insertParentMessageWithStudent(data, context);
        final String notificationText = "New message for " + AppDatabaseHelper.getChildFullNameBySid(data.getStudentId().trim(), context) + " in " + AppDatabaseHelper.getGroupNameByGroupId(data.getGroupId().trim(), context);
        notificationCount++;
        AppUtils.showNotification(notificationText, notificationCount, context);
        broadcastLocal("messageBroadCast");

    }

    /**
     * Fans out like handleBroadcastMessage, but the text depends on getSubGroupMessageType(). For
     * example, subtype 12 in a 2-student group gives two "New Notice message for <student> in
     * <group>" notifications.
     */
    private void handleAssignmentMessage(Applicaton_message data) {

        NotificationHelper.updateGroupCounts(context, data);
        AppDatabaseHelper.insertParentMessage(data, context);
        ArrayList<String> stuIds = AppDatabaseHelper.getStudentIdsForGroup(data.getGroupId().trim(), context);
        for (int i = 0; i < stuIds.size(); i++) {

            String groupName = AppDatabaseHelper.getGroupNameByGroupId(data.getGroupId().trim(), context);
            String studentName = AppDatabaseHelper.getChildFullNameBySid(stuIds.get(i), context);


            String notificationText = buildAssignmentText(data.getSubGroupMessageType(), groupName, studentName);
            notificationCount++;
            AppUtils.showNotification(notificationText, notificationCount, context);
            broadcastLocal("messageBroadCast");
        }
    }

    /**
     * Maps 11, 12 and 13 to assignment, notice and broadcast wording; any other value returns an
     * empty string.
     */
    private String buildAssignmentText(int type, String groupName, String studentName) {
        switch (type) {
            case 11:
                return "New Assignment for " + studentName + " in " + groupName;
            case 12:
                return "New Notice message for " + studentName + " in " + groupName;
            case 13:
                return "New broadcast message for " + studentName + " in " + groupName;
            default:
                return "";
        }
    }

    /**
     * Works from the saved studentId and studentName fields, not from data. The student's groups
     * are read before the student row is deleted, so the list reflects the rows as they were
     * before deletion. Each group then gets a notification and a stored notification text.
     */
    private void handleStudentLeft(Applicaton_message data) {

        ArrayList<String> groups = new ArrayList<String>();
        groups = AppDatabaseHelper.getGroupsForStudent(studentId, context);
        AppDatabaseHelper.deleteStudentById(studentId, context);

        for (int i = 0; i < groups.size(); i++) {
            String groupName = AppDatabaseHelper.getGroupName(groups.get(i), context);
            String pendingText = "Your student " + studentName.trim() + " has left your Class " + groupName;
            notificationCount++;
            AppUtils.showNotification(pendingText, notificationCount, context);
            AppDatabaseHelper.insertNotificationText(this, pendingText);
        }

    }


    /**
     * Uses the saved groupId. It shows one notification per student in that group and starts the
     * parent/child update service once per student. If the group has no students, it shows nothing
     * and starts no update.
     */
    private void handleClassRemoved() {

        ArrayList<String> tempStudentIds = new ArrayList<String>();
        String groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, context);
        tempStudentIds = AppDatabaseHelper.getStudentIdsForGroup(groupId, context);
        for (int j = 0; j < tempStudentIds.size(); j++) {
            String pendingText = AppDatabaseHelper.getChildFullName(tempStudentIds.get(j), context) + " has been removed from " + groupName + " Class";
            notificationCount++;
            AppUtils.showNotification(pendingText, notificationCount, context);

            startParentChildUpdate();

        }

    }

    /**
     * Looks up by the saved child_id field rather than studentId. It gives one notification and
     * one stored text per group of that child.
     */
    private void handleStudentRemovedByParent() {

        ArrayList<String> groups = new ArrayList<String>();
        groups = AppDatabaseHelper.getGroupsForStudent(child_id, context);

        for (int i = 0; i < groups.size(); i++) {
            String groupName = AppDatabaseHelper.getGroupName(groups.get(i), context);
            String pendingText = "YOUR STUDENT " + AppDatabaseHelper.getStudentName(child_id, context) + " FROM " + groupName + " HAS BEEN REMOVED BY THEIR PARENT";
            notificationCount++;
            AppUtils.showNotification(pendingText, notificationCount, context);
            AppDatabaseHelper.insertNotificationText(this, pendingText);
        }

    }

    /**
     * Builds the text only from saved fields (teacherName, groupName) without a database lookup.
     * It then refreshes that teacher's data, marks data as not reloaded in AuthPrefs, broadcasts
     * "shareClassBroadCast" and stores the text.
     */
    private void handleClassShared() {
        String text = teacherName + " has shared " + groupName + " Class with you";
        notificationCount++;
        AppUtils.showNotification(text, notificationCount, context);
        startTeacherDataUpdate(teacherId);
        AuthPrefs authPrefs = new AuthPrefs(context);
        authPrefs.setDataReloaded(false);
        broadcastLocal("shareClassBroadCast");
        AppDatabaseHelper.insertNotificationText(this, text);

    }

    /**
     * The group name is read before the helper group row is deleted, so the text still contains
     * it. After the deletion, the teacher's data is refreshed and the text is stored.
     */
    private void handleSharedClassLeft() {

        String groupname = AppDatabaseHelper.getGroupName(groupId, context);

        String text = teacherName + " left shared class " + groupname;
        notificationCount++;
        AppUtils.showNotification(text, notificationCount, context);
        AppDatabaseHelper.deleteHelperGroup(context, groupId.trim());
        startTeacherDataUpdate(teacherId.trim());
        AppDatabaseHelper.insertNotificationText(this, text);
    }

    /**
     * Reads the group name first, then removes the group from both groupTable (every row with this
     * group_id) and the helper group table. It then refreshes the teacher's data and broadcasts
     * "shareClassBroadCast" so open screens reload.
     */
    private void handleSharedClassRemoved() {

        String groupname = AppDatabaseHelper.getGroupName(groupId, context);

        String text = teacherName + " removed you from Shared Class " + groupname;
        notificationCount++;
        AppUtils.showNotification(text, notificationCount, context);
        AppDatabaseHelper.deleteByColumn("groupTable", "group_id", groupId, context);
        AppDatabaseHelper.deleteHelperGroup(context, groupId.trim());
        startTeacherDataUpdate(teacherId.trim());
        broadcastLocal("shareClassBroadCast");
        AppDatabaseHelper.insertNotificationText(this, text);

    }

    /**
     * Names come from the saved studentId and groupId. Unread counts are updated from data, and
     * the notice is shown through showAlertNotification, whereas handlePresent uses
     * showNotification.
     */
    private void handleAbsent(Applicaton_message data) {
        String studentName = AppDatabaseHelper.getChildFullNameBySid(studentId, context);
        String groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, context);
        final String notificationText = studentName + " is Absent today in " + groupName;
        NotificationHelper.updateUnreadCounts(data, context);
        notificationCount++;
        NotificationHelper.showAlertNotification(notificationText, notificationCount, context);
    }

    private void handlePresent(Applicaton_message data) {
        String studentName = AppDatabaseHelper.getChildFullNameBySid(studentId, context);
        String groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, context);
        final String notificationText = studentName + " is Present today in " + groupName;
        NotificationHelper.updateUnreadCounts(data, context);
        notificationCount++;
        NotificationHelper.showNotification(notificationText, notificationCount, context);
    }

    /**
     * Both names come from saved fields. If this message has no old_group_name, the text uses the
     * value from an earlier message, or "".
     */
    private void handleGroupRenamed(Applicaton_message data) {
        final String notificationText = oldGroupName.trim() + " has been renamed to " + groupName.trim();
        NotificationHelper.updateGroupCounts(context, data);
        notificationCount++;
        AppUtils.showNotification(notificationText, notificationCount, context);
        startParentChildUpdate();
    }

    private void handleStudentRemovalNotice(Applicaton_message data) {
        handleStudentRemoved(data);
    }

    /**
     * For each student of the saved group, inserts a first "timeTableCount" row when none exists
     * for that student and group, and otherwise adds 1. For example, with two students where only
     * one already has a row, this makes one insert and one increment. Exactly one notification and
     * one update-service start follow, however many students there are.
     */
    private void handleTimetableUpdated() {
        ArrayList<String> children = AppDatabaseHelper.getStudentIdsForGroup(groupId, context);
        for (int i = 0; i < children.size(); i++) {
            if (AppDatabaseHelper.isNotificationAbsent(children.get(i), groupId, context)) {
                AppDatabaseHelper.insertNotification(children.get(i), 1, "timeTableCount", 1, groupId, context);
            } else {
                AppDatabaseHelper.addNotificationCount(children.get(i), 1, "timeTableCount", 1, groupId, context);
            }
        }
        final String notificationText = "Timetable has been updated in " + groupName + " Class";
        notificationCount++;
        AppUtils.showNotification(notificationText, notificationCount, context);

        startParentChildUpdate();
    }

    private void handleNoop() {

    }

    /**
     * Inserts the group link with status 1 and notifies only when the student is in neither the
     * parent group table nor "notaccepted_grp_table". A repeated message therefore adds no second
     * row and shows no second notice. The update service starts in both cases.
     */
    private void handleChildAdded(Applicaton_message data) {
        if (AppDatabaseHelper.isStudentMissingInGroup(AppDatabaseHelper.parentGroupTableName, groupId, studentId, context) &&
                AppDatabaseHelper.isStudentMissingInGroup("notaccepted_grp_table", groupId, studentId, context)) {
            AppDatabaseHelper.insertParentGroupSimple(groupId, groupName, teacherId, studentId, 1, messageFrom, context);
            final String notificationText = "Your child " + AppDatabaseHelper.getChildFullNameBySid(studentId, context) + " is added in " + groupName + " Class";
            notificationCount++;
            AppUtils.showNotification(notificationText, notificationCount, context);
        }
        startParentChildUpdate();
    }

    /**
     * Deleting first and then inserting with status 0 leaves exactly one row for this group and
     * student, whatever was stored before. The counter is bumped before the call so the
     * child-added notification gets a fresh number.
     */
    private void handleAddStudentNotice(Applicaton_message data) {
        notificationCount++;
        // The teacher's side withdrew the admission (4012): so does this side.
        AppDatabaseHelper.deleteParentGroup(groupId, studentId, context);
        AppDatabaseHelper.insertParentGroupSimple(groupId, groupName, teacherId, studentId, 0, messageFrom, context);
        AppUtils.showChildAddedNotification(data, context, notificationCount);
    }

    /**
     * The disabled flag is saved before the screen opens. FLAG_ACTIVITY_NEW_TASK is needed to
     * start an activity from a Service context.
     */
    private void openDisabledApp() {
        final AuthPrefs authPrefs = new AuthPrefs(context);
        authPrefs.setDisableApp(true);

        Intent i = new Intent().setClass(this, DisabledAppActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Saves the maintenance flag, then opens the maintenance screen in a new task, since a Service
     * has no activity task of its own.
     */
    private void openMaintenance() {
        final AuthPrefs authPrefs = new AuthPrefs(context);
        authPrefs.setAppUnderMaintenance(true);

        Intent i = new Intent().setClass(this, UnderMaintenanceActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Clears the maintenance flag before opening MainActivity.
     */
    private void openMainScreen() {
        final AuthPrefs authPrefs = new AuthPrefs(context);
        authPrefs.setAppUnderMaintenance(false);

        Intent i = new Intent().setClass(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Only clears the disabled flag; unlike the other app-control actions it opens no screen.
     */
    private void enableApp() {
        final AuthPrefs authPrefs = new AuthPrefs(context);
        authPrefs.setDisableApp(false);
    }

    private void startLinkMapperUpdate() {
        startService(new Intent(this, UpdateLinkMapperService.class));
    }

    /**
     * The attendance service receives the trimmed group and teacher ids as "group_id" and
     * "teacher_id" extras.
     */
    private void startTeacherAttendanceSync() {
        Intent attendenceInetentService = new Intent(this, GetTeacherAttendence.class);
        attendenceInetentService.putExtra("group_id", groupId.trim());
        attendenceInetentService.putExtra("teacher_id", teacherId.trim());
        startService(attendenceInetentService);
    }

    /**
     * Removes the row matching this student, group and teacher together, then refreshes that
     * teacher's data.
     */
    private void handleChildAssigned() {
        AppDatabaseHelper.deleteStudent(studentId.trim(), groupId.trim(), teacherId.trim(), context);
        startTeacherDataUpdate(teacherId.trim());
    }

    private void syncGroupTeacher() {
        AppDatabaseHelper.deleteGroupForTeacher(groupId, teacherId, context);
    }


    /**
     * Reads the student name before deleting the student row, because it goes into the reply. The
     * reply carries message type 4, subtype 41 and add type 4012, so a device that receives it
     * routes it through handleStudentMessage to handleAddStudentNotice. It is sent straight to the
     * student id.
     */
    private void handleAddStudentResponse() {
        final String studentName = AppDatabaseHelper.getStudentName(studentId, context);

        AppDatabaseHelper.deleteStudent(studentId.trim(), groupId.trim(), teacherId.trim(), context);

        final Applicaton_message applicationMessage = new Applicaton_message();
        applicationMessage.setMessag_type(4);
        applicationMessage.setSubMessageType(41);
        applicationMessage.setAddStudentType(4012);
        applicationMessage.setMessage_from(teacherId.trim());
        applicationMessage.setMessage_to(studentId.trim());
        applicationMessage.setGroupId(groupId.trim());
        applicationMessage.setStudentId(studentId.trim());
        applicationMessage.setStudent_name(studentName);
        applicationMessage.setTeacher_id(teacherId.trim());
        applicationMessage.setGroup_name(groupName.trim());
        applicationMessage.setTeacher_name(teacherName.trim());

        final String json = AppUtils.toJson(applicationMessage);
        FirebaseApi.sendDirectMessage(studentId.trim(), json, true, context);
    }

    /**
     * Extras are the saved fields, already trimmed. This service reads the group under "grp_id",
     * whereas the attendance service uses "group_id".
     */
    private void startAddStudent() {
        Intent intent = new Intent(context, AddStudentForTeacher.class);
        intent.putExtra("grp_id", groupId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("teacher_id", teacherId);
        startService(intent);
    }

    /**
     * Each string is trimmed and stored only when AppUtils.isEmpty rejects it as empty, so missing
     * values never clear a field. grpMsgJson is the exception: it is copied unconditionally and
     * becomes null when the message lacks it.
     */
    private void saveMessageFields(Applicaton_message applicationMessage) {
        if (!AppUtils.isEmpty(applicationMessage.getChild_id()))
            child_id = applicationMessage.getChild_id().trim();

        if (!AppUtils.isEmpty(applicationMessage.getDate()))
            date = applicationMessage.getDate().trim();

        if (!AppUtils.isEmpty(applicationMessage.getGroup_name()))
            groupName = applicationMessage.getGroup_name().trim();

        if (!AppUtils.isEmpty(applicationMessage.getGroupId()))
            groupId = applicationMessage.getGroupId().trim();

        if (!AppUtils.isEmpty(applicationMessage.getMessage()))
            message = applicationMessage.getMessage().trim();

        grpMsgJson = applicationMessage.getGrpMsgJson();

        if (!AppUtils.isEmpty(applicationMessage.getMessage_from()))
            messageFrom = applicationMessage.getMessage_from().trim();

        if (!AppUtils.isEmpty(applicationMessage.getStudent_name()))
            studentName = applicationMessage.getStudent_name().trim();

        if (!AppUtils.isEmpty(applicationMessage.getStudentId()))
            studentId = applicationMessage.getStudentId().trim();

        if (!AppUtils.isEmpty(applicationMessage.getTeacher_name()))
            teacherName = applicationMessage.getTeacher_name().trim();

        if (!AppUtils.isEmpty(applicationMessage.getTeacher_id()))
            teacherId = applicationMessage.getTeacher_id().trim();

        if (!AppUtils.isEmpty(applicationMessage.getMessage_to()))
            messageTo = applicationMessage.getMessage_to().trim();

        if (!AppUtils.isEmpty(applicationMessage.getTime()))
            time = applicationMessage.getTime().trim();

        if (!AppUtils.isEmpty(applicationMessage.getTeacher_id()))
            teacherId = applicationMessage.getTeacher_id().trim();

        if (!AppUtils.isEmpty(applicationMessage.getOld_group_name()))
            oldGroupName = applicationMessage.getOld_group_name().trim();
    }

    /**
     * Starts the parent/child refresh with no extras; it is driven only by what the local tables
     * hold.
     */
    private void startParentChildUpdate() {
        startService(new Intent(this, UpdateParentChildInfo.class));
    }

    private void startTeacherDataUpdate(String teacherId) {
        final Intent teacherDataUpdaterIntent = new Intent(this, UpdateTeacherData.class);
        teacherDataUpdaterIntent.putExtra("teacherId", teacherId);
        startService(teacherDataUpdaterIntent);
    }

    /**
     * Names are read before any rows are deleted so the text can include them. The deleteByColumn
     * call removes every parent-group row whose group_id matches, not only this student's rows.
     */
    private void handleStudentRemoved(Applicaton_message data) {
        String childName = AppDatabaseHelper.getChildFullNameBySid(studentId, context);
        String groupName = AppDatabaseHelper.getGroupNameByGroupId(groupId, context);
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String pendingText = childName + " has been removed from " + groupName + " Class";
        notificationCount++;
        AppUtils.showNotification(pendingText, notificationCount, context);
        AppDatabaseHelper.deleteByColumn(AppDatabaseHelper.parentGroupTableName, "group_id", groupId, context);
        startParentChildUpdate();

    }


    /**
     * Closes the shared AppDatabaseHelper instance when the system signals low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance(context);
        databaseHelper.close();
    }

    /**
     * Closes the shared database helper before the base unbind logic runs.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance(context);
        databaseHelper.close();
        return super.onUnbind(intent);
    }

    /**
     * Closes the shared database helper after the app's task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance(context);
        databaseHelper.close();
    }

    /**
     * Closes the shared database helper as the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance(context);
        databaseHelper.close();
    }

    /**
     * Sends an in-process broadcast whose action is the given tag, so receivers match on the
     * action. The "message" extra is always the same fixed string.
     */
    private void broadcastLocal(String intentFilterTag) {
        Intent intent = new Intent(intentFilterTag);
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * super.handleIntent is not called, so the library's own processing of this intent does not
     * run here. Instead, the "msg" extra goes through the same parse, save and dispatch steps as
     * onMessageReceived. Unlike onMessageReceived, there is no try/catch, so an exception from
     * parsing or from a handler propagates out of this method.
     */
    @Override
    public void handleIntent(Intent intent) {
        context = this;
        Log.d("MyFirebaseMsgService", "intent details --" + intent.getData());
        Log.d("MyFirebaseMsgService", "intent other detail---" + intent.getStringExtra("msg"));

        Applicaton_message applicaton_message = new Applicaton_message();


        if (intent.getExtras().containsKey("msg")) {
            String msg = intent.getStringExtra("msg").toString();
            if (msg != null) {
                Gson mGson = new Gson();
                applicaton_message = mGson.fromJson(msg.toString(), Applicaton_message.class);
                if (applicaton_message != null) {
                    saveMessageFields(applicaton_message);
                    dispatchMessage(applicaton_message);
                } else {


                    Log.e(MyFirebaseMessagingService.class.getCanonicalName(), "application message is null");
                }
            } else {
                Log.e(MyFirebaseMessagingService.class.getCanonicalName(), "notifcation data message is null");

            }
        }

    }

}
