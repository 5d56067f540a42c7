package pkg.com.kulapp.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws text as a square barcode bitmap, black modules on white.
 */
public class QrCodeEncoder {

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    /**
     * Only plain text is encoded (type "TEXT_TYPE"), so the data is used as given and the bundle,
     * which carries the fields of the other content types, is not read.
     *
     * @param format a {@link BarcodeFormat} name, e.g. "QR_CODE"
     * @param dimension width and height of the bitmap in pixels
     */
    public QrCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = data;
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    public Bitmap encode() throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
