// Stand-in for com.parasoft.java.javacc.ParseException of the Parasoft framework (not available):
// the checked exception thrown by JavaCC-generated parsers.
package com.parasoft.java.javacc;

public class ParseException extends Exception {
    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}
