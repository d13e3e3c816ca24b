/*
 * Decides whether a word group at member level of a class is a method or a field, and answers
 * declaration queries on it. The static build checks the group's place, then tries in turn a
 * parameter list followed by a body, a minimum word count, an assignment context, any following
 * parenthesis, and finally a field; on success it substitutes the new MethodNode or FieldNode for
 * the group in the token chain. The query methods read keywords from the primary group and report
 * flags as the strings true or false, or null for interface members.
 */
package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public abstract class ClassMemberNode
    extends StatementNode
    implements Declaration, TypeProvider {
  private static final String NL_NATIVE = "native"; //$NON-NLS-1$
  private static final String NL_ABSTRACT = "abstract"; //$NON-NLS-1$
  private static final String NL_FALSE = "false"; //$NON-NLS-1$
  private static final String NL_TRUE = "true"; //$NON-NLS-1$
  private static final String NL_FINAL = "final"; //$NON-NLS-1$
  private static final String NL_STATIC = "static"; //$NON-NLS-1$
  private static final String NL_PUBLIC = "public"; //$NON-NLS-1$
  private static final String NL_PRIVATE = "private"; //$NON-NLS-1$
  private static final String NL_PROTECTED = "protected"; //$NON-NLS-1$
  /**
   * Link to the declaration before this one, set only through setPreviousDeclaration.
   */
  protected Declaration previousDeclaration;
  protected String className;

  /**
   * False for a modifier keyword and true for anything else, null included; getType uses it so
   * that in static count the word static is not taken as a type.
   */
  public static boolean isValidType(Token token) {
    if (token != null) {
      String type = token.toString();

      if (type.equals(NL_ABSTRACT) || type.equals(NL_PUBLIC)
          || type.equals(NL_PRIVATE) || type.equals(NL_PROTECTED)
          || type.equals(NL_STATIC) || type.equals(NL_FINAL)
          || type.equals(NL_NATIVE)) {
        return false;
      }
    }

    return true;
  }

  public ClassMemberNode(WordGroup g, String cName) {
    super(g);
    className = cName;
  }

  public Declaration getPreviousDeclaration() {
    return previousDeclaration;
  }

  public void setPreviousDeclaration(Declaration d) {
    previousDeclaration = d;
  }

  public String getClassName() {
    return className;
  }

  public static ClassMemberNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    // Groups already turned into statement nodes are not classified again.
    if (token instanceof StatementNode) {
      return null;
    }

    if (!token.hasNext()) {
      return null;
    }

    WordGroup group = (WordGroup)token;
    ClassType containingClass = ParserUtil .getNextContainingClass(token);

    if (containingClass == null) {
      return null;
    }

    if (!ParserUtil.isAtClassMemberLevel(containingClass, token)) {
      return null;
    }

    // A group whose first word is the class name is a constructor and is exempt from the word
    // count test below.
    boolean isConstructor = group.firstWord().equals(containingClass.getName());
    Token t = token.nextReal();
    Token nr = t;

    // Walk to the parenthesis that closes the first one: the first open parenthesis makes the
    // level 1 and the loop breaks when a close brings it back to 0, so in run(a(b)) it stops at
    // the last one.
    if (t instanceof OpenParenthesis) {
      int level = 0;

      while (t != null) {
        if (t instanceof OpenParenthesis) {
          level++;
        } else if (t instanceof CloseParenthesis) {
          if (--level == 0) {
            break;
          }
        }

        t = t.next();
      }

      if (t != null) {
        Token n = t.nextReal();

        // An opening curly brace after the parameter list marks a method with a body.
        if ((n instanceof OpenCurly) || (t instanceof ThrowsNode)) {
          Token prev = group.previousReal();

          // A preceding comma or operator means the group sits inside an expression or argument
          // list rather than declaring anything; a null previous token also skips this branch.
          if ((prev != null) && !(prev instanceof Comma)
              && !(prev instanceof Operator)) {
            MethodNode method =
              new MethodNode(group, containingClass.getName());

            Token.substitute(token, method);

            return method;
          }
        }
      }
    }

    if (!isConstructor) {
      // A non-constructor needs at least a type and a name, plus one word per dot in the group and
      // one per bracket literal followed by a dot; a group with one dot thus needs three words,
      // and a lone name such as count is rejected.
      int minimumWordCount = 2;
      minimumWordCount += group.getDotCount();

      Vector<Token> tokens = group.getTokens();

      for (Token w : tokens) {
        if (w instanceof BracketLiteral) {
          if ((w.nextReal() != null)
              && w.nextReal().toString().startsWith(".")) {
            minimumWordCount++;
          }
        }
      }

      if (group.wordCount() < minimumWordCount) {
        return null;
      }
    }

    // A group right after = is the value of an assignment, not a declaration.
    if (group.previousReal().toString().equals("=")) { //$NON-NLS-1$
      return null;
    }

    // A group followed by a parenthesis that got this far becomes a method even when no body
    // follows.
    if (token.nextReal() instanceof OpenParenthesis) {
      MethodNode method = new MethodNode(group, containingClass.getName());

      Token.substitute(token, method);

      return method;
    }

    // What remains is a field, unless the original next token is an opening curly brace or the
    // group comes right after an open bracket.
    if (!(nr instanceof OpenCurly)
        && !(token.previousReal() instanceof OpenBracket)) {
      FieldNode field = new FieldNode(group, containingClass.getName());

      Token.substitute(token, field);

      return field;
    }

    return null;
  }

  /**
   * The last word of the group is the member name, passed through ParserUtil.getName.
   */
  public String getName() {
    String ret = null;
    Word lastWord = primaryGroup.lastWord();

    if (lastWord != null) {
      ret = ParserUtil.getName(lastWord.toString());
    }

    return ret;
  }

  /**
   * The type is the word before the name, int in private int count; null when the group has fewer
   * than two words or that word is a modifier.
   */
  public Token getType() {
    int size = primaryGroup.wordCount();

    if (size >= 2) {
      Token type = primaryGroup.wordAt(size - 2);

      if (!isValidType(type)) {
        return null;
      }

      return type;
    } else {
      return null;
    }
  }

  /**
   * Counts tokens whose text is exactly [], one per array dimension.
   */
  public int getArrayDimension() {
    int depth = 0;

    for (Token token : primaryGroup.getTokens()) {
      String next = token.toString();

      if (next.equals("[]")) { //$NON-NLS-1$
        depth++;
      }
    }

    return depth;
  }

  public boolean hasModifier(String modifier) {
    if (primaryGroup.hasWord(modifier)) {
      return true;
    }

    return false;
  }

  /**
   * Returns early when the modifier already matches value, so this method does not insert a word
   * twice or remove a missing one.
   */
  public void setModifier(String modifier, boolean value) {
    if (value == this.hasModifier(modifier)) {
      return;
    }

    if (value) {
      primaryGroup.insertWord(modifier);
    } else {
      primaryGroup.removeWord(modifier);
    }
  }

  public boolean isPackageProtected() {
    if (hasModifier(NL_PUBLIC) || hasModifier(NL_PRIVATE)
        || hasModifier(NL_PROTECTED)) {
      return false;
    }

    return true;
  }

  /**
   * Null for interface members, otherwise true or false by whether abstract appears in the group;
   * getIsFinal and getIsStatic follow the same rule for their keywords.
   */
  public String getIsAbstract() {
    if (isInterfaceMember(this)) {
      return null;
    }

    if (primaryGroup.positionOf(NL_ABSTRACT) == -1) {
      return NL_FALSE;
    } else {
      return NL_TRUE;
    }
  }

  public String getIsFinal() {
    if (isInterfaceMember(this)) {
      return null;
    }

    if (primaryGroup.positionOf(NL_FINAL) == -1) {
      return NL_FALSE;
    } else {
      return NL_TRUE;
    }
  }

  public String getIsStatic() {
    if (isInterfaceMember(this)) {
      return null;
    }

    if (primaryGroup.positionOf(NL_STATIC) == -1) {
      return NL_FALSE;
    } else {
      return NL_TRUE;
    }
  }

  /**
   * Checks public, private and protected in that order and returns the first found; null when none
   * is present or the member belongs to an interface.
   */
  public String getAccessibility() {
    if (isInterfaceMember(this)) {
      return null;
    }

    if (primaryGroup.positionOf(NL_PUBLIC) != -1) {
      return NL_PUBLIC;
    }

    if (primaryGroup.positionOf(NL_PRIVATE) != -1) {
      return NL_PRIVATE;
    }

    if (primaryGroup.positionOf(NL_PROTECTED) != -1) {
      return NL_PROTECTED;
    }

    return null;
  }

  public void sort() {
    primaryGroup.sort();
  }

  /**
   * True when ParserUtil.getPrecedingClass finds an InterfaceNode for the token.
   */
  public static boolean isInterfaceMember(Token token) {
    boolean result = false;

    ClassType precedingClass = ParserUtil.getPrecedingClass(token);
    result = precedingClass instanceof InterfaceNode;

    return result;
  }
}
