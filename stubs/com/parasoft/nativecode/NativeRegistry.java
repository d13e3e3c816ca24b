// Stand-in for com.parasoft.nativecode.NativeRegistry of the Parasoft framework (not available):
// the Windows registry through the application's native library.
package com.parasoft.nativecode;

public class NativeRegistry {
    public static final NativeDLL dll = new NativeDLL();
}
