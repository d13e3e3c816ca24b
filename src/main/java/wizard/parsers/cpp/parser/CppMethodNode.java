/*
 * Represents a '::'-qualified name used as a method call, optionally followed by an overloaded
 * operator token, as one node spliced into the linked token stream. build checks that a '('
 * follows and puts the node in place of the original tokens. getName, getType and isDestructor
 * then read the name parts by walking the right and left sides of nested ColonColon nodes.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.Token;

public class CppMethodNode extends Token
{
    protected ColonColon content;
    protected Operator operator;

    public CppMethodNode (ColonColon c, Operator op)
    {
        super (c);

        content = c;
        operator = op;
    }


    /**
     * Returns null unless t is a ColonColon with a '(' somewhere after it, counting from the
     * operator when one directly follows; the search uses next () and does not stop at ';'.
     */
    public static CppMethodNode build (Token t)
    {
        if (!(t instanceof ColonColon))
        {
            return null;
        }

        Token current = t;

        Operator operator = null;
        if (current.next () != null && current.next () instanceof Operator)
        {
            operator = (Operator) current.next ();
            current = current.next ();
        }

        while (current != null)
        {
            if (current instanceof OpenParenthesis)
            {
                break;
            }

            current = current.next ();
        }

        if (current == null)
        {
            return null;
        }

        CppMethodNode node = new CppMethodNode ((ColonColon) t, operator);

        // With an operator, the node takes the place of both t and the operator by relinking their
        // outer neighbours by hand; without one, substitute swaps out the single token.
        if (operator != null)
        {
            Token next = operator.next ();
            Token previous = t.previous ();

            if (next != null)
            {
                next.setPrevious (node);
            }

            if (previous != null)
            {
                previous.setNext (node);
            }

            node.setPrevious (previous);
            node.setNext (next);
        }

        else
        {
            substitute (t, node);
        }

        return node;
    }


    public String toString ()
    {
        if (operator != null)
        {
            return content.toString () + operator.toString ();
        }

        return content.toString ();
    }


    public boolean isDestructor ()
    {
        String name = getName ();
        return name.startsWith ("~");
    }


    public String getName ()
    {
        Token name = content.getRightSide ();

        while (name instanceof ColonColon)
        {
            name = ((ColonColon) name).getRightSide ();
        }

        return name.toString ();
    }


    /**
     * Follows left sides down to the leftmost part. A multi-word WordGroup yields its
     * second-to-last word, such as the middle word of a three-word group; a one-word group or any
     * other token is returned whole.
     */
    public Token getType ()
    {
        Token left = content;

        while (left instanceof ColonColon)
        {
            left = ((ColonColon) left).getLeftSide ();
        }

        if (left instanceof WordGroup)
        {
            int size = ((WordGroup) left).wordCount ();
            if (size == 1)
            {
                return left;
            }

            return ((WordGroup) left).wordAt (size - 2);
        }

        return left;
    }
}
