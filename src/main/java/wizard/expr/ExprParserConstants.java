/*
 * Maps each token kind of the expression lexer to a number, and maps each number back to a
 * printable form in tokenImage for parse error messages. Kinds 1 to 4 (space, tab, newline,
 * return) and 25 to 27 ("!", "(", ")") have printable forms but no named constant here. DEFAULT
 * names a lexical state, not a token kind, and so shares the value 0 with EOF.
 */
package wizard.expr;

/**
 * Token literal values and constants.
 */
public interface ExprParserConstants {
  int EOF = 0;
  int LETTER = 5;
  int DIGIT = 6;
  int HEXDIGIT = 7;
  int OCTALDIGIT = 8;
  int IDENTIFIER = 9;
  int STRING_LITERAL = 10;
  int ARG_LIST = 11;
  int INTERNAL_VARIABLE = 12;
  int FUNCTION_REFERENCE = 13;
  int FUNCTION_EXPRESSION = 14;
  int VARIABLE_EXPRESSION = 15;
  int VARIABLE_REFERENCE = 16;
  int OCTAL_LITERAL = 17;
  int INTEGER_LITERAL = 18;
  int DOUBLE_LITERAL = 19;
  int HEX_LITERAL = 20;
  int RELATIONAL_OP = 21;
  int ADDITIVE_OP = 22;
  int MULTIPLICATIVE_OP = 23;
  int LOGICAL_OP = 24;
  int DEFAULT = 0;

  /**
   * Indexed by token kind, so tokenImage[IDENTIFIER], which is entry 9, is "<IDENTIFIER>".
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<LETTER>",
    "<DIGIT>",
    "<HEXDIGIT>",
    "<OCTALDIGIT>",
    "<IDENTIFIER>",
    "<STRING_LITERAL>",
    "<ARG_LIST>",
    "<INTERNAL_VARIABLE>",
    "<FUNCTION_REFERENCE>",
    "<FUNCTION_EXPRESSION>",
    "<VARIABLE_EXPRESSION>",
    "<VARIABLE_REFERENCE>",
    "<OCTAL_LITERAL>",
    "<INTEGER_LITERAL>",
    "<DOUBLE_LITERAL>",
    "<HEX_LITERAL>",
    "<RELATIONAL_OP>",
    "<ADDITIVE_OP>",
    "<MULTIPLICATIVE_OP>",
    "<LOGICAL_OP>",
    "\"!\"",
    "\"(\"",
    "\")\"",
  };
}
