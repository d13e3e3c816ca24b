/*
 * Collapses a preprocessor directive ("#", its name token and the rest of its line) into one node
 * in the token chain. build gathers the text after the name into a buffer and honours backslash
 * continuations. It then relinks the chain from the token before "#" to the line break. getName
 * and getValue expose the directive name and its trimmed text.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.NewLineCharacter;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;

public class PreprocessNode extends Token {

    protected String name;
    
    private StringBuffer buffer;
        
    private void setBuffer(StringBuffer buffer)
    {
        this.buffer = buffer;
    }
    
    public PreprocessNode(Token t)
    {
        super(t);
        name = t.toString();
    }
    
    public static PreprocessNode build(Token t)
    {
        Token prev = t.previous();
        if (prev == null) return null;
        if (!prev.toString().equals("#")) return null;
        PreprocessNode newNode = new PreprocessNode(t);
        Token nextToken = t.next();
        StringBuffer b = new StringBuffer();
        Token last = null;
        // Stops at the first NewLineWord or NewLineCharacter unless the last appended token was a
        // backslash, in which case the newline is appended too. So "#define X 1 \" plus a next
        // line "+2" keeps both lines in the buffer.
        while (nextToken != null && ((!(nextToken instanceof NewLineWord) 
                && !(nextToken instanceof NewLineCharacter) || last != null && last.toString().equals("\\"))))
        {
            b.append(nextToken.toString());
            last = nextToken;
            nextToken = nextToken.next();
        }
        newNode.setBuffer(b);
        // Now insert node
        Token beforeHash = prev.previous();
        if (beforeHash != null)
            beforeHash.setNext(newNode);
        newNode.setPrevious(beforeHash);
        newNode.setNext(nextToken);
        if (nextToken != null) nextToken.setPrevious(newNode);
        return newNode;
    }
    
    /**
     * Writes "#", the name and the buffered rest with nothing inserted between them.
     */
    public String toString()
    {
        return "#" + name + buffer.toString();
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getValue()
    {
        return buffer.toString().trim();
    }

    /**
     * Walks forward with next() to the first NewLineWord and returns null if there is none; a
     * NewLineCharacter does not stop the walk.
     */
    public Token getEnd()
    {
        Token t = this;
        while (t != null && !(t instanceof NewLineWord)) t = t.next();
        return t;
    }
}
