// Stand-in for com.parasoft.plugin.PlugIn of the Parasoft framework (not available):
// a plug-in that can be switched on and off.
package com.parasoft.plugin;

public abstract class PlugIn {
    public abstract void setActive(boolean active);
}
