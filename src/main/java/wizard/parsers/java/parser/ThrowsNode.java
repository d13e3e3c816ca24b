/*
 * Wraps any word group that contains the throws keyword in a ThrowsNode. The node takes the
 * group's place in the token chain through the StatementNode constructor, and any other token
 * yields null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class ThrowsNode 
extends StatementNode
{
    private static final String THROWS_KEYWORD = "throws";
    
    public  ThrowsNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new ThrowsNode
     * @return The new ThrowsNode or null.
     */
    public static ThrowsNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( THROWS_KEYWORD ) )
            return null;

        ThrowsNode node = new ThrowsNode( group );

        return node;
    }
}
