/*
 * Combines a cast node with the token it applies to into one token that takes the cast's position,
 * quotation, comment and nesting state, so it can stand where the cast began in the token chain.
 * The constructor links the cast as the previous token but leaves the next link to the caller, and
 * toString joins both texts with no separator.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class CastNodeWithArg extends Token {
  private static final String NL_CAST_NODE_WITH_ARG = "CastNodeWithArg: "; //$NON-NLS-1$
  private static final String NL_ARGUMENT = "\n    Argument: "; //$NON-NLS-1$

  protected Token argument;
  protected CastNode cast;

  public CastNodeWithArg(CastNode c, Token arg) {
    super(c.getColumn(), c.getLine());

    argument = arg;
    cast = c;
    setInsideQuotations(c.isInsideQuotations());
    setCommentType(c.getCommentType());
    setParenLevel(c.getParenLevel());
    setCurlyLevel(c.getCurlyLevel());
    previous = cast;
  }

  public Token getArgument() {
    return argument;
  }

  public CastNode getCastNode() {
    return cast;
  }

  public String toString() {
    return cast.toString() + argument.toString();
  }

  public String dump() {
    return NL_CAST_NODE_WITH_ARG
               + cast.toString()
               + NL_ARGUMENT
               + argument.dump();
  }
}
