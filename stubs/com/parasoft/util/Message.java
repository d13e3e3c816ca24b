// Stand-in for com.parasoft.util.Message of the Parasoft framework (not available):
// a message posted to the application, made of named parts ("body" holds its text). Nothing here
// makes one, so it has no parts.
package com.parasoft.util;

public class Message {
    /** The part of the given name, or null. */
    public Object lookup(String name) {
        return null;
    }
}
