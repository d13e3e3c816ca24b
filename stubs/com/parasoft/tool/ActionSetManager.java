// Stand-in for com.parasoft.tool.ActionSetManager of the Parasoft framework (not available): the
// action sets by key; a file's actions run on it when the user opens it in a FileTree.
package com.parasoft.tool;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

public class ActionSetManager {
    private final Map<ActionKey, ActionSet> sets = new LinkedHashMap<ActionKey, ActionSet>();

    public void addActionSet(ActionKey key, ActionSet set) {
        sets.put(key, set);
    }

    public void addAction(ActionKey key, Action action) {
        sets.get(key).actions.add(action);
    }

    /** An action for no kind of file in particular: none is run on opening a file. */
    public void addAction(Action action) {
    }

    /** Runs the enabled actions of the file's sets on it. */
    public void performActions(Object source, final File file) {
        ToolUsableEvent event = new ToolUsableEvent(source, new ToolUsable() {
            public String getKeyValue(char key) {
                return key == 'F' ? file.getPath() : null;
            }
        });
        for (Map.Entry<ActionKey, ActionSet> entry : sets.entrySet()) {
            if (!entry.getKey().matches(file)) continue;
            for (Action action : entry.getValue().actions)
                if (action.isEnabled()) action.actionPerformed(event);
        }
    }
}
