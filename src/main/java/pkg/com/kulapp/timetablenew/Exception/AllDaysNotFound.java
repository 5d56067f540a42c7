package pkg.com.kulapp.timetablenew.Exception;

/**
 * Checked exception, so callers must catch or declare it. The message goes to Exception.
 */
public class AllDaysNotFound extends Exception
{
    //Constructor that accepts a message
    public AllDaysNotFound(String message)
    {
        super(message);
    }
}
