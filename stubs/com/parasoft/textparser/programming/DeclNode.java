// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a declaration: its name, its type nodes and its initializer.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class DeclNode extends TextNode {
    String name;
    TextNode types;
    TextNode init;

    public DeclNode(String text, int type) {
        super(text, type);
    }

    public String getName() {
        return name;
    }

    public TextNode getTypes() {
        return types;
    }

    public TextNode getInit() {
        return init;
    }
}
