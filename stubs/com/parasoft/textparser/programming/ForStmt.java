// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a C-style for statement.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class ForStmt extends StmtNode {
    TextNode e1;
    TextNode e2;
    TextNode e3;

    public ForStmt(String text, int type) {
        super(text, type);
    }

    public TextNode getE1() {
        return e1;
    }

    public TextNode getE2() {
        return e2;
    }

    public TextNode getE3() {
        return e3;
    }
}
