package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * This is the Visual Basic implementation for a throw statement node.
 * 
 * 
 * @see Token
 * 
 * 
 */
public class VBThrowNode extends StatementNode {

  private final static String THROW_KEYWORD = "Throw";

  /**
   * This creates a new statement node from a wordgroup.
   * 
   * @param g
   *          the word group that contains this node.
   * 
   */
  public VBThrowNode(WordGroup g) {
    super(g);
  }

  /**
   * This checks whether or not the token passed in is a throw statement, if
   * so, it returns a newly built VBThrowNode for the contents of the
   * WordGroup.
   * 
   * @param token
   *          the token that is to be turned into a throw statement.
   * 
   * @return either a new throwNode or null.
   * 
   */
  public static VBThrowNode build(Token token) {

    // Only a word group can hold a statement; any other token gets null so another node builder
    // can try it.
    if (!(token instanceof WordGroup))
      return null;

    WordGroup group = (WordGroup) token;
    // Basic keywords are case-insensitive, so "throw" and "THROW" match as well.
    if (!group.hasWordIgnoreCase(THROW_KEYWORD))
      return null;

    VBThrowNode node = new VBThrowNode(group);
    // The group is handed to Token.substitute along with the new node, so callers should continue
    // from the returned node.
    Token.substitute(token, node);
    return node;

  }

}
