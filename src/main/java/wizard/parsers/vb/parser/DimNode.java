package wizard.parsers.vb.parser;

import java.util.Vector;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.Token;

public class DimNode extends StatementNode {
    
    private static final String NL_DIM = "Dim";
    private static final String NL_STATIC = "Static";
    
    public DimNode(WordGroup wordGroup) {
        super(wordGroup);
    }
    
    public static DimNode build(Token token) {
        if (!(token instanceof WordGroup)) return null;
        
        // Only way to check this is a valid node is to know that it either contains "Dim" or
        // "Static" or it's a simple comma within a previous DimNode.
        boolean prevIsDim = false;
        WordGroup wordGroup = (WordGroup)token;
        Token prevReal = token.previousReal();
        // For a real-token run of DimNode, comma, group, the group counts as a continuation even
        // without a keyword. The earlier group must already be a DimNode, so a chain is only found
        // when groups are built front to back.
        if ((prevReal != null) && (prevReal instanceof Comma)) {
            Token prevDim = prevReal.previousReal();
            if ((prevDim != null) && (prevDim instanceof DimNode)) prevIsDim = true;
        }
        if (prevIsDim || (wordGroup.hasWordIgnoreCase(NL_DIM)) ||
                         (wordGroup.hasWordIgnoreCase(NL_STATIC))) {
            DimNode dimNode = new DimNode(wordGroup);
            Token.substitute(token, dimNode);
            return dimNode;
        }
        return null;
    }
    
    public Vector getNames() {
        Vector names = new Vector();
        Token token = nextReal();
        // The scan ends at a separator or at the AsNode, so only references before As are names;
        // commas and other tokens are skipped.
        while ((token != null) && (!VBParserUtil.isVBStatementSeparator(token)) &&
                                  (!(token instanceof AsNode))) {
            if (token instanceof VariableRefNode) {
                VariableRefNode ref = (VariableRefNode)token;
                names.add(ref.getName());
            }
            token = token.nextReal();
        }
        return names;
    }
    
    public String getType() {
        Token token = nextReal();
        // This scan passes over variable references and returns the first AsNode's type, or null
        // when a separator or the end comes first.
        while ((token != null) && (!VBParserUtil.isVBStatementSeparator(token))) {
            if (token instanceof AsNode) {
                AsNode asNode = (AsNode)token;
                return asNode.getType();
            }
            token = token.nextReal();
        }
        return null;
    }
    
    public boolean isStatic() {
        if (primaryGroup.hasWordIgnoreCase(NL_STATIC)) return true;
        else return false;
    }
}
