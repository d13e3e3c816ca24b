/*
 * Reads a plain-text dictionary of node blocks and, for each block, writes a Java source file
 * defining a Creator class whose getClient method maps attribute names to client objects.
 * parseDictionary fills the shared fields node, names and values while it scans one
 * NODE-BEGIN…NODE-END block. It then calls createSourceFile, which reads those fields, and
 * afterwards replaces the vectors for the next block. Which base class the generated code extends
 * depends on the dictionary path passed in. main runs the two dictionaries in a fixed order.
 */
package wizard;

import com.parasoft.util.AppLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * This class generates new source code files for new tag elements
 * for the rule wizard.
 */
public class TagCreatorEngine {

  /**
   * Files generated from this dictionary extend CoreAttrCreator.
   */
  private static final String DICT_CORE_ATTR_EXT = "db/CoreAttrExt";

  /**
   * Only this path, matched by string equality against DICT_TAGS_2, produces the BADefaultCreator
   * form.
   */
  private static final String DICT_TAGS = "db/Tags";

  private static final String END_OF_FILE_LINE = "// END OF FILE\n";
  private static final String CLOSE_BRACE_LINE = "}\n";
  private static final String INDENT4_CLOSE_LINE = "    }\n";
  private static final String SUPER_GET_CLIENT_RETURN = "        return super.getClient(str);\n";
  private static final String INDENT8_CLOSE_LINE = "        }\n";
  private static final String BREAK_LINE_12 = "            break;\n";
  private static final String INDENT12_CLOSE_LINE = "            }\n";
  private static final String NULL_CLIENT_TAIL = "Client(null, str);\n";
  private static final String ELSE_LINE = "                else\n";
  private static final String COMPONENT_STR_TAIL = "Component)component, str);\n";
  private static final String CLIENT_CAST_HEAD = "Client((";
  private static final String RETURN_NEW_BA = "                    return new BA";
  private static final String BODY_NODE_NULL_RETURN = "                    return new BodyNodeClient(null, ec);\n";
  private static final String NODE_TYPE = "Node";
  private static final String ELSE_LINE_2 = "                else\n";
  private static final String BODY_NODE_COMPONENT_RETURN = "                    return new BodyNodeClient((NodeComponent)component, ec);\n";
  private static final String COMPONENT_INSTANCEOF_TAIL = "Component)\n";
  private static final String INSTANCEOF_HEAD = "                if (component instanceof ";
  private static final String EQUALS_IGNORE_CASE_TAIL = "\")) {\n";
  private static final String EQUALS_IGNORE_CASE_HEAD = "            if (str.equalsIgnoreCase(\"";
  private static final String CASE_TAIL = "':\n";
  private static final String EMPTY = "";
  private static final String CASE_HEAD = "        case '";
  private static final String BREAK_LINE_2 = "            break;\n";
  private static final String SWITCH_HEAD = "        switch (str.charAt(0)) {\n";
  private static final String GET_CLIENT_SIGNATURE = "    protected EnforcerClient getClient(String str) {\n";
  private static final String INDENT4_CLOSE_LINE_2 = "    }\n";
  private static final String SUPER_ID_EC = "        super(id, ec);\n";
  private static final String CORE_CREATOR_CTOR_TAIL = "Creator(int id, EnforcerCreator ec) {\n";
  private static final String CORE_CREATOR_CLASS_TAIL = "Creator extends CoreAttrCreator {\n";
  private static final String PUBLIC_FINAL_CLASS = "public final class ";
  private static final String EC_CLOSE_LINE = ", ec);\n";
  private static final String SUPER_HTML_NODE_HEAD = "        super(HTMLNode.";
  private static final String BA_CREATOR_CTOR_TAIL = "Creator(EnforcerCreator ec) {\n";
  private static final String PUBLIC_MEMBER_HEAD = "    public ";
  private static final String BA_CREATOR_CLASS_TAIL = "Creator extends BADefaultCreator {\n";
  private static final String PUBLIC_FINAL_CLASS_2 = "public final class ";
  private static final String DICT_TAGS_2 = "db/Tags";
  private static final String IMPORT_WIZARD_RULE = "import wizard.rule.*;\n";
  private static final String IMPORT_WEBTOOL_WIZARD = "import webtool.wizard.*;\n";
  private static final String IMPORT_WEBTOOL_HTML = "import webtool.html.*;\n";
  private static final String EOL = "\n";
  private static final String PACKAGE_LINE = "package webtool.wizard.tag;\n";
  private static final String CREATOR_SUFFIX = "Creator.java";
  private static final String OUTPUT_DIR = "../webtool/wizard/tag/";
  private static final String HAS_PARENT = "HasParent";
  private static final String NODE_END = "NODE-END";
  private static final String INPUT = "Input";
  private static final String NODE_BEGIN = "NODE-BEGIN";
  private static final String GROUP_END = "GROUP-END";

  // Attribute names and value types of the node currently being parsed.
  protected String node;
  /**
   * names and values are parallel: index i of each describes the same attribute, and
   * createSourceFile reorders both in lockstep.
   */
  protected Vector<String> names;
  protected Vector<String> values;

  public TagCreatorEngine() {
    this.names = new Vector<String>();
    this.values = new Vector<String>();
    node = null;
  }

  /**
   * Scans the file line by line until a GROUP-END line or end of file. A block that is still open
   * when scanning stops produces no file, and I/O errors are logged rather than rethrown.
   */
  protected void parseDictionary(String dictionary) {
    BufferedReader br = null;
    try {
        br = new BufferedReader(new FileReader(dictionary));
        String line;
        boolean node_begun = false;
        // This local list shadows the field. It remembers every value type already printed in this
        // call, so each type is printed once per dictionary.
        Vector<String> names = new Vector<String>();

        while ((line = br.readLine()) != null) {
          if ((line.length() >= GROUP_END.length())
              && line.substring(0, GROUP_END.length()).equals(GROUP_END))
            break;
          // The line must be longer than the marker, because the node name is taken from one
          // character past it. For example, "NODE-BEGIN Table {" gives "Table {", and cutting one
          // character before the '{' at index 6 leaves "Table".
          if ((line.length() > NODE_BEGIN.length())
              && (line.substring(0, NODE_BEGIN.length()).equals(NODE_BEGIN))) {
            node = line.substring(NODE_BEGIN.length() + 1);
            node_begun = true;
            int index = node.indexOf('{');
            if (index != -1)
              node = node.substring(0, index - 1);
            // For names starting with Input, the characters at positions 5 through 10 are dropped.
            if (node.length() > INPUT.length() &&
                node.substring(0, INPUT.length()).equals(INPUT)) {
              // name continues from index 11, its first character upper-cased
              node = INPUT +
                     node.toUpperCase().charAt(11) +
                     node.substring(12);
            }
            // Anything after the first space is dropped, so "Table extra" becomes "Table".
            index = node.indexOf(' ');
            if (index != -1)
              node = node.substring(0, index);
          } else if ((line.length() >= NODE_END.length())
                  && (line.substring(0, NODE_END.length()).equals(NODE_END))) {
            // createSourceFile must run before the two vectors are replaced, since it reads node,
            // names and values. Replacing them afterwards starts the next block empty.
            node_begun = false;
            for (int i = 0; i < this.values.size(); ++i) {
              String value = this.values.elementAt(i);
              if (! names.contains(value)) {
                System.out.println(value);
                names.addElement(value);
              }
            }
            this.createSourceFile(dictionary);
            this.names = new Vector<String>();
            this.values = new Vector<String>();
          } else if (node_begun &&
                    ((line.length() < HAS_PARENT.length())
                  || (line.substring(0, HAS_PARENT.length()).equals(HAS_PARENT) == false))) {
            int col = line.indexOf(':');
            // The line needs a colon with at least one character after it. "href: URL" has its
            // colon at 4 and yields value "URL", while "a:" fails because 1 + 2 > 2, so it is
            // logged and skipped.
            if (col <= -1 || col + 2 > line.length()) {
              AppLogger
                  .firewall("Malformed line: " + line);
              continue;
            }
            String name = line.substring(0, col);
            String value = line.substring(col + 2);
            // The type is cut at the first space and then at the first '['. For example, "Text[]
            // optional" becomes "Text[]" and then "Text".
            int space = value.indexOf(' ');
            if (space != -1)
              value = value.substring(0, space);
            int bracket = value.indexOf('[');
            if (bracket != -1)
              value = value.substring(0, bracket);
            this.names.addElement(name);
            this.values.addElement(value);
          }
        }
    } catch (IOException e) {
        // Files for blocks completed before the error have already been written.
        AppLogger.logException(e);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          AppLogger.logException(e);
        }
      }
    }
  }

  /**
   * Writes OUTPUT_DIR + node + "Creator.java" relative to the working directory, so node "Table"
   * gives ../webtool/wizard/tag/TableCreator.java. FileWriter replaces any existing file of that
   * name.
   */
  protected void createSourceFile(String dictionary) {
    Vector<String> cases = new Vector<String>();
    FileWriter writer = null;
    try {
      writer =
          new FileWriter(OUTPUT_DIR + this.node
              + CREATOR_SUFFIX);
      writer.write(PACKAGE_LINE);
      writer.write(EOL);
      writer.write(IMPORT_WEBTOOL_HTML);
      writer.write(IMPORT_WEBTOOL_WIZARD);
      writer.write(IMPORT_WIZARD_RULE);
      writer.write(EOL);
      // "Table" from db/Tags yields TableCreator(EnforcerCreator ec) calling super(HTMLNode.TABLE,
      // ec). Every other dictionary gets a constructor taking (int id, EnforcerCreator ec)
      // instead.
      if (dictionary.equals(DICT_TAGS_2)) {
        writer.write(PUBLIC_FINAL_CLASS_2 + node + BA_CREATOR_CLASS_TAIL);
        writer.write(PUBLIC_MEMBER_HEAD + node + BA_CREATOR_CTOR_TAIL);
        writer.write(SUPER_HTML_NODE_HEAD + node.toUpperCase() + EC_CLOSE_LINE);
      } else {
        writer.write(PUBLIC_FINAL_CLASS + node + CORE_CREATOR_CLASS_TAIL);
        writer.write(PUBLIC_MEMBER_HEAD + node + CORE_CREATOR_CTOR_TAIL);
        writer.write(SUPER_ID_EC);
      }
      // Closes the constructor just written.
      writer.write(INDENT4_CLOSE_LINE);
      writer.write(GET_CLIENT_SIGNATURE);
      writer.write(SWITCH_HEAD);
      // group names (and their values) by first letter so each case label is emitted once
      for (int i = 1; i < this.names.size(); ++i)
        for (int j = i; j > 0 && this.names.elementAt(j - 1).charAt(0) > this.names.elementAt(j).charAt(0); --j) {
          // This is an insertion sort on the first character. It is stable, so names sharing a
          // first letter keep dictionary order, and because char codes are compared, uppercase
          // initials sort before lowercase ones.
          this.names.add(j - 1, this.names.remove(j));
          this.values.add(j - 1, this.values.remove(j));
        }
      for (int i = 0; i < this.names.size(); ++i) {
        String first = this.names.elementAt(i).substring(0,1);
        String firstLower =
          this.names.elementAt(i).toLowerCase().substring(0,1);
        String lower =
          this.names.elementAt(i).toLowerCase();
        String value = this.values.elementAt(i);
        // A new case group opens only for a first letter not yet seen. A break is written before
        // every group except the first, to end the previous one.
        if (! cases.contains(first)) {
          if (cases.size() != 0)
            writer.write(BREAK_LINE_2);
          // Both spellings of the letter are emitted when they differ, so "Width" yields case 'W':
          // case 'w':.
          writer.write(CASE_HEAD + first + CASE_TAIL + (first.equals(firstLower) ? "" : CASE_HEAD + firstLower + CASE_TAIL));
          cases.addElement(first);
        }
        // Name "Width" with value Length yields a case-insensitive test against "width", then an
        // instanceof LengthComponent check that returns new
        // BALengthClient((LengthComponent)component, str), or new BALengthClient(null, str)
        // otherwise.
        writer.write(EQUALS_IGNORE_CASE_HEAD + lower + EQUALS_IGNORE_CASE_TAIL);
        writer.write(INSTANCEOF_HEAD + value + COMPONENT_INSTANCEOF_TAIL);
        // The type Node uses BodyNodeClient and passes ec where other types pass str.
        if (value.equals(NODE_TYPE)) {
          writer.write(BODY_NODE_COMPONENT_RETURN);
          writer.write(ELSE_LINE_2);
          writer.write(BODY_NODE_NULL_RETURN);
        } else {
          writer.write(RETURN_NEW_BA + value + CLIENT_CAST_HEAD + value
              + COMPONENT_STR_TAIL);
          writer.write(ELSE_LINE);
          writer.write(RETURN_NEW_BA + value + NULL_CLIENT_TAIL);
        }
        writer.write(INDENT12_CLOSE_LINE);
      }
      // Ends the last case group and closes the switch, so names that match no test fall through
      // to super.getClient(str).
      writer.write(BREAK_LINE_12);
      writer.write(INDENT8_CLOSE_LINE);
      writer.write(SUPER_GET_CLIENT_RETURN);
      writer.write(INDENT4_CLOSE_LINE);
      writer.write(CLOSE_BRACE_LINE);
      writer.write(END_OF_FILE_LINE);
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          // The writer is closed in finally, so a partially written file is flushed and closed
          // even after an error.
          writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
      }
    }
  }

  /**
   * Both dictionary paths are relative to the working directory, and the tag dictionary is
   * processed first.
   */
  public static void main(String args[]) {
    TagCreatorEngine tce = new TagCreatorEngine();
    tce.parseDictionary(DICT_TAGS);
    tce.parseDictionary(DICT_CORE_ATTR_EXT);
  }

}
