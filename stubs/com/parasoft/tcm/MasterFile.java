// Stand-in for com.parasoft.tcm.MasterFile of the Parasoft framework (not available): a file that a
// Team Configuration Manager server keeps together with the files it references (RuleWizard's rule sets).
package com.parasoft.tcm;

import java.io.InputStream;
import java.util.Iterator;

public interface MasterFile {
    /** The name the server shows for the file. */
    String getTCMDisplayName();

    /** The locations of the files it references. */
    Iterator getReferencedFiles();

    /** Its contents as stored on the server, the referenced files being under referencedFilesPath. */
    InputStream getStreamForTCM(String referencedFilesPath);
}
