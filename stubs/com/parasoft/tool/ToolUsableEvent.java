// Stand-in for com.parasoft.tool.ToolUsableEvent of the Parasoft framework (not available): the
// event that runs an action on an item.
package com.parasoft.tool;

import java.awt.event.ActionEvent;

public class ToolUsableEvent extends ActionEvent {
    private final Usable item;

    public ToolUsableEvent(Object source, Usable item) {
        super(source, ACTION_PERFORMED, null);
        this.item = item;
    }

    public Usable getItem() {
        return item;
    }
}
