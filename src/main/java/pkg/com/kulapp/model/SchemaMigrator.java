package pkg.com.kulapp.model;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables AppDatabaseHelper works on. Several of its reads go by column position
 * (cursor.getString(n) on SELECT *), so the column order below is part of the contract: for
 * example child_info has childparentname at 10 and sid at 11, child_attendance its three counts at
 * 2, 3 and 4, login_table sid at 7 and token at 10, and student_table and groupTable start with
 * their ids. Every column has a declared type, so that comparisons with unquoted numbers or bound
 * text still match. SQLiteOpenHelper already runs onCreate and onUpgrade in a transaction.
 */
public class SchemaMigrator {

    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS login_table (id INTEGER PRIMARY KEY AUTOINCREMENT, firstName TEXT, middleName TEXT, lastName TEXT, contact TEXT, created_at TEXT, tid TEXT, sid TEXT, school_name TEXT, gender TEXT, token TEXT, teachedrWebToken TEXT)",
            "CREATE TABLE IF NOT EXISTS login_table_name (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, contact_no TEXT, token TEXT)",
            "CREATE TABLE IF NOT EXISTS child_profile_detail (child_id TEXT PRIMARY KEY, path TEXT, image_download_path TEXT)",
            "CREATE TABLE IF NOT EXISTS groupTable (group_id INTEGER PRIMARY KEY, groupName TEXT, groupToken TEXT, teacher_id TEXT, school_name TEXT, group_owner_name TEXT)",
            "CREATE TABLE IF NOT EXISTS ParentClassInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, message_from TEXT, student_id TEXT, student_Name TEXT, message_to_token TEXT, teacher_name TEXT, groupName TEXT, teacher_id TEXT)",
            "CREATE TABLE IF NOT EXISTS notaccepted_grp_table (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, message_from TEXT, student_id TEXT, student_Name TEXT, message_to_token TEXT, teacher_name TEXT, groupName TEXT, teacher_id TEXT)",
            "CREATE TABLE IF NOT EXISTS parentGroupTable (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, groupName TEXT, teacher_id TEXT, student_id TEXT, isAccepted INTEGER DEFAULT 0, teacherToken TEXT, teacherGender TEXT, teachedrWebToken TEXT)",
            "CREATE TABLE IF NOT EXISTS helper_teacher_groupTable (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, groupOwner TEXT, helperTeacher TEXT, helperTeacher_fname TEXT, helperTeacher_mname TEXT, helperTeacher_lname TEXT, contact_no TEXT, group_owner_name TEXT, is_shared TEXT)",
            "CREATE TABLE IF NOT EXISTS child_info (id INTEGER PRIMARY KEY AUTOINCREMENT, childfirstname TEXT, childmiddlename TEXT, childlastname TEXT, childdob TEXT, created_at TEXT, childschoolname TEXT, contact TEXT, parentemergencycontact1 TEXT, parentemergencycontact2 TEXT, childparentname TEXT, sid TEXT, token TEXT, group_id TEXT)",
            "CREATE TABLE IF NOT EXISTS student_table (student_id TEXT, teacher_id TEXT, group_id TEXT, student_Name TEXT, student_token TEXT, parentemergencycontact1 TEXT, parentemergencycontact2 TEXT)",
            "CREATE TABLE IF NOT EXISTS contact_table (contact_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_name TEXT, contact TEXT, isChecked TEXT, isInterlinked TEXT, is_teacher TEXT, UNIQUE(contact, is_teacher))",
            "CREATE TABLE IF NOT EXISTS timeTable (id INTEGER PRIMARY KEY AUTOINCREMENT, week_day TEXT, group_id TEXT, time_from TEXT, time_to TEXT, timeset TEXT, subject TEXT, teacher_id TEXT, issync INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS parent_timetable (id INTEGER PRIMARY KEY AUTOINCREMENT, week_day TEXT, group_id TEXT, time_from TEXT, time_to TEXT, timeset TEXT, subject TEXT, student_id TEXT)",
            "CREATE TABLE IF NOT EXISTS temp_timeTable (id INTEGER PRIMARY KEY AUTOINCREMENT, week_day TEXT, group_id TEXT, time_from TEXT, time_to TEXT, timeset TEXT, subject TEXT)",
            "CREATE TABLE IF NOT EXISTS messageTable (message_id INTEGER PRIMARY KEY AUTOINCREMENT, message_date TEXT, message_time TEXT, message TEXT, messages_send_to TEXT, message_from TEXT, message_delivery_status INTEGER, group_id TEXT, message_type INTEGER, read_receipt INTEGER, student_id TEXT, teacher_id TEXT)",
            "CREATE TABLE IF NOT EXISTS parent_message_table (message_id INTEGER PRIMARY KEY AUTOINCREMENT, message_date TEXT, message_time TEXT, message TEXT, messages_send_to TEXT, message_from TEXT, message_delivery_status INTEGER, group_id TEXT, message_type INTEGER, read_receipt INTEGER, S_ID TEXT)",
            "CREATE TABLE IF NOT EXISTS url_link_mapper (id INTEGER PRIMARY KEY AUTOINCREMENT, key_url TEXT, url TEXT)",
            "CREATE TABLE IF NOT EXISTS teacher_student_attendence (id INTEGER PRIMARY KEY AUTOINCREMENT, student_id TEXT, group_id TEXT, student_Name TEXT, std_attendence TEXT, student_attendence_status INTEGER DEFAULT 0, current_day TEXT, teacher_id TEXT)",
            "CREATE TABLE IF NOT EXISTS teacher_student_result (id INTEGER PRIMARY KEY AUTOINCREMENT, student_id TEXT, group_id TEXT, student_Name TEXT, student_result TEXT, student_result_status INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS parent_child_result (result_id INTEGER PRIMARY KEY AUTOINCREMENT, student_id TEXT, group_id TEXT, subject_name TEXT, subject_grade TEXT)",
            "CREATE TABLE IF NOT EXISTS child_attendance (id INTEGER PRIMARY KEY AUTOINCREMENT, time_table TEXT, absent_count INTEGER, present_count INTEGER, nodata_count INTEGER, date TEXT, month TEXT, sid TEXT, group_id TEXT)",
            "CREATE TABLE IF NOT EXISTS notification_table (id INTEGER PRIMARY KEY AUTOINCREMENT, child_id TEXT, group_id TEXT, total_count INTEGER DEFAULT 0, grpMsgCount INTEGER DEFAULT 0, personlMsgCount INTEGER DEFAULT 0, attendance_count INTEGER DEFAULT 0, timeTableCount INTEGER DEFAULT 0, homeworkMsgCount INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS notification_table_child (id INTEGER PRIMARY KEY AUTOINCREMENT, child_id TEXT, total_count INTEGER DEFAULT 0)",
            // One row per student and month: insertFees relies on this to turn a second save into
            // an update.
            "CREATE TABLE IF NOT EXISTS fees_table (id INTEGER PRIMARY KEY AUTOINCREMENT, studentName TEXT, teacher_id TEXT, student_id TEXT, group_id TEXT, fees_status TEXT, month TEXT, year TEXT, UNIQUE(student_id, month, year))",
            "CREATE TABLE IF NOT EXISTS notifcation_detail_list (id INTEGER PRIMARY KEY AUTOINCREMENT, notifcationText TEXT, isOpen INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS notifcation_offline_store (id INTEGER PRIMARY KEY AUTOINCREMENT, message_type INTEGER, message TEXT, notifcation_type INTEGER, group_id TEXT, student_id TEXT, teacher_id TEXT, groupName TEXT, child_id TEXT, subMessageType INTEGER, isstudent TEXT, senderid TEXT, service_type INTEGER)",
    };

    private final SQLiteDatabase db;

    public SchemaMigrator(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Builds the schema of a new database. Returns 1 on success, 0 with the error text otherwise.
     */
    public KeyedName migrate(int version) {
        try {
            for (String table : TABLES) {
                db.execSQL(table);
            }
            return new KeyedName(1);
        } catch (SQLException e) {
            return new KeyedName(0, e.getMessage());
        }
    }

    /**
     * Brings an older database up to toVersion. What versions 1 to 5 held is not recorded, so this
     * creates the tables an older file lacks (every statement is IF NOT EXISTS) and keeps the rest.
     */
    public KeyedName migrate(int fromVersion, int toVersion) {
        return migrate(toVersion);
    }
}
