package pkg.com.kulapp.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates uniquely named, empty JPEG files for the camera to write into.
 */
public class ImageFiles {

    private static ImageFiles instance;

    public static synchronized ImageFiles getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFiles();
        }
        return instance;
    }

    /**
     * Creates the directory if needed, then a new file "IMG_yyyyMMdd_HHmmss_*.jpg" in it.
     */
    public File createImageFile(File directory) throws IOException {
        directory.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", directory);
    }
}
