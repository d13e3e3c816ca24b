/*
 * Wraps a word group that contains this in a ThisNode, except when the next real token is an
 * opening parenthesis. The StatementNode constructor puts the node in the group's place in the
 * chain, and other tokens yield null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class ThisNode 
extends StatementNode
{
    private static final String THIS_KEYWORD = "this";
    
    public  ThisNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new ThisNode
     * @return The new ThisNode or null.
     */
    public static ThisNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        // Skip a this(...) node
        if( token.nextReal() instanceof OpenParenthesis)
        {
            return null;
        }

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( THIS_KEYWORD ) )
            return null;

        ThisNode node = new ThisNode( group );

        return node;
    }
}
