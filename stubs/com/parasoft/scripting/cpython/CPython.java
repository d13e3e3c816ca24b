// Stand-in for com.parasoft.scripting.cpython.CPython of the Parasoft framework (not available):
// the Java side of Parasoft's native Python library pspython (not here; called only once it has loaded).
package com.parasoft.scripting.cpython;

public class CPython {
    public static native void initializeDLL();

    public static native void suppressPythonOutput(boolean suppress);

    public static native void setParasoftHome(String home);

    public static native void initializePython();
}
