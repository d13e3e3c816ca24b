// Stand-in for com.parasoft.scripting.jython.JythonCode of the Parasoft framework (not available):
// Jython code read from a script; Jython is not available here.
package com.parasoft.scripting.jython;

import com.parasoft.scripting.ScriptingInput;

public class JythonCode {
    private final ScriptingInput input;

    public JythonCode(ScriptingInput input) {
        this.input = input;
    }
}
