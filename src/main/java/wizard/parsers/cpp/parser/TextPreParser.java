/*
 * Runs four fixed passes over a doubly linked token list that starts at head. Each pass walks
 * forward and, at every position, asks a chain of builders in turn to replace the current token
 * with a composite one. The passes handle, in order: comments; then string, character and bracket
 * literals; then words, operators, whitespace, newlines and escapes; and last numeric literals and
 * preprocessor directives. Each later pass runs over the list as already rewritten by the earlier
 * ones, so reordering the passes changes what each builder sees. Every pass stops at an EndOfFile
 * token or at the end of the list.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.EscapedCharacter;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class TextPreParser
{
    /**
     * Constructor TextPreParser
     *
     */
    public TextPreParser()
    {
        super();
    }

    /**
     * Method parse
     *
     *
     * @param head
     *
     */
    public void parse(Token head)
    {
        Token    current;

        // find all c style comments
        current = head;

        // Each builder returns the token that replaced the current one, or null if nothing starts
        // here. On a match the walk resumes after the new token, so tokens already absorbed into
        // it are not scanned again.
        while(current != null)
        {
            if (current instanceof EndOfFile)
            {
                break;
            }

            // this will build a comment if the
            // token is the beginning of a comment
            Token token = CStyleComment.build(current);

            if (token == null)
            {
                // The C++ line-comment builder is tried only when no C-style comment starts at
                // this token.
                token = CppStyleComment.build(current);
            }

            if (token == null)
            {
                current = current.next();
            }
            else
            {
                current = token.next();
            }
        }

        // find all string literals
        current = head;

        while(current != null)
        {
            if (current instanceof EndOfFile)
            {
                break;
            }

            // this will build a literal if the
            // token is the beginning of a literal
            Token token = StringLiteral.build(current);

            if (token == null)
            {
                token = CharacterLiteral.build(current);
            }

            if (token == null)
            {
                // The builders are tried in order: string, then character, then bracket literal.
                // The first one that matches wins.
                token = BracketLiteral.build(current);
            }

            if (token == null)
            {
                current = current.next();
            }
            else
            {
                current = token.next();
            }
        }

        // find all words
        current = head;

        while(current != null)
        {
            if (current instanceof EndOfFile)
            {
                break;
            }

            // this will build a word, operator or whitespace
            // token if the token starts one
            Token token = Word.build(current);

            if (token == null)
            {
                // Words are tried before operators, whitespace, newlines and escaped characters,
                // so a token that starts a word is never offered to the later builders.
                token = CppTextOperator.build(current);
            }

            if (token == null)
            {
                token = WhiteWord.build(current);
            }

            if (token == null)
            {
                token = NewLineWord.build(current);
            }

            if (token == null)
            {
                token = EscapedCharacter.build(current);
            }

            if (token == null)
            {
                current = current.next();
            }
            else
            {
                current = token.next();
            }
        }

        // find all numeric literals and preprocessor directives
        for (current = head.next(); current != null; )
        {
            if (current instanceof EndOfFile)
            {
                break;
            }

            Token token = DoubleLiteral.build(current);

            if (token == null)
            {
                token = IntegerLiteral.build(current);
            }

            if (token == null)
            {
                token = LongLiteral.build(current);
            }

            if (token == null)
            {
                // The preprocessor builder is reached only after the double, integer and long
                // literal builders have all declined this token.
                token = PreprocessNode.build(current);
            }

            if (token == null)
            {
                current = current.next();
            }
            else
            {
                current = token.next();
            }
        }
    }
}
