/*
 * Recognizes case labels in a word group and finds the statements belonging to each label by
 * walking the token chain after it.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class CaseNode extends StatementNode
{
    private static final String CASE_KEYWORD = "case";

    public CaseNode(WordGroup t)
    {
        super(t);
    }

    public static CaseNode build(Token tok)
    {
        if (!(tok instanceof WordGroup))
            return null;

        WordGroup wg = (WordGroup) tok;
        if (!wg.hasWord(CASE_KEYWORD))
            return null;

        CaseNode caseNode = new CaseNode(wg);
        return caseNode;
    }

    /**
     * The argument is the next real token after the label's word group.
     */
    public Token getArgument()
    {
        return nextReal();
    }

    /**
     * Walks by next() from the argument to the first token reading ":" and returns the token after
     * it. For case 1: x;, that is the token after the colon; if no colon follows, the result is
     * null.
     */
    public Token getBeginBody()
    {
        Token t = nextReal();
        while (t != null && t.toString().equals(":") == false)
        {
            t = t.next();
        }
        if (t != null)
            t = t.next();
        return t;
    }

    /**
     * Returns the last token of the body, or null when the body start is null or the chain ends
     * before any stop is found.
     */
    public Token getEndBody()
    {
        Token t = getBeginBody();

        // the end of the case body is when
        // the next token is the start of
        // another case or default, or
        // the next is nesting level 0 '}'
        int curlyDepth = 0;
        // curlyDepth counts braces opened inside the body. In case 1: { x; } break; }, the inner }
        // only brings the depth back to 0, and the final } ends the body.
        while (t != null)
        {
            Token v = t.next();

            // The stop token itself is not part of the body; t, the token just before it, is what
            // gets returned.
            if (v instanceof CaseNode || v instanceof DefaultNode)
                break;
            if (v instanceof CloseCurly)
            {
                if (curlyDepth <= 0)
                    return t;
                else
                    curlyDepth--;
            }
            else if (v instanceof OpenCurly)
            {
                curlyDepth++;
            }
            t = v;
        }
        return t;
    }
}
