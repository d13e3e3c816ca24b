/*
 * Text-mode counterpart of JavaPreParser: it rewrites the scanned token list in place through
 * comment, literal, numeric and keyword-node passes, each resuming after any node it builds.
 * Unlike JavaPreParser, it builds no character literals, class references or word groups. It tries
 * IntegerLiteral before DoubleLiteral, with no LongLiteral, leaves out static initializer nodes,
 * and can split each string literal it builds.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Token;

public class JavaTextPreParser {
    /**
     * parse decides splitting from JavaPreParser.SPLIT, not from this field.
     */
    public static boolean SPLIT = false;




   /**
    * The JavaTextPreParser null constructor.
    */
    public JavaTextPreParser () {
    }




    /**
     * As in JavaPreParser.parse, the numeric and keyword passes begin at head.next(), so they
     * never examine the head token.
     */
    public void parse (Token head) {
        Token current = head;
        Token next;

        current = head;
        // Comments are built first, so the later passes run on a list where comments are already
        // formed.
        while (current != null && !(current instanceof EndOfFile)) {
            next = CStyleComment.build(current);
            if (next == null) {
                next = CppStyleComment.build(current);
            }
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }


        // String literal are NOT combined in Text Mode
        current = head;
        while (current != null && !(current instanceof EndOfFile)) {
            next = StringLiteral.build(current);
            // When splitting is on, the split result replaces the built literal, and scanning
            // resumes after whatever split returns.
            if ((next != null) && JavaPreParser.SPLIT) {
                next = StringLiteral.split ((StringLiteral) next);
            }
            if (next == null) {
                // Bracket literals are tried only where no string literal was built at this token.
                next = BracketLiteral.build(current);
            }
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }


        current = head.next();
        while (current != null && !(current instanceof EndOfFile)) {
            // No word-grouping pass runs here, so the numeric builders see the tokens left by the
            // earlier passes rather than WordGroups.
            next = IntegerLiteral.build(current);
            if (next == null) {
                next = DoubleLiteral.build(current);
            }
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }




        // need only words
        current = head.next();
        while (current != null && !(current instanceof EndOfFile)) {
            // Same keyword builders and order as JavaPreParser, minus StaticInitializerNode; the
            // first that returns a node claims the token.
            next = BreakNode.build(current);
            if (next == null) {
                next = CaseNode.build(current);
            }
            if (next == null) {
                next = CatchNode.build(current);
            }
            if (next == null) {
                next = ClassNode.build(current);
            }
            if (next == null) {
                next = InterfaceNode.build(current);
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
                next = ImportNode.build(current);
            }
            if (next == null) {
                next = InstanceOfNode.build(current);
            }
            if (next == null) {
                next = NewNode.build(current);
            }
            if (next == null) {
                next = NullNode.build(current);
            }
            if (next == null) {
                next = PackageNode.build(current);
            }
            if (next == null) {
                next = ReturnNode.build(current);
            }
            if (next == null) {
                next = SuperNode.build(current);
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


            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }

    }


}
