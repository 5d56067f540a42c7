/*
 * Carries one student_table row plus an int fees flag as a plain bean: each field is set and read
 * on its own, with no checks and no defaults beyond Java's.
 */
package pkg.com.kulapp.models;

/**
 * One student of a teacher's group, as read from student_table, with the fees flag the fees
 * screen sets (0 unpaid, 1 paid).
 */
public class StudentDetials {

    /**
     * Kept as text to match student_table's student_id column, which has no primary key or unique
     * rule, so the same id can appear in more than one row.
     */
    private String studentId;
    private String teacherId;
    private String grpId;
    private String studName;
    private String studentToken;
    private String emergencyContact1;
    private String emergencyContact2;
    /**
     * Starts at 0, so a student whose flag is never set counts as unpaid.
     */
    private int feesStatus;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    public void setEmergencyContact1(String emergencyContact1) {
        this.emergencyContact1 = emergencyContact1;
    }

    public void setEmergencyContact2(String emergencyContact2) {
        this.emergencyContact2 = emergencyContact2;
    }

    public int getFeesStatus() {
        return feesStatus;
    }

    public void setFeesStatus(int feesStatus) {
        this.feesStatus = feesStatus;
    }
}
