// Stand-in for com.parasoft.tcm.TCMLocation of the Parasoft framework (not available): a tcm://path
// location on a Team Configuration Manager server; no server is here, so the file path under the
// local folder named by the system property tcm.root is served instead.
package com.parasoft.tcm;

import com.parasoft.util.BaseLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TCMLocation extends BaseLocation {
    public static final String PREFIX = "tcm://";

    private final String path;

    /** @param path the path on the server, '/'-separated, without the tcm:// prefix */
    public TCMLocation(String path) {
        this.path = path;
    }

    private File getFile() throws IOException {
        String root = System.getProperty("tcm.root");
        if (root == null) {
            throw new IOException("No TCM server: the system property tcm.root names none");
        }
        return new File(root, path);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        try {
            return getFile().isFile();
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(getFile());
    }

    /** Locations are kept in full, not relative to one on the server. */
    public String getRelativePath(BaseLocation location) {
        return location.toString();
    }

    public boolean hasRelativePath() {
        return false;
    }

    public String toString() {
        return PREFIX + path;
    }

    public boolean equals(Object other) {
        return other instanceof TCMLocation && path.equals(((TCMLocation) other).path);
    }

    public int hashCode() {
        return path.hashCode();
    }
}
