// Stand-in for com.parasoft.app.AppLoggerImpl of the Parasoft framework (not available):
// the application's logger: messages go to the running App (its console), else to stderr.
package com.parasoft.app;

import com.parasoft.util.AppLogger;

public class AppLoggerImpl extends AppLogger {
    /** The full stack trace with App.loggingExceptions (option -logex), else one line. */
    protected void logExceptionImpl(Throwable t) {
        if (App.loggingExceptions) {
            t.printStackTrace();
        } else {
            System.err.println(t);
        }
    }

    protected void showMessageImpl(String message, int type) {
        if (App.getApp() != null) {
            App.showMessage(message, type, true);
        } else {
            System.err.println(message);
        }
    }
}
