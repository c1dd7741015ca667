/*
 * Answers yes-or-no questions for screens that check input: whether a network connection is up,
 * and whether a string has the form of a web address, an 18-character resident ID number or a
 * mainland mobile number. Each check returns false for null instead of throwing, and the ID check
 * also validates the birth date and the check character.
 */
package com.example.yhbj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Network state and input format checks.
 */
public class Util {
    private static final Pattern URL = Pattern.compile("^((https?|ftp)://|www\\.)[^\\s/$.?#][^\\s]*$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SFZH = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    /**
     * ISO 7064 MOD 11-2 weights of the first 17 digits and the check character for each remainder.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 是否为网址（http、https、ftp 或 www. 开头）
     */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /**
     * 是否为18位居民身份证号：出生日期有效，且末位校验码符合 ISO 7064 MOD 11-2
     */
    public static boolean isSFZH(String id) {
        if (id == null || !SFZH.matcher(id).matches()) {
            return false;
        }
        // The pattern has already ensured digits, so parseInt cannot fail; characters 6 to 13 hold
        // the birth date as yyyyMMdd.
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        birth.setLenient(false);
        // clear() drops the current time of day, so the birth date is compared as midnight.
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            // A non-lenient Calendar checks its fields only when it computes the time, so this
            // call is what throws for dates such as month 13 or 30 February.
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 189 leaves 2, so the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * 是否为大陆手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
