// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// an if statement.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class IfStmt extends StmtNode {
    TextNode condition;
    TextNode thenPart;
    TextNode elsePart;

    public IfStmt(String text, int type) {
        super(text, type);
    }

    public TextNode getCondition() {
        return condition;
    }

    public TextNode getThen() {
        return thenPart;
    }

    public TextNode getElse() {
        return elsePart;
    }
}
