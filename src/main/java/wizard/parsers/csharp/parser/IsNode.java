package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Token;

/**
 * IsNode - C# 'is' operator
 */
public class IsNode extends Token {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_IS = "is";

  //======================================================================

  public IsNode(Token g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token is the 'is' operator
   * @return IsNode object containing the 'is' operator expression that 
   * the token begins
   */
  public static IsNode build(Token token) {
    // Only a plain Word spelled exactly "is" matches. In the pre-parser it is tried during the
    // keyword pass, after CSUsingNode.
    if (!(token instanceof Word) || !(token.toString().equals(NL_IS))) {
      return null;
    }
    // Mutate token
    IsNode node = new IsNode(token);
    // The original token is replaced in the list by the node, so the caller's node.next()
    // continues from the right place.
    Token.substitute(token, node);
    return node;
  }

  /**
   * Always prints "is", whatever the wrapped token was.
   */
  public String toString()
  {
    return NL_IS;
  }

  public static String name()
  {
    return NL_IS;
  }
}
