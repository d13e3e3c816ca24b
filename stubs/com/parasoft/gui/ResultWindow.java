// Stand-in for com.parasoft.gui.ResultWindow of the Parasoft framework (not available): a titled
// window content shown in the console's right panel and kept by the ResultWindowManager.
package com.parasoft.gui;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JComponent;

public abstract class ResultWindow {
    protected boolean allowDelete = true;
    protected boolean showClearMenuItem = true;
    private String title;
    ResultWindowManager manager;

    public ResultWindow(String title) {
        this.title = title;
    }

    public abstract JComponent getComponent();

    public abstract String getText();

    public abstract void write(Writer out) throws IOException;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Hook: the content changed; the title is read again whenever it is shown. */
    public void updateTitle() {
    }

    /** Whether the user may close this window. */
    public boolean allowDelete() {
        return allowDelete;
    }

    public boolean isReadyToClose() {
        return true;
    }

    /** Removes this window from its manager. */
    public void close() {
        if (manager != null) manager.remove(this);
    }

    public String toString() {
        return title;
    }
}
