// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a for each / for in statement.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class ForEachStmt extends StmtNode {
    TextNode var;
    TextNode in;

    public ForEachStmt(String text, int type) {
        super(text, type);
    }

    public TextNode getVar() {
        return var;
    }

    public TextNode getIn() {
        return in;
    }
}
