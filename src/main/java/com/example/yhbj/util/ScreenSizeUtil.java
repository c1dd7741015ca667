package com.example.yhbj.util;

import android.content.Context;

/**
 * Screen measurements.
 */
public class ScreenSizeUtil {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Pixels, not dp: divide by displayMetrics.density to get dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
