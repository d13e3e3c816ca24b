package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Colon;
import wizard.parsers.java.scanner.NewLineCharacter;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;

//Helper functions shared by the VB parsers
public class VBParserUtil
{

  // Finds the End node matching the given name, skipping nested class levels
  static public Token getEnd(Token start, String name)
  {
    Token end = null;
    Token cur = start.next();
    int nestLevel = 0;
    while(cur != null)
    {
      if(cur instanceof VBClassNode)
        nestLevel++;
      else if(cur instanceof EndNode)
      {
        EndNode endNode = (EndNode)cur;
        String endName = endNode.getName();
        if((endName != null) && endName.equalsIgnoreCase(name))
        {
          if(nestLevel == 0)
          {
            end = cur;
            break;
          }
          nestLevel--;
        }
      }
      cur = cur.next();
    }
    return end;
  }

  static private final String PUBLIC_WORD = "Public";
  static private final String PROTECTED_WORD = "Protected";
  static private final String PRIVATE_WORD = "Private";

  // Returns the access keyword found in the node's primary group, or null
  static public String getAccessSpecifier(StatementNode n)
  {	  
    WordGroup wg = n.getPrimaryGroup();

    // Checked in the order Protected, Private, Public, and the first one found wins.
    if(wg.hasWordIgnoreCase(PROTECTED_WORD))
    { 
      return PROTECTED_WORD;
    }
    else if (wg.hasWordIgnoreCase(PRIVATE_WORD))
    {
      return PRIVATE_WORD;
    }
    else if(wg.hasWordIgnoreCase(PUBLIC_WORD))
    { 
      return PUBLIC_WORD;
    }

    return null; 
  }
  
  /**
   * A colon, or a line end that is not a continuation, separates VB statements; "x = a _" followed
   * by a newline is not a separator because the "_" follows a token ending in a space.
   */
  static public boolean isVBStatementSeparator( Token t)
  {
    // Tokens inside comments never separate statements.
    if (t == null || t.isInsideComment()) 
      return false;
    
    if(t instanceof Colon)
      return true;
    
    if (t instanceof NewLineWord || t instanceof NewLineCharacter)
    {       
      Token prev = t.previous();
      if (prev == null) 
        return true;
      
      // If the line ends with an underscore preceded by a space
      // then its not a statement separator
      if (prev.toString().equals("_"))
      {
        prev = prev.previous();
        // A "_" at the very start of the list does not continue the line.
        if(prev == null)
          return true;
        else if(prev.toString().endsWith(" "))
          return false;
      }
      return true;
    }
    
    return false;
  }

}
