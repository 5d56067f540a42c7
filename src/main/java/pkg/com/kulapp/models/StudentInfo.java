package pkg.com.kulapp.models;

/**
 * A student of a group: name and id, in that order.
 */
public class StudentInfo {

    private final String studentname;
    private final String studentId;

    public StudentInfo(String studentname, String studentId) {
        this.studentname = studentname;
        this.studentId = studentId;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentId() {
        return studentId;
    }
}
