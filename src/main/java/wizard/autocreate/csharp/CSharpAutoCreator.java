/*
 * Adapts the Java auto creator to C# samples by swapping in a C#-specific component creator and
 * the C# parser. Its token walk looks for the first token that yields a node component, and it
 * does not set aside package or import tokens the way the Java version does.
 */
package wizard.autocreate.csharp;

import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.java.JavaAutoCreator;
import wizard.parsers.csharp.parser.CSharpParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.RuleComponent;

/**
 * Specialization of the Java auto creator for the C# language.
 */
public class CSharpAutoCreator extends JavaAutoCreator {
    private static final String FALSE_VALUE = "false";


    private static final String CSHARP_LANGUAGE = "C#";
    public CSharpAutoCreator(AutoCreationContext context) {
        super(context);
        // Replaces the creator built by the superclass constructor, so the dictionary has to be
        // set again on the new instance.
        componentCreator = new CSharpRuleComponentCreator(this);
        componentCreator.setDictionary(context.getDictionary());
    }

    public String getSampleName() {
        return CSHARP_LANGUAGE;
    }

    protected Token parse (String s) {
        // This flag is static parser state, so it is cleared before every parse.
        JavaParser.isCppMode = false;
        Token head = CSharpParser.parseComplete(s, 0, 1);
       return head;
    }


    public String getSourceLanguage() {
        return CSHARP_LANGUAGE;
    }

    public RuleComponent createRule (Token head) {
        Token token = head;
        RuleComponent comp = null;
        while (!(comp instanceof NodeComponent) && token != null) {
            token = handleGeneralProperty(token);
            comp = componentCreator.createHead(token);
            if (token != null) {
                token = token.next();
            }
        }
        return comp;
    }

    /**
     * Returns every token unchanged, so this class never adds to tokenStack and the fallback in
     * createHead has no tokens to retry.
     */
    public Token handleGeneralProperty(Token token) {
        return token;
    }
    
    public boolean isComponentMappingEnabled()
    {
        return true;
    }
    
    public void reset()
    {
        super.reset();
    }
}
