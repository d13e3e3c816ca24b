/*
 * Runs a shorter form of the pre-parsing passes on a C++ token stream: one pass from head that
 * builds comment nodes, then one pass from head.next() that tries a fixed list of statement and
 * access keyword builders on each token. It builds no literals, WordGroups, numbers or
 * declarations. Builders such as DeleteNode.build match only tokens that are already WordGroups,
 * and this class never makes any, so those keywords are recognized only if the stream was grouped
 * beforehand. Both passes stop at null or EndOfFile.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.parser.BreakNode;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CaseNode;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.ContinueNode;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.parser.DefaultNode;
import wizard.parsers.java.parser.DoNode;
import wizard.parsers.java.parser.ElseNode;
import wizard.parsers.java.parser.FinallyNode;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.GotoNode;
import wizard.parsers.java.parser.IfNode;
import wizard.parsers.java.parser.NewNode;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.ReturnNode;
import wizard.parsers.java.parser.SwitchNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.ThrowsNode;
import wizard.parsers.java.parser.TryNode;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Token;

/**
 * A light pre-parser for CPP text. It marks comments and replaces
 * statement keywords in the token stream with the corresponding
 * *Node tokens.
 */

public class CppTextParser {
    /**
     * Creates a new CppTextParser object
     */
    public CppTextParser() {
        super();
    }

    /**
     * Runs the pre-parsing stage on the given token
     *
     * @param head The first token of the stream we are parsing
     */
    public void parse(Token head) {
        Token current;

        // Ok.  In our first pass, we iterate through the entire token stream
        // looking for comments
        current = head;

        // A matching comment builder returns the comment node, and the walk continues after it, so
        // the tokens the comment covers are not checked again.
        while ((current != null) && !(current instanceof EndOfFile)) {
            Token next = CStyleComment.build(current);

            if (next == null) {
                next = CppStyleComment.build(current);
            }

            // check to see if we found a CStyleComment
            if (next != null) {
                current = next.next();
            } else {
                current = current.next();
            }
        }

        current = head.next();

        // This pass starts at head.next(), so the head token is never turned into a keyword node.
        while ((current != null) && !(current instanceof EndOfFile)) {
            // The first non-null result wins, so where two builders could match the same token,
            // the earlier one in this list takes it.
            Token next = BreakNode.build(current);

            if (next == null) {
                next = PublicNode.build(current);
            }

            if (next == null) {
                next = PrivateNode.build(current);
            }

            if (next == null) {
                next = ProtectedNode.build(current);
            }

            if (next == null) {
                next = CaseNode.build(current);
            }

            if (next == null) {
                next = CatchNode.build(current);
            }

            if (next == null) {
                next = CppClassNode.build(current);
            }

            if (next == null) {
                next = ContinueNode.build(current);
            }

            if (next == null) {
                next = DefaultNode.build(current);
            }

            if (next == null) {
                next = DoNode.build(current);
            }

            if (next == null) {
                next = ElseNode.build(current);
            }

            if (next == null) {
                next = FinallyNode.build(current);
            }

            if (next == null) {
                next = ForNode.build(current);
            }

            if (next == null) {
                next = GotoNode.build(current);
            }

            if (next == null) {
                next = IfNode.build(current);
            }

            if (next == null) {
                next = NewNode.build(current);
            }

            if (next == null) {
                next = NullNode.build(current);
            }

            if (next == null) {
                next = ReturnNode.build(current);
            }

            if (next == null) {
                next = DeleteNode.build(current);
            }

            if (next == null) {
                next = SwitchNode.build(current);
            }

            if (next == null) {
                next = ThrowNode.build(current);
            }

            if (next == null) {
                next = ThisNode.build(current);
            }

            if (next == null) {
                next = ThrowsNode.build(current);
            }

            if (next == null) {
                next = TryNode.build(current);
            }

            if (next == null) {
                next = WhileNode.build(current);
            }

            // check to see if we found a something
            if (next != null) {
                // On a match, the walk resumes after the returned node, skipping the tokens it
                // replaced.
                current = next.next();
            } else {
                current = current.next();
            }
        }
    }
}
