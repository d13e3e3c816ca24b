/*
 * Wraps a method call node and its argument tokens as one token, so later passes can read the
 * call's name and arguments and print them. The dump prints the name in quotes, then each
 * argument's own dump, numbered from zero.
 */
package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.Token;

public class MethodCallWithArgs extends Token {

    private final static String NL_METHOD_CALL_WITH_ARGS = "MethodCallWithArgs:";
    private final static String NL_ARG                    = "\n    Arg ";                 //$NON-NLS-1$


    protected Vector<Token>      args;
    protected MethodCallNode     method;


    public MethodCallWithArgs(MethodCallNode method, Vector<Token> args) {
        super(method);
        this.args = args;
        this.method = method;
        // Links this wrapper back to the call node it was built from.
        previous = this.method;
    }


    @Override
    public String dump() {
        StringBuffer b = new StringBuffer();
        b.append(NL_METHOD_CALL_WITH_ARGS);
        b.append(new StringBuilder("'").append(method.getName()).append("'").toString());
        for (int i = 0; i < args.size(); i++) {
            // Each argument gets its own indented line, so two arguments give "\n    Arg 0: ..."
            // and then "\n    Arg 1: ...".
            b.append(new StringBuilder(NL_ARG).append(i).append(": ").append(args.elementAt(i).dump()).toString());
        }
        return b.toString();
    }


    public String getName() {
        return method.getName();
    }


    public Vector<Token> getArgs() {
        return args;
    }

}
