// Stand-in for com.parasoft.app.Preferences of the Parasoft framework (not available): the
// application's preferences, read from the app's preferences file and saved to a file.
package com.parasoft.app;

import com.parasoft.gui.Hideable;
import com.parasoft.help.WebBrowser;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Preferences {
    protected App app;

    public Preferences(App app, boolean b) {
        this.app = app;
    }

    public abstract String getName();

    public abstract void setDefaults();

    /** Called when the user shows or hides a Hideable (View menu). */
    public abstract void setVisibility(Hideable h);

    public abstract int getConsoleX();

    public abstract void setConsoleX(int x);

    public abstract int getConsoleY();

    public abstract void setConsoleY(int y);

    public abstract int getSplitPaneWidth();

    public abstract void setSplitPaneWidth(int w);

    public abstract int getSplitPaneHeight();

    public abstract void setSplitPaneHeight(int h);

    public abstract int getSplitPaneDivider();

    public abstract void setSplitPaneDivider(int x);

    /** The browser the app's help is shown in. */
    public WebBrowser getBrowser() {
        return app.getHelp().getViewer();
    }

    /** Subclasses read their fields after this; the base class stores none. */
    public void readExternal(SerializationInput in) throws IOException, ClassNotFoundException {
    }

    public void writeExternal(SerializationOutput out) throws IOException {
    }

    /** Reads the app's preferences file if it exists, else sets the defaults. */
    public void initialize() {
        BaseLocation location = app.getPreferencesFile();
        if (location == null || !location.exists()) {
            setDefaults();
            return;
        }
        try {
            SerializationInput in = new DataSerializationInputStream(location.openInputStream());
            try {
                readExternal(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            setDefaults();
        } catch (ClassNotFoundException e) {
            AppLogger.logException(e);
            setDefaults();
        }
    }

    public void save(File file) {
        try {
            SerializationOutput out = new DataSerializationOutputStream(new FileOutputStream(file));
            try {
                writeExternal(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            AppLogger.showMessage(e.toString());
        }
    }
}
