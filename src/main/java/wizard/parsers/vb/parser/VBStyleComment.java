package wizard.parsers.vb.parser;

import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;

public class VBStyleComment extends Comment
{
  public VBStyleComment(Token t)
  {
    super(t, t.getColumn(), t.getLine());
  }

  // returns the comment text without its leading marker and the character after it
  public String getValue()
  {
	String s = toString();
	// "REM note" skips 4 characters and gives "note"; "' note" skips 2 and gives "note". Math.min
	// keeps short text in range, so "'" gives "".
	int skip = s.regionMatches(true, 0, REM_WORD, 0, REM_WORD.length()) ? REM_WORD.length() + 1 : 2;
	return s.substring(Math.min(skip, s.length()));
  }

  static private final String REM_WORD = "REM";

  // Gathers the tokens up to the end of the line into one comment token
  // so we don't go one line beyond the VB comment
  static public Comment build(Token t)
  {
    // Only tokens that are flagged inside a comment and are outside quotes can start a comment.
    if (t == null || t.isInsideQuotations())
    {
      return null;
    }

    if (!t.isInsideComment())
    {
      return null;
    }

    String toks = t.toString();

    // Starts on a token that begins with an apostrophe or is exactly REM, in any case.
    if (toks.startsWith("'") || toks.equalsIgnoreCase(REM_WORD) )
    {
      // matched VisualBasic style comment build comment token
      VBStyleComment comment = new VBStyleComment( t );

      // The comment takes t's place in the list, which requires t to have a previous token.
      Token previous = t.previous();
      comment.setPrevious( previous );
      previous.setNext( comment );
        
      Token tok = t;
      boolean firstTime = true;
      // The first token is always added; the rest are taken up to, but not including, the
      // NewLineWord, so the newline stays in the list as a separator.
      while ( firstTime || (tok != null && !(tok instanceof NewLineWord) && tok.isInsideComment()) )
      {
        firstTime = false;          
        comment.addToken(tok);
        tok = tok.next();
      }

      // Links to the token after the comment, which is null at the end of the list.
      comment.setNext( tok );
      if(null != tok)
        tok.setPrevious( comment );
      
      return comment;
    }

    return null;
  }
}
