// Stand-in for com.parasoft.util.IntegerUtil of the Parasoft framework (not available):
// integer literal checks and parsing (decimal, 0x hex, 0 octal, with a sign).
package com.parasoft.util;

public class IntegerUtil {
    public static boolean isNumber(String s) {
        try {
            parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int parseInt(String s) throws NumberFormatException {
        return Integer.decode(s.trim());
    }
}
