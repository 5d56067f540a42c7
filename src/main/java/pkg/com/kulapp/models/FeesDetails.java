/*
 * Holds one fees_table row in memory as plain getters and setters, with no checks and no defaults
 * beyond Java's null.
 */
package pkg.com.kulapp.models;

/**
 * One fees_table row: a student's fees status ("1" paid, "0" unpaid) for a month and year.
 */
public class FeesDetails {

    private String studentName;
    private String tid;
    private String sid;
    private String group_id;
    private String fees_status;
    /**
     * Together with sid, month and year form the key fees_table keeps unique, so a second save for
     * the same student and month updates the existing row instead of adding one.
     */
    private String month;
    private String year;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getFees_status() {
        return fees_status;
    }

    public void setFees_status(String fees_status) {
        this.fees_status = fees_status;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
