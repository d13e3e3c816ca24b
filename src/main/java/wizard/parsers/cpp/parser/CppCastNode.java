/*
 * Recognises a C++ cast written as an open parenthesis directly before a pointer, reference or
 * function-pointer type, with a closing parenthesis as the next real token. The cast must be
 * followed by a name, another pointer or reference, '(', ';' or an operator. The parenthesis, type
 * and any spacing between them become one CppCastNode linked where they stood. For (Foo *) bar the
 * node holds '(', the pointer type and ')'.
 */
package wizard.parsers.cpp.parser;

import java.util.Vector;

import wizard.parsers.java.parser.CastNode;
import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;

public class CppCastNode extends CastNode {
    public CppCastNode(Token parent, Vector t) {
        super(parent, t);
    }

    public static CppCastNode buildCppCastNode(Token next) {
        // only pointer, reference and function pointer types start a cast here
        if (! (next instanceof PointerType || next instanceof ReferenceType || next instanceof FunctionPointer))
            return null;

        Vector tokens = new Vector();
        Token p, pr = next.previousReal(), n,
            nr;

        if (! (pr instanceof OpenParenthesis) )
            return null;

        // A word group before the parenthesis means a declaration such as a member function
        // pointer, not a cast.
        p = pr.previous();
        if (p instanceof WordGroup)
            return null; // eg, 'void (Foo<T>::*Foo) ()'

        n = pr;
        while (n != next) {
            tokens.add(n);
            n = n.next();
        }
        tokens.add(next);

        // find the close parenthesis
        nr = next.nextReal();

        if (! (nr instanceof CloseParenthesis) )
            return null;

        // nextReal has already shown a CloseParenthesis lies ahead, so this walk stops there and
        // also collects any spacing tokens in between.
        n = next.next();

        while (! (n instanceof CloseParenthesis) ) {
            tokens.add(n);
            n = n.next();
        }

        tokens.add(n);

        nr = n.nextReal();

        if (nr == null)
            return null;

        if (! (nr instanceof WordGroup || nr instanceof PointerType || nr instanceof OpenParenthesis ||
               nr instanceof SemiColon || nr instanceof ReferenceType || nr instanceof Operator))
            return null;

        CppCastNode result = new CppCastNode(next, tokens);

        if (p != null)
            p.setNext(result);

        result.setPrevious(p);
        result.setNext(n.next());
        if (n.next() != null)
            n.next().setPrevious(result);
        return result;
    }

    public String getName() {
        // The last collected token is the closing parenthesis, so the name is the text of the real
        // token just before it, normally the type.
        Token t = (Token)tokens.elementAt(tokens.size() -1);
        t = t.previousReal();
        return t.toString();
    }
}
