/*
 * Adapts the Java auto-creator to C++ source: it switches the shared parser into C++ mode, parses
 * the text with CppParser, and walks the resulting token list until the C++ rule-component creator
 * yields a NodeComponent. Before each attempt, handleGeneralProperty steps over include nodes,
 * preprocessor blocks and class nodes not marked as definitions, so these are never taken as the
 * rule head; includes and those class nodes are also added to the inherited tokenStack.
 */
package wizard.autocreate.cpp;

import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.java.JavaAutoCreator;
import wizard.parsers.cpp.parser.CppClassNode;
import wizard.parsers.cpp.parser.CppParser;
import wizard.parsers.cpp.parser.IncludeNode;
import wizard.parsers.cpp.parser.PreprocessNode;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.RuleComponent;

public class CppAutoCreator extends JavaAutoCreator
{
  private static final String NL_CPP = "C++";
  
  private static final String NL_FALSE = "false";
  
  public CppAutoCreator(AutoCreationContext context)
  {
    super(context);
 
    // Replaces the creator with the C++ one; the cast to CppRuleComponentCreator in
    // handleGeneralProperty depends on this assignment.
    componentCreator = new CppRuleComponentCreator(this);
    componentCreator.setDictionary(context.getDictionary());
  }
  
  protected Token parse(String text)
  {
    // The flag is static and is not reset here, so it stays on for every later JavaParser use.
    JavaParser.isCppMode = true;
    
    Token headToken = CppParser.parseComplete(text, 0, 1);
   
    return headToken;
  }
  
  public String getSourceLanguage()
  {
    return NL_CPP;
  }
  
  public RuleComponent createRule(Token token)
  {
    Token currentToken = token;
  
    RuleComponent comp = null;
    
    // Stops at the first token that yields a NodeComponent; returns null if the list ends first.
    while (!(comp instanceof NodeComponent) && currentToken != null)
    {
      currentToken = handleGeneralProperty(currentToken);
      comp = componentCreator.createHead(currentToken);
      if (currentToken != null)
      {
        currentToken = currentToken.next();
      }
    }
    
    return comp;
  }
  
  public Token handleGeneralProperty(Token currentToken)
  {
    if (currentToken instanceof IncludeNode)
    {
      tokenStack.add(currentToken);
      ((CppRuleComponentCreator)componentCreator).addInclude((IncludeNode)currentToken);
      currentToken = ((IncludeNode) currentToken).getEnd();
    }
    else
    {
      if (currentToken instanceof PreprocessNode)
      {
        currentToken = ((PreprocessNode) currentToken).getEnd();
      }
      else
      {
        // After this skip createRule advances once more, so both the class node and its following
        // token are stepped past.
        if (currentToken instanceof CppClassNode && ((CppClassNode)currentToken).getIsDefinition().equals(NL_FALSE))
        {
          tokenStack.add(currentToken);
          currentToken = currentToken.next();
        }
      }
    }
    
    return currentToken;
  }
  
  public boolean isComponentMappingEnabled()
  {
    return true;
  }
  
}
