// Stand-in for com.parasoft.scripting.UserMethod of the Parasoft framework (not available):
// a Python function, written by the user (a name and the source that defines it) or taken from a
// script (JythonCode); Jython runs it.
package com.parasoft.scripting;

import com.parasoft.api.RuleContext;
import com.parasoft.api.UserMethodException;
import com.parasoft.file.FileUtil;
import com.parasoft.scripting.jython.JythonCode;
import com.parasoft.scripting.jython.JythonMethodIdentifier;
import com.parasoft.util.Branch;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Collection;

import javax.swing.JDialog;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;

public class UserMethod implements Serializable {
    private static final int VERSION = 1;

    String name;
    String source;
    private transient JythonCode code;
    private JythonMethodIdentifier identifier;

    public UserMethod() {
    }

    public UserMethod(JythonCode code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /** Whether the method has code to run: a script, or a source that defines a function of its name. */
    public boolean isReady() {
        return getError() == null;
    }

    /** Why the method cannot be run, or null if it can. */
    String getError() {
        if (code != null) {
            return null;
        }
        if (name == null || name.length() == 0 || source == null) {
            return "The method needs a name, and a Python function of that name in its source";
        }
        try {
            PyObject function = getFunction(name);
            return function != null && function.isCallable() ? null : "The source defines no function " + name;
        } catch (IOException e) {
            return e.toString();
        } catch (PyException e) {
            return e.toString();
        }
    }

    /** What the script, or else the source (run anew), binds to the name. */
    private PyObject getFunction(String functionName) throws IOException {
        return code != null ? code.get(functionName) : JythonCode.run(new StringReader(source), name).get(functionName);
    }

    /** The rule the method belongs to: the method does not need it to run. */
    public void setParentBranch(Branch branch) {
    }

    /** Selects the function of the code that invoke runs. */
    public void setUserMethodIdentifier(JythonMethodIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * Calls the Python function (the one the identifier names, else the method's own) with the
     * arguments, and returns its result as a Java object where it has one.
     */
    public Object invoke(UserCodeArguments arguments, RuleContext context) throws UserMethodException {
        String functionName = identifier != null ? identifier.toString() : name;
        try {
            PyObject function = code != null || source != null ? getFunction(functionName) : null;
            if (function == null || !function.isCallable()) {
                throw new UserMethodException("No Python function " + functionName);
            }
            Object[] args = arguments.getInputArgs();
            PyObject[] pyArgs = new PyObject[args.length];
            for (int i = 0; i < args.length; i++) {
                pyArgs[i] = Py.java2py(args[i]);
            }
            PyObject result = function.__call__(pyArgs);
            Object value = result.__tojava__(Object.class);
            return value == Py.NoConversion ? result : value;
        } catch (IOException e) {
            throw new UserMethodException(Util.getMessage(e));
        } catch (PyException e) {
            throw new UserMethodException(e.toString());
        }
    }

    /** The truth of a value returned by the method, as in Python. */
    public boolean isTrue(Object value) {
        if (value instanceof PyObject) {
            return ((PyObject) value).__nonzero__();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return ((String) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null;
    }

    public JDialog createDialog(MouseEvent e) {
        return createDialog(e, false);
    }

    /** A dialog to edit the method's name and code (only to view them if readOnly). */
    public JDialog createDialog(MouseEvent e, boolean readOnly) {
        return new UserMethodDialog(this, readOnly);
    }

    public void writeOn(SerializationOutput out) throws IOException {
        out.startClass(this);
        out.writeByteVersion(VERSION);
        FileUtil.writeUTF(out, name, "name");
        FileUtil.writeUTF(out, source, "source");
        out.endClass();
    }

    public static UserMethod readFrom(SerializationInput in, Branch branch) throws IOException, ClassNotFoundException {
        UserMethod method = new UserMethod();
        in.startClass();
        int version = in.readByteVersion();
        if (version != VERSION) {
            throw new UnsupportedVersion(version);
        }
        method.name = FileUtil.readUTF(in, "name");
        method.source = FileUtil.readUTF(in, "source");
        in.endClass();
        method.setParentBranch(branch);
        return method;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UserMethod)) {
            return false;
        }
        UserMethod m = (UserMethod) o;
        return Util.equals(name, m.name) && Util.equals(source, m.source) && code == m.code;
    }

    public int hashCode() {
        return (name != null ? name.hashCode() : 0) * 31 + (source != null ? source.hashCode() : 0);
    }
}
