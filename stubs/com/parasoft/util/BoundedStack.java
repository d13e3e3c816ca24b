// Stand-in for com.parasoft.util.BoundedStack of the Parasoft framework (not available):
// a stack that forgets its oldest elements beyond a maximum size (RuleWizard's undo list).
package com.parasoft.util;

import java.util.Stack;

public class BoundedStack extends Stack<Object> {
    private int maxElements;

    public BoundedStack(int maxElements) {
        this.maxElements = maxElements;
    }

    public Object push(Object item) {
        super.push(item);
        trim();
        return item;
    }

    public void resetMaxElements(int max) {
        maxElements = max;
        trim();
    }

    private void trim() {
        while (size() > maxElements) {
            removeElementAt(0);
        }
    }
}
