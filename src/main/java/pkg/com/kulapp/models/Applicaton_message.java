/*
 * Carries one app message as a plain bean whose fields Gson writes out as JSON. The getters and
 * setters pass values straight through, gsonToString serializes a message into JSON text that is
 * logged and returned, and parseMessage turns JSON text into an org.json JSONObject. The integer
 * constants number the notification kinds and, being static, are left out of the serialized JSON.
 */
package pkg.com.kulapp.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class Applicaton_message
{

    /**
     * Each kind is the previous one plus one, so the values run 0 through 7 in declaration order;
     * inserting a constant in the middle shifts every value after it and changes the meaning of
     * any number already stored or sent.
     */
    public final static int INVALID_NOTIFICATION_TYPE = 0;
    public final static int GROUP_NOTIFICATION_TYPE = INVALID_NOTIFICATION_TYPE+1;
    public final static int INDIVIDUAL_NOTIFICATION_TYPE = GROUP_NOTIFICATION_TYPE +1;
    public final static int REQUEST_NOTIFICATION_TYPE = INDIVIDUAL_NOTIFICATION_TYPE+1;
    public final static int ATTENDENCE_NOTIFICATION_TYPE = REQUEST_NOTIFICATION_TYPE+1;
    public final static int RESULT_NOTIFICATION_TYPE = ATTENDENCE_NOTIFICATION_TYPE + 1;
    public final static int TIME_TABLE_UPDATE_NOTIFICATION_TYPE = RESULT_NOTIFICATION_TYPE + 1;
    public final static int LINKMAPPER_NOTIFICATION_TYPE = TIME_TABLE_UPDATE_NOTIFICATION_TYPE+1;



    /**
     * Gson uses field names as JSON keys here, so keys keep these exact spellings, such as
     * messag_type, Teacher_id and GroupId; renaming a field changes its key. Fields left null are
     * omitted from the output under Gson's default settings.
     */
    String group_name,old_group_name;
    int message_id = 0;
    int delievery_status = 0;
    int messag_type = 0;
    int notifcation_type = 0;
    int readReceipt=0;
    int subMessageType=0;
    /**
     * Starts at 1 while the other counters start at 0, so a message that never sets it still
     * serializes it as 1.
     */
    int subGroupMessageType=1;
    int addStudentType=0;
    int notificationType=0;
    /**
     * No initializer, so it holds 0 like the counters above until set.
     */
    int serviceType;
    String isStudent;

    /**
     * Held as type JsonElement here; MessageClassification keeps a field of the same name as a String.
     */
    JsonElement grpMsgJson;


    public JsonElement getGrpMsgJson() {
        return grpMsgJson;
    }

    /**
     * Gson writes a JsonElement field as nested JSON rather than as a quoted string, so the group
     * payload appears inline in gsonToString's output.
     */
    public void setGrpMsgJson(JsonElement grpMsgJson) {
        this.grpMsgJson = grpMsgJson;
    }

    public int getSubGroupMessageType() {
        return subGroupMessageType;
    }

    public void setSubGroupMessageType(int subGroupMessageType) {
        this.subGroupMessageType = subGroupMessageType;
    }


    int pendingNotiId;

    public int getPendingNotiId() {
        return pendingNotiId;
    }

    public void setPendingNotiId(int pendingNotiId) {
        this.pendingNotiId = pendingNotiId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    String senderId;



    public String getIsStudent() {
        return isStudent;
    }

    public void setIsStudent(String isStudent) {
        this.isStudent = isStudent;
    }


    /**
     * Reads notificationType; the field notifcation_type declared above is separate, has no
     * accessor and gets its own key in the JSON.
     */
    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getAddStudentType() {
        return addStudentType;
    }

    public void setAddStudentType(int addStudentType) {
        this.addStudentType = addStudentType;
    }


    public int getSubMessageType() {
        return subMessageType;
    }

    public void setSubMessageType(int subMessageType) {
        this.subMessageType = subMessageType;
    }



    public String getStudentToken() {
        return studentToken;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    String studentToken;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    String child_id;



    public String getOld_group_name() {
        return old_group_name;
    }

    public void setOld_group_name(String old_group_name) {
        this.old_group_name = old_group_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    String teacher_name;

    public String getTeacher_id() {
        return Teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        Teacher_id = teacher_id;
    }

    String Teacher_id;

    public String getStudent_name() {
        return Student_name;
    }

    public void setStudent_name(String student_name) {
        Student_name = student_name;
    }

    String Student_name;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    String GroupId;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    String StudentId;

    public int getReadReceipt() {
        return readReceipt;
    }

    public void setReadReceipt(int readReceipt) {
        this.readReceipt = readReceipt;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    String message_from, message_to;

    public String getMessage_to() {
        return message_to;
    }

    public void setMessage_to(String message_to) {
        this.message_to = message_to;
    }

    String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage_from() {
        return message_from;
    }

    public void setMessage_from(String message_from) {
        this.message_from = message_from;
    }

    public int getDelievery_status() {
        return delievery_status;
    }

    public void setDelievery_status(int delievery_status) {
        this.delievery_status = delievery_status;
    }

    public int getMessag_type() {
        return messag_type;
    }

    public void setMessag_type(int messag_type) {
        this.messag_type = messag_type;
    }


    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Serializes the argument, not the object it is called on; that object only supplies the log
     * tag.
     */
    public String gsonToString(Applicaton_message message) {
        String responseString;
        Gson gson = new Gson();
        // The pattern is two backslash characters, and every such pair is deleted. Gson writes a
        // single backslash inside a string value as two, so a value a\b comes out as ab.
        responseString = gson.toJson(message).replace("\\\\", "");
        Log.d(getClass().getCanonicalName(),"json data---- "+ responseString);
        return responseString;
    }

    /**
     * Static, so it needs no message instance; the JSONObject constructor throws JSONException
     * when the text is not a well-formed JSON object, which the caller must handle.
     */
    public static JSONObject parseMessage(String objString)throws JSONException
    {
        return new JSONObject(objString);
    }

}
