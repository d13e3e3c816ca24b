package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

/**
 * IndexerNode - indexer definition 'this'
 */
public class IndexerNode extends StatementNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_THIS = "this";

  //======================================================================

  public IndexerNode(WordGroup g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token starts a 'this' statement.
   * @param token A token in a keyword group
   * @return IndexerNode object containing the 'this' statement 
   * that the given token starts
   */
  public static IndexerNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }
    // The next real token is checked before the keyword, so 'this(' is rejected early. Only a
    // group containing "this" and directly followed by '[' becomes an indexer, as in "public
    // object this[int index]". In the pre-parser this builder runs before ThisNode.
    Token nr = token.nextReal();
    if (nr instanceof OpenParenthesis) {
      // Not indexer
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_THIS)) {
      return null;
    }
    if (!(nr instanceof OpenBracket))
    {
      return null;
    }
    IndexerNode node = new IndexerNode(group);
    return node;
  }
  
}
