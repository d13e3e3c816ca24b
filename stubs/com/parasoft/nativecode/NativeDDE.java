// Stand-in for com.parasoft.nativecode.NativeDDE of the Parasoft framework (not available):
// Windows DDE through the application's native library.
package com.parasoft.nativecode;

public class NativeDDE {
    public static final NativeDLL dll = new NativeDLL();
}
