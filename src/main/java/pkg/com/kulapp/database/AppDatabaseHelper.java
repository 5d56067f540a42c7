/*
 * Keeps the app's local SQLite data: login, children, groups, students, helper teachers,
 * timetables, messages, results, attendance, fees, notification counters and stored links. The
 * instance side, an SQLiteOpenHelper named "demo_database" at version 6, only builds and migrates
 * the schema through SchemaMigrator. Nearly every static method fetches a database from
 * SqliteDbProvider on each call, runs one query or write with values passed through bindArgs, and
 * returns a model, a single string with an "" or null default, or a map of parallel lists keyed by
 * column name. Several public static fields name tables and columns, and insertGroup,
 * insertParentGroup and loadLinkMap overwrite shared static fields as a side effect. The
 * notification counter methods only update existing rows, so insertNotification and
 * insertChildNotification must run for a child before counts are added or reset.
 */
package pkg.com.kulapp.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.com.kulapp.model.KeyedName;
import pkg.com.kulapp.model.SchemaMigrator;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.models.ChildData;
import pkg.com.kulapp.models.ChildProfileDetails;
import pkg.com.kulapp.models.ContactMaster;
import pkg.com.kulapp.models.FeesDetails;
import pkg.com.kulapp.models.StudentDetials;
import pkg.com.kulapp.models.StudentsFromTeacher;
import pkg.com.kulapp.models.TimeTableModel;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.DateSorter;

/**
 * Both a schema helper, whose onCreate and onUpgrade Android calls when the database is opened,
 * and a collection of static data access methods that work on any SQLiteDatabase handed out by
 * SqliteDbProvider.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Starts as a table name, but insertGroup assigns each inserted group's name to it, so after
     * any group insert it holds that group's name.
     */
    private static String groupTableName = "group_table";

    private static final String TAG = AppDatabaseHelper.class.getSimpleName();
    /**
     * The single helper handed out by getInstance; it stays null until the first call.
     */
    private static AppDatabaseHelper instance;
    public static String resultIdColumn = "result_id";
    /**
     * Table used by insertAttendance, updateAttendance, isAttendanceAbsent, getAttendanceMap,
     * getAttendanceStatus, getUnsyncedAttendance and clearUserData; the field is public and not
     * final, so any reassignment changes the table all of them use.
     */
    public static String attendanceTableName = "teacher_student_attendence";
    public static String teacherStudentResultTableName = "teacher_student_result";
    /**
     * Column of the teacher result table: insertStudentResult writes 0 into it, markResultSent
     * sets it to 1, and getResultMap selects the rows still at 0.
     */
    public static String studentResultStatusColumn = "student_result_status";
    private static Connection connection = null;
    private static Statement statement = null;
    public static String studentResultTableName = "student_result";
    /**
     * Column of the attendance table set from insertAttendance's int argument;
     * getUnsyncedAttendance selects the rows holding 0.
     */
    public static String attendanceStatusColumn = "student_attendence_status";
    /**
     * Table holding one row per group and child on the parent side, with the isAccepted flag that
     * getAcceptedGroupIds and isGroupStudentNotAccepted filter on.
     */
    public static String parentGroupTableName = "parentGroupTable";
    /**
     * Not a table name in use: insertParentGroup, insertParentGroupSimple and updateParentGroup
     * overwrite it with the group name they were given.
     */
    public static String currentGroupName = "parent_group_table";
    public static String notificationTableName = "notification_table";
    public static String childNotificationTableName = "notification_table_child";
    public static String parentMessageTableName = "parent_message_table";
    public static String parentChildResultTableName = "parent_child_result";
    public static String androidWebLoginDevKey = "ANDROID_WEB_LOGIN_DEV";
    /**
     * keyUrlColumn, urlColumn and urlLinkMapperTableName together describe the key to URL table
     * that insertUrl fills and loadLinkMap, getUrl and deleteAllUrls read or clear.
     */
    public static String keyUrlColumn = "key_url";
    public static String urlColumn = "url";
    public static String urlLinkMapperTableName = "url_link_mapper";
    public static String subjectNameColumn = "subject_name";
    public static String subjectGradeColumn = "subject_grade";
    public static String idColumn = "id";
    /**
     * Last migration result; onCreate and onUpgrade treat number 1 as success when picking their
     * log message.
     */
    private KeyedName migrationStatus = new KeyedName(1);

    /**
     * Returns the shared helper, building it on the first call; the second null check inside the
     * lock stops two threads that both saw null from each building one. Only the first caller's
     * context is used, later contexts are ignored.
     */
    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AppDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public AppDatabaseHelper(Context context) {
        // Opens "demo_database" with the default cursor factory at schema version 6; raising this
        // number makes Android call onUpgrade with the old and new versions the next time the
        // database is opened.
        super(context, "demo_database", null, 6);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A fresh database runs migrate(1) and then migrate(1, 6), so it reaches version 6 through
        // the same steps an upgrade uses.
        SchemaMigrator schemaMigrator = new SchemaMigrator(sqLiteDatabase);
        migrationStatus = schemaMigrator.migrate(1);
        // This assignment replaces the result of migrate(1) before it is read, so only the status
        // of the step from 1 to 6 decides which message is logged.
        migrationStatus = schemaMigrator.migrate(1, 6);

        if (migrationStatus.getNumber() == 1) {
            Log.i("DemoSqlite.class", "Successfully created DB with starting version: " + 6);
        } else {
            Log.i("DemoSqlite.class", "Failed to create DB with starting version: " + 6);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int startingVersion, int endingVersion) {
        // Runs every migration step between the stored version and the new one; the result only
        // selects the log message and is not thrown, so an unsuccessful status does not stop the
        // database from opening.
        SchemaMigrator schemeMigrator = new SchemaMigrator(sqLiteDatabase);

        migrationStatus = schemeMigrator.migrate(startingVersion, endingVersion);

        if (migrationStatus.getNumber() == 1) {
            Log.i("DemoSqlite.class", "Successfully migrated DB with from version: " + startingVersion + " to " + endingVersion);
        } else {
            Log.i("DemoSqlite.class", "Failed to migrated DB with from version: " + startingVersion + " to " + endingVersion);
        }


    }

    /**
     * Adds one login row; insert returns the new row id or -1 on failure, and only that number is
     * logged. The column is spelled "teachedrWebToken", and getTeacherWebToken reads it under the
     * same spelling.
     */
    public static void insertLogin(String firstName, String middleName, String lastName, String contact, String createdAt, String tid, String schoolName, String gender, String token, String teacherWebToken, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("firstName", firstName);
        values.put("middleName", middleName);
        values.put("lastName", lastName);
        values.put("contact", contact);
        values.put("created_at", createdAt);
        values.put("tid", tid);
        values.put("school_name", schoolName);
        values.put("gender", gender);
        values.put("token", token);
        values.put("teachedrWebToken", teacherWebToken);
        // only the column names are logged so that tokens stay out of the log
        Log.d("CheckValues", values.keySet().toString());
        long Id = db.insert("login_table", null, values);
        Log.d(TAG + "CheckId", String.valueOf(Id));
    }

    /**
     * Adds a row to login_table_name; getLoginContactNo and getLoginName read only the first row
     * of that table, so a second insert is not seen by them.
     */
    public static void insertLoginName(String name, String contact_no, String token, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("contact_no", contact_no);
        values.put("token", token);
        // only the column names are logged so that tokens stay out of the log
        Log.d("CheckValues", values.keySet().toString());
        long Id = db.insert("login_table_name", null, values);
        Log.d(TAG + "CheckId", String.valueOf(Id));
    }

    /**
     * CONFLICT_REPLACE makes SQLite delete any existing row that violates a uniqueness constraint
     * and insert this one, rather than fail.
     */
    public static void insertChildProfile(Context context, ChildProfileDetails details) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("child_id", details.getChildId());
        values.put("path", details.getLocalPath());
        values.put("image_download_path", details.getImageDownloadPath());
        db.insertWithOnConflict("child_profile_detail", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the first stored profile for the child; with no match the object comes back with
     * none of its fields set, not null.
     */
    public static ChildProfileDetails getChildProfile(Context context, String childId) {

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ChildProfileDetails details = new ChildProfileDetails();
        String selectQuery = "SELECT * FROM child_profile_detail WHERE child_id = ?";
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(childId));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            details.setChildId(cursor.getString(cursor.getColumnIndex("child_id")));
            details.setLocalPath(cursor.getString(cursor.getColumnIndex("path")));
            details.setImageDownloadPath(cursor.getString(cursor.getColumnIndex("image_download_path")));
        }
        cursor.close();
        return details;
    }



    /**
     * Reads the first row of login_table_name and returns "" when the table is empty; moveToFirst
     * on an empty cursor only returns false, and the count check keeps getString from running.
     */
    public static String getLoginContactNo(Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        String countQuery = "SELECT contact_no FROM login_table_name";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        String contact_no = "";
        if (cursor.getCount() > 0) {
            contact_no = cursor.getString(0);
        }
        cursor.close();
        return contact_no;
    }


    /**
     * Same lookup as getLoginContactNo but for the name column; "" when no login name is stored.
     */
    public static String getLoginName(Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        String countQuery = "SELECT name FROM login_table_name";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        String name = "";
        if (cursor.getCount() > 0) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

  /**
   * The tid is read as an int and turned back into text, so a stored "17" comes back as "17" while
   * a non-numeric value comes back as "0"; "" only when login_table is empty.
   */
  public static String getLoginTid(Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        String countQuery = "SELECT tid FROM login_table";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        String tid = "";
        if (cursor.getCount() > 0) {
            tid = String.valueOf(cursor.getInt(0));
        }
        cursor.close();
        return tid;
    }

    /**
     * Joins the second and fourth columns of the first row with a space, so the middle name is
     * left out; the indexes depend on the table's column order, and a NULL last name gives text
     * ending in "null" because Java string concatenation prints null that way.
     */
    public static String getLoginFullName(String tid, Context context) {
        String loginName = "";
        String selectQuery = "SELECT  * FROM login_table WHERE tid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(tid));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginName = cursor.getString(1) + " " + cursor.getString(3);
        }
        cursor.close();
        return loginName;
    }

    /**
     * Copies the first login row into a map by column position, index 1 to 10, so the keys stay
     * right only while login_table keeps that column order; the map is empty when no row exists.
     */
    public static HashMap<String, String> getLoginDetails( Context context) {
        HashMap<String, String> user = new HashMap<>();
        String selectQuery = "SELECT  * FROM login_table";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db == null && !db.isOpen()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }

        // When the database is not open, no query runs and the empty map is returned.
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                user.put("firstName", cursor.getString(1));
                user.put("middleName", cursor.getString(2));
                user.put("lastName", cursor.getString(3));
                user.put("contact", cursor.getString(4));
                user.put("created_at", cursor.getString(5));
                user.put("tid", cursor.getString(6));
                user.put("sid", cursor.getString(7));
                user.put("schoolName", cursor.getString(8));
                user.put("gender", cursor.getString(9));
                user.put("token", cursor.getString(10));

            }
            cursor.close();
        }
        return user;
    }

    /**
     * group_id is stored as an int, so groupId must be plain digits: "5" becomes 5, while "5 " or
     * "" throws NumberFormatException before anything is written. With CONFLICT_REPLACE a row
     * breaking a uniqueness constraint is replaced instead of failing.
     */
    public static void insertGroup(String groupId, String groupName, String groupToken, String teacherIdFrom, String teacherSchoolName, String groupOwnerName, Context context) {
        groupTableName = groupName;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", Integer.parseInt(groupId));
        values.put("groupName", groupName);
        values.put("groupToken", groupToken);
        values.put("teacher_id", teacherIdFrom);
        values.put("school_name", teacherSchoolName);
        values.put("group_owner_name", groupOwnerName);
        db.insertWithOnConflict("groupTable", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Plain insert, so the same student and group can gain several rows; getTeacherNameForGroup
     * then reads whichever row comes first.
     */
    public static void insertParentClassInfo(Applicaton_message applicaton_message, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", applicaton_message.getGroupId());
        values.put("message_from", applicaton_message.getMessage_from());
        values.put("student_id", applicaton_message.getStudentId());
        values.put("student_Name", applicaton_message.getStudent_name());
        values.put("message_to_token", applicaton_message.getMessage_to());
        values.put("teacher_name", applicaton_message.getTeacher_name());
        values.put("groupName", applicaton_message.getGroup_name());
        values.put("teacher_id", applicaton_message.getTeacher_id());
        db.insert("ParentClassInfo", null, values);
    }

    /**
     * Bind arguments follow the placeholder order, student first and group second; "" when no row
     * matches.
     */
    public static String getTeacherNameForGroup(String groupId, String studentId, Activity activity) {
        String teacherName = "";
        String selectQuery = "SELECT teacher_name FROM ParentClassInfo WHERE student_id = ? and group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId, groupId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
        }
        cursor.close();
        return teacherName;
    }

    /**
     * Records a group invitation still to be answered; getNotAcceptedGroup and
     * getNotAcceptedGroupIds read these rows until deleteNotAcceptedGroup removes them.
     */
    public static void insertNotAcceptedGroup(Applicaton_message applicaton_message, Context context) {

        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", applicaton_message.getGroupId());
        values.put("message_from", applicaton_message.getMessage_from());
        values.put("student_id", applicaton_message.getStudentId());
        values.put("student_Name", applicaton_message.getStudent_name());
        values.put("message_to_token", applicaton_message.getMessage_to());
        values.put("teacher_name", applicaton_message.getTeacher_name());
        values.put("groupName", applicaton_message.getGroup_name());
        values.put("teacher_id", applicaton_message.getTeacher_id());
        long Id = db.insert("notaccepted_grp_table", null, values);
        Log.d("DemoSqlite.class", "UnAccpted grp added--" + Id);
    }


    /**
     * Returns a message filled from the matching row, or an empty message with nothing set when
     * none matches.
     */
    public static Applicaton_message getNotAcceptedGroup(String groupId, String studentId, Activity activity) {
        String selectQuery = "SELECT * FROM notaccepted_grp_table WHERE group_id = ? AND student_id = ?";
        Applicaton_message applicaton_message = new Applicaton_message();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId, studentId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The cursor stays on the first row during every pass, so the object ends up holding
            // the first matching row's values.
            for (int i = 0; i < cursor.getCount(); i++) {
                applicaton_message.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
                applicaton_message.setMessage_from(cursor.getString(cursor.getColumnIndex("message_from")));
                applicaton_message.setStudentId(cursor.getString(cursor.getColumnIndex("student_id")));
                applicaton_message.setStudent_name(cursor.getString(cursor.getColumnIndex("student_Name")));
                applicaton_message.setMessage_to(cursor.getString(cursor.getColumnIndex("message_to_token")));
                applicaton_message.setTeacher_name(cursor.getString(cursor.getColumnIndex("teacher_name")));
                applicaton_message.setGroup_name(cursor.getString(cursor.getColumnIndex("groupName")));
                applicaton_message.setTeacher_id(cursor.getString(cursor.getColumnIndex("teacher_id")));
            }
        }
        cursor.close();
        return applicaton_message;
    }

    /**
     * True when at least one row for this group and student was deleted, false when nothing
     * matched.
     */
    public static boolean deleteNotAcceptedGroup(String group_id, String student_id, Activity context) {
        String WHERE = "group_id= ? AND student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        return db.delete("notaccepted_grp_table", WHERE, bindArgs(group_id, student_id)) > 0;
    }

    /**
     * Removes the child's link to the group in the parent group table; true when a row was
     * deleted.
     */
    public static boolean deleteParentGroup(String group_id, String student_id, Context context) {
        String WHERE = "group_id= ? AND student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        return db.delete(parentGroupTableName, WHERE, bindArgs(group_id, student_id)) > 0;
    }


    /*
    Insert Helper Teacher Group
  */
    public static void insertHelperGroup(String groupId, String groupOwnerId, String helperTeacherId, String firstName, String middleName, String lastName, String mobile, String group_owner_name, String is_shared, Context context) {
        // Plain insert, so repeated calls add duplicate rows; isHelperTeacherNew can be checked
        // first, and updateHelperGroup changes an existing row.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("groupOwner", groupOwnerId);
        values.put("helperTeacher", helperTeacherId);
        values.put("helperTeacher_fname", firstName);
        values.put("helperTeacher_mname", middleName);
        values.put("helperTeacher_lname", lastName);
        values.put("contact_no", mobile);
        values.put("group_owner_name", group_owner_name);
        values.put("is_shared", is_shared);
        long Id = db.insert("helper_teacher_groupTable", null, values);
        Log.d("DemoSqlite.class", "Helper Groups added---" + Id);
    }

    /*
     get helper contact_no
     */
    public static String getHelperContactNo(String helperTeacherId, Activity activity) {
        // First matching helper row's contact number, or "" when the helper is unknown.
        String contactNo = "";
        String selectQuery = "SELECT contact_no FROM helper_teacher_groupTable WHERE helperTeacher = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(helperTeacherId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            contactNo = cursor.getString(0);
        }
        cursor.close();
        return contactNo;
    }


    /*
  get helper row id
 */
    public static int getHelperId(String contactNo, String helperId, String teacherGrpId, Activity activity) {
        // Returns the row id of the helper entry matching contact, helper and group, or 0 when
        // none matches.
        int Id = 0;
        String selectQuery = "SELECT " + idColumn + " FROM helper_teacher_groupTable WHERE contact_no = ? AND helperTeacher = ? AND group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(contactNo, helperId, teacherGrpId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Id = cursor.getInt(0);
        }
        cursor.close();
        return Id;
    }

    /*
    delete helper groups
    */

    public static boolean deleteHelperGroup(Context context, String grpId) {
        // Removes every helper row of the group; true when at least one was removed.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        return db.delete("helper_teacher_groupTable", "group_id = ?", bindArgs(grpId)) > 0;
    }

    /*
    delete one helper of a group
    */

    public static boolean deleteHelper(Context context, String grpId, String helperTeacherId) {
        // Removes only the rows for this one helper in this group.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        return db.delete("helper_teacher_groupTable", "group_id = ? AND helperTeacher = ?", bindArgs(grpId, helperTeacherId)) > 0;
    }

    public static void deleteChildAttendance(String month, String sid, String group_id, Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        // execSQL binds the three values in the order sid, group_id, month, matching the
        // placeholders; every stored row for that child, group and month is removed.
        db.execSQL("delete from child_attendance where sid = ? and group_id = ? and month = ?", bindArgs(sid, group_id, month));
    }


    /*
   get helper teacher shared
    */

    public static String getHelperIsShared(String grpId, Activity activity) {
        // Returns the is_shared text of the first helper row in the group, or null when the group
        // has no helper rows, so callers can tell a missing helper apart from a stored empty
        // value.
        String isShared = "";
        String selectQuery = "SELECT is_shared FROM helper_teacher_groupTable WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isShared = cursor.getString(0);
        } else {
            isShared = null;
        }
        cursor.close();
        return isShared;
    }


    /**
     * True when no helper row matches all three of group, helper id and contact number; a match on
     * only some of them still counts as new.
     */
    public static boolean isHelperTeacherNew(String grpId, String helperTeacherId, String contact, Context context) {
        ArrayList<String> list_group_id_Array = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        // All three values are bound in the placeholder order group, helper, contact.
        Cursor cursor = db.rawQuery("Select * from helper_teacher_groupTable where group_id = ? AND helperTeacher = ? AND contact_no = ?", bindArgs(grpId, helperTeacherId, contact));
        boolean yes;
        if (cursor.getCount() > 0) {
            yes = false;
            cursor.close();
        } else {

            yes = true;
            cursor.close();
        }
        return yes;
    }

    /*
  Update Helper Teacher Group
*/
    public static void updateHelperGroup(String groupId, String groupOwnerId, String helperTeacherId, String firstName, String middleName, String lastName, String mobile, String group_owner_name, String is_shared, Context context) {
        // The new contact number is also the row filter, so a call that changes a helper's number
        // matches no row and updates nothing; the logged value is the number of rows changed.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("groupOwner", groupOwnerId);
        values.put("helperTeacher", helperTeacherId);
        values.put("helperTeacher_fname", firstName);
        values.put("helperTeacher_mname", middleName);
        values.put("helperTeacher_lname", lastName);
        values.put("contact_no", mobile);
        values.put("group_owner_name", group_owner_name);
        values.put("is_shared", is_shared);
        long Id = db.update("helper_teacher_groupTable", values, "group_id = ? AND helperTeacher = ? AND contact_no = ?", bindArgs(groupId, helperTeacherId, mobile));
        Log.d("DemoSqlite.class", "Helper Groups updated---" + Id);
    }

    /*
    get group owner name of a group
    */

    public static String getGroupOwnerName(String grp_id, Activity activity) {
        // Returns the owner name stored for the group, or "" when the group is not in groupTable.
        String ownerName = "";
        String selectQuery = "SELECT group_owner_name FROM groupTable WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grp_id));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ownerName = cursor.getString(0);
        }
        cursor.close();
        return ownerName;
    }

    /*
    get group owner of a helper group
    */
    public static String getHelperGroupOwner(String grp_id, Activity activity) {
        // Returns the owner id from the first helper row of the group, or "" when the group has no
        // helpers.
        String group_owner_id = "";
        String selectQuery = "SELECT groupOwner FROM helper_teacher_groupTable WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grp_id));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            group_owner_id = cursor.getString(0);
        }
        cursor.close();
        return group_owner_id;
    }


    /*
    get helper teachers of a group
    */
    public static HashMap<String, ArrayList<String>> getHelperGroupMembers(String grp_id, Activity activity) {

        // Builds parallel lists, one entry per distinct helper id in the order first seen; index i
        // in each list describes the same helper. Rows for helper 7, 7 and 9 give ids [7, 9].
        ArrayList<String> id_Array = new ArrayList<>();
        ArrayList<String> fname_Array = new ArrayList<>();
        ArrayList<String> mname_Array = new ArrayList<>();
        ArrayList<String> lname_Array = new ArrayList<>();
        ArrayList<String> contact_Array = new ArrayList<>();
        HashMap<String, ArrayList<String>> grpMembers = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT * FROM helper_teacher_groupTable WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grp_id));

        // With no rows the map is returned without any keys, so callers must expect a missing key
        // rather than empty lists.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                if (!id_Array.contains(cursor.getString(cursor.getColumnIndex("helperTeacher")))) {
                    id_Array.add(cursor.getString(cursor.getColumnIndex("helperTeacher")));
                    fname_Array.add(cursor.getString(cursor.getColumnIndex("helperTeacher_fname")));
                    // The middle name list is filled with "" for every helper; the stored middle
                    // name is not read.
                    mname_Array.add("");
                    lname_Array.add(cursor.getString(cursor.getColumnIndex("helperTeacher_lname")));
                    contact_Array.add(cursor.getString(cursor.getColumnIndex("contact_no")));
                }
                cursor.moveToNext();
            }
            grpMembers.put("id", id_Array);
            grpMembers.put("fname", fname_Array);
            grpMembers.put("mname", mname_Array);
            grpMembers.put("lname", lname_Array);
            grpMembers.put("contact", contact_Array);

        }
        cursor.close();
        return grpMembers;
    }

    /**
     * get all helper teacher group ids
     */

    public static ArrayList<String> getHelperGroupIds(Activity activity) {

        // One entry per helper row, so a group with two helpers appears twice; the list is not
        // de-duplicated.
        ArrayList<String> group_id_Array = new ArrayList<>();

        String selectQuery = "SELECT group_id FROM helper_teacher_groupTable";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                group_id_Array.add(cursor.getString(0));
                cursor.moveToNext();
            }

        }
        cursor.close();
        return group_id_Array;
    }

    /**
     * Get all Groups
     */
    public static HashMap<String, ArrayList<String>> getAllGroups(Activity activity) {
        // Reads columns 0 and 1 by position as id and name, so the table's column order is relied
        // on; both keys are always present and hold empty lists when no group is stored.
        HashMap<String, ArrayList<String>> group = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM groupTable";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<String> groupName = new ArrayList<String>();
        ArrayList<String> groupId = new ArrayList<String>();

        for (int i = 0; i < cursor.getCount(); i++) {
            Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
            groupId.add(cursor.getString(0));
            groupName.add(cursor.getString(1));
            cursor.moveToNext();
        }
        group.put("group_id", groupId);
        group.put("group_name", groupName);
        cursor.close();
        return group;

    }


    /**
     * Ids are read as ints and turned back into text; the list is empty when the teacher has no
     * groups.
     */
    public static ArrayList<String> getGroupIdsByTeacher(Activity activity, String teacherid) {
        ArrayList<String> group_id = new ArrayList<>();
        String selectQuery = "SELECT  * FROM groupTable WHERE teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(teacherid));
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                group_id.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("group_id"))));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return group_id;
    }

    /**
     * groupId is trimmed and parsed to an int that is written into the SQL text, so " 12 " becomes
     * 12 while a non-numeric id throws NumberFormatException; returns the second column of the
     * first match, or "".
     */
    public static String getGroupName(String groupId, Context context) {
        groupId = groupId.trim();
        String selectQuery = "SELECT  * FROM groupTable WHERE group_id = " + Integer.parseInt(groupId);
        String groupName = "";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db == null || db.isOpen()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupName = cursor.getString(1);
            }
            cursor.close();
        }

        return groupName;
    }

    /**
     * Get User Details from child_info
     */
    public static HashMap<String, String> getChildDetailsMap(Context context) {
        // Every row overwrites the same keys, so with two children the map ends up holding the
        // second child's data; it is empty when child_info has no rows.
        HashMap<String, String> user = new HashMap<String, String>();

        String selectQuery = "SELECT  * FROM child_info";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);


        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                user.put("childfirstname", cursor.getString(cursor.getColumnIndex("childfirstname")));
                user.put("childmiddlename", cursor.getString(cursor.getColumnIndex("childmiddlename")));
                user.put("childlastname", cursor.getString(cursor.getColumnIndex("childlastname")));
                user.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
                user.put("childschoolname", cursor.getString(cursor.getColumnIndex("childschoolname")));
                user.put("contact", cursor.getString(cursor.getColumnIndex("contact")));
                user.put("parentemergencycontact1", cursor.getString(cursor.getColumnIndex("parentemergencycontact1")));
                user.put("parentemergencycontact2", cursor.getString(cursor.getColumnIndex("parentemergencycontact2")));
                user.put("childparentname", cursor.getString(cursor.getColumnIndex("childparentname")));
                user.put("sid", cursor.getString(cursor.getColumnIndex("sid")));
                user.put("token", cursor.getString(cursor.getColumnIndex("token")));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return user;
    }

    /**
     * Get All Children
     */
    public static ArrayList<ChildData> getAllChildData(Context context) {

        // The LEFT JOIN keeps children that have no profile row; for them the "path" column is
        // NULL, so the local profile path is set to null.
        ArrayList<ChildData> childDataArrayList = new ArrayList<>();
        String selectQuery = "Select * from child_info LEFT JOIN child_profile_detail ON child_info.sid = child_profile_detail.child_id";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ChildData childData = new ChildData();
                    childData.setChildFirstName(cursor.getString(cursor.getColumnIndex("childfirstname")));
                    childData.setChildMiddleName(cursor.getString(cursor.getColumnIndex("childmiddlename")));
                    childData.setChildLastName(cursor.getString(cursor.getColumnIndex("childlastname")));
                    childData.setChildSchoolName(cursor.getString(cursor.getColumnIndex("childschoolname")));
                    childData.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    childData.setParentEmergancyContact1(cursor.getString(cursor.getColumnIndex("parentemergencycontact1")));
                    childData.setParentEmergancyContact2(cursor.getString(cursor.getColumnIndex("parentemergencycontact2")));
                    childData.setChildParentName(cursor.getString(cursor.getColumnIndex("childparentname")));
                    childData.setSid(cursor.getString(cursor.getColumnIndex("sid")));
                    childData.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
                    childData.setLocalProfilePath(cursor.getString(cursor.getColumnIndex("path")));
                    childDataArrayList.add(childData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return childDataArrayList;
    }

    /**
     * True when child_info holds at least one row; false when the database handle is null.
     */
    public static boolean hasChildren(Activity activity) {
        boolean has = false;
        String selectQuery = "SELECT  * FROM child_info";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
                has = true;
            cursor.close();
        }
        return has;
    }

    /**
     * True when at least one login row exists; false when the database handle is null.
     */
    public static boolean hasLogin(Activity activity) {
        boolean hasData = false;
        String selectQuery = "SELECT  * FROM login_table";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
                hasData = true;
            cursor.close();
        }
        return hasData;
    }


    /**
     * Copies the first match by column position, skipping index 5, so the keys are right only
     * while child_info keeps its column order; the map is empty when the sid is unknown.
     */
    public static HashMap<String, String> getChildDetailsBySid(String sid, Activity activity) {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM child_info WHERE sid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            user.put("childfirstname", cursor.getString(1));
            user.put("childmiddlename", cursor.getString(2));
            user.put("childlastname", cursor.getString(3));
            user.put("childdob", cursor.getString(4));
            user.put("childschoolname", cursor.getString(6));
            user.put("contact", cursor.getString(7));
            user.put("parentemergencycontact1", cursor.getString(8));
            user.put("parentemergencycontact2", cursor.getString(9));
            user.put("childparentname", cursor.getString(10));
            user.put("sid", cursor.getString(11));

        }

        cursor.close();

        return user;
    }


    /**
     * get child full name from sid
     */
    public static String getChildFullName(String sid, Context context) {
        // Each missing name part becomes "" before the parts are joined with single spaces: first
        // "First", middle NULL, last "Last" give "First  Last" with two spaces. With no matching
        // row the three parts stay null and the result is "null null null".
        String fullName = null;
        String selectQuery = "SELECT  * FROM child_info WHERE sid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid));
        cursor.moveToFirst();
        String firstName = null;
        String middleName = null;
        String lastName = null;
        if (cursor.getCount() > 0) {
            firstName = cursor.getString(1);
            middleName = cursor.getString(2);
            lastName = cursor.getString(3);
            if (firstName == null) {
                firstName = "";
            }
            if (middleName == null) {
                middleName = "";
            }
            if (lastName == null) {
                lastName = "";
            }
        }

        fullName = firstName + " " + middleName + " " + lastName;
        cursor.close();
        return fullName;
    }

    /**
     * Returns true whether or not a row with this sid existed, since the update count is not
     * checked; contact and group are not changed here, unlike updateChildDetails.
     */
    public static boolean updateChildBySid(String sid, ChildData childData, Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        ContentValues values = new ContentValues();
        values.put("childfirstname", childData.getChildFirstName());
        values.put("childmiddlename", childData.getChildMiddleName());
        values.put("childlastname", childData.getChildLastName());
        values.put("childdob", childData.getChildDob());
        values.put("childparentname", childData.getChildParentName());
        values.put("childschoolname", childData.getChildSchoolName());
        values.put("parentemergencycontact1", childData.getParentEmergencyContact1());
        values.put("parentemergencycontact2", childData.getParentEmergencyContact2());
        db.update("child_info", values, "sid = ?", bindArgs(sid));
        Log.d(TAG, "updateChildTablePerSid:" + values);
        Log.d(TAG, "updateChildTablePerSid:" + db);
        return true;
    }

    /**
     * Plain insert, so the same student can be added to a group twice; callers can check
     * isStudentNotInGroup first.
     */
    public static void insertStudent(String teacher_id, String group_id, String student_id, String student_Name, String student_token, String emergencyContact1, String emergencyContact2, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("student_id", student_id);
        values.put("teacher_id", teacher_id);
        values.put("group_id", group_id);
        values.put("student_Name", student_Name);
        values.put("student_token", student_token);
        values.put("parentemergencycontact1", emergencyContact1);
        values.put("parentemergencycontact2", emergencyContact2);

        db.insert("student_table", null, values);

    }

    /**
     * Returns the open cursor itself, so the caller must close it; it holds the two emergency
     * contacts of every row for the student, one row per group.
     */
    public static Cursor getStudentEmergencyContacts(String studentId, Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        String selectQuery = "select parentemergencycontact1,parentemergencycontact2 from student_table where student_id = ?";
        return db.rawQuery(selectQuery, bindArgs(studentId));
    }

    /**
     * Matches on the student id argument and the model's group id, and writes the model's student
     * id too, so the row's student id can change; returns true even when no row matched.
     */
    public static boolean updateStudent(String student_id, StudentsFromTeacher studentsFromTeacher, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("student_id", studentsFromTeacher.getSTUDENT_ID());
        values.put("teacher_id", studentsFromTeacher.getTEACHER_ID());
        values.put("group_id", studentsFromTeacher.getGROUP_ID());
        values.put("student_Name", studentsFromTeacher.getSTUDENT_NAME());
        values.put("student_token", studentsFromTeacher.getSTUDENT_TOKEN());
        values.put("parentemergencycontact1", studentsFromTeacher.getEmeregencyContact1());
        values.put("parentemergencycontact2", studentsFromTeacher.getEmeregencyContact2());
        long id = db.update("student_table", values, "student_id = ? AND group_id = ?", bindArgs(student_id, studentsFromTeacher.getGROUP_ID()));
        Log.d("DemoSqlite.class", "student data updated successfully--" + id);
        return true;
    }

    /**
     * Getting student data from database
     */
    public static HashMap<String, ArrayList<String>> getAllStudents(Context context) {
        // Reads the first four columns by position as student id, teacher id, group id and name;
        // all four keys are present, with empty lists when the table is empty.
        HashMap<String, ArrayList<String>> user = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM student_table";
        ArrayList<String> student_Array = new ArrayList<>();
        ArrayList<String> teacher_id_Array = new ArrayList<>();
        ArrayList<String> group_id_Array = new ArrayList<>();
        ArrayList<String> student_name_Array = new ArrayList<>();

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            student_Array.add(cursor.getString(0));
            teacher_id_Array.add(cursor.getString(1));
            group_id_Array.add(cursor.getString(2));
            student_name_Array.add(cursor.getString(3));
            cursor.moveToNext();
        }
        user.put("student_id", student_Array);
        user.put("teacher_id", teacher_id_Array);
        user.put("group_id", group_id_Array);
        user.put("student_name", student_name_Array);
        cursor.close();
        Log.d("DB.getStudentDetail", "Fetching user from Sqlite: " + user.toString());
        return user;
    }

    /**
     * Rows are sorted by student name ignoring case, and the five lists stay parallel in that
     * order; column 4 by position is read as the token.
     */
    public static HashMap<String, ArrayList<String>> getStudentsByGroupTeacher(String groupId, String teacherId, Activity activity) {
        HashMap<String, ArrayList<String>> user = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM student_table WHERE group_id = ? AND teacher_id = ?"
                + " ORDER BY student_Name COLLATE NOCASE ASC";

        ArrayList<String> student_Array = new ArrayList<>();
        ArrayList<String> teacher_id_Array = new ArrayList<>();
        ArrayList<String> group_id_Array = new ArrayList<>();
        ArrayList<String> student_name_Array = new ArrayList<>();
        ArrayList<String> student_token_Array = new ArrayList<>();

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId, teacherId));
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            student_Array.add(cursor.getString(0));
            teacher_id_Array.add(cursor.getString(1));
            group_id_Array.add(cursor.getString(2));
            student_name_Array.add(cursor.getString(3));
            student_token_Array.add(cursor.getString(4));
            cursor.moveToNext();
        }
        user.put("student_id", student_Array);
        user.put("teacher_id", teacher_id_Array);
        user.put("group_id", group_id_Array);
        user.put("student_name", student_name_Array);
        user.put("student_token", student_token_Array);
        cursor.close();
        // only the keys are logged so that student tokens stay out of the log
        Log.d("DB.getStudentDetail", "Fetching user from Sqlite: " + user.keySet());
        return user;
    }

    /**
     * Teacher and group ids are read with getInt, so non-numeric values become "0"; an exception
     * while reading is printed and the list built up to that point is returned.
     */
    public static List<StudentDetials> getStudentDetailsList(String groupId, String teacherId, Activity activity) {
        List<StudentDetials> studentList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM student_table WHERE group_id = ? AND teacher_id = ?"
                + " ORDER BY student_Name COLLATE NOCASE ASC";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId, teacherId));
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    StudentDetials studentDetials = new StudentDetials();
                    studentDetials.setStudentId(cursor.getString(0));
                    studentDetials.setTeacherId(String.valueOf(cursor.getInt(1)));
                    studentDetials.setGrpId(String.valueOf(cursor.getInt(2)));
                    studentDetials.setStudName(cursor.getString(3));
                    studentDetials.setStudentToken(cursor.getString(4));
                    studentDetials.setEmergencyContact1(cursor.getString(cursor.getColumnIndex("parentemergencycontact1")));
                    studentDetials.setEmergencyContact2(cursor.getString(cursor.getColumnIndex("parentemergencycontact2")));
                    studentList.add(studentDetials);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();

        return studentList;
    }

    /**
     * get student full name
     */
    public static String getStudentName(String studentId, Context context) {
        // Returns the name from the first row for the student, whatever the group, or "" when the
        // student is unknown.
        String studentName = "";
        String selectQuery = "SELECT  * FROM student_table WHERE student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            studentName = cursor.getString(3);
        }

        cursor.close();
        return studentName;
    }

    /**
     * True when the student has no row in that group, false when at least one exists.
     */
    public static boolean isStudentNotInGroup(String studentId, String groupId, Context context) {
        String selectQuery = "SELECT  * FROM student_table WHERE student_id = ? AND group_id = ?";
        boolean yes = false;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId, groupId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            yes = false;
            cursor.close();
        } else {
            yes = true;
            cursor.close();
        }
        return yes;
    }

    /**
     * Distinct group ids of the student in the order first seen, from the teacher side student
     * table.
     */
    public static ArrayList<String> getGroupsForStudent(String studentId, Context context) {
        ArrayList<String> groups = new ArrayList<>();
        String selectQuery = "SELECT group_id FROM student_table WHERE student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                try {
                    if (!groups.contains(cursor.getString(0))) {
                        groups.add(cursor.getString(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return groups;
    }

    /**
     * Same as getGroupsForStudent but reads the parent group table, so it lists the child's groups
     * on the parent side.
     */
    public static ArrayList<String> getGroupsForStudentParent(String studentId, Context context) {
        ArrayList<String> groups = new ArrayList<>();
        String selectQuery = "SELECT group_id FROM " + parentGroupTableName + " WHERE student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
                if (!groups.contains(cursor.getString(cursor.getColumnIndex("group_id")))) {
                    groups.add(cursor.getString(cursor.getColumnIndex("group_id")));
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return groups;
    }

    /**
     * Removes the student from one group of one teacher; false and a log line when nothing
     * matched.
     */
    public static boolean deleteStudent(String studentId, String groupId, String teacherId, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int deleted = db.delete("student_table", "student_id=? AND group_id = ? AND teacher_id = ?", bindArgs(studentId, groupId, teacherId));
        if (deleted == 0) {
            Log.d("DemoSqlite.class", "Student delete is failed");
            return false;
        }
        Log.d("DemoSqlite.class", "Student delete is successful");
        return true;
    }

    /**
     * Removes the student from every group and teacher at once.
     */
    public static boolean deleteStudentById(String studentId, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int deleted = db.delete("student_table", "student_id=?", bindArgs(studentId));
        if (deleted == 0) {
            Log.d("DemoSqlite.class", "Student delete is failed");
            return false;
        }
        Log.d("DemoSqlite.class", "Student delete is successful");
        return true;
    }


    /**
     * get all student names for particular group
     */
    public static ArrayList<String> getStudentNames(int groupId, int teacherId, Activity activity) {
        ArrayList<String> studentArray = new ArrayList<>();
        // The two ints are written straight into the SQL text, unlike the string lookups that bind
        // their values.
        String selectQuery = "SELECT  * FROM student_table" +
                " WHERE group_id = " + groupId
                + " AND teacher_id = " + teacherId
                + " ORDER BY student_Name COLLATE NOCASE ASC";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                studentArray.add(cursor.getString(3));

                cursor.moveToNext();
            }

        }
        cursor.close();
        return studentArray;
    }

    /**
     * get student id by student name
     */
    public static String getStudentIdByName(String name, Context context) {
        // With several students of the same name the first row's id is returned; "" when no name
        // matches.
        String sid = "";
        String selectQuery = "SELECT  * FROM student_table WHERE student_Name = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(name));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            sid = cursor.getString(0);
        }
        cursor.close();
        return sid;
    }

    // get student token using student name
    public static String getStudentTokenByName(String name, Activity context) {
        // Column 4 by position holds the token; null, not "", when no student has that name.
        String studentToken = null;
        String selectQuery = "SELECT  * FROM student_table WHERE student_Name = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(name));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            studentToken = cursor.getString(4);
        }
        cursor.close();
        return studentToken;
    }

    /**
     * get student token using student id
     */
    public static String getStudentTokenById(String studentId, Activity context) {
        // Returns the token from the first row for the student id, or null when none exists.
        String studentToken = null;
        String selectQuery = "SELECT  * FROM student_table WHERE student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            studentToken = cursor.getString(4);
        }
        cursor.close();
        return studentToken;
    }

    /**
     * get student id to token map for particular teacher
     */
    public static HashMap<String, String> getStudentIdTokenMap(String teacherId, Activity context) {
        // A student who has rows in several of the teacher's groups keeps the token of the last
        // row read.
        HashMap<String, String> map = new HashMap<>();
        String selectQuery = "SELECT  * FROM student_table WHERE teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(teacherId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                map.put(cursor.getString(cursor.getColumnIndex("student_id")), cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * get student tokens for particular group
     */

    public static ArrayList<String> getStudentTokensByGroup(String group_id, Activity context) {
        // One token per student row of the group, a NULL token giving a null entry; the list is
        // empty for an unknown group.
        ArrayList<String> studentTokens = new ArrayList<>();
        String selectQuery = "SELECT  * FROM student_table WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(group_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                studentTokens.add(cursor.getString(4));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return studentTokens;
    }

    /**
     * get student token by student name
     */
    public static String getStudentTokenForName(String name, Activity context) {
        // Same lookup as getStudentTokenByName: first row with the exact name, null when none.
        String studentToken = null;
        String selectQuery = "SELECT  * FROM student_table WHERE student_Name = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(name));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            studentToken = cursor.getString(4);
        }
        cursor.close();
        return studentToken;
    }

    /**
     * get group name using group id
     */
    public static String getGroupNameById(int id, Activity activity) {
        String grpName = "";
        // The int id is written into the SQL text; "" when the group is not stored.
        String selectQuery = "SELECT groupName FROM groupTable WHERE group_id = " + id;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            grpName = cursor.getString(0);
        }
        cursor.close();
        return grpName;
    }

    /*Get child token using sid*/
    public static String getChildToken(String sid, Activity context) {
        // Returns the token column of the first child row with this sid, or null.
        String childToken = null;
        String selectQuery = "SELECT  * FROM child_info WHERE sid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            childToken = cursor.getString(cursor.getColumnIndex("token"));
        }
        cursor.close();
        return childToken;
    }

    /** get group owner token**/
    public static String getGroupOwnerToken(String groupId, Activity context) {
        // Returns column 2 by position of the group row, or null when the group is unknown.
        String groupownerToken = null;
        String selectQuery = "SELECT  * FROM groupTable WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            groupownerToken = cursor.getString(2);
        }
        cursor.close();
        return groupownerToken;
    }


    /**
     * login token by tid
     */
    public static String getLoginToken(String tid, Activity context) {
        // Column 10 by position is the token, the same index getLoginDetails maps to "token"; null
        // when no login row has this tid.
        String logintoken = null;
        String selectQuery = "SELECT  * FROM login_table WHERE tid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(tid));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            logintoken = cursor.getString(10);
        }
        cursor.close();
        return logintoken;
    }


    /**
     * inserting child data
     */
    public static void insertChildInfo(String childFirstName, String childMiddleName, String childLastName, String child_dob, String childParentName, String childSchool, String contact, String parent_emergencycontact1, String parent_emergencycontact2, String sid, String token, String created_at, String groupId, Context context) {

        // Unlike insertChildInfoWithActivity this also stores date of birth and group id; the
        // insert result is only logged.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);


        ContentValues values = new ContentValues();

        values.put("childfirstname", childFirstName);
        values.put("childmiddlename", childMiddleName);
        values.put("childlastname", childLastName);
        values.put("childdob", child_dob);
        values.put("childparentname", childParentName);
        values.put("childschoolname", childSchool);
        values.put("contact", contact);
        values.put("parentemergencycontact1", parent_emergencycontact1);
        values.put("parentemergencycontact2", parent_emergencycontact2);
        values.put("sid", sid);
        values.put("token", token);
        values.put("created_at", created_at);
        values.put("group_id", groupId);
        // only the column names are logged so that tokens stay out of the log
        Log.d(TAG, "CheckValues:" + values.keySet().toString());

        long Id = db.insert("child_info", null, values);
        Log.d(TAG, "Checkid:" + Id);
    }


    /**
     * get accepted groups  by student id
     */
    public static ArrayList<String> getAcceptedGroupIds(String student_id, Context context) {
        // Only rows with isAccepted = 1 count, so pending invitations stay out of this list.
        ArrayList<String> group_id_Array = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + parentGroupTableName + " WHERE student_id = ? AND isAccepted = 1";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(student_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                group_id_Array.add(cursor.getString(cursor.getColumnIndex("group_id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return group_id_Array;
    }


    /**
     * Distinct teacher ids of the child's parent side groups, in the order first seen.
     */
    public static ArrayList<String> getTeacherIdsForStudent(String studentId, Activity activity) {
        ArrayList<String> teacher_id_Array = new ArrayList<>();
        String selectQuery = "SELECT teacher_id FROM " + parentGroupTableName + " WHERE  student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(studentId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String id = cursor.getString(0);
                if (!teacher_id_Array.contains(id)) {
                    teacher_id_Array.add(cursor.getString(0));
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return teacher_id_Array;
    }

    /**
     * get teacher id by group id
     */
    public static String getTeacherIdForGroup(String groupId, Activity activity) {
        // Returns the teacher of the first parent group row for the group, or "" when none exists.
        String teacherId = "";
        String selectQuery = "SELECT teacher_id FROM " + parentGroupTableName + " WHERE  group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId));
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                teacherId = cursor.getString(0);
            }
            cursor.close();
        }
        return teacherId;
    }


    /**
     * get student ids list for group
     */
    public static ArrayList<String> getStudentIdsForGroup
    (String groupId, Context context) {
        // Distinct student ids linked to the group in the parent group table, in the order first
        // seen.
        ArrayList<String> student_id_Array = new ArrayList<>();
        String selectQuery = "SELECT student_id FROM " + parentGroupTableName + " WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String sid = cursor.getString(0);
                if (student_id_Array != null) {
                    if (!student_id_Array.contains(sid)) {
                        student_id_Array.add(cursor.getString(0));
                    }
                } else {
                    student_id_Array.add(cursor.getString(0));
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        return student_id_Array;
    }


    //Check the existence of table
    public static boolean isTableMissing(String tableName, boolean shouldExecute, Context context) {
        // Looks the name up in sqlite_master and returns true when no table of that name exists;
        // shouldExecute only controls whether the database handle is fetched again.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (shouldExecute) {
            if (db != null && db.isOpen()) {

            } else {
                db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
            }
            if (!db.isReadOnly()) {
                db = SqliteDbProvider.getReadableDatabase2(context);
            }
        }
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor c = db.rawQuery(query, bindArgs(tableName));
        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                return false;
            }
            c.close();
        }
        return true;
    }


    /**
     * Checks that checkValue is not among the values at columnIndex of the rows
     * where columnName equals columnValue.
     */
    public static boolean isValueAbsent(String tableName, String columnName, String columnValue, String checkValue, int columnIndex, Context context) {
        // Collects the value at columnIndex from every row whose column equals columnValue and
        // returns true unless checkValue is among them. Example: column group_id, value "4", index
        // 0, check "12" gives true unless a group 4 row holds "12" in column 0; with no matching
        // rows it is true.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        // The table and column names are written into the SQL text, only the value is bound, so
        // both must be real names of the schema.
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + columnName + " = ?", bindArgs(columnValue));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ids.add(cursor.getString(columnIndex));
                cursor.moveToNext();
            }


            cursor.close();
        }

        if (!ids.contains(checkValue)) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Deletes only the group row that belongs to this teacher; nothing is reported back.
     */
    public static void deleteGroupForTeacher(String groupId, String teacherId, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null) {
            db.delete("groupTable", "group_id = ? AND teacher_id =?", bindArgs(groupId, teacherId));
        }

    }

    /**
     * checks that no child with this sid is stored
     */
    public static boolean isChildSidAbsent(String checkSid, Context context) {
        // True when child_info has no row with this sid.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        Cursor cursor = db.rawQuery("Select * from child_info where sid = ?", bindArgs(checkSid));
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * checks that the student has not accepted the group in the parent group table
     */
    public static boolean isGroupStudentNotAccepted(String grp_id, String sid, Activity activity) {
        // True both when the child has no row for the group and when the row exists with
        // isAccepted other than 1.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(activity); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(activity);
        }

        Cursor cursor = db.rawQuery("Select * from " + parentGroupTableName + " where group_id = ? and student_id = ? and isAccepted = 1", bindArgs(grp_id, sid));
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * checks that the table has no row for the student in the group
     */
    public static boolean isStudentMissingInGroup(String tableName, String group_id, String student_id, Context context) {
        // The table named must have student_id and group_id columns; true when no row links the
        // student to the group.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }

        Cursor cursor = db.rawQuery("Select * from " + tableName + " where student_id= ? and group_id= ?", bindArgs(student_id, group_id));
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * same as isValueAbsent with a second column filter and a group filter
     */
    public static boolean isRowAbsentWithFilter(String tableName, String columnName, String columnValue, String checkValue, String columnName2, String columnValue2, String group_id, int columnIndex, Context context) {
        // Like isValueAbsent, but the rows must also match columnName2 and the group before their
        // column values are compared with checkValue.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + columnName + " = ? AND " + columnName2 + " = ? AND group_id =?", bindArgs(columnValue, columnValue2, group_id));

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ids.add(cursor.getString(columnIndex));
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (!ids.contains(checkValue)) {
            cursor.close();
            return true;
        }
        return false;
    }

    /*
    same as isRowAbsentWithFilter with an additional student filter
     */
    public static boolean isRowAbsentWithTwoFilters(String tableName, String columnName, String columnValue, String checkValue, String columnName2, String columnValue2, String group_id, String student_id, int columnIndex, Activity activity) {
        // Adds a student filter to isRowAbsentWithFilter; the collected values are compared with
        // checkValue the same way.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(activity); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(activity);
        }
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + columnName + " = ? AND " + columnName2 + " = ? AND group_id =? AND student_id =?", bindArgs(columnValue, columnValue2, group_id, student_id));

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ids.add(cursor.getString(columnIndex));
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (!ids.contains(checkValue)) {
            cursor.close();
            return true;
        }
        return false;
    }


    /**
     * Same as isValueAbsent
     */
    public static boolean isRowAbsent(String tableName, String columnName, String columnValue, String checkValue, int columnIndex, Context context) {
        // Identical in behaviour to isValueAbsent: true when checkValue is not among the column
        // values of the matching rows.
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        if (!db.isReadOnly()) {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + columnName + " = ?", bindArgs(columnValue));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ids.add(cursor.getString(columnIndex));
                cursor.moveToNext();
            }
            cursor.close();
        }

        if (!ids.contains(checkValue)) {
            cursor.close();
            return true;
        }
        return false;
    }


    /*
    Check The contact already stored in db or not
     */
    public static boolean isContactAbsent(String contact_to_add, String isTeacher, Context context) {
        // Both values are compared as exact text, so a number stored in another format, such as
        // with spaces, does not count as the same contact.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context); //To open the database again
        }
        Cursor cursor = db.rawQuery("Select * from contact_table where contact = ? AND is_teacher = ?", bindArgs(contact_to_add, isTeacher));
        Log.d("DemoSqlite.java", "counter of contact colomn--" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * Inserting contacts into the contact table
     */
    public static void insertContacts(ContactMaster contacts_model, String isChecked, String isInterlinked, String isTeacher, Context context) {
        // Writes one row per phone number in a single transaction with one compiled statement
        // reused for each row. The name and number lists must line up index by index and be at
        // least as long as the number list.
        Log.d(TAG, "Addcontact:CheckAddMethod");
        ArrayList<String> contactName = new ArrayList<String>();
        ArrayList<String> contactNo = new ArrayList<String>();

        contactName = contacts_model.getContact_name_list();
        contactNo = contacts_model.getPhone_no_list();

        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        db.beginTransaction();
        try {

            // Insert or Replace means a row that breaks a uniqueness constraint of contact_table
            // is replaced rather than failing.
            String sql = "Insert or Replace into contact_table (contact_name,contact,isChecked,isInterlinked,is_teacher) values(?,?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);

            for (int i = 0; i < contactNo.size(); i++) {

                // bindString throws when given null, so a null name or number ends the loop; the
                // exception is caught and logged.
                statement.bindString(1, contactName.get(i));
                statement.bindString(2, contactNo.get(i));
                statement.bindString(3, isChecked);
                statement.bindString(4, isInterlinked);
                statement.bindString(5, isTeacher);
                statement.execute();
            }

            Log.d("DemoSqlite.class", "Contact inserted suucessfully");
        } catch (Exception e) {
            Log.e("XML:", e.getMessage());
        } finally {
            // The transaction is marked successful in finally, so rows written before an exception
            // are committed, not rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
            Log.d("DemoSqlite.class", "Done");
        }
    }

    /*
   get all contacts from contacts table
    */
    public static HashMap<String, ArrayList<String>> getContactsMap(Activity activity) {
        // Key "contact" holds the names and "contact_no" the numbers, read from columns 1 and 2 by
        // position; every row is included, duplicates too.
        HashMap<String, ArrayList<String>> contacts = new HashMap<String, ArrayList<String>>();

        String selectQuery = "SELECT  * FROM contact_table";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<String> contactName = new ArrayList<String>();
        ArrayList<String> contact = new ArrayList<String>();
        ArrayList<String> contactId = new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
            contactId.add(cursor.getString(0));
            contactName.add(cursor.getString(1));
            contact.add(cursor.getString(2));
            cursor.moveToNext();
        }
        contacts.put("contact_id", contactId);
        contacts.put("contact", contactName);
        contacts.put("contact_no", contact);
        cursor.close();
        Log.d("DemoSqlite.java", "Fetching user from Sqlite: " + contacts.toString());
        Log.d("DemoSqlite.java", "GROUP_NAME---: " + contacts.get("group_name"));

        return contacts;
    }


    /**
     * get contact number by contact name
     */

    public static String getContactNumberByName(String name, Activity activity) {
        // Every matching row overwrites the result, so the last matching number is returned; null
        // when no contact has that name.
        String contactNo = null;
        String selectQuery = "SELECT contact FROM contact_table WHERE contact_name =?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(name));
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(0));
            contactNo = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return contactNo;
    }

    /**
     * Keeps one entry per phone number, taking the id and name of the first row with that number;
     * the number argument does not filter the rows.
     */
    public static HashMap<String, ArrayList<String>> getUniqueContacts(String contact_no, Activity activity) {
        HashMap<String, ArrayList<String>> contacts = new HashMap<String, ArrayList<String>>();

        String selectQuery = "SELECT  * FROM contact_table";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<String> contactName = new ArrayList<String>();
        ArrayList<String> contactNo = new ArrayList<String>();
        ArrayList<String> contactId = new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
            if (!contactNo.contains(cursor.getString(2))) {
                contactId.add(cursor.getString(0));
                contactName.add(cursor.getString(1));
                contactNo.add(cursor.getString(2));

            }
            cursor.moveToNext();

        }
        contacts.put("contact_id", contactId);
        contacts.put("contact", contactName);
        contacts.put("contact_no", contactNo);
        cursor.close();
        Log.d("DemoSqlite.java", "Fetching user from Sqlite: " + contacts.toString());
        Log.d("DemoSqlite.java", "GROUP_NAME---: " + contacts.get("group_name"));

        return contacts;
    }

    /**
     * get the values at columnIndex of matching rows, ordered by student name
     */
    public static ArrayList<String> getColumnValues(String tableName, String columnName, String columnValue, int columnIndex, Context context) {
        // The table must have a student_Name column because the rows are ordered by it, ignoring
        // case, before the values at columnIndex are collected.
        ArrayList<String> values = new ArrayList<>();
        String selectQuery = "Select * from " + tableName + " where " + columnName + " = ? ORDER BY student_Name COLLATE NOCASE ASC";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(columnValue));
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {

            values.add(cursor.getString(columnIndex));
            cursor.moveToNext();
        }
        cursor.close();
        return values;

    }

    /**
     * Deleting rows whose column has the given value
     */
    public static boolean deleteByColumn(String tableName, String colName, String colId, Context context) {
        // Deletes every row whose named column equals the value; true when at least one row went.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        return db.delete(tableName, colName + "=?", bindArgs(colId)) > 0;
    }

    /**
     * renames the group with the given group id in the given table
     */
    public static boolean updateGroupName(String tableName, String colName, String colId, String colValueNames, Activity activity) {
        // Sets groupName on the rows whose group_id equals colId in the named table, so that table
        // must have both columns; returns true even when no row matched.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        long id = 0;

        ContentValues values = new ContentValues();
        values.put("groupName", colValueNames);
        id = db.update(tableName, values, "group_id=?", bindArgs(colId));
        return true;
    }


    /**
     * Insert a time table entry
     */
    public static boolean insertTimeTable(String weekDay, String timeFrom, String timeTo, String subject, String grpId, String teacherId, String timeSet, int issync, Context context) {
        // Returns true unless insert reported failure with -1; issync is stored as given.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("week_day", weekDay);
        values.put("time_from", timeFrom);
        values.put("time_to", timeTo);
        values.put("timeset", timeSet);
        values.put("subject", subject);
        values.put("group_id", grpId);
        values.put("teacher_id", teacherId);
        values.put("issync", issync);
        Log.d("CheckValues", values.toString());
        long Id = db.insert("timeTable", null, values);
        Log.d(TAG, "New time table data inserted into sqlite: " + timeFrom);
        return Id != -1;
    }

    /**
     * Parent side copy of a timetable entry, kept per child; true when the insert did not fail.
     */
    public static boolean insertParentTimetable(String weekDay, String timeFrom, String timeTo, String subject, String grpId, String timeSet, String studentId, Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        ContentValues values = new ContentValues();
        values.put("week_day", weekDay);
        values.put("time_from", timeFrom);
        values.put("time_to", timeTo);
        values.put("timeset", timeSet);
        values.put("subject", subject);
        values.put("group_id", grpId);
        values.put("student_id", studentId);
        Log.d("CheckValues", values.toString());
        long Id = db.insert("parent_timetable", null, values);
        Log.d(TAG, "New time table data inserted into parent time table: " + timeFrom);
        return Id != -1;
    }

    public static boolean deleteParentTimetable(String weekDay, String timeFrom, String studentId, String groupId, Activity activity) {
        // Bind values are passed in the placeholder order student, start time, day, group.
        String WHERE = "student_id= ? AND time_from = ? AND week_day = ? AND group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        return db.delete("parent_timetable", WHERE, bindArgs(studentId, timeFrom, weekDay, groupId)) > 0;
    }


    /**
     * Check Particular slot is free: the slot time must not fall strictly inside
     * any stored period of the same day, time set, group and teacher
     */
    public static boolean isTimeSlotFree(Context context, String slotTime, String time_set, String weekDay, String grp_id, String teacher_id) {

        // Gathers every stored period of the same time set, day, group and teacher and reports
        // whether slotTime falls strictly inside any of them.
        boolean isTimeSlotFree = false;
        HashMap<Integer, String> tempTimeTable = new HashMap<>();
        String selectQuery = "SELECT * FROM timeTable WHERE timeset = ? AND week_day = ? AND group_id = ? AND teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(time_set, weekDay, grp_id, teacher_id));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i = 0;
            do {
                i = i + 1;
                // Rows without an end time are skipped; continue inside a do-while still runs
                // moveToNext in the loop condition, so the loop goes on to the next row.
                if (!AppUtils.isEmpty(cursor.getString(4))) {
                    String timeTo = cursor.getString(4);
                    // Only the first token of the end time is kept, so "10:30 AM" becomes "10:30";
                    // the start time is joined to it with a space.
                    String timeToParts[] = timeTo.split("\\s+");
                    tempTimeTable.put(i, cursor.getString(3) + " " + timeToParts[0]);

                } else {
                    continue;
                }

            } while (cursor.moveToNext());
            if (null != tempTimeTable && !tempTimeTable.isEmpty()) {
                boolean isFree = true;
                for (int id : tempTimeTable.keySet()) {
                    String periodParts[] = tempTimeTable.get(id).split("\\s+");
                    // Times are compared as digit strings with the colon removed: "09:15" is 915
                    // and "10:30" is 1030. Start times must contain no spaces, or the split puts
                    // the wrong tokens here.
                    int startTime = Integer.parseInt(periodParts[0].replace(":", ""));
                    int endTime = Integer.parseInt(periodParts[1].replace(":", ""));
                    int compareTime = Integer.parseInt(slotTime.replace(":", ""));
                    // Bounds are exclusive: with a period 915 to 1030, slot "10:00" (1000) is
                    // taken, while "09:15" and "10:30" count as free.
                    if (compareTime > startTime && compareTime < endTime) {
                        isFree = false;
                        break;
                    }
                }

                isTimeSlotFree = isFree;

            } else {
                isTimeSlotFree = true;
            }

        } else {
            isTimeSlotFree = true;
        }
        cursor.close();
        return isTimeSlotFree;

    }


    /**
     * Check Particular slot is empty
     */
    public static boolean isTimeSlotEmpty(Context context, String slotTime, String time_set, String week_day, String grp_id, String teacher_id) {

        // True unless a period of the same time set, day, group and teacher starts exactly at
        // slotTime; overlap is not checked here, that is isTimeSlotFree's job.
        String selectQuery = "SELECT * FROM timeTable WHERE time_from = ? AND timeset = ? AND week_day = ? AND group_id = ? AND teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(slotTime, time_set, week_day, grp_id, teacher_id));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }

    }


    /**
     * update time table entry, found by its old start time and time set
     */
    public static boolean updateTimeTable(String grpId, String week_day, String oldTimeFrom, String oldTimeSet, TimeTableModel timeTableModel, Context context) {
        // Finds the row by its old start time, time set, day and group, then writes the model's
        // values with issync reset to 0; returns true even when no row matched.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int issync = 0;
        ContentValues values = new ContentValues();
        values.put("week_day", timeTableModel.getWeek_day());
        values.put("time_from", timeTableModel.getTime_from());
        values.put("time_to", timeTableModel.getTime_to());
        values.put("timeset", timeTableModel.getTimeset());
        values.put("subject", timeTableModel.getSubject());
        values.put("group_id", timeTableModel.getGroupId());
        values.put("teacher_id", timeTableModel.getTeacherId());
        values.put("issync", issync);

        long Id = db.update("timeTable", values, "time_from= ? AND timeset = ? AND week_day = ? AND group_id = ?", bindArgs(oldTimeFrom, oldTimeSet, week_day, grpId));

        Log.d("DemoSqlite.class", "Time Table updated successfully---" + Id);

        return true;
    }


    /**
     * get time table details of a day for a group, with start times sorted
     */

    public static HashMap<String, ArrayList<String>> getTimetableByDay(String weekDay, String grpId, String teacher_id, Context context) {
        // Filters on day and group only, so periods of every teacher in the group are returned;
        // teacher_id is only put into the logged values.
        HashMap<String, ArrayList<String>> timeTable = new HashMap<String, ArrayList<String>>();

        String selectQuery = "SELECT  * FROM timeTable WHERE week_day =? AND group_id =? ORDER BY time_from ASC";

        ArrayList<String> day = new ArrayList<String>();
        ArrayList<String> time_from = new ArrayList<String>();
        ArrayList<String> time_to = new ArrayList<String>();
        ArrayList<String> subject = new ArrayList<String>();
        ArrayList<String> timeSet = new ArrayList<String>();

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(weekDay, grpId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            ArrayList<String> morningTimeSortList = new ArrayList<>();
            HashMap<String, String> tempTimeMap = new HashMap<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
                values.put("week_day", cursor.getString(1));
                day.add(cursor.getString(1));
                values.put("time_from", cursor.getString(3));
                values.put("time_to", cursor.getString(4));
                values.put("timeset", cursor.getString(5));
                values.put("subject", cursor.getString(6));
                values.put("group_id", grpId);
                values.put("teacher_id", teacher_id);

                Log.d("CheckValues", values.toString());
                time_to.add(cursor.getString(4));
                // Each start time is paired with its time set as "start set" so that the sort
                // keeps them together and the pair can be split again after sorting.
                morningTimeSortList.add(cursor.getString(3) + " " + cursor.getString(5));
                // Subjects are looked up by the same "start set" key after sorting; two periods
                // with the same key keep only the last subject.
                tempTimeMap.put(cursor.getString(3) + " " + cursor.getString(5), cursor.getString(6));

                cursor.moveToNext();

            }

            // DateSorter.sortTimes orders the start pairs, and the end times are sorted as a
            // separate list, independent of the starts.
            ArrayList<String> sortedList = DateSorter.sortTimes(morningTimeSortList);
            ArrayList<String> sortedEndTimeList = DateSorter.sortTimes(time_to);
            if (null != sortedList && sortedList.size() > 0) {
                for (String sort : sortedList) {
                    String arr[] = sort.split("\\s+");
                    time_from.add(arr[0]);
                    timeSet.add(arr[1]);
                    if (tempTimeMap.containsKey(sort)) {
                        subject.add(tempTimeMap.get(sort));
                    }

                }
            }

            timeTable.put("week_day", day);
            timeTable.put("time_from", time_from);
            timeTable.put("timeset", timeSet);
            timeTable.put("time_to", sortedEndTimeList);
            timeTable.put("subject", subject);

        } else {
            // With no periods each list holds one "" entry, so callers always see the five keys
            // with one element.
            day.add("");
            time_from.add("");
            time_to.add("");
            timeSet.add("");
            subject.add("");
            timeTable.put("week_day", day);
            timeTable.put("time_from", time_from);
            timeTable.put("timeset", timeSet);
            timeTable.put("time_to", time_to);
            timeTable.put("subject", subject);
        }
        cursor.close();
        return timeTable;
    }

    /*
        get distinct subjects for a group
         */
    public static ArrayList<String> getSubjects(Context context, String groupId, String teacherId) {
        // Distinct subjects of the group and teacher, in the order they are read.
        ArrayList<String> subjects = new ArrayList<>();
        String selectQuery = "SELECT subject FROM timeTable WHERE group_id = ? AND teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId, teacherId));
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                if (!subjects.contains(cursor.getString(0))) {
                    subjects.add(cursor.getString(0));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjects;
    }




    /*
  get parent time table details hashmap, sorted by time set through a temporary table
      */

    public static HashMap<String, ArrayList<String>> getParentTimetable(String weekday, String grpId, Activity activity) {
        // Copies the day's parent timetable rows for the group into temp_timeTable, reads them
        // back ordered by time set, then empties the whole temp table.
        HashMap<String, ArrayList<String>> timetable;
        timetable = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM parent_timetable WHERE week_day =? AND group_id =? ORDER BY time_from ASC";

        String sortedQuery = "SELECT  * FROM temp_timeTable WHERE week_day =? AND group_id =? ORDER BY timeset ASC";

        ArrayList<String> day = new ArrayList<String>();
        ArrayList<String> time_from = new ArrayList<String>();
        ArrayList<String> time_to = new ArrayList<String>();
        ArrayList<String> subject = new ArrayList<String>();
        ArrayList<String> timeSet = new ArrayList<String>();

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(weekday, grpId));
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            ContentValues values = new ContentValues();

            for (int i = 0; i < cursor.getCount(); i++) {
                Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
                values.put("week_day", cursor.getString(1));
                values.put("time_from", cursor.getString(3));
                values.put("time_to", cursor.getString(4));
                values.put("timeset", cursor.getString(5));
                values.put("subject", cursor.getString(6));
                values.put("group_id", grpId);

                Log.d("CheckValues", values.toString());
                // The temp rows exist only for the re-sort; the delete below removes every row in
                // temp_timeTable, not just those added here.
                db.insert("temp_timeTable", null, values);
                cursor.moveToNext();

            }
            Cursor sortedCursor = db.rawQuery(sortedQuery, bindArgs(weekday, grpId));
            sortedCursor.moveToFirst();
            if (sortedCursor.getCount() > 0) {
                for (int i = 0; i < sortedCursor.getCount(); i++) {
                    day.add(sortedCursor.getString(1));

                    time_from.add(sortedCursor.getString(3));
                    time_to.add(sortedCursor.getString(4));
                    timeSet.add(sortedCursor.getString(5));
                    subject.add(sortedCursor.getString(6));


                    sortedCursor.moveToNext();

                }
            }
            sortedCursor.close();

            timetable.put("week_day", day);
            timetable.put("time_from", time_from);
            timetable.put("timeset", timeSet);
            timetable.put("time_to", time_to);
            timetable.put("subject", subject);
            // Runs only after the sorted rows have been read, since it clears the temp table
            // completely.
            db.execSQL("delete from temp_timeTable");

        } else {
            // Same one-entry placeholder lists as getTimetableByDay when the day has no periods.
            day.add("");
            time_from.add("");
            time_to.add("");
            timeSet.add("");
            subject.add("");
            timetable.put("week_day", day);
            timetable.put("time_from", time_from);
            timetable.put("timeset", timeSet);
            timetable.put("time_to", time_to);
            timetable.put("subject", subject);
        }
        cursor.close();
        return timetable;
    }

    /**
     * get subject for particular time slot
     */

    public static String getSubjectForSlot(String timeFrom, String weekDay, String timeset, String grpId, String teacher_id, Context context) {
        // Returns the subject of the period starting at timeFrom for that day, time set, group and
        // teacher; a missing row, NULL or empty subject all give "".
        String subject = "";
        String selectQuery = "SELECT  subject FROM timeTable WHERE week_day = ? AND time_from = ? AND timeset = ? AND group_id = ? AND teacher_id = ?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(weekDay, timeFrom, timeset, grpId, teacher_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            subject = cursor.getString(0);
            if (subject == null || subject.length() == 0) {
                subject = "";
            }
            cursor.close();

        } else {
            subject = "";
            cursor.close();
        }
        return subject;
    }

    /**
     * Reads every subject of the group across days and teachers; the subject column must hold
     * text, as a NULL would make getString return null before the isEmpty call.
     */
    public static ArrayList<String> getSubjectList(String grpId, Context context) {
        HashMap<String, ArrayList<String>> timeTable = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT subject FROM timeTable WHERE group_id = ?";

        ArrayList<String> subject = new ArrayList<String>();

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId));
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // Each subject once, in the order first seen; the empty subjects of free slots are left out.
            if (!cursor.getString(0).isEmpty() && !subject.contains(cursor.getString(0))) {
                subject.add(cursor.getString(0));
            }
            cursor.moveToNext();
        }
        timeTable.put("subject", subject);

        cursor.close();
        return subject;
    }

    /*
    Get time table details hashmap
    */

    public static HashMap<String, ArrayList<String>> getTimeTableByGroup(String grpId, Activity activity) {
        // All periods of the group in read order; this map uses the key "time_set" where
        // getTimetableByDay uses "timeset".
        HashMap<String, ArrayList<String>> timeTableMap;
        timeTableMap = new HashMap<String, ArrayList<String>>();
        ArrayList<String> time_from = new ArrayList<String>();
        ArrayList<String> time_to = new ArrayList<String>();
        ArrayList<String> week_day = new ArrayList<String>();
        ArrayList<String> timeSet = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM timeTable WHERE group_id = ?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {
                week_day.add(cursor.getString(1));
                time_from.add(cursor.getString(3));
                time_to.add(cursor.getString(4));
                timeSet.add(cursor.getString(5));
                cursor.moveToNext();
            }
        }
        cursor.close();
        timeTableMap.put("time_from", time_from);
        Log.d("DemoSqlite.java", "Retrived time from--" + time_from);
        timeTableMap.put("time_to", time_to);
        Log.d("DemoSqlite.java", "Retrived time to--" + time_to);
        timeTableMap.put("week_day", week_day);
        timeTableMap.put("time_set", timeSet);
        cursor.close();
        return timeTableMap;
    }


    /**
     * get all timtable entries count for group
     */
    public static int getTimeTableCount(String grpId, Activity activity) {
        // Number of timetable rows stored for the group, all days and teachers included.
        HashMap<String, ArrayList<String>> timeTableMap = new HashMap<String, ArrayList<String>>();
        ArrayList<String> id_Array = new ArrayList<>();
        ArrayList<String> time_from = new ArrayList<>();
        ArrayList<String> time_to = new ArrayList<>();
        int count = 0;

        String selectQuery = "SELECT  * FROM timeTable WHERE group_id = ?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId));
        count = cursor.getCount();

        cursor.close();
        return count;
    }

    /**
     * get time table details hashmap using start time
     */
    public static HashMap<String, ArrayList<String>> getTimeTableByTimeFrom(String timeFrom, Activity activity) {
        // Periods of any group and day that start at timeFrom, as parallel lists of day, start and
        // end.
        HashMap<String, ArrayList<String>> timetable = new HashMap<String, ArrayList<String>>();
        ArrayList<String> time_from = new ArrayList<String>();
        ArrayList<String> time_to = new ArrayList<String>();
        ArrayList<String> week_day = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM timeTable WHERE time_from = ?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(timeFrom));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                week_day.add(cursor.getString(1));
                time_from.add(cursor.getString(3));
                time_to.add(cursor.getString(4));

                cursor.moveToNext();
            }
        }
        cursor.close();
        timetable.put("time_from", time_from);
        Log.d("DemoSqlite.java", "Retrived time from--" + time_from);
        timetable.put("time_to", time_to);
        Log.d("DemoSqlite.java", "Retrived time to--" + time_to);
        timetable.put("week_day", week_day);
        cursor.close();
        return timetable;
    }


    /**
     * Inserting a group message (stored as JSON) into the message table
     */
    public static void insertMessage(Applicaton_message message, Activity activity) {

        // Stores the message's JSON form, not its text; insertMessageWithText is the variant that
        // stores getMessage().
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);

        ContentValues values = new ContentValues();

        values.put("message_date", message.getDate());
        values.put("message_time", message.getTime());
        values.put("message", message.getGrpMsgJson().toString());
        values.put("messages_send_to", message.getMessage_to());
        values.put("message_from", message.getMessage_from());
        values.put("message_delivery_status", message.getDelievery_status());
        values.put("group_id", message.getGroupId());
        values.put("message_type", message.getMessag_type());
        values.put("read_receipt", message.getReadReceipt());
        values.put("student_id", message.getStudentId());
        values.put("teacher_id", message.getTeacher_id());
        Log.d("DemoSqlite.class", "message to store in data--" + message.getMessage());

        Log.d("CheckValues", values.toString());
        long Id = db.insert("messageTable", null, values);
        Log.d(TAG, "New MESSAGE_TABLE: " + Id);
    }

    /**
     * insert message text into the message table
     */
    public static void insertMessageWithText(Applicaton_message message, Activity activity) {
        // Same columns as insertMessage, but the message column holds the plain text.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        ContentValues values = new ContentValues();
        values.put("message_date", message.getDate());
        values.put("message_time", message.getTime());
        values.put("message", message.getMessage());
        values.put("messages_send_to", message.getMessage_to());
        values.put("message_from", message.getMessage_from());
        values.put("message_delivery_status", message.getDelievery_status());
        values.put("group_id", message.getGroupId());
        values.put("message_type", message.getMessag_type());
        values.put("read_receipt", message.getReadReceipt());
        values.put("student_id", message.getStudentId());
        values.put("teacher_id", message.getTeacher_id());
        Log.d("DemoSqlite.class", "message to store in data--" + message.getMessage());

        Log.d("CheckValues", values.toString());
        long Id = db.insert("messageTable", null, values);
        Log.d(TAG, "New MESSAGE_TABLE: " + Id);
    }


    /**
     * message insertion for parent
     */
    public static void insertParentMessage(Applicaton_message message, Context context) {

        // Only "AM" is lowered: "10:05 AM" is stored as "10:05 am" while "3:00 PM" is stored
        // unchanged. No student or teacher id is written.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);

        ContentValues values = new ContentValues();

        values.put("message_date", message.getDate());
        values.put("message_time", message.getTime().replace("AM", "am"));
        values.put("message", message.getGrpMsgJson().toString());
        values.put("messages_send_to", message.getMessage_to());
        values.put("message_from", message.getMessage_from());
        values.put("message_delivery_status", message.getDelievery_status());
        values.put("message_type", message.getMessag_type());
        values.put("group_id", message.getGroupId());
        values.put("read_receipt", message.getReadReceipt());
        Log.d("DemoSqlite.class", "message to store in data--" + message.getMessage());

        Log.d("CheckValues", values.toString());
        long Id = db.insert(parentMessageTableName, null, values);
        Log.d(TAG, "New MESSAGE_TABLE: " + Id);
    }

    /**
     * Stores the text form and puts the student id into the S_ID column of the parent message
     * table.
     */
    public static void insertParentMessageWithStudent(Applicaton_message message, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("message_date", message.getDate());
        values.put("message_time", message.getTime());
        values.put("message", message.getMessage());
        values.put("messages_send_to", message.getMessage_to());
        values.put("message_from", message.getMessage_from());
        values.put("message_delivery_status", message.getDelievery_status());
        values.put("message_type", message.getMessag_type());
        values.put("read_receipt", message.getReadReceipt());
        values.put("S_ID", message.getStudentId());
        values.put("group_id", message.getGroupId());
        Log.d("DemoSqlite.class", "message to store in data--" + message.getMessage());
        Log.d("CheckValues", values.toString());
        long Id = db.insert(parentMessageTableName, null, values);
        Log.d(TAG, "New MESSAGE_TABLE: " + Id);
    }

    /**
     * Returns the newest message of the given type across all groups and students, as only
     * message_type is filtered; an empty message when none exists.
     */
    public static Applicaton_message getLatestMessage(String groupId, String studentId, int messageType, Activity activity) {
        // The type is written into the SQL as quoted text; message_id DESC with LIMIT 1 picks the
        // row with the highest id.
        String selectQuery = "SELECT  * FROM messageTable WHERE message_type = '" + messageType + "' ORDER BY message_id DESC LIMIT 1";
        Applicaton_message message = new Applicaton_message();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            message.setMessage_id(cursor.getInt(0));
            message.setDate(cursor.getString(1));
            message.setTime(cursor.getString(2));
            message.setMessage(cursor.getString(3));
            message.setMessage_to(cursor.getString(4));
            message.setMessage_from(cursor.getString(5));
            message.setDelievery_status(cursor.getInt(6));
            message.setGroupId(cursor.getString(7));
            message.setMessag_type(cursor.getInt(8));
            message.setReadReceipt(cursor.getInt(9));
            message.setStudentId(cursor.getString(10));

        }
        cursor.close();
        return message;
    }


    /**
     * Parent registration
     */


    public static void insertParentGroup(String groupId, String group_name, String teacher_id, String student_id, int isAccepted, String teacherToken, String teacher_gender, String teacherWeblogintoken, Context context) {
        // Also stores the group name in the static currentGroupName; a plain insert, so repeat
        // calls add duplicate rows.
        currentGroupName = group_name;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("groupName", group_name);
        values.put("teacher_id", teacher_id);
        values.put("student_id", student_id);
        values.put("isAccepted", isAccepted);
        values.put("teacherToken", teacherToken);
        values.put("teacherGender", teacher_gender);
        values.put("teachedrWebToken", teacherWeblogintoken);
        db.insert(parentGroupTableName, null, values);
    }


    /**
     * insert data in parent table
     */
    public static void insertParentGroupSimple(String groupId, String group_name, String teacher_id, String student_id, int isAccepted, String teacherToken, Context context) {
        // Same as insertParentGroup without the gender and web token columns.
        currentGroupName = group_name;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("groupName", group_name);
        values.put("teacher_id", teacher_id);
        values.put("student_id", student_id);
        values.put("isAccepted", isAccepted);
        values.put("teacherToken", teacherToken);
        db.insert(parentGroupTableName, null, values);
    }

    /**
     * Rewrites the row for the group and child and sets isAccepted to 1; the fifth argument is not
     * written anywhere.
     */
    public static void updateParentGroup(String groupId, String group_name, String teacher_id, String student_id, String unusedToken, String teacherToken, String teacher_gender, String teacherweblogintoken, Context context) {
        currentGroupName = group_name;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("groupName", group_name);
        values.put("teacher_id", teacher_id);
        values.put("student_id", student_id);
        values.put("isAccepted", 1);
        values.put("teacherToken", teacherToken);
        values.put("teacherGender", teacher_gender);
        values.put("teachedrWebToken", teacherweblogintoken);
        long Id = db.update(parentGroupTableName, values, "group_id = ? AND student_id = ?", bindArgs(groupId, student_id));
    }


    /**
     * set student group accept flag to true
     */
    public static void acceptParentGroup(String group_id, String student_id, Activity context) {
        // Sets isAccepted to 1 on every row for this group and child; nothing else changes.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("isAccepted", 1);
        long Id = db.update(parentGroupTableName, values, "group_id = ? AND student_id = ?", bindArgs(group_id, student_id));
    }

    /**
     * Ids of the child's pending invitations, in table order, duplicates included.
     */
    public static ArrayList<String> getNotAcceptedGroupIds(String student_id, Context context) {
        String selectQuery = "SELECT group_id FROM notaccepted_grp_table WHERE student_id = ?";
        ArrayList<String> groupIds = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(student_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                groupIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return groupIds;
    }


    /**
     * Reads columns 1 and 2 by position as id and name; a group linked to two children appears
     * twice.
     */
    public static HashMap<String, ArrayList<String>> getGroupMap(Activity activity) {
        HashMap<String, ArrayList<String>> group = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM " + parentGroupTableName;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        ArrayList<String> groupId = new ArrayList<String>();
        ArrayList<String> groupName = new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            Log.d("DemoSqlite.java", "Cursor data--" + i + "--: " + cursor.getString(1));
            groupId.add(cursor.getString(1));
            groupName.add(cursor.getString(2));
            cursor.moveToNext();
        }
        group.put("group_id", groupId);
        group.put("group_name", groupName);
        cursor.close();
        return group;
    }


    /**
     * Every matching row overwrites the name, so the last one read is returned; "" when the group
     * is unknown.
     */
    public static String getGroupNameByGroupId(String group_id, Context context) {
        String selectQuery = "SELECT  * FROM " + parentGroupTableName + " WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(group_id));
        String groupName = "";
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                groupName = cursor.getString(2);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return groupName;
    }

    /**
     * Get teacher gender
     */
    public static String getTeacherGender(String groupId, Activity activity) {
        // Teacher gender from the first parent group row of the group, or "".
        String gender = "";
        String selectQuery = "SELECT teacherGender FROM " + parentGroupTableName + " WHERE group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(groupId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            gender = cursor.getString(0);
        }

        cursor.close();
        return gender;
    }

    /*Get link details*/
    private static HashMap<String, String> linkMap = new HashMap<String, String>();

    /**
     * Rebuilds the static map from every stored link and returns it; the same map object is also
     * kept in linkMap.
     */
    public static HashMap<String, String> loadLinkMap(Context context) {

        linkMap = new HashMap<>();
        String selectQuery = "SELECT " + keyUrlColumn + ", " + urlColumn + " FROM " + urlLinkMapperTableName;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        // One entry per stored key, the same rows getUrl reads.
        while (cursor.moveToNext()) {
            linkMap.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        // An empty table leaves one "temp" to "temp" entry, so the returned map is never empty.
        if (linkMap.size() == 0) {
            linkMap.put("temp", "temp");
        }
        return linkMap;
    }


    /**
     * Plain insert, so the same key can be stored twice; getUrl then returns whichever matching
     * row comes first. deleteAllUrls clears old entries before a refresh.
     */
    public static void insertUrl(String keyUrl, Context context, String url) {
        // Gets the data repository in write mode
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        if (db != null && db.isOpen()) {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(keyUrlColumn, keyUrl);
            values.put(urlColumn, url);

            db.insert(urlLinkMapperTableName, null, values);
        }
    }

    /**
     * A null where clause deletes every stored link; the number removed is logged.
     */
    public static void deleteAllUrls(Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {
            int deleted = db.delete(urlLinkMapperTableName, null, null);
            Log.d("DemoSqlite.class", "no of url deleted--" + deleted);
        }
    }


    /**
     * Returns the URL stored for the key, or "" when the key is missing or the database is not
     * open.
     */
    public static String getUrl(String key, Context context) {
        String url = "";
        String selectQuery = "SELECT  " + urlColumn + " FROM " + urlLinkMapperTableName + " WHERE " + keyUrlColumn + " = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        if (db != null && db.isOpen()) {

        } else {
            db = SqliteDbProvider.getReadableDatabase2(context);
        }
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(selectQuery, bindArgs(key));


            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    url = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return url;

    }


    /*
   Get from teacher_student result table
    */
    public static HashMap<String, ArrayList<String>> getResultMap(Context context) {
        // Rows of every group still waiting to be sent; the status values are read into a list but
        // only four keys go into the returned map.
        HashMap<String, ArrayList<String>> resultMap;
        resultMap = new HashMap<String, ArrayList<String>>();
        // The value of studentResultStatusColumn is used here as a column name of the result
        // table. Rows holding 0 in that column are returned.
        String selectQuery = "SELECT  * FROM " + teacherStudentResultTableName + " WHERE " + studentResultStatusColumn + " = 0";
        ArrayList<String> studentId = new ArrayList<>();
        ArrayList<String> groupId = new ArrayList<>();
        ArrayList<String> studentName = new ArrayList<>();
        ArrayList<String> studentResult = new ArrayList<>();
        ArrayList<String> studentResultStatus = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {


            // Columns 1 to 5 by position are student id, group id, name, result and status, so the
            // table's column order is relied on.
            studentId.add(cursor.getString(1));
            groupId.add(cursor.getString(2));
            studentName.add(cursor.getString(3));
            studentResult.add(cursor.getString(4));
            studentResultStatus.add(cursor.getString(5));

            cursor.moveToNext();
        }
        resultMap.put("group_id", groupId);
        resultMap.put("student_name", studentName);
        resultMap.put("student_id", studentId);
        resultMap.put("student_result", studentResult);
        cursor.close();
        return resultMap;
    }

    /*
   Store a student's result unsent, in place of any earlier one for that student and group
    */
    public static void insertStudentResult(String studentId, String groupId, String studentName, String studentResult, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        // Removing the old row first leaves at most one result per student and group, and the new
        // one always starts unsent with status 0.
        db.delete(teacherStudentResultTableName, "student_id = ? AND group_id = ?", bindArgs(studentId, groupId));
        ContentValues values = new ContentValues();
        values.put("student_id", studentId);
        values.put("group_id", groupId);
        values.put("student_Name", studentName);
        values.put("student_result", studentResult);
        values.put(studentResultStatusColumn, 0);
        db.insert(teacherStudentResultTableName, null, values);
    }

    /*
   Mark a student's posted result as sent
    */
    public static void markResultSent(String studentId, String groupId, String studentResult, Context context) {
        // Only the row whose stored result equals the posted one is marked sent; if
        // insertStudentResult replaced the result in the meantime, the new row stays at 0 and is
        // sent again.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put(studentResultStatusColumn, 1);
        db.update(teacherStudentResultTableName, values, "student_id = ? AND group_id = ? AND student_result = ?",
                bindArgs(studentId, groupId, studentResult));
    }

    /*
   Get the stored result of each student of a group, by student id, sent or not
    */
    public static HashMap<String, String> getStudentResults(String groupId, Context context) {
        // One result per student id for the group, sent or not; a second row for the same student
        // would overwrite the first in the map.
        HashMap<String, String> results = new HashMap<String, String>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery("SELECT student_id, student_result FROM " + teacherStudentResultTableName
                + " WHERE group_id = ?", bindArgs(groupId));
        while (cursor.moveToNext()) {
            results.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return results;
    }

    /**
     * Plain insert of one student's attendance for a day; isAttendanceAbsent tells whether
     * updateAttendance should be used instead.
     */
    public static void insertAttendance(String groupId, String studentId, String studentName, String attendanceStatus, int studentAttendanceStatus, String currentDay, String teacherId, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("student_id", studentId);
        values.put("group_id", groupId);
        values.put("student_Name", studentName);
        values.put("std_attendence", attendanceStatus);
        values.put(attendanceStatusColumn, studentAttendanceStatus);
        values.put("current_day", currentDay);
        values.put("teacher_id", teacherId);
        db.insert(attendanceTableName, null, values);
    }

    /**
     * mark Present or Absent
     */
    public static void updateAttendance(String groupId, String studentId, String attendanceStatus, String currentDate, String teacherId, Context context) {
        // Changes only the present or absent text of the row for that student, group, day and
        // teacher; the number of rows changed is logged.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("std_attendence", attendanceStatus);
        int id = db.update(attendanceTableName, values, "student_id = ? AND group_id = ? AND current_day = ? AND teacher_id =?", bindArgs(studentId, groupId, currentDate, teacherId));
        Log.d(TAG, "updateSingelAttendencePerSid--:" + id);
    }

    /**
     * True when no attendance row exists for that student, group, day and teacher.
     */
    public static boolean isAttendanceAbsent(String grpId, String studentId, String currentDate, String teacherId, Context context) {
        String selectQuery = "SELECT  * FROM " + attendanceTableName + " WHERE group_id =? AND student_id =? AND current_day = ? AND teacher_id =?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId, studentId, currentDate, teacherId));

        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {

            cursor.close();
            return true;
        }
    }

    /**
     * get attendance details; the map is empty when no rows match
     */
    public static HashMap<String, ArrayList<String>> getAttendanceMap(String grpId, String currentDate, String teacherId, Activity activity) {
        // Columns 1 to 5 by position are read into five parallel lists for the day; with no rows
        // the map has no keys at all.
        HashMap<String, ArrayList<String>> attendanceMap = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + attendanceTableName + " WHERE group_id =? AND current_day = ? AND teacher_id =?";
        ArrayList<String> studentId = new ArrayList<>();
        ArrayList<String> groupId = new ArrayList<>();
        ArrayList<String> studentName = new ArrayList<>();
        ArrayList<String> studentAttendance = new ArrayList<>();
        ArrayList<String> studentAttendanceStatus = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId, currentDate, teacherId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                studentId.add(cursor.getString(1));
                groupId.add(cursor.getString(2));
                studentName.add(cursor.getString(3));
                studentAttendance.add(cursor.getString(4));
                studentAttendanceStatus.add(cursor.getString(5));
                cursor.moveToNext();
            }
            attendanceMap.put("student_id", studentId);
            attendanceMap.put("group_id", groupId);
            attendanceMap.put("student_name", studentName);
            attendanceMap.put("student_attendence", studentAttendance);
            attendanceMap.put("attendence_status", studentAttendanceStatus);
        }
        cursor.close();
        return attendanceMap;
    }


    /**
     * get attendence status
     */
    public static String getAttendanceStatus(String grpId, String currentDate, String teacherId, String studentId, Activity activity) {
        // Returns the std_attendence text of the first matching row, or "" when attendance was not
        // taken.
        String status = "";
        String selectQuery = "SELECT * FROM " + attendanceTableName + " WHERE group_id =? AND current_day = ? AND teacher_id = ? AND student_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(grpId, currentDate, teacherId, studentId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            status = cursor.getString(cursor.getColumnIndex("std_attendence"));
        }
        cursor.close();
        return status;
    }

    /*
      get attendance rows whose attendance status is 0
       */
    public static HashMap<String, ArrayList<String>> getUnsyncedAttendance(Context context) {
        // Rows whose attendance status column holds 0, from every group and day; the status list
        // is read but not added to the map.
        HashMap<String, ArrayList<String>> resultMap;
        resultMap = new HashMap<String, ArrayList<String>>();
        String selectQuery = "SELECT  * FROM " + attendanceTableName + " WHERE " + attendanceStatusColumn + " = 0";
        ArrayList<String> studentId = new ArrayList<>();
        ArrayList<String> groupId = new ArrayList<>();
        ArrayList<String> studentName = new ArrayList<>();
        ArrayList<String> studentAttendance = new ArrayList<>();
        ArrayList<String> studentAttendanceStatus = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            studentId.add(cursor.getString(1));
            groupId.add(cursor.getString(2));
            studentName.add(cursor.getString(3));
            studentAttendance.add(cursor.getString(4));
            studentAttendanceStatus.add(cursor.getString(5));
            cursor.moveToNext();
        }
        resultMap.put("group_id", groupId);
        resultMap.put("student_name", studentName);
        resultMap.put("student_id", studentId);
        resultMap.put("student_attendence", studentAttendance);
        cursor.close();
        return resultMap;
    }

    public static void insertChildInfoWithActivity(String childFirstName, String childMiddleName,
                                                   String childLastName, String childschool, String childContactNo,
                                                   String parentemergencycontact1, String parentemergencycontact2,
                                                   String childparent, String childsid, String childtoken,
                                                   String created_at, Activity activity) {

        // Stores a child without date of birth and group id, which insertChildInfo and
        // updateChildDetails write.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);


        ContentValues values = new ContentValues();

        values.put("childfirstname", childFirstName);
        values.put("childmiddlename", childMiddleName);
        values.put("childlastname", childLastName);
        values.put("childschoolname", childschool);
        values.put("contact", childContactNo);
        values.put("parentemergencycontact1", parentemergencycontact1);
        values.put("parentemergencycontact2", parentemergencycontact2);
        values.put("childparentname", childparent);
        values.put("sid", childsid);
        values.put("token", childtoken);
        values.put("created_at", created_at);

        // only the column names are logged so that tokens stay out of the log
        Log.d(TAG + "CheckValues", values.keySet().toString());

        long Id = db.insert("child_info", null, values);
        Log.d(TAG + "CheckId", String.valueOf(Id));
    }

    /**
     * get child full name from child table by child sid
     */
    public static String getChildFullNameBySid(String childSid, Context context) {
        // Joins the three name parts with spaces; a NULL part appears as the text "null", so first
        // "First", middle NULL, last "Last" give "First null Last". "" when the sid is unknown.
        String selectQuery = "SELECT  * FROM child_info WHERE sid= ?";

        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);

        Cursor cursor = db.rawQuery(selectQuery, bindArgs(childSid));
        cursor.moveToFirst();
        String childName = "";
        if (cursor.getCount() > 0) {
            childName = cursor.getString(cursor.getColumnIndex("childfirstname")) +
                    " " + cursor.getString(cursor.getColumnIndex("childmiddlename")) +
                    " " + cursor.getString(cursor.getColumnIndex("childlastname"));
        }
        cursor.close();
        return childName;
    }


    /**
     * map of student id to teacher id from the parent group table
     */
    public static HashMap<String, String> getStudentTeacherMap(Activity activity) {
        // Maps each child to a teacher; a child in several groups keeps the teacher of the last
        // row read.
        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery("SELECT * FROM " + parentGroupTableName, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                map.put(cursor.getString(cursor.getColumnIndex("student_id")),
                        cursor.getString(cursor.getColumnIndex("teacher_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Web token of the login row with this tid, or "" when none exists.
     */
    public static String getTeacherWebToken(String tid, Context context) {
        String selectQuery = "SELECT teachedrWebToken FROM login_table WHERE tid = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(tid));
        cursor.moveToFirst();
        String webToken = cursor.getCount() > 0 ? cursor.getString(0) : "";
        cursor.close();
        return webToken;
    }

    /**
     * full name of the logged in user with this tid; a missing or "null" middle name is left out
     */
    public static String getLoginFullNameById(int tid, Activity activity) {
        // A login row with this tid must exist, since the cursor is read without a count check and
        // an empty cursor throws. "First", "null", "Last" gives "First  Last" with two spaces.
        String selectQuery = "SELECT  * FROM login_table WHERE tid = " + tid;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        String middleName = cursor.getString(2);
        String middle = middleName == null || middleName.equalsIgnoreCase("null") ? "" : middleName;
        String fullName = cursor.getString(1) + " " + middle + " " + cursor.getString(3);
        cursor.close();
        return fullName;
    }

    public static boolean updateChildDetails(String sid, String firstName, String middleName, String lastName, String dob,
                                             String parentName, String schoolName, String contact, String emergencyContact1,
                                             String emergencyContact2, String groupId, Context context) {
        // Rewrites every stored field of the child including contact and group; returns true even
        // when no row has this sid.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("childfirstname", firstName);
        values.put("childmiddlename", middleName);
        values.put("childlastname", lastName);
        values.put("childdob", dob);
        values.put("childparentname", parentName);
        values.put("childschoolname", schoolName);
        values.put("contact", contact);
        values.put("parentemergencycontact1", emergencyContact1);
        values.put("parentemergencycontact2", emergencyContact2);
        values.put("group_id", groupId);
        int update = db.update("child_info", values, "sid = ?", bindArgs(sid));
        Log.d(TAG, "updateChildDetailPerSid--:" + update);
        return true;
    }

    /**
     * Only opens a writable database and logs the handle; no table is read or written.
     */
    public static void checkDb(Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        Log.d(TAG, "Checkdb:" + db);
        Log.d(TAG, "Database tables created");
    }

    public static void insertChildAttendance(int nodataCount, int absentCount, int presentCount, String timeTable,
                                             String date, String month, String sid, String groupId, Activity activity) {
        // Stores one day's attendance counts and flag for a child in a group and month; repeated
        // calls add more rows, and deleteChildAttendance clears a month.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        ContentValues values = new ContentValues();
        values.put("nodata_count", nodataCount);
        values.put("absent_count", absentCount);
        values.put("present_count", presentCount);
        values.put("time_table", timeTable);
        values.put("date", date);
        values.put("month", month);
        values.put("sid", sid);
        values.put("group_id", groupId);
        Log.d(TAG, "CheckValues:" + values.toString());
        long Id = db.insert("child_attendance", null, values);
        Log.d(TAG, "Checkid:" + Id);
    }

    public static HashMap<String, ArrayList<String>> getAttendanceDatesByMonth(int month, String sid, String groupId, Activity activity) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        // The month is put into the SQL as quoted text, sid and group are bound; column 5 by
        // position holds the date. The map is empty when no day is stored.
        String selectQuery = "SELECT  * FROM child_attendance WHERE month = '" + month + "' and sid= ? and group_id = ?";
        ArrayList<String> dates = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                dates.add(cursor.getString(5));
                map.put("date", dates);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "retrieveDataAsPerMonth:" + dates);
        return map;
    }

    public static HashMap<String, String> getAttendanceCounts(int month, String sid, String groupId, Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        // Reads columns 2, 3 and 4 by position from the first row of the month; the map is empty
        // when nothing is stored.
        String selectQuery = "SELECT  * FROM child_attendance WHERE sid = ? and month = '" + month + "' and group_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            map.put("absent_count", cursor.getString(2));
            map.put("present_count", cursor.getString(3));
            map.put("nodata_count", cursor.getString(4));
        }
        cursor.close();
        return map;
    }

    /**
     * dates whose time_table value is '0'
     */
    public static HashMap<String, ArrayList<String>> getAbsentDates(int month, String sid, String groupId, Activity activity) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        // Rows whose time_table flag is the text '0'; the while loop starts before the first row,
        // so moveToNext visits every row.
        String selectQuery = "SELECT  * FROM child_attendance WHERE sid = ? and month = '" + month + "' and group_id = ? and time_table is '0'";
        ArrayList<String> dates = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(5));
                map.put("date", dates);
            }
        }
        Log.d(TAG, "absentData:" + map);
        cursor.close();
        return map;
    }

    /**
     * dates whose time_table value is '2'
     */
    public static HashMap<String, ArrayList<String>> getNoDataDates(int month, String sid, String groupId, Activity activity) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        // Same as getAbsentDates with the flag '2'.
        String selectQuery = "SELECT  * FROM child_attendance WHERE sid = ? and month = '" + month + "' and group_id = ? and time_table is '2'";
        ArrayList<String> dates = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(5));
                map.put("date", dates);
            }
        }
        Log.d(TAG, "absentData:" + map);
        cursor.close();
        return map;
    }

    public static int getNoDataCount(int month, String sid, String groupId, Activity activity) {
        // Number of rows of the month flagged '2', without reading them.
        String selectQuery = "SELECT  * FROM child_attendance WHERE sid = ? and month = '" + month + "' and group_id = ? and time_table is '2'";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * dates whose time_table value is '1'
     */
    public static HashMap<String, ArrayList<String>> getPresentDates(int month, String sid, String groupId, Activity activity) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        // Here the month is written without quotes, unlike the other attendance queries; rows
        // flagged '1' are returned.
        String selectQuery = "SELECT  * FROM child_attendance WHERE sid = ? and group_id = ? and month = " + month + " and time_table is '1'";
        ArrayList<String> dates = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(sid, groupId));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                dates.add(cursor.getString(5));
                map.put("date", dates);
                cursor.moveToNext();
            }
        }
        Log.d(TAG, "presentData:" + map);
        cursor.close();
        return map;
    }

    /**
     * True only when the delete statement ran without an exception; a null database or a failure
     * gives false.
     */
    public static boolean clearHelperTeacherGroups(Context context) {
        boolean deleted = false;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        try {
            if (db != null) {
                db.execSQL("delete from helper_teacher_groupTable");
                Log.d("DemoSqlite.class", "Helper teacher table table deleted successfully");
                deleted = true;
            } else {
                Log.e("Demosqlite", "Helper teacher table table deleted successfully");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Demosqlite", "Helper teacher table table deleted successfully---" + e.getMessage());
        }
        return deleted;
    }

    /**
     * Empties groupTable; true only when the statement ran without an exception.
     */
    public static boolean clearGroups(Context context) {
        boolean deleted = false;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        try {
            if (db != null) {
                db.execSQL("delete from groupTable");
                Log.d("DemoSqlite.class", " teacher table group deleted successfully");
                deleted = true;
            } else {
                Log.e("Demosqlite", " teacher table group deleted successfully");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Demosqlite", " teacher table group deleted successfully---" + e.getMessage());
        }
        return deleted;
    }

    /**
     * Empties student_table; true only when the statement ran without an exception.
     */
    public static boolean clearStudents(Context context) {
        boolean deleted = false;
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        try {
            if (db != null) {
                db.execSQL("delete from student_table");
                Log.d("DemoSqlite.class", " teacher table group deleted successfully");
                deleted = true;
            } else {
                Log.e("Demosqlite", " teacher table group deleted successfully");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Demosqlite", " teacher table group deleted successfully---" + e.getMessage());
        }
        return deleted;
    }

    /**
     * clears the teacher tables when userType contains "1", else the parent tables;
     * notification and contact tables are cleared in both cases
     */
    public static boolean clearUserData(String userType, Activity activity) {
        // Any userType containing "1" counts as teacher, so "1", "10" and "21" all clear the
        // teacher tables. The method returns true in every case, and an exception from execSQL
        // propagates to the caller.
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        if (userType.contains("1")) {
            db.execSQL("delete from login_table");
            Log.d("DemoSqlite.class", "TABLE_USER is deleted successfully");
            db.execSQL("delete from student_table");
            Log.d("DemoSqlite.class", "STUDENT_TABLE is deleted successfully");
            db.execSQL("delete from " + teacherStudentResultTableName);
            Log.d("DemoSqlite.class", "TEACHER_STUDENT_RESULT is deleted successfully");
            db.execSQL("delete from " + attendanceTableName);
            Log.d("DemoSqlite.class", "TEACHER_STUDENT_ATTENDENCE_TABLE is deleted successfully");
            db.execSQL("delete from messageTable");
            Log.d("DemoSqlite.class", "MESSAGE_TABLE_NAME is deleted successfully");
            db.execSQL("delete from groupTable");
            Log.d("DemoSqlite.class", "GROUP_TABLE_NAME is deleted successfully");
            db.execSQL("delete from messageTable");
            Log.d("DemoSqlite.class", "MESSAGE_TABLE_NAME is deleted successfully");
            db.execSQL("delete from timeTable");
            Log.d("DemoSqlite.class", "TIMETABLE_TABLE_NAME is deleted successfully");
            db.execSQL("delete from helper_teacher_groupTable");
            Log.d("DemoSqlite.class", "HELPER_TEACHER_GROUP_TABLE_NAME is deleted successfully");
        } else {
            db.execSQL("delete from child_info");
            Log.d("DemoSqlite.class", "TABLE_CHILD is deleted successfully");
            db.execSQL("delete from " + parentGroupTableName);
            Log.d("DemoSqlite.class", "PARENT_GROUP_TABLE_NAME is deleted successfully");
            db.execSQL("delete from " + parentChildResultTableName);
            Log.d("DemoSqlite.class", "PARENT_CHILD_RESULT is deleted successfully");
            db.execSQL("delete from " + parentMessageTableName);
            Log.d("DemoSqlite.class", "PARENT_MESSAGE_TABLE_NAME is deleted successfully");
            db.execSQL("delete from parent_timetable");
            Log.d("DemoSqlite.class", "PARENT_TIMETABLE_TABLE_NAME is deleted successfully");
            db.execSQL("delete from child_attendance");
            Log.d("DemoSqlite.class", "TABLE_CHILD_ATTENDANCE is deleted successfully");
            db.execSQL("delete from notaccepted_grp_table");
            Log.d("DemoSqlite.class", "NOTACCEPTED_GROUP_TABLE is deleted successfully");
        }
        // These three tables are cleared for both kinds of user.
        db.execSQL("delete from " + notificationTableName);
        Log.d("DemoSqlite.class", "NOTIFICATION_TABLE is deleted successfully");
        db.execSQL("delete from " + childNotificationTableName);
        Log.d("DemoSqlite.class", "CHILD_NOTIFICATION_TABLE is deleted successfully");
        db.execSQL("delete from contact_table");
        Log.d("DemoSqlite.class", "TABLE_CONTACT is deleted successfully");
        return true;
    }

    /**
     * messageTypeColumnName is used as a column key, so it must be one of the count columns such
     * as grpMsgCount; this creates the row that the add and reset methods later update.
     */
    public static void insertNotification(String child_id, int totalCount, String messageTypeColumnName, int messageTypeVAlue, String grp_id, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("child_id", child_id);
        values.put("total_count", totalCount);
        values.put(messageTypeColumnName, messageTypeVAlue);
        values.put("group_id", grp_id);
        db.insert(notificationTableName, null, values);
    }

    /**
     * Creates the child's single total row that addChildTotal and resetChildTotal update.
     */
    public static void insertChildNotification(String child_id, int totalCount, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("child_id", child_id);
        values.put("total_count", totalCount);
        db.insert(childNotificationTableName, null, values);
    }


    /**
     * total count of a child; a total of 0 also resets the per group counts
     */
    public static int getChildTotalCount(String child_id, Context context) {
        // Reads the child's total; a stored total of 0 also sets every per group count of the
        // child to 0. Any exception gives 0.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int totalCount = 0;
        String selectQuery = "SELECT total_count FROM " + childNotificationTableName + " WHERE child_id = ?";
        try {
            Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                totalCount = cursor.getInt(0);
                if (totalCount == 0) {
                    resetNotificationCounts(child_id, context);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            totalCount = 0;
        }


        return totalCount;
    }


    /**
     * sum of all notification counts of a child in a group
     */
    public static int getNotificationCounts(String child_id, String grp_id, Activity context) {
        // Adds the five count columns of the first row for the child and group: 2 group, 1
        // personal and 0 elsewhere give 3. No row or an exception gives 0.
        int notifcationCount = 0;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        String selectQuery = "SELECT grpMsgCount,personlMsgCount,attendance_count,timeTableCount,homeworkMsgCount FROM " + notificationTableName + " WHERE child_id = ? AND group_id = ?";
        try {

            Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id, grp_id));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                notifcationCount = 0;
                int groupMsgCount = cursor.getInt(cursor.getColumnIndex("grpMsgCount"));
                int personalMsgCount = cursor.getInt(cursor.getColumnIndex("personlMsgCount"));
                int attendanceCount = cursor.getInt(cursor.getColumnIndex("attendance_count"));
                int timeTableCount = cursor.getInt(cursor.getColumnIndex("timeTableCount"));
                int homeworkMsgCount = cursor.getInt(cursor.getColumnIndex("homeworkMsgCount"));
                notifcationCount = groupMsgCount + personalMsgCount + attendanceCount + timeTableCount + homeworkMsgCount;

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            notifcationCount = 0;
        }
        return notifcationCount;
    }


    /**
     * The loop never moves the cursor, so the first row's total is returned; unlike
     * getChildTotalCount it has no reset side effect.
     */
    public static int getChildTotalCountAll(String child_id, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int totalCount = 0;
        String selectQuery = "SELECT total_count FROM " + childNotificationTableName + " WHERE child_id = ?";
        try {
            Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                totalCount = 0;
                for (int i = 0; i < cursor.getCount(); i++) {
                    totalCount = cursor.getInt(0);

                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            totalCount = 0;
        }


        return totalCount;
    }


    // get count of one message type column


    public static int getNotificationCount(String child_id, String messageTypeColumnName, String grp_id, Context context) {
        // Value of one count column for the child and group; the column name is written into the
        // SQL, so it must be a real column. 0 when the row is missing.
        int count = 0;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        String selectQuery = "SELECT " + messageTypeColumnName + " FROM " + notificationTableName + " WHERE child_id = ? AND group_id = ?";
        try {
            Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id, grp_id));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }

        return count;
    }


    /**
     * reset counts
     */
    public static void resetNotification(String child_id, String messageTypeColumnName, String grp_id, Context context) {
        // Zeroes one count column for the child and group and then sets the child's overall total
        // to 0.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        int countToReduce = getNotificationCount(child_id, messageTypeColumnName, grp_id, context);
        int preTotal = getChildTotalCountAll(child_id, context);
        int total = 0;
        if (countToReduce > 0) {
            // The row's total_count becomes the child total minus this count only when the count
            // is positive, else 0: child total 7 and grpMsgCount 3 give 4.
            total = preTotal - countToReduce;
        }
        ContentValues values = new ContentValues();
        values.put(messageTypeColumnName, 0);
        values.put("total_count", total);
        db.update(notificationTableName, values, "child_id= ? AND group_id = ?", bindArgs(child_id, grp_id));
        resetChildTotal(child_id, context);


    }

    /**
     * Zeroes all five count columns in every group row of the child; total_count is left as it is.
     */
    public static void resetNotificationCounts(String child_id, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("grpMsgCount", 0);
        values.put("personlMsgCount", 0);
        values.put("attendance_count", 0);
        values.put("timeTableCount", 0);
        values.put("homeworkMsgCount", 0);
        db.update(notificationTableName, values, "child_id= ?", bindArgs(child_id));
    }

    /**
     * Sets the child's overall total to 0 without touching the per group rows.
     */
    public static void resetChildTotal(String child_id, Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("total_count", 0);
        db.update(childNotificationTableName, values, "child_id = ?", bindArgs(child_id));
    }


    /**
     * increase the count of one message type for a child in a group
     */
    public static void addNotificationCount(String child_id, int total_count, String messageTypeColumnName, int messageTypeVAlue, String grp_id, Context context) {
        getChildTotalCountAll(child_id, context);
        int newCount = getNotificationCount(child_id, messageTypeColumnName, grp_id, context);
        // The stored count plus the new value: stored 2 plus 1 gives 3.
        newCount = newCount + messageTypeVAlue;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put(messageTypeColumnName, newCount);
        values.put("group_id", grp_id);
        // This only updates. When no row exists yet for the child and group, nothing changes, so
        // insertNotification has to run first; isNotificationAbsent returns true in that case.
        long id = db.update(notificationTableName, values, "child_id= ? AND group_id = ?", bindArgs(child_id, grp_id));
        Log.d("DemoSqlite.class", " notification updated ---" + id);


    }

    /**
     * Adds total_count to the child's stored total, 4 plus 2 giving 6; like addNotificationCount
     * it only updates, so insertChildNotification must have created the row.
     */
    public static void addChildTotal(String child_id, int total_count, Context context) {


        int preTotal;
        preTotal = getChildTotalCountAll(child_id, context);
        preTotal = preTotal + total_count;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        ContentValues values = new ContentValues();
        values.put("total_count", preTotal);
        long id = db.update(childNotificationTableName, values, "child_id= ?", bindArgs(child_id));
        Log.d("DemoSqlite.class", " notification updated ---" + id);
    }


    /**
     * Tries an insert that the table's constraints may reject; with CONFLICT_IGNORE a rejected
     * insert returns -1, and updateFeesRow then writes the values instead.
     */
    public static void insertFees(FeesDetails feesDetails, Activity activity) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(activity);
        ContentValues values = new ContentValues();
        values.put("studentName", feesDetails.getStudentName());
        values.put("teacher_id", feesDetails.getTid());
        values.put("student_id", feesDetails.getSid());
        values.put("group_id", feesDetails.getGroup_id());
        values.put("fees_status", feesDetails.getFees_status());
        values.put("month", feesDetails.getMonth());
        values.put("year", feesDetails.getYear());

        int rowId = (int) db.insertWithOnConflict("fees_table", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1) {
            // Falls back to an update of the existing month's row for the student.
            updateFeesRow(db, values);
        }


    }


    /**
     * Updates the row for the same student, year and month; when none matches it inserts plainly,
     * so a row is written either way unless the insert itself fails.
     */
    private static void updateFeesRow(SQLiteDatabase databse, ContentValues values) {
        int value = databse.update("fees_table", values, "student_id = ? AND year = ? AND month = ?",
                bindArgs(values.get("student_id"), values.get("year"), values.get("month")));
        if (value <= 0) {
            databse.insert("fees_table", null, values);
        }
    }

    /**
     * get fees status
     */
    public static List<FeesDetails> getFeesList(String month, String Year, String group_id, String teacher_id, Activity activity) {
        // Fees rows of one month, year, group and teacher, read by column name; empty list when
        // none match.
        List<FeesDetails> feesList = new ArrayList<>();
        String selectQuery = "Select * from fees_table where month = ? AND year = ? AND group_id = ? AND teacher_id = ?";
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(activity);
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(month, Year, group_id, teacher_id));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                FeesDetails feesDetails = new FeesDetails();
                feesDetails.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                feesDetails.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                feesDetails.setSid(cursor.getString(cursor.getColumnIndex("student_id")));
                feesDetails.setTid(cursor.getString(cursor.getColumnIndex("teacher_id")));
                feesDetails.setYear(cursor.getString(cursor.getColumnIndex("year")));
                feesDetails.setFees_status(cursor.getString(cursor.getColumnIndex("fees_status")));
                feesDetails.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
                feesList.add(feesDetails);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return feesList;
    }

    /**
     * returns true when the child has no notification row for the group
     */


    public static boolean isNotificationAbsent(String child_id, String grp_id, Context context) {
        // True when the child has no count row for the group yet, meaning insertNotification must
        // run before counts can be added.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        String selectQuery = "SELECT * FROM " + notificationTableName + " WHERE child_id = ? AND group_id = ?";
        boolean yes = false;
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id, grp_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            yes = false;
            cursor.close();
        } else {
            yes = true;
            cursor.close();
        }
        return yes;
    }


    /**
     * returns true when the child has no row in the child notification table
     */
    public static boolean isChildNotificationAbsent(String child_id, Context context) {
        // True when the child has no total row yet, meaning insertChildNotification must run
        // first.
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        String selectQuery = "SELECT * FROM " + childNotificationTableName + " WHERE child_id = ?";
        boolean yes = false;
        Cursor cursor = db.rawQuery(selectQuery, bindArgs(child_id));
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            yes = false;
            cursor.close();
        } else {
            yes = true;
            cursor.close();
        }
        return yes;
    }

    /**
     * Stores a notification text marked unopened with isOpen 0.
     */
    public static void insertNotificationText(Context context, String notificationText) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("notifcationText", notificationText);
            values.put("isOpen", 0);
            db.insert("notifcation_detail_list", null, values);
        }
    }

    /**
     * Marks every stored notification as opened, with no filter.
     */
    public static void markNotificationsOpen(Context context) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("isOpen", 1);
            db.update("notifcation_detail_list", values, null, null);
        }
    }

    /**
     * notification texts, newest first
     */
    public static ArrayList<String> getNotificationTexts(Context context) {
        // Texts of all stored notifications, highest id first.
        ArrayList<String> texts = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery("SELECT * FROM notifcation_detail_list ORDER BY id DESC", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                texts.add(cursor.getString(cursor.getColumnIndex("notifcationText")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return texts;
    }

    /**
     * number of unopened notifications, at most 3
     */
    public static int getUnopenedNotificationCount(Context context) {
        // LIMIT 3 caps the result: with 5 unopened notifications this returns 3; 0 when the
        // database is not open.
        int count = 0;
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM notifcation_detail_list WHERE isOpen = 0 LIMIT 3", null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Row count of the offline store via DatabaseUtils.queryNumEntries; 0 when the database is not
     * open.
     */
    public static int getOfflineNotificationCount(Context context) {
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        return db != null && db.isOpen()
                ? (int) DatabaseUtils.queryNumEntries(db, "notifcation_offline_store") : 0;
    }

    /**
     * Queues a message in the offline store until getOfflineNotifications reads it.
     */
    public static void insertOfflineNotification(Context context, Applicaton_message message) {
        SQLiteDatabase db = SqliteDbProvider.getWritableDatabase2(context);
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("message_type", message.getMessag_type());
            values.put("message", message.getMessage());
            values.put("notifcation_type", message.getNotificationType());
            values.put("group_id", message.getGroupId());
            values.put("student_id", message.getStudentId());
            values.put("teacher_id", message.getTeacher_id());
            values.put("groupName", message.getGroup_name());
            values.put("child_id", message.getChild_id());
            values.put("subMessageType", message.getSubMessageType());
            values.put("isstudent", message.getIsStudent());
            values.put("senderid", message.getSenderId());
            values.put("service_type", message.getServiceType());
            db.insert("notifcation_offline_store", null, values);
        }
    }

    /**
     * reads all stored offline notifications and removes them from the store
     */
    public static ArrayList<Applicaton_message> getOfflineNotifications(Context context) {
        // Reads every queued message and then deletes each by its row id, so a second call
        // straight after returns an empty list.
        ArrayList<Applicaton_message> messages = new ArrayList<>();
        SQLiteDatabase db = SqliteDbProvider.getReadableDatabase2(context);
        Cursor cursor = db.rawQuery("SELECT * FROM notifcation_offline_store", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Applicaton_message message = new Applicaton_message();
                message.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
                message.setMessag_type(cursor.getInt(cursor.getColumnIndex("message_type")));
                message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                message.setNotificationType(cursor.getInt(cursor.getColumnIndex("notifcation_type")));
                message.setStudentId(cursor.getString(cursor.getColumnIndex("student_id")));
                message.setTeacher_id(cursor.getString(cursor.getColumnIndex("teacher_id")));
                message.setGroup_name(cursor.getString(cursor.getColumnIndex("groupName")));
                message.setChild_id(cursor.getString(cursor.getColumnIndex("child_id")));
                message.setSubMessageType(cursor.getInt(cursor.getColumnIndex("subMessageType")));
                message.setIsStudent(cursor.getString(cursor.getColumnIndex("isstudent")));
                message.setSenderId(cursor.getString(cursor.getColumnIndex("senderid")));
                message.setServiceType(cursor.getInt(cursor.getColumnIndex("service_type")));
                // The row id is kept on the message so the loop below can delete exactly the rows
                // that were read.
                message.setPendingNotiId(cursor.getInt(cursor.getColumnIndex("id")));
                messages.add(message);
            } while (cursor.moveToNext());
            for (Applicaton_message message : messages) {
                deleteOfflineNotification(context, message.getPendingNotiId());
            }
        }
        cursor.close();
        return messages;
    }

    /**
     * The id is an int, so it is written into the where clause as digits without binding.
     */
    public static void deleteOfflineNotification(Context context, int id) {
        SqliteDbProvider.getWritableDatabase2(context).delete("notifcation_offline_store", "id = " + id, null);
    }

    /**
     * Turns values into SQLite bind arguments; null becomes the text "null",
     * as it did when the values were concatenated into the query.
     */
    private static String[] bindArgs(Object... values) {
        // Each value is turned into text; a numeric column still matches "5" because SQLite
        // applies the column's numeric affinity to a text operand in a comparison.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

}
