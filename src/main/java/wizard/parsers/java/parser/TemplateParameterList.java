/*
 * Recognizes a list of words in angle brackets, starting at a < operator, such as <K,V>, and folds
 * everything from < through > into one TemplateParameterList token. build walks real tokens and
 * collects each Word. A comma continues the list, and any other token ends it. The list is
 * accepted only when that token is a > operator; otherwise build returns null and the chain is
 * unchanged. toString rebuilds the text with commas and no spaces.
 */
package wizard.parsers.java.parser;

import java.util.List;
import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class TemplateParameterList
extends Token
{
    private List<Token> parameters;

    
    public TemplateParameterList(
        Token t,
        Vector<Token> params
    )
    {
        super( t );
        
        // Keeps the collected Vector itself as the parameter list.
        this.parameters = params;
    }
    
    public static TemplateParameterList build( 
        Token token      
    )
    {                        
        if ( !(token instanceof Operator) )
        {
            return null;            
        }

        if ( !token.toString().equals( "<" ) )
        {
            return null;
        }        
                
        Token next = token.nextReal();
        Vector<Token> parameters = new Vector<Token>();
        // Example <A,B>: A is added and the comma continues the loop, B is added, and > breaks
        // out. Right after <, or right after a comma, anything other than a Word ends the loop at
        // once.
        while ( next != null  &&  next instanceof Word )
        {
            parameters.add( next );
            
            next = next.nextReal();
            
            if ( next == null )
            {
                return null;
            }
            
            if ( !next.toString().equals( "," ) )
            {
                break;
            }
            
            next = next.nextReal();
        }
        
        if ( next == null )
        {
            return null;
        }
        
        if ( !(next instanceof Operator) )
        {
            return null;
        }
        
        if ( !next.toString().equals( ">" ) )
        {
            return null;
        }
        
        token.previousReal();
        
        TemplateParameterList list = new TemplateParameterList( token, parameters );
                
        // The immediate predecessor of <, not the previous real token, becomes the list's
        // predecessor.
        Token previous = token.previous();
        
        if ( next != null )
        {
            // The list's successor is the token directly after >. The tokens from < through > drop
            // out of the chain and are reached only through parameters.
            next = next.next();
            
            if ( next != null )
            {
                next.setPrevious( list );
            }
        }

        if ( previous != null )
        {
            previous.setNext( list );
        }

        list.setNext( next );
        list.setPrevious( previous );
        
        return list;
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append( "<" );
        
        boolean first = true;
        for ( Token token : parameters )
        {
            if ( first )
            {
                first = false;
            }
            else
            {
                buffer.append( "," );
            }
            
            buffer.append( token.toString() );
        }
        
        buffer.append( ">" );
        
        return buffer.toString();
    }
}
