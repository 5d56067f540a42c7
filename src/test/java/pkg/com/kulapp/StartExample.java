package pkg.com.kulapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import pkg.com.kulapp.app.ApiUrls;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.ui.activities.AgreeContinueActivity;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: mvn -B test -Dtest=StartExample. Launches the app against the backend
 * stand-in, taps Agree, prints the texts MainActivity shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            ApiUrls.mapperUrl = server.mapperUrl();
            AgreeContinueActivity agree = Robolectric.buildActivity(AgreeContinueActivity.class).setup().get();
            agree.findViewById(R.id.btAgree).performClick();
            Intent intent = shadowOf(agree).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            Host.runStartedServices();
            Context app = RuntimeEnvironment.getApplication();
            Host.idleUntil(() -> !AppDatabaseHelper.getUrl("SEND_OTP", app).isEmpty());
            System.out.println("Link map loaded, SEND_OTP -> " + AppDatabaseHelper.getUrl("SEND_OTP", app));

            View screen = main.getWindow().getDecorView();
            System.out.println("MainActivity shows:");
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
