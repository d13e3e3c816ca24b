/*
 * Class type standing for a detached anonymous body; its name is always the empty string.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class AnonymousType extends Token implements ClassType
{
    public AnonymousType(Token t)
    {
        super(t);
    }

    public String getName()
    {
        return "";
    }
}
