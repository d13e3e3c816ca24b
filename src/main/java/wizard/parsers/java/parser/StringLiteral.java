/*
 * Collapses a double-quoted string in the token chain into one StringLiteral token that holds the
 * tokens between the quotes, and can break such a literal at escaped characters into literals
 * joined by + operators. build drops both quote tokens and links the literal between the tokens
 * around them. toString puts the quotes back, while toUnquotedString gives the bare content. split
 * asks the user once, through a Swing confirm dialog, before it relinks anything, and returns the
 * last literal it created.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import wizard.parsers.java.scanner.OperatorCharacter;
import wizard.parsers.java.scanner.Token;

public class StringLiteral 
extends Token
{
    private static final String SPLIT_PROMPT = "Do you want to split the string:\n\n";

    /**
     * Every content token between the quotes, in source order; toString, toUnquotedString and
     * split read from this list.
     */
    protected Vector tokens = new Vector();
    /**
     * The Word tokens among tokens, kept as a second list by addToken.
     */
    protected Vector words = new Vector();

    public StringLiteral( Token c )
    {
        // Position comes from the given token. insideQuotations is cleared because the literal
        // itself stands outside the quotes, while its content tokens keep their own flag.
        super( c.getColumn(), c.getLine() );
        
        setInsideQuotations( false );        
        setCommentType( c.getCommentType() );
        setParenLevel( c.getParenLevel() );
        setCurlyLevel( c.getCurlyLevel() );
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer( "\"" );
        Iterator iter = tokens.iterator();
        while( iter.hasNext() )
        {
            buffer.append( iter.next().toString() );
        }
        buffer.append( "\"" );
        return buffer.toString();
    }

    public String toUnquotedString()
    {
        StringBuffer buffer = new StringBuffer( "" );
        Iterator iter = tokens.iterator();
        while( iter.hasNext() )
        {
            buffer.append( iter.next().toString() );
        }
        return buffer.toString();        
    }

    public void addToken( Token t )
    {
        tokens.add( t );
        if( t instanceof Word )
        {
            words.add( t );
        }
    }


    /**
     * Creates a StringLiteral from the string beginning at the quote token and
     * links it into the token chain in place of the quotes and quoted tokens.
     * @return The new StringLiteral, or null
     */
    public static StringLiteral build( Token next )
    {
        // Only a double-quote token outside a comment starts a literal. One that comes directly
        // after a single-quote token is not taken as a string start.
        if ( next == null || next.isInsideComment() )
            return null;
        
        String str = next.toString();

        if ( !str.equals( "\"" ) )
            return null;

        Token pre = next.previous();
        if ( pre != null && pre.hasValue( '\'' ) )
            return null;
        
        // Unlink the opening quote
        Token quote = next;
        next = quote.next();
        Token beforeQuote = quote.previous();
        // beforeQuote and the token after the quote are used without null checks, so the opening
        // quote must have tokens on both sides.
        beforeQuote.setNext( next );
        next.setPrevious( beforeQuote );
        quote.setNext( null );
        quote.setPrevious( null );
        
        // The literal takes its position from the first token after the opening quote and is
        // linked in where that quote was.
        StringLiteral literal = new StringLiteral( next );
        Token previous = next.previous();
        literal.setPrevious( previous );
        previous.setNext( literal );

        // The first token not flagged as inside quotations is taken as the closing quote. The
        // content tokens keep their own links and, once the literal is linked past them, are
        // reached only through tokens.
        while( next != null  &&  next.isInsideQuotations() )
        {
            literal.addToken( next );
            next = next.next();
        }

        // Unlink the closing quote
        if ( next != null )
        {
            quote = next;
            next = next.next();
            quote.setNext( null );
            quote.setPrevious( null );
        }

        // If the chain ran out before a closing quote, next is null and the literal becomes the
        // last token.
        literal.setNext( next ); 
        if ( next != null )
        {
            next.setPrevious( literal );        
        }
        
        return literal;
    }

    public Vector getTokens()
    {
        return tokens;
    }

    public Vector getWords()
    {
        return words;
    }

    /**
     * Splits this string literal into a series of string literals and existing
     * escaped characters (from old tokens)
     * @return The last created string literal
     */
    public static StringLiteral split( StringLiteral literal )
    {
        // Pieces are appended after the token that preceded the literal; the literal itself is
        // left outside the new chain. Example: content A, \n, B becomes prev, "A", +, "\n", +,
        // "B", next, and "B" is returned.
        Token endOfChain = literal.previous();
        Vector currentTokens = new Vector();
        Iterator iter = literal.getTokens().iterator();
        int escapeCount = 0;
        while ( iter.hasNext() )
        {
            Token next = (Token)iter.next();
            if ( next instanceof EscapedCharacter )
            {
                escapeCount++;
                if ( escapeCount == 1 )
                {
                    // Ask once before splitting
                    String msg = SPLIT_PROMPT + literal.toString();
                    int answer = JOptionPane.showConfirmDialog( null, msg );
                    // Declining leaves the chain as it was, because nothing is linked before the
                    // first escape is reached.
                    if ( answer != JOptionPane.YES_OPTION )
                    {
                        return literal;
                    }
                }

                // The plain tokens collected since the last escape become one literal, placed
                // before the escape.
                if ( currentTokens.size() > 0 )
                {
                    StringLiteral newString = new StringLiteral( 
                        (Token)currentTokens.elementAt( 0 ) );
                    Iterator i = currentTokens.iterator();
                    while ( i.hasNext() )
                    {
                        Token t = (Token)i.next();
                        newString.addToken( t );
                    }
                    // A + goes only between two literals, so the first piece joins the preceding
                    // token directly unless that token is itself a StringLiteral.
                    if ( endOfChain instanceof StringLiteral )
                    {
                        Token plus = new OperatorCharacter( 
                            '+', literal.getColumn(), literal.getLine() );
                        plus.setPrevious( endOfChain );
                        endOfChain.setNext( plus );
                        endOfChain = plus;
                    }
                    endOfChain.setNext( newString );
                    newString.setPrevious( endOfChain );
                    currentTokens = new Vector();
                    endOfChain = newString;
                }
                
                if ( endOfChain instanceof StringLiteral )
                {
                    Token plus = new OperatorCharacter( 
                        '+', literal.getColumn(), literal.getLine() );
                    plus.setPrevious( endOfChain );
                    endOfChain.setNext( plus );
                    endOfChain = plus;
                }
                // Each escaped character becomes a literal of its own holding just that token.
                StringLiteral escape = new StringLiteral( next );
                escape.addToken( next );
                escape.setPrevious( endOfChain );
                endOfChain.setNext( escape );
                endOfChain = escape;
            }
            else
            {
                currentTokens.add( next );
            }
        }

        // With no escapes, no dialog was shown and the chain is unchanged.
        if ( escapeCount == 0 )
        {
            return literal;
        }

        if ( currentTokens.size() > 0 )
        {
            StringLiteral newString = new StringLiteral( 
                (Token)currentTokens.elementAt( 0 ) );
            Iterator i = currentTokens.iterator();
            while ( i.hasNext() )
            {
                Token t = (Token)i.next();
                newString.addToken( t );
            }
            if ( endOfChain instanceof StringLiteral )
            {
                Token plus = new OperatorCharacter( 
                    '+', literal.getColumn(), literal.getLine() );
                plus.setPrevious( endOfChain );
                endOfChain.setNext( plus );
                endOfChain = plus;
            }
            endOfChain.setNext( newString );
            newString.setPrevious( endOfChain );
            endOfChain = newString;
        }
        
        // The old literal's next link was never changed, so it still names the token that followed
        // it.
        endOfChain.setNext( literal.next() );
        if ( literal.next() != null )
        {
            literal.next().setPrevious( endOfChain );
        }
        
        // The last piece appended is always a literal, because every + is followed by one, so this
        // cast holds.
        return (StringLiteral)endOfChain;
    }
    
}
