// Stand-in for com.parasoft.java.javacc.TokenMgrError of the Parasoft framework (not available):
// the lexical error thrown by JavaCC-generated token managers.
package com.parasoft.java.javacc;

public class TokenMgrError extends Error {
    public TokenMgrError(String message) {
        super(message);
    }
}
