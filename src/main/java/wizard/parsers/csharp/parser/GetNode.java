package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * GetNode - 'get' statement
 */
public class GetNode extends StatementNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_GET = "get";

  //======================================================================

  public GetNode(WordGroup g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token starts a 'get' statement.
   * @param token A token in a keyword group
   * @return GetNode object containing the 'get' statement 
   * that the given token starts
   */
  public static GetNode build(Token token) {
    // Matches any word group containing "get", whatever follows, so the bare snippet "get"
    // matches. In the pre-parser's keyword pass it is tried right after SetNode.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_GET)) {
      return null;
    }
    GetNode node = new GetNode(group);
    return node;
  }
  
}
