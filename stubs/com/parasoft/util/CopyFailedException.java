// Stand-in for com.parasoft.util.CopyFailedException of the Parasoft framework (not available):
// thrown when CopyUtil cannot copy an object.
package com.parasoft.util;

public class CopyFailedException extends Exception {
    public CopyFailedException(Throwable cause) {
        super(cause);
    }
}
