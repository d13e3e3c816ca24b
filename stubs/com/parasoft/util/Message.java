// Stand-in for com.parasoft.util.Message of the Parasoft framework (not available):
// a message posted to the application, made of named parts ("body" holds its text).
package com.parasoft.util;

import java.util.HashMap;
import java.util.Map;

public class Message {
    private final Map<String, Object> parts = new HashMap<String, Object>();

    /** The part of the given name, or null. */
    public Object lookup(String name) {
        return parts.get(name);
    }
}
