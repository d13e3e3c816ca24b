// Stand-in for com.parasoft.util.Util of the Parasoft framework (not available):
// small general helpers RuleWizard calls.
package com.parasoft.util;

public class Util {
    /** Null-safe equality. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The class name without its package. */
    public static String shortClassName(Class<?> c) {
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The throwable's message, or its description when it has none. */
    public static String getMessage(Throwable t) {
        String message = t.getMessage();
        return message != null ? message : t.toString();
    }
}
