// Stand-in for com.parasoft.swing.SwingUtil of the Parasoft framework (not available): Swing
// thread helpers.
package com.parasoft.swing;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class SwingUtil {
    /** Runs r on the event thread and waits for it; on the event thread it runs at once. */
    public static void invokeAndWait(Runnable r) throws InterruptedException, InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeAndWait(r);
    }
}
