// Stand-in for com.parasoft.gui.Closeable of the Parasoft framework (not available): a window
// that can be closed by name.
package com.parasoft.gui;

public interface Closeable {
    String getCloseableName();
}
