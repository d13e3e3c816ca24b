package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

/**
 * A Word recognised as a Java reserved word. This class also supplies the modifier ordering that
 * compare uses.
 */
public class JavaKeyWord extends KeyWord {
    private static final String NL_ABSTRACT = "abstract";
    private static final String NL_BOOLEAN = "boolean";
    private static final String NL_BREAK = "break";
    private static final String NL_BYTE = "byte";
    private static final String NL_CASE = "case";
    private static final String NL_CATCH = "catch";
    private static final String NL_CHAR = "char";
    private static final String NL_CLASS = "class";
    private static final String NL_CONST = "const";
    private static final String NL_CONTINUE = "continue";
    private static final String NL_DEFAULT = "default";
    private static final String NL_DO = "do";
    private static final String NL_DOUBLE = "double";
    private static final String NL_ELSE = "else";
    private static final String NL_EXTENDS = "extends";
    private static final String NL_FINAL = "final";
    private static final String NL_FINALLY = "finally";
    private static final String NL_FLOAT = "float";
    private static final String NL_FOR = "for";
    private static final String NL_GOTO = "goto";
    private static final String NL_IF = "if";
    private static final String NL_IMPLEMENTS = "implements";
    private static final String NL_IMPORT = "import";
    private static final String NL_INSTANCEOF = "instanceof";
    private static final String NL_INT = "int";
    private static final String NL_INTERFACE = "interface";
    private static final String NL_LONG = "long";
    private static final String NL_NATIVE = "native";
    private static final String NL_NEW = "new";
    private static final String NL_PACKAGE = "package";
    private static final String NL_PRIVATE = "private";
    private static final String NL_PROTECTED = "protected";
    private static final String NL_PUBLIC = "public";
    private static final String NL_RETURN = "return";
    private static final String NL_SHORT = "short";
    private static final String NL_STATIC = "static";
    private static final String NL_SUPER = "super";
    private static final String NL_SWITCH = "switch";
    private static final String NL_SYNCHRONIZED = "synchronized";
    private static final String NL_THIS = "this";
    private static final String NL_THROW = "throw";
    private static final String NL_THROWS = "throws";
    private static final String NL_TRANSIENT = "transient";
    private static final String NL_TRY = "try";
    private static final String NL_VOID = "void";
    private static final String NL_VOLATILE = "volatile";
    private static final String NL_WHILE = "while";




    public JavaKeyWord (Token token) {
        super(token);
    }




    /**
     * Returns false for null. Otherwise the word's text must match an entry in keyWords exactly,
     * so "Public" is not a keyword.
     */
    public static boolean isKeyWord (Word word) {
        if (word == null)
            return false;

        for (int i = 0; i < keyWords.length; i++) {
            if (word.toString().equals(keyWords[i]))
                return true;
        }

        return false;
    }


    /**
     * isKeyWord only sees the words listed here, so a new NL_ constant has no effect until it is
     * added. The order does not matter to the linear search.
     */
    protected static String[] keyWords = {
    NL_ABSTRACT, NL_BOOLEAN, NL_BREAK, NL_BYTE, NL_CASE, NL_CATCH, NL_CHAR, NL_CLASS,
    NL_CONST, NL_CONTINUE, NL_DEFAULT, NL_DO, NL_DOUBLE, NL_ELSE, NL_EXTENDS, NL_FINAL,
    NL_FINALLY, NL_FLOAT, NL_FOR, NL_GOTO, NL_IF, NL_IMPLEMENTS, NL_IMPORT, NL_INSTANCEOF,
    NL_INT, NL_INTERFACE, NL_LONG, NL_NATIVE, NL_NEW, NL_PACKAGE, NL_PRIVATE, NL_PROTECTED,
    NL_PUBLIC, NL_RETURN, NL_SHORT, NL_STATIC, NL_SUPER, NL_SWITCH, NL_SYNCHRONIZED, 
    NL_THIS, NL_THROW, NL_THROWS, NL_TRANSIENT, NL_TRY, NL_VOID, NL_VOLATILE, NL_WHILE};



    /**
    * compare     Compares two object based on the sorting weight of keywords
    * if either a or b is null or has no sorting weight then 0 is returned
    *
    * @param    a   an Object
    * @param    b   an Object
    * return    -1 if sorting weight of a > b
    *            1 if sorting weight of a < b
    *            0 if sorting weight of a = b
    */
    public static int compare (Object a, Object b) {

    int weightOfA = 0;      // zero = default value for object that is not a keyword
    int weightOfB = 0;

    if (a != null)
        weightOfA = getSortingWeight (a.toString());

    if (b!= null)
        weightOfB = getSortingWeight (b.toString());

    // end if one or both are not keywords
    int retValue = 0;
    // A word with no weight compares equal to every word, modifiers included, so this is not a
    // total order.
    if (weightOfA == 0 || weightOfB == 0)
        return retValue;

    // The higher weight sorts first. For example, compare("static", "final") compares 9 with 8 and
    // returns -1. Equal weights, such as public and private, give 0.
    if (weightOfA > weightOfB){
        retValue = -1;
    }
    else if (weightOfA < weightOfB){
        retValue = 1;
    }

    return retValue;

    }


    /**
    *   getSortingWeight    Returns the sorting weight of a keyword
    *    the Java sorting weight is as follows: (highest weight is first)
    *    abstract/native (11)
    *    access modifier (10): public private protected
    *    static (9)
    *    final (8)
    *    synchronized (7)
    *    transient (6)
    *    default value (0)
    *
    * @param    str word
    * return    sorting weight
    */
    public static int getSortingWeight (String str) {

        // str must not be null. Matching is exact and case-sensitive, and any other word, keyword
        // or not, weighs 0.
        int weight = 0;
        if (str.equals(NL_ABSTRACT) || str.equals(NL_NATIVE)){
            weight = 11;
        }
        else if (str.equals(NL_PUBLIC) || str.equals(NL_PRIVATE) || str.equals(NL_PROTECTED)){
            weight = 10;
        }
        else if (str.equals(NL_STATIC)){
            weight = 9;
        }
        else if (str.equals(NL_FINAL)){
            weight = 8;
        }
        else if (str.equals(NL_SYNCHRONIZED)){
            weight = 7;
        }
        else if (str.equals(NL_TRANSIENT)){
            weight = 6;
        }

        return weight;
    }

    

}
