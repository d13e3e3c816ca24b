package wizard.parsers.csharp.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

/**
 * ClassConstraint - 'class' keyword as constraint in a 'where' clause
 */
public class ClassConstraint extends StatementNode {
  
  //======================================================================
  // Fields
  /** keyword string. */
  private static final String NL_CLASS = "class";

  //======================================================================

  public ClassConstraint(WordGroup g) {
    super(g);
  }

  //======================================================================

  /**
   * Detects whether the current token is a constraint type clause
   * @param token A token in a keyword group
   * @return ClassConstraint object describing the class constraint
   */
  public static ClassConstraint build(Token token) {
    // Returns null unless the group contains "class". Null tells the caller to try the next
    // builder.
    if (!(token instanceof WordGroup)) {
      return null;
    }
    WordGroup group = (WordGroup)token;
    if (!group.hasWord(NL_CLASS)) {
      return null;
    }
    // 'class' counts as a constraint only when the previous real token is ':', as in "where a :
    // class". Otherwise, including when the group has no previous real token, null lets
    // CppClassNode handle it.
    Token previous = group.previousReal();
    if (previous == null) {
      return null;
    }
    if (!previous.toString().equals(":")) {
      return null;
    }    
    ClassConstraint node = new ClassConstraint(group);
    return node;
  }
  
}
