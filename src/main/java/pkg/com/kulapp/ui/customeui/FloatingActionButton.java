package pkg.com.kulapp.ui.customeui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * One action of a {@link FloatingActionMenu}; its icon comes from android:src and its label from
 * android:contentDescription.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
