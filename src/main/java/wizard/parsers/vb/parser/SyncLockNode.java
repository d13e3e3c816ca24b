/*
 * Recognises a SyncLock statement by wrapping a WordGroup that contains the word SyncLock in a
 * SyncLockNode, which Token.substitute puts in the group's place.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.Token;

public class SyncLockNode
	extends StatementNode
{
	private static final String NL_SYNC_LOCK = "SyncLock";

//-----------------------------------------------------------------------------

    public SyncLockNode(
        WordGroup   group)
	{
		super(group);
	}

//-----------------------------------------------------------------------------

    public static SyncLockNode build(Token start)
	{
		// Any other token, or a group lacking the keyword, yields null, and Token.substitute is
		// not called.
		if (!(start instanceof WordGroup))
			return null;

		WordGroup group = (WordGroup)start;

        if (!group.hasWordIgnoreCase(NL_SYNC_LOCK))
            return null;

        SyncLockNode sln = new SyncLockNode(group);

        Token.substitute(start, sln);

        return sln;
	}
}
