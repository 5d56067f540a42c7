/*
 * A checked exception type that is created without any message or cause.
 */
package pkg.com.kulapp.timetablenew.Exception;

public class DayOutOfRange extends Exception
{
    //Parameterless Constructor
    public DayOutOfRange() {}
}
