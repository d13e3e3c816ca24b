/*
 * Joins a dotted name such as java.util.List in the token chain into one Word that keeps the
 * package and the class apart, but only when the name loads as a class. buildClassReference walks
 * back from the last word over word and dot pairs, checks the full name with Class.forName, and on
 * success links the reference in place of the whole span.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

/**
 *  a class reference is a package identifier + a class name
 */
public class ClassReference extends Word {
  protected String className;
  protected String packageName;

  public ClassReference(Token t, String cl, String pk) {
    super(t);

    className = cl;
    packageName = pk;
  }

  public String getClassName() {
    return className;
  }

  public String getPackageName() {
    return packageName;
  }

  @Override
  public String toString() {
    return packageName + "." + className; //$NON-NLS-1$
  }

  public static ClassReference buildClassReference(Token token) {
    if (!(token instanceof Word)) {
      return null;
    }

    Token dot = token.previousReal();

    if (!(dot instanceof Dot)) {
      return null;
    }

    Token word = dot.previousReal();

    if (!(word instanceof Word)) {
      return null;
    }

    String className = token.toString();
    Vector tokens = new Vector();

    // Collect word and dot pairs walking left, inserting each at the front so tokens keep source
    // order; from List over java . util . the vector ends as java, ., util, .
    while ((dot instanceof Dot) && (word instanceof Word)) {
      tokens.insertElementAt(dot, 0);
      tokens.insertElementAt(word, 0);

      dot = word.previousReal();

      if (dot == null) {
        break;
      }

      word = dot.previousReal();
    }

    Iterator iter = tokens.iterator();
    StringBuffer buffer = new StringBuffer();

    while (iter.hasNext()) {
      buffer.append(iter.next().toString());
    }

    // The collected text ends with a dot, so dropping the last character gives the package,
    // java.util in that example.
    String qualifiedName = buffer.toString();
    String packageName = qualifiedName.substring(0,
                                                 qualifiedName.length() - 1);

    buffer.append(className);

    ClassReference ref = null;

    try {
      // Class.forName loads and initialises the named class, so only names found on the running
      // classpath yield a reference; when it fails ref stays null and no link is changed.
      Class.forName(buffer.toString());

      ref = new ClassReference(token, className, packageName);

      // Splice the reference between the token before the first package word and the token after
      // the class name.
      Token first = (Token)tokens.elementAt(0);
      Token previous = first.previous();

      if (previous != null) {
        previous.setNext(ref);
      }

      ref.setPrevious(previous);

      Token next = token.next();

      if (next != null) {
        next.setPrevious(ref);
      }

      ref.setNext(next);
    } catch (NoClassDefFoundError n) {
    } catch (Exception e) //  In case the class does not exist
    {
      return ref;
    }

    return ref;
  }
}
