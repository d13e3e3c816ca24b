/*
 * Wraps any word group that contains the throw keyword in a ThrowNode. The node takes the group's
 * place in the token chain through the StatementNode constructor, and any other token yields null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class ThrowNode 
extends StatementNode
{
    private static final String THROW_KEYWORD = "throw";
    
    public  ThrowNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new ThrowNode
     * @return The new ThrowNode or null.
     */
    public static ThrowNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( THROW_KEYWORD ) )
            return null;

        ThrowNode node = new ThrowNode( group );

        return node;
    }
}
