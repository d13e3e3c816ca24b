// Stand-in for com.parasoft.scripting.UserMethod of the Parasoft framework (not available):
// a named method written by the user in a scripting language; no interpreter is available here.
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
import java.util.Collection;

import javax.swing.JDialog;

public class UserMethod implements Serializable {
    private static final int VERSION = 1;

    String name;
    String source;
    private JythonCode code;
    private JythonMethodIdentifier identifier;
    private transient Branch parentBranch;

    public UserMethod() {
    }

    public UserMethod(JythonCode code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /** Whether the method has code to run. */
    public boolean isReady() {
        return code != null || (source != null && source.trim().length() > 0);
    }

    public void setParentBranch(Branch branch) {
        parentBranch = branch;
    }

    /** Selects the function of the code that invoke runs. */
    public void setUserMethodIdentifier(JythonMethodIdentifier identifier) {
        this.identifier = identifier;
    }

    /** Runs the method; always fails here, as no scripting interpreter is available. */
    public Object invoke(UserCodeArguments arguments, RuleContext context) throws UserMethodException {
        throw new UserMethodException("No scripting interpreter is available to run " + (name != null ? name : "the user method"));
    }

    /** The truth of a value returned by the method, as in Python. */
    public boolean isTrue(Object value) {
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
