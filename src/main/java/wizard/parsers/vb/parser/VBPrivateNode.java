/*
 * Marks a word group that holds Private as a declaration start and answers its name from the
 * group's last word and its type from an As node right after it.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

//Starting node for VB Private declaration
// Example: Private variableName/Private Sub
public class VBPrivateNode extends StatementNode
{

  public VBPrivateNode(WordGroup primary) { super(primary); }

  static private final String CLASS_WORD = "Class";
  static private final String FUNCTION_WORD = "Function";
  static private final String PRIVATE_WORD = "Private";
  static private final String ENUM_WORD = "Enum";

  static public VBPrivateNode build(Token t)
  {
    if (!(t instanceof WordGroup))
      return null;

    WordGroup wg = (WordGroup) t;
    
    // Words are matched anywhere in the group and in any case, so Private count becomes a node
    // while Private Class Foo or Private Function F returns null.
    if (wg.hasWordIgnoreCase(PRIVATE_WORD) && !wg.hasWordIgnoreCase(CLASS_WORD) &&
        !wg.hasWordIgnoreCase(FUNCTION_WORD) && !wg.hasWordIgnoreCase(ENUM_WORD))
    {
      VBPrivateNode n = new VBPrivateNode(wg);
      substitute(t, n);    
      return n;
    }
      
    return null;
  }

  public String getName()
  { 
    // For Private count this gives count; an empty group yields null.
    Word primary = primaryGroup.lastWord();
    if(primary == null)
      return null;
    return primary.toString();
  }

  public String getType()
  {
    // Only an AsNode as the next real token supplies a type; anything else, such as a bare Private
    // x, gives null.
    Token nextTok = nextReal();

    if(nextTok instanceof AsNode)
    {
      AsNode asNode = (AsNode) nextTok;
      return asNode.getType();
    }
    
    return null;
  }

}
