/*
 * Represents a class declaration header built from a word group containing the keyword class, and
 * answers questions about it by looking up keywords in that group. The name follows class, the
 * base class follows extends, and modifiers are found by word. Flag queries return the strings
 * true or false, and getImplements also reads interface names that follow the group in the chain.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public class ClassNode
    extends StatementNode
    implements ClassType {
  private static final String NL_TRUE = "true"; //$NON-NLS-1$
  private static final String NL_ABSTRACT = "abstract"; //$NON-NLS-1$
  private static final String NL_FALSE = "false"; //$NON-NLS-1$
  private static final String NL_FINAL = "final"; //$NON-NLS-1$
  private static final String NL_EXTENDS = "extends"; //$NON-NLS-1$
  private static final String NL_IMPLEMENTS = "implements"; //$NON-NLS-1$
  private static final String NL_CLASS = "class"; //$NON-NLS-1$

  public ClassNode(WordGroup g) {
    super(g);
  }

  public static ClassNode build(Token token) {
    if (!(token instanceof WordGroup)) {
      return null;
    }

    WordGroup group = (WordGroup)token;
    // Any group holding the word class becomes a ClassNode that replaces the group in the chain,
    // except where that word follows a dot.
    int positionOfClass = group.positionOf(NL_CLASS);

    if (positionOfClass < 0) {
      return null;
    }

    Word word = group.wordAt(positionOfClass);

    if (word != null) {
      Token t = word.previous();

      if (t instanceof Dot) { //  Class.class
        return null;
      }
    }

    ClassNode node = new ClassNode(group);

    Token.substitute(group, node);

    return node;
  }

  /**
   * The name is the word right after class; null if the group ends there.
   */
  public String getName() {
    int indexOfKeyword = primaryGroup.positionOf(NL_CLASS);
    Word name = primaryGroup.wordAt(indexOfKeyword + 1);

    if (name != null) {
      return name.toString();
    } else {
      return null;
    }
  }

  /**
   * Returns only the first word after extends, while getExtends collects every word up to
   * implements.
   */
  public String getBaseClass() {
    int position = primaryGroup.positionOf(NL_EXTENDS);

    if (position == -1) {
      return null;
    }

    Word word = primaryGroup.wordAt(position + 1);

    if (word != null) {
      return word.toString();
    } else {
      return null;
    }
  }

  public boolean hasModifier(String modifier) {
    if (primaryGroup.hasWord(modifier)) {
      return true;
    }

    return false;
  }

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

  /**
   * Checks public, private and protected in that order; null when the class has none of them.
   */
  public String getAccessibility() {
    final String NL_PUBLIC = "public"; //$NON-NLS-1$
    final String NL_PRIVATE = "private"; //$NON-NLS-1$
    final String NL_PROTECTED = "protected"; //$NON-NLS-1$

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

  /**
   * Reports this node as a declaration with the fixed string true.
   */
  public String getIsDecl() {
    return NL_TRUE;
  }

  public String getIsAbstract() {
    if (primaryGroup.positionOf(NL_ABSTRACT) == -1) {
      return NL_FALSE;
    } else {
      return NL_TRUE;
    }
  }

  public String getIsFinal() {
    if (primaryGroup.positionOf(NL_FINAL) == -1) {
      return NL_FALSE;
    } else {
      return NL_TRUE;
    }
  }

  /**
   * Gathers the words between extends and implements, or the end of the group, joined by |, then
   * passes the result through ParserUtil.getName; class A extends B implements C gives B, and
   * nothing after extends gives null.
   */
  public String getExtends() {
    StringBuffer buffer = new StringBuffer();
    Vector v = primaryGroup.getWords();
    boolean start = false;
    boolean stop = false;

    for (Iterator iter = v.iterator(); iter.hasNext();) {
      String next = iter.next().toString();

      if (next.equals(NL_EXTENDS)) {
        start = true;
      } else if (next.equals(NL_IMPLEMENTS)) {
        if (start) {
          stop = true;
        }
      } else if (start && !stop) {
        if (buffer.length() != 0) {
          buffer.append("|"); //$NON-NLS-1$
        }

        buffer.append(next);
      }
    }

    if (buffer.length() == 0) {
      return null;
    }

    return ParserUtil.getName(buffer.toString());
  }

  /**
   * Gathers the words after implements up to extends, joined by |, so implements C D gives C|D.
   */
  public String getImplements() {
    StringBuffer buffer = new StringBuffer();
    Vector v = primaryGroup.getWords();
    boolean start = false;
    boolean stop = false;

    for (Iterator iter = v.iterator(); iter.hasNext();) {
      String next = iter.next().toString();

      if (next.equals(NL_IMPLEMENTS)) {
        start = true;
      } else if (next.equals(NL_EXTENDS)) {
        if (start) {
          stop = true;
        }
      } else if (start && !stop) {
        if (buffer.length() != 0) {
          buffer.append("|"); //$NON-NLS-1$
        }

        buffer.append(next);
      }
    }

    // If the list ran to the end of the group, further interface names follow in the chain as
    // variable references split by commas; each name is appended until another kind of token
    // appears, so implements Runnable followed by , Cloneable gives Runnable|Cloneable.
    if (start && !stop) {
      Token n = nextReal();

      while ((n instanceof VariableRefNode) || (n instanceof Comma)) {
        if (n instanceof VariableRefNode) {
          VariableRefNode wg = (VariableRefNode)n;

          if (buffer.length() != 0) {
            buffer.append("|"); //$NON-NLS-1$
          }

          buffer.append(wg.getName());
        }

        n = n.nextReal();
      }
    }

    // Unlike getExtends, the result is not passed through ParserUtil.getName.
    if (buffer.length() == 0) {
      return null;
    }

    return buffer.toString();
  }

  public void sort() {
    primaryGroup.sort();
  }
}
