/*
 * Recognises a catch statement: build wraps a word group containing the word catch in a CatchNode,
 * returns null for any other token, and does not substitute the node into the chain.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class CatchNode extends StatementNode {
  private static final String NL_CATCH = "catch"; //$NON-NLS-1$

  public CatchNode(WordGroup g) {
    super(g);
  }

  public static CatchNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup)token;

    if (!group.hasWord(NL_CATCH)) {
      return null;
    }

    CatchNode node = new CatchNode(group);

    return node;
  }
}
