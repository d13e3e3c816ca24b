package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Token;

/**
 * Unlike the statement nodes, this extends Token directly and keeps the rest of the statement as
 * one joined string.
 */
public class ImportsNode extends Token {
    
    private static final String NL_IMPORTS = "Imports";
    
    protected String value;
    
    public ImportsNode(Token pos, String value) {
        super(pos);
        this.value = value;
    }
    
    public static ImportsNode build(Token token) {
        if (!(token instanceof Word)) return null;
        
        // The imports statement has its own special kind of way of being read.  Basically, we
        // will need to accumulate tokens word by word until we reach a statement separator.  The
        // result will always produce a string that is the value of the Imports statement.
        
        Word word = (Word)token;
        if (!word.toString().equalsIgnoreCase(NL_IMPORTS)) return null;
        
        Token next = token.next();
        Token last = null;
        StringBuffer buffer = new StringBuffer();
        // Appends each token's text with nothing between, stopping at a statement separator or
        // EndOfFile; that stopping token becomes this node's successor.
        while (next != null) {
            last = next;
            if ((VBParserUtil.isVBStatementSeparator(next)) || (next instanceof EndOfFile)) {
                break;
            }
            buffer.append(next.toString());
            next = next.next();
        }
        String value = buffer.toString();
        
        ImportsNode importsNode = new ImportsNode(token, value);
        // Links both sides by hand, so the Imports word and every consumed token drop out of the
        // chain.
        importsNode.setNext(last);
        if (last != null) last.setPrevious(importsNode);
        Token prev = token.previous();
        importsNode.setPrevious(prev);
        if (prev != null) prev.setNext(importsNode);
        
        return importsNode;
    }
    
    public String toString() { return new StringBuilder("Imports ").append(value).toString(); }
}
