// Stand-in for com.parasoft.app.ScriptEvent of the Parasoft framework (not available): the event
// a script sends to an application action, with the script's arguments.
package com.parasoft.app;

import java.awt.event.ActionEvent;

public class ScriptEvent extends ActionEvent {
    private final String args;

    public ScriptEvent(Object source, String command, String args) {
        super(source, ACTION_PERFORMED, command);
        this.args = args;
    }

    public String getArgs() {
        return args;
    }
}
