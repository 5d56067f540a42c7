package pkg.com.kulapp.ui.customeui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view used for contact numbers in the contact dialogs.
 */
public class CustomTextViewBook extends TextView {

    public CustomTextViewBook(Context context) {
        super(context);
    }

    public CustomTextViewBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
