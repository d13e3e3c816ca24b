// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// an operator node with a left and a right hand side.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class BinaryNode extends TextNode {
    TextNode lhs;
    TextNode rhs;

    public BinaryNode(String text, int type) {
        super(text, type);
    }

    public TextNode getLHS() {
        return lhs;
    }

    public TextNode getRHS() {
        return rhs;
    }
}
