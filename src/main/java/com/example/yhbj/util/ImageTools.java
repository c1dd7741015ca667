package com.example.yhbj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads pictures scaled down for upload and writes them back to storage.
 */
public class ImageTools {
    /**
     * Longest and shortest side that a loaded picture is scaled down to at most.
     */
    private static final int MAX_LONG_SIDE = 800;
    private static final int MAX_SHORT_SIDE = 480;

    /**
     * Decodes the file with the smallest power-of-two sample size that makes it fit 800x480
     * (either orientation). Returns null when the file is not a picture.
     */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // E.g. 3264x2448: sample 1, 2 and 4 leave the long side above 800 (816 at 4), so sample 8
        // gives 408x306.
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // Long side is compared with long and short with short, so portrait and landscape fit
        // alike.
        while (longSide / sample > MAX_LONG_SIDE || shortSide / sample > MAX_SHORT_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder honours power-of-two sample sizes, which is why the loop doubles.
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to path (PNG for a .png name, JPEG otherwise), creating its folder.
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100; PNG ignores the quality value.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot write " + path);
            }
            out.flush();
        } finally {
            // Closed even when compress fails or throws.
            out.close();
        }
    }
}
