// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// one node of a parsed text: its text, its type number and the next node of its list.
package com.parasoft.textparser;

public class TextNode {
    private final String text;
    private final int type;
    private TextNode next;

    public TextNode(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public TextNode getNext() {
        return next;
    }

    public void setNext(TextNode next) {
        this.next = next;
    }

    @Override
    public String toString() {
        return text;
    }
}
