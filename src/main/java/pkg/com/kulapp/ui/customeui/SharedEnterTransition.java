package pkg.com.kulapp.ui.customeui;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;

/**
 * The shared-element enter transition of the grade dialog: the shared view moves and resizes from
 * its place on the calling screen to its place in the dialog.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SharedEnterTransition extends ChangeBounds {
}
