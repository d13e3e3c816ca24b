// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a function declaration.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class DeclFuncNode extends DeclNode {
    DeclNode params;
    TextNode backType;
    TextNode body;
    boolean implementation;

    public DeclFuncNode(String text, int type) {
        super(text, type);
    }

    public DeclNode getParams() {
        return params;
    }

    public TextNode getBackType() {
        return backType;
    }

    public TextNode getBody() {
        return body;
    }

    public boolean isImplementation() {
        return implementation;
    }
}
