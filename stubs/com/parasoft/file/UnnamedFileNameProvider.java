// Stand-in for com.parasoft.file.UnnamedFileNameProvider of the Parasoft framework (not available):
// gives each unsaved document a name "Untitled<n>" with the lowest free n until it is released.
package com.parasoft.file;

import java.util.HashMap;
import java.util.Map;

public class UnnamedFileNameProvider {
    private final Map<Object, Integer> numbers = new HashMap<Object, Integer>();

    public String getUnnamedFileName(Object owner) {
        Integer number = numbers.get(owner);
        if (number == null) {
            number = 1;
            while (numbers.containsValue(number)) {
                number++;
            }
            numbers.put(owner, number);
        }
        return "Untitled" + number;
    }

    public void releaseUnnamed(Object owner) {
        numbers.remove(owner);
    }
}
