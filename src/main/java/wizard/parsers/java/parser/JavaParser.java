/*
 * Drives the full Java parse. A String or File is scanned into a linked token list, which
 * GroupParser, JavaPreParser and this parser then rewrite in place, in that order, before the head
 * token is returned. parse makes three passes from head to EndOfFile. At each token it tries node
 * builders and, on a match, resumes after the node returned. Member, declaration, reference and
 * call nodes come first, then casts, anonymous classes and array initializers, then remaining
 * expressions via ExpressionAnalyzer.
 */
package wizard.parsers.java.parser;

import java.io.File;
import java.util.Vector;

import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

public class JavaParser extends Parser {
    private static final String NL_CASE = "case";
    private static final String NL_THROWS = "throws";
    /**
     * Global mode flags shared across the parser package; isVBMode is read by JavaLanguage and
     * MethodCallNode to change grouping and call detection.
     */
    public static boolean isCppMode = false;
    public static boolean isVBMode = false;
    private static final String NL_ELSE = "else";
    private static final String NL_INSTANCEOF = "instanceof";
    private static final String NL_RETURN = "return";
    private static final String NL_THROW = "throw";
    private static final String NL_NEW = "new";
    private static final String NL_DELETE = "delete";
    private static final String NL_INT_CODE_CAL = "int code = (cal.get(Calendar.DAY_OF_YEAR) + 127) * 27 - 4;";





    public static Token parseComplete (String str, int offset, int line) {
	// Constructing a JavaLanguage stores it in Language's static field, which is what
	// Language.getLanguage returns, so the reference itself is not kept here.
	new JavaLanguage();
        Scanner scanner = new Scanner();
        Token head = scanner.scan(str, offset, line);
        GroupParser preParser = new GroupParser();
        preParser.parse(head);
        JavaPreParser javaPreParser = new JavaPreParser();
        javaPreParser.parse(head);
        JavaParser javaParser = new JavaParser();
        javaParser.parse(head);
        return head;
    }



    /**
     * Same pipeline as the String overload, with the scanner reading from the file instead.
     */
    public static Token parseComplete (File file, int offset, int line) {
	new JavaLanguage();
        Scanner scanner = new Scanner();
        Token head = scanner.scan(file, offset, line);
        GroupParser preParser = new GroupParser();
        preParser.parse(head);
        JavaPreParser javaPreParser = new JavaPreParser();
        javaPreParser.parse(head);
        JavaParser javaParser = new JavaParser();
        javaParser.parse(head);
        return head;
    }




    /**
     * Expects the list to have gone through GroupParser and JavaPreParser already;
     * MethodCallNode.build, for one, only accepts WordGroup tokens, which the pre-parser creates.
     */
    public void parse (Token head) {
        ExpressionAnalyzer analyzer = new ExpressionAnalyzer();

        /**
            ClassMember {
                => ClassReference . WordGroup WordGroup
            }

            => ClassReference . WordGroup
        */

        Token current = head;
        Token next;
        current = head;
        // At each token the builders are tried in this order and the first non-null node wins, so
        // an earlier builder takes priority over a later one for the same token.
        while (current != null && !(current instanceof EndOfFile)) {
            next = ClassMemberNode.build(current);
            if (next == null) {
                next = VariableDeclNode.build(current);
            }
            if (next == null) {
                next = VariableRefNode.build(current);
            }
            if (next == null) {
                next = MethodCallNode.build(current);
            }
            // No match moves one token on; a match skips past the returned node, so tokens folded
            // into it are not revisited.
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }



        /**
            Cast {
                => ClassReference  NumberLitral
                => ClassReference  CharacterLitral
                => ClassReference  StringLitral
                => ClassReference  ClassReference( ) (non)NumberLiteral
                => ClassReference  Object.ClassReference(

                => ClassReference CastArgument(
                => CastArgument CastArgument
                => CastArgument CastArgument[

                => WordGroup CastArgument CastArgument
                => WordGroup CastArgument.ClassReference
            }
            => ClassReference . WordGroup
        */




        current = head;
        // Second pass over the already rewritten list, stepping the same way as the first.
        while (current != null && !(current instanceof EndOfFile)) {
            next = CastNode.build(current);
            if (next == null) {
                next = AnonymousClass.build(current);
            }
            if (next == null) {
                next = ArrayInitializer.build(current);
            }
            if (next == null) {
                current = current.next();
            }
            else {
                current = next.next();
            }
        }


        // easier to to rest of all expressions at once
        current = head;
        next = null;
        Token end = null;
        Vector v = null;
        // For each token that may start an expression, the tokens from it through the expression's
        // end are collected, leaving out those ExpressionAnalyzer.canIgnore accepts, and handed to
        // evaluate.
        while (current != null && !(current instanceof EndOfFile)) {
            if (analyzer.isPossibleStartOfExpression(current)) {
                end = analyzer.getEndOfExpression(current);
                v = new Vector();
                for (next = current; (next != null) && (!next.equals(end)); next = next.next()) {
                    if (!ExpressionAnalyzer.canIgnore(next)) {
                        v.add(next);
                    }
                }

                //add last one
                v.add (end);

                // A non-null result replaces the whole span from current to end: it is linked to
                // the token before current and to the token after end, and scanning continues
                // after it.
                Token newOne = analyzer.evaluate(v);
                if (newOne != null) {
                    Token p = current.previous();
                    if (p != null) {
                        p.setNext(newOne);
                    }
                    newOne.setPrevious(p);
                    Token t = null;
                    if (end != null) {
                        t = end.next();
                        t.setPrevious(newOne);
                    }
                    newOne.setNext(t);
                    current = newOne;
                }
            }
            current = current.next();
        }
    }



    /**
     * Sample inputs for the main methods here and in JavaPreParser.
     */
    public static final String NL_TEST_SNIPPETS[] = {
    "javax.mail.Message.RecipientType.TO" ,
    "Character.isLetterOrDigit(c) || Character.isWhitespace(c) || (ALLOWED_CHARACTERS.indexOf(c) != -1)"  ,
    "a !=-1" ,
    "scrollPane.setPreferredSize(new Dimension((int)format.getWidth()+15, (int)format.getHeight()+15));" ,
    "new Book [_s_books.size ()]" ,
    "int a() {}" ,
    "wizard.parsers.java.scanner.HeadToken head" ,
    "/* comment */" ,
    "a.b c" ,
    "else if" ,
    "value.equals(\"true\") || value.equals(\"false\")" ,
    "int x[5];" , 
    "int x[];" ,
    "y = x[5];"  ,
    "int x[1][2]" ,
    "int a = 5;" ,
    "new string[5]" ,
    "a('a')"
    };

    /**
     * Index of the snippet that main parses; by default the last entry, "a('a')".
     */
    public static int currentSnippetIndex = NL_TEST_SNIPPETS.length - 1;




/**
 * Parses the selected snippet through the whole pipeline and dumps the resulting token list.
 */
public static void main (String args[]) {
    Token head = parseComplete(NL_TEST_SNIPPETS[currentSnippetIndex], 0, 1);
    Scanner.dump(head);

}





}
