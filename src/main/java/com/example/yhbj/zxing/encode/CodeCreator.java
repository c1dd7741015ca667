package com.example.yhbj.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes with zxing.
 */
public class CodeCreator {
    /**
     * Side of the generated bitmap in pixels; the ImageView scales it.
     */
    private static final int SIZE = 500;

    /**
     * Encodes the text as a black-on-white QR code. No character set is named: zxing then writes
     * each char as one byte with no ECI mark, so a caller may pass UTF-8 bytes as ISO-8859-1 chars
     * (as MyQRCodeActivity does) and scanners read the text back as UTF-8. High error correction
     * keeps the code readable under the head picture drawn over its middle.
     */
    public static Bitmap createQRCode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of zxing's default four, so the code fills more of
        // the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        // zxing may return a larger matrix than SIZE when the content needs more pixels, so the
        // real width and height are read back.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: index y*width+x, e.g. x 3, y 2 in width 500 is 1003.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
