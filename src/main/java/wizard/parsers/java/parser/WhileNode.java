package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

/**
 * Statement node for a group containing while; build substitutes it for the group in the chain.
 */
public class WhileNode 
extends StatementNode
{
    private static final String WHILE_KEYWORD = "while";
    
    public  WhileNode( WordGroup g )
    {
        super( g );        
    }

    /**
     * Creates a new WhileNode
     * @return The new WhileNode or null.
     */
    public static WhileNode build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        WordGroup group = (WordGroup)token;

        if ( !group.hasWord( WHILE_KEYWORD ) )
            return null;

        WhileNode node = new WhileNode( group );

        Token.substitute( token, node );

        return node;
    }

    /**
     * Gets a reference to the token that begins the while conditional
     * @return a valid token, or null if none can be found.
     */
    public Token getBeginCondition()
    {        
        // Finds the first open parenthesis after this node. In "while (i < n)", it returns i. It
        // returns null for "()" or when no parenthesis follows.
        Token current = this.next();        
        while ( current != null  &&  !(current instanceof OpenParenthesis ) )
        {
            current = current.next();
        }

        if ( current == null )
        {
            return null;
        }

        // Skip the open parenthesis
        Token next = current.next();

        if ( next instanceof CloseParenthesis )
        {
            return null;
        }

        return next;
    }

    /**
     * Gets a reference to the token that ends the while conditional
     * @return a valid token, or null if none can be found.  
     */
    public Token getEndCondition()
    {
        Token current = getBeginCondition();
        // The count starts at zero inside the condition. It reaches -1 only when the matching
        // close parenthesis is passed, leaving current one token beyond it.
        int parenCount = 0;

        if ( current == null )
        {
            return null;
        }

        while ( current != null  &&  parenCount >= 0 )
        {
            if ( current instanceof CloseParenthesis )
            {
                parenCount--;
            }
            else if ( current instanceof OpenParenthesis )
            {
                parenCount ++;
            }
            current = current.next();            
        }

        // Also null when the matching close parenthesis ends the chain.
        if ( current == null )
        {
            return null;
        }

        // Backs up over the close parenthesis. For "while (i < n) {", this yields n.
        Token previous = current.previous().previous();

        if ( previous instanceof OpenParenthesis )
        {
            return null;
        }

        return previous;
    }
}
