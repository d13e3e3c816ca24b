/*
 * Turns the user code of a CodeComponent into a Java source file and hands that file to the shared
 * WebKingGenerator for compiling. update drives the chain: process scans the code for $name
 * references, and resolve maps each one to a getString call through a common property of the
 * parent component. writeCode then wraps the result in a generated class whose accept method runs
 * it inside a try block. If any reference cannot be resolved, generation stops and no file is
 * written.
 */
package wizard.code;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import wizard.WizardConstants;
import wizard.node.Property;
import wizard.node.StringProperty;
import wizard.rule.CodeComponent;
import wizard.rule.ParentComponent;
import wizard.rule.RuleComponent;

final class WebKingAttachment extends BasicCodeAttachment {
  private static final String DLL_FILE = "\\tmp\\foo.class";

  private static final String CLOSE_CLASS_TEXT = "    }\n}\n\n" + "// END OF FILE\n";

  private static final String CATCH_RETURN_FALSE = "            return false;\n" + "        }\n";

  private static final String CATCH_CLAUSE = "\n" + "        } catch (Exception e) {\n";

  private static final String TRY_OPEN = "        try {\n";

  private static final String ACCEPT_METHOD = "    public boolean accept(HTMLNode node) {\n";

  private static final String CLASS_SUFFIX = " extends RuleWizardUserCode {\n";

  private static final String CLASS_PREFIX = "public class RuleWizard_";

  private static final String NEWLINE = "\n";

  private static final String USER_IMPORTS_COMMENT = "// User-supplied imports\n";

  private static final String WIZARD_IMPORT = "import webtool.wizard.*;\n" + "\n";

  private static final String HTML_IMPORT = "import webtool.html.*;\n";

  private static final String NET_IMPORT = "import java.net.*; // For URL's\n";

  private static final String HEADER_COMMENT = "// RuleWizard generated support code\n" + "\n";

  private static final String RETURNING_PREFIX = "Returning: ";

  private static final String CLOSE_GET_STRING = "\")";

  private static final String GET_STRING_PREFIX = "getString(node, \"";

  WebKingAttachment() {
  }

  WebKingAttachment(CodeComponent node) {
    super(node);
  }

  public Object clone() {
    WebKingAttachment newObject = (WebKingAttachment) super.clone();
    return newObject;
  }

  /**
   * Only single names are handled: for "title" the text becomes getString(node, "title"). A second
   * dotted part such as "title.size" yields null, and so does an empty string, since no token is
   * read. The parent must be a ParentComponent whose common property of that name is a
   * StringProperty.
   */
  private String resolve(String s) {
    StringTokenizer t = new StringTokenizer(s, ".");
    String text = null;

    RuleComponent comp = node.getParent();
    if (!(comp instanceof ParentComponent))
      return null;
    ParentComponent parent = (ParentComponent) (comp);

    Property last = null;

    for (;;) {
      if (!t.hasMoreElements()) {
        System.out.println(RETURNING_PREFIX + text);
        return text;
      }

      Object o = t.nextElement();

      if (last == null) {
        String field = (String) o;

        last = parent.lookupCommonProperty(field);
        if (last == null) {
          System.out.println(WizardConstants.get("no.common.name") + field);
          return null;
        }
        if (!(last instanceof StringProperty)) {
          System.out.println(WizardConstants.get("unsupported.property") + last.getClass().toString());
          return null;
        }

        text = GET_STRING_PREFIX + field + CLOSE_GET_STRING;
      } else {
        System.out.println(WizardConstants.get("nested.fields.no.support"));
        return null;
      }
    }
  }

  /**
   * Example: "return $title != null;" becomes return getString(node, "title") != null; plus a
   * newline. Letters, digits and dots after '$' form the reference, so "$title.length()" takes
   * title.length and fails as a nested field.
   */
  private String process() {
    StringBuffer sb = new StringBuffer();
    int i = 0;

    while (i < code.length()) {
      int j = code.indexOf('$', i);
      // A '$' at the very end has no name after it and is copied as it stands.
      if (j < 0 || j == code.length() - 1) {
        sb.append(code.substring(i));
        break;
      }

      // "$$" stands for a literal '$'
      if (code.charAt(j + 1) == '$') {
        sb.append(code.substring(i, j + 1));
        i = j + 2;
        continue;
      }

      sb.append(code.substring(i, j));
      int k;
      for (k = j + 1; k != code.length(); k++) {
        char ch = code.charAt(k);

        if (ch != '.' && !Character.isLetterOrDigit(ch))
          break;
      }

      String resolved = resolve(code.substring(j + 1, k));
      if (resolved == null)
        return null;
      sb.append(resolved);

      i = k;
    }

    sb.append('\n');
    return sb.toString();
  }

  /**
   * The user text sits inside try, so any Exception it throws makes accept return false. The user
   * header, when set, goes after the fixed imports and before the class declaration.
   */
  private final void writeCode(File file) throws IOException {
    String text = process();
    if (text == null)
      return;

    FileWriter out = new FileWriter(file);
    try {
      out.write(HEADER_COMMENT);
      out.write(NET_IMPORT);
      out.write(HTML_IMPORT);
      out.write(WIZARD_IMPORT);

      if (header != null) {
        out.write(USER_IMPORTS_COMMENT);
        out.write(header);
        out.write(NEWLINE);
      }

      out.write(CLASS_PREFIX + function + CLASS_SUFFIX);
      out.write(ACCEPT_METHOD);
      out.write(TRY_OPEN);
      out.write(text);
      out.write(CATCH_CLAUSE);
      out.write(CATCH_RETURN_FALSE);
      out.write(CLOSE_CLASS_TEXT);
      out.flush();
    } finally {
      out.close();
    }

  }

  /**
   * A WebKingGenerator must have been constructed first, since theKing is set only in its
   * constructor. An IOException while writing ends the update silently and leaves dll unchanged.
   */
  public void update() {
    if (code == null)
      return;

    File f = new File(file);
    try {
      writeCode(f);
      dll = DLL_FILE;
      WebKingGenerator codeGenerator = WebKingGenerator.theKing;
      codeGenerator.compileCode(f);
    } catch (IOException e) {
      return;
    }
  }
}
