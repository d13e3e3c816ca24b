/*
 * Adapts the shared expression analyzer to C# by giving it its own list of node kinds that count
 * as already reduced, and its own pass for combining a `new` keyword with the operand that follows
 * it. The constructor fills the inherited REDUCED array. reduceNewSinglePass edits the inherited
 * token vector in place and reports whether it changed anything.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.AnonymousClass;
import wizard.parsers.java.parser.ArrayInitializer;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.CastNodeWithArg;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ConditionOperation;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.NewNode;
import wizard.parsers.java.parser.NewNodeWithArg;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SuperNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.UnaryOperation;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.Token;

public class CSharpExpressionAnalyzer extends ExpressionAnalyzer {
	public CSharpExpressionAnalyzer() {
		// Among these are C#-only node kinds such as AnonymousMethod, next to the shared nodes for
		// literals, operators, casts and array initializers.
		REDUCED =
			new Class[] {
				UnaryOperation.class,
				BinaryOperation.class,
				MethodCallWithArgs.class,
				VariableRefNode.class,
				IntegerLiteral.class,
				DoubleLiteral.class,
				StringLiteral.class,
				NullNode.class,
				CharacterLiteral.class,
				CastNodeWithArg.class,
				ConditionOperation.class,
				NewNodeWithArg.class,
				ThisNode.class,
				SuperNode.class,
				ArrayOperator.class,
				AnonymousClass.class,
				AnonymousMethod.class,
				LongLiteral.class,
				ArrayInitializer.class };
	}

	/**
	 * Makes at most one replacement per call and returns true right after it, so a caller can
	 * repeat the call until it returns false. The loop stops one short of the end, so any NewNode
	 * it looks at has a following token.
	 */
	public boolean reduceNewSinglePass() {
		for (int i = 0; i < tokens.size() - 1; i++) {
			Token current = tokens.elementAt(i);
			if (current instanceof NewNode
				&& (i + 1) < tokens.size()) {
				Token next = tokens.elementAt(i + 1);
				if (isReduced(next)) {
					// When a variable reference is directly followed by an open bracket, it is not
					// combined here, and the scan moves on to later tokens.
					if (next instanceof VariableRefNode) {
						Token x = next.nextReal();
						if (x instanceof OpenBracket)
							continue;
					}
					if (next != null) {
						NewNodeWithArg newNode = new NewNodeWithArg((NewNode) current, next);
						// Removing twice at index i drops the NewNode and then its operand, which
						// has shifted into slot i. For example, [a, new, X, b] becomes [a,
						// NewNodeWithArg, b].
						tokens.removeElementAt(i);
						tokens.removeElementAt(i);
						tokens.insertElementAt((Token) newNode, i);
						return true;
					}
				}
			}
		}
		return false;
	}

}
