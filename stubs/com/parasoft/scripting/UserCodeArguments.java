// Stand-in for com.parasoft.scripting.UserCodeArguments of the Parasoft framework (not available):
// the arguments a user method is invoked with.
package com.parasoft.scripting;

public abstract class UserCodeArguments {
    protected abstract Object[] getInputArgs();
}
