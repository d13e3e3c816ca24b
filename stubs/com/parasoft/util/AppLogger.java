// Stand-in for com.parasoft.util.AppLogger of the Parasoft framework (not available):
// static logging calls that go to the installed logger; this default one writes to stderr.
package com.parasoft.util;

import javax.swing.JOptionPane;

public class AppLogger {
    private static AppLogger logger = new AppLogger();

    public static void setLogger(AppLogger newLogger) {
        logger = newLogger;
    }

    /** Reports a state the code should never reach. */
    public static void firewall(String message) {
        logger.logExceptionImpl(new IllegalStateException(message));
    }

    public static void logException(Throwable t) {
        logger.logExceptionImpl(t);
    }

    public static void showMessage(String message) {
        showMessage(message, JOptionPane.INFORMATION_MESSAGE);
    }

    /** @param type a JOptionPane message type */
    public static void showMessage(String message, int type) {
        logger.showMessageImpl(message, type);
    }

    protected void logExceptionImpl(Throwable t) {
        t.printStackTrace();
    }

    protected void showMessageImpl(String message, int type) {
        System.err.println(message);
    }
}
