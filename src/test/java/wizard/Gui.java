package wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Finds the components of the program's windows for the GUI tests, on the event thread. */
public class Gui {
    /** Runs the call on the event thread and returns what it returns. */
    public static <T> T edt(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        try {
            // invokeAndWait throws an Error when called on the event thread itself, so edt must be
            // called from another thread.
            SwingUtilities.invokeAndWait(task);
            return task.get();
        } catch (Exception e) {
            // Every failure is rethrown unchecked so callers can use edt inside lambdas. That
            // includes the call's own exception, which arrives wrapped by the task.
            throw new RuntimeException(e);
        }
    }

    /**
     * The showing component of the type, c or in c, with the text (of a button, label or text component,
     * or the start of a window's title), or the first one if text is null. Called on the event thread.
     */
    public static <T> T search(Component c, Class<T> type, String text) {
        // A component that is not showing is skipped along with all its children.
        if (!c.isShowing()) return null;
        String s = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
        String title = c instanceof Dialog ? ((Dialog) c).getTitle() : c instanceof Frame ? ((Frame) c).getTitle() : null;
        // Texts must match exactly, but titles match by prefix. A null text takes the first match
        // in depth-first order.
        if (type.isInstance(c) && (text == null || text.equals(s) || title != null && title.startsWith(text))) return type.cast(c);
        if (c instanceof Container)
            for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents()) {
                T found = search(child, type, text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits for a showing component of the type with the text (as search) in any window, and returns it. */
    public static <T> T find(final Class<T> type, final String text) {
        // 200 tries, 50 ms apart, give about 10 seconds before failing.
        for (int i = 0; i < 200; i++) {
            T found = edt(new Callable<T>() {
                public T call() {
                    for (Window w : Window.getWindows()) {
                        T c = search(w, type, text);
                        if (c != null) return c;
                    }
                    return null;
                }
            });
            if (found != null) return found;
            try {
                // The sleep happens off the event thread, so the windows can keep updating between
                // tries.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }
}
