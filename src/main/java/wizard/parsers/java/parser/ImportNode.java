package wizard.parsers.java.parser;

import java.util.Vector;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

//----------------------------------------------------------------------------------------------------
//--- BEGIN ImportNode
//----------------------------------------------------------------------------------------------------


public

    // begin class ImportNode

    class ImportNode extends StatementNode
    {
        private static final String NL_IMPORT = "import";

        // data fields:

        protected Vector tokens ;

        // constructor:

        public ImportNode(WordGroup g, Vector v)
        {
            super(g);

            tokens = v ;
        }

        // static methods:

        // build:
        //   This method has the task of recognizing an expression
        //   and creating a node from it.  It then "splices" this node
        //   into the token list.

        public static ImportNode build(Token token)
        {
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            if (!group.hasWord(NL_IMPORT))  // can't find import keyword
                return null ;

            Token end ;
            Token t = token ;

            // end is the first semicolon at or after the group, or null when there is none.
            for (end = t ; end != null ; end = end.next())     // look for semicolon
                if (end instanceof SemiColon)
                    break ;

            // create a vector v to hold tokens:

            Vector v = new Vector();

            // Collects the tokens from the group up to, but not including, the semicolon.
            for ( ; t != null && t.comesBefore(end) ; t = t.next())
                v.add(t);

            // create import statement with node vector:

            ImportNode node = new ImportNode(group, v);

            // patch into node list:

            Token pre = group.previous();

            if (pre != null)
                pre.setNext(node);

            node.setPrevious(pre);
            Token n = end ;

            if (n != null)
                n.setPrevious(node);

            node.setNext(n);

            return node ;
        }

        // getName:

        public String getName()
        {
            StringBuffer buffer = new StringBuffer();
            Vector words = primaryGroup.getWords();

            // The first word is skipped, and fewer than two words gives "".
            if (words.size() < 2)
                return "" ;

            Word word = null ;

            int i ;

            // Every word but the last is followed by a dot. Words import, java, util, Vector give
            // "java.util.Vector".
            for (i = 1 ; i < words.size() - 1 ; i++)
            {
                word = (Word) words.elementAt(i);
                buffer.append(word);
                buffer.append(".");
            }
            word = (Word) words.elementAt(i);
            buffer.append(word);

            // A Dot right after the last word marks a wildcard, so import java.util.* gives
            // "java.util.*".
            if (word != null && word.next() != null && word.next() instanceof Dot)
                buffer.append(".*");

            return buffer.toString();
        }



    }
