package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

/**
 * EventNode - event declarations
 */
public class EventNode extends ClassMemberNode
{

  //=======================================================================
  // Fields

  /** keyword string. */
  private static final String NL_EVENT = "event";

  //=======================================================================
  // Methods

  public EventNode(WordGroup g)
  {
    super(g, "");
  }

  
  /** 
   * Detects whether the current token is 'event'
   * @param token The token where this node starts
   * @return EventNode object containing the event declaration 
   * that the given token starts
   */
  public static EventNode buildEventNode(Token token) {
    // Returns null unless the group contains "event". Null tells the caller to try the next
    // builder.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_EVENT)) {
      return null;
    }
    
    // Check for presence of {
    Token nextReal = token.nextReal();
    if (!(nextReal instanceof OpenCurly))
    {
      return null;
    }
    
    EventNode node = new EventNode((WordGroup)token);
    return node;
  }

}
