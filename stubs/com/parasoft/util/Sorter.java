// Stand-in for com.parasoft.util.Sorter of the Parasoft framework (not available):
// the ordering SortableVector sorts and searches by.
package com.parasoft.util;

public interface Sorter<T> {
    /** Negative, zero or positive as a is before, equal to or after b. */
    int compare(T a, T b);
}
