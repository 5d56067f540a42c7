/*
 * Shares the current header title, status, group id, teacher id, student name and an Activity
 * across the app through static fields, so every caller sees the last value any caller set.
 * Instances carry no state of their own.
 */
package pkg.com.kulapp.models;

import android.app.Activity;

public class HeaderNamePojo
{


    /**
     * Holds the last Activity passed to setApplicationContext; getApplicationContext returns it,
     * or null before the first call, and it is an Activity, not the Application object.
     */
    private static Activity vAppContext=null;

    public static String headerName;

   public static int status =0;

  public   static String group_id,teacher_id,studentName;

    public static String getStudentName() {
        return studentName;
    }

    public static void setStudentName(String studentName) {
        HeaderNamePojo.studentName = studentName;
    }

    public static String getGroup_id() {
        return group_id;
    }

    public static void setGroup_id(String group_id) {
        HeaderNamePojo.group_id = group_id;
    }

    public static String getTeacher_id() {
        return teacher_id;
    }

    public static void setTeacher_id(String teacher_id) {
        HeaderNamePojo.teacher_id = teacher_id;
    }

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int status) {
        HeaderNamePojo.status = status;
    }

    public HeaderNamePojo()
    {

    }

    public static String getHeaderName() {
        return headerName;
    }

    public static void setHeaderName(String headerName) {
        HeaderNamePojo.headerName = headerName;
    }


    public  static void setApplicationContext(Activity context)
    {
        vAppContext = context;
    }

    public static Activity getApplicationContext()
    {
        return vAppContext;
    }

}
