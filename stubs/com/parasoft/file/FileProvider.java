// Stand-in for com.parasoft.file.FileProvider of the Parasoft framework (not available):
// an object that has a file.
package com.parasoft.file;

import java.io.File;

public interface FileProvider {
    File getFile();
}
