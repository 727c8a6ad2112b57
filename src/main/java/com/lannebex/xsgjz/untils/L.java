/*
 * Thin wrappers over android.util.Log; only the one-argument i uses the fixed tag "xsgjz".
 */
package com.lannebex.xsgjz.untils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "xsgjz";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
