package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.Language;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

/**
 * This class defines visual basic language that is passed to the parser for
 * formatting the source code during parsing.
 * 
 * */
public class VisualBasicLanguage extends Language {

  /**
   * Keywords the parser keeps as single words, listed by getSingletons.
   */
  private final static String AS_KEYWORD = "As";

  private final static String DIM_KEYWORD = "Dim";

  private final static String FOR_KEYWORD = "For";

  private final static String IF_KEYWORD = "If";

  private final static String NEW_KEYWORD = "New";

  private final static String TO_KEYWORD = "To";

  private final static String THEN_KEYWORD = "Then";

  private final static String INHERITS_KEYWORD = "Inherits";

  private final static String STATIC_KEYWORD = "Static";

  private final static String CALL_KEYWORD = "Call";

  private final static String ERASE_KEYWORD = "Erase";

  /**
   * An array of all of the singletons that are to be used.
   * 
   * @see wizard.parsers.java.parser.Language#getSingletons
   */
  private final String[] singletons = { FOR_KEYWORD, TO_KEYWORD, DIM_KEYWORD,
      AS_KEYWORD, NEW_KEYWORD, IF_KEYWORD, THEN_KEYWORD, INHERITS_KEYWORD,
      STATIC_KEYWORD, CALL_KEYWORD, ERASE_KEYWORD };

  /**
   * {@inheritDoc}
   * 
   */
  public String[] getSingletons() {

    // Returns the field itself, so a caller writing into the array changes it for this language
    // instance.
    return singletons;

  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean isWordGroupMember(Token token) {

    // Words, whitespace words, comments and bracket literals may sit inside a word group; any
    // other token is not a member.
    if (!(token instanceof Word) && !(token instanceof WhiteWord)
        && !(token instanceof Comment) && !(token instanceof BracketLiteral)) {
      return false;
    }

    return true;

  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean canBeginWordGroup(Token token) {

    // Only a Word may start a group, so leading whitespace, comments or brackets never open one.
    return (token instanceof Word);

  }

}
