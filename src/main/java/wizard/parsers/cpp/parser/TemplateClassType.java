/*
 * Plain Token subclass with no state of its own, built from a first token.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class TemplateClassType extends Token
{

    public TemplateClassType(Token firstToken)
    {
        super(firstToken);
    }

}
