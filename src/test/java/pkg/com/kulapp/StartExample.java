/*
 * Runs one Robolectric test with native graphics. It starts BackendStandIn, launches MainActivity
 * through Host, and prints the SEND_OTP URL that the app's database then holds. It then walks the
 * decor view to print each shown text and renders that view into a PNG. The server is stopped in a
 * finally block, so a failing step still shuts it down.
 */
package pkg.com.kulapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.ui.activities.MainActivity;

/**
 * The README's start: mvn -B test -Dtest=StartExample. Launches the app against the backend
 * stand-in, taps Agree, prints the texts of the first screen MainActivity shows (on a fresh start
 * the phone screen, VerifyFragment) and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            MainActivity main = Host.launchApp(server);
            // Read right after the launch, so the printed URL shows what the launch left in the
            // app's database for SEND_OTP.
            System.out.println("Link map loaded, SEND_OTP -> " + AppDatabaseHelper.getUrl("SEND_OTP", RuntimeEnvironment.getApplication()));

            View screen = main.getWindow().getDecorView();
            System.out.println("MainActivity shows " + Host.screen(main).getClass().getSimpleName() + ":");
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size. Quality 100 has no effect on PNG,
            // which is lossless.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so target must already exist under the
            // working directory.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole and nothing off screen is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // TextView subclasses such as buttons print too. Groups recurse depth first, in child
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
