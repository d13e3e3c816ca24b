// Stand-in for com.parasoft.tool.FileExtensionKey of the Parasoft framework (not available): the
// ActionKey of the files with one extension.
package com.parasoft.tool;

import java.io.File;

public class FileExtensionKey implements ActionKey {
    private final String extension;
    private final boolean ignoreCase;

    public FileExtensionKey(String extension, boolean ignoreCase) {
        this.extension = extension;
        this.ignoreCase = ignoreCase;
    }

    public String getName() {
        return extension;
    }

    public boolean matches(File file) {
        String name = file.getName();
        String suffix = "." + extension;
        return name.regionMatches(ignoreCase, name.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
