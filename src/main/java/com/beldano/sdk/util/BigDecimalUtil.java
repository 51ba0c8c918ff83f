/* 精确的浮点运算 */
package com.beldano.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    /**
     * v1 / v2，四舍五入保留 scale 位小数
     */
    public static double div(double v1, double v2, int scale) {
        // Double.toString gives BigDecimal the short decimal text, so 0.1 stays exactly 0.1. For
        // example, div(10, 3, 2) gives 3.33, and a v2 of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * v1 - v2
     */
    public static double subDouble(double v1, double v2) {
        // For example, subDouble(1.0, 0.9) gives 0.1, where plain double subtraction gives
        // 0.09999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
