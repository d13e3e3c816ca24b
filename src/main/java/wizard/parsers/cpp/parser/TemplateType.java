/*
 * Models a template type as a word group for the name plus a vector of argument tokens, with
 * static and const flags set after construction. toString rebuilds the source form from these
 * parts in a fixed order: the flag keywords, the left side, then the comma-joined arguments inside
 * angle brackets. dump returns the same text with a label in front for diagnostic output.
 */
package wizard.parsers.cpp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class TemplateType extends Token
{
    /**
     * Constructor TemplateType
     *
     *
     * @param w
     * @param v
     *
     */
    public TemplateType(WordGroup w, Vector<Token> v)
    {
        super(w);

        this.leftSide = w;

        this.rightSide = v;
    }

    /**
     * Method setIsConst
     *
     *
     * @param b
     *
     */
    public void setIsConst(boolean b)
    {
        this.isConst = b;
    }

    /**
     * Method setIsStatic
     *
     *
     * @param b
     *
     */
    public void setIsStatic(boolean b)
    {
        this.isStatic = b;
    }

    /**
     * Method getIsConst
     *
     *
     * @return
     *
     */
    public boolean getIsConst()
    {
        return this.isConst;
    }

    /**
     * Method getIsStatic
     *
     *
     * @return
     *
     */
    public boolean getIsStatic()
    {
        return this.isStatic;
    }

    /**
     * Method toString
     *
     *
     * @return
     *
     */
    public String toString()
    {
        StringBuffer    buffer = new StringBuffer();
        Iterator<Token>        iter;
        boolean         first = true;

        // Static is written before const, so with both flags set a type Map with arguments K and V
        // prints as "static const Map<K,V>". Each keyword constant carries its own trailing space.
        if (this.isStatic)
        {
            buffer.append(NL_STATIC);
        }

        if (this.isConst)
        {
            buffer.append(NL_CONST);
        }

        // The word group is appended through StringBuffer.append(Object), so its own toString
        // supplies the name text.
        buffer.append(this.leftSide);

        buffer.append("<");

        iter = this.rightSide.iterator();

        // The first flag stops a comma from being written before the first argument. An empty
        // rightSide prints as "Map<>".
        while(iter.hasNext())
        {
            if (!first)
            {
                buffer.append(",");
            }

            Token token = iter.next();

            first = false;

            buffer.append(token.toString());
        }

        buffer.append(">");
        return buffer.toString();
    }

    /**
     * Method dump
     *
     *
     * @return
     *
     */
    public String dump()
    {
        // Only the label is added here; the body text comes entirely from toString.
        return NL_TEMPLATE_TYPE + this.toString();
    }

    /**
     * Method getLeftSide
     *
     *
     * @return
     *
     */
    public WordGroup getLeftSide()
    {
        return this.leftSide;
    }

    /**
     * Method getRightSide
     *
     *
     * @return
     *
     */
    public Vector<Token> getRightSide()
    {
        return this.rightSide;
    }

    /**
     * Field leftSide
     *
     */
    protected WordGroup leftSide;

    /**
     * Field rightSide
     *
     */
    protected Vector<Token> rightSide;

    /**
     * Field isConst
     *
     */
    protected boolean isConst;

    /**
     * Field isStatic
     *
     */
    protected boolean isStatic;

    /**
     * Field NL_STATIC
     *
     */
    private static final String NL_STATIC = "static ";

    /**
     * Field NL_CONST
     *
     */
    private static final String NL_CONST = "const ";

    /**
     * Field NL_TEMPLATE_TYPE
     *
     */
    private static final String NL_TEMPLATE_TYPE = "TemplateType: ";
}
