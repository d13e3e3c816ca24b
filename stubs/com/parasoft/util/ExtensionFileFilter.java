// Stand-in for com.parasoft.util.ExtensionFileFilter of the Parasoft framework (not available):
// a file chooser filter that accepts directories and files with the given extensions.
package com.parasoft.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
    private final String[] extensions;
    private final String description;

    /** @param extension the extension without the dot, e.g. "rule" */
    public ExtensionFileFilter(String extension, String description) {
        this(new String[] { extension }, description);
    }

    public ExtensionFileFilter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
