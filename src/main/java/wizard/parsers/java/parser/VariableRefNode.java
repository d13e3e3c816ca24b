/*
 * Decides whether a word group is a plain variable reference, building a VariableRefNode. It
 * returns a VariableDeclNode instead when the group is a later name in a comma-separated
 * declaration. build rejects groups preceded by a colon, or by As in VB mode, groups whose trimmed
 * text contains a space, the word static, and words starting with a digit. It also rejects words
 * followed by an opening parenthesis, unless VB mode has Dim just before them.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Colon;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class VariableRefNode 
extends StatementNode
implements CastArgument
{
    private static final String FALSE_TEXT = "false";
    private static final String STATIC_KEYWORD = "static";
    private static final String AS_KEYWORD = "As";
    private static final String DIM_KEYWORD = "Dim";
    
    /**
     * Left false unless setIsParameter is called.
     */
    protected boolean isParameter = false;
    
    public  VariableRefNode( WordGroup g )
    {
        super( g );
    }

    /**
     * Creates a new VariableRefNode
     * @return The new VariableRefNode or null.
     */
    public static Token build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        Token n, p, t = token;

        p = token.previousReal();
        // JavaParser.isVBMode is a static flag, so every build call reads the same mode.
        if  ( JavaParser.isVBMode && 
                p != null && p.toString().equals( AS_KEYWORD ))
        {
            return null;            
        }
        
        if ( p instanceof Colon )
        {
            return null;
        }
        
        WordGroup group = (WordGroup)t;

        if ( t.toString().trim().indexOf( ' ' ) != -1 )
        {
            return null;
        }
        
        // Skip static
        if ( t.toString().equals( STATIC_KEYWORD ) )
        {
            return null;
        }

        Word firstWord = group.firstWord();
        if ( firstWord != null )
        {
            // A word starting with a digit, such as 42, is a number, so it yields null.
            char initial = firstWord.toString().charAt( 0 );
            if ( initial >= '0' && initial <= '9' )
            {
                return null;
            }
        }
        
        t = token.nextReal();
        // Example: in VB mode Dim arr( keeps arr as a reference, while outside VB mode any word
        // followed by ( yields null.
        if ( t != null  && 
                (t instanceof OpenParenthesis) &&
                (!JavaParser.isVBMode || p == null || !p.toString().equals(DIM_KEYWORD)))
        {
            return null;
        }
        
        p = token.previousReal();
        // For int a, b the token before b is a comma and the one before that is the declaration of
        // a, so b becomes a VariableDeclNode tied to it. Inside a parameter list such as (int a,
        // b), a declaration directly after ( that has no previous declaration of its own is not
        // extended, and b falls through to a reference.
        if ( p instanceof Comma )
        {            
            p = p.previousReal();
            if ( p instanceof Declaration )
            {
                Declaration decl = (Declaration)p;
                if ( decl.getPreviousDeclaration() != null  ||                        
                        !(p.previousReal() instanceof OpenParenthesis ) )
                {
                    VariableDeclNode var = new VariableDeclNode( group );
                    var.setPreviousDeclaration( decl );
                    return var;                        
                }
            }
        }
        
        VariableRefNode node = new VariableRefNode( group );        

        return node;
    }

    public String getName()
    {
        String ret = null;
        Word lastWord = primaryGroup.lastWord();
        if ( lastWord != null )
        {
            ret = ParserUtil.getName( lastWord.toString() );
        }
        return ret;
    }

    /**
     * The answer is the text false, not a boolean; VariableDeclNode answers true the same way.
     */
    public String getIsDecl()
    { 
        return FALSE_TEXT; 
    }
    
    public boolean getIsParameter()
    {
        return isParameter;
    }

    public void setIsParameter( boolean value )
    {
        isParameter = value;
    }
}
