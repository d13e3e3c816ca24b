// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// the a?b:c node.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class TernaryNode extends TextNode {
    TextNode condition;
    TextNode trueChoice;
    TextNode falseChoice;

    public TernaryNode(String text, int type) {
        super(text, type);
    }

    public TextNode getCondition() {
        return condition;
    }

    public TextNode getTrueChoice() {
        return trueChoice;
    }

    public TextNode getFalseChoice() {
        return falseChoice;
    }
}
