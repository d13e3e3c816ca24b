/*
 * Runs a series of passes over a scanned token list, and each pass replaces the runs of tokens it
 * matches with typed nodes. The order is comments; then strings, characters, preprocessor lines,
 * bracket literals and aggregate types; then word groups; then numeric literals; and finally
 * keyword statement nodes. Every pass has the same shape: try its builders in order and jump past
 * the last token consumed, or move ahead by one if none matches. Later passes therefore see the
 * nodes that earlier passes built.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.cpp.parser.PreprocessNode;
import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.BreakNode;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CaseNode;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ContinueNode;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.parser.DefaultNode;
import wizard.parsers.java.parser.DoNode;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.ElseNode;
import wizard.parsers.java.parser.FinallyNode;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.GotoNode;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.IfNode;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.NewNode;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.ReturnNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SuperNode;
import wizard.parsers.java.parser.SwitchNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.ThrowsNode;
import wizard.parsers.java.parser.TryNode;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class CSharpMethodPreParser {
	private static final String NL_C_TESTCLASS_CS = "c:/testclass.cs";

	public void parse(Token head) {

		Token current;

		current = head;
		// Builders return the last token they consumed, or null. The first builder that returns a
		// token wins, so the order of the chain sets the priority.
		while (current != null && !(current instanceof EndOfFile)) {
			Token next = CStyleComment.build(current);
			if (next == null)
				next = CppStyleComment.build(current);
			if (next == null)
				current = current.next();
			else
				current = next.next();
		}

		current = head;
		while (current != null && !(current instanceof EndOfFile)) {
			Token next = StringLiteral.build(current);
			if (next == null)
				next = CharacterLiteral.build(current);
			if (next == null)
				next = PreprocessNode.build(current);
			if (next == null)
				next = BracketLiteral.build(current);
			if (next == null)
				next = AggregateType.buildAggregateType(current);
			if (next == null)
				current = current.next();
			else
				current = next.next();
		}

		//Group words and white-space
		
		current = head.next();
		// This pass and the ones after it start at head.next(), so the head token itself is never
		// tried by them. The first two passes do start at head.
		while (current != null && !(current instanceof EndOfFile)) {
			Token next = WordGroup.build(current);
			if (next == null)
				current = current.next();
			else current = next.next();
		}
		
		current = head.next();
		while (current != null && !(current instanceof EndOfFile)) {
			// An integer literal is tried before a double at each position.
			Token next = IntegerLiteral.build(current);
			if (next == null)
				next = DoubleLiteral.build(current);
			if (next == null)
				current = current.next();
			else
				current = next.next();
		}

		current = head.next();
		while (current != null && !(current instanceof EndOfFile)) {
			// Keyword nodes are built after word groups and literals. C#-specific builders such as
			// LockNode, IsNode, IndexerNode and ForEachNode sit in the same chain as the shared
			// ones, and ThrowNode is tried before ThrowsNode.
			Token next = BreakNode.build(current);
			if (next == null)
				next = CaseNode.build(current);
			if (next == null)
				next = LockNode.build(current);
			if (next == null)
				next = CatchNode.build(current);
			if (next == null)
				next = ContinueNode.build(current);
			if (next == null)
				next = DefaultNode.build(current);
			if (next == null)
				next = DoNode.build(current);
			if (next == null)
				next = ElseNode.build(current);
			if (next == null)
				next = FinallyNode.build(current);
			if (next == null)
				next = ForNode.build(current);
			if (next == null)
				next = GotoNode.build(current);
			if (next == null)
				next = IfNode.build(current);
			if (next == null)
				next = IsNode.build(current);
			if (next == null)
				next = NewNode.build(current);
			if (next == null)
				next = NullNode.build(current);
			if (next == null)
				next = ReturnNode.build(current);
			if (next == null)
				next = SuperNode.build(current);
			if (next == null)
				next = SwitchNode.build(current);
			if (next == null)
				next = ThrowNode.build(current);
			if (next == null)
				next = IndexerNode.build(current);
			if (next == null)
				next = ThisNode.build(current);
			if (next == null)
				next = ThrowsNode.build(current);
			if (next == null)
				next = TryNode.build(current);
			if (next == null)
				next = WhileNode.build(current);
			if (next == null)
				next = ForEachNode.build(current);
			if (next == null)
				current = current.next();
			else
				current = next.next();
		}
	}

	/**
	 * Scans the snippet that CSharpParser currently selects and runs GroupParser and this
	 * pre-parser on it, but not CSharpMethodParser's parse. It then dumps the tokens, so the
	 * output shows the list as it is before expressions are built.
	 */
	public static void main(String arg[]) {
		new CSharpLanguage();
		JavaParser.isCppMode = false;
		Scanner scanner = new Scanner();
		Token head = scanner.scan(CSharpParser.testSnippets[CSharpParser.currentSnippetIndex], 0, 1);
		GroupParser gParser = new GroupParser();
		gParser.parse(head);
		CSharpMethodPreParser preParser = new CSharpMethodPreParser();
		preParser.parse(head);
		Scanner.dump(head);
	}
}
