/*
 * Collapses a bracketed attribute, with at least two tokens and no comma or "+" inside, into one
 * token. The inner tokens are kept as a detached sublist, and toString prints that content without
 * the brackets.
 */
package wizard.parsers.csharp.parser;

import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.Token;

public class AttributeNode extends Token
{
    public AttributeNode(Token t, Token c)
    {
        super(t);

        content = c;
    }

    public static AttributeNode build(Token token)
    {
        if (!token.toString().equals("["))
        {
            return null;
        }

        Token beginContent = token.next();

        if (beginContent == null)
        {
            return null;
        }

        Token endContent = beginContent;

        Token current;
        int count = 0;

        // Any comma or "+" met before the closing bracket rejects the match.
        for(current = beginContent; current != null; current = current.next())
        {
            if (current instanceof Comma)
            {
                return null;
            }
            
            if (current.toString().equals("+")) {
            	return null;
            }
            
            if (current.toString().equals("]"))
            {
                break;
            }

            count++;
            endContent = current;
        }
        
        

        // count is the number of tokens between the brackets, so "[i]" with a single token inside
        // is left unchanged.
        if (count <= 1)
        {
            return null;
        }

        // Reaching the end of the list without a "]" rejects the match.
        if (current == null)
        {
            return null;
        }
        
        Token previous = token.previous();
        
        Token next = current.next();
        
        AttributeNode node = new AttributeNode(token, beginContent);
        
        if (previous != null)
        {
            previous.setNext(node);
        }

        if (next != null)
        {
            next.setPrevious(node);
        }

        node.setNext(next);
        node.setPrevious(previous);

        // Cutting both ends of the content makes toString stop at the last inner token. It also
        // leaves both brackets out of the relinked chain.
        endContent.setNext(null);
        beginContent.setPrevious(null);

        return node;
    }

    public String toString()
    {
        Token current = content;

        StringBuffer buffer = new StringBuffer();

        while(current != null)
        {
            buffer.append(current.toString());

            current = current.next();
        }

        return buffer.toString();
    }

    private Token content;
}
