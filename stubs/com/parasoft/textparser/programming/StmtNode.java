// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a statement with a body (a block's statements, an expression, a case's value, a label, a returned value).
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class StmtNode extends TextNode {
    TextNode body;

    public StmtNode(String text, int type) {
        super(text, type);
    }

    public TextNode getBody() {
        return body;
    }
}
