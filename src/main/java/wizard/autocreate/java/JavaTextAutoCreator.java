package wizard.autocreate.java;

import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.AutoCreatorImpl;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.JavaTextPreParser;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;

/**
 * The Rule creator, creates a rule tree from Java sample text using
 * the scanner and the text pre-parsers.
 */
public class JavaTextAutoCreator extends AutoCreatorImpl {

  private static final String JAVA_LANGUAGE = "Java";

  protected TextComponentCreator componentCreator;

  public JavaTextAutoCreator(AutoCreationContext context) {
    super(context);
    initializeCreator();
    componentCreator.setDictionary(context.getDictionary());
  }

  /**
   * This is called from the constructor, so an override runs before the subclass's field
   * initializers. It must set componentCreator, or the setDictionary call that follows throws.
   */
  protected void initializeCreator()
  {
       componentCreator = new TextComponentCreator();
  }

  public String getSourceLanguage() {
    return JAVA_LANGUAGE;
  }

  /**
   * creates rule based on text input
   * @param myRule the rule whose fragment receives the components
   * @return the head component
   */
  public NodeComponent createHead(Rule myRule) {
    componentCreator.setRuleFragment(myRule.getRuleFragment());
    Token tokenHead = parseText(getContext().getSample(),
        0,
        1);

    NodeComponent headComp = componentCreator.createHead(tokenHead);
    return headComp;
  }

  /**
   * Scans the text and runs the group and text pre-parsers over the tokens.
   * @param text the text to parse
   * @param column the starting column
   * @param line the starting line
   * @return the head token
   */
  protected Token parseText(String text, int column, int line) {

    Scanner scan = new Scanner();
    Token head = scan.scan(text,
        column,
        line);

    // The parsers' return values are not used and the original head is returned, so both parsers
    // must work on the token list in place.
    GroupParser parser = new GroupParser();
    parser.parse(head);

    JavaTextPreParser textPreParser = new JavaTextPreParser();
    textPreParser.parse(head);

    return head;
  }
}
