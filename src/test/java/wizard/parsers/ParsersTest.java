package wizard.parsers;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import wizard.parsers.cpp.parser.CppParser;
import wizard.parsers.csharp.parser.CSharpParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.parser.VBParser;

public class ParsersTest {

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
}
