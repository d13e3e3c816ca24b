// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a VBScript For ... To ... Step loop.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class VBForStmt extends StmtNode {
    TextNode var;
    TextNode from;
    TextNode to;
    TextNode step;

    public VBForStmt(String text, int type) {
        super(text, type);
    }

    public TextNode getVar() {
        return var;
    }

    public TextNode getFrom() {
        return from;
    }

    public TextNode getTo() {
        return to;
    }

    public TextNode getStep() {
        return step;
    }
}
