/*
 * Recognizes a word group containing the interface keyword, splices a node for it into the token
 * list, and reads the declaration's name, base types and modifiers from that group's words.
 * Modifiers can be added or removed in place through the group, and getExtends joins the words
 * listed after extends with "|".
 */
package wizard.parsers.java.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public

    // begin class InterfaceNode

    class InterfaceNode extends StatementNode implements ClassType
    {
        private static final String NL_TRUE = "true";
        private static final String NL_ABSTRACT = "abstract";
        private static final String NL_FALSE = "false";
        private static final String NL_FINAL = "final";
        private static final String NL_EXTENDS = "extends";
        private static final String NL_IMPLEMENTS = "implements";
        private static final String NL_INTERFACE = "interface";

        public InterfaceNode(WordGroup g)
        {
            super(g);
        }

        public static InterfaceNode build(Token token)
        {
            if (!(token instanceof WordGroup))
                return null ;

            WordGroup group = (WordGroup) token ;

            int positionOfInterface = group.positionOf(NL_INTERFACE);

            if (positionOfInterface < 0)
                return null ;

            Word word = group.wordAt(positionOfInterface);

            if (word != null)
            {
                // A dot right before the keyword means the word is part of a dotted expression
                // rather than a declaration, so no node is built.
                Token t = word.previous();

                if (t instanceof Dot)
                    return null ;
            }

            InterfaceNode node = new InterfaceNode(group);

            substitute(token, node);

            return node ;
        }

        /*--- ClassType implementations:-------------*/

        public String getName()
        {
            int indexOfKeyword = primaryGroup.positionOf(NL_INTERFACE);
            // The name is the word right after the interface keyword; if wordAt yields null, null
            // is returned.
            Word name = primaryGroup.wordAt(indexOfKeyword + 1);

            if (name != null)
                return name.toString();
            else
                return null ;

        }

        public String getBaseClass()
        {
            String NL_EXTENDS = "extends";
            int position = primaryGroup.positionOf(NL_EXTENDS);

            if (position == -1)
                return null ;

            // Only the first word after extends is returned, whereas getExtends collects every
            // word from extends up to implements.
            Word word = primaryGroup.wordAt(position + 1);

            if (word != null)
                return word.toString();
            else
                return null ;
        }

        public boolean hasModifier(String modifier)
        {
            if (primaryGroup.hasWord(modifier))
                return true ;
            else
                return false ;
        }

        public void setModifier(String modifier, boolean value)
        {
            boolean exists = hasModifier(modifier);

            // Setting a modifier to the state it already has does nothing, so insertWord runs only
            // for an absent word and removeWord only for a present one.
            if (value == exists)                            // nothing to change
                return ;

            if (value)                       // boolean is now true, needs word
                primaryGroup.insertWord(modifier);
            else                        // remove modifier from word list
                primaryGroup.removeWord(modifier);
        }

        /*--- quasi Decl methods:-------------*/

        public String getIsDecl()
        {
            return NL_TRUE ;
        }

        public String getExtends()
        {
            StringBuffer buffer = new StringBuffer();
            Vector v = primaryGroup.getWords();
            boolean start = false ;
            boolean stop = false ;

            for (Iterator iter = v.iterator() ; iter.hasNext() ; )
            {
                String next = iter.next().toString();

                // Words after extends are collected until implements appears, and the keywords
                // themselves are skipped; for the words "interface A extends B C" the result is
                // "B|C", and with nothing after extends it is null.
                if (next.equals(NL_EXTENDS))
                {
                    start = true ;
                    continue ;
                }

                if (next.equals(NL_IMPLEMENTS))
                {
                    if (start)
                        stop = true ;
                    continue ;
                }

                if (start && !stop)
                {
                    if (buffer.length() != 0)
                        buffer.append("|");
                    buffer.append(next);
                }
            }

            if (buffer.length() == 0)
                return null ;
            else
                return buffer.toString();
        }

        public void sort()
        {
            primaryGroup.sort();
        }
    }
