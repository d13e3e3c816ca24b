// Stand-in for com.parasoft.xml.StopParsingException of the Parasoft framework (not available):
// thrown from a SAX handler to end parsing early.
package com.parasoft.xml;

public class StopParsingException extends RuntimeException {
    public StopParsingException() {
        super();
    }
}
