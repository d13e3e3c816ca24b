package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * ForEachNode - 'foreach' statement
 */
public class ForEachNode extends StatementNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_FOR_EACH = "foreach";

  //======================================================================

  public ForEachNode(WordGroup g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token starts a 'foreach' statement.
   * @param token A token in a keyword group
   * @return ForEachNode object containing the 'foreach' statement 
   * that the given token starts
   */
  public static ForEachNode build(Token token) {
    // Matches any word group containing "foreach"; the parenthesised header is not checked. This
    // builder runs late in the keyword pass, so earlier builders get the token first.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_FOR_EACH)) {
      return null;
    }    
    ForEachNode node = new ForEachNode(group);
    return node;
  }
  
}
