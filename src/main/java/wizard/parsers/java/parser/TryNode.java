/*
 * Wraps any word group that contains the try keyword in a TryNode. The node takes the group's
 * place in the chain through the StatementNode constructor, and any other token yields null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class TryNode 
extends StatementNode
{
    private static final String TRY_KEYWORD = "try";
    
    public  TryNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new TryNode
     * @return The new TryNode or null.
     */
    public static TryNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( TRY_KEYWORD ) )
            return null;

        TryNode node = new TryNode( group );

        return node;
    }
}
