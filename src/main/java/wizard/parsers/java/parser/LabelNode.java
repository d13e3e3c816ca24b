/*
 * Recognizes a statement label, a word group followed by a colon, and keeps the group's text in
 * label.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public class LabelNode extends StatementNode {
    private static final String NL_CASE = "case";
    protected String label;


    public LabelNode (WordGroup group) {
        super (group);
        label = group.toString();
    }



   /*
    *   LabelNode => WordGroup ":"
    */
    public static LabelNode build (Token token) {
        // Rejects groups named default or case, and groups preceded by ? or case, so switch labels
        // and the middle of a ternary such as a ? b : c are not taken as labels.
        if (!(token instanceof WordGroup))
            return null;

        Token n = token.nextReal();
        if (! ((n == null) || n.toString().equals(":")))
            return null;

        String label = token.toString();
        String NL_DEFAULT = "default";
        if (label.equals(NL_DEFAULT) || label.equals(NL_CASE))
            return null;

        Token p = token.previousReal();
        if ((p != null) && (p.toString().equals("?") || p.toString().equals(NL_CASE)))
            return null;

        LabelNode node = new LabelNode ((WordGroup)token);

        return node;
    }








}
