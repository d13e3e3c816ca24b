// Stand-in for com.parasoft.util.ParaSystem of the Parasoft framework (not available):
// system properties, and the install root (property install.root).
package com.parasoft.util;

import java.io.File;

public class ParaSystem {
    public static String getProperty(String name) {
        return System.getProperty(name);
    }

    /** The property install.root ending with a separator, or null if it is unset. */
    public static String getInstallRoot() {
        String root = System.getProperty("install.root");
        if (root == null || root.endsWith("/") || root.endsWith(File.separator)) {
            return root;
        }
        return root + File.separator;
    }
}
