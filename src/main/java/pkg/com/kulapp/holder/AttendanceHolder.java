/*
 * Keeps attendance flags per instance in a map, while the selected student's name, ids, group
 * token, index and extra values live in static fields. The instance setters write those static
 * fields, so a value set through any instance is seen through every other instance and through the
 * class itself.
 */
package pkg.com.kulapp.holder;

import android.util.Log;

import java.util.HashMap;

/**
 * Holds the attendance flags and the details of the selected student.
 */
public class AttendanceHolder 
{
    public  static String selectedName, studentId = null, teacherId = null, groupToken = null, defaultText = "";

    public static HashMap<String, String> extras = new HashMap<>();

    HashMap<String, Boolean> attendance = new HashMap<>();

    public static int selectedIndex;

    public static void setSelectedIndex(int position) 
    {
        selectedIndex = position;
    }

 
    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map show
     * up in getAttendance.
     */
    public void setAttendance(HashMap<String, Boolean> attendance) 
    {
        this.attendance = attendance;
        Log.d("Holder_Class", "hold_attendence----" + attendance);
    }

    public HashMap<String, Boolean> getAttendance() {
        return this.attendance;
    }

    public void setStudentId(String studentId)
    {
        this.studentId = studentId;
    }

    public void setTeacherId(String teacherId)
    {
        this.teacherId = teacherId;
    }

    public void setGroupToken(String groupToken)
    {
        this.groupToken = groupToken;
    }

    public void setSelectedName(String selectedName)
    {
        this.selectedName = selectedName;
    }

    public void setExtras(HashMap<String, String> extras)
    {
        this.extras = extras;
    }


}
