/*
 * Turns C# source text or a file into a linked token list and rewrites that list in stages:
 * scanning, GroupParser, CSharpMethodPreParser, and then this class's parse. The parse adds
 * variable declarations and references, then casts and 'in' nodes, and finally splices evaluated
 * expression nodes into the list. Each stage walks the same list from its head and works on the
 * nodes the earlier stages left behind. A set of sample snippets and a main method let you dump
 * the result for one snippet or for all of them.
 */
package wizard.parsers.csharp.parser;

import java.io.File;
import java.util.Vector;

import wizard.parsers.java.parser.CastNode;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.Parser;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class CSharpMethodParser extends Parser {
	private static final String NL_ALL = "-all";
	private static final String NL_SNIPPET = "Snippet: ";
	private static final String NL_SNIPPET2 = "Snippet #";
	private static final String NL_OF =" of ";
	
	public static boolean isCppMode = false;
	public static boolean isVBMode = false;
	/**
	 * Builds a CSharpLanguage before scanning and does not keep it. The returned head is the token
	 * the scanner produced, and the list after it has been rewritten in place.
	 */
	public static Token parseComplete(String text, int startColumn, int startLine) {
		new CSharpLanguage();
		Scanner scanner = new Scanner();
		Token head = scanner.scan(text, startColumn, startLine);
		GroupParser preParser = new GroupParser();
		preParser.parse(head);
		CSharpMethodPreParser csharpPreParser = new CSharpMethodPreParser();
		csharpPreParser.parse(head);
		CSharpMethodParser csharpParser = new CSharpMethodParser();
		csharpParser.parse(head);
		return head;
	}
	/**
	 * Runs the same pipeline as the text overload, but scans a file instead.
	 */
	public static Token parseComplete(File file, int startColumn, int startLine) {
		new CSharpLanguage();
		Scanner scanner = new Scanner();
		Token head = scanner.scan(file, startColumn, startLine);
		GroupParser preParser = new GroupParser();
		preParser.parse(head);
		CSharpMethodPreParser csharpPreParser = new CSharpMethodPreParser();
		csharpPreParser.parse(head);
		CSharpMethodParser csharpParser = new CSharpMethodParser();
		csharpParser.parse(head);
		return head;
	}
	public void parse(Token head) {
		Token current = head;

		//Variable declarations and references
		current = head;
		// A builder returns the last token it consumed, or null. Moving on from next.next() skips
		// past the new node so it is not scanned again. A declaration is tried before a plain
		// reference.
		while (current != null && !(current instanceof EndOfFile)) {
			Token next = VariableDeclNode.build(current);
			if (next == null)
				next = VariableRefNode.build(current);
			if (next == null)
				current = current.next();
			else
				current = next.next();
		}

		//Casts and 'in' nodes
		current = head;
		// Casts are tried before 'in' nodes, and this pass runs only after declarations and
		// references exist in the list.
		while (current != null && !(current instanceof EndOfFile)) {
			Token next = CastNode.build(current);
			if(next == null) next = InNode.build(current);
			if(next == null)
				current = current.next();
			else
				current = next.next();
		}

		//Build expressions
		CSharpExpressionAnalyzer analyzer = new CSharpExpressionAnalyzer();
		current = head;
		Token end = null, t = null;
		Vector<Token> v = null;
		while (current != null && !(current instanceof EndOfFile)) {
			// Collects the tokens from current up to end, leaving out those that canIgnore
			// accepts. The end token itself is always appended before evaluate is called.
			if (analyzer.isPossibleStartOfExpression(current)) {
				end = analyzer.getEndOfExpression(current);
				v = new Vector<Token>();
				t = current;
				while (t != null && !t.equals(end)) {
					if (!ExpressionAnalyzer.canIgnore(t))
						v.add(t);
					t = t.next();
				}
				v.add(end);
				Token expression = analyzer.evaluate(v);
				if (expression != null) {
					// On success, the expression takes the place of the whole span from current to
					// end: its previous link is current's predecessor and its next link is end's
					// successor. Setting current to the expression makes the outer loop continue
					// after the span.
					Token p = current.previous();
					if (p != null)
						p.setNext(expression);
					expression.setPrevious(p);
					Token n = null;
					if (end != null) {
						n = end.next();
						n.setPrevious(expression);
					}
					expression.setNext(n);
					current = expression;
				}
			}
			current = current.next();
		}
	}

	/**
	 * Sample C# fragments, covering declarations, casts, array forms, indexers and keywords such
	 * as `in` and `is`. They are used only by main and runAll.
	 */
	public static String[] testSnippets =
		new String[] {
		"label.font.bold = true", 
		"public delegate void ScoreChangeEventHandler (int newScore, ref bool cancel);",
		"public enum Direction {North, East, West, South};",
		"Direction direction = Direction.North | Direction.West;",

		// Namespace usage
		"using System;",
		"using X.Y.Z;",

		// Enum
		"public enum Color { Red, Green, Blue }",

		// Struct
		"public struct Point { public int x, y; }",

		// Interface
		"public interface IBase { void F(); }",
		"public interface IDerived : IBase { void G(); }",

		"public class A { protected virtual void H() { Console.WriteLine(\"A.H\"); } }",
		"public class B : A, IDerived { override protected void H() { } }",
		"public delegate void EmptyDelegate();",
		"Console.WriteLine((object) s == (object) t);",
		"(object) s == (object) t",
		"for (int i = 0; i < arr.Length; i++) arr[i] = i * i;",
		"int[jhjh,asdfs]",
		"3.toString()",
		"int a = 1;",
		"int c = a + b",
		"class T { static void S(ref int a) {}}",
		"throw new Exception();",
		"set { }",
		"try { }",
		"set",
		"unsafe",
		"get",
		"checked",
		"unchecked",
		"~MyClass() {}",
		"public int MyProperty { get { return MyField; } }",
		"a[3] = a[1] = a[2]",
		"public delegate void E(object s, System.EventArgs e);",
		"a.b.c e",
		"public static Digit operator+(Digit a, Digit b);",
		"public object this[int index] { }",
		"F(1,2)",
		"a.b.c d",
		"this.components = new System.ComponentModel.Container();",
		" int[] numbers = new int[5];",
		"string[,] names = new string[5,4];",
		"byte[][] scores = new byte[5][];",
		"scores[i] = new byte[i+3];",
		"enum Color { Red, Blue, Green }",
		"a.b = 6",
		"foreach (int i in x) {}",
		"while (x is X) {}",
		"a.b",
		"case a.b:",
		"8.0",
		"string[,] names = new string[5,4];",
		"string[,] names = new string[4];",
		"new string[4,5]",
		"_finalizedList.Add(this);",
		"return this;",
	};

	/* Set currentSnippetIndex to the desired test snippet */
	public static int currentSnippetIndex = testSnippets.length - 1;

	/**
	 * With "-all" as the first argument, every snippet is parsed. Otherwise only the snippet at
	 * currentSnippetIndex is parsed, which is the last one unless that index is changed. C++ mode
	 * is switched off first.
	 */
	public static void main(String[] args) {
		if (args != null && args.length > 0 && args[0].equals(NL_ALL)) {
			//Run them all through the parser
			runAll();
			return;
		}
		JavaParser.isCppMode = false;
		Token head = CSharpMethodParser.parseComplete(testSnippets[currentSnippetIndex], 0, 1);
		System.out.println(NL_SNIPPET + testSnippets[currentSnippetIndex]);
		Scanner.dump(head);
	}

	/**
	 * Run all test snippets through the parser
	 */
	public static void runAll() {
		// Prints a header such as "Snippet #0 of N: text" for each snippet, then dumps its parsed
		// tokens and a blank line.
		for (int i = 0; i < testSnippets.length; i++) {
			System.out.println(NL_SNIPPET2 + i + NL_OF + testSnippets.length + ": " + testSnippets[i]);
			JavaParser.isCppMode = false;
			Token head = CSharpMethodParser.parseComplete(testSnippets[i], 0, 1);
			Scanner.dump(head, System.out);
			System.out.println();
		}
	}
}
