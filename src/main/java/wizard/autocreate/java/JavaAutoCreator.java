/*
 * Builds the head node component of a rule from Java sample text. createHead parses the context's
 * sample, and createRule walks the tokens, setting package and import tokens aside in tokenStack
 * and asking the component creator for a head from each other token until one is a NodeComponent.
 * If none is, createHead retries the set-aside tokens in order and throws
 * AutoCreateFailedException when they also give nothing. tokenStack is emptied only by reset.
 */
package wizard.autocreate.java;

import java.util.Iterator;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.autocreate.AutoCreateFailedException;
import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.AutoCreatorImpl;
import wizard.parsers.java.parser.ImportNode;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.PackageNode;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.Option;
import wizard.rule.Rule;
import wizard.rule.RuleComponent;

/**
 * The Java auto creator.
 */
public class JavaAutoCreator extends AutoCreatorImpl {
  private static final String RULE_CREATOR_ERROR_MESSAGE =
      WizardConstants.get("rule.creator.could.not");

  private static final String JAVA_LANGUAGE = "Java";

  /**
   * Subclasses may replace this with a language-specific creator.
   */
  protected RuleComponentCreator componentCreator;

  protected Vector tokenStack = new Vector();

  public JavaAutoCreator(AutoCreationContext context) {
    super(context);
    componentCreator = new RuleComponentCreator(this);
    componentCreator.setDictionary(context.getDictionary());
  }

  public String getSourceLanguage() {
    return JAVA_LANGUAGE;
  }

  /**
   * Actually parse the sample text
   * @param s the sample text
   */
  protected Token parse (String s) {
      // Static parser mode, cleared before each parse so an earlier setting does not carry over.
      JavaParser.isCppMode = false;
      return JavaParser.parseComplete(s, 0, 1);
  }

  public NodeComponent createHead(Rule theRule) throws AutoCreateFailedException {
    componentCreator.setRuleFragment(theRule.getRuleFragment());

    Token head = parse(getContext().getSample());
    NodeComponent headComp = null;
    try {
      // If the walk ends on a component that is not a node, the cast fails. That failure, like any
      // other exception, is reported as AutoCreateFailedException.
      headComp = (NodeComponent) createRule(head);
    } catch (Exception e) {
      throw new AutoCreateFailedException(RULE_CREATOR_ERROR_MESSAGE);
    }

    // Fallback: package and import tokens stashed during the walk are tried in order until one
    // gives a head.
    if (headComp == null) {
      for (Iterator iter = tokenStack.iterator(); iter.hasNext(); ) {
        Token tempToken = (Token) iter.next();
        try {
          headComp = (NodeComponent) componentCreator.createHead(tempToken);
        } catch (Exception e) {
          throw new AutoCreateFailedException(RULE_CREATOR_ERROR_MESSAGE);
        }
        if (headComp != null) {
          break;
        }
      }
    }
    if (headComp == null) {
      throw new AutoCreateFailedException(RULE_CREATOR_ERROR_MESSAGE);
    }
    return headComp;
  }

  /**
   * Create the rule(s) from head (a list of tokens)
   * @param head the first token
   * @return the first node component created, or the last component tried
   */
  public RuleComponent createRule(Token head) {
    Token token = head;
    RuleComponent comp = null;
    // For example, with the tokens package, import, class, the first two are stashed and skipped,
    // and the class token goes to createHead. The loop stops at the first NodeComponent.
    while (! (comp instanceof NodeComponent) && token != null) {
      token = handleGeneralProperty(token);
      // A package or import as the last token leaves no token to build from.
      if (token == null) {
        break;
      }
      comp = componentCreator.createHead(token);
      token = token.next();
    }
    return comp;
  }

  public Token handleGeneralProperty(Token token) {
    // Passes the package name to the component creator before stashing the token.
    if (token instanceof PackageNode) {
      componentCreator.setCurrentPackage(((PackageNode) token).getName());
      tokenStack.add(token);
      return token.next();
    } else if (token instanceof ImportNode) {
      tokenStack.add(token);
      return token.next();
    } else  {
      return token;
    }
  }

  public void reset()
  {
    tokenStack.clear();
    super.reset();
  }

  public boolean isOptionEnabled(Option option)
  {
    // Options without an internal name are disabled. Only includeSampleText and ignoreNames are
    // enabled.
    String oName = option.getInternalName();
    if (oName==null)
      return false;
    else if (oName.equals("includeSampleText"))
      return true;
    else if (oName.equals("ignoreWhiteSpace"))
      return false;
    else if (oName.equals("ignoreNames"))
      return true;
    else
      return false;
  }
}
