// Stand-in for com.parasoft.util.SystemUtil of the Parasoft framework (not available):
// facts about the running system.
package com.parasoft.util;

import java.nio.charset.Charset;

public class SystemUtil {
    /** The name of the platform's default character encoding. */
    public static String getSystemDefaultEncoding() {
        return Charset.defaultCharset().name();
    }
}
