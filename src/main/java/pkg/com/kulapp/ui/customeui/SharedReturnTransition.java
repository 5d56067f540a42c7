package pkg.com.kulapp.ui.customeui;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;

/**
 * The shared-element return transition of the grade dialog: the shared view moves and resizes
 * back from the dialog to its place on the calling screen.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SharedReturnTransition extends ChangeBounds {
}
