package pkg.com.kulapp.models;

/**
 * A result semester. The result screens only keep lists of it; no member is read yet.
 */
public class Semester {
}
