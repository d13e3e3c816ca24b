// Stand-in for com.parasoft.api.RuleContext of the Parasoft framework (not available):
// the context a rule is being checked in, handed to user methods.
package com.parasoft.api;

public interface RuleContext {
}
