// Stand-in for com.parasoft.gui.TabManager of the Parasoft framework (not available): an app
// feature that removes a named tab.
package com.parasoft.gui;

public interface TabManager {
    void removeTab(String name);
}
