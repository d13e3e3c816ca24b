// Stand-in for com.parasoft.util.BaseLocationFactory of the Parasoft framework (not available):
// makes a BaseLocation from its string form: a file path, or a file://, tcm://, http:// or https:// URL.
package com.parasoft.util;

import com.parasoft.file.BaseFile;
import com.parasoft.tcm.TCMLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseLocationFactory {
    private static final String FILE_PREFIX = "file://";

    public static BaseLocation getLocation(String location) {
        if (location.startsWith(FILE_PREFIX)) {
            return new BaseFile(location.substring(FILE_PREFIX.length()));
        }
        if (location.startsWith(TCMLocation.PREFIX)) {
            return new TCMLocation(location.substring(TCMLocation.PREFIX.length()));
        }
        if (location.startsWith("http://") || location.startsWith("https://")) {
            try {
                return new URLLocation(new URL(location));
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        return new BaseFile(location);
    }

    /** Resolves a relative path against the directory of the base location. */
    public static BaseLocation getLocation(BaseLocation base, String location) {
        if (base == null || location.indexOf("://") > 0 || new File(location).isAbsolute()) {
            return getLocation(location);
        }
        if (base instanceof BaseFile) {
            return new BaseFile(new File(((BaseFile) base).getFile().getParentFile(), location));
        }
        // tcm:// and http(s):// locations: '/'-separated
        String dir = base.toString().substring(0, base.toString().lastIndexOf('/') + 1);
        return getLocation(dir + location.replace(File.separatorChar, '/'));
    }

    /** A file on a web server. */
    private static class URLLocation extends BaseLocation {
        private final URL url;

        URLLocation(URL url) {
            this.url = url;
        }

        public String getName() {
            return url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        }

        public boolean exists() {
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (IOException e) {
                return false;
            }
        }

        public InputStream openInputStream() throws IOException {
            return url.openStream();
        }

        /** Locations are kept in full. */
        public String getRelativePath(BaseLocation location) {
            return location.toString();
        }

        public boolean hasRelativePath() {
            return false;
        }

        public String toString() {
            return url.toString();
        }

        public boolean equals(Object other) {
            return other instanceof URLLocation && toString().equals(other.toString());
        }

        public int hashCode() {
            return toString().hashCode();
        }
    }
}
