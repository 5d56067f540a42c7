/*
 * Pairs a child id with the address an image is downloaded from and the local path where it is
 * kept, each a plain string with a pass-through getter and setter.
 */
package pkg.com.kulapp.models;

public class ChildProfileDetails 
{

    String imageDownloadPath;
    String localPath;
    String childId;

    public String getImageDownloadPath() 
    { 
        return imageDownloadPath;
    }

    public void setImageDownloadPath(String imageDownloadPath) 
    {
        this.imageDownloadPath = imageDownloadPath;
    }

    public String getChildId() 
    {
        return childId;
    }

    public void setChildId(String childId)
    {
        this.childId = childId;
    }

    public String getLocalPath() 
    {
        return localPath;
    }

    public void setLocalPath(String localPath) 
    {
        this.localPath = localPath;
    }
}
