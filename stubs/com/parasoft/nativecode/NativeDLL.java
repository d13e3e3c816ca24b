// Stand-in for com.parasoft.nativecode.NativeDLL of the Parasoft framework (not available):
// loads native libraries (Parasoft's are Windows-only) and remembers the ones that failed.
package com.parasoft.nativecode;

import java.util.Vector;

public class NativeDLL {
    private static final Vector<String> failedFilenames = new Vector<String>();

    private boolean loaded;

    /** Loads the library with System.loadLibrary; on failure remembers its file name and returns false. */
    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            failedFilenames.add(System.mapLibraryName(name));
            return false;
        } catch (SecurityException e) {
            failedFilenames.add(System.mapLibraryName(name));
            return false;
        }
    }

    /** The file names of the libraries that failed to load. */
    public static String[] getFailedFilenames() {
        return failedFilenames.toArray(new String[0]);
    }

    /** Names this library and loads it. */
    public void setName(String name) {
        loaded = load(name);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
