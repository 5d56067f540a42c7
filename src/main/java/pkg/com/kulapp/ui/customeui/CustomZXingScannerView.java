package pkg.com.kulapp.ui.customeui;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import me.dm7.barcodescanner.core.ViewFinderView;

import pkg.com.kulapp.R;

/**
 * The scanner's view finder: a square frame, as QR codes are square, drawn in the app's colours.
 */
public class CustomZXingScannerView extends ViewFinderView {

    public CustomZXingScannerView(Context context) {
        super(context);
        setSquareViewFinder(true);
        setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
        setLaserColor(ContextCompat.getColor(context, R.color.colorAccent));
    }
}
