/*
 * Replaces any word group that contains Return with a VBReturnNode in the token list.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

//Statement node for a VB Return

public class VBReturnNode extends StatementNode
{

  public VBReturnNode(WordGroup primary) { super(primary); }

  static private final String RETURN_WORD = "Return";

  static public VBReturnNode build(Token t)
  {
    if (!(t instanceof WordGroup))
      return null;

    WordGroup wg = (WordGroup) t;
    
    // The check ignores case and position, so a group like return x matches too.
    if (!wg.hasWordIgnoreCase(RETURN_WORD))
      return null;
      
    VBReturnNode n = new VBReturnNode(wg);
    substitute(t, n);    
    return n;
      
  }

}
