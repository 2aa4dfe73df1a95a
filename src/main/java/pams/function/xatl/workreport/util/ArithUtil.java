/*
 * Adds two doubles through BigDecimal, so decimal values sum without binary rounding error.
 */
package pams.function.xatl.workreport.util;

import java.math.BigDecimal;

/**
 * 精确的十进制运算
 */
public class ArithUtil {

    /**
     * 精确加法
     */
    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
