/*
 * Builds a rule head from the context's sample text through a lighter pipeline than the full C++
 * parser. The text is scanned into tokens, then TextPreParser and CppTextParser each pass over the
 * list starting at the same head, and CppTextComponentCreator turns that list into linked node
 * components using the context's dictionary.
 */
package wizard.autocreate.cpp;

import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.AutoCreatorImpl;
import wizard.parsers.cpp.parser.CppTextParser;
import wizard.parsers.cpp.parser.TextPreParser;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;

public class CppTextAutoCreator extends AutoCreatorImpl
{
  private static final String NL_CPP = "C++";
  
  protected CppTextComponentCreator componentCreator;

  public CppTextAutoCreator(AutoCreationContext context)
  {
    super(context);
    
    // Overridable hook called from the constructor, so a subclass override runs before that
    // subclass's own field initializers; setDictionary below needs the creator it sets.
    initializeCreator();
    
    componentCreator.setDictionary(context.getDictionary());
  }

  protected void initializeCreator()
  {
    componentCreator = new CppTextComponentCreator();
  }

  public String getSourceLanguage()
  {
    return NL_CPP;
  }

  public NodeComponent createHead(Rule rule)
  {
    // Must precede createHead, because every NodeComponent the creator builds is constructed with
    // this fragment.
    componentCreator.setRuleFragment(rule.getRuleFragment());
   
    Token head = parseText(getContext().getSample(), 0, 1);
    NodeComponent headComp = componentCreator.createHead(head);
    
    return headComp;
  }
  
  protected Token parseText(final String text, final int startColumn, final int startLine)
  {
    Scanner scanner = new Scanner();
    Token head = scanner.scan(text, startColumn, startLine);
    
    TextPreParser preParser = new TextPreParser();
    // The parser return values are not used; the token list reachable from head is what is passed
    // on.
    preParser.parse(head);
    
    CppTextParser cppTextParser = new CppTextParser();
    cppTextParser.parse(head);
    
    return head;
  }
  
}
