// Stand-in for com.parasoft.api.UserMethodException of the Parasoft framework (not available):
// thrown when a user (script) method cannot be run or fails.
package com.parasoft.api;

public class UserMethodException extends Exception {
    public UserMethodException(String message) {
        super(message);
    }
}
