package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * CheckedNode - 'checked' statement
 */
public class CheckedNode extends StatementNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_CHECKED = "checked";

  //======================================================================

  public CheckedNode(WordGroup g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token starts a 'checked' statement.
   * @param token A token in a keyword group
   * @return CheckedNode object containing the 'checked' statement 
   * that the given token starts
   */
  public static CheckedNode build(Token token) {
    // Any word group containing "checked" matches; the following tokens are not checked, so the
    // bare snippet "checked" matches too. Null tells the caller to try the next builder.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_CHECKED)) {
      return null;
    }
    CheckedNode node = new CheckedNode(group);
    return node;
  }
  
}
