/*
 * Recognises a VB class header and answers ClassType queries about it. build finds the word Class
 * in a WordGroup, skips member accesses such as x.Class, and substitutes a VBClassNode for the
 * group. The getters then search that same group again: the name is the word after Class, the base
 * class is the word after extends, and the modifier flags come from the presence of single words.
 * setModifier edits the group in place, so later getters see the change.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.Token;

public class VBClassNode
    extends StatementNode
    implements  ClassType
{
    /**
     * Flags are returned as the strings true and false rather than as booleans.
     */
    private static final String NL_TRUE = "true";
    /**
     * Lower-case words searched for with positionOf by getIsAbstract, getIsFinal and getBaseClass.
     */
    private static final String NL_ABSTRACT = "abstract";
    private static final String NL_FALSE = "false";
    private static final String NL_FINAL = "final";
    private static final String NL_EXTENDS = "extends";

    private static final String NL_CLASS = "Class";

//-----------------------------------------------------------------------------

    public VBClassNode(
        WordGroup   group)
    {
        super(group);
    }

//-----------------------------------------------------------------------------

    public static VBClassNode build(Token start)
    {
        if (!(start instanceof WordGroup))
            return null;

        WordGroup group = (WordGroup)start;

        // A negative position means Class is absent, so build returns null.
        int positionOfClass = group.positionOf(NL_CLASS);

        if (positionOfClass < 0)
            return null;

        Word word = group.wordAt(positionOfClass);

        if (word != null)
        {
            // When a Dot comes just before Class, the word is a member access such as x.Class, so
            // build rejects the group.
            Token t = word.previous();

            if (t instanceof Dot)
                return null;
        }

        VBClassNode cn = new VBClassNode(group);

        Token.substitute(group, cn);

        return cn;
    }

//-----------------------------------------------------------------------------

    public String getName()
    {
        // Relies on Class being present, which build ensures. For Public Class Shape the keyword
        // is at position 1, so the word at 2, Shape, is the name.
        int indexOfKeyword = primaryGroup.positionOf(NL_CLASS);

        Word name = primaryGroup.wordAt(indexOfKeyword + 1);

        if (name != null)
            return name.toString();

        return null;
    }

//-----------------------------------------------------------------------------

    public String getBaseClass()
    {
        // Only the lower-case word extends is looked for. Without it the result is null; otherwise
        // it is the word that follows, for example Base in extends Base.
        int position = primaryGroup.positionOf(NL_EXTENDS);

        if (position == -1)
            return null;

        Word word = primaryGroup.wordAt(position + 1);

        if (word != null)
            return word.toString();

        return null;
    }

//-----------------------------------------------------------------------------

    public boolean hasModifier(String modifier)
    {
        // The match goes through hasWordIgnoreCase, the same check that setModifier uses to decide
        // whether anything needs to change.
        if (primaryGroup.hasWordIgnoreCase(modifier))
            return true;

        return false;
    }

//-----------------------------------------------------------------------------

    public void setModifier(
        String  modifier,
        boolean value)
    {
        // When the group already matches the requested state, nothing changes, so a modifier is
        // never inserted twice or removed when absent.
        if (value == hasModifier(modifier))
            return;

        if (value)
            primaryGroup.insertWord(modifier);
        else
            primaryGroup.removeWord(modifier);
    }

//-----------------------------------------------------------------------------

    public String getAccessibility()
    {
        String NL_PUBLIC = "public";
        String NL_PRIVATE = "private";
        String NL_PROTECTED = "protected";

        // The checks run in order public, private, protected, and the first word found wins, so a
        // group holding both public and private reports public. None of them gives null.
        if (primaryGroup.hasWordIgnoreCase(NL_PUBLIC))
            return NL_PUBLIC;

		else if (primaryGroup.hasWordIgnoreCase(NL_PRIVATE))
            return NL_PRIVATE;

		else if (primaryGroup.hasWordIgnoreCase(NL_PROTECTED))
            return NL_PROTECTED;

		return null;
    }

//-----------------------------------------------------------------------------

    public String getIsDecl()
    {
        // Always true, whatever the group holds.
        return NL_TRUE;
    }

//-----------------------------------------------------------------------------

    public String getIsAbstract()
    {
        // True only when the exact word abstract is found by positionOf.
        if (primaryGroup.positionOf(NL_ABSTRACT) == -1)
            return NL_FALSE;

        return NL_TRUE;
    }

//-----------------------------------------------------------------------------

    public String getIsFinal()
    {
        // True only when the exact word final is found by positionOf.
        if (primaryGroup.positionOf(NL_FINAL) == -1)
            return NL_FALSE;

        return NL_TRUE;
    }
}
