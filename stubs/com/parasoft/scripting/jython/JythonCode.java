// Stand-in for com.parasoft.scripting.jython.JythonCode of the Parasoft framework (not available):
// a Python script run by Jython (org.python:jython-standalone); UserMethods call its functions.
package com.parasoft.scripting.jython;

import com.parasoft.scripting.ScriptingInput;

import java.io.IOException;
import java.io.Reader;

import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

public class JythonCode {
    private final ScriptingInput input;
    private PythonInterpreter interpreter;

    public JythonCode(ScriptingInput input) {
        this.input = input;
    }

    /** What the script binds to the name (the script is run on first use), or null. */
    public PyObject get(String name) throws IOException {
        if (interpreter == null) {
            Reader reader = input.openReader();
            try {
                interpreter = run(reader, input.toString());
            } finally {
                reader.close();
            }
        }
        return interpreter.get(name);
    }

    /** Runs a Python script in a namespace of its own; throws PyException if it fails. */
    public static PythonInterpreter run(Reader script, String fileName) {
        PythonInterpreter interpreter = new PythonInterpreter();
        interpreter.exec(interpreter.compile(script, fileName));
        return interpreter;
    }
}
