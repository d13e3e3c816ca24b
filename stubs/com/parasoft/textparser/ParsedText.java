// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// the list of top-level nodes a parse made.
package com.parasoft.textparser;

public class ParsedText {
    private final TextNode nodes;

    public ParsedText(TextNode nodes) {
        this.nodes = nodes;
    }

    public TextNode getNodes() {
        return nodes;
    }
}
