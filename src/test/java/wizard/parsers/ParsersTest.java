/*
 * Feeds short snippets to the Java, C++, C# and VB parsers and checks the token trees they build.
 * Most tests render the tree with Scanner.dump and look for expected lines. The Java grouping and
 * loop tests instead walk the chain with next() and inspect node fields directly.
 */
package wizard.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import wizard.parsers.cpp.parser.CppParser;
import wizard.parsers.csharp.parser.CSharpParser;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.ConditionOperation;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.parser.VBParser;

public class ParsersTest {

    /**
     * Passes only when every expected string occurs in the dump and ends a line there. Carriage
     * returns are stripped first, so the check holds with either line separator. An expected
     * string that holds a line break checks that two dump lines are adjacent.
     */
    private static void assertDump(Token head, String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Scanner.dump(head, new PrintStream(out, true));
        String dump = out.toString().replace("\r", "");
        for (String line : lines) {
            assertTrue(line + " missing in:\n" + dump, dump.contains(line + "\n"));
        }
    }

    @Test
    public void javaParser() {
        assertDump(JavaParser.parseComplete("if (o instanceof Foo) return a.b(1);", 0, 1),
            "IfNode: 'if'", "BinaryOperation: instanceof", "    Left: VariableRefNode: 'o'",
            "ReturnNode: 'return'", "    Right: MethodCallWithArgs:'b'", "    Arg 0: IntegerLiteral: '1'");
    }

    @Test
    public void javaExpressionGrouping() {
        // The + node's left side is the - node, so a - b + c groups as (a - b) + c. In y = p = q,
        // the inner assignment sits on the right side.
        assertDump(JavaParser.parseComplete("x = a - b + c; y = p = q;", 0, 1),
            "    Right: BinaryOperation: +\n    Left: BinaryOperation: -",
            "    Left: VariableRefNode: 'y'\n    Right: BinaryOperation: =");
        BinaryOperation z = (BinaryOperation) JavaParser.parseComplete("z = e ? f : g ? h : i;", 0, 1).next();
        // Element 0 of z's right side is a conditional whose condition is e, so the nested
        // conditional groups as e ? f : (g ? h : i).
        assertEquals("e", ((ConditionOperation) z.getRightSide().elementAt(0)).getCondition().toString());
    }

    @Test
    public void javaScannerAndOperators() {
        // The brace inside the char literal must not open a block, or f would not be found as a
        // method. The >>>= must also be read as one operator ahead of -1.
        assertDump(JavaParser.parseComplete("class A { char c = '{'; void f() { x >>>=-1; } }", 0, 1),
            "MethodNode: 'void f'", "BinaryOperation: >>>=");
    }

    @Test
    public void javaLoopHeaders() {
        Token t = JavaParser.parseComplete("for (String s : list) { a(); } while(c)y();", 0, 1);
        while (!(t instanceof ForNode)) t = t.next();
        // A for-each header has no begin condition or increment, so both come back null.
        assertNull(((ForNode) t).getBeginCondition());
        assertNull(((ForNode) t).getBeginIncrement());
        while (!(t instanceof WhileNode)) t = t.next();
        // The while loop's condition is kept as its end condition.
        assertEquals("c", ((WhileNode) t).getEndCondition().toString());
    }

    @Test
    public void cppParser() {
        assertDump(CppParser.parseComplete("void A::f(int b) const { delete p; }", 0, 1),
            "CppFuncDecl: void A::f(WordGroup: 'int b') const", "DeleteNode: 'delete'", "VariableRefNode: 'p'");
    }

    @Test
    public void csharpParser() {
        assertDump(CSharpParser.parseComplete("class A : B { int? x; }", 0, 1),
            "CppClassNode: 'class A'", "VariableRefNode: 'B'", "FieldNode: 'int? x'");
    }

    @Test
    public void vbParser() {
        assertDump(VBParser.parseComplete("Dim x As Integer", 0, 1),
            "DimNode: 'Dim'", "VariableRefNode: 'x'", "AsNode: 'As'", "TypeNameNode: 'Integer'");
    }

    @Test
    public void cppDirectiveConstAndDeclarators() {
        // The directive ends at its line break and does not take in the function after it. The
        // two-declarator line must not stop parsing before the call to g.
        assertDump(CppParser.parseComplete("#endif\nvoid f(int a, int b) const { int x = 1, y = 2; g(a, b); }", 0, 1),
            "PreprocessNode: '#endif'", "CppFuncDecl: void f(WordGroup: 'int a',WordGroup: 'int b') const", "MethodCallWithArgs:'g'");
    }

    @Test
    public void csharpUsingStatementAndDelegate() {
        assertDump(CSharpParser.parseComplete("class A { void m() { using (r) { g(); } D d = delegate { f(1); }; } }", 0, 1),
            "MethodCallWithArgs:'g'", "AnonymousMethod: 'delegate{ ; }'");
    }

    @Test
    public void vbRemComment() {
        // A word that only starts with rem is not a comment, so the string on its line still
        // parses. REM standing alone on its own line is a comment.
        assertDump(VBParser.parseComplete("remove = \"abc\"\r\n  REM\r\nx = 1", 0, 1),
            "VBStyleComment: 'REM'", "StringLiteral: '\"abc\"'");
    }
}
