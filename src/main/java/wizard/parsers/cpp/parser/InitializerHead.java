/*
 * Token built from a line number and an offset whose text is always a new empty string.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.Token;

public class InitializerHead extends Token {
    
    public InitializerHead(int lineNumber, int offset)
    {
        super(lineNumber, offset);
    }
    
    public String toString()
    {
        return new String();
    }
}
