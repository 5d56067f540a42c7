/*
 * Gathers fixed string keys and default values used across the app, with login-related key names
 * grouped in the nested Credential class.
 */
package pkg.com.kulapp.models;

public class Constants
{
    /**
     * Several constants share one declaration, so they all must be String; these are compile-time
     * constants copied into callers, which need rebuilding to see an edited value.
     */
    public static final String CREATEDAT = "",
            EMPTY = "",
            MSGFORSTUDENT = "msgforstudent";
    public static final String LEVEL = "level";
    public static final String FIRSTNAME = "alex";
    public static final String MIDDLENAME = "sam";
    public static final String LASTNAME = "taylor";
    public static final String GENDER = "Male";
    public static final String TEACHERWEBTOKEN = "", TEACHERCONTACT = "5550100000";
    public static final String ATTENDANCE = "attendance";
    public static final String CHECKSTATE = "checkstate";
    public static final String SHOWCASESTATE = "showcasestate";
    
    public static final String STATE = "state";
    public static final String SCHOOLNAME = "SampleSchool";

    public static final String
           school_name = "SampleSchool",
           teacher_id = "", teacherName="Xyz",
           groupName="Demo Class",
           groupToken="";
    /**
     * An int, unlike the string ids around it.
     */
    public static final int groupId = 0;
    public static final String TOKEN = "",
            SID = "sid",
            TID = "";

    public static class Credential
    {
        public static final String
                USER_ID = "USER_ID",
                EMAIL_ID = "email_id",
                DOB = "Dob",
                IS_LOGIN = "is_login";
    }


}
