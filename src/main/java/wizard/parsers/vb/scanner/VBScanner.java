package wizard.parsers.vb.scanner;

import wizard.parsers.java.scanner.AsciiValue;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.HeadToken;
import wizard.parsers.java.scanner.NewLineCharacter;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteSpace;

/**
 * This class defines a Visual Basic scanner and is responsible for turning the
 * file being parsed into a series of Token objects.
 * 
 * @see wizard.parsers.java.scanner.Token
 * 
 * 
 */

public class VBScanner extends Scanner {

  /**
   * REM is matched as three separate one-letter tokens, each compared without regard to case.
   */
  private final static String M_LETTER = "m";

  private final static String E_LETTER = "e";

  private final static String R_LETTER = "r";

  /**
   * In Basic a single quote starts a comment, never a character literal.
   */
  protected void setInsideSingleQuotes(Token current) {
  }

  /**
   * This is responsible for assigning the newly read token while scanning to
   * their appropriate comment type.
   * 
   * @param current
   *          the newly read token.
   * 
   */
  protected void setCommentType(Token current) {

    /*
     * If we are inside quotes, we can have no comments. Return from method.
     */
    if (insideQuotations) {
      // An apostrophe or REM inside a string literal does not start a comment.
      return;
    }

    /*
     * If we are not inside a comment (type 0), then we must be re-determining
     * if we are entering a comment block. When in Basic, comments begin with '
     * (39) or REM; both are end of line comments (type 3).
     */
    if (commentType == NONE) {

      if (current.hasValue(39)) {

        commentType = VB_STYLE_COMMENT;

        current.setCommentType(VB_STYLE_COMMENT);

      } else if ((current instanceof WhiteSpace || current instanceof NewLineCharacter || current instanceof EndOfFile)
          && (current.previous() != null)
          && current.previous().toString().equalsIgnoreCase(M_LETTER)
          && (current.previous().previous() != null)
          && current.previous().previous().toString().equalsIgnoreCase(E_LETTER)
          && (current.previous().previous().previous() != null)
          && current.previous().previous().previous().toString().equalsIgnoreCase(
              R_LETTER)
          && ((current.previous().previous().previous().previous() == null)
              || (current.previous().previous().previous().previous() instanceof WhiteSpace) || (current
              .previous().previous().previous().previous() instanceof HeadToken))) {

        // REM counts only when preceded by nothing, whitespace or the head token and followed by
        // whitespace, a line break or end of file, so words such as Remark stay code. When the
        // terminator is the line feed or end of file, the comment is already over: only the
        // letters are marked and the state stays NONE.
        if (!current.hasValue(AsciiValue.LINEFEED) && !(current instanceof EndOfFile)) {
          commentType = VB_STYLE_COMMENT;
          current.setCommentType(VB_STYLE_COMMENT);
        }
        // The three letters were scanned before REM was recognised, so they are marked after the
        // fact.
        current.previous().setCommentType(VB_STYLE_COMMENT);
        current.previous().previous().setCommentType(VB_STYLE_COMMENT);
        current.previous().previous().previous().setCommentType(VB_STYLE_COMMENT);

      }

    }

    /*
     * If we are eol comment type, we can tell if it is ending if the current
     * token is a new line (10).
     */
    else if (commentType == VB_STYLE_COMMENT) {

      // The line feed ends the comment; this method does not mark the line feed token itself.
      if (current.hasValue(AsciiValue.LINEFEED))
        commentType = NONE;
    }

  }

}
