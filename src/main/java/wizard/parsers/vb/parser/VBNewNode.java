package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

//An Expression that creates a new object.  Basically a New in VB->
// Example:
//  obj = New class
public class VBNewNode extends StatementNode
{
  public VBNewNode(WordGroup primary) { super(primary); }

  static private final String NEW_WORD = "New";

  /**
   * Replaces a word group containing "New" in any case with a VBNewNode; returns null and leaves
   * the list unchanged for anything else.
   */
  static public VBNewNode build(Token t)
  {
    if (!(t instanceof WordGroup))
      return null;
    
    // A Sub node directly before means this group is not an object creation.
    if(t.previousReal() instanceof SubNode)
      return null; // a New directly after a Sub is not matched here
    
    WordGroup wg = (WordGroup) t;
    
    if (!wg.hasWordIgnoreCase(NEW_WORD))
      return null;
    
    VBNewNode n = new VBNewNode(wg);
    substitute(t, n);
    
    return n;
  }
}
