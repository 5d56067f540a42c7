package pkg.com.kulapp.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeEncoderTest {

    @Test
    public void bitmapDecodesBackToTheStudentId() throws Exception {
        Bitmap bitmap = new QrCodeEncoder("STU-1042", null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300).encode();
        assertEquals(300, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());

        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("STU-1042", new QRCodeReader().decode(image).getText());
    }
}
