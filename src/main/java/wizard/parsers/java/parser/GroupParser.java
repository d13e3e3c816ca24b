package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OperatorCharacter;
import wizard.parsers.java.scanner.QuotationMark;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

//----------------------------------------------------------------------------------------------------
//
//  Title:  J A V A   P R E P R O C E S S O R
//
//  Description:  This module takes the scanner's token list and groups
//                adjacent tokens into words, operators, white words,
//                new line words and escaped characters, so that later
//                routines can deal with each group as a single entity.
//
//                splitStrings breaks quoted strings apart around escaped
//                characters by inserting a quotation mark, a "+" operator
//                and another quotation mark.
//
//----------------------------------------------------------------------------------------------------


public

    class GroupParser
    {

        public void parse( Token head )
        {
            Token token ;
            Token newToken ;

            // step through all tokens and group them:

            token = head ;
            // Builders are tried in a fixed order and the first non-null result wins. Reordering
            // them changes which grouping a token gets.
            while (token != null && !(token instanceof EndOfFile))
            {
                // try symbols:

                newToken = Word.build( token );
                if (newToken == null)
                    newToken = Operator.build( token );
                if (newToken == null)
                    newToken = WhiteWord.build( token );
                if (newToken == null)
                    newToken = NewLineWord.build( token );
                if (newToken == null)
                    newToken = EscapedCharacter.build( token );

                if (newToken == null)                   // no group, go to next token
                {
                    token = token.next();
                }
                else                      // replacement, begin next match w/ replacement's child
                {
                    // Resumes after the replacement, which already covers the tokens it absorbed,
                    // so they are not grouped again.
                    token = newToken.next();
                }
            }
        }

        public void splitStrings(Token head)
        {
            // Needs parse to have run first, so escaped characters already exist as
            // EscapedCharacter tokens. The head itself is never examined.
            Token token =  head.next();
            Token prior = head ;

            while (token != null && !(token instanceof EndOfFile))
            {
                // Splits at every boundary between an escaped character and another token inside
                // quotes. For example, the tokens of "a\nb" come out as "a" + "\n" + "b".
                if (prior != null && token.isInsideQuotations() && prior.isInsideQuotations())

                    if ((token instanceof EscapedCharacter && !(prior instanceof EscapedCharacter)) ||
                        (!(token instanceof EscapedCharacter) && prior instanceof EscapedCharacter))
                    {
                        QuotationMark mark1 = new QuotationMark(token.getColumn(), token.getLine());
                        // 0x2B is the character code of "+".
                        OperatorCharacter mark2 = new OperatorCharacter(0x2B, token.getColumn(), token.getLine());
                        QuotationMark mark3 = new QuotationMark(token.getColumn(), token.getLine());

                        // The inserted marks are outside quotations, so later passes treat the "+"
                        // as code rather than string text.
                        mark1.setInsideQuotations(false);
                        mark2.setInsideQuotations(false);
                        mark3.setInsideQuotations(false);

                        prior.setNext(mark1);
                        mark1.setPrevious(prior);

                        mark1.setNext(mark2);
                        mark2.setPrevious(mark1);

                        mark2.setNext(mark3);
                        mark3.setPrevious(mark2);

                        mark3.setNext(token);
                        token.setPrevious(mark3);
                    }
                // prior stays on original tokens, never on the inserted marks, so each boundary is
                // split only once.
                prior = token ;
                token = token.next();
            }
        }

        /**
         * Runs both passes in order on the current test snippet and dumps the resulting tokens.
         */
        public static void main( String argv[ ] )
        {
            Scanner scanner = new Scanner( );
            Token head = scanner.scan( JavaParser.NL_TEST_SNIPPETS[ JavaParser.currentSnippetIndex ], 0, 1 );
            GroupParser preParser = new GroupParser( );

            preParser.parse( head );
            preParser.splitStrings(head);
            Scanner.dump( head );
        }
    }
