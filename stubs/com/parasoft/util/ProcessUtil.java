// Stand-in for com.parasoft.util.ProcessUtil of the Parasoft framework (not available):
// closes the standard streams of a process.
package com.parasoft.util;

import java.io.Closeable;
import java.io.IOException;

public class ProcessUtil {
    /** Closes the process's input, output and error streams; a null process is ignored. */
    public static void closeStreams(Process process) {
        if (process == null) {
            return;
        }
        close(process.getOutputStream());
        close(process.getInputStream());
        close(process.getErrorStream());
    }

    private static void close(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }
}
