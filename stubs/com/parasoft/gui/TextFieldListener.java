// Stand-in for com.parasoft.gui.TextFieldListener of the Parasoft framework (not available): told
// when the text of a TextFieldPanel changes.
package com.parasoft.gui;

public interface TextFieldListener {
    void textChanged();
}
