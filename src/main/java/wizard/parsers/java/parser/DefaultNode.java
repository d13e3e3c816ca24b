/*
 * Recognises the default label: build wraps any word group containing the word default in a
 * DefaultNode, returns null for other tokens, and leaves the chain unchanged.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class DefaultNode extends StatementNode {
  private static final String NL_DEFAULT = "default"; //$NON-NLS-1$

  public DefaultNode(WordGroup g) {
    super(g);
  }

  public static DefaultNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup)token;

    if (!group.hasWord(NL_DEFAULT)) {
      return null;
    }

    DefaultNode node = new DefaultNode(group);

    return node;
  }
}
