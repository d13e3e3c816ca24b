/*
 * Reads the whole input into a string and parses it by recursive descent, with next() loading one
 * token at a time into the shared fields kind, image and column. At each position the patterns are
 * tried in order and the first match wins. binary() walks LEVELS from loosest to tightest, and
 * unary() handles "!", parentheses, a leading minus and the leaf values.
 */
package wizard.expr;

import com.parasoft.java.javacc.ParseException;
import com.parasoft.java.javacc.TokenMgrError;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wizard.expr.op.BinaryOp;
import wizard.expr.op.CharConstant;
import wizard.expr.op.Constant;
import wizard.expr.op.FunctionReference;
import wizard.expr.op.HexConstant;
import wizard.expr.op.NotOp;
import wizard.expr.op.OctalConstant;
import wizard.expr.op.Value;
import wizard.expr.op.Variable;
import wizard.expr.op.VariableReference;
import wizard.rule.SetReferenceException;

/**
 * Parser of number expressions such as <code>$$&lt;5 || $$&gt;55</code>.
 * Precedence, loosest first: logical, relational, additive, multiplicative,
 * <code>!</code>; a <code>-</code> may precede a number constant.
 * <code>$</code> names are resolved by {@link #varLookup(String)}, plain
 * names become variable references, names with an argument list function references.
 */
public class ExprParser implements ExprParserConstants {
    /**
     * Kinds for the "!", "(" and ")" tokens, listed in KINDS beside the inherited ones.
     */
    private static final int NOT = 25;
    private static final int LPAREN = 26;
    private static final int RPAREN = 27;

    private static final String NAME = "[A-Za-z_]\\w*(\\.[A-Za-z_]\\w*)*";
    private static final String EXP = "([eE][+-]?\\d+)?";
    /** Token kinds, tried in this order at each position, and their patterns. */
    private static final int[] KINDS = {INTERNAL_VARIABLE, FUNCTION_REFERENCE, VARIABLE_REFERENCE,
        HEX_LITERAL, DOUBLE_LITERAL, OCTAL_LITERAL, INTEGER_LITERAL, STRING_LITERAL,
        RELATIONAL_OP, LOGICAL_OP, ADDITIVE_OP, MULTIPLICATIVE_OP, NOT, LPAREN, RPAREN};
    /**
     * Relational comes before "!" so "!=" stays one token; a function reference comes before a
     * plain name so "f(x)" is one token; hex and double come before integer so "0x1F" and "1.5"
     * are not cut after "0" or "1".
     */
    private static final Pattern[] PATTERNS = compile(new String[] {"\\$(\\$|\\w+)",
        NAME + "\\([^)]*\\)", NAME,
        "0[xX][0-9a-fA-F]+", "(\\d+\\.\\d*|\\.\\d+)" + EXP + "|\\d+[eE][+-]?\\d+", "0[0-7]+", "\\d+", "'.'",
        "<=|>=|==|!=|<|>", "&&|\\|\\|", "[+-]", "[*/%]", "!", "\\(", "\\)"});
    /** The operator token kind of each binary level, loosest first. */
    private static final int[] LEVELS = {LOGICAL_OP, RELATIONAL_OP, ADDITIVE_OP, MULTIPLICATIVE_OP};

    private String input;
    private int pos;
    private int kind;
    private String image;
    private int column;

    public ExprParser(Reader reader) {
        ReInit(reader);
    }

    public void ReInit(Reader reader) {
        StringBuffer b = new StringBuffer();
        try {
            // The whole text is read at once because the lexer matches against the full string; an
            // IOException becomes a TokenMgrError.
            for (int c = reader.read(); c != -1; c = reader.read()) {
                b.append((char)c);
            }
        } catch (IOException e) {
            throw new TokenMgrError(e.getMessage());
        }
        input = b.toString();
        pos = 0;
    }

    public void ReInit(String string) throws SetReferenceException {
        ReInit(new StringReader(string));
    }

    /** Parses the whole input. */
    public Value Expression() throws ParseException {
        // binary and unary expect the current token to be loaded on entry.
        next();
        Value v = binary(0);
        // Leftover input, such as the ")" in "1)", fails here.
        if (kind != EOF) {
            fail();
        }
        return v;
    }

    /** Resolves a <code>$</code> variable, e.g. <code>$$</code> or <code>$count</code>. */
    protected Value varLookup(String varName) throws ParseException {
        return new Variable(varName);
    }

    private Value binary(int level) throws ParseException {
        Value left = level + 1 < LEVELS.length ? binary(level + 1) : unary();
        // Looping instead of recursing at the same level groups left to right: "1-2-3" becomes
        // BinaryOp(1, 2, "-"), then that and 3. The operators "&&" and "||" share one level and
        // bind equally.
        while (kind == LEVELS[level]) {
            String op = image;
            next();
            left = BinaryOp.createObject(left, level + 1 < LEVELS.length ? binary(level + 1) : unary(), op);
        }
        return left;
    }

    private Value unary() throws ParseException {
        // "!" takes a single unary operand, so "!a==b" negates only a.
        if (kind == NOT) {
            next();
            return new NotOp(unary());
        }
        if (kind == LPAREN) {
            next();
            Value v = binary(0);
            if (kind != RPAREN) {
                fail();
            }
            next();
            return v;
        }
        String sign = "";
        // A minus reaches here only at the start of an operand, since binary takes a minus after
        // an operand as an operator. In "2*-3" the multiplicative level calls unary, which reads
        // "-" and "3" and builds the constant -3.
        if (kind == ADDITIVE_OP && image.equals("-")) {
            sign = "-";
            next();
        }
        String text = sign + image;
        Value v;
        if (kind == HEX_LITERAL) {
            v = HexConstant.create(text);
            if (v == null) {
                throw new NumberFormatException(text);
            }
        } else if (kind == OCTAL_LITERAL) {
            v = new OctalConstant(text);
        } else if (kind == INTEGER_LITERAL || kind == DOUBLE_LITERAL) {
            v = new Constant(Double.parseDouble(text));
        } else if (sign.length() > 0) {
            fail();
            return null;
        } else if (kind == STRING_LITERAL) {
            v = new CharConstant(image);
        } else if (kind == INTERNAL_VARIABLE) {
            v = varLookup(image);
        } else if (kind == VARIABLE_REFERENCE) {
            v = new VariableReference(image);
        } else if (kind == FUNCTION_REFERENCE) {
            v = new FunctionReference(image);
        } else {
            fail();
            return null;
        }
        next();
        return v;
    }

    private void fail() throws ParseException {
        // At end of input image is empty, so tokenImage[EOF] is shown instead.
        throw new ParseException("Encountered \"" + (kind == EOF ? tokenImage[EOF] : image)
            + "\" at column " + column + ".");
    }

    /** Reads the next token into kind and image. */
    private void next() {
        while (pos < input.length() && " \t\n\r".indexOf(input.charAt(pos)) != -1) {
            pos++;
        }
        // Columns are 1-based and point at the token's first character, after any skipped
        // whitespace.
        column = pos + 1;
        if (pos == input.length()) {
            kind = EOF;
            image = "";
            return;
        }
        for (int i = 0; i < PATTERNS.length; i++) {
            // region with lookingAt anchors the match at pos, and the first pattern that matches
            // wins even when a later one would match more.
            Matcher m = PATTERNS[i].matcher(input).region(pos, input.length());
            if (m.lookingAt()) {
                kind = KINDS[i];
                image = m.group();
                pos = m.end();
                return;
            }
        }
        throw new TokenMgrError("Lexical error at column " + column + ": \"" + input.charAt(pos) + "\"");
    }

    private static Pattern[] compile(String[] regexes) {
        Pattern[] patterns = new Pattern[regexes.length];
        for (int i = 0; i < regexes.length; i++) {
            patterns[i] = Pattern.compile(regexes[i]);
        }
        return patterns;
    }
}
