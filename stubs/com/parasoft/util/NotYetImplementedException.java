// Stand-in for com.parasoft.util.NotYetImplementedException of the Parasoft framework (not available):
// thrown by code paths that were never written.
package com.parasoft.util;

public class NotYetImplementedException extends RuntimeException {
    public NotYetImplementedException() {
        super("not yet implemented");
    }
}
