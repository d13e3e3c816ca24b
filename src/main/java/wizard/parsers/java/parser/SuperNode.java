/*
 * Wraps a word group that contains super in a SuperNode, except when the next real token is an
 * opening parenthesis: a super(...) call yields null. The StatementNode constructor puts the node
 * in the group's place in the chain.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class SuperNode 
extends StatementNode
{
    private static final String SUPER_KEYWORD = "super";
    
    public  SuperNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new SuperNode
     * @return The new SuperNode or null.
     */
    public static SuperNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        Token next = token.nextReal();
        
        // A super call
        if( next instanceof OpenParenthesis)
        {
            return null;
        }

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( SUPER_KEYWORD ) )
            return null;

        SuperNode node = new SuperNode( group );

        return node;
    }
}
