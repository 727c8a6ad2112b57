/*
 * Colors the status bar on API 21 and later; on older versions the call does nothing.
 */
package com.lannebex.xsgjz.untils;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色（5.0及以上）
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
