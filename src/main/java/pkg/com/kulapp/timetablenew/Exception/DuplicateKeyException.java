/*
 * A checked exception type, with only a no-argument constructor, so it carries no message.
 */
package pkg.com.kulapp.timetablenew.Exception;

public class DuplicateKeyException extends Exception
{
    //Parameterless Constructor
    public DuplicateKeyException() {}
}
