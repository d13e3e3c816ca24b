/*
 * Pairs a `new` node with a following argument token as one token placed where the `new` keyword
 * was. toString joins both texts with a space, while dump shows only the argument's dump under a
 * header.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class NewNodeWithArg extends Token {

    private final static String NL_NEW_NODE_WITH_ARG = "NewNodeWithArg: ";     //$NON-NLS-1$
    private final static String NL_ARGUMENT          = "\n    Argument: ";    //$NON-NLS-1$


    protected Token              argument;
    protected NewNode            newNode;


    public NewNodeWithArg(NewNode newNode, Token arg) {
        // Column and line come from the new node, so positions point at the keyword rather than
        // the argument.
        super(newNode.getColumn(), newNode.getLine());

        argument = arg;
        this.newNode = newNode;

        // Update our new Node type
        setInsideQuotations(newNode.isInsideQuotations());
        setCommentType(newNode.getCommentType());
        setParenLevel(newNode.getParenLevel());
        setCurlyLevel(newNode.getCurlyLevel());

        // Points back at the wrapped new node so that walking backwards reaches it.
        previous = this.newNode;
    }


    public Token getArgument() {
        return argument;
    }


    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(newNode.toString())).append(" ").append(argument.toString()).toString(); //$NON-NLS-1$
    }


    @Override
    public String dump() {
        return new StringBuilder(NL_NEW_NODE_WITH_ARG).append(NL_ARGUMENT).append(argument.dump()).toString();
    }

}
