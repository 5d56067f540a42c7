package pkg.com.kulapp.timetablenew.Exception;

/**
 * Checked exception, so callers must catch or declare it. The message goes to Exception.
 */
public class NoIntervalFoundException extends Exception {

    //Constructor that accepts a message
    public NoIntervalFoundException(String message)
    {
        super(message);
    }
}
