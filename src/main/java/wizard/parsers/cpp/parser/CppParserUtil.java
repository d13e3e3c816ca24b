/*
 * Finds the C++ class node whose body encloses a given token by walking backward through the token
 * list and counting braces along the way.
 */
package wizard.parsers.cpp.parser;

import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.Token;

public class CppParserUtil {
    public static CppClassNode getCurrentClass(Token t) {
        Token current = t;
        int level = 0;
        while (current != null && !(current instanceof CppClassNode)) {
            if (current instanceof CloseCurly) {
                level--;
            }
            if (current instanceof OpenCurly) {
                level++;
            }
            current = current.previous();
        }
        // A positive count means more opening than closing braces lie between the class and t, so
        // t sits inside its body; for example, a single unclosed brace gives 1.
        if (current instanceof CppClassNode && level > 0) {
            return (CppClassNode)current;
        }
        return null;        
    }

}
