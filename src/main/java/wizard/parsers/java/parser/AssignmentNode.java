/*
 * Token for an assignment; it records its source token's text as name when it is built.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class AssignmentNode extends Token
{
    protected String name;

    public AssignmentNode(Token t)
    {
        super(t);
        name = t.toString();
    }
}
