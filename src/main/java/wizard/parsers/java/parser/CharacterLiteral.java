/*
 * Collapses a quoted character literal in the scanned token chain into one token. build starts at
 * an unescaped opening quote outside comments and quotations, gathers the tokens up to the closing
 * quote into the tokens vector, and relinks the neighbours so the literal takes the place of the
 * whole span. toString puts the quotes back, while toUnquotedString gives only the inner text.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class CharacterLiteral extends Token implements CastArgument {
  protected Vector tokens = new Vector();

  public CharacterLiteral(Token c) {
    super(c.getColumn(), c.getLine());

    setInsideQuotations(false);
    setCommentType(c.getCommentType());
    setParenLevel(c.getParenLevel());
    setCurlyLevel(c.getCurlyLevel());
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer("'"); //$NON-NLS-1$

    for (Iterator iter = tokens.iterator(); iter.hasNext();) {
      buffer.append(iter.next().toString());
    }

    buffer.append("'"); //$NON-NLS-1$

    return buffer.toString();
  }

  public String toUnquotedString() {
    StringBuffer buffer = new StringBuffer();

    for (Iterator iter = tokens.iterator(); iter.hasNext();) {
      buffer.append(iter.next().toString());
    }

    return buffer.toString();
  }

  public void addToken(Token t) {
    tokens.add(t);
  }

  public static CharacterLiteral build(Token next) {
    if ((next == null) || next.isInsideComment() || next.isInsideQuotations()) {
      return null;
    }

    String str = next.toString();

    if (!str.equals("'")) { //$NON-NLS-1$
      return null;
    }

    Token previous = next.previous();

    // A quote preceded by a backslash is itself escaped, so no literal starts here.
    if ((previous != null) && previous.hasValue('\\')) {
      return null;
    }

    CharacterLiteral character = new CharacterLiteral(next);
    Token current = null;
    boolean escaped = false;

    for (current = next.next();
      (current != null) && (escaped || !(current.toString().equals("'")));
      current = current.next()) {
      character.addToken(current);
      // A backslash sets escaped only if the token before it was not escaping, so a quote right
      // after one backslash is kept as content, while after two backslashes in a row the flag is
      // clear and the quote closes the literal.
      escaped = !escaped && current.hasValue('\\');
    }

    if (previous != null) {
      previous.setNext(character);
    }

    character.setPrevious(previous);

    // With no closing quote before the end of the chain the literal is unterminated and no node is
    // returned.
    if (current == null) {
      return null;
    }

    // Step past the closing quote so the literal's next link goes to the token after it.
    current = current.next();

    if (current != null) {
      current.setPrevious(character);
    }

    character.setNext(current);

    return character;
  }

  public Vector getTokens() {
    return tokens;
  }
}
