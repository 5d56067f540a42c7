package pkg.com.kulapp.models;

/**
 * A student row of the edit/remove list, known by name.
 */
public class StudentEditRemove {

    private final String studentname;

    public StudentEditRemove(String studentname) {
        this.studentname = studentname;
    }

    public String getStudentname() {
        return studentname;
    }
}
