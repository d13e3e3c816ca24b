/*
 * Turns the raw scanned token list into structured tokens in six ordered passes: comments, then
 * string, character and bracket literals, then class references, word groups, numeric literals and
 * finally keyword statement nodes. Each pass walks to EndOfFile, tries its builders in order at
 * each token and, on a match, resumes after the returned node, so later passes see the nodes made
 * by earlier ones. Two static helpers find the package name by walking the list. main runs the
 * scan, GroupParser and this pass on a test snippet.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Dot;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;

public class JavaPreParser {
    private static final String NL_PACKAGE = "package";
    private static final String NL_6 = "6\r\n";
    /**
     * Global flag consulted by JavaTextPreParser to decide whether string literals are split.
     */
    public static boolean SPLIT = false;




   /**
    * The JavaPreParser null constructor.
    */
    public JavaPreParser () {
    }




    /**
     * The list is changed in place. Head stays the entry point, and the later passes begin at
     * head.next(), so they never examine the head token itself.
     */
    public void parse (Token head) {
        Token current = head;
        Token next;

        current = head;
        while (current != null && !(current instanceof EndOfFile)) {
            // At each token, C-style comments are tried before C++-style ones.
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


        // Literals are built after comments, on the list the comment pass has already rewritten.
        current = head;
        while (current != null && !(current instanceof EndOfFile)) {
            next = StringLiteral.build(current);
            if (next == null) {
                next = CharacterLiteral.build(current);
            }
            if (next == null) {
                next = BracketLiteral.build(current);
            }
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }


        /**
            ClassReference {
                => WhiteWord Dot (if white word > previous > keyword or misc)
                => Word Dot
                => Dot WhiteWord Word
                => Dot Word
                => Word Dot Word  (join two words with a dot => joining can make subsequent joining possible)
                => ClassReference Word (if WhiteWord > previous > keyword)
                => Word [ ] (if WhiteWord > previous > keyword)
            }
        */

        current = head;
        // Class references are joined before the grouping pass runs, so that pass sees the joined
        // tokens.
        while (current != null && !(current instanceof EndOfFile)) {
            next = ClassReference.buildClassReference(current);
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
            next = WordGroup.build(current);
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }


        current = head.next();
        while (current != null && !(current instanceof EndOfFile)) {
            // Numeric literals come after word grouping because LongLiteral.build only accepts a
            // WordGroup; at each token DoubleLiteral is tried before IntegerLiteral and
            // LongLiteral.
            next = DoubleLiteral.build(current);
            if (next == null) {
                next = IntegerLiteral.build(current);
            }
            if (next == null) {
                next = LongLiteral.build(current);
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
            // Keyword statement nodes are tried in this fixed order; the first builder that
            // returns a node claims the token, and the rest are not tried.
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
                next = StaticInitializerNode.build(current);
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




////////////////////////////////////////  STATIC LOOK-UP METHODS /////////////////////////////




public static String getPackageName (Token head) {
    // Walks the whole list for the first Word reading package outside quotes and comments and
    // returns the name after it, or null when there is none.
    Token current = head;
    while (current != null) {
        if (current instanceof Word) {
            if (!current.isInsideQuotations() && !current.isInsideComment()) {
                Word word = (Word) current;
                if (word.toString().equals(NL_PACKAGE)) {
                    return extractPackageName(word);

                }
            }
        }
        current = current.next();
    }
    return null;
}


/**
 * Reads a package name after the given keyword: a WhiteWord must follow, then Words separated by
 * Dot tokens up to a SemiColon. The text of each Word is appended, while Dots are only checked,
 * not copied. Any other token, or the end of the list, stops the walk and returns what was
 * gathered. The result is empty when no whitespace follows the keyword.
 */
public static String extractPackageName (Word word) {
    StringBuffer packageName = new StringBuffer();

    boolean foundEnd = false;

    Token temp = word;
    temp = temp.next();
    if (!(temp instanceof WhiteWord)) {
        return packageName.toString();
    }

    while (!foundEnd) {
        temp = temp.next();
        // instanceof is false for null, so running off the end of the list returns instead of
        // failing.
        if (!(temp instanceof Word)) {
            return packageName.toString();
        }
        packageName.append (temp.toString());
        temp = temp.next();
        if (temp instanceof SemiColon) {
            foundEnd = true;
        }
        else {
            if (!(temp instanceof Dot)) {
                return packageName.toString();
            }

        }
    }

    return packageName.toString();
}






 /**
  * Runs only the scan, group and pre-parse steps on the selected JavaParser test snippet, then
  * dumps and reconstructs the list for inspection.
  */
 public static void main (String args[]) {

        Scanner scanner = new Scanner();
        Token head = scanner.scan(JavaParser.NL_TEST_SNIPPETS[JavaParser.currentSnippetIndex], 0, 1);
        GroupParser preParser = new GroupParser();
        preParser.parse(head);
        JavaPreParser javaPreParser = new JavaPreParser();
        javaPreParser.parse(head);
        Scanner.dump(head);
        Scanner.reconstruct(head);


    }


}
