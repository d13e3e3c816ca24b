// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a statement with a condition and a body (while, do, switch / select case).
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class CondStmt extends StmtNode {
    TextNode condition;

    public CondStmt(String text, int type) {
        super(text, type);
    }

    public TextNode getCondition() {
        return condition;
    }
}
