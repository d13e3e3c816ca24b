// Stand-in for com.parasoft.util.SortableVector of the Parasoft framework (not available):
// a Vector kept in the order of a Sorter, with sorted insertion and binary search.
package com.parasoft.util;

import java.util.Vector;

public class SortableVector<E> extends Vector<E> {
    /** Stable sort by the sorter. */
    public synchronized void sort(final Sorter<? super E> sorter) {
        super.sort(new java.util.Comparator<E>() {
            public int compare(E a, E b) {
                return sorter.compare(a, b);
            }
        });
    }

    /**
     * Inserts the element at its place in this vector (sorted by the sorter)
     * unless an element equal to it by the sorter is already there.
     * @return the index it was inserted at, or -1 if it was not inserted
     */
    public synchronized int insertUnique(Sorter<? super E> sorter, E element) {
        int index = search(this, sorter, element);
        if (index >= 0) {
            return -1;
        }
        index = -index - 1;
        insertElementAt(element, index);
        return index;
    }

    /** Binary search of a vector sorted by the sorter: the element equal to key by the sorter, or null. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object lookup(SortableVector vector, Sorter sorter, Object key) {
        synchronized (vector) {
            int index = search(vector, sorter, key);
            return index >= 0 ? vector.elementAt(index) : null;
        }
    }

    /** The index of an element equal to key, else (-(insertion point) - 1). */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static int search(Vector vector, Sorter sorter, Object key) {
        int low = 0;
        int high = vector.size() - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int result = sorter.compare(vector.elementAt(middle), key);
            if (result < 0) {
                low = middle + 1;
            } else if (result > 0) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return -(low + 1);
    }
}
