// Stand-in for com.parasoft.util.BaseLocationFactory of the Parasoft framework (not available):
// makes a BaseLocation from its string form: a file path or a file:// URL.
package com.parasoft.util;

import com.parasoft.file.BaseFile;

import java.io.File;

public class BaseLocationFactory {
    private static final String FILE_PREFIX = "file://";

    public static BaseLocation getLocation(String location) {
        if (location.startsWith(FILE_PREFIX)) {
            return new BaseFile(location.substring(FILE_PREFIX.length()));
        }
        if (location.indexOf("://") > 0) {
            // http(s):// and tcm:// locations are not supported yet
            throw new IllegalArgumentException("Unsupported location: " + location);
        }
        return new BaseFile(location);
    }

    /** Resolves a relative file path against the directory of the base location. */
    public static BaseLocation getLocation(BaseLocation base, String location) {
        if (base == null || location.indexOf("://") > 0 || new File(location).isAbsolute()) {
            return getLocation(location);
        }
        if (base instanceof BaseFile) {
            return new BaseFile(new File(((BaseFile) base).getFile().getParentFile(), location));
        }
        // relative paths against http(s):// and tcm:// locations are not supported yet
        throw new IllegalArgumentException("Cannot resolve " + location + " against " + base);
    }
}
