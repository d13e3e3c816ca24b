package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public

    // begin class InstanceOfNode

    class InstanceOfNode extends Token
    {
        private static final String NL_NAME = "instanceof";

        public InstanceOfNode(Token g)
        {
            super(g);
        }

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.  It then "splices" this node
        //   into the token list.

        public static InstanceOfNode build(Token token)
        {
            // Matches only a single Word whose text is exactly instanceof, not a WordGroup, and
            // replaces that word in the list.
            if (!(token instanceof Word) || !token.toString().equals(NL_NAME))
                return null ;

            InstanceOfNode node = new InstanceOfNode(token);

            substitute(token, node);

            return node ;
        }

        public String toString()
        {
            // Always prints the keyword, whatever text the original token held.
            return "instanceof" ;
        }

        public static String name()
        {
            return NL_NAME ;
        }
    }
