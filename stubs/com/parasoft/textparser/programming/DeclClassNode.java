// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a class declaration (not made by this stand-in).
package com.parasoft.textparser.programming;

public class DeclClassNode extends DeclNode {
    int classType;
    DeclNode publicDecls;
    DeclNode protectedDecls;
    DeclNode privateDecls;

    public DeclClassNode(String text, int type) {
        super(text, type);
    }

    public int getClassType() {
        return classType;
    }

    public DeclNode getPublic() {
        return publicDecls;
    }

    public DeclNode getProtected() {
        return protectedDecls;
    }

    public DeclNode getPrivate() {
        return privateDecls;
    }
}
