// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// a recursive-descent parser that turns a sample into nodes typed with the numbers ProgrammingAutoCreator maps.
package com.parasoft.textparser.programming;

import com.parasoft.textparser.ParsedText;
import com.parasoft.textparser.TextNode;
import com.parasoft.textparser.TextParserException;

import java.io.IOException;
import java.io.Reader;

import static com.parasoft.textparser.programming.ProgrammingTokenizer.DATE;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.END;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.NAME;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.NEWLINE;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.NUMBER;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.OP;
import static com.parasoft.textparser.programming.ProgrammingTokenizer.STRING;

public class ProgrammingParser {
    // binary operator levels, loosest first: "operator type ..."
    private static final String[] JS_LEVELS = {"|| 23", "&& 26", "| 22", "^ 34", "& 25", "== 41 != 37",
        "< 47 > 45 <= 48 >= 46 instanceof 77", "<< 49 >> 50 >>> 53", "+ 7 - 16", "* 28 / 32 % 38"};
    private static final String JS_ASSIGN = "= 40 += 12 -= 21 *= 31 /= 33 %= 39 <<= 51 >>= 52 >>>= 54 &= 27 |= 24 ^= 35";
    private static final String JS_PREFIX = "+ 8 - 17 ! 36 ~ 44 ++ 11 -- 20";
    private static final String[] VB_LEVELS = {"xor 34", "or 23", "and 26", "",
        "= 40 <> 37 < 47 > 45 <= 48 >= 46 is 202", "& 25", "+ 7 - 16", "mod 38", "\\ 167", "* 28 / 32"};
    private static final String VB_ENDS = " end else elseif next loop wend case ";

    private final boolean vb;
    private ProgrammingTokenizer tok;

    ProgrammingParser(boolean vb) {
        this.vb = vb;
    }

    public ParsedText parse(Reader in, String name) throws TextParserException, IOException {
        StringBuilder text = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            text.append(buf, 0, n);
        }
        tok = new ProgrammingTokenizer(text.toString(), vb, name);
        tok.next();
        TextNode nodes = vb ? vbStatements() : jsStatements();
        if (tok.kind != END) {
            throw tok.error("unexpected '" + tok.text + "'");
        }
        return new ParsedText(nodes);
    }

    // names need no binding here: only a sample without any code cannot be resolved
    public boolean resolve(ParsedText text, boolean strict) throws ResolutionFailedUserInfoException {
        return text.getNodes() != null;
    }

    // ---- JavaScript ----

    private TextNode jsStatements() throws TextParserException {
        TextNode head = null;
        while (tok.kind != END && !at("}")) {
            head = append(head, jsStatement());
        }
        return head;
    }

    private TextNode jsStatement() throws TextParserException {
        if (accept("{")) {
            StmtNode s = stmt(96, "Block", jsStatements());
            expect("}");
            return s;
        } else if (accept("if")) {
            IfStmt s = new IfStmt("if", 93);
            s.condition = parenthesized();
            s.thenPart = jsStatement();
            if (accept("else")) {
                s.elsePart = jsStatement();
            }
            return s;
        } else if (accept("while")) {
            CondStmt s = cond(81, "while", parenthesized());
            s.body = jsStatement();
            return s;
        } else if (accept("do")) {
            CondStmt s = cond(98, "do while", null);
            s.body = jsStatement();
            expect("while");
            s.condition = parenthesized();
            semicolon();
            return s;
        } else if (accept("switch")) {
            CondStmt s = cond(82, "switch", parenthesized());
            expect("{");
            s.body = jsStatements();
            expect("}");
            return s;
        } else if (accept("case")) {
            StmtNode s = stmt(78, "case", expression());
            expect(":");
            return s;
        } else if (accept("default")) {
            expect(":");
            return stmt(78, "default", null);
        } else if (at("break") || at("continue")) {
            StmtNode s = stmt(at("break") ? 86 : 105, tok.text, null);
            tok.next();
            if (tok.kind == NAME) {
                s.body = identifier();
            }
            semicolon();
            return s;
        } else if (accept("return")) {
            StmtNode s = stmt(100, "return", at(";") || at("}") ? null : expression());
            semicolon();
            return s;
        } else if (accept("for")) {
            expect("(");
            TextNode init = at(";") ? null : accept("var") ? declarations() : expression();
            if (accept("in")) {
                ForEachStmt s = new ForEachStmt("for each", 155);
                s.var = init;
                s.in = expression();
                expect(")");
                s.body = jsStatement();
                return s;
            }
            ForStmt s = new ForStmt("for", 113);
            s.e1 = init;
            expect(";");
            s.e2 = at(";") ? null : expression();
            expect(";");
            s.e3 = at(")") ? null : expression();
            expect(")");
            s.body = jsStatement();
            return s;
        } else if (accept("function")) {
            DeclFuncNode f = function(191, "function");
            expect("{");
            f.body = jsStatements();
            expect("}");
            return f;
        }
        StmtNode s = stmt(91, "Simple", accept("var") ? declarations() : expression());
        semicolon();
        return s;
    }

    private void semicolon() throws TextParserException {
        if (!accept(";") && !at("}") && tok.kind != END) {
            throw tok.error("';' expected");
        }
    }

    private TextNode parenthesized() throws TextParserException {
        expect("(");
        TextNode n = expression();
        expect(")");
        return n;
    }

    private TextNode assignment() throws TextParserException {
        TextNode n = conditional();
        int type = operator(JS_ASSIGN);
        if (type < 0) {
            return n;
        }
        String op = tok.text;
        tok.next();
        return binary(type, op, n, assignment());
    }

    private TextNode conditional() throws TextParserException {
        TextNode n = binaryLevel(0);
        if (!accept("?")) {
            return n;
        }
        TernaryNode t = new TernaryNode("?:", 94);
        t.condition = n;
        t.trueChoice = assignment();
        expect(":");
        t.falseChoice = assignment();
        return t;
    }

    // ---- VBScript ----

    private TextNode vbStatements() throws TextParserException {
        TextNode head = null;
        while (true) {
            while (tok.kind == NEWLINE) {
                tok.next();
            }
            if (tok.kind == END
                    || tok.kind == NAME && VB_ENDS.contains(' ' + tok.text.toLowerCase() + ' ')) {
                return head;
            }
            head = append(head, vbStatement());
            if (tok.kind != END && tok.kind != NEWLINE) {
                throw tok.error("end of statement expected at '" + tok.text + "'");
            }
        }
    }

    private TextNode vbStatement() throws TextParserException {
        if (accept("option")) {
            expect("explicit");
            return stmt(176, "option explicit", null);
        } else if (accept("on")) {
            expect("error");
            if (accept("resume")) {
                expect("next");
            } else {
                expect("goto");
                primary();
            }
            return stmt(201, "on error", null);
        } else if (accept("dim") || accept("const")) {
            return stmt(91, "Simple", declarations());
        } else if (accept("set")) {
            TextNode lhs = postfix();
            expect("=");
            return stmt(91, "Simple", binary(40, "=", lhs, expression()));
        } else if (accept("call")) {
            return stmt(91, "Simple", postfix());
        } else if (accept("if")) {
            return vbIf();
        } else if (accept("select")) {
            expect("case");
            CondStmt s = cond(152, "select case", expression());
            while (tok.kind == NEWLINE) {
                tok.next();
            }
            while (accept("case")) {
                s.body = append(s.body, accept("else") ? stmt(78, "case else", null) : stmt(78, "case", arguments()));
                s.body = append(s.body, vbStatements());
            }
            expect("end");
            expect("select");
            return s;
        } else if (accept("for")) {
            StmtNode s;
            if (accept("each")) {
                ForEachStmt f = new ForEachStmt("for each", 155);
                f.var = identifier();
                expect("in");
                f.in = expression();
                s = f;
            } else {
                VBForStmt f = new VBForStmt("for", 113);
                f.var = identifier();
                expect("=");
                f.from = expression();
                expect("to");
                f.to = expression();
                if (accept("step")) {
                    f.step = expression();
                }
                s = f;
            }
            s.body = vbStatements();
            expect("next");
            if (tok.kind == NAME) {
                tok.next();
            }
            return s;
        } else if (accept("while")) {
            CondStmt s = cond(81, "while", expression());
            s.body = vbStatements();
            expect("wend");
            return s;
        } else if (accept("do")) {
            CondStmt s = cond(98, "do loop", doCondition());
            s.body = vbStatements();
            expect("loop");
            if (s.condition == null) {
                s.condition = doCondition();
            }
            return s;
        } else if (accept("exit")) {
            identifier();
            return stmt(86, "exit", null);
        } else if (at("function") || at("sub")) {
            String kind = tok.text.toLowerCase();
            tok.next();
            DeclFuncNode f = function(kind.equals("sub") ? 192 : 191, kind);
            f.body = vbStatements();
            expect("end");
            expect(kind);
            return f;
        }
        TextNode n = postfix();
        if (accept("=")) {
            n = binary(40, "=", n, expression());
        } else if (tok.kind != NEWLINE && tok.kind != END && !at("else")) {
            n = binary(67, "()", n, arguments());
        }
        return stmt(91, "Simple", n);
    }

    private IfStmt vbIf() throws TextParserException {
        IfStmt s = new IfStmt("if", 93);
        s.condition = expression();
        expect("then");
        if (tok.kind != NEWLINE) {
            s.thenPart = vbStatement();
            if (accept("else")) {
                s.elsePart = vbStatement();
            }
            return s;
        }
        s.thenPart = vbStatements();
        if (accept("elseif")) {
            s.elsePart = vbIf();
            return s;
        }
        if (accept("else")) {
            s.elsePart = vbStatements();
        }
        expect("end");
        expect("if");
        return s;
    }

    private TextNode doCondition() throws TextParserException {
        if (accept("while")) {
            return expression();
        }
        return accept("until") ? unary(36, "not", expression()) : null;
    }

    // ---- shared ----

    private DeclFuncNode function(int type, String text) throws TextParserException {
        DeclFuncNode f = new DeclFuncNode(text, type);
        f.name = identifier().toString();
        f.implementation = true;
        if (vb && !at("(")) {
            return f;
        }
        expect("(");
        while (!accept(")")) {
            if (f.params != null) {
                expect(",");
            }
            if (vb && !accept("byval")) {
                accept("byref");
            }
            f.params = (DeclNode) append(f.params, declaration(false));
        }
        return f;
    }

    private TextNode declarations() throws TextParserException {
        TextNode head = append(null, declaration(true));
        while (accept(",")) {
            head = append(head, declaration(true));
        }
        return head;
    }

    private DeclNode declaration(boolean withInit) throws TextParserException {
        DeclNode d = new DeclNode(identifier().toString(), 112);
        d.name = d.toString();
        if (vb && accept("(") && !accept(")")) {
            arguments();
            expect(")");
        }
        if (withInit && accept("=")) {
            d.init = vb ? expression() : assignment();
        }
        return d;
    }

    private TextNode expression() throws TextParserException {
        if (vb) {
            return binaryLevel(0);
        }
        TextNode n = assignment();
        while (accept(",")) {
            n = binary(42, ",", n, assignment());
        }
        return n;
    }

    private TextNode arguments() throws TextParserException {
        TextNode n = vb ? expression() : assignment();
        while (accept(",")) {
            n = binary(42, ",", n, vb ? expression() : assignment());
        }
        return n;
    }

    private TextNode binaryLevel(int level) throws TextParserException {
        String[] levels = vb ? VB_LEVELS : JS_LEVELS;
        if (level == levels.length) {
            return prefix();
        }
        if (levels[level].isEmpty()) {
            return accept("not") ? unary(36, "not", binaryLevel(level)) : binaryLevel(level + 1);
        }
        TextNode n = binaryLevel(level + 1);
        for (int type; (type = operator(levels[level])) >= 0; ) {
            String op = tok.text;
            tok.next();
            n = binary(type, op, n, binaryLevel(level + 1));
        }
        return n;
    }

    private TextNode prefix() throws TextParserException {
        int type = operator(vb ? "+ 8 - 17" : JS_PREFIX);
        if (type >= 0) {
            String op = tok.text;
            tok.next();
            return unary(type, op, prefix());
        }
        TextNode n = postfix();
        if (vb) {
            return accept("^") ? binary(168, "^", n, prefix()) : n;
        }
        type = operator("++ 10 -- 19");
        if (type >= 0) {
            n = unary(type, tok.text, n);
            tok.next();
        }
        return n;
    }

    private TextNode postfix() throws TextParserException {
        TextNode n = primary();
        while (true) {
            if (accept(".")) {
                n = binary(57, ".", n, identifier());
            } else if (accept("(")) {
                n = binary(67, "()", n, at(")") ? null : arguments());
                expect(")");
            } else if (!vb && accept("[")) {
                n = binary(70, "[]", n, expression());
                expect("]");
            } else {
                return n;
            }
        }
    }

    private TextNode primary() throws TextParserException {
        String text = tok.text;
        switch (tok.kind) {
            case NUMBER:
                tok.next();
                return new TextNode(text, text.matches("\\d*[.eE].*") ? 5 : 4);
            case STRING:
                tok.next();
                return new TextNode(text, 2);
            case DATE:
                tok.next();
                return new TextNode(text, 190);
            case NAME:
                if (accept("true") || accept("false")) {
                    return new TextNode(text, text.equalsIgnoreCase("true") ? 116 : 117);
                }
                return identifier();
            default:
                if (accept("(")) {
                    TextNode n = expression();
                    expect(")");
                    return n;
                }
                throw tok.error("unexpected '" + text + "'");
        }
    }

    private TextNode identifier() throws TextParserException {
        if (tok.kind != NAME) {
            throw tok.error("name expected at '" + tok.text + "'");
        }
        TextNode n = new TextNode(tok.text, 14);
        tok.next();
        return n;
    }

    // the type of the current token in a list "operator type ...", or -1
    private int operator(String ops) {
        String[] parts = ops.split(" ");
        for (int i = 0; i < parts.length; i += 2) {
            if (at(parts[i])) {
                return Integer.parseInt(parts[i + 1]);
            }
        }
        return -1;
    }

    private boolean at(String s) {
        return (tok.kind == NAME || tok.kind == OP)
            && (vb ? tok.text.equalsIgnoreCase(s) : tok.text.equals(s));
    }

    private boolean accept(String s) throws TextParserException {
        if (!at(s)) {
            return false;
        }
        tok.next();
        return true;
    }

    private void expect(String s) throws TextParserException {
        if (!accept(s)) {
            throw tok.error("'" + s + "' expected at '" + tok.text + "'");
        }
    }

    private static TextNode append(TextNode head, TextNode node) {
        if (head == null) {
            return node;
        }
        TextNode last = head;
        while (last.getNext() != null) {
            last = last.getNext();
        }
        last.setNext(node);
        return head;
    }

    private static StmtNode stmt(int type, String text, TextNode body) {
        StmtNode s = new StmtNode(text, type);
        s.body = body;
        return s;
    }

    private static CondStmt cond(int type, String text, TextNode condition) {
        CondStmt s = new CondStmt(text, type);
        s.condition = condition;
        return s;
    }

    private static UnaryNode unary(int type, String op, TextNode operand) {
        UnaryNode n = new UnaryNode(op, type);
        n.operand = operand;
        return n;
    }

    private static BinaryNode binary(int type, String op, TextNode lhs, TextNode rhs) {
        BinaryNode n = new BinaryNode(op, type);
        n.lhs = lhs;
        n.rhs = rhs;
        return n;
    }
}
