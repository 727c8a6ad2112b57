/*
 * Each method rounds half up to two decimals through a BigDecimal built from the value's decimal
 * text, so the decimal text is rounded rather than the binary value. For example, 9.995 becomes
 * 10.0, 2.345f becomes 2.35, and divide(125, 60) gives 2.08.
 */
package com.lannebex.xsgjz.untils;

import java.math.BigDecimal;

/**
 * 数字工具，结果保留两位小数（四舍五入）
 */
public class NumUtil {

    public static float divide(double value, int divisor) {
        return new BigDecimal(String.valueOf(value)).divide(new BigDecimal(divisor), 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double getDouble(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float getFloat(float value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
