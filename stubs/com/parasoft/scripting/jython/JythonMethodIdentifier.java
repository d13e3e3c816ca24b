// Stand-in for com.parasoft.scripting.jython.JythonMethodIdentifier of the Parasoft framework (not available):
// names the function of a Jython script that a UserMethod runs.
package com.parasoft.scripting.jython;

import java.io.Serializable;

public class JythonMethodIdentifier implements Serializable {
    private final String name;

    public JythonMethodIdentifier(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
