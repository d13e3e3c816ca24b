package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * This is the Visual Basic implementation for a When statement node.
 * 
 *
 * @see Token
 * 
 *
 */
public class WhenNode extends StatementNode {

  private final static String WHEN_KEYWORD = "When";

  /**
   * This creates a new statement node from a wordgroup.
   * 
   * @param g the word group that contains this node.
   * 
   */
  public WhenNode(WordGroup g) {
    super(g);
  }

  /**
   * This checks to see whether or not the token passed in is a When statement, if
   * so, it returns a newly built When node for the contents of the WordGroup.
   * 
   * @param token the token that is to be turned into a When statement.
   * 
   * @return either a new WhenNode or null.
   * 
   */
  public static WhenNode build(Token token) {
    // Non-group tokens get null so another node builder can try them.
    if (!(token instanceof WordGroup))
      return null;

    WordGroup group = (WordGroup) token;
    // The keyword match ignores case, as Basic keywords do.
    if (!group.hasWordIgnoreCase(WHEN_KEYWORD))
      return null;

    WhenNode node = new WhenNode(group);
    // The new node is handed to Token.substitute with the group; callers should continue from the
    // returned node.
    Token.substitute(token, node);
    return node; 
  }
 
}
