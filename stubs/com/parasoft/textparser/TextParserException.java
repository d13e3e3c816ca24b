// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// thrown for text the parser rejects.
package com.parasoft.textparser;

public class TextParserException extends Exception {
    public TextParserException(String message) {
        super(message);
    }
}
