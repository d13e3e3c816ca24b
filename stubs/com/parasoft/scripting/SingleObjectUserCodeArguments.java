// Stand-in for com.parasoft.scripting.SingleObjectUserCodeArguments of the Parasoft framework (not available):
// the arguments of a user method that takes one object.
package com.parasoft.scripting;

public class SingleObjectUserCodeArguments extends UserCodeArguments {
    private final Object argument;

    public SingleObjectUserCodeArguments(Object argument) {
        this.argument = argument;
    }

    protected Object[] getInputArgs() {
        return new Object[] { argument };
    }
}
