// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// an operator node with one operand.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class UnaryNode extends TextNode {
    TextNode operand;

    public UnaryNode(String text, int type) {
        super(text, type);
    }

    public TextNode getOperand() {
        return operand;
    }
}
