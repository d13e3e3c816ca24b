// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// an enum declaration (not made by this stand-in).
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextNode;

public class DeclEnumNode extends DeclNode {
    TextNode body;

    public DeclEnumNode(String text, int type) {
        super(text, type);
    }

    public TextNode getBody() {
        return body;
    }
}
