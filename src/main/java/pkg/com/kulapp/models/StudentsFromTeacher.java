/*
 * Plain data holder for one student entry tied to a teacher and group. Every field is a String
 * with a matching getter and setter, and none of them checks, trims or converts a value, so a null
 * passes through unchanged.
 */
package pkg.com.kulapp.models;

public class StudentsFromTeacher {
    String STUDENT_ID;
    String TEACHER_ID;
    String GROUP_ID;
    String STUDENT_NAME;
    String STUDENT_TOKEN;
    String emeregencyContact1;

    public String getEmeregencyContact2() {
        return emeregencyContact2;
    }

    public void setEmeregencyContact2(String emeregencyContact2) {
        this.emeregencyContact2 = emeregencyContact2;
    }

    /**
     * Declared after its accessors, but Java resolves fields at class scope, so the order has no
     * effect. The fields are package-private, so code in the same package can bypass the setters.
     */
    String emeregencyContact2;
    public String getEmeregencyContact1() {
        return emeregencyContact1;
    }

    public void setEmeregencyContact1(String emeregencyContact1) {
        this.emeregencyContact1 = emeregencyContact1;
    }



    public String getSTUDENT_ID() {
        return STUDENT_ID;
    }

    public void setSTUDENT_ID(String STUDENT_ID) {
        this.STUDENT_ID = STUDENT_ID;
    }

    public String getTEACHER_ID() {
        return TEACHER_ID;
    }

    public void setTEACHER_ID(String TEACHER_ID) {
        this.TEACHER_ID = TEACHER_ID;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getSTUDENT_NAME() {
        return STUDENT_NAME;
    }

    public void setSTUDENT_NAME(String STUDENT_NAME) {
        this.STUDENT_NAME = STUDENT_NAME;
    }

    public String getSTUDENT_TOKEN() {
        return STUDENT_TOKEN;
    }

    public void setSTUDENT_TOKEN(String STUDENT_TOKEN) {
        this.STUDENT_TOKEN = STUDENT_TOKEN;
    }

}
