/*
 * Folds a double-slash comment in the token chain into one Comment token. build starts at a token
 * outside quotations whose text begins with //, links the comment in place of that token, absorbs
 * tokens up to the end of the line, and links the comment to whatever stopped it.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;

public class CppStyleComment extends Comment {
  public CppStyleComment(Token c) {
    super(c, c.getColumn(), c.getLine());
  }

  /**
   * Drops the first two characters of the comment text, the slashes.
   */
  public String getValue() {
    return toString().substring(2, toString().length());
  }

  public static Comment build(Token next) {
    if (next == null) {
      return null;
    }

    if (next.isInsideQuotations()) {
      return null;
    }

    String str = next.toString();

    if (!str.startsWith("//")) { //$NON-NLS-1$
      return null;
    }

    boolean first = true;
    CppStyleComment comment = new CppStyleComment(next);
    Token previous = next.previous();

    comment.setPrevious(previous);
    if (previous != null) {
      previous.setNext(comment);
    }

    // The flag forces the opening token in whatever its comment state; after it, tokens are taken
    // until a NewLineWord, a token no longer inside a comment, or the end of the chain, and the
    // newline stays outside as the next token.
    while (first
               || ((next != null) && !(next instanceof NewLineWord)
                       && next.isInsideComment())) {
      first = false;
      comment.addToken(next);
      next = next.next();
    }

    comment.setNext(next);

    if (next != null) {
      next.setPrevious(comment);
    }

    return comment;
  }
}
