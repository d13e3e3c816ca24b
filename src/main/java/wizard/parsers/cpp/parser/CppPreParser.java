/*
 * Rewrites a scanned C++ token stream in place through a fixed series of passes, each walking the
 * linked tokens until null or EndOfFile and trying a chain of static build methods on every token.
 * A builder that matches returns the node now linked in place of one or more tokens, and the walk
 * resumes after that node; a null result just moves on one token. The passes run in order
 * (comments, literals and angle brackets, scope operators and word grouping, keywords, numbers,
 * declarations) because later builders test for node types made by earlier ones; the keyword
 * builders, for instance, accept only WordGroups. The last pass tracks brace depth and the
 * enclosing class, struct, namespace or union body, and splices each declaration node returned by
 * DeclarationAnalyzer over the tokens it covers.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.BreakNode;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CaseNode;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ContinueNode;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.parser.DefaultNode;
import wizard.parsers.java.parser.DoNode;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.ElseNode;
import wizard.parsers.java.parser.FinallyNode;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.GotoNode;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.IfNode;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.LabelNode;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.NewNode;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.ReturnNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SwitchNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.ThrowsNode;
import wizard.parsers.java.parser.TryNode;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

/**
 * This is a pre-parser for the CPP language. It runs after the GroupParser
 * and replaces comments, literals, C++ keywords and declarations in the
 * token stream with the corresponding node tokens.
 */

public class CppPreParser {
    /**
     * Creates a new CppPreParser object
     */
    public CppPreParser() {
        super();
    }

    /**
     * <P>Runs the pre-parsing stage on the given token
     *
     * @param head The first token of the stream we are parsing
     */
    public void parse(Token head) {
        Token current;

        // Ok.  In our first pass, we iterate through the entire token stream
        // looking for comments

        current = head;

        // Every pass uses this loop shape: a matching builder returns the node now in the stream,
        // and the walk continues from that node's successor, so tokens the node covers are not
        // visited again in the same pass.
        while ((current != null) && !(current instanceof EndOfFile)) {
            Token next = CStyleComment.build(current);

            if (next == null) {
                next = CppStyleComment.build(current);
            }

            // check to see if we found a CStyleComment
            if (next != null) {
                // Stepping from the returned node rather than from current matters because the
                // node can span several tokens that were unlinked from the stream.
                current = next.next();
            } else {
                current = current.next();
            }
        }

        // In this pass we look for Literals.  ie constant strings, chars,
        // brackets, preprocessor directives, angle brackets, tilde words
        // and operator overloads
        current = head;

        // Builders are tried in this order and the first non-null result wins, so an earlier
        // builder takes priority when more than one could match the same token.
        while ((current != null) && !(current instanceof EndOfFile)) {
            Token next = StringLiteral.build(current);

            if (next == null) {
                next = CharacterLiteral.build(current);
            }

            if (next == null) {
                next = BracketLiteral.build(current);
            }

            if (next == null) {
                next = PreprocessNode.build(current);
            }

            if (next == null) {
                next = OpenAngleBracket.build(current);
            }

            if (next == null) {
                next = CloseAngleBracket.build(current);
            }

            if (next == null) {
                next = TildaWord.buildTildaWord(current);
            }

            if (next == null) {
                next = OperatorOverload.buildOperatorOverload(current);
            }

            // check to see if we found a Literal
            if (next != null) {
                current = next.next();
            } else {
                current = current.next();
            }
        }

        // In this step, we look for scope operators and group the
        // remaining words into WordGroups.
        current = head.next();

        // This and the following passes start at head.next(), so the head token is never grouped,
        // turned into a keyword node or turned into a number, unlike the first two passes, which
        // start at head.
        while ((current != null) && !(current instanceof EndOfFile)) {
            // Add Colon-Colon for these Node types
            Token next = ColonColon.build(current);

            // ColonColon is tried first, so a scope operator is built before the words next to it
            // are grouped.
            if (next == null) {
                next = WordGroup.build(current);
            }

            // check to see if we found a something
            if (next != null) {
                current = next.next();
            } else {
                current = current.next();
            }
        }

        // next pass looks for more weak node types nodes that might qualify
        // words.
        current = head.next();

        // The word-based builders here see the WordGroups made by the previous pass; CppStructNode
        // and DeleteNode, for example, return null for any token that is not a WordGroup. Where
        // two builders could match, the earlier one wins: CppClassNode before CppStructNode,
        // TemplateNode before TemplateClassNode.
        while ((current != null) && !(current instanceof EndOfFile)) {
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
                next = CppStructNode.build(current);
            }

            if (next == null) {
                next = UsingNode.build(current);
            }

            if (next == null) {
                next = NamespaceNode.build(current);
            }

            if (next == null) {
                next = ContinueNode.build(current);
            }

            if (next == null) {
                next = DefaultNode.build(current);
            }

            if (next == null) {
                next = LabelNode.build(current);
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
                next = FriendNode.build(current);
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
                next = EnumNode.build(current);
            }

            if (next == null) {
                next = SwitchNode.build(current);
            }

            if (next == null) {
                next = UnionNode.build(current);
            }

            if (next == null) {
                next = TemplateNode.build(current);
            }

            if (next == null) {
                next = TemplateClassNode.build(current);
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
                next = TypedefNode.build(current);
            }

            if (next == null) {
                next = WhileNode.build(current);
            }

            if (next == null) {
                next = AutoNode.build(current);
            }

            if (next == null) {
                next = RegisterNode.build(current);
            }

            if (next == null) {
                next = MutableNode.build(current);
            }

            if (next == null) {
                next = InlineNode.build(current);
            }

            if (next == null) {
                next = ExplicitNode.build(current);
            }

            if (next == null) {
                next = AsmNode.build(current);
            }

            if (next == null) {
                next = VolatileNode.build(current);
            }

            if (next == null) {
                next = ExternNode.build(current);
            }

            // check to see if we found a something
            if (next != null) {
                current = next.next();
            } else {
                current = current.next();
            }
        }

        current = head.next();

        // Numeric literals are recognized only after grouping and keyword recognition have already
        // rewritten the stream.
        while ((current != null) && !(current instanceof EndOfFile)) {
            Token next = DoubleLiteral.build(current);

            if (next == null) {
                next = IntegerLiteral.build(current);
            }

            if (next == null) {
                next = LongLiteral.build(current);
            }

            // check to see if we found a something
            if (next != null) {
                current = next.next();
            } else {
                current = current.next();
            }
        }

        DeclarationAnalyzer analyzer = new DeclarationAnalyzer();
        current = head;

        // Last token of the declaration found most recently; it stays null when none is found.
        Token end = null;
        // Open braces minus close braces seen so far in this pass.
        int curlyLevel = 0;
        // Keyword node of the class, struct, namespace or union whose body is open, or null at top
        // level or after a forward declaration.
        Token currentClass = null;

        while ((current != null) && !(current instanceof EndOfFile)) {
            if (current instanceof OpenCurly) {
                curlyLevel++;
            } else if (current instanceof CloseCurly) {
                curlyLevel--;

                // currentClass is cleared only when the depth returns to zero, so after a nested
                // body closes it still refers to the innermost keyword seen.
                if (curlyLevel == 0) {
                    currentClass = null;
                }
            } else if ((current instanceof CppClassNode) ||
                    (current instanceof CppStructNode) ||
                    (current instanceof NamespaceNode) ||
                    (current instanceof UnionNode)) {
                // look ahead to the semicolon or open curly
                Token keyword = current;
                // Scans forward to the first OpenCurly or SemiColon. For "struct S;" the semicolon
                // comes first and currentClass becomes null; for "struct S {" the brace comes
                // first and the keyword becomes currentClass. If neither is found, scan ends as
                // null and currentClass is null too.
                Token scan = keyword;

                while ((scan != null) &&
                        !(scan instanceof OpenCurly) &&
                        !(scan instanceof SemiColon)) {
                    scan = scan.next();
                }

                // only a body (open curly) makes this the current class
                if (scan instanceof OpenCurly) {
                    currentClass = keyword;
                } else {
                    currentClass = null;
                }
            }

            // This check is not part of the if/else above, so it runs for every token, including
            // braces and the keyword tokens just handled.
            if (DeclarationAnalyzer.isPossibleStartOfDeclaration(current)) {
                end = DeclarationAnalyzer.getEndOfDeclaration(current,
                        currentClass,
                        curlyLevel);

                // The token after the declaration is saved before splicing, since the links
                // between end and endNext are rewritten below.
                Token endNext = null;

                if (end != null) {
                    endNext = end.next();
                }

                Vector v = getVector(current, end);
                Token expression = analyzer.evaluate(v);

                // When the whole span does not evaluate, the span is cut back to the point
                // getFuncPoint returns and evaluated again; end and endNext move with it so the
                // splice below covers only that shorter span.
                if (expression == null) {
                    Token funcPoint = DeclarationAnalyzer.getFuncPoint(current);

                    if (funcPoint != null) {
                        end = funcPoint;
                        endNext = end.next();
                        expression = analyzer.evaluate(getVector(current,
                                funcPoint));
                    }
                }

                // The splice links previous to expression to endNext, for example P, [int, x, ;],
                // N becomes P, expression, N. The covered tokens drop out of the stream, and
                // setting current to expression makes the next() below resume after the
                // declaration.
                if (expression != null) {
                    // splice the analyzed declaration into the token stream
                    Token previous = current.previous();

                    if (previous != null) {
                        previous.setNext(expression);
                    }

                    expression.setPrevious(previous);

                    if (endNext != null) {
                        endNext.setPrevious(expression);
                    }

                    expression.setNext(endNext);
                    current = expression;
                }
            }

            // Advances one token whether or not a declaration was spliced.
            current = current.next();
        }
    }

    /**
     * Collects the tokens from start up to and including end that the
     * DeclarationAnalyzer cannot ignore
     */
    public static Vector getVector(Token start, Token end) {
        // Walks from start while token.comesBefore(end), keeping only tokens DeclarationAnalyzer
        // does not ignore, so the analyzer sees the meaningful tokens in stream order. End is then
        // appended once, only if it is non-null, not ignorable and not already in the vector.
        Vector vector = new Vector();
        Token token = start;

        while ((token != null) && (token.comesBefore(end))) {
            if (!DeclarationAnalyzer.canIgnore(token)) {
                vector.add(token);
            }

            token = token.next();
        }

        if (!DeclarationAnalyzer.canIgnore(end)) {
            if ((!vector.contains(end)) && (end != null)) {
                vector.add(end);
            }
        }

        return vector;
    }

    /**
     * For testing the pre-parser (and everything else that comes before it)
     */
    public static void main(String[] args) {
        // Runs the same order of stages the pre-parser expects (scan, GroupParser, then this
        // class) on the snippet selected by CppParser's static index, with the C++ flag set before
        // scanning starts.
        JavaParser.isCppMode = true;

        Scanner scanner = new Scanner();
        Token head = scanner.scan(CppParser.testSnippets[CppParser.currentSnippetIndex],
                0, 1);
        GroupParser gParser = new GroupParser();

        gParser.parse(head);

        CppPreParser preParser = new CppPreParser();
        preParser.parse(head);

        Scanner.dump(head);
        Scanner.reconstruct(head);
    }
}
