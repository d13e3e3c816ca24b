/*
 * Recognizes a word group that contains static and is followed by an opening curly brace as its
 * next real token, and wraps it in a StaticInitializerNode. The StatementNode constructor puts the
 * node in the group's place in the chain; any other token yields null.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class StaticInitializerNode 
extends StatementNode
{
    private static final String STATIC_KEYWORD = "static";
    
    public StaticInitializerNode( WordGroup g )
    {
        super( g );        
    }

    public static StaticInitializerNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        Token next = token.nextReal();

        if ( !(next instanceof OpenCurly ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( STATIC_KEYWORD ) )
            return null;

        StaticInitializerNode node = new StaticInitializerNode( group );

        return node;
    }

}
