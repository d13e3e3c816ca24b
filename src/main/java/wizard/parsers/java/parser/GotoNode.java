package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public

    // begin class GotoNode

    class GotoNode extends StatementNode
    {
        private static final String NL_GOTO = "goto";

        // constructor:

        public GotoNode(WordGroup g)
        {
            super(g);
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.

        public static GotoNode build(Token token)
        {
            // Only recognizes the goto keyword and wraps the group. Unlike ForNode and IfNode, it
            // does not substitute the node into the token list.
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            if (!group.hasWord(NL_GOTO))
                return null ;

            GotoNode node = new GotoNode(group);

            return node ;
        }

    }
