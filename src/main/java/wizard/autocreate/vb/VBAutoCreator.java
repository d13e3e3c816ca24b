/*
 * Plugs Visual Basic .NET into the Java autocreation flow: it parses text with the VB parser,
 * swaps in a VB-specific component creator, and picks the first token that yields a node component
 * as the rule head.
 */
package wizard.autocreate.vb;

import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.java.JavaAutoCreator;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.parser.VBParser;
import wizard.rule.NodeComponent;
import wizard.rule.RuleComponent;

public class VBAutoCreator extends JavaAutoCreator {

    public static final String NL_VB = "Visual Basic .NET";
    
    public VBAutoCreator(AutoCreationContext context) {
        super(context);
        // Replaces the creator set by the superclass and wires it to the context's dictionary, so
        // later head creation uses VB rules.
        componentCreator = new VBRuleComponentCreator(this);
        componentCreator.setDictionary(context.getDictionary());
    }

    protected Token parse(String text) {
        // These static parser flags are shared global state and are set before each parse so that
        // the Java parser code runs in VB mode.
        JavaParser.isCppMode = false;
        JavaParser.isVBMode = true;
        
        Token headToken = VBParser.parseComplete(text, 0, 1);
        return headToken;
    }

    /**
     * @see wizard.autocreate.AutoCreator#getSourceLanguage()
     */
    public String getSourceLanguage() {
        return NL_VB;
    }

    public RuleComponent createRule(Token token) {
        Token current = token;
        RuleComponent component = null;
        // Advances one token per attempt until a NodeComponent is produced or the tokens run out;
        // the result is null if no token yields one.
        while (!(component instanceof NodeComponent) && current != null) {
            current = handleGeneralProperty(current);
            component = componentCreator.createHead(current);
            if (current != null) {
                current = current.next();
            }
        }
        return component;        
    }

    /**
     * Hook for pre-processing a token before head creation; here it returns the token unchanged.
     */
    public Token handleGeneralProperty(Token token) {
        return token;
    }
}
