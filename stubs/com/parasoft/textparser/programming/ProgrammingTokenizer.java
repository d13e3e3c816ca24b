// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// makes the parser for a language and splits a sample into tokens for it.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.TextParserException;

public class ProgrammingTokenizer {
    static final int END = 0, NAME = 1, NUMBER = 2, STRING = 3, DATE = 4, OP = 5, NEWLINE = 6;
    private static final String[] JS_OPS = {">>>=", ">>>", "<<=", ">>=", "<<", ">>", "<=", ">=", "==", "!=",
        "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^="};
    private static final String[] VB_OPS = {"<>", "<=", ">="};

    private final String src;
    private final boolean vb;
    private final String name;
    private int pos;
    private int start;
    int kind;
    String text;

    public static ProgrammingParser createParser(String language) {
        if (language.equals("JavaScript")) {
            return new ProgrammingParser(false);
        }
        if (language.equals("VBScript")) {
            return new ProgrammingParser(true);
        }
        return null;
    }

    ProgrammingTokenizer(String src, boolean vb, String name) {
        this.src = src;
        this.vb = vb;
        this.name = name;
    }

    TextParserException error(String message) {
        int line = 1;
        for (int i = 0; i < start; i++) {
            if (src.charAt(i) == '\n') {
                line++;
            }
        }
        return new TextParserException(name + ", line " + line + ": " + message);
    }

    void next() throws TextParserException {
        skip();
        start = pos;
        if (pos >= src.length()) {
            kind = END;
            text = "end of text";
            return;
        }
        char c = src.charAt(pos);
        if (vb && (c == '\n' || c == ':')) {
            kind = NEWLINE;
            pos++;
        } else if (Character.isDigit(c) || c == '.' && Character.isDigit(charAt(pos + 1))) {
            kind = NUMBER;
            if (!vb && c == '0' && (charAt(pos + 1) == 'x' || charAt(pos + 1) == 'X')) {
                pos += 2;
                while (Character.digit(charAt(pos), 16) >= 0) {
                    pos++;
                }
            } else {
                digits();
                if (charAt(pos) == '.') {
                    pos++;
                    digits();
                }
                if (charAt(pos) == 'e' || charAt(pos) == 'E') {
                    pos++;
                    if (charAt(pos) == '+' || charAt(pos) == '-') {
                        pos++;
                    }
                    digits();
                }
            }
        } else if (Character.isJavaIdentifierStart(c)) {
            kind = NAME;
            while (isNamePart(pos)) {
                pos++;
            }
        } else if (c == '"' || !vb && c == '\'') {
            kind = STRING;
            for (pos++; charAt(pos) != c || vb && charAt(pos + 1) == c; pos++) {
                if (charAt(pos) == '\n' || pos >= src.length()) {
                    throw error("unterminated string");
                }
                if (charAt(pos) == (vb ? c : '\\')) {
                    pos++;
                }
            }
            pos++;
        } else if (vb && c == '#') {
            kind = DATE;
            pos = src.indexOf('#', pos + 1) + 1;
            if (pos == 0) {
                throw error("unterminated date");
            }
        } else {
            kind = OP;
            for (String op : vb ? VB_OPS : JS_OPS) {
                if (src.startsWith(op, pos)) {
                    pos += op.length();
                    break;
                }
            }
            if (pos == start) {
                if ((vb ? "+-*/\\^&=<>(),." : "+-*/%=<>!~&|^?:;,.()[]{}").indexOf(c) < 0) {
                    throw error("unexpected character '" + c + "'");
                }
                pos++;
            }
        }
        text = kind == NEWLINE ? "end of statement" : src.substring(start, pos);
    }

    private char charAt(int i) {
        return i < src.length() ? src.charAt(i) : '\0';
    }

    private boolean isNamePart(int i) {
        return i < src.length() && Character.isJavaIdentifierPart(src.charAt(i));
    }

    private void digits() {
        while (Character.isDigit(charAt(pos))) {
            pos++;
        }
    }

    // skips blanks and comments, and in VBScript line continuations
    private void skip() {
        while (pos < src.length()) {
            char c = src.charAt(pos);
            if (c == ' ' || c == '\t' || c == '\r' || !vb && c == '\n') {
                pos++;
            } else if (vb && c == '_' && src.substring(pos + 1, lineEnd()).trim().isEmpty()) {
                pos = lineEnd() + 1;
            } else if (vb ? c == '\'' || src.regionMatches(true, pos, "rem", 0, 3)
                    && !isNamePart(pos + 3) : src.startsWith("//", pos)) {
                pos = lineEnd();
            } else if (!vb && src.startsWith("/*", pos)) {
                int end = src.indexOf("*/", pos + 2);
                pos = end < 0 ? src.length() : end + 2;
            } else {
                return;
            }
        }
    }

    private int lineEnd() {
        int end = src.indexOf('\n', pos);
        return end < 0 ? src.length() : end;
    }
}
