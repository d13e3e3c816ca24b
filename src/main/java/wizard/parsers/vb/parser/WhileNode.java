package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * This is the Visual Basic implementation for a while statement node.
 * 
 * 
 * @see Token
 * 
 * 
 */
public class WhileNode extends StatementNode {

  private final static String WHILE_KEYWORD = "While";

  /**
   * This creates a new statement node from a wordgroup.
   * 
   * @param g
   *          the word group that contains this node.
   * 
   */
  public WhileNode(WordGroup g) {

    super(g);

  }

  /**
   * This checks to see whether or not the token passed in is a while statement,
   * if so, it returns a newly built while node for the contents of the WordGroup.
   * 
   * @param token
   *          the token that is to be turned into a while statement.
   * 
   * @return either a new WhileNode or null.
   * 
   */
  public static WhileNode build(Token token) {

    // Only a word group can hold a while statement; other tokens get null.
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup) token;

    // Case is ignored, so "WHILE" and "while" both match.
    if (!group.hasWordIgnoreCase(WHILE_KEYWORD)) {
      return null;
    }

    WhileNode node = new WhileNode(group);
    // The new node is handed to Token.substitute with the group; callers should continue from the
    // returned node.
    Token.substitute(token, node);
    return node;

  }

}
