package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Token;

/**
 * InNode - C# 'in' operator
 */
public class InNode extends Token {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_IN = "in";

  //======================================================================

  public InNode(Token g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token is the 'in' operator
   * @return InNode object containing the 'in' operator expression that 
   * the token begins
   */
  public static InNode build(Token token) {
    // Only a plain Word spelled exactly "in" matches. This builder runs in CSharpParser's second
    // pass, after all pre-parser passes.
    if (!(token instanceof Word) || !(token.toString().equals(NL_IN))) {
      return null;
    }
    // Mutate token
    InNode node = new InNode(token);
    // The original token is replaced in the list by the node, so the caller's node.next()
    // continues from the right place.
    Token.substitute(token, node);
    return node;
  }

  /**
   * Always prints "in", whatever the wrapped token was.
   */
  public String toString()
  {
    return NL_IN;
  }

  public static String name()
  {
    return NL_IN;
  }
}
