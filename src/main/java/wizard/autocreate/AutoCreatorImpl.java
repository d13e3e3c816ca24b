/*
 * Builds a wizard Rule automatically from a sample held in an AutoCreationContext, and offers
 * static helpers that add typed property queries to node components and turn sample text into
 * regex patterns. createRule clears per-run state, starts an optional status-bar polling thread
 * and calls the subclass's createHead to build the rule tree. It then attaches placeholder output
 * components and stores the rule in the context. While createHead runs, subclasses may raise
 * progress through setProgress and register components through addComponentToTrigger. createRule
 * and the polling thread read both afterwards.
 */
package wizard.autocreate;

import com.parasoft.gui.StatusBar;
import com.parasoft.regex.BadRegExException;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.Node;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.Option;
import wizard.rule.OutputComponent;
import wizard.rule.ParentPropertyComponent;
import wizard.rule.Rule;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.SetReferenceException;
import wizard.rule.StringComponent;

public abstract class AutoCreatorImpl implements AutoCreator {
  private static final String STR_CREATING_RULE = WizardConstants.get("creating.rule");
  private static final String STR_DONE_CREATING_RULE = WizardConstants.get("done.creating.rule");
  private static final String STR_CREATED_BY_RULEWIZARD = WizardConstants.get(
      "created.by.rulewizard.automatic");
  private static final String STR_CREATED_FROM = WizardConstants.get("created.from");
  private static final String STR_AUTOMATIC_RULE = WizardConstants.get("automatic.rule");
  private static final String STR_REPLACE_WITH_YOUR = WizardConstants.get("replace.this.with.your");
  private static final String STR_UNABLE_SET_OBJECT = WizardConstants.get("unable.to.set.object");
  private static final String STR_VALUE = WizardConstants.get("to.value");
  private static final String STR_MISSING_PROPERTY = WizardConstants.get("missing.property");
  private static final String STR_Z = WizardConstants.get("a.z");
  private static final String STR_Z2 = WizardConstants.get("a.z2");
  private static final String STR_0_9 = WizardConstants.get("number.range");
  /**
   * Replacement for a line break in toFinalPattern; the optional carriage return lets one sample
   * line break match both LF and CRLF text.
   */
  private static final String NL_NEWLINE = "(\\r)?\\n";
  private static final String NL_T = "\\t";
  private static final String NL_UNDERSCORE = "_";
  private static final String NL_PLUS = "_+";
  /**
   * Matches text made only of spaces, tabs, line feeds and form feeds, including empty text; the
   * start and end forms below are wrapped around an escaped pattern to allow such whitespace at
   * either end.
   */
  static final String NL_WHITESPACE = "^[ \\n\\r\\t\\f]*$";
  static final String NL_START_WHITESPACE = "^[ \\n\\r\\t\\f]*";
  static final String NL_END_WHITESPACE = "[ \\n\\r\\t\\f]*$";
  /**
   * Character classes returned by whatChar; generalize groups adjacent characters of the same
   * class into one run.
   */
  static final int ISLOWERCASE = 1;
  static final int ISUPPERCASE = 2;
  static final int ISDIGIT = 3;
  static final int ISUNDERSCORE = 4;
  static final int OTHER = 5;
  private StatusBar statusBar;
  /**
   * Stop flag for the polling thread; each exit path of createRule sets it to true so the thread
   * ends.
   */
  private boolean statusFinished = false;
  /**
   * Percentage in the range 0 to 100, raised only through setProgress.
   */
  private double progress = 0.0;
  /**
   * ParentPropertyComponents that should each receive their own placeholder output instead of the
   * head; subclasses fill it during createHead and reset empties it.
   */
  private final Vector componentsToTrigger = new Vector();
  private AutoCreationContext context;

  public AutoCreatorImpl(AutoCreationContext context) {
    this.context = context;
    // May be null when no status bar feature is provided; createRule then skips all progress
    // display and starts no thread.
    statusBar = (StatusBar) AppFeatureProvider.getAppFeature(StatusBar.class);
  }

  @Override
  public AutoCreationContext getContext() {
    return context;
  }

  @Override
  public String getSampleName() {
    return context.getDictionary().getName();
  }

  /**
   * Builds the rule tree from the sample; a null result makes createRule use an empty node
   * component as head.
   */
  public abstract NodeComponent createHead(Rule rule)
      throws InterruptedException, AutoCreateFailedException;

  @Override
  public final void createRule(AutoCreationContext newContext)
      throws InterruptedException, AutoCreateFailedException {
    context = newContext;
    // Clears triggers left by an earlier run so placeholders go only to components registered by
    // this run.
    reset();
    statusFinished = false;
    if (statusBar != null) {
      statusBar.setMessage(STR_CREATING_RULE);
      statusBar.updateProgress(0.0);
      statusBar.showProgress();

      // Polls the current progress into the status bar until creation finishes
      Thread statusThread = new Thread() {
        @Override
        public void run() {
          // Refreshes the bar every 100 ms; an interrupt ends the thread early.
          while (!statusFinished) {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
              return;
            }
            if (statusBar != null)
              statusBar.updateProgress(getProgress());
          }
        }
      };
      if (statusBar != null)
        statusThread.start();
    }
    NodeDictionary dictionary = context.getDictionary();
    Rule rule = new Rule(dictionary, dictionary.getAllSelection(), 0);
    AutoCreationOptions options = context.getCurrentOptions();
    // The description records the creation time and the full sample text.
    if (options.getIncludeSampleText()) {
      StringBuffer description = new StringBuffer(STR_CREATED_BY_RULEWIZARD + " " + new Date() + ".\n");
      description.append(STR_CREATED_FROM + "\n");
      description.append(context.getSample());
      rule.setDescription(description.toString());
    }
    rule.getMetaData().setHeader(STR_AUTOMATIC_RULE);

    // Fixed milestones are 15 before createHead, 98 once the head is set and 100 when outputs are
    // attached; setProgress ignores lower values, so a subclass reporting values between them
    // keeps the bar moving forward.
    setProgress(15);
    NodeComponent head = null;
    try {

      head = createHead(rule);
      // An empty head built on the rule's own fragment gives the later steps a head to attach
      // output to.
      if (head == null)
        head = new NodeComponent(new RuleFragment(rule, dictionary));
      rule.setHead(head);
      setProgress(98);

      // With triggers, each registered component gets its own placeholder output and the head gets
      // none; with no triggers the single placeholder goes on the head.
      Vector triggers = getComponentsToTrigger();
      if (triggers != null && triggers.size() > 0) {
        Iterator iter = triggers.iterator();
        while (iter.hasNext()) {
          ParentPropertyComponent comp = (ParentPropertyComponent) iter.next();
          OutputComponent output = new OutputComponent(rule.getRuleFragment());
          try {
            output.setBody(STR_REPLACE_WITH_YOUR);
          }
          catch (SetReferenceException e) {
            AppLogger.logException(e);
          }
          output.setParent(comp);
          comp.setOutput(output);
        }
      }
      else {
        OutputComponent output = new OutputComponent(rule.getRuleFragment());
        try {
          output.setBody(STR_REPLACE_WITH_YOUR);
        }
        catch (SetReferenceException e) {
          AppLogger.logException(e);
        }
        output.setParent(head);
        head.setOutput(output);
      }
      setProgress(100);
      statusFinished = true;
    } catch (AutoCreateFailedException e) {
      statusFinished = true;
      if (statusBar != null) {
        statusBar.hideProgress();
        statusBar.setMessage("");
      }
      throw e;
    } finally {
      if (!statusFinished) {
        statusFinished = true;
        if (statusBar != null) {
          statusBar.hideProgress();
          statusBar.setMessage("");
        }
      }
    }
    // Reached only on success: the bar shows the done message and the rule is handed to the
    // context.
    statusFinished = true;
    if (statusBar != null) {
      statusBar.hideProgress();
      statusBar.setMessage(STR_DONE_CREATING_RULE);
    }
    context.setRule(rule);
  }

  /**
   * A StringComponent gets the escaped value anchored with ^ and $ and matched case-sensitively,
   * so it matches the whole text exactly; a ChoiceComponent gets the value as its only choice; any
   * other kind fails.
   */
  public static void setValue(RuleComponent component, String value) throws AutoCreateFailedException {
    if (component instanceof StringComponent) {
      setPattern((StringComponent) component, value, false, true);
    } else if (component instanceof ChoiceComponent) {
      ((ChoiceComponent)component).setValues(new String[] {value});
    } else {
      throw new AutoCreateFailedException(STR_UNABLE_SET_OBJECT + " " + component.getClass() + " " + STR_VALUE + " " + value);
    }
  }

  public static RuleComponent addProperty(NodeComponent node, String name) throws AutoCreateFailedException {
    return addProperty(node, null, name);
  }

  /**
   * Looks the property up on the given type when it is a Node, and otherwise, including when type
   * is null, through the node's common properties; a missing name raises
   * InvalidDictionaryException, and a found one is passed to addQuery, whose component is
   * returned.
   */
  public static RuleComponent addProperty(NodeComponent node, AnyNode type, String name) throws AutoCreateFailedException {
    Property property = null;
    if (type instanceof Node)
      property = ((Node)type).find(name);
    else
      property = node.lookupCommonProperty(name);

    if (property == null)
      throw new InvalidDictionaryException(STR_MISSING_PROPERTY + " " + name);

    return node.addQuery(property);
  }

  public static StringComponent addStringProperty(NodeComponent node, String name) throws AutoCreateFailedException {
    return addStringProperty(node, null, name);
  }

  /**
   * Each typed adder fails with InvalidDictionaryException when the dictionary yields a component
   * of another kind for the property.
   */
  public static StringComponent addStringProperty(NodeComponent node, AnyNode type, String name) throws AutoCreateFailedException {
    RuleComponent query = addProperty(node, type, name);
    if (!(query instanceof StringComponent))
      throw new InvalidDictionaryException();
    return (StringComponent)query;
  }

  public static BooleanComponent addBooleanProperty(NodeComponent node, AnyNode type, String name) throws AutoCreateFailedException {
    RuleComponent query = addProperty(node, type, name);
    if (! (query instanceof BooleanComponent))
      throw new InvalidDictionaryException();
    return (BooleanComponent) query;
  }

  public static NumberComponent addNumberProperty(NodeComponent node, AnyNode type, String name) throws AutoCreateFailedException {
    RuleComponent query = addProperty(node, type, name);
    if (! (query instanceof NumberComponent))
      throw new InvalidDictionaryException();
    return (NumberComponent) query;
  }

  public static NodeComponent addNodeProperty(NodeComponent node, String name) throws AutoCreateFailedException {
    return addNodeProperty(node, null, name);
  }

  public static NodeComponent addNodeProperty(NodeComponent node, AnyNode type, String name) throws AutoCreateFailedException {
    RuleComponent query = addProperty(node, type, name);
    if (!(query instanceof NodeComponent))
      throw new InvalidDictionaryException();
    return (NodeComponent)query;
  }

  /**
   * Makes the component match whitespace-only text; pattern errors are logged and, unlike in the
   * other setters, not passed to the caller.
   */
  public static void setWhitespacePattern(StringComponent component) {
    try {
    component.setPattern(NL_WHITESPACE, false);
    }
    catch (SetReferenceException e) {
      AppLogger.logException(e);
    }
    catch (BadRegExException e) {
      AppLogger.logException(e);
    }
  }

  /**
   * An empty pattern matches whitespace-only text; otherwise the pattern is escaped and may be
   * surrounded by whitespace, so "a b" also matches "  a b" followed by a line break. Regex and
   * reference errors are logged and rethrown as AutoCreateFailedException.
   */
  public static void setIgnoreWhitespacePattern(StringComponent component, String pattern, boolean ignoreCase, boolean anchor) throws AutoCreateFailedException {
    try {
      if (pattern.length() == 0)
        component.setPattern(NL_WHITESPACE, false);
      else
      {
        String finalPattern = toFinalPattern(pattern);
        component.setPattern(NL_START_WHITESPACE + finalPattern + NL_END_WHITESPACE, ignoreCase);
      }
    }
    catch (BadRegExException e) {
      AppLogger.logException(e);
      throw new AutoCreateFailedException(e.getMessage());
    }
    catch (SetReferenceException e) {
      AppLogger.logException(e);
      throw new AutoCreateFailedException(e.getMessage());
    }
  }

  public static void setPattern(StringComponent component, String pattern, boolean ignoreCase) throws AutoCreateFailedException {
    setPattern(component, pattern, ignoreCase, false);
  }

  public static void setPattern(StringComponent component, String pattern, boolean ignoreCase, boolean anchor) throws AutoCreateFailedException {
    setPattern(component, pattern, ignoreCase, anchor, false);
  }

  /**
   * Escapes the pattern or, with generalize, replaces it by a class pattern, then optionally
   * anchors it; for example "a.b" anchored gives ^a\.b$. Errors are logged and rethrown as
   * AutoCreateFailedException.
   */
  public static void setPattern(StringComponent component, String pattern, boolean ignoreCase, boolean anchor, boolean generalize)
      throws AutoCreateFailedException {
    try {
      String finalPattern = toFinalPattern(pattern);
      // generalize takes the raw pattern because it escapes the runs it keeps literal by itself.
      if (generalize == true)
        finalPattern = generalize(pattern);

      if (anchor) {
        component.setPattern( '^' + finalPattern +'$', ignoreCase);
      }
      else
      {
        component.setPattern(finalPattern, ignoreCase);
      }
    }
    catch (BadRegExException e) {
      AppLogger.logException(e);
      throw new AutoCreateFailedException(e.getMessage());
    }
    catch (SetReferenceException e) {
      AppLogger.logException(e);
      throw new AutoCreateFailedException(e.getMessage());
    }
  }

  // Escapes regex metacharacters and turns tabs and line breaks into their regex forms
  public static String toFinalPattern(String pattern) {
    // The index is moved past each inserted sequence so inserted backslashes and brackets are not
    // escaped again; for example a.b followed by a tab becomes a\.b followed by a backslash and t.
    for (int i = 0; i < pattern.length(); i++) {
      switch (pattern.charAt(i)) {
        case '\n':
          StringBuffer buf = new StringBuffer(pattern);
          buf.replace(i, i + 1, NL_NEWLINE);
          pattern = buf.toString();
          // Skips the rest of the seven-character replacement; the loop increment then moves to
          // the next original character.
          i += NL_NEWLINE.length() - 1;
          break;
        case '\r':
          buf = new StringBuffer(pattern);
          buf.delete(i, i + 1);
          pattern = buf.toString();
          // Stays on the same index, which now holds the character that followed the removed
          // carriage return.
          i--;
          break;
        case '\t':
          buf = new StringBuffer(pattern);
          buf.replace(i, i + 1, NL_T);
          pattern = buf.toString();
          // Steps onto the t of the inserted pair so the loop increment lands past it.
          i++;
          break;
        case '{':
        case '}':
        case '[':
        case ']':
        case '(':
        case ')':
        case '*':
        case '+':
        case '?':
        case '$':
        case '^':
        case '.':
        case '|':
        case '\\':
          buf = new StringBuffer(pattern);
          buf.insert(i, '\\');
          // Steps onto the escaped character so it is not escaped twice.
          i++;
          pattern = buf.toString();
          buf = null;
          break;
      }
    }
    return pattern;
  }

  /**
   * Checks run in the order underscore, digit, uppercase, lowercase, so each character gets
   * exactly one class; whitespace and punctuation fall into OTHER.
   */
  private static int whatChar( char c)
  {
    int ret = 0;
    Character cc = new Character(c);
    Character cUnderScore = new Character('_');
    if ( cc.equals(cUnderScore))
      ret = ISUNDERSCORE;
    else
    if ( Character.isDigit(c))
      ret = ISDIGIT;
    else
    if ( Character.isUpperCase(c) )
      ret = ISUPPERCASE;
    else
    if ( Character.isLowerCase(c) )
      ret = ISLOWERCASE;
    else
      ret = OTHER;

    return ret;
  }

  // Splits the pattern into runs of the same character class and replaces each run by a class pattern
  private static String generalize(String pattern)
  {
    // Null or whitespace-only input gives an empty pattern.
    if (pattern == null || pattern.trim().length() == 0)
      return "";

    Vector vToken = new Vector(10, 1);
    // Starting from the first character's class means the first run never starts empty.
    int lastCharType = whatChar(pattern.charAt(0) );
    String buffer = "";
    for (int idx = 0; idx < pattern.length(); idx++ )
    {
      char c = pattern.charAt(idx);
      if ( whatChar(c) == lastCharType )
      {
        buffer += c;
      }
      else
      {
        vToken.add(buffer);
        buffer = "";
        buffer += c;
        lastCharType = whatChar(c);
      }
    }
    if ( buffer.length() > 0 )
      vToken.add(buffer);

    String[] aToken =  new String[vToken.size()];
    vToken.copyInto(aToken);
    String regularExpresion = "";

    for (int idx = 0; idx < aToken.length; idx++ )
    {
      String token = aToken[idx];
      // Runs made only of whitespace add nothing, so spaces between words are dropped from the
      // result.
      if (token == null || token.trim().length() == 0)
        continue;

      int tokenType = whatChar(token.charAt(0) );
      int tokenLen = token.length();

      // For example "ab_12X" splits into ab, _, 12 and X and yields STR_Z2 with a plus, an
      // underscore, STR_0_9 with a plus, and STR_Z; a plus is added only for runs longer than one
      // character, and OTHER runs stay literal but escaped.
      switch (tokenType)
      {
        case ISLOWERCASE:
          regularExpresion += STR_Z2;
          if (tokenLen > 1)
            regularExpresion += "+";
          break;

        case ISUPPERCASE:
          regularExpresion += STR_Z;
          if (tokenLen > 1)
            regularExpresion += "+";
          break;

        case ISDIGIT:
          regularExpresion += STR_0_9;
          if (tokenLen > 1)
            regularExpresion += "+";
          break;

        case ISUNDERSCORE:
          if ( tokenLen == 1 )
            regularExpresion += NL_UNDERSCORE;
          else
            regularExpresion += NL_PLUS;
          break;
        default:
          regularExpresion += toFinalPattern(token);

      }
    }

    return regularExpresion;
  }

  @Override
  public String toString() {
    return getSourceLanguage();
  }

  @Override
  public void setProgress(double value) {
    // Progress only moves up: values not above the current one or not positive are ignored, and
    // anything over 100 is stored as 100, so 50 then 30 leaves 50 and 120 gives 100.
    if (progress < value && value > 0.0) {
      if(value > 100)
        progress = 100;
      else
        progress = value;
    }
  }

  @Override
  public double getProgress() {
    return progress;
  }

  @Override
  public void addComponentLocationPair(ComponentLocationPair pair) {
    context.addComponentLocationPair(pair);
  }

  public Vector getComponentsToTrigger() {
    return componentsToTrigger;
  }

  public void addComponentToTrigger(ParentPropertyComponent component) {
    componentsToTrigger.add(component);
  }

  @Override
  public boolean isComponentMappingEnabled() {
    return false;
  }

  public void reset() {
    // Empties the trigger list before a new run.
    componentsToTrigger.clear();
    setProgress(0.0);
  }

  /**
   * Only includeSampleText is reported as enabled; every other name, and a null name, gives false.
   */
  @Override
  public boolean isOptionEnabled(Option option)
  {
    String name = option.getInternalName();
    if(name == null)
      return false;
    if(name.equals("includeSampleText"))
      return true;
    if(name.equals("ignoreWhiteSpace"))
      return false;
    return false;
  }
}
