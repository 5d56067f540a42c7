/*
 * Wraps one share name string, set through either the constructor or setSharename; the no-argument
 * constructor leaves it null.
 */
package pkg.com.kulapp.models;

public class GroupInfo
{
    private String sharename;

    public GroupInfo(String sharename)
    {
        this.sharename = sharename;
    }

    public GroupInfo()
    {
    }

    public String getSharename()
    {
        return sharename;
    }

    public void setSharename(String sharename)
    {
        this.sharename = sharename;
    }
}
