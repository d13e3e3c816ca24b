package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public

    // begin class ElseNode

    class ElseNode extends StatementNode
    {
        private static final String NL_ELSE = "else";

        // constructor:

        public ElseNode(WordGroup g)
        {
            super(g);
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.

        public static ElseNode build(Token token)
        {
            // Only recognizes the else keyword and wraps the group. Unlike ForNode and IfNode, it
            // does not substitute the node into the token list.
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            if (!group.hasWord(NL_ELSE))
                return null ;

            ElseNode node = new ElseNode(group);

            return node ;
        }
    }
