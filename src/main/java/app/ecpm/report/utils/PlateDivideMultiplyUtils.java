package app.ecpm.report.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price arithmetic on decimal strings, exact (BigDecimal), results rounded half up to the given
 * number of decimals.
 */
public final class PlateDivideMultiplyUtils {
    private PlateDivideMultiplyUtils() {
    }

    /** a + b. */
    public static String addPrice(String a, String b, int scale) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** a scaled by the factor b (a × b). */
    public static String scalePrice(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** True while value is below limit; false once it reaches it. */
    public static boolean isWithinLimit(String limit, String value) {
        return new BigDecimal(value).compareTo(new BigDecimal(limit)) < 0;
    }
}
