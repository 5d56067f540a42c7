/*
 * Prepares image cropping through the platform crop action. It can create a FileProvider-backed
 * file URI in the public Pictures directory to receive output. Its main job is to build a crop
 * Intent that adapts to how many installed activities handle that action. Crop settings default to
 * a 1:1 aspect ratio and a 300x300 scaled output. buildCropIntent records the chosen output URI in
 * outputUri, so the caller can find the result after the crop returns.
 */
package pkg.com.kulapp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageCropper {

    /**
     * These fields are public and static but not final, so any code can change them for every
     * instance.
     */
    public static int SDK_LEVEL = android.os.Build.VERSION.SDK_INT;
    public static int REQUEST_CAMERA = 101;
    public static int REQUEST_GALLERY = 103;
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 300;
    private int outputY = 300;
    private boolean scale = true;
    private Uri outputUri = null;
    private Uri pendingUri = null;
    private Context context;
    private Uri tempImageUri;

    public ImageCropper(Context context) {
        this.context = context;
    }

    /**
     * Creates a file in the public Pictures directory and keeps its FileProvider content Uri in
     * tempImageUri (res/xml/file_paths shares that directory).
     * Returns null if the file cannot be created.
     */
    public Uri createTempImageUri(Uri uri) {
        try {
            ImageFiles imageFiles = ImageFiles.getInstance(context);
            File file = imageFiles.createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            // The provider authority is the package name plus ".fileprovider", and it must match
            // the authority of a FileProvider declared for this package.
            tempImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            return tempImageUri;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up crop handlers with only the type set. With no handler, the intent carries just
     * EXTRA_OUTPUT pointing at the source URI, which is also recorded as the output. With one
     * handler, a copy is made explicit for that activity. With several, a copy adds the list of
     * matches as EXTRA_INITIAL_INTENTS.
     */
    public Intent buildCropIntent(Uri uri, Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // These grants let the cropping activity read the source content URI and write to the
        // output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            this.outputUri = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputY", outputY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("scale", scale);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            this.outputUri = outputUri;
            // Copying the intent before setComponent keeps all the extras set above and targets
            // the single matching activity by package and class name.
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent = i;
            } else {
                Intent i = new Intent(intent);
                i.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[list.size()]));
                intent = i;
            }
        }
        return intent;
    }
}
