/*
 * Represents a do statement and locates its loop condition by scanning the token chain after the
 * node. getBeginCondition finds the first token inside the parentheses that follow the body, and
 * getEndCondition counts parentheses from there to find the last one.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class DoNode extends StatementNode {
  private static final String NL_DO = "do"; //$NON-NLS-1$

  public DoNode(WordGroup g) {
    super(g);
  }

  public static DoNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup)token;

    if (!group.hasWord(NL_DO)) {
      return null;
    }

    DoNode node = new DoNode(group);

    return node;
  }

  /**
   * Scans for the first opening curly, then the first closing curly after it, then the first
   * opening parenthesis, and returns the token after that; null if a step runs off the chain or
   * the parentheses are empty. For do { i++; } while (i < n); it returns i.
   */
  public Token getBeginCondition() {
    Token current = next();

    while ((current != null) && !(current instanceof OpenCurly)) {
      current = current.next();
    }

    if (current == null) {
      return null;
    }

    while ((current != null) && !(current instanceof CloseCurly)) {
      current = current.next();
    }

    if (current == null) {
      return null;
    }

    while ((current != null) && !(current instanceof OpenParenthesis)) {
      current = current.next();
    }

    if (current == null) {
      return null;
    }

    Token next = current.next();

    if (next instanceof CloseParenthesis) {
      return null;
    }

    return next;
  }

  public Token getEndCondition() {
    Token current = getBeginCondition();
    int level = 0;

    if (current == null) {
      return null;
    }

    // The level starts at 0 inside the condition and nested pairs raise and lower it; the
    // condition's closing parenthesis drops it to -1, by which time current has moved one token
    // past it.
    while (current != null && level >= 0) {
      if (current instanceof CloseParenthesis) {
        level--;
      } else if (current instanceof OpenParenthesis) {
        level++;
      }

      current = current.next();
    }

    if (current == null) {
      return null;
    }

    // Step back over that parenthesis to the last condition token, n in the example above; an open
    // parenthesis here means the condition is empty.
    Token previous = current.previous().previous();

    if (previous instanceof OpenParenthesis) {
      return null;
    }

    return previous;
  }
}
