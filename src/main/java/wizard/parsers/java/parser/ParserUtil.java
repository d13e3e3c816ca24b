package wizard.parsers.java.parser;

import java.util.Enumeration;
import java.util.Vector;

import wizard.parsers.java.scanner.AsciiValue;
import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.HeadToken;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

/**
 * Static helpers over the doubly linked token list. They unlink and splice tokens, search by type,
 * and compare curly and paren levels.
 */
public class ParserUtil {


	/**
	 * Runs the scanner and then the group, pre-parse and Java passes, in that order, over args[0].
	 * With no argument it throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String args[]) {

		Scanner s = new Scanner();
		Token start = s.scan(args[0], 0, 1);

		GroupParser gp = new GroupParser();
		gp.parse(start);

		JavaPreParser jpp = new JavaPreParser();
		jpp.parse(start);

		JavaParser p = new JavaParser();
		p.parse(start);

	}


	/**
	 * Deletes a statement and return the next part of the statement
	 */
	public static Token deleteStatement(StatementNode stat) {
		// Walks back to the statement boundary: the list head, a newline, a semicolon or a brace.
		// The boundary token itself is kept.
		Token before = stat;
		while (!(before instanceof HeadToken) && !(before instanceof NewLineWord) && !(before instanceof SemiColon) && !(before instanceof CloseCurly)
				&& !(before instanceof OpenCurly)) {
			before = before.previous();
		}

		// A semicolon must follow the statement. Every token up to it is removed.
		while (!(before.next() instanceof SemiColon)) {
			deleteToken(before.next());
		}

		// remove the semicolon itself
		deleteToken(before.next());

		// Removes a comment directly after the semicolon, then a newline, in that order. So a
		// trailing comment and the line break go with the statement.
		if (before.next() instanceof Comment) {
			deleteToken(before.next());
		}

		if (before.next() instanceof NewLineWord) {
			deleteToken(before.next());
		}

		// Returns whatever now follows the boundary, possibly null.
		return before.next();
	}


	/**
	 * Deletes an instance of a token effectively since a token is a node in a LinkedList all we need to do here is shuffle the pointers around.
	 */
	public static void deleteToken(Token node) {
		// Either neighbour may be null, so the head or tail can be removed. node itself must not
		// be null, and it ends fully detached.
		Token next = node.next();
		Token previous = node.previous();

		// if were not the last node, set the next node to our temp
		if (next != null) {
			next.setPrevious(previous);
		}
		// if were not the first node, set the next of the previous to our temp
		if (previous != null) {
			previous.setNext(next);
		}

		node.setNext(null);
		node.setPrevious(null);
	}


	/**
	 * Deletes an instance of a token. If we have 'a + b', since the operator is a different node we end up with the operator going away since we only technically delete the Token and not the
	 * strings associated with that token. This method tries to remove the entire statement almost worse case.
	 */
	public static void deleteFullStatement(Token node) {
		// Deletes node and the tokens after it, moving forward. It stops after deleting the first
		// AsciiValue with value 59, so such a token must follow.
		Token next = node.next();
		Token previous;

		boolean done = false;
		while (!done) {
			previous = next.previous();
			if (previous instanceof AsciiValue) {
				if (((AsciiValue)previous).hasValue(59)) {
					done = true;
				}
			}
			deleteToken(previous);
			next = next.next();
		}

	}


	/**
	 * from must have both neighbours. to takes its place and inherits its quoting state, comment
	 * type and levels, and from ends detached.
	 */
	public static void replace(Token from, Token to) {
		// Update our type
		to.setInsideQuotations(from.isInsideQuotations());
		to.setCommentType(from.getCommentType());
		to.setParenLevel(from.getParenLevel());
		to.setCurlyLevel(from.getCurlyLevel());

		// Now lets do our linking
		to.setNext(from.next());
		to.setPrevious(from.previous());

		from.previous().setNext(to);
		from.next().setPrevious(to);

		// now we need to clean our base class
		from.setPrevious(null);
		from.setNext(null);
	}


	/**
	 * Same splice as the Token version, using a PureText placed at from's column and line.
	 */
	public static void replace(Token from, String value) {
		// This version is for people who really mean a string.
		PureText to = new PureText(value, from.getColumn(), from.getLine());

		// Update our type
		to.setInsideQuotations(from.isInsideQuotations());
		to.setCommentType(from.getCommentType());
		to.setParenLevel(from.getParenLevel());
		to.setCurlyLevel(from.getCurlyLevel());

		// Now lets do our linking
		to.setNext(from.next());
		to.setPrevious(from.previous());

		from.previous().setNext(to);
		from.next().setPrevious(to);

		// now we need to clean our base class
		from.setPrevious(null);
		from.setNext(null);
	}


	/**
	 * Also works when token is last. The copied levels make level-based lookups see the new text
	 * as part of the same block.
	 */
	public static void insertTextAfter(Token token, String text) {
		PureText freshNode = new PureText(text, token.getColumn(), token.getLine());

		// Update our type
		freshNode.setInsideQuotations(token.isInsideQuotations());
		freshNode.setCommentType(token.getCommentType());
		freshNode.setParenLevel(token.getParenLevel());
		freshNode.setCurlyLevel(token.getCurlyLevel());

		// Now lets do our linking
		Token next = token.next();
		if (next != null) {
			freshNode.setNext(next);
			next.setPrevious(freshNode);
		}

		token.setNext(freshNode);
		freshNode.setPrevious(token);

	}


	/**
	 * Same as insertTextAfter for an existing token. freshNode's quoting, comment and level state
	 * is overwritten with token's.
	 */
	public static void insertTokenAfter(Token token, Token freshNode) {

		// Update our type
		freshNode.setInsideQuotations(token.isInsideQuotations());
		freshNode.setCommentType(token.getCommentType());
		freshNode.setParenLevel(token.getParenLevel());
		freshNode.setCurlyLevel(token.getCurlyLevel());

		// Now lets do our linking
		Token next = token.next();
		if (next != null) {
			freshNode.setNext(next);
			next.setPrevious(freshNode);
		}

		token.setNext(freshNode);
		freshNode.setPrevious(token);

	}


	/**
	 * Walks all the way previous until we get the first node.
	 */
	public static Token getHeadNode(Token clazz) {
		// Returns clazz itself when it is already the head.
		Token last = clazz;
		Token current = clazz.previous();

		while (current != null) {
			last = current;
			current = current.previous();
		}

		return last;
	}


	/**
	 * Finds the preceding class.
	 * 
	 * @param token
	 *            to search from
	 * @return found class or null if no class is found
	 */

	public static ClassType getPrecedingClass(Token token) {
		// Work our way towards the beginning of the list
		Token precedingClass = token;

		// The search starts at token's predecessor, so token itself is never returned.
		while (precedingClass != null) {
			precedingClass = precedingClass.previous();
			if (precedingClass instanceof ClassType) {
				return (ClassType)precedingClass;
			}
		}

		return null;
	}


	/**
	 * Finds the preceding method.
	 * 
	 * @param token
	 *            to search from
	 * @return found method or null if no method is found
	 */
	public static MethodNode getPrecedingMethod(Token token) {
		// Work our way towards the beginning of the list
		// from the node of interest.
		Token precedingMethod = token;

		// The search starts at token's predecessor, so token itself is never returned.
		while (precedingMethod != null) {
			precedingMethod = precedingMethod.previous();
			if (precedingMethod instanceof MethodNode) {
				return (MethodNode)precedingMethod;
			}
		}

		return null;
	}


	/**
	 * Finds all of the preceding methods and determines if any of those contain the given node.
	 * 
	 * @param node
	 *            that could be contained in a method
	 * @return method containing node or null if it doesn't belong to anything
	 */
	public static MethodNode getContainingMethod(ClassType node) {
		// Work our way towards the beginning of the list
		MethodNode method = null;
		// Steps back from method to method. It returns the first method whose curly level is
		// exactly one below node's at the same paren level, or null.
		Token from = (Token)node;
		do {
			method = getPrecedingMethod(from);
			if ((method != null) && isAtMethodBodyLevel(method, (Token)node)) {
				break;
			} else if (method == null) {
				break;
			}
			from = method;
		}
		while (true);

		return method;
	}


	/**
	 * Climbs enclosing classes until none is left. Returns node itself when nothing encloses it.
	 */
	public static ClassType getOuterMostContainingClass(ClassType node) {
		ClassType containingClass = node;
		ClassType outterClass = node;
		while (outterClass != null) {
			containingClass = outterClass;

			if (outterClass instanceof Token) {
				outterClass = getNextContainingClass((Token)outterClass);
			}
		}

		return containingClass;
	}


	public static ClassType getNextContainingClass(Token node) {
		// Tries preceding classes, nearest first, until one actually encloses node. Gives null if
		// none does.
		ClassType preceding = getPrecedingClass(node);
		do {
			if ((preceding != null) && isInsideClass(preceding, node)) {
				break;
			} else if (preceding == null) {
				break;
			}
			preceding = getPrecedingClass((Token)preceding);
		}
		while (true);

		return preceding;
	}


	public static boolean isInsideClass(ClassType type, Token node) {
		// node must be deeper than the class, and the walk back to the class must never drop below
		// the class's level. For a class at level 0, a level-1 token after a later level-0 token
		// is rejected. Reaching the head without meeting the class also gives false.
		int level = ((Token)type).getCurlyLevel();
		int nodeLevel = node.getCurlyLevel();

		if (nodeLevel <= level) {
			return false;
		}

		// Walk back to the class without dropping below its curly level
		Token test = node;
		int testLevel = 0;
		while (test != null && test != type) {
			testLevel = test.getCurlyLevel();

			if (testLevel < level) {
				// We hit something below us without breaking
				return false;
			}
			test = test.previous();
		}

		if (test == null) {
			return false;
		}

		return true;
	}


	public static boolean isAtClassMemberLevel(ClassType type, Token node) {
		// True only one curly level inside the class and at the class's paren level, as in a class
		// at 0 and a member at 1.
		final int classCurly = ((Token)type).getCurlyLevel();
		final int curlyLevel = node.getCurlyLevel();
		final int parenLevel = ((Token)type).getParenLevel();
		final int parenLevel2 = node.getParenLevel();

		if ((curlyLevel - classCurly == 1) && parenLevel == parenLevel2) {
			return true;
		}
		return false;
	}


	public static boolean isAtMethodBodyLevel(MethodNode method, Token node) {
		// True only one curly level inside the method and at the method's paren level.
		final int mCurly = method.getCurlyLevel();
		final int curlyLevel = node.getCurlyLevel();
		final int mParen = method.getParenLevel();
		final int parenLevel2 = node.getParenLevel();

		if ((curlyLevel - mCurly == 1) && parenLevel2 == mParen) {
			return true;
		}
		return false;
	}


	public static Enumeration<Token> findAll(String className, Token start) {

		// className must be fully qualified, and start itself is never included. findNext reloads
		// the class by name on every step.
		Vector<Token> list = new Vector<Token>();

		Token node = findNext(className, start);
		while (node != null) {
			list.add(node);
			node = findNext(className, node);
		}
		return list.elements();
	}


	public static Token findLast(String className, Token start) {
		Token previous = null;
		Token node = findNext(className, start);
		while (node != null) {
			previous = node;
			node = findNext(className, node);
		}

		return previous;
	}


	public static Token findNext(String pkg, Token start) {
		Class clazz = null;
		try {
			// An unknown class name prints a stack trace and gives null, the same as no match.
			clazz = Class.forName(pkg);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		if (start == null) {
			return null;
		}
		// The search begins after start.
		start = start.next();
		Token test;
		for (test = start; test != null; test = test.next()) {
			if (clazz.isInstance(test)) {
				break;
			}
		}

		return test;
	}


	public static Token findPrevious(String pkg, Token start) {
		Class clazz = null;
		try {
			clazz = Class.forName(pkg);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// Unlike findNext, start must not be null here.
		start = start.previous();
		Token test;
		for (test = start; test != null; test = test.previous()) {
			if (clazz.isInstance(test)) {
				break;
			}
		}

		return test;
	}


	public static Token beginBodyToken(Token test) {
		// Stops at the first '{', counting test itself. A ';' or '}' before it, or the end of the
		// list, gives null.
		while (!(test instanceof OpenCurly) && test != null) {
			if ((test instanceof SemiColon) || (test instanceof CloseCurly)) {
				return null;
			}

			test = test.next();
		}

		return test;
	}


	public static Token endBodyToken(Token test) {
		// Get the start of the body
		test = beginBodyToken(test);

		if (test == null) {
			return null;
		}

		// Counts brace nesting from the opening brace and returns the matching '}', or null if the
		// list ends first. For "{ { } }" it stops at the last brace.
		int level = 0;
		while (test != null) {
			if (test instanceof OpenCurly) {
				level++;
			}
			else if (test instanceof CloseCurly) {
				level--;
				if (level == 0) {
					break;
				}
			}

			test = test.next();
		}

		return test;

	}


	/**
	 * This method advances tokens by the toString value compared to 'word'.
	 */
	public static Token jumpAhead(Token start, String word) {
		// Compares whole token text, starting with start itself. Gives null if nothing matches.
		while (start != null && !start.toString().equals(word)) {
			start = start.next();
		}

		return start;
	}


	public static Token getBeginBody(Token start) {

		// Since something could have arrays and work that out later, find the
		// ')'
		start = start.next();
		// Finds the first ')' after start, then the next ';' or '{'.
		while (start != null && !(start instanceof CloseParenthesis)) {
			start = start.next();
		}

		if (start == null) {
			return null;
		}

		Token arguments = start;
		while (start != null && !(start instanceof SemiColon) && !(start instanceof OpenCurly)) {
			start = start.next();
		}

		if (start == null) {
			return null;
		}

		Token next = null;
		// Returns the token after ')' for a declaration ending in ';', or the token after '{' for
		// a body. Gives null when that token is at once the ';' or the '}'.
		if (start instanceof SemiColon) {
			next = arguments.next();
			if (next instanceof SemiColon) {
				return null;
			}
			return next;
		}
		else {
			next = start.next();
			if (next instanceof CloseCurly) {
				return null;
			}
			return next;
		}
	}


	public static Token getEndBody(Token start) {

		Token last = getBeginBody(start);
		if (last == null) {
			return null;
		}

		// previous is ')' only in getBeginBody's semicolon case. The result is the token just
		// before the ';'.
		if (last.previous() instanceof CloseParenthesis) {
			// We are a class member that has no body, if we find a ';' its the
			// end, otherwise we are at the end.
			while (last != null && !(last instanceof SemiColon)) {
				last = last.next();
			}

			if (last == null) {
				return null;
			}

			Token previous = last.previous();
			if (previous instanceof CloseParenthesis) {
				return null;
			}
			return previous;
		}

		if (last.previous() instanceof OpenCurly) {
			int parenLevel = 0;
			// parenLevel counts curly nesting here, so the loop stops at the '}' that closes the
			// body.
			while (last != null && (!(last instanceof CloseCurly) || parenLevel != 0)) {
				if (last instanceof CloseCurly) {
					parenLevel--;
				}
				else if (last instanceof OpenCurly) {
					parenLevel++;
				}
				last = last.next();
			}

			if (last == null) {
				// Reaching the end of the list without the closing brace gives null.
				return last;
			}

			Token previous = last.previous();
			if (previous instanceof OpenCurly) {
				return null;
			}
			return previous;
		}

		return null;
	}


	public static Token getBeginArguments(Token start) {
		// Gives the first token inside the first '(', counting start itself. Gives null for "()"
		// or when there is no '('.
		while (start != null && !(start instanceof OpenParenthesis)) {
			start = start.next();
		}

		if (start == null) {
			return null;
		}
		Token next = start.next();
		if (next instanceof CloseParenthesis) {

			return null;
		}

		return next;
	}


	public static Token getEndArguments(Token start) {
		// Uses the first ')' found, without nesting, so for "f(g(x))" it gives x. Gives null for
		// "()" or when there is no ')'.
		while (start != null && !(start instanceof CloseParenthesis)) {
			start = start.next();
		}

		if (start == null) {
			return null;
		}
		Token previous = start.previous();
		if (previous instanceof OpenParenthesis) {

			return null;
		}

		return previous;
	}


	public static String getName(String fullName) {

		if (fullName == null) {

			return null;
		}

		// Gives the text after the last dot. "a.b.C" gives "C", and "a." gives "". Text without a
		// dot is returned unchanged, and "." alone gives null.
		int index = fullName.lastIndexOf('.');
		if (index == -1) {
			return fullName;
		}

		if (fullName.length() == 1) {
			return null;
		}
		else {
			return fullName.substring(index + 1, fullName.length());
		}

	}
}
