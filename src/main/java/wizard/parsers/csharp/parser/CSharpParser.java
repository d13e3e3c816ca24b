/*
 * Turns C# source, given as text or a file, into a scanned token list and rewrites that list in
 * place into parse nodes, returning the head token. Each parseComplete runs four stages in a fixed
 * order: scanning, group parsing, CSharpPreParser, then this class's parse, each working on what
 * the previous stage left. parse itself makes three passes: multi-token declarations and
 * references, then single-token casts and 'in', then expression folding. The snippet table and
 * main methods parse and dump sample input, one snippet or all of them.
 */
package wizard.parsers.csharp.parser;

import java.io.File;
import java.util.Vector;

import wizard.parsers.java.parser.CastNode;
import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.MethodCallNode;
import wizard.parsers.java.parser.Parser;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

/**
 * Runs all of the C# parsers
 */
public class CSharpParser extends Parser {
  
  //======================================================================
  // Fields

  private static final String NL_ALL = "-all";
  private static final String NL_SNIPPET = "Snippet: ",
    NL_SNIPPET2 = "Snippet #",
    NL_OF = " of ";

  

  /** Are we in C++ parse mode? */
  public static boolean isCppMode = false;
  /** Are we in Visual Basic parse mode? */
  public static boolean isVBMode = false;
  
  //======================================================================

  public static Token parseComplete(String text, int startColumn, int startLine)
  {
    // Constructed only for its side effects
    new CSharpLanguage();
    // Every stage shares the one list that starts at head, so their order matters: the pre-parser
    // runs over the group parser's output, and this parser runs over both.
    Scanner scanner = new Scanner();
    Token head = scanner.scan(text, startColumn, startLine);
    GroupParser preParser = new GroupParser();
    preParser.parse(head);
    CSharpPreParser csharpPreParser = new CSharpPreParser();
    csharpPreParser.parse(head);
    CSharpParser csharpParser = new CSharpParser();
    csharpParser.parse(head);
    return head;
  }

  /**
   * Identical to the text overload except that the scanner reads from the file.
   */
  public static Token parseComplete(File file, int startColumn, int startLine)
  {
    // Constructed only for its side effects
    new CSharpLanguage();
    Scanner scanner = new Scanner();
    Token head = scanner.scan(file, startColumn, startLine);
    GroupParser preParser = new GroupParser();
    preParser.parse(head);
    CSharpPreParser csharpPreParser = new CSharpPreParser();
    csharpPreParser.parse(head);
    CSharpParser csharpParser = new CSharpParser();
    csharpParser.parse(head);
    return head;
  }


  /**
   * Each pass walks from head and tries its builders at every token; the first non-null result
   * wins and the walk resumes after the returned node, otherwise it steps one token.
   */
  public void parse(Token head)
  {
    // first run nodes that can nest expressions
    Token current = head;
    current = head;
    while (current != null && !(current instanceof EndOfFile))
      {
	// Delegate is tried before ClassMemberNode, so a word group containing "delegate" becomes a
	// DelegateNode rather than a generic class member.
	Token next = DelegateNode.buildDelegateNode(current);
	if (next == null)
	  {
	    next = ClassMemberNode.build(current);
	  }
	if (next == null)
	  {
	    next = VariableDeclNode.build(current);
	  }
	if (next == null)
	  {
	    next = VariableRefNode.build(current);
	  }
	if (next == null)
	  {
	    next = MethodCallNode.build(current);
	  }
	if (next == null)
	  {
	    // EventNode only matches when the next real token is an opening curly, so an event
	    // declared without a body falls through to PropertyNode.
	    next = EventNode.buildEventNode(current);
	  }
	if (next == null)
	  {
	    next = PropertyNode.buildPropertyNode(current);
	  }
	if (next == null)
	  {
	    // Advance and try again:
	    current = current.next();
	  }
	else
	  {
	    // Something was parsed; advance past it:
	    current = next.next();
	  }
      }
    // Now runs things that can only map to a single token
    current = head;
    // This pass restarts at head so it also sees the nodes created above. InNode.build replaces a
    // plain Word whose text is exactly "in" with an InNode in the list.
    while (current != null && !(current instanceof EndOfFile))
      {
	Token next = CastNode.build(current);
  if (next == null)
	  {
	    next = InNode.build(current);
	  }
	if (next == null)
	  {
	    // Advance and try again:
	    current = current.next();
	  }
	else
	  {
	    // Something was parsed; advance past it:
	    current = next.next();
	  }
      }
    
    // Third pass: the analyzer folds each span it recognises as an expression into one token and
    // splices that token into the list in its place.
    CSharpExpressionAnalyzer analyzer = new CSharpExpressionAnalyzer();
    Token current2, end = null;
    Token t = null;
    Vector<Token> v = null;

    current2 = head;
    while (current2 != null && !(current2 instanceof EndOfFile))
      {
	if (analyzer.isPossibleStartOfExpression(current2))
	  {
	    end = analyzer.getEndOfExpression(current2);
	    // Build tokens list for processing;
	    v = new Vector<Token>();
	    // Tokens for which canIgnore is true are left out, and end is appended after the loop
	    // because the loop stops before it. If end is null, the loop runs to the end of the list
	    // and null is appended.
	    for(t = current2; t != null && !t.equals(end); t = t.next())
	      {
		if (!ExpressionAnalyzer.canIgnore(t))
		  {
		    v.add(t);
		  }
	      }
	    v.add(end);
	    // A null result leaves the list unchanged; otherwise the tokens from current2 through end
	    // are replaced by the returned token.
	    Token expression = analyzer.evaluate(v);
	    // Link tokens to new expression
	    if (expression != null)
	      {
		// Connect prev with expression
		Token p = current2.previous();
		// When current2 is the first token there is no predecessor to relink, and the expression's
		// previous becomes null.
		if (p != null)
		  {
		    p.setNext(expression);
		  }
		expression.setPrevious(p);
		// Link expression up to next
		Token n = null;
		if (end != null)
		  {
		    // The token after end becomes the expression's successor, so the span is cut out of
		    // the list in both directions.
		    n = end.next(); 
		    n.setPrevious(expression);
		  }
		expression.setNext(n);
		// Update current2 to expression
		current2 = expression;
		
	      }
	  }
	// Because current2 now points at the spliced expression, stepping forward continues after the
	// replaced span instead of re-analysing tokens inside it.
	current2 = current2.next();
      }
  }
  
  //=========================================================================
  // Unit Test

  /** Unit tests */
  public static String testSnippets[] = {
    "label.font.bold = true",
    "public delegate void ScoreChangeEventHandler (int newScore, ref bool cancel);",
    "public enum Direction {North, East, West, South};",
    "Direction direction = Direction.North | Direction.West;",
    "using System;",
    "using X.Y.Z;",
    "public enum Color { Red, Green, Blue }",
    "public struct Point { public int x, y; }",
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
    "class S<T> {}", 
    "S<C> s = new S<C>();",
    "S<C> s;",
    "f(delegate (int x) { int y; }, 5);",
    "addButton.Click += delegate { listBox.Items.Add(textBox.Text); };", 
    "for (int i = from; i <= to; i += by) { yield return i; }",
    "int? x = GetNullableInt();",
    "int? z = x ?? y;",
    "int i = z ?? -1;",
    "public class A<B,C> where K: I<K>, J where E: F, new() {}", 
    "new s('a')",
    "a.b(10,20).ToString()",
    "this.myString = \"Hello\"",
    "a.b.c = d",
    "a.b.c",
    "a.b.c d = e",
    "new a.b.c(x, 'a', 5.0, x * y + 3)",    
    "a.b = c.d(10, 20)",
    "a.b = c.d(10, 20).x()",    
    "class x<a,b,c> where a : class where b: d where c: new() {}",
    "struct x<a,b,c> where a : class where b: d where c: new() {}"};
  /**
   * Index 75 is the last snippet, the struct with three where-constraints. CSharpParserTest dumps
   * the first 76 entries and compares them with a control file, so the order and text of existing
   * entries matter.
   */
  public static int currentSnippetIndex = 75;

  public static void main(String[] args) {
    // With "-all" as the first argument every snippet is dumped; otherwise only the one at
    // currentSnippetIndex is.
    if (args != null && args.length > 0 && args[0].equals(NL_ALL))
      {
	runAll();
	return;
      }
    // Clears the C++ mode flag held on JavaParser before parsing.
    JavaParser.isCppMode = false;
    Token head = parseComplete(testSnippets[currentSnippetIndex], 0, 1);
    System.out.println(NL_SNIPPET + testSnippets[currentSnippetIndex]);
    Scanner.dump(head);
  }

  public static void runAll() {
    for (int i = 0; i < testSnippets.length; i++)
      {
	System.out.println(NL_SNIPPET2 + i + NL_OF + testSnippets.length
			   + ": " + testSnippets[i]); 
	JavaParser.isCppMode = false;
	Token head = parseComplete(testSnippets[i], 0, 1);
	// Unlike the single-snippet path, this dump is written explicitly to standard output, followed
	// by a blank line between snippets.
	Scanner.dump(head, System.out);
	System.out.println();
      }
    
  }


}
