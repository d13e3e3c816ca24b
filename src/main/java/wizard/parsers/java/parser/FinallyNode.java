package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public

    // begin class FinallyNode

    class FinallyNode extends StatementNode
    {
        private static final String NL_FINALLY = "finally";

        // constructor:

        public FinallyNode(WordGroup g)
        {
            super(g);
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.

        public static FinallyNode build(Token token)
        {
            // Only recognizes the finally keyword and wraps the group. Unlike ForNode and IfNode,
            // it does not substitute the node into the token list.
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            if (!group.hasWord(NL_FINALLY))
                return null ;

            FinallyNode node = new FinallyNode(group);

            return node ;
        }

    }
