/*
 * Supplies the C++ token rules the shared parser consults: the keyword list returned by
 * getSingletons, which tokens may belong to a word group, and which may start one. A word group
 * starts only at a Word and may then take words, whitespace, comments, bracket literals and,
 * outside VB mode, line breaks.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.Language;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class CppLanguage extends Language
{
    private static final String NL_CASE = "case";
    private static final String NL_THROWS = "throws";
    private static final String NL_PUBLIC = "public";
    private static final String NL_PRIVATE = "private";
    private static final String NL_PROTECTED = "protected";
    private static final String NL_TYPEDEF = "typedef";
    private static final String NL_FRIEND = "friend";
    private static final String NL_AUTO = "auto";
    private static final String NL_REGISTER = "register";
    private static final String NL_MUTABLE = "mutable";
    private static final String NL_INLINE = "inline";
    private static final String NL_EXPLICIT = "explicit";
    private static final String NL_ASM = "asm";
    private static final String NL_VOLATILE = "volatile";
    private static final String NL_EXTERN = "extern";
    private static final String NL_ELSE = "else";
    private static final String NL_RETURN = "return";
    private static final String NL_THROW = "throw";
    private static final String NL_NEW = "new";
    private static final String NL_DELETE = "delete";

    /**
     * Returned by getSingletons as this same array instance on every call, so a caller that writes
     * into it changes it for later callers too.
     */
    private final String[] singletons =
        new String[]
        {
            NL_RETURN,
            NL_ELSE,
            NL_THROW,
            NL_NEW,
            NL_DELETE,
            NL_CASE,
            NL_THROWS,
            NL_PUBLIC,
            NL_PRIVATE,
            NL_PROTECTED,
            NL_TYPEDEF,
            NL_FRIEND,
            NL_AUTO,
            NL_REGISTER,
            NL_MUTABLE,
            NL_INLINE,
            NL_EXPLICIT,
            NL_ASM,
            NL_VOLATILE,
            NL_EXTERN
        };

    public String [] getSingletons ()
    {
        return singletons;
    }


    /**
     * A NewLineWord is accepted outright only while JavaParser.isVBMode is false; in VB mode it
     * falls through to the type test below and is kept only if it is also one of the four listed
     * types.
     */
    public boolean isWordGroupMember (Token token)
    {
        if (token instanceof NewLineWord && !JavaParser.isVBMode)
        {
            return true;
        }

        if (!(token instanceof Word) &&
            !(token instanceof WhiteWord) &&
            !(token instanceof Comment) &&
            !(token instanceof BracketLiteral))
        {
            return false;
        }

        return true;
    }


    public boolean canBeginWordGroup (Token token)
    {
        return token instanceof Word;
    }
}
