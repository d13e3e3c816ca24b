// Stand-in for com.parasoft.help.HelpCallback of the Parasoft framework (not available): names the
// help page of a component when the user asks for help.
package com.parasoft.help;

public interface HelpCallback {
    String getID();
}
