// Stand-in for com.parasoft.file.BaseFile of the Parasoft framework (not available):
// a BaseLocation on the file system, held as an absolute normalized path.
package com.parasoft.file;

import com.parasoft.util.BaseLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseFile extends BaseLocation {
    private final File file;

    public BaseFile(File file) {
        this.file = file.getAbsoluteFile().toPath().normalize().toFile();
    }

    public BaseFile(String path) {
        this(new File(path));
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public boolean exists() {
        return file.exists();
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    /** The path of the location from the directory of this file. */
    public String getRelativePath(BaseLocation location) {
        if (location instanceof BaseFile) {
            try {
                return file.toPath().getParent().relativize(((BaseFile) location).file.toPath()).toString();
            } catch (IllegalArgumentException e) {
                // another root (drive): no relative path
            }
        }
        return location.toString();
    }

    public boolean hasRelativePath() {
        return true;
    }

    public String toString() {
        return file.getPath();
    }

    public boolean equals(Object other) {
        return other instanceof BaseFile && file.equals(((BaseFile) other).file);
    }

    public int hashCode() {
        return file.hashCode();
    }
}
