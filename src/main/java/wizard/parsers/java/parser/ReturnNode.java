/*
 * Wraps a word group that contains the return keyword in a ReturnNode and then calls
 * Token.substitute with the group and the new node. build returns null for any token that is not
 * such a group.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class ReturnNode 
extends StatementNode
{
    private static final String RETURN_KEYWORD = "return";
    
    public  ReturnNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new ReturnNode
     * @return The new ReturnNode or null.
     */
    public static ReturnNode build( Token token )
    {
        ReturnNode node = null;

        if ( !(token instanceof WordGroup ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( RETURN_KEYWORD ) )
            return null;

        node = new ReturnNode( group );

        Token.substitute( token, node );

        return node;
    }
}
