/*
 * Turns any object's toString text into a primitive, returning the caller's default instead of
 * throwing when the text is null, blank or unparseable.
 */
package game.fyy.core.util;

/**
 * 对象的类型转换
 * 带默认值的转型
 *
 */
public class ConvertUtil {

    public static final float convertToFloat(Object obj, float defaultValue) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return defaultValue;
        }
        try {
            return Float.valueOf(obj.toString());
        } catch (Exception e) {
            try {
                return Double.valueOf(obj.toString()).intValue();
            } catch (Exception et) {
                return defaultValue;
            }
        }
    }
    /**
     * Tries an exact integer parse first, then parses as a double and truncates, so "3.7" gives 3
     * and " 5 " gives 5 because the double parser ignores surrounding spaces.
     */
    public static final int convertToInt(Object obj, int defaultValue) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(obj.toString());
        } catch (Exception e) {
            try {
                return Double.valueOf(obj.toString()).intValue();
            } catch (Exception et) {
                return defaultValue;
            }
        }
    }

    /**
     * Out-of-range values wrap: "300" parses as 300 and byteValue keeps the low eight bits, giving
     * 44.
     */
    public static final byte convertToByte(Object obj, byte defaultValue) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(obj.toString()).byteValue();
        } catch (Exception e) {
            try {
                return Double.valueOf(obj.toString()).byteValue();
            } catch (Exception et) {
                return defaultValue;
            }
        }
    }

    public static final long convertToLong(Object obj, long defaultValue) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return defaultValue;
        }
        try {
            return Long.valueOf(obj.toString());
        } catch (Exception e) {
            try {
                return Double.valueOf(obj.toString()).longValue();
            } catch (Exception et) {
                return defaultValue;
            }
        }
    }

    /**
     * There is no blank check and Boolean.valueOf never throws: "TRUE" gives true, while "", "yes"
     * or any other text gives false, so the default applies only to null.
     */
    public static final boolean convertToBoolean(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Boolean.valueOf(obj.toString());
        } catch (Exception et) {
            return defaultValue;
        }
    }



}
