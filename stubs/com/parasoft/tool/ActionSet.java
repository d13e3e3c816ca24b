// Stand-in for com.parasoft.tool.ActionSet of the Parasoft framework (not available): the
// list of actions for one kind of file.
package com.parasoft.tool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class ActionSet {
    final List<Action> actions = new ArrayList<Action>();

    public ActionSet(String name) {
    }
}
