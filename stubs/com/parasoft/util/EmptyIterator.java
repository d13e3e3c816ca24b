// Stand-in for com.parasoft.util.EmptyIterator of the Parasoft framework (not available):
// an iterator over nothing.
package com.parasoft.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class EmptyIterator implements Iterator<Object> {
    public boolean hasNext() {
        return false;
    }

    public Object next() {
        throw new NoSuchElementException();
    }
}
