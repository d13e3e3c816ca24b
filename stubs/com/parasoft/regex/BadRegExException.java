// Stand-in for com.parasoft.regex.BadRegExException of the Parasoft framework (not available):
// thrown for a pattern that is not a valid regular expression.
package com.parasoft.regex;

public class BadRegExException extends Exception {
    public BadRegExException(String message) {
        super(message);
    }
}
