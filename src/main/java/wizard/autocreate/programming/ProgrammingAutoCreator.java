/*
 * Turns a code sample into a tree of rule query components. createHead parses and resolves the
 * sample with a parser picked by the dictionary's name, then createNodes walks the resulting text
 * nodes: for each one it looks up the dictionary node type from its type code and the language,
 * then adds name patterns, values, flags and child queries for operands, conditions, bodies and
 * following statements. For C/C++ declarations, parseDeclNode and getTypeDecl first fold the
 * declarator tokens into linked ACNodeParams bags, and createDeclNodes turns those bags into
 * nested Type, Return Type, Parameter and Body queries. The lang field is set once in the
 * constructor and steers both the dictionary lookups and which properties are added.
 */
package wizard.autocreate.programming;

import com.parasoft.java.javacc.ParseException;
import com.parasoft.textparser.ParsedText;
import com.parasoft.textparser.TextNode;
import com.parasoft.textparser.TextParserException;
import com.parasoft.textparser.programming.BinaryNode;
import com.parasoft.textparser.programming.CondStmt;
import com.parasoft.textparser.programming.DeclClassNode;
import com.parasoft.textparser.programming.DeclEnumNode;
import com.parasoft.textparser.programming.DeclFuncNode;
import com.parasoft.textparser.programming.DeclNode;
import com.parasoft.textparser.programming.ForEachStmt;
import com.parasoft.textparser.programming.ForStmt;
import com.parasoft.textparser.programming.IfStmt;
import com.parasoft.textparser.programming.ProgrammingConstants;
import com.parasoft.textparser.programming.ProgrammingParser;
import com.parasoft.textparser.programming.ProgrammingTokenizer;
import com.parasoft.textparser.programming.ResolutionFailedUserInfoException;
import com.parasoft.textparser.programming.StmtNode;
import com.parasoft.textparser.programming.TernaryNode;
import com.parasoft.textparser.programming.UnaryNode;
import com.parasoft.textparser.programming.VBForStmt;
import com.parasoft.util.AppLogger;
import com.parasoft.util.IntegerUtil;
import com.parasoft.util.UnreachableCodeException;

import java.io.IOException;
import java.io.StringReader;

import wizard.WizardConstants;
import wizard.autocreate.ACNodeConstants;
import wizard.autocreate.ACNodeParams;
import wizard.autocreate.AutoCreateFailedException;
import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.AutoCreatorImpl;
import wizard.autocreate.InvalidDictionaryException;
import wizard.autocreate.TextNodeGroup;
import wizard.node.AnyNode;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.Rule;
import wizard.rule.RuleComponent;
import wizard.rule.SetReferenceException;
import wizard.rule.StringComponent;

public class ProgrammingAutoCreator extends AutoCreatorImpl
	implements ProgrammingConstants, ACNodeConstants {

	/**
	 * User-facing messages for the AutoCreateFailedException and InvalidDictionaryException thrown
	 * below, read once from WizardConstants keys when the class loads.
	 */
	private static final String STR_CANNOT_INITIALIZE_PARSER =
		WizardConstants.get("cannot.initialize.parser.for");
	private static final String STR_SAMPLE_CODE =
		WizardConstants.get("sample.code");
	private static final String STR_CANNOT_RESOLVE_SAMPLE =
		WizardConstants.get("cannot.resolve.sample.code");
	private static final String STR_ERROR_PARSING_SAMPLE =
		WizardConstants.get("error.parsing.sample.text");
	private static final String STR_CANNOT_FIND_NODE =
		WizardConstants.get("cannot.find.node.in");
	private static final String STR_ARRAYS_REFERENCES_ILLEGAL =
		WizardConstants.get("arrays.of.references.are");

	/**
	 * Dictionary names the constructor accepts, compared with equals, so "C,C++" must match with
	 * no space; any other name makes construction throw.
	 */
	private static final String NL_C_CPP = "C,C++";
	private static final String NL_JAVA = "Java";
	private static final String NL_JAVA_SCRIPT = "JavaScript";
	private static final String NL_VBSCRIPT = "VBScript";



	/**
	 * Dictionary node names passed unchanged to dic.lookup, so each must equal a node name in the
	 * dictionary. Where two spellings exist, as with NL_STRING_CONSTANT and NL_STRING_CONSTANT2,
	 * lookup picks one by lang.
	 */
	private static final String NL_UNION = "Union";
	private static final String NL_STRUCT = "Struct";
	private static final String NL_CLASS = "Class";


	private static final String NL_FUNCTIONS = "Functions";
	private static final String NL_VARIABLES = "Variables";

	private static final String NL_REFERENCE = "Reference";
	private static final String NL_VARIABLE = "Variable";

	private static final String NL_FUNCTION = "function";
	private static final String NL_SUB = "sub";

	private static final String NL_TYPEDEF = "Typedef";

	private static final String NL_ENUM = "Enum";

	private static final String NL_STRING_CONSTANT = "String Constant";
	private static final String NL_STRING_CONSTANT2 = "string Constant";
	private static final String NL_INTEGER_CONSTANT = "Integer Constant";
	private static final String NL_CHAR_CONSTANT = "char Constant";
	private static final String NL_CHAR_CONSTANT2 = "char constant";
	private static final String NL_NUMBER_CONSTANT = "number Constant";//Javascript
	private static final String NL_BOOL_CONSTANT = "bool Constant";
	private static final String NL_BOOLEAN_CONSTANT = "boolean Constant";
	private static final String NL_INT_CONSTANT = "int Constant";
	private static final String NL_LONG_CONSTANT = "long Constant";
	private static final String NL_INTEGER_CONSTANT2 = "integer constant";
	private static final String NL_REAL_CONSTANT = "Real Constant";
	private static final String NL_FLOAT_CONSTANT = "float Constant";
	private static final String NL_FLOAT_CONSTANT2 = "float constant";
	private static final String NL_DATE_CONSTANT = "date constant";

	/**
	 * Operator node names are written as sample expressions such as "a+b"; lookup maps operator
	 * type codes onto them, and for some operators it picks a word form such as "a or b" by
	 * language.
	 */
	private static final String NL_PRE_INCREMENT = "+a";
	private static final String NL_SUM = "a+b";
	private static final String NL_PRE_DECREMENT = "-a";
	private static final String NL_DIFFERENCE = "a-b";
	private static final String NL_POST_DECREMENT = "a--";
	private static final String NL_PRE_DECREMENT2 = "--a";
	private static final String NL_POST_INCREMENT = "a++";
	private static final String NL_PRE_INCREMENT2 = "++a";
	private static final String NL_MINUS_EQ = "a-=b";
	private static final String NL_PLUS_EQ = "a+=b";
	private static final String NL_BAR = "a|b";
	private static final String NL_OR = "a or b";
	private static final String NL_OR2 = "a||b";
	private static final String NL_BAR_EQ = "a|=b";
	private static final String NL_BIT_AND = "a&b";
	private static final String NL_AND = "a and b";
	private static final String NL_AND2 = "a&&b";
	private static final String NL_AND_EQ = "a&=b";
	private static final String NL_STAR = "a*b";
	private static final String NL_HAT = "a^b";
	private static final String NL_POINTER = "*a";
	private static final String NL_POINT_EQ = "a*=b";
	private static final String NL_DIV = "a/b";
	private static final String NL_BACKSLASH = "a\\b";
	private static final String NL_DIV_EQ = "a/=b";
	private static final String NL_XOR = "a xor b";
	private static final String NL_HAT_EQ = "a^=b";
	private static final String NL_NOT = "not a";
	private static final String NL_BANG = "!a";
	private static final String NL_NOT_EQ = "a<>b";
	private static final String NL_NOT_EQ2 = "a!=b";
	private static final String NL_MOD = "a mod b";
	private static final String NL_MOD2 = "a%b";
	private static final String NL_MOD_EQ = "a%=b";
	private static final String NL_IS = "a is b";
	private static final String NL_EQUALS = "a=b";
	private static final String NL_DOUBLE_EQUALS = "a==b";
	private static final String NL_TILDA = "~a";
	private static final String NL_GT = "a>b";
	private static final String NL_GT_EQ = "a>=b";
	private static final String NL_LT_EQ = "a<b";
	private static final String NL_LT_EQ2 = "a<=b";
	private static final String NL_INSTANCEOF = "a instanceof b";
	private static final String NL_SHIFT_LEFT = "a<<b";
	private static final String NL_SHIFT_LEFT_EQ = "a<<=b";
	private static final String NL_SHIFT_RIGHT = "a>>b";
	private static final String NL_SHIFT_RIGHT_EQ = "a>>=b";
	private static final String NL_SHIFT_RT_NC = "a>>>b";
	private static final String NL_SHIFT_RT_NC_EQ = "a>>>=b";

	private static final String NL_AMP = "&a";
	private static final String NL_DOT = "a.b";
	private static final String NL_PT_DEREF = "a->*b";
	private static final String NL_OBJECT_DEREF = "a.*b";
	private static final String NL_NAME_SP_DELIM = "a::b";

	private static final String NL_CAST = "Cast";
	private static final String NL_OF = "a(b)";


	private static final String NL_COMMA_OP = "a,b";

	private static final String NL_BRACKET = "a[b]";



	private static final String NL_ELLIPSES = "ellipses (...)";

	private static final String NL_CHOICE = "a?b:c";

	private static final String NL_SIMPLE = "Simple";

	private static final String NL_BLOCK = "Block";

	private static final String NL_DO_LOOP = "do loop";
	private static final String NL_DO_WHILE = "do while";

	private static final String NL_SIZEOF = "sizeof";

	private static final String NL_FOR_EACH = "for each";

	private static final String NL_OPTION_EXPLICIT = "option explicit";

	private static final String NL_ON_ERROR = "on error";

	private static final String NL_SELECT_CASE = "select case";



	/**
	 * Property names resolved against a component's common properties; addComponent and the inline
	 * lookups in createNodes throw InvalidDictionaryException when the dictionary lacks one.
	 */
	private static final String NL_NEXT = "Next";
	private static final String NL_NAME = "Name";
	private static final String NL_IS_DECL = "IsDecl";

	private static final String NL_ENUM_CONSTANT = "enum Constant";
	private static final String NL_BODY = "Body";
	private static final String NL_VALUE = "Value";
	private static final String NL_TYPE = "Type";
	private static final String NL_IS_CONST = "IsConst";
	private static final String NL_ARRAY = "Array";
	private static final String NL_DIMENSION = "Dimension";
	private static final String NL_POINTER2 = "pointer";

	private static final String NL_PUBLIC = "public";

	private static final String NL_PROTECTED = "protected";

	private static final String NL_PRIVATE = "private";

	private static final String NL_MEMBER_VARIABLE = "Member Variable";
	private static final String NL_PERMISSION = "Permission";

	private static final String NL_MEMBER_FUNCTION = "Member Function";
	private static final String NL_IS_STATIC = "IsStatic";
	private static final String NL_INITIALIZER = "Initializer";
	private static final String NL_PARAMETER = "Parameter";

	private static final String NL_IMPLEMENTATION = "Is Implementation";
	private static final String NL_IS_VIRTUAL = "IsVirtual";
	private static final String NL_IS_OPERATOR = "IsOperator";
	private static final String NL_IS_CONSTRUCTOR = "IsConstructor";
	private static final String NL_IS_DESTRUCTOR = "IsDestructor";
	private static final String NL_RETURN_TYPE = "Return Type";
	private static final String NL_DEFAULT_VALUE = "DefaultValue";
	private static final String NL_REPRESENTATION = "Representation";

	private static final String NL_CONDITION = "Condition";
	private static final String NL_TRUE_CHOICE = "TrueChoice";
	private static final String NL_FALSE_CHOICE = "FalseChoice";

	private static final String NL_RIGHT_HAND_SIDE = "Right Hand Side";
	private static final String NL_THEN = "Then";
	private static final String NL_ELSE = "Else";
	private static final String NL_LABEL = "Label";
	private static final String NL_INIT = "Init";
	private static final String NL_INCREMENT = "Increment";
	private static final String NL_FROM = "From";
	private static final String NL_TO = "To";
	private static final String NL_STEP = "Step";
	private static final String NL_IN = "In";

	private static final String NL_OPERAND = "Operand";
	private static final String NL_LEFT_HAND_SIDE = "Left Hand Side";
	/**
	 * These two end with an open parenthesis so the messages built in createNodes read, for
	 * example, "Left Hand Side (25)" once the type code and ')' are appended.
	 */
	private static final String NL_LEFT_HAND_SIDE2 = "Left Hand Side (";
	private static final String NL_RIGHT_HAND_SIDE2 = "Right Hand Side (";

	// 1: C/C++, 2: Java, 3: JavaScript, 5: VBScript
	private int lang;
	/**
	 * The dictionary name as read in the constructor, for example "Java", which also gives lang 2.
	 */
	private String sourceLanguage;

	/**
	 * Reads the dictionary name once; afterwards lang keeps 1, 2, 3 or 5 for the life of this
	 * creator, and every lookup and createNodes branch tests that value.
	 */
	public ProgrammingAutoCreator(AutoCreationContext context) {
		super(context);
		sourceLanguage = getContext().getDictionary().getName();
		if ( sourceLanguage.equals(NL_C_CPP)) {
			lang = 1;
		} else if ( sourceLanguage.equals(NL_JAVA) ) {
			lang = 2;
		} else if (sourceLanguage.equals(NL_JAVA_SCRIPT)) {
			lang = 3;
		} else if (sourceLanguage.equals(NL_VBSCRIPT)) {
			lang = 5;
		} else {
			throw new UnreachableCodeException();
		}
	}
 
	@Override
	public String getSourceLanguage() {
		return sourceLanguage;
	}

	@Override
	public NodeComponent createHead(Rule rule)
		throws InterruptedException, AutoCreateFailedException {
		ProgrammingParser parser =
			ProgrammingTokenizer.createParser(getContext().getDictionary().getName());
		// createParser returning null means the dictionary name has no parser, and the name is
		// appended to the message.
		if ( parser == null ) {
			throw new AutoCreateFailedException
				(
					STR_CANNOT_INITIALIZE_PARSER + ' ' + getContext().getDictionary().getName()
				);
		}
		try {
			ParsedText pt = parser.parse( new StringReader( getContext().getSample() ), STR_SAMPLE_CODE );
			// A false result and a ResolutionFailedUserInfoException both end in failure; only the
			// exception path can pass on a specific message.
			if ( parser.resolve( pt, false ) ) {
				return createNodes( getContext().getDictionary(), rule, null, pt.getNodes() );
			} else {
				throw new AutoCreateFailedException(STR_CANNOT_RESOLVE_SAMPLE);
			}
		} catch (ResolutionFailedUserInfoException e1) {
			String msg = e1.getMessage();
			// A null or whitespace-only message falls back to the generic resolve message, so the
			// user always gets some text.
			if ( msg == null || msg.trim().length() == 0 ) {
				throw new AutoCreateFailedException(STR_CANNOT_RESOLVE_SAMPLE);
			} else {
				throw new AutoCreateFailedException(e1.getMessage());
			}
		} catch ( ParseException e2 ) {
			AppLogger.logException(e2);
			throw new AutoCreateFailedException(STR_ERROR_PARSING_SAMPLE);
		} catch ( TextParserException e3 ) {
			AppLogger.logException(e3);
			throw new AutoCreateFailedException(STR_ERROR_PARSING_SAMPLE);
		} catch ( IOException e4 ) {
			AppLogger.logException(e4);
			throw new AutoCreateFailedException(STR_ERROR_PARSING_SAMPLE);
		}
	}

	/**
	 * Maps a text node to its dictionary node type, using the node's type code, lang and sometimes
	 * the node's class or text. Most codes go to one fixed name; literal constants, declarations
	 * and a few operators choose a name by language. An unmapped code, or a language inner switch
	 * with no case for the current lang (which breaks out), reaches the InvalidDictionaryException
	 * at the end, naming the code.
	 */
	private AnyNode lookup(NodeDictionary dic, TextNode node)
		throws InvalidDictionaryException {
		int code = node.getType();
		
		switch (code) {

			// String literals: lang 0, 1 and 2 use "String Constant", lang 3 and 5 use "string
			// Constant".
			case 2:
			{
				switch (lang)
				{
				case 0:
				case 1:
				case 2:
					return dic.lookup(NL_STRING_CONSTANT);
				case 3:
				case 5:
					return dic.lookup(NL_STRING_CONSTANT2);
				}
				break;
			}
			case 3:
			{
				// Code 3 maps to "char Constant" for Java, "char constant" for VBScript and the
				// generic integer or number node for C/C++ and JavaScript.
				switch (lang)
				{
				case 0:
				case 1:
					return dic.lookup(NL_INTEGER_CONSTANT);
				case 2: 
					return dic.lookup(NL_CHAR_CONSTANT);
				case 3:
					return dic.lookup(NL_NUMBER_CONSTANT);
				case 5:
					return dic.lookup(NL_CHAR_CONSTANT2);
				}
				break;
			}
			case 4:
			{
				switch (lang)
				{
				case 0:
				case 1:
					return dic.lookup(NL_INTEGER_CONSTANT);
				case 2: 
					// For Java the literal text decides the width: "10L" contains 'L' and maps to
					// "long Constant", while "10" maps to "int Constant".
					if (node.toString().indexOf('L') == -1)
						return dic.lookup(NL_INT_CONSTANT);
					else
						return dic.lookup(NL_LONG_CONSTANT);
				case 3:
					return dic.lookup(NL_NUMBER_CONSTANT);
				case 5:
					return dic.lookup(NL_INTEGER_CONSTANT2);
				}
				break;
			}
			case 5:
			{
				// Code 5 maps per language to a real, float or number node; each language spells
				// its node differently.
				switch (lang)
				{
				case 0:
				case 1:
					return dic.lookup(NL_REAL_CONSTANT);
				case 2: 
					return dic.lookup(NL_FLOAT_CONSTANT);
				case 3:
					return dic.lookup(NL_NUMBER_CONSTANT);
				case 5:
					return dic.lookup(NL_FLOAT_CONSTANT2);
				}
				break;
			}
			case 6:
			case 7: return dic.lookup(NL_SUM);
			case 8: return dic.lookup(NL_PRE_INCREMENT);
			case 10: return dic.lookup(NL_POST_INCREMENT);
			case 11: return dic.lookup(NL_PRE_INCREMENT2);
			case 12: return dic.lookup(NL_PLUS_EQ);
			// Declaration-like codes share one branch. For lang 0 or 1 the node's class decides: a
			// DeclClassNode with class type 141 gives Union, 140 gives Struct and any other gives
			// Class; a DeclFuncNode gives Functions; anything else gives Variables. Java maps all
			// of them to Variables, lang 3 to Reference and lang 5 to Variable.
			case 14:
			case 112:
			case 135:
			case 196:
			case 197:
			case 198:
			case 199:
			{
				switch (lang)
				{
				case 0:
				case 1:
					if (node instanceof DeclClassNode) {
						if ( ((DeclClassNode) node).getClassType() == 141)
							return dic.lookup(NL_UNION);
						if ( ((DeclClassNode) node).getClassType() == 140)
							return dic.lookup(NL_STRUCT);
						else
							return dic.lookup(NL_CLASS);
					}
					else if (node instanceof DeclFuncNode) {
						return dic.lookup(NL_FUNCTIONS);
					}
					else {
						return dic.lookup(NL_VARIABLES);
					}
					
				case 2: 
					return dic.lookup(NL_VARIABLES);
				case 3:
					return dic.lookup(NL_REFERENCE);
				case 5:
					return dic.lookup(NL_VARIABLE);
				}
				break;
			}
			case 15:
			case 16: return dic.lookup(NL_DIFFERENCE);
			case 17: return dic.lookup(NL_PRE_DECREMENT);
			case 19: return dic.lookup(NL_POST_DECREMENT);
			case 20: return dic.lookup(NL_PRE_DECREMENT2);
			case 21: return dic.lookup(NL_MINUS_EQ);
			case 22: return dic.lookup(NL_BAR);
			case 23:
			{
				// lang 5 or 4 uses the word form "a or b"; every other lang, for example Java,
				// gets "a||b". The same rule picks the form for and and for not below.
				if (lang == 5 || lang == 4)
					return dic.lookup(NL_OR);
				else
					return dic.lookup(NL_OR2);
			}
			case 24: return dic.lookup(NL_BAR_EQ);
			case 25: return dic.lookup(NL_BIT_AND);
			case 26:
			{
				if (lang == 5 || lang == 4)
					return dic.lookup(NL_AND);
				else
					return dic.lookup(NL_AND2);
			}
			case 27: return dic.lookup(NL_AND_EQ);
			// Codes 28 and 30 both map to "a*b", while 29 maps to the unary "*a".
			case 28: 
			case 30: return dic.lookup(NL_STAR);
			case 29: return dic.lookup(NL_POINTER);
			case 31: return dic.lookup(NL_POINT_EQ);
			case 32: return dic.lookup(NL_DIV);
			case 33: return dic.lookup(NL_DIV_EQ);
			case 34:
			{
				// Code 34 is "a xor b" only for lang 5; other languages get "a^b", which code 168
				// also maps to for every language.
				if (lang == 5 )
					return dic.lookup(NL_XOR);
				else
					return dic.lookup(NL_HAT);
			}
			case 35: return dic.lookup(NL_HAT_EQ);
			case 36:
			{
				if (lang == 5 || lang == 4)
					return dic.lookup(NL_NOT);
				else
					return dic.lookup(NL_BANG);
			}
			case 37:
			{
				if (lang == 5 )
					return dic.lookup(NL_NOT_EQ);
				else
					return dic.lookup(NL_NOT_EQ2);
			}
			case 38:
			{
				if (lang == 5 )
					return dic.lookup(NL_MOD);
				else
					return dic.lookup(NL_MOD2);
			}
			case 39: return dic.lookup(NL_MOD_EQ);
			case 40: return dic.lookup(NL_EQUALS);
			case 41: return dic.lookup(NL_DOUBLE_EQUALS);
			case 42: return dic.lookup(NL_COMMA_OP);
			case 44: return dic.lookup(NL_TILDA);
			case 45: return dic.lookup(NL_GT);
			case 46: return dic.lookup(NL_GT_EQ);
			case 47: return dic.lookup(NL_LT_EQ);
			case 48: return dic.lookup(NL_LT_EQ2);
			case 49: return dic.lookup(NL_SHIFT_LEFT);
			case 50: return dic.lookup(NL_SHIFT_RIGHT);
			case 51: return dic.lookup(NL_SHIFT_LEFT_EQ);
			case 52: return dic.lookup(NL_SHIFT_RIGHT_EQ);
			case 53: return dic.lookup(NL_SHIFT_RT_NC);
			case 54: return dic.lookup(NL_SHIFT_RT_NC_EQ);
			case 56: return dic.lookup(NL_AMP);
			case 57: return dic.lookup(NL_DOT);
			case 58: return dic.lookup(NL_PT_DEREF);
			case 59: return dic.lookup(NL_OBJECT_DEREF);
			case 61: return dic.lookup(NL_ELLIPSES);
			case 63: return dic.lookup(NL_NAME_SP_DELIM);
			case 64: return dic.lookup(NL_DOT);
			case 67: return dic.lookup(NL_OF);
			case 68: return dic.lookup(NL_CAST);
			case 70: return dic.lookup(NL_BRACKET);
			// For code 71 the node's own text is the lookup key. createDeclNodes depends on this:
			// it builds TextNodes such as ("Array", 71) to reach fixed dictionary nodes by name.
			case 71:
				return dic.lookup(node.toString());

			// These codes are also looked up by their token text, so the dictionary needs a node
			// named exactly as the token's toString.
			case 73:
			case 74:
			case 75:
			case 78:
			case 79:
			case 81:
			case 82:
			case 86:
			case 88:
			case 92:
			case 93:
			case 100:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 109:
			case 110:
			case 113:
			case 118:
			case 151:
			case 154:
			case 165:
			case 166:
			case 169:
			case 171:
			case 172:
			case 180:
			case 182:
			case 183:
			case 185:
			case 186:
				return dic.lookup(node.toString());

			case 77: return dic.lookup(NL_INSTANCEOF);

			// Codes 80 and 98 map to "do loop" for VBScript and to "do while" otherwise.
			case 80:
			case 98:
				if (lang == 5)
					return dic.lookup(NL_DO_LOOP);
				else 
					return dic.lookup(NL_DO_WHILE);

			case 91:
				return dic.lookup(NL_SIMPLE);
			case 94: return dic.lookup(NL_CHOICE);
			case 96:
				return dic.lookup(NL_BLOCK);

			// Boolean literals map to "bool Constant" for C/C++ and to "boolean Constant" for the
			// others; any other lang, including 0, throws here with no code in the message,
			// instead of reaching the message below.
			case 116:
			case 117:
				switch (lang)
				{
				case 1:
					return dic.lookup(NL_BOOL_CONSTANT);
				case 2:
				case 3:
				case 5:
					return dic.lookup(NL_BOOLEAN_CONSTANT);
				default:
					throw new InvalidDictionaryException();
				}

			case 127:
				return dic.lookup(NL_SIZEOF);
			case 128: return dic.lookup(NL_TYPEDEF);
			case 134:
				return dic.lookup(NL_ENUM);
			case 152:
				return dic.lookup(NL_SELECT_CASE);
			case 155:
				return dic.lookup(NL_FOR_EACH);
			case 167: return dic.lookup(NL_BACKSLASH);
			case 168: return dic.lookup(NL_HAT);
			case 176:
				return dic.lookup(NL_OPTION_EXPLICIT);
			case 190:
				return dic.lookup(NL_DATE_CONSTANT);
			case 191:
				return dic.lookup(NL_FUNCTION);
			case 192:
				return dic.lookup(NL_SUB);
			case 201:
				return dic.lookup(NL_ON_ERROR);
			case 202:
				return dic.lookup(NL_IS);
				
			default:
				break;
		}
		// Reached both by codes with no case and by language inner switches that break without
		// returning.
		throw new InvalidDictionaryException(STR_CANNOT_FIND_NODE + ' ' + code);
	}
 
	/**
	 * Adds the statement that follows under a Next property, so for Java and JavaScript each later
	 * statement nests as the Next of the one before it.
	 */
	private void addNext(NodeDictionary dic, 
					 Rule rule, 
					 NodeComponent node, 
					 StmtNode item)
		throws AutoCreateFailedException, ParseException, InterruptedException {
		// C/C++ and VBScript statements do not get a "Next" property
		if (lang != 1 &&
			lang != 5)
			addNode(dic, rule, node, item, item.getNext(), NL_NEXT);
	}

	/**
	 * Adds the childName property and fills it only when a child exists and is not type 102;
	 * otherwise nothing is added. The new component is marked indirect, while the operand queries
	 * built in createNodes are marked direct.
	 */
	private void addNode(NodeDictionary dic, 
						 Rule rule, 
						 NodeComponent node, 
						 TextNode item, 
						 TextNode child, 
						 String childName)
		throws AutoCreateFailedException, ParseException, InterruptedException {
		if (child != null && child.getType() != 102 ) {
			NodeComponent c = addNodeProperty(node, childName);
			c.setIndirect(true);
			createNodes(dic, rule, c, child);
		}
	}

	/**
	 * Like addNode, but always adds the property, even when tNode is null, because createNodes
	 * returns the component unchanged in that case. It returns the child component, which lets
	 * callers chain calls to nest one Type inside another. A missing property name throws with
	 * that name, and a query that is not a NodeComponent throws without a message. The direct
	 * argument is passed straight to setIndirect.
	 */
	private NodeComponent addComponent(NodeDictionary dic, 
						 Rule rule, 
						 NodeComponent node, 
						 String name, 
						 TextNode tNode,
						 boolean direct)
		throws AutoCreateFailedException, ParseException, InterruptedException, InvalidDictionaryException {
		Property p = null;
		RuleComponent rc = null;
		
		p = node.lookupCommonProperty(name);
		if (p == null) {
			throw new InvalidDictionaryException(name);
		}
		rc = node.addQuery(p);
		if ( !(rc instanceof NodeComponent) ) {
			throw new InvalidDictionaryException();
		}
		((NodeComponent) rc).setIndirect(direct);
		return createNodes(dic, rule, (NodeComponent) rc, tNode);
	}
	
	
	/********************************************************
	 * GROUP TEXT NODE FUNCTIONALITY.
	 ********************************************************/
	
	protected ACNodeParams getTypeDecl(TextNode type, int iden) {
		if ( type == null ) {
			return null;
		}
		// group stuff ... only important for constructing group node types
		// arrays, pointers, pointers to arrays, arrays of pointers
		TextNodeGroup tGroup = null;
		ACNodeParams bag = new ACNodeParams(iden);
		// Each pass handles one token, and some branches also step past the token that follows it,
		// so each token is looked at once, except an array dimension.
		while ( type != null ) {
			switch ( type.getType() ) {	
				case 14:
					// type is stored as a string for when only one name is returned 
					bag.setString(NAME, type.toString());
					break;
				// A const that follows a pointer joins that pointer's group and is skipped by
				// advancing type. It therefore sets no bag-level 75 flag and later marks only the
				// pointer as IsConst.
				case 30: {
					// pointer
					if ( tGroup == null ) {
						tGroup = new TextNodeGroup(type);
						if ( type.getNext() != null ) {
							// if next is const grab it
							int typeNext = type.getNext().getType();
							if ( typeNext == 75 ) {
								tGroup.addTextNode(type.getNext());
								type = type.getNext();
							}
						}
					} else {
						if ( type.getNext() != null ) {
							// if next is const grab it
							int typeNext = type.getNext().getType();
							if ( typeNext == 75 ) {
								tGroup.addToChain(type, type.getNext());
								type = type.getNext();
							} else {
								tGroup.addToChain(type);
							}
						} else {
							tGroup.addToChain(type);
						}
					}
					break;
				}
				case 44:
					bag.setBool(44, true);
					break;
				case 55:
					bag.setBool(55, true);
					break;
				// The dimension token (a code 4 or 14) is grouped with its array, but type is not
				// advanced, so the next pass of the loop also looks at that token.
				case 69:
					// array, possibly followed by its dimension
					if ( tGroup == null ) {
						tGroup = new TextNodeGroup(type);
						if ( type.getNext() != null ) {
							int typeNext = type.getNext().getType();
							if ( typeNext == 4
									|| typeNext == 14 ) {
								tGroup.addTextNode(type.getNext());
							} 
						}
					} else {
						if ( type.getNext() != null ) {
							int typeNext = type.getNext().getType();
							if ( typeNext == 4 
									 || typeNext == 14 ) {
								tGroup.addToChain(type, type.getNext());
							} else {
								tGroup.addToChain(type);
							}
						} else {
							tGroup.addToChain(type);
						}
					}
					break;
				case 71:
					bag.setObject(71, type);
					break;
				case 75:
					bag.setBool(75, true);
					break;
				case 88:
					bag.setBool(88, true);
					break;
				case 108:
					bag.setBool(108, true);
					break;
				case 109:
					bag.setBool(109, true);
					break;
				case 110:
					bag.setBool(110, true);
					break;
				case 111:
					bag.setBool(111, true);
					break;
				case 120:
					bag.setBool(120, true);
					break;
				case 123:
					bag.setBool(123, true);
					break;
				default:
					break;
			}
			if ( type != null ) {
				type = type.getNext();
			}
		}
		
		// The chain is stored under key 30 only when a pointer or array token was seen;
		// createDeclNodes tests this key to choose between the nested and the plain form.
		if ( tGroup != null ) {
			bag.setObject(30, tGroup);
		}
		
		return bag;
	}
	
	
	// chainon a param bag to the end a bag linked list
	protected ACNodeParams chainon(ACNodeParams head, ACNodeParams node) {
		if ( head == null ) {
			return node;
		} else {
			ACNodeParams ret = head;
			while ( head.getNext() != null ) {
				head = head.getNext();
			}
			head.setNext(node);
			return ret;
		}
	}
	
	
	/********************************************************
	 * This will parse the decl node 
	 ********************************************************/
		
	protected ACNodeParams parseDeclNode(TextNode node) throws ParseException {
		if ( node == null ) {
			return null;
		} else if ( node instanceof DeclEnumNode ) {
			DeclEnumNode decl = (DeclEnumNode) node;
			// The enum bag keeps the body token list under key 14; createDeclNodes walks it token
			// by token.
			ACNodeParams enumDecl = new ACNodeParams(134);
		
			enumDecl.setString(NAME, decl.getName());
			enumDecl.setObject(14, decl.getBody());
			return enumDecl;
		
		} else if ( node instanceof DeclClassNode ) {
			DeclClassNode decl = (DeclClassNode) node;
			ACNodeParams classDecl = new ACNodeParams(CLASS_DECL);

			classDecl.setString(NAME, decl.getName());
			
			// linked lists of ACNodeParams - public, protected and private, each
			// started by a marker bag; the class decl node gets the member list
			ACNodeParams head = null;
			ACNodeParams pub = null;
			ACNodeParams pro = null;
			ACNodeParams priv = null;
			
			// Each section starts with a marker bag (109 public, 111 protected, 110 private) even
			// when it has no members, so createDeclNodes can switch permission as it walks. A
			// member whose bag heads its own chain, such as a function followed by its parameters,
			// is appended whole.
			pub = new ACNodeParams(109);
			head = pub;
			Object o = decl.getPublic();
			TextNode p = null;
			while ( o != null ) {
				p = (TextNode) o;
				pub = parseDeclNode(p);
				head = chainon(head, pub);
				o = (DeclNode) p.getNext();
			}
		
			pro = new ACNodeParams(111);
			head = chainon(head,pro);
			o = decl.getProtected();
			p = null;
			while ( o != null ) {
				p = (TextNode) o;
				pro = parseDeclNode(p);
				head = chainon(head,pro);
				o = (DeclNode) p.getNext();
			}
			 
			priv = new ACNodeParams(110);
			head = chainon(head,priv);
			o = decl.getPrivate();
			p = null;
			while ( o != null ) {
				p = (TextNode) o;
				priv = parseDeclNode(p);
				head = chainon(head,priv);
				o = (DeclNode) p.getNext();
			}
			
			// The result is [class bag] followed by [109], the public members, [111], the
			// protected members, [110] and the private members.
			classDecl = chainon(classDecl, head);
			return classDecl;
		
		} else if ( node instanceof DeclFuncNode ) {
			DeclFuncNode decl = (DeclFuncNode) node;
			ACNodeParams type = null;
		
			// Only implementation bags carry the body under FUN_BODY; createDeclNodes reads it
			// only when the tag is FUNCTION_IMPL.
			if ( decl.isImplementation() ) {
				type = getTypeDecl(decl.getTypes(), FUNCTION_IMPL);	
				if ( type != null ) {
					type.setObject(FUN_BODY, decl.getBody());
				}
			} else {
				type = getTypeDecl(decl.getTypes(), FUN_DECL);	
			}
		
			String nameFun = decl.getName();
			if ( type != null ) {
				type.setString(NAME, nameFun);
			}
		
			// Codes 135, 136 and 137 of the function node become boolean keys. createDeclAndName
			// reads 136 and 137 to leave out the name, and createDeclNodes turns all three into
			// IsOperator, IsConstructor and IsDestructor.
			if ( type != null && decl.getType() == 135 ) {
				type.setBool(135, true);
			}
		
			if ( type != null && decl.getType() == 136 ) {
				type.setBool(136, true);
			}
		
			if ( type != null && decl.getType() == 137 ) {
				type.setBool(137, true);
			}
		
			// Each parameter becomes a FUN_PARAM bag carrying its name and initializer, and the
			// list is appended after the function bag: f(int a, int b) gives [function bag]
			// [FUN_PARAM a] [FUN_PARAM b]. If the function's own type list is null, the returned
			// list starts at the first parameter bag.
			ACNodeParams param = null, head = null;
			DeclNode p = null;
			Object o = decl.getParams();
			while ( o != null ) {
				p = (DeclNode) o;
				param = getTypeDecl(p.getTypes(), FUN_PARAM);
				if ( param != null ) {
					param.setString(NAME, p.getName());
					param.setObject(VAR_INIT, p.getInit());
				}
				head = chainon(head,param);
				o = p.getNext();
			}
			
			// BACK_TYPE records that the function node has a back type; createDeclNodes uses it as
			// the const flag of member functions.
			if ( decl.getBackType() != null && type != null ) {
				type.setBool(BACK_TYPE, true);
			}
			
			type = chainon(type, head);
			return type;
		
		} else if ( node instanceof DeclNode ) {
			ACNodeParams type = null;
			DeclNode decl = (DeclNode) node;
			
			// A code-128 node becomes a typedef bag with only a name; any other plain declaration
			// becomes a VAR_DECL bag that also carries its initializer under VAR_INIT.
			if ( decl.getType() == 128 ) {
				// typedef
				type = getTypeDecl(decl.getTypes(), 128);
				if ( type != null ) {
					type.setString(NAME, decl.getName());
				}
			} else {
				// vars or prototypes
				type = getTypeDecl(decl.getTypes(), VAR_DECL);
				if ( type != null ) {
					type.setString(NAME, decl.getName());
					type.setObject(VAR_INIT, decl.getInit());
				}
			}
			return type;
		} else {
			return null;
		}
		
	}
		
	/********************************************************
	 * Adds the name pattern and the declaration flag.
	 ********************************************************/
		
	protected void createDeclAndName(AnyNode type, NodeComponent node, ACNodeParams p) throws AutoCreateFailedException, ParseException, InterruptedException, InvalidDictionaryException {
		if ( p != null ) {
			String name = p.getString(NAME, null);
			// constructors and destructors get no name
			boolean isConstrDestr = 
					p.getBool(136, false) || 
					p.getBool(137, false);
		
			if (name != null && !isConstrDestr) {
				StringComponent sc = addStringProperty(node, type, NL_NAME);
				setPattern(sc, name, false, true, true);
			}
			if ( p.getType() == 128 ) {
				// typedefs do NOT get the is_decl node
				return;
			}
		}
		BooleanComponent bc = addBooleanProperty(node, type, NL_IS_DECL);
		bc.setValue(true);
	}
		
	/********************************************************
	 * This will take in the ACNodeParams and determine what type of 
	 * node to create, calling itself recursively for nested members
	 ********************************************************/
		
	protected void createDeclNodes(NodeDictionary dic, 
								   AnyNode type, Rule rule, 
								   NodeComponent node, 
								   ACNodeParams item, 
								   TextNode dcl) throws AutoCreateFailedException, ParseException, InterruptedException, InvalidDictionaryException {
		if ( item == null ) {
			return;
		}
	 	String name = item.getString(NAME, null);

	 	if ( item.getType() == 134 ) {
	 		// each enumerator becomes a Body with an "enum Constant" node,
	 		// its name as a pattern and an optional value
	 		TextNode enumName = (TextNode) item.getObject(14, null);
	 		
	 		if ( enumName == null ) {
	 			return;
	 		}
	 		
	 		// Each pass consumes a name and, when one follows, its value. For tokens A, 5, B the
	 		// result is Body(A) with Value 5, then Body(B). If a token is not a name, prevNode
	 		// stays the enclosing node, so a value found after it attaches there.
	 		while ( enumName != null ) {
		 		NodeComponent prevNode = node;
		 		
		 		TextNode next = enumName.getNext();
	 			if ( enumName.getType() == 14 ) {	 			
					TextNode b = new TextNode(NL_ENUM_CONSTANT, 71); 
					prevNode = addComponent(dic, rule, node, NL_BODY, b, true);
					
					StringComponent sc = addStringProperty(prevNode, type, NL_NAME);
					String p = enumName.toString();
					
					setPattern(sc, p, false, false);
	 			} 
		
				if ( next != null ) {
					if ( next.getType() == 4 ) {
						addComponent(dic, rule, prevNode, NL_VALUE, next, true);
						enumName = enumName.getNext();
					} else if ( next.getType() == 40 ) {
						// A code-40 token after a name becomes a Value built from a new code-14
						// node, so createNodes matches its text through a Name pattern.
						addComponent(dic, rule, prevNode, NL_VALUE, new TextNode(next.toString(), 14), true);
						enumName = enumName.getNext();
					}
				}
				if ( enumName != null ) {
					enumName = enumName.getNext();
				}
			}
		
			return;
		 } else if ( item.getType() == 128 ) {
		 	TextNode tp = (TextNode) item.getObject(71, null);

		 	if ( tp == null ) {
		 		return;
		 	}
			// A typedef of a class adds a Type "Class" query, retags the bag as 72 and recurses on
			// it. Because 72 is not 128, the recursive call does not enter this typedef branch
			// again.
			if ( tp.getType() == 72 ) {
				NodeComponent prevNode = node;
				TextNode cl = new TextNode(NL_CLASS, 71);
				prevNode = addComponent(dic, rule, node, NL_TYPE, cl, true);
				item.setType(72);
				createDeclNodes(dic, type, rule, prevNode, item, dcl);
			} else {
				TextNodeGroup tGroup = null;
				tGroup = (TextNodeGroup) item.getObject(30, null);
				TextNode buildType = (TextNode) item.getObject(71, null);
				if ( buildType == null ) {
					// A typedef bag without a base type token aborts with InterruptedException, as
					// the variable and parameter paths below do.
					throw new InterruptedException();
				}
				
				if ( tGroup != null ) {
					NodeComponent prevNode = node;
					// check for reference
					boolean isRef = item.getBool(55, false);
					TextNode refNode = null;
				
					// The reference wrapper is added outermost, so int *&r gives Type(Reference),
					// then Type(pointer), then Type(int).
					if ( isRef ) {
						refNode = new TextNode(NL_REFERENCE, 71);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
					}
				
					while ( tGroup != null ) {
						int itypeTN = tGroup.getNodeAt(0).getType();
						if ( itypeTN == 69 ) {
							TextNode arrNode = null;
							arrNode = new TextNode(NL_ARRAY, 71);
							prevNode = addComponent(dic, rule, prevNode, NL_TYPE, arrNode, true);
							// A dimension is added only when the group has exactly two tokens and
							// the second is a number or a name. It hangs off the Array node, and
							// the chain continues from the Array, not from the Dimension.
							if ( tGroup.size() == 2 && prevNode != null ) {
								TextNode nextTN = tGroup.getNodeAt(1);
								int iType = nextTN.getType();
								if ( iType == 4 || iType == 14 ) {
									addComponent(dic, rule, prevNode, NL_DIMENSION, nextTN, true);
								}
							}
						} else if (itypeTN == 30) {
							TextNode ptrNode = null;
							ptrNode = new TextNode(NL_POINTER2, 71);
							prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
							if ( tGroup.size() == 2 && prevNode != null
									&& tGroup.getNodeAt(1).getType() == 75 ) {
								// const pointer
								BooleanComponent  bcConst = addBooleanProperty(prevNode, null, NL_IS_CONST);
								bcConst.setValue(true);
							}
						} 
						tGroup = tGroup.getNextGroup();
					}
					if ( prevNode != null ) {
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
						// check for const on base type
						boolean isConst = item.getBool(75, false);
						if ( isConst ) {
							BooleanComponent  bcConst = addBooleanProperty(prevNode, null, NL_IS_CONST);
							bcConst.setValue(true);
							return;
						}
					}
					return;
				} else {
					// Without pointer or array levels a reference wraps the base type directly,
					// and a const flag goes on the base type's node.
					NodeComponent prevNode = node;
					// check for reference
					boolean isRef = item.getBool(55, false);
				
					TextNode refNode = null;
					if ( isRef ) {
						refNode = new TextNode(NL_REFERENCE, 71);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
					} else { 
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
					}
					boolean isConst = item.getBool(75, false);
					if ( isConst ) {
						BooleanComponent  bcConst = addBooleanProperty(prevNode, null, NL_IS_CONST);
						bcConst.setValue(true);
					}
				}
			}
			return;
		} else if ( item.getType() == CLASS_DECL ) { 
			// class: public, protected and private members
			NodeComponent prevNode = node;
			int permType = -1;
			String permStr = null;
			TextNode nToAdd = null;
			
			// Skips the class bag itself. permStr keeps its value until the next marker, so [109]
			// [var x] [110] [function f] makes x public and f private.
			item = item.getNext();
			while ( item != null ) {
				permType = item.getType();
				// a marker bag switches the current permission
				if ( permType == 109 ) {
					permStr = NL_PUBLIC;
				} else if ( permType == 111 ) {
					permStr = NL_PROTECTED;
				} else if ( permType == 110 ) {
					permStr = NL_PRIVATE;
				}
				if ( item.getType() == VAR_DECL ) {
					// then this is a member var
					nToAdd = new TextNode(NL_MEMBER_VARIABLE, 71);
					prevNode = addComponent(dic, rule, node, NL_BODY, nToAdd, true);
					// Permission is filled only when addProperty returns a ChoiceComponent; any
					// other component is left unset.
					RuleComponent perm = addProperty(prevNode, NL_PERMISSION);
					if ( perm instanceof ChoiceComponent ) {
						((ChoiceComponent) perm).setValues( new String[] {permStr} );
					}
					createDeclAndName(type, prevNode, item);
					createDeclNodes(dic, type, rule, prevNode, item, dcl);
				} else if ( item.getType() == FUN_DECL || item.getType() == FUNCTION_IMPL ) {
					// or member func
					item.setBool(CLASS_MEMBER_FUNCTION, true);
					nToAdd = new TextNode(NL_MEMBER_FUNCTION, 71);
					prevNode = addComponent(dic, rule, node, NL_BODY, nToAdd, true);
					RuleComponent perm = addProperty(prevNode, NL_PERMISSION);
					if ( perm instanceof ChoiceComponent ) {
						((ChoiceComponent) perm).setValues( new String[] {permStr} );
					}
					createDeclAndName(type, prevNode, item);
					createDeclNodes(dic, type, rule, prevNode, item, dcl);
				}
				item = item.getNext();
			}
			return;
		} else if ( item.getType() == VAR_DECL ) {
			// variable declaration
			
			boolean isStatic = item.getBool(108, false);
			if ( isStatic ) {
				BooleanComponent  bcStat = addBooleanProperty(node, null, NL_IS_STATIC);
				bcStat.setValue(true);
			}
			
			boolean isConst = item.getBool(75, false);
			
			if ( isConst ) {
				BooleanComponent  bcConst = addBooleanProperty(node, null, NL_IS_CONST);
				bcConst.setValue(true);
			}
			
			TextNodeGroup tGroup = null;
			tGroup = (TextNodeGroup) item.getObject(30, null);
			TextNode buildType = (TextNode) item.getObject(71, null);
			if ( buildType == null ) {
				throw new InterruptedException();
			}
			
			if ( tGroup != null ) {
				NodeComponent prevNode = node;
				// check for reference
				boolean isRef = item.getBool(55, false);
				TextNode refNode = null;
			
				if ( isRef ) {
					refNode = new TextNode(NL_REFERENCE, 71);
					prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
				}
			
				while ( tGroup != null ) {
					int itypeTN = tGroup.getNodeAt(0).getType();
					if ( itypeTN == 69 ) {
						TextNode arrNode = null;
						arrNode = new TextNode(NL_ARRAY, 71);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, arrNode, true);
						if ( tGroup.size() == 2 && prevNode != null ) {
							TextNode nextTN = tGroup.getNodeAt(1);
							int iType = nextTN.getType();
							if ( iType == 4 || iType == 14 ) {
								addComponent(dic, rule, prevNode, NL_DIMENSION, nextTN, true);
							}
						}
					} else if (itypeTN == 30) {
						TextNode ptrNode = null;
						ptrNode = new TextNode(NL_POINTER2, 71);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
						if ( tGroup.size() == 2 && prevNode != null
								&& tGroup.getNodeAt(1).getType() == 75 ) {
							// const pointer
							BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
							bcConst.setValue(true);
						}
					} 
					tGroup = tGroup.getNextGroup();
				}
				if ( prevNode != null ) {
					prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
				}
			} else {
				// check for reference
				boolean isRef = item.getBool(55, false);
				if ( isRef ) {
					NodeComponent prevNode = node;
					TextNode refNode = new TextNode(NL_REFERENCE, 71);
					prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
					prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
				} else { 
					// The plain, non-reference case goes through addNode, which skips the Type
					// property entirely when the base type is type 102; the other paths always add
					// it.
					addNode(dic, rule, node, dcl, buildType, NL_TYPE);
				}	
			}
			// The initializer, when present, is matched as its own subtree under Initializer.
			TextNode init = (TextNode) item.getObject(VAR_INIT, null);
			if ( init != null ) {
				addNode(dic, rule, node, dcl, init, NL_INITIALIZER);
			} 
		} else if ( item.getType() == FUN_DECL || item.getType() == FUNCTION_IMPL ) {
			// function declaration (3) or implementation (5) with its parameters
			TextNode ptrNode = new TextNode(NL_POINTER2, 71);
			TextNode paramNode = new TextNode(NL_PARAMETER, 71);
			TextNode refNode = new TextNode(NL_REFERENCE, 71);
			
			// IsImplementation is always added: true for an implementation, false for a
			// declaration.
			BooleanComponent  bcImpl = addBooleanProperty(node, null, NL_IMPLEMENTATION);

			
			if ( item.getType() == FUNCTION_IMPL ) {
				bcImpl.setValue(true);
			} else {
				bcImpl.setValue(false);
			}
			
			/*
			 * Flags:
			 * - is_static 
			 * - is_const (if member func)
			 * - is_virtual (if member func)
			 * - is_operator
			 * - is_constructor
			 * - is_destructor
			 */
			boolean isStatic = item.getBool(108, false);
			if ( isStatic ) {
				BooleanComponent  bcStat = addBooleanProperty(node, null, NL_IS_STATIC);
				bcStat.setValue(true);
			}
			
			boolean isMemberFunc = item.getBool(CLASS_MEMBER_FUNCTION, false);
			boolean isConstFunc = item.getBool(BACK_TYPE, false);
			boolean isVirtual = item.getBool(120, false);
			
			// Const and virtual are applied only to member functions, so a free function with a
			// back type gets no IsConst.
			if ( isMemberFunc ) {
				if ( isConstFunc ) {
					BooleanComponent  bcConstMethod = addBooleanProperty(node, null, NL_IS_CONST);
					bcConstMethod.setValue(true);
				}
				
				if ( isVirtual ) {
					BooleanComponent  bcVir = addBooleanProperty(node, null, NL_IS_VIRTUAL);
					bcVir.setValue(true);
				}
			}
			
			boolean isOperator = item.getBool(135, false);
			if ( isOperator ) {
				BooleanComponent  bcOp = addBooleanProperty(node, null, NL_IS_OPERATOR);
				bcOp.setValue(true);
			}
			
			boolean isConstructor = item.getBool(136, false);
			if ( isConstructor ) {
				BooleanComponent  bcC = addBooleanProperty(node, null, NL_IS_CONSTRUCTOR);
				bcC.setValue(true);
			}
			
			boolean isDes = item.getBool(137, false);
			if ( isDes ) {
				BooleanComponent  bcDes = addBooleanProperty(node, null, NL_IS_DESTRUCTOR);
				bcDes.setValue(true);
			}
			
			TextNodeGroup tGroup = null;
			tGroup = (TextNodeGroup) item.getObject(30, null);
			TextNode buildType = (TextNode) item.getObject(71, null);
			if ( buildType != null ) {
				if ( tGroup != null ) {
					NodeComponent prevNode = node;
				
					// the first pointer becomes the return type
					boolean flag = true;
					// Array groups are passed over here, so for a function only pointer levels
					// shape the return type: char **f() gives Return Type(pointer), then
					// Type(pointer), then Type(char).
					while ( tGroup != null ) {
						int itypeTN = tGroup.getNodeAt(0).getType();
						if ( itypeTN == 30 ) {
							if ( flag ) {
								boolean isRef = item.getBool(55, false);
								if ( isRef ) {
									prevNode = addComponent(dic, rule, prevNode, NL_RETURN_TYPE, refNode, true);
									prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
								} else {
									prevNode = addComponent(dic, rule, prevNode, NL_RETURN_TYPE, ptrNode, true);
								}	
								flag = false;
							} else {
								prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
								
							}
							if ( tGroup.size() == 2 && prevNode != null
									&& tGroup.getNodeAt(1).getType() == 75 ) {
								BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
								bcConst.setValue(true);
							}
						}
						tGroup = tGroup.getNextGroup();
					}
					if ( prevNode != null ) {
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
						boolean isConst = item.getBool(75, false);
						if ( isConst ) {
							BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
							bcConst.setValue(true);
						}
					}
				} else {
					// With no pointer levels, Return Type holds either Reference followed by the
					// base type, or the base type directly, and the const flag goes on whichever
					// of these was added last.
					NodeComponent prevNode = null;
					// check for a reference
					boolean isRef = item.getBool(55, false);
					if ( isRef ) {
						prevNode = addComponent(dic, rule, node, NL_RETURN_TYPE, refNode, true);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, buildType, true);
					} else { 
						prevNode = addComponent(dic, rule, node, NL_RETURN_TYPE, buildType, true);
					}
					boolean isConst = item.getBool(75, false);
					if ( isConst ) {
						BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
						bcConst.setValue(true);
					}
				}
			}
			
			ACNodeParams param = item.getNext(); // grab first param 
			// Only consecutive FUN_PARAM bags are read; the loop stops at the first other bag,
			// which in a class member list is the next member or marker.
			while ( param != null && param.getType() == FUN_PARAM ) {
				TextNode init = (TextNode) param.getObject(VAR_INIT, null);
				boolean isRef = param.getBool(55, false);
				String n = param.getString(NAME, null);
				n = null; // parameter names are not matched
				
				TextNodeGroup tG = null;
				tG = (TextNodeGroup) param.getObject(30, null);
				TextNode build = (TextNode) param.getObject(71, null);
				if ( build == null ) {
					throw new InterruptedException();
				}
				
				if ( tG != null ) {
					NodeComponent prevNode = node;
					// The first pointer group, or the first array group, opens the Parameter query
					// and attaches its default value; each later group nests one more Type below
					// the previous one.
					boolean ptrFlag = true, bracketFlag = true;
					
					while ( tG != null ) {
						int itypeTN = tG.getNodeAt(0).getType();
						if ( itypeTN == 30 ) {
							if ( ptrFlag ) {
								prevNode = addComponent(dic, rule, prevNode, NL_PARAMETER, paramNode, true);
								if ( n != null ) {
									StringComponent sc = addStringProperty(prevNode, type, NL_NAME);
									setPattern(sc, name, false, true, true);
								}
								if ( init != null ) {
									addNode(dic, rule, prevNode, dcl, init, NL_DEFAULT_VALUE);
								}
								if ( isRef ) {
									prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
									prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
								} else {
									prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
								}	
								ptrFlag = false;
							} else {
								prevNode = addComponent(dic, rule, prevNode, NL_TYPE, ptrNode, true);
							}
							if ( tG.size() == 2 && prevNode != null
									&& tG.getNodeAt(1).getType() == 75 ) {
								BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
								bcConst.setValue(true);
							}
						} else if ( itypeTN == 69 ) {
							TextNode arrNode = null;
							arrNode = new TextNode(NL_ARRAY, 71);
							if ( bracketFlag ) {
								prevNode = addComponent(dic, rule, prevNode, NL_PARAMETER, paramNode, true);
								if ( n != null ) {
									StringComponent sc = addStringProperty(prevNode, type, NL_NAME);
									setPattern(sc, name, false, true, true);
								}
								if ( init != null ) {
									addNode(dic, rule, prevNode, dcl, init, NL_DEFAULT_VALUE);
								}
								if ( isRef ) {
									// A reference parameter whose first level is an array fails
									// the whole creation with this message.
									throw new AutoCreateFailedException(' ' + STR_ARRAYS_REFERENCES_ILLEGAL);
								} else {
									prevNode = addComponent(dic, rule, prevNode, NL_TYPE, arrNode, true);
								}	
								bracketFlag = false;
							} else {
								prevNode = addComponent(dic, rule, prevNode, NL_TYPE, arrNode, true);	
							}
							if ( tG.size() == 2 && prevNode != null ) {
								TextNode nextTN = tG.getNodeAt(1);
								int iType = nextTN.getType();
								if ( iType == 4 || iType == 14 ) {
									addComponent(dic, rule, prevNode, NL_DIMENSION, nextTN, true);
								}
							}
						} 
						tG = tG.getNextGroup();
					}
					if ( prevNode != null ) {
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, build, true);
						boolean isConst = param.getBool(75, false);
						if ( isConst ) {
							if ( prevNode != null ) {
								BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
								bcConst.setValue(true);
							}
						}
					}
				} else {
					// A plain parameter gives Parameter, an optional DefaultValue, and then either
					// Type(Reference) followed by Type(base) or Type(base) alone.
					NodeComponent prevNode = node;
					prevNode = addComponent(dic, rule, prevNode, NL_PARAMETER, paramNode, true);
					if ( n != null ) {
						StringComponent sc = addStringProperty(prevNode, type, NL_NAME);
						setPattern(sc, n, false, true, true);
					}
					if ( init != null ) {
						addNode(dic, rule, prevNode, dcl, init, NL_DEFAULT_VALUE);
					}
					if ( isRef ) {
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, refNode, true);
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, build, true);
					} else {
						prevNode = addComponent(dic, rule, prevNode, NL_TYPE, build, true);
					}
					boolean isConst = param.getBool(75, false);
					if ( isConst ) {
						BooleanComponent  bcConst = addBooleanProperty(prevNode, type, NL_IS_CONST);
						bcConst.setValue(true);
					} 
				}
				param = param.getNext();
			}
			
			// Each body statement along the getNext chain is added as a separate Body query under
			// the function node, in source order.
			if ( item.getType() == FUNCTION_IMPL ) {
				// implementations get their body
				TextNode funBody = (TextNode) item.getObject(FUN_BODY, null);
				while ( funBody != null ) {
					addComponent(dic, rule, node, NL_BODY, funBody, true);
					funBody = funBody.getNext();
				}
				return;
			}
		}
	}

	/**
	 * The main recursion over text nodes. It creates the root component on the first call, sets
	 * the looked-up dictionary type, and adds properties and child queries according to the type
	 * code, then returns the component it filled. For a null or type-102 item it returns the given
	 * component unchanged, which addComponent depends on.
	 */
	private NodeComponent createNodes(NodeDictionary dic, Rule rule, NodeComponent node, TextNode item)
		throws AutoCreateFailedException, ParseException, InterruptedException {

		// Thread.interrupted clears the thread's interrupt flag, and the check runs at every node
		// visited, so a cancel stops a long walk early.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		if (item == null) {
			return node;
		}
		if (item.getType() == 102) {
			return node;
		}
		if (node == null) {
			node = new NodeComponent(rule.getRuleFragment());
		}
		
		AnyNode type = lookup(dic, item);
		if (type != null) {
			node.setTypes(type);
		}
		
		switch (item.getType()) {
			case 2: {
				StringComponent sc = addStringProperty(node, type, NL_VALUE);
				// One pair of surrounding quotes is stripped, so "abc" in quotes becomes abc. A
				// value of one character is kept as it is because of the length check.
				String value = item.toString();
				if (value.length() >= 2 && value.charAt(0) == '"' &&
					value.charAt(value.length() - 1) == '"') {
					value = value.substring(1, value.length() - 1);
				}
				setPattern(sc, value, false, true, true);
				break;
			}
			case 3:
			case 5: {
				StringComponent sc = addStringProperty(node, type, NL_REPRESENTATION);
				setPattern(sc, item.toString(), false, true, true);
				break;
			}
			case 4: {
				// C/C++ integers are matched by numeric value, so the text 42 gives the expression
				// "$$ == 42". If parseInt throws, v stays 0 and the expression becomes "$$ == 0".
				// Other languages match the literal's text through Representation.
				if ( lang == 1 && 
						IntegerUtil.isNumber(item.toString())) {
					int v = 0;
					try {
						v = IntegerUtil.parseInt(item.toString());
					} catch(NumberFormatException e) {
					}
					NumberComponent nc = addNumberProperty(node, type, NL_VALUE);
					try {
						// A SetReferenceException is only logged, and the Value property stays
						// without an expression.
						nc.setExpression("$$ == " + v);
					} catch (SetReferenceException e) {
						
						AppLogger.logException(e);				
					}
				} else {
					StringComponent sc = addStringProperty(node, type, NL_REPRESENTATION);
					setPattern(sc, item.toString(), false, true, true);
				}
				break;
			}
			case 14: {
				StringComponent sc = addStringProperty(node, type, NL_NAME);
				setPattern(sc, item.toString(), false, true, true);
				break;
			}
			case 68: {
				// cast: target type and casted expression
				RuleComponent rc = null;
				Property p;
				
				// The cast's LHS is matched as the target Type and its RHS as the Right Hand Side;
				// both queries are direct, unlike those added by addNode.
				p = node.lookupCommonProperty(NL_TYPE);
				if (p == null) {
					throw new InvalidDictionaryException(NL_TYPE);
				}

				rc = node.addQuery(p);
				if ( !(rc instanceof NodeComponent) ) {
					throw new InvalidDictionaryException();
				}
				((NodeComponent) rc).setIndirect(false);
				createNodes(dic, rule, (NodeComponent) rc, ((BinaryNode) item).getLHS());
				
				p = node.lookupCommonProperty(NL_RIGHT_HAND_SIDE);
				if (p == null) {
					throw new InvalidDictionaryException(NL_RIGHT_HAND_SIDE);
				}

				rc = node.addQuery(p);
				if ( !(rc instanceof NodeComponent) ) {
					throw new InvalidDictionaryException();
				}
				((NodeComponent) rc).setIndirect(false);
				createNodes(dic, rule, (NodeComponent) rc, ((BinaryNode) item).getRHS());
				break;
			}
			case 78:
			case 86:
			case 105: {
				StmtNode stmt = (StmtNode) item;
				// Codes 78, 86 and 105 take their body under Label, then chain the following
				// statement.
				addNode(dic, rule, node, item, stmt.getBody(), NL_LABEL);
				addNext(dic, rule, node, stmt);
				break;
			}
			case 81:
			case 82: {
				CondStmt stmt = (CondStmt) item;
				addNode(dic, rule, node, item, stmt.getCondition(), NL_CONDITION);
				addNode(dic, rule, node, item, stmt.getBody(), NL_BODY);
				addNext(dic, rule, node, stmt);
				break;
			}
			case 93: {
				IfStmt ifs = (IfStmt) item;
				addNode(dic, rule, node, item, ifs.getCondition(), NL_CONDITION);
				addNode(dic, rule, node, item, ifs.getThen(), NL_THEN);
				addNode(dic, rule, node, item, ifs.getElse(), NL_ELSE);
				addNext(dic, rule, node, ifs);
				break;
			}
			case 94: {
				// a ? b : c
				RuleComponent rc = null;
				Property p;
				
				p = node.lookupCommonProperty(NL_CONDITION);
				if (p == null) {
					throw new InvalidDictionaryException(NL_CONDITION);
				}

				rc = node.addQuery(p);
				if ( !(rc instanceof NodeComponent) ) {
					throw new InvalidDictionaryException();
				}
				((NodeComponent) rc).setIndirect(false);
				createNodes(dic, rule, (NodeComponent) rc, ((TernaryNode) item).getCondition());
				
				p = node.lookupCommonProperty(NL_TRUE_CHOICE);
				if (p == null) {
					throw new InvalidDictionaryException(NL_TRUE_CHOICE);
				}

				rc = node.addQuery(p);
				if ( !(rc instanceof NodeComponent) ) {
					throw new InvalidDictionaryException();
				}
				((NodeComponent) rc).setIndirect(false);
				createNodes(dic, rule, (NodeComponent) rc, ((TernaryNode) item).getTrueChoice());
				
				p = node.lookupCommonProperty(NL_FALSE_CHOICE);
				if (p == null) {
					throw new InvalidDictionaryException(NL_FALSE_CHOICE);
				}

				rc = node.addQuery(p);
				if ( !(rc instanceof NodeComponent) ) {
					throw new InvalidDictionaryException();
				}
				((NodeComponent) rc).setIndirect(false);
				createNodes(dic, rule, (NodeComponent) rc, ((TernaryNode) item).getFalseChoice());
				break;
			}
			// For code 98 the body is added before the condition, while codes 81 and 82 add the
			// condition first.
			case 98: {
				CondStmt stmt = (CondStmt) item;
				addNode(dic, rule, node, item, stmt.getBody(), NL_BODY);
				addNode(dic, rule, node, item, stmt.getCondition(), NL_CONDITION);
				addNext(dic, rule, node, stmt);
				break;
			}
			case 100: {
				StmtNode stmt = (StmtNode) item;
				addNode(dic, rule, node, item, stmt.getBody(), NL_VALUE);
				addNext(dic, rule, node, stmt);
				break;
			}
			case 112:
			case 128:
			case 134:
			case 135: {
				// declarations are only assembled for C/C++
				if ( lang != 0 && lang != 1 ) {
					break;
				}
				// The declaration is parsed into bags first; then the name and IsDecl flag are
				// added, and then the nested nodes are built, with item passed as the declaration
				// text node.
				ACNodeParams p = parseDeclNode(item);
				createDeclAndName(type, node, p);
				createDeclNodes(dic, type, rule, node, p, item);
				break;
			}
			case 113: {
				// A code-113 node that is neither a ForStmt nor a VBForStmt gets only its type and
				// no properties.
				if (item instanceof ForStmt) {
					ForStmt stmt = (ForStmt) item;
					addNode(dic, rule, node, item, stmt.getE1(), NL_INIT);
					addNode(dic, rule, node, item, stmt.getE2(), NL_CONDITION);
					addNode(dic, rule, node, item, stmt.getE3(), NL_INCREMENT);
					addNode(dic, rule, node, item, stmt.getBody(), NL_BODY);
					addNext(dic, rule, node, stmt);
				} else {
					if (item instanceof VBForStmt) {
						VBForStmt stmt = (VBForStmt) item;
						addNode(dic, rule, node, item, stmt.getVar(), NL_VARIABLE);
						addNode(dic, rule, node, item, stmt.getFrom(), NL_FROM);
						addNode(dic, rule, node, item, stmt.getTo(), NL_TO);
						addNode(dic, rule, node, item, stmt.getStep(), NL_STEP);
						addNode(dic, rule, node, item, stmt.getBody(), NL_BODY);
						addNext(dic, rule, node, stmt);
					}
				}
				break;
			}
			case 116: {
				BooleanComponent bc = addBooleanProperty(node, type, NL_VALUE);
				bc.setValue(true);
				break;
			}
			case 117: {
				BooleanComponent bc = addBooleanProperty(node, type, NL_VALUE);
				bc.setValue(false);
				break;
			}
			// Codes 154 and 183 get only their dictionary type and no properties or children.
			case 154:
			case 183:
				break;
			case 155:
			{
				ForEachStmt stmt = (ForEachStmt) item;
				addNode(dic, rule, node, item, stmt.getVar(), NL_VARIABLE);
				addNode(dic, rule, node, item, stmt.getIn(), NL_IN);
				addNode(dic, rule, node, item, stmt.getBody(), NL_BODY);
				addNext(dic, rule, node, stmt);
				break;
			}
			default: {
				// if our item subclasses any of the unary/binary text nodes then do the following..
				if ( item instanceof UnaryNode ) {
					RuleComponent rc = null;
					Property p;
					
					p = node.lookupCommonProperty(NL_OPERAND);
					if (p == null) {
						throw new InvalidDictionaryException(NL_OPERAND);
					}
	
					rc = node.addQuery(p);
					if ( !(rc instanceof NodeComponent) ) {
						throw new InvalidDictionaryException();
					}
					((NodeComponent) rc).setIndirect(false);
					createNodes(dic, rule, (NodeComponent) rc, ((UnaryNode) item).getOperand());	
					
				} else if ( item instanceof BinaryNode ) {
					RuleComponent rc = null;
					Property p;
					
					p = node.lookupCommonProperty(NL_LEFT_HAND_SIDE);
					if (p == null) {
						throw new InvalidDictionaryException(NL_LEFT_HAND_SIDE2 +
							item.getType() + ')');
					}
	
					rc = node.addQuery(p);
					if ( !(rc instanceof NodeComponent) ) {
						throw new InvalidDictionaryException();
					}
					((NodeComponent) rc).setIndirect(false);
					createNodes(dic, rule, (NodeComponent) rc, ((BinaryNode) item).getLHS());
					
					p = node.lookupCommonProperty(NL_RIGHT_HAND_SIDE);
					if (p == null) {
						throw new InvalidDictionaryException(NL_RIGHT_HAND_SIDE2 +
							item.getType() + ')');
					}
	
					rc = node.addQuery(p);
					if ( !(rc instanceof NodeComponent) ) {
						throw new InvalidDictionaryException();
					}
					((NodeComponent) rc).setIndirect(false);
					createNodes(dic, rule, (NodeComponent) rc, ((BinaryNode) item).getRHS());
				} else if ( item instanceof StmtNode ) {
					addNode(dic, rule, node, item, ((StmtNode)item).getBody(), NL_BODY);
					addNext(dic, rule, node, (StmtNode)item);
				}
			}
		}
		// Returns the component that was filled: the new root on the first call, otherwise the
		// component passed in.
		return node;
	}

}
