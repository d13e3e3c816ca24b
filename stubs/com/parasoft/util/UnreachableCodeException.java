// Stand-in for com.parasoft.util.UnreachableCodeException of the Parasoft framework (not available):
// thrown where the code should never get to.
package com.parasoft.util;

public class UnreachableCodeException extends RuntimeException {
    public UnreachableCodeException() {
        super("unreachable code reached");
    }
}
