/*
 * Models a variable or parameter declaration made from a word group such as int count. build also
 * decides whether a group followed by parentheses is a function declaration or a method call.
 * Array brackets written after the name are kept as BracketNode tokens, and they count toward the
 * dimension along with [] tokens inside the group. A node given a previous declaration, as for b
 * in int a, b, takes its type and modifiers from that declaration.
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class VariableDeclNode 
extends StatementNode
implements Declaration, TypeProvider
{
    private static final String TRUE_TEXT = "true";
    
    /**
     * Left false unless setIsParameter is called.
     */
    protected boolean isParameter = false;
    /**
     * Set for the later names of a comma-separated declaration; type and modifier lookups delegate
     * to it when present.
     */
    protected Declaration previousDeclaration;
    /**
     * BracketNode tokens that followed the name, in order; toString appends them and
     * getArrayDimension counts them.
     */
    protected Vector bracketNodes = new Vector();

    public VariableDeclNode( WordGroup g )
    {
        super( g );        
    }

    public String toString()
    {
        if ( bracketNodes.size() > 0 )
        {
            StringBuffer buffer = new StringBuffer( super.toString() );
            Iterator iter = bracketNodes.iterator();
            while ( iter.hasNext() )
            {
                String str = iter.next().toString();
                buffer.append( str ); 
            }
            return buffer.toString();
        }
        else
        {
            return super.toString();
        }
    }

    public void addBracketNode( BracketNode bn )
    {
        bracketNodes.add( bn );
    }

    public Declaration getPreviousDeclaration()
    {
        return previousDeclaration;
    }

    public void setPreviousDeclaration( Declaration d )
    {
        previousDeclaration = d;
    }

    public void setIsParameter( boolean value )
    {
        isParameter = value;
    }

    public boolean getIsParameter()
    {
        return isParameter;
    }

    /**
     * Creates a VariableDeclNode from a decl group
     * @return The new VariableDeclNode, a FunctionDeclNode, or null.
     */
    public static Token build( Token token )
    {
        if ( !(token instanceof WordGroup ) )
            return null;

        Token t, n, p;

        t = token.nextReal();

        // A group followed by an opening curly brace is not a declaration, so build returns null.
        if ( t instanceof OpenCurly )
            return null;

        p = token.previousReal();
        // Parentheses not preceded by a NewNode may close a function header, so the matching close
        // parenthesis is looked for first.
        if ( t instanceof OpenParenthesis  &&  !(p instanceof NewNode) )
        {
            // parenLevel is decremented only when t is a close parenthesis, by short-circuit.
            // Example ( a ( b ) ): the opens raise it to 2, the first close lowers it to 1, and
            // the last close lowers it to 0, leaving t on that close parenthesis.
            int parenLevel = 0;

            // Find the matching close parenthesis
            while
            ( 
                t != null  &&  
                !( 
                    t instanceof CloseParenthesis  &&
                    --parenLevel == 0
                )
            )
            {
                if ( t instanceof OpenParenthesis )
                {
                    parenLevel++;
                }

                t = t.next();

            }

            if ( t != null )
            {
                // Check for a function definition
                n = t.nextReal();
                // An opening curly brace after the close parenthesis marks a function body.
                if ( 
                    n instanceof OpenCurly  ||
                    t instanceof ThrowsNode
                )
                {
                    FunctionDeclNode function;
                    p = token.previousReal();

                    // Make sure it's a function definition, not a call inside
                    // a function definition.
                    if ( 
                        p != null  &&
                        !(p instanceof Comma)  &&
                        !(p instanceof Operator ) 
                    )
                    {                    
                        function = new FunctionDeclNode( (WordGroup)token );                    
                        Token.substitute( token, function );                    
                        return function;       
                    }
                }
            }
        }

        // Check for constructor defn
        t = token.nextReal();
        // This check also covers groups that fell through above. A group whose text holds a space,
        // such as public Foo, becomes a FunctionDeclNode. A single word such as foo is handed to
        // MethodCallNode.build as a call.
        if ( t != null  &&  t.toString().equals( "(" ) )
        {       
            if ( token.toString().indexOf( ' ' ) != -1 )
            {                    
                FunctionDeclNode function = 
                    new FunctionDeclNode( (WordGroup)token );                    
                Token.substitute( token, function );                    
                return function;       
            }
            else
            {
                return MethodCallNode.build( (WordGroup)token );
            }
        }
        
        WordGroup group = (WordGroup)token;

        // A single word cannot hold both a type and a name, so it is not a declaration.
        if ( group.wordCount() < 2 )
        {
            return null;
        }

        VariableDeclNode node = new VariableDeclNode( group );

        // Brackets directly after the name, as in int a[][], are consumed one BracketNode at a
        // time until BracketNode.build stops returning one.
        Token lastBracket = BracketNode.build( t );
        if ( lastBracket instanceof BracketNode )
        {
            Token pn;
            t = lastBracket;
            while ( t instanceof BracketNode )
            {
                node.addBracketNode( (BracketNode)t );
                lastBracket = t;
                t = BracketNode.build( t.nextReal() );
            }
            p = token.previous();
            node.setPrevious( p );
            if ( p != null )
                p.setNext( node );

            // The node's successor becomes the token after the last bracket, so the bracket tokens
            // drop out of the chain and are reached only through bracketNodes.
            pn = lastBracket.next();
            node.setNext( pn );
            if ( pn != null )
                pn.setPrevious( node );
        }
        else
        {
            Token.substitute( token, node );
        }        

        return node;
    }

    /// Returns the array dimensionality of this element, or zero.
    public int getArrayDimension()
    {
        // Each group token whose text is exactly [] counts one, and each trailing bracket node
        // adds one. Example: int [] a [] gives 1 + 1 = 2.
        int dim = 0;
        Vector v = primaryGroup.getTokens();
        Iterator i = v.iterator();
        while ( i.hasNext() )
        {
            String next = i.next().toString();
            if ( next.equals( "[]" ) )
            {
                dim++;
            }            
        }
        dim += bracketNodes.size();
        return dim;
    }

    public String getName()
    {
        if ( previousDeclaration != null )
        {
            return previousDeclaration.getName();
        }
        String ret = null;
        // The name comes from the group's last word; a group with no words gives null.
        Word lastWord = primaryGroup.lastWord();
        if ( lastWord != null )
        {
            ret = ParserUtil.getName( lastWord.toString() );
        }
        return ret;
    }

    /**
     * A reference to the Word or Separator that defines the type of the object
     */
    public Token getType()
    {
        Token type;

        if ( previousDeclaration != null )
        {
            return previousDeclaration.getType();
        }

        // The type is the second-to-last word: final int count gives int. It is null for a group
        // of fewer than two words or when ClassMemberNode.isValidType rejects that word.
        int size = primaryGroup.wordCount();
        if( size >= 2 )
        {
            type = primaryGroup.wordAt( size-2 );                                                        
            if( !ClassMemberNode.isValidType( type ) )
            {
                return null;                
            }
        }
        else
        {
            type = null;
        }
        
        return type;
    }

    public boolean hasModifier( String modifier )
    {
        if ( previousDeclaration != null )
        {
            return previousDeclaration.hasModifier( modifier );
        }

        // Any word of the group counts as a match, not only words in modifier positions.
        if ( primaryGroup.hasWord( modifier ) )
        {
            return true;
        }
        return false;
    }


    /**
     * Adds a modifier to the declaration, if true, or removes it if false.
     */
    public void setModifier( String modifier, boolean value )
    {
        // Returning early when the state already matches keeps insertWord from adding the modifier
        // a second time.
        if ( value == hasModifier( modifier ) )
        {
            return;
        }

        if ( value )
        {
            primaryGroup.insertWord( modifier );
        }
        else
        {
            primaryGroup.removeWord( modifier );
        }
    }

    public String getIsDecl()
    { 
        // The answer is the text true, not a boolean; VariableRefNode answers false the same way.
        return TRUE_TEXT; 
    }
    
}
