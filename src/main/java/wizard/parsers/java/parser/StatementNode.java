/*
 * Base for statement nodes that each wrap one word group. The constructor copies the group's
 * position and scanning state (quotation flag, comment type, paren and curly levels). It then
 * takes the group's place in the doubly linked token chain by pointing both neighbours at itself
 * and detaching the group. toString, getPrimaryGroup and getWordGroup all answer from the wrapped
 * group.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public abstract class StatementNode
    extends Token
    implements WordGroupProvider
{
    protected WordGroup primaryGroup;

    public StatementNode( Token g )
    {
        super( g.getColumn(), g.getLine() );

        // The cast requires the given token to be a WordGroup; any other token throws
        // ClassCastException here.
        primaryGroup = (WordGroup)g;
        
        setInsideQuotations( g.isInsideQuotations() );
        setCommentType( g.getCommentType() );
        setParenLevel( g.getParenLevel() );
        setCurlyLevel( g.getCurlyLevel() );

        Token pre = g.previous();        
        setPrevious( pre );
        if ( pre != null )
        {
            pre.setNext( this );
        }

        Token next = g.next();
        setNext( next );
        if ( next != null )
        {
            next.setPrevious( this );
        }        
 
        // Clearing the group's links keeps it from being reached by walking the chain; it stays
        // reachable only through primaryGroup.
        g.setNext( null );
        g.setPrevious( null );
    }

    public String toString()
    {
        return primaryGroup.toString();        
    }

    public WordGroup getPrimaryGroup()
    {
        return primaryGroup;
    }

    public WordGroup getWordGroup()
    {
        return primaryGroup;        
    }

}
