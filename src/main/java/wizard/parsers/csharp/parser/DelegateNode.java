package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * DelegateNode - delegate declarations
 */
public class DelegateNode extends ClassMemberNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_DELEGATE = "delegate";

  //======================================================================

  public DelegateNode(WordGroup g) {
    super(g, "");
  }

  //======================================================================

  /** 
   * Detects whether the current token is 'delegate'
   * @param token The token where this node starts
   * @return DelegateNode object containing the delegate statement 
   * that the given token starts
   */
  public static DelegateNode buildDelegateNode(Token token) {
    // Matches any word group containing "delegate"; the rest of the declaration is not examined.
    // CSharpParser tries this builder first, so it takes precedence over ClassMemberNode.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_DELEGATE)) {
      return null;
    }
    DelegateNode node = new DelegateNode(group);
    return node;
  }
  
}
