/*
 * Writes one serialized rule file per entry of a node dictionary; each rule names its node and,
 * for non-group nodes, queries every property. The public generate must run first, since it stores
 * the output directory and dictionary in fields that createRule and save read. The private
 * generate then walks the tree recursively, sending groups to testGroup and other nodes to
 * testNode; both build a rule with createRule and pass it to save, which turns the node's name
 * into a file name.
 */
package wizard.test;

import com.parasoft.util.AppLogger;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.SerializationOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.GroupNode;
import wizard.node.Node;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.node.Selection;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;

/**
The test harness creates Rule files that check the basic fields of the nodes.
*/

public class TestHarness {

  /**
   * Suffix and punctuation tokens used by save; a space maps to '-' instead, so it stays distinct
   * from a literal hyphen, which becomes _minus_.
   */
  private static final String NL_RULE = ".rule";
  private static final String NL_UNSUPP_CHAR = "Unsupported char: ";
  private static final String NL_COMMA = "_comma_";
  private static final String NL_RP = "_rp_";
  private static final String NL_LP = "_lp_";
  private static final String NL_RB = "_rb_";
  private static final String NL_LB = "_lb_";
  private static final String NL_OR = "_or_";
  private static final String NL_MOD = "_mod_";
  private static final String NL_SLASH = "_slash_";
  private static final String NL_DOT = "_dot_";
  private static final String NL_CARET = "_caret_";
  private static final String NL_TWIDDLE = "_twiddle_";
  private static final String NL_STAR = "_star_";
  private static final String NL_EQ = "_eq_";
  private static final String NL_NOT = "_not_";
  private static final String NL_LT = "_lt_";
  private static final String NL_GT = "_gt_";
  private static final String NL_AMPER = "_amper_";
  private static final String NL_QUERY = "_query_";
  private static final String NL_COLON = "_colon_";
  private static final String NL_PLUS = "_plus_";
  private static final String NL_MINUS = "_minus_";

  /**
   * Set by the public generate; save and createRule read them, so neither works before that call.
   */
  private File dest;
  NodeDictionary dict;
  /**
   * One selection shared by every rule created here.
   */
  Selection all = new Selection(Selection.ALL);

  public void generate(File dir, NodeDictionary dic) {
    dest = dir;
    // The mkdirs result is ignored; if the directory is missing, the first FileOutputStream throws
    // and the catch below reports it.
    dest.mkdirs();
    dict = dic;
    try {
      // The first IOException stops the whole walk, leaving files already written and skipping the
      // count message.
      int ct = generate(dic.getAnyNodes());
      AppLogger.showMessage(ct + WizardConstants.get("test.rules.generated"));
    } catch (IOException e) {
      AppLogger.showMessage(WizardConstants.get("error.creating.tests") +
        e.getMessage(),
        0
        );
    }
  }

  /**
   * Counts each group once plus everything beneath it: a group holding just two plain nodes gives
   * 3. Children are saved before their group.
   */
  private int generate(Enumeration enumr) throws IOException {
    int ct = 0;
    while (enumr.hasMoreElements()) {
      Object obj = enumr.nextElement();
      if (obj instanceof GroupNode) {
        GroupNode group = (GroupNode) obj;
        ct += generate(group.getChildren());
        testGroup(group);
      } else {
        Node node = (Node) obj;
        testNode(node);
      }
      ct++;
    }
    return ct;
  }

  /**
   * The head holds just the given node, built on the rule's own fragment; testNode reads it back
   * through getHead to add queries.
   */
  private Rule createRule(AnyNode node) {
    Rule rule = new Rule(dict, all, 0);
    rule.getMetaData().setAuthor(WizardConstants.get("parasoft.corporation"));
    rule.setDescription(WizardConstants.get("test.all.fields.exist"));
    NodeComponent component = new NodeComponent(rule.getRuleFragment());
    component.add(node);
    rule.setHead(component);
    return rule;
  }

  /**
   * Group rules carry no property queries.
   */
  private void testGroup(GroupNode group) throws IOException {
    Rule rule = createRule(group);
    save(rule, group);
  }

  private void testNode(Node node) throws IOException {
    Rule rule = createRule(node);
    NodeComponent component = (NodeComponent) rule.getHead();
    Vector props = node.getProperties();
    Enumeration enumr = props.elements();
    while (enumr.hasMoreElements()) {
      Property property = (Property) enumr.nextElement();
      // One query per property in enumeration order; a node without properties gets a rule with
      // only the node.
      component.addQuery(property);
    }
    save(rule, node);
  }

  /**
   * Letters, digits and '_' are kept, listed punctuation becomes its token, and any other
   * character is printed and kept. A node named a+b is saved as a_plus_b.rule; FileOutputStream
   * replaces any existing file of that name.
   */
  private void save(Rule rule, AnyNode node) throws IOException {
    String name = node.getName();
    StringBuffer filename = new StringBuffer();
    for (int i = 0; i < name.length(); i++) {
      char ch = name.charAt(i);
      if (Character.isLetterOrDigit(ch)) {
        filename.append(ch);
      } else {
        switch (ch) {
          case '!':
            filename.append(NL_NOT);
            break;
          case '%':
            filename.append(NL_MOD);
            break;
          case '&':
            filename.append(NL_AMPER);
            break;
          case '(':
            filename.append(NL_LP);
            break;
          case ')':
            filename.append(NL_RP);
            break;
          case '*':
            filename.append(NL_STAR);
            break;
          case '+':
            filename.append(NL_PLUS);
            break;
          case ',':
            filename.append(NL_COMMA);
            break;
          case '-':
            filename.append(NL_MINUS);
            break;
          case '.':
            filename.append(NL_DOT);
            break;
          case ':':
            filename.append(NL_COLON);
            break;
          case '/':
            filename.append(NL_SLASH);
            break;
          case '<':
            filename.append(NL_LT);
            break;
          case '=':
            filename.append(NL_EQ);
            break;
          case '>':
            filename.append(NL_GT);
            break;
          case '?':
            filename.append(NL_QUERY);
            break;
          case '[':
            filename.append(NL_LB);
            break;
          case ']':
            filename.append(NL_RB);
            break;
          case '^':
            filename.append(NL_CARET);
            break;
          case '_':
            filename.append(ch);
            break;
          case '|':
            filename.append(NL_OR);
            break;
          case '~':
            filename.append(NL_TWIDDLE);
            break;
          case ' ':
            filename.append('-');
            break;
          default:
            System.out.println(NL_UNSUPP_CHAR + ch);
            filename.append(ch);
            break;
        }
      }
    }
    filename.append(NL_RULE);
    name = filename.toString();
    File file = new File(dest, name);
    SerializationOutput out = new DataSerializationOutputStream(
        new FileOutputStream(file));
    // The finally closes the stream even if writeOn throws; the exception still reaches the public
    // generate.
    try {
      rule.writeOn(out);
    } finally {
      out.close();
    }
  }
}
