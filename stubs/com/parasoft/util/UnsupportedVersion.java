// Stand-in for com.parasoft.util.UnsupportedVersion of the Parasoft framework (not available):
// thrown when a stream holds a version number the reader does not know.
package com.parasoft.util;

import java.io.IOException;

public class UnsupportedVersion extends IOException {
    public UnsupportedVersion(int version) {
        super("Unsupported version: " + version);
    }
}
