/*
 * Replaces a word group that contains Then with a VBThenNode in the token list.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class VBThenNode extends StatementNode
{

  public VBThenNode(WordGroup primary) { super(primary); }

  static private final String THEN_WORD = "Then";

  static public VBThenNode build(Token t)
  {
    if (!(t instanceof WordGroup))
      return null;

    WordGroup wg = (WordGroup) t;
    
    // Case is ignored and the word may sit anywhere in the group, so then alone also matches.
    if (!wg.hasWordIgnoreCase(THEN_WORD))
      return null;

      
    VBThenNode n = new VBThenNode(wg);
    substitute(t, n);
    
    return n;
  }

}
