/*
 * Recognises a floating point literal in the token chain, either a number split by the scanner
 * around a dot or a single word holding an exponent, and replaces the tokens it spans with one
 * DoubleLiteral that keeps the text as written.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public class DoubleLiteral extends NumberLiteral {
  protected String representation;

  public DoubleLiteral(Token c, String r) {
    super(c);

    representation = r;
  }

  public String toString() {
    return getRepresentation();
  }

  public static DoubleLiteral build(Token current) {
    if (!(current instanceof WordGroup)) {
      if (!(current instanceof Word)) {
        return null;
      }
    }

    String str = current.toString();
    Token a = current.next();
    Token b = null;
    boolean decimalPoint = false;

    if (a != null) {
      b = a.next();

      // A word, a dot and another word are joined, so 3 . 14 becomes 3.14.
      if ((b instanceof WordGroup) || (b instanceof Word)) {
        if (a instanceof Dot) {
          decimalPoint = true;
          str = str + a.toString() + b.toString();
        }
      }
    }

    // Without a dot the word must contain e or E, as in 1e5; anything else is rejected.
    if (!decimalPoint
            && (current.toString().indexOf('E') == -1)
            && (current.toString().indexOf('e') == -1)) {
      return null;
    }

    Token previous = current.previous();

    try {
      // Double.valueOf settles the rest: a joined pair such as a.b, or a word like else that
      // merely contains e, fails here and returns null before any link is changed.
      Double.valueOf(str);
    } catch (NumberFormatException n) {
      return null;
    }

    DoubleLiteral literal = new DoubleLiteral(current, str);

    if (previous != null) {
      previous.setNext(literal);
    }

    literal.setPrevious(previous);

    // without a decimal point only the current token was consumed
    Token n = decimalPoint ? b.next() : current.next();

    if (n != null) {
      n.setPrevious(literal);
    }

    literal.setNext(n);

    return literal;
  }

  public String getRepresentation() {
    return representation;
  }

  /**
   * Parses the kept text; if that fails and the text ends in f, F, d or D, that one character is
   * removed and parsing retried, and any other failure gives 0.0.
   */
  public double getValue() {
    try {
      return Double.parseDouble(representation);
    }catch (NumberFormatException e) {
      try {
        String r = representation;

        if (representation.endsWith("f") //$NON-NLS-1$
                || representation.endsWith("F") //$NON-NLS-1$
                || representation.endsWith("D") //$NON-NLS-1$
                || representation.endsWith("d")) { //$NON-NLS-1$
          r = r.substring(0, r.length() - 1);

          return Double.parseDouble(r);
        }

        return 0.0;
      }catch (NumberFormatException e2) {
        return 0.0;
      }
    }
  }
}
