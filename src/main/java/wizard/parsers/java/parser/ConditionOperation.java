/*
 * Holds a ternary expression as three tokens, condition, true choice and false choice, and prints
 * them back joined by ? and :. The condition is passed to the Token constructor and also set as
 * the previous token, while the next link is left to the caller.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class ConditionOperation extends Token {
  private static final String NL_CONDITION_OPERATION = "ConditionOperation: "; //$NON-NLS-1$

  Token condition;
  Token trueChoice;
  Token falseChoice;

  public ConditionOperation(Token c, Token t, Token f) {
    super(c);

    condition = c;
    trueChoice = t;
    falseChoice = f;

    previous = c;
  }

  public String toString() {
    return condition.toString()
               + "?" //$NON-NLS-1$
               + trueChoice.toString()
               + ":" //$NON-NLS-1$
               + falseChoice.toString();
  }

  public String dump() {
    return NL_CONDITION_OPERATION + toString();
  }

  public Token getCondition() {
    return condition;
  }

  public Token getTrueChoice() {
    return trueChoice;
  }

  public Token getFalseChoice() {
    return falseChoice;
  }
}
