/*
 * Recognises a continue statement: build wraps any word group containing the word continue in a
 * ContinueNode, returns null for other tokens, and leaves the chain unchanged.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class ContinueNode extends StatementNode {
  private static final String NL_CONTINUE = "continue"; //$NON-NLS-1$

  public ContinueNode(WordGroup g) {
    super(g);
  }

  public static ContinueNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup)token;

    if (!group.hasWord(NL_CONTINUE)) {
      return null;
    }

    ContinueNode node = new ContinueNode(group);

    return node;
  }
}
