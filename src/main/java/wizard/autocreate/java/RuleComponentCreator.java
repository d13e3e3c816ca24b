/*
 * Converts a chain of parsed Java tokens into a tree of rule components. Each token becomes a node
 * component whose types are names looked up in a NodeDictionary, and its parts become child
 * components attached under named properties. A single cursor field, current, walks the chain.
 * createComponents visits the top-level tokens, and createComponentForToken picks names through
 * getLookupNameForToken. addChildren then dispatches on the token's class to an
 * addChildrenForToken overload. Those overloads move current over sub-ranges such as conditions,
 * bodies and arguments, and recurse through addInternalBody and addComponentForToken, so each
 * handler decides where the cursor rests afterwards. setRuleFragment and setDictionary must run
 * before any creation, because every component is built from fragment and looked up in dictionary.
 */
package wizard.autocreate.java;

import java.util.StringTokenizer;
import java.util.Vector;

import wizard.autocreate.AutoCreationOptions;
import wizard.autocreate.AutoCreator;
import wizard.node.AnyNode;
import wizard.node.BooleanProperty;
import wizard.node.NodeDictionary;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.node.Selection;
import wizard.node.StringProperty;
import wizard.parsers.java.parser.AnonymousClass;
import wizard.parsers.java.parser.ArrayInitializer;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.BreakNode;
import wizard.parsers.java.parser.CaseNode;
import wizard.parsers.java.parser.CastNodeWithArg;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ClassNode;
import wizard.parsers.java.parser.ClassReference;
import wizard.parsers.java.parser.ClassType;
import wizard.parsers.java.parser.ConditionOperation;
import wizard.parsers.java.parser.ContinueNode;
import wizard.parsers.java.parser.DefaultNode;
import wizard.parsers.java.parser.DoNode;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.FieldNode;
import wizard.parsers.java.parser.FinallyNode;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.FunctionDeclNode;
import wizard.parsers.java.parser.IfNode;
import wizard.parsers.java.parser.ImportNode;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.InterfaceNode;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.MethodNode;
import wizard.parsers.java.parser.NewNodeWithArg;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.ParserUtil;
import wizard.parsers.java.parser.ReturnNode;
import wizard.parsers.java.parser.StaticInitializerNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SuperNode;
import wizard.parsers.java.parser.SwitchNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.ThrowsNode;
import wizard.parsers.java.parser.TryNode;
import wizard.parsers.java.parser.TypeProvider;
import wizard.parsers.java.parser.UnaryOperation;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.StringComponent;

/**
 * Holds the state for one conversion run: the cursor, the current class, the imports seen so far,
 * the target fragment and dictionary, and the flag that changes how a constructor call is
 * expanded.
 */
public class RuleComponentCreator {
	/**
	 * Dictionary type names and property names used as lookup keys; a value holding ';' names
	 * several types, and the StringTokenizer loops below give one component every type it lists.
	 */
	private static final String NL_ARGUMENTS = "Arguments";
	private static final String NL_METHOD_ARGUMENT = "Method Argument";
	private static final String NL_INDEX = "Index";
	private static final String NL_EXPRESSION = "Expression";
	private static final String NL_TRUE_CHOICE = "TrueChoice";
	private static final String NL_FALSE_CHOICE = "FalseChoice";
	private static final String NL_OPERAND2 = "operand";
	private static final String NL_TYPE = "Type";
	private static final String NL_PARAMETERS = "Parameters";
	private static final String NL_CATCH2 = "Catch";
	private static final String NL_FINALLY = "Finally";
	private static final String NL_THROWS = "Throws";
	/**
	 * Split on ';' by addNodeProperty, so a Throws entry gets both the Class and the Interface
	 * type; if either is missing from the dictionary, no node is added.
	 */
	private static final String NL_CLASS_INTERFACE = "Class;Interface";
	private static final String NL_TRUE = "true";
	private static final String NL_FALSE = "false";
	private static final String NL_VALUE2 = "Value";
	private static final String NL_REPRESENTATION = "Representation";
	private static final String NL_IS_DECL = "IsDecl";
	private static final String NL_IS_STATIC = "IsStatic";
	private static final String NL_STATIC = "static";
	private static final String NL_IS_FINAL = "IsFinal";
	private static final String NL_FINAL = "final";
	private static final String NL_INITIALIZER = "Initializer";
	private static final String NL_ACCESSIBILITY = "Accessibility";
	private static final String NL_ARRAY = "Array";
	private static final String NL_CLASS2 = "Class";
	private static final String NL_INTERFACE2 = "Interface";
	private static final String NL_IS_ABSTRACT = "IsAbstract";
	private static final String NL_EXTENDS2 = "Extends";
	private static final String NL_IMPLEMENTS2 = "Implements";
	private static final String NL_COMPLEX = "Complex";
	private static final String NL_CONSTRUCTOR = "Constructor";
	private static final String NL_IS_CONSTRUCTOR = "IsConstructor";
	private static final String NL_RETURN_TYPE = "ReturnType";
	private static final String NL_BODY2 = "Body";
	private static final String NL_IS_DEFAULT = "IsDefault";
	/**
	 * Compared with the parent component's first type to decide how member-access operands and
	 * calls are looked up.
	 */
	private static final String NL_A_DOT_B = "a.b";
	private static final String NL_INSTANCEOF = "instanceof";
	private static final String NL_BOOLEAN_CONSTANT = "boolean Constant";
	private static final String NL_LEFT_HAND_SIDE2 = "Left Hand Side";
	private static final String NL_DECLARATIONS_TYPES = "Declarations;Types";
	private static final String NL_RIGHT_HAND_SIDE2 = "Right Hand Side";
	private static final String NL_DECLARATIONS = "Declarations";
	private static final String NL_LONG_CONSTANT = "long Constant";
	private static final String NL_DOUBLE_CONSTANT = "double Constant";
	private static final String NL_STRING_CONSTANT = "string Constant";
	private static final String NL_CHAR_CONSTANT = "char Constant";
	private static final String NL_PARAMETER = "Parameter";
	private static final String NL_CAST = "cast";
	private static final String NL_FINALLY2 = "finally";
	private static final String NL_BREAK = "break";
	private static final String NL_CONTINUE = "continue";
	private static final String NL_STATIC_INITIALIZER = "Static Initializer";
	private static final String NL_B_C = "a?b:c";
	private static final String NL_A_BRACKET_B = "a[b]";
	private static final String NL_CASE = "case";
	private static final String NL_INT = "int";
	private static final String NL_FLOAT = "float";
	private static final String NL_DOUBLE = "double";
	private static final String NL_BYTE = "byte";
	private static final String NL_SHORT = "short";
	private static final String NL_BOOLEAN = "boolean";
	private static final String NL_LONG = "long";
	private static final String NL_CHAR = "char";
	private static final String NL_VOID = "void";
	/**
	 * Names below are protected, so code extending this creator can reuse the same keys.
	 */
	protected static final String NL_OPERAND = "Operand";
	protected static final String NL_NEW = "new";
	protected static final String NL_BODY = "body";
	protected static final String NL_INTERFACE = "interface";
	protected static final String NL_METHOD = "Method";
	protected static final String NL_TRY = "try";
	protected static final String NL_CATCH = "catch";
	protected static final String NL_VARIABLES = "Variables";
	/**
	 * Lookup name returned for a call named super, so super(...) gets its own component type
	 * rather than "a(b)".
	 */
	protected static final String NL_SUPER_B = "super(b)";
	protected static final String NL_SUPER = "super";
	/**
	 * Holds "this(b)", the lookup name returned for a call named this.
	 */
	protected static final String NL_B = "this(b)";
	protected static final String NL_THIS = "this";
	protected static final String NL_NULL = "null";
	protected static final String NL_FIELD = "Field";
	/**
	 * NL_A and NL_B3 wrap an operator into a lookup name: "a" + "+" + "b" gives "a+b", and a
	 * pre-increment gives "++a".
	 */
	protected static final String NL_A = "a";
	protected static final String NL_B3 = "b";
	/**
	 * Lower-case property names passed to addInternalBody; getLookupNameForToken compares property
	 * names with equalsIgnoreCase, so they still match "Left Hand Side" and "Right Hand Side".
	 */
	protected static final String NL_LEFT_HAND_SIDE = "left hand side";
	protected static final String NL_RIGHT_HAND_SIDE = "right hand side";
	protected static final String NL_A_OF_B = "a(b)";
	protected static final String NL_NUMERICAL = "Numerical";
	protected static final String NL_INT_CONSTANT = "int Constant";
	protected static final String NL_FLOAT_CONSTANT = "float Constant";
	protected static final String NL_FOR = "for";
	protected static final String NL_INIT = "Init";
	protected static final String NL_CONDITION = "Condition";
	protected static final String NL_INCREMENT = "Increment";
	protected static final String NL_WHILE = "while";
	protected static final String NL_IF = "if";
	protected static final String NL_THEN = "Then";
	protected static final String NL_ELSE = "Else";
	protected static final String NL_RETURN = "return";
	protected static final String NL_VALUE = "value";
	protected static final String NL_THROW = "throw";
	protected static final String NL_IMPORT = "import";
	protected static final String NL_EXTENDS = "extends";
	protected static final String NL_IMPLEMENTS = "implements";
	protected static final String NL_PACKAGE2 = "Package";
	protected static final String NL_CLASS = "class";
	protected static final String NL_GET = "get";
	protected static final String NL_GET_CLASS = "getClass";
	protected static final String NL_GET_CLASS_NAME = "getClassName";
	protected static final String NL_NAME = "Name";
	protected static final String NL_PACKAGE = "package";
	protected static final String NL_DO_WHILE = "do while";
	protected static final String NL_SWITCH = "switch";
	/**
	 * Set through setCurrentPackage and returned by getPackage; no component in this class reads
	 * it.
	 */
	protected String currentPackage;
	/**
	 * Filled by addImport in call order; addImportComponents emits one import child for each
	 * entry.
	 */
	protected Vector<ImportNode> currentImports = new Vector<ImportNode>();
	protected RuleFragment fragment;
	protected NodeDictionary dictionary;
	/**
	 * Set when a class or interface token's children are added; getClassName dereferences it, so
	 * calling that before any class is processed throws NullPointerException.
	 */
	protected ClassType currentClassNode;
	/**
	 * Shared cursor over the token chain. Handlers reposition it before each addInternalBody call
	 * and usually leave it on the token where the outer loop should resume.
	 */
	protected Token current;
	/**
	 * Passed to the component factory on every creation, and asked for the current options in
	 * addStringProperty.
	 */
	protected AutoCreator creator;

	public RuleComponentCreator(AutoCreator c) {
		creator = c;
	}

	public void setRuleFragment(RuleFragment f) {
		fragment = f;
	}

	public void setDictionary(NodeDictionary d) {
		dictionary = d;
	}

	/**
	 * Builds a child for whatever token current points at, under the parent's property bodyType;
	 * callers must set current first, and the nested handler may move it further.
	 */
	protected void addInternalBody(NodeComponent parent, String bodyType) {
		addComponentForToken(current, parent, bodyType);
	}

	/**
	 * Starts the cursor at t, builds components for every top-level token until the chain ends,
	 * and returns the first one, or null if none was built.
	 */
	public RuleComponent createHead(Token t) {
		this.current = t;
		Vector<NodeComponent> components = createComponents();
		NodeComponent head = getHeadComponent(components);
		return head;
	}

	/**
	 * Returns top-level components in token order; tokens with no lookup name or no dictionary
	 * entry are skipped.
	 */
	public Vector<NodeComponent> createComponents() {
		Vector<NodeComponent> components = new Vector();
		Token previous = null;
		while (current != null) {
			// Remembers the cursor so the loop can tell whether the handler already moved it.
			previous = current; 
			NodeComponent c = createComponentForToken(current);
			if (c != null) {
				components.add(c);
			}
			// Steps only when the handler left the cursor untouched. Without this check, a token
			// that moved current itself (a binary operation resets it to its successor) would lose
			// a token to a second step, and an untouched one would loop forever.
			if (previous == current && current != null) {
				current = current.next();
			}
		}
		return components;
	}

	public void setCurrentPackage(String p) {
		currentPackage = p;
	}

	public String getPackage() {
		return currentPackage;
	}

	/**
	 * All-or-nothing: returns null for an empty name, or when any ';'-separated name is missing
	 * from the dictionary. "Declarations;Types" yields one component that carries both types.
	 */
	public NodeComponent createNodeComponent(String typeName, Token token) {
		if (typeName == null || typeName.length() < 1) {
			return null;
		}
		NodeComponent newComp  = RuleComponentFactory.createNodeComponent(creator, token, fragment);
		StringTokenizer tokenizer = new StringTokenizer(typeName, ";");
		while (tokenizer.hasMoreTokens()) {
			AnyNode anyNode = dictionary.lookup(tokenizer.nextToken());
			if (anyNode == null) {
				return null;
			} 
			newComp.add(anyNode);
		}
		return newComp;
	}

	public String getClassName() {
		return currentClassNode.getName();
	}

	public NodeDictionary getDictionary() {
		return dictionary;
	}

	public RuleFragment getFragment() {
		return fragment;
	}

	public void addImport(ImportNode node) {
		currentImports.add(node);
	}

	/**
	 * For each recorded import, adds a child under the class component's Package property, typed
	 * by the "import" dictionary entry, with a Name string holding the import's name.
	 */
	protected void addImportComponents(NodeComponent classComponent, ClassNode classNode) {
		for (ImportNode next : currentImports) {
			NodeComponent packageComp = createNodeComponent(NL_IMPORT, next);
			Property p = classComponent.lookupProperty(NL_PACKAGE2);
			if (packageComp != null) {
				packageComp.setProperty(p);
			}
			addChildComponent(classComponent, packageComp);
			if (packageComp != null) {
				Property nameProp = packageComp.lookupProperty(NL_NAME);
				// The Name component is created with the class token as its source token, not the
				// import token.
				StringComponent nameComp = (StringComponent) RuleComponentFactory.createRuleComponent(creator, classNode, fragment, nameProp);
				nameComp.setExpression(next.getName());
				addChildComponent(packageComp, nameComp);
			}
		}
	}

	/**
	 * Ignores a null parent. A property component is attached only if the parent accepts its
	 * property; any other component is attached without a check.
	 */
	public void addChildComponent(NodeComponent parent, RuleComponent child) {
		if (parent == null) {
			return;
		}
		if (child instanceof PropertyComponent) {
			if (parent.isChildPropertyLegal(((PropertyComponent) child).getProperty())) {
				parent.addChildComponent(child);
			}
		} else {
			parent.addChildComponent(child);
		}
	}

	/**
	 * Adds a child for token under the parent's property propertyName. The parent's first type, as
	 * a string, or "" when it has none, steers the lookup, so the same token can map to different
	 * types under different parents. Nothing is added when no lookup name results or when the
	 * parent lacks the property.
	 */
	public void addComponentForToken(Token token, NodeComponent parent, String propertyName) {
		String parentType = null;
		Vector<AnyNode> types = parent.getTypes();
		if (types != null && types.size() > 0) {
			parentType = types.elementAt(0).toString();
		} else {
			parentType = "";
		}
		String lookupName = getLookupNameForToken(token, parentType, propertyName);
		// Punctuation and similar tokens, or a name followed by ".", produce no lookup name and
		// are silently skipped, which lets callers feed whole token ranges through here.
		if (lookupName == null || lookupName.length() == 0) {
			return;
		}
		NodeComponent comp = null;
		Property p = parent.lookupProperty(propertyName);
		if (p != null) {
			comp = (NodeComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, p);
			// Unlike createNodeComponent, unknown names are skipped here. The first known name
			// replaces the component's types and later ones are appended, so "Declarations;Types"
			// with only Types known still gives a Types node.
			StringTokenizer tokenizer = new StringTokenizer(lookupName, ";");
			boolean first = true;
			while (tokenizer.hasMoreTokens()) {
				String lookup = tokenizer.nextToken();
				AnyNode anyNode = dictionary.lookup(lookup);
				if (anyNode == null) {
					continue;
				} 
				if (first) {
					comp.setTypes(anyNode);
					first = false;
				} else {
					comp.add(anyNode);
				}
			}
		} else {
			return;
		}
		// The child is attached before its own children are built, so nested handlers see it
		// already in place.
		addChildComponent(parent, comp);
		addChildren(token, comp);
	}

	/**
	 * Top-level variant with no parent context: the lookup gets an empty parent type and property,
	 * so context-dependent names such as "Method" for calls never arise here.
	 */
	public NodeComponent createComponentForToken(Token token) {
		String lookupName = getLookupNameForToken(token, "", "");
		NodeComponent comp = null;
		// createNodeComponent returns null for a null name, so a token with no lookup name makes
		// this method return null.
		if (lookupName == null) {
			comp = createNodeComponent(lookupName, token);
		} else {
			StringTokenizer tokenizer = new StringTokenizer(lookupName, ";");
			boolean first = true;
			if (lookupName == null && !tokenizer.hasMoreTokens()) {
				return null;
			}
			while (tokenizer.hasMoreTokens()) {
				String lookup = tokenizer.nextToken();
				// The component is built from the first name the dictionary knows. A name that
				// createNodeComponent rejects leaves comp null, and the next name is tried.
				if (comp == null) {
					comp = createNodeComponent(lookup, token);
				}
				AnyNode anyNode = dictionary.lookup(lookup);
				if (anyNode == null) {
					continue;
				} 
				// For "Declarations;Types" with both known, the component is created with
				// Declarations, setTypes(Declarations) replaces its types, and Types is then
				// added.
				if (first) {
					if (comp != null) {
						comp.setTypes(anyNode);
					}
					first = false;
				} else {
					if (comp != null) {
						comp.add(anyNode);
					}
				}
			}
		}
		if (comp == null) {
			return null;
		}
		addChildren(token, comp);
		return comp;
	}

	/**
	 * Dispatches to the overload for the token's runtime class; the first matching branch wins. A
	 * FunctionDeclNode satisfies the VariableDeclNode test first, and that overload forwards it.
	 * Tokens with no branch, such as break, continue and super, get no children.
	 */
	public void addChildren(Token token, NodeComponent parent) {
		if (token instanceof MethodCallWithArgs) {
				addChildrenForToken((MethodCallWithArgs) token, parent);
		} else if (token instanceof BinaryOperation) {
			addChildrenForToken((BinaryOperation) token, parent);
		} else if (token instanceof UnaryOperation) {
			addChildrenForToken((UnaryOperation) token, parent);
		} else if (token instanceof CatchNode) {
			addChildrenForToken((CatchNode) token, parent);
		} else if (token instanceof TryNode) {
			addChildrenForToken((TryNode) token, parent);
		} else if (token instanceof VariableRefNode) {
			addChildrenForToken((VariableRefNode) token, parent);
		} else if (token instanceof IntegerLiteral) {
			addChildrenForToken((IntegerLiteral) token, parent);
		} else if (token instanceof LongLiteral) {
			addChildrenForToken((LongLiteral) token, parent);
		} else if (token instanceof DoubleLiteral) {
			addChildrenForToken((DoubleLiteral) token, parent);
		} else if (token instanceof StringLiteral) {
			addChildrenForToken((StringLiteral) token, parent);
		} else if (token instanceof VariableDeclNode) {
			addChildrenForToken((VariableDeclNode) token, parent);
		} else if (token instanceof FieldNode) {
			addChildrenForToken((FieldNode) token, parent);
		} else if (token instanceof ClassNode) {
			addChildrenForToken((ClassNode) token, parent);
		} else if (token instanceof InterfaceNode) {
			addChildrenForToken((InterfaceNode) token, parent);
		} else if (token instanceof ThrowNode) {
			addChildrenForToken((ThrowNode) token, parent);
		} else if (token instanceof NewNodeWithArg) {
			addChildrenForToken((NewNodeWithArg) token, parent);
		} else if (token instanceof ReturnNode) {
			addChildrenForToken((ReturnNode) token, parent);
		} else if (token instanceof IfNode) {
			addChildrenForToken((IfNode) token, parent);
		} else if (token instanceof MethodNode) {
			addChildrenForToken((MethodNode) token, parent);
		} else if (token instanceof FunctionDeclNode) {
			addChildrenForToken((FunctionDeclNode) token, parent);
		} else if (token instanceof ForNode) {
			addChildrenForToken((ForNode) token, parent);
		} else if (token instanceof DoNode) {
			addChildrenForToken((DoNode) token, parent);
		} else if (token instanceof SwitchNode) {
			addChildrenForToken((SwitchNode) token, parent);
		} else if (token instanceof ThisNode) {
			addChildrenForToken((ThisNode) token, parent);
		} else if (token instanceof NullNode) {
			addChildrenForToken((NullNode) token, parent);
		} else if (token instanceof WhileNode) {
			addChildrenForToken((WhileNode) token, parent);
		} else if (token instanceof CharacterLiteral) {
			addChildrenForToken((CharacterLiteral) token, parent);
		} else if (token instanceof CastNodeWithArg) {
			addChildrenForToken((CastNodeWithArg) token, parent);
		} else if (token instanceof FinallyNode) {
			addChildrenForToken((FinallyNode) token, parent);
		} else if (token instanceof StaticInitializerNode) {
			addChildrenForToken((StaticInitializerNode) token, parent);
		} else if (token instanceof ConditionOperation) {
			addChildrenForToken((ConditionOperation) token, parent);
		} else if (token instanceof ArrayOperator) {
			addChildrenForToken((ArrayOperator) token, parent);
		} else if (token instanceof AnonymousClass) {
			addChildrenForToken((AnonymousClass) token, parent);
		} else if (token instanceof ArrayInitializer) {
			addChildrenForToken((ArrayInitializer) token, parent);
		} else if (token instanceof CaseNode) {
			addChildrenForToken((CaseNode) token, parent);
		} else if (token instanceof DefaultNode) {
			addChildrenForToken((DefaultNode) token, parent);
		} 
	}

	/**
	 * Builds a Name string for the call. Unless the call is this(...) or super(...), the name goes
	 * under a Method node on the parent's "left hand side" property when that property exists, and
	 * directly on the parent otherwise.
	 */
	public void addChildrenForToken(MethodCallWithArgs token, NodeComponent parent) {
		NodeComponent leftComp = createNodeComponent(NL_METHOD, token);
		String name = token.getName();
		StringProperty prop = new StringProperty(NL_NAME, new Selection());
		StringComponent nameComp = (StringComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
		nameComp.setExpression(name);
		if (!NL_SUPER.equals(name) && !NL_THIS.equals(name)) { // exclude super(b) and this(b)
			Property p = parent.lookupProperty(NL_LEFT_HAND_SIDE);
			if (p == null) {
				addChildComponent(parent, nameComp);
			} else {
				if (leftComp != null) {
					leftComp.setProperty(p);
					addChildComponent(parent, leftComp);
					addChildComponent(leftComp, nameComp);
				}
			}
		}
		// Set only while the NewNodeWithArg handler expands a constructor call; that handler emits
		// the arguments itself, and returning here also leaves current untouched for it.
		if (isNew) {
			return;
		}
		// Counts only arguments that produced a node, so f(x, y) gives Index 0 and 1 when both
		// nodes are built.
		int index = 0;
		for (Token next : token.getArgs()) {
			NodeComponent arg = addNodeProperty(parent, next, NL_ARGUMENTS, NL_METHOD_ARGUMENT);
			if (arg != null) {
				// add position 
				addNumberProperty(arg, token, NL_INDEX, Integer.toString(index));
				// Each argument token becomes the Expression of its Method Argument node; nested
				// calls inside the argument are expanded recursively.
				current = next;
				addInternalBody(arg, NL_EXPRESSION);
				index++;
			}
		}
		// Resumes the outer walk after the call token.
		current = token.next();
	}

	/**
	 * The left operand is visited once, then each right-side token under right hand side. current
	 * is finally set to the token after the operation, which tells createComponents not to step
	 * again.
	 */
	public void addChildrenForToken(BinaryOperation token, NodeComponent parent) {
		Token leftToken = token.getLeftSide();
		current = leftToken;
		addInternalBody(parent, NL_LEFT_HAND_SIDE);
		for (Token t : token.getRightSide()) {
			current = t;
			addInternalBody(parent, NL_RIGHT_HAND_SIDE);
		}
		current = token.next();
	}

	public void addChildrenForToken(ArrayOperator token, NodeComponent parent) {
		Token leftToken = token.getLeftSide();
		current = leftToken;
		addInternalBody(parent, NL_LEFT_HAND_SIDE);
		Vector<Token> rightSide = token.getRightSide();
		// Only the first right-side token is used as the index; for a[i], i becomes the right hand
		// side.
		if (rightSide.size() > 0) {
			current = rightSide.elementAt(0);
			addInternalBody(parent, NL_RIGHT_HAND_SIDE);
		}
		current = token.next();
	}

	/**
	 * Visits condition, true choice and false choice in that order, each as a single token, then
	 * resumes after the whole expression.
	 */
	public void addChildrenForToken(ConditionOperation token, NodeComponent parent) {
		Token condition = token.getCondition();
		current = condition;
		addInternalBody(parent, NL_CONDITION);
		Token trueChoice = token.getTrueChoice();
		current = trueChoice;
		addInternalBody(parent, NL_TRUE_CHOICE);
		Token falseChoice = token.getFalseChoice();
		current = falseChoice;
		addInternalBody(parent, NL_FALSE_CHOICE);
		
		current = token.next();
	}

	/**
	 * Uses the property name "operand"; the pre or post form is already encoded in the lookup
	 * name, such as "++a" or "a++".
	 */
	public void addChildrenForToken(UnaryOperation token, NodeComponent parent) {
		Token next = token.getOperand();
		current = next;
		addInternalBody(parent, NL_OPERAND2);
		current = token.next();
	}

	public void addChildrenForToken(CastNodeWithArg token, NodeComponent parent) {
		Token next = token.getArgument();
		// A cast to a simple name also gets a Type node typed by that name; addNodeProperty adds
		// nothing when the dictionary lacks it.
		if (next instanceof VariableRefNode) {
			addNodeProperty(parent, next, NL_TYPE, ((VariableRefNode) next).getName());
		}
		current = next;
		addInternalBody(parent, NL_RIGHT_HAND_SIDE);
		current = token.next();
	}

	/**
	 * The parameter list runs from the first real token after catch up to the first
	 * CloseParenthesis. Declarations in it are flagged as parameters, so they are looked up as
	 * "Parameter" and get no IsDecl flag.
	 */
	public void addChildrenForToken(CatchNode node, NodeComponent parent) {
		Token beginArgs = node.nextReal();
		Token t = beginArgs;
		if (beginArgs != null) {
			while (t != null && !(t instanceof CloseParenthesis)) {
				t = t.next();
			}
			Token endArgs = t;
			current = beginArgs;
			while (current != null && current.comesBefore(endArgs)) {
				if (current instanceof VariableDeclNode) {
					((VariableDeclNode) current).setIsParameter(true);
				}
				addInternalBody(parent, NL_PARAMETERS);
				current = current.next();
			}
		}
		// The body walk advances before each add, so the begin-body token itself is never visited;
		// braces are skipped so they do not become body entries.
		current = ParserUtil.beginBodyToken(node);
		Token endBody = ParserUtil.endBodyToken(node);
		while (current != null && current.comesBefore(endBody)) {
			if (current == endBody) {
				break;
			}
			current = current.next();
			if (current instanceof OpenCurly || current instanceof CloseCurly) {
				continue;
			}
			addInternalBody(parent, NL_BODY);
		}
	}

	/**
	 * Same body walk as a class: advance first, then add, until the end-body token is reached.
	 */
	public void addChildrenForToken(StaticInitializerNode node, NodeComponent parent) {
		current = ParserUtil.beginBodyToken(node);
		Token endBody = ParserUtil.endBodyToken(node);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
	}
	/**
	 * Visits the try body, then, if the next real token after the body is a catch or finally, each
	 * catch under Catch and a trailing finally under Finally.
	 */
	public void addChildrenForToken(TryNode node, NodeComponent parent) {
		current = ParserUtil.beginBodyToken(node);
		Token endBody = ParserUtil.endBodyToken(node);
		while (current != null && current.comesBefore(endBody)) {
			if (current == endBody) {
				break;
			}
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
		// If the body walk ran off the chain, there is no body end to resume from.
		if (current == null) {
			return;
		}
		current = endBody;
		Token n = current.nextReal();
		if (!(n instanceof CatchNode) && !(n instanceof FinallyNode)) {
			return;
		}
		current = n;
		// The catch handler moves current through its body, so nextReal from there reaches the
		// following catch or finally. The loop ends once current is no longer a CatchNode.
		while (current instanceof CatchNode) {
			addInternalBody(parent, NL_CATCH2);
			if (current != null && (current.nextReal() instanceof CatchNode || current.nextReal() instanceof FinallyNode)) {
				current = current.nextReal();
			}
		}
		if (current instanceof FinallyNode) {
			addInternalBody(parent, NL_FINALLY);
		}
	}

	/**
	 * After the body, moves one real token past the cursor so the caller resumes beyond the
	 * finally block.
	 */
	public void addChildrenForToken(FinallyNode node, NodeComponent parent) {
		current = ParserUtil.beginBodyToken(node);
		Token endBody = ParserUtil.endBodyToken(node);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
		if (current != null) {
			current = current.nextReal();
		}
	}

	/**
	 * The thrown expression runs from the first real token after throw to the next SemiColon.
	 * Without a semicolon, no children are added.
	 */
	public void addChildrenForToken(ThrowNode node, NodeComponent parent) {
		current = node.nextReal();
		Token end = current;
		while (end != null && !(end instanceof SemiColon)) {
			end = end.next();
		}
		if (end == null) {
			return;
		}
		while (current != null && current.comesBefore(end)) {
			addInternalBody(parent, NL_BODY);
			// A nested handler can leave current at or past the end, so the range is rechecked
			// before stepping.
			if (current == null || !current.comesBefore(end)) {
				break;
			}
			current = current.next();
		}
	}

	
	/**
	 * Reached only from the method handlers, not through addChildren. Scans from the throws token
	 * to the next '{' or ';' and adds a Throws node with a Name for each simple name; the Name is
	 * dropped by addChildComponent when the Throws node could not be built.
	 */
	public void addChildrenForToken(ThrowsNode node, NodeComponent parent) {
		current = node;
		Token end = current;
		while (end != null && !(end instanceof OpenCurly) && !(end instanceof SemiColon)) {
			end = end.next();
		}		
		while (current != null && current.comesBefore(end)) {
			if (current instanceof VariableRefNode) {
				NodeComponent throwsComp = addNodeProperty(parent, current, NL_THROWS, NL_CLASS_INTERFACE);
				addStringProperty(throwsComp, node, NL_NAME, ((VariableRefNode) current).getName());
			}
			current = current.next();
		}
	}

	/**
	 * true and false become a Value flag; addNegatives is passed as true so that a literal false
	 * still gets its Value child. Any other name gets a Name string, plus a Package child when it
	 * is a class reference with a package.
	 */
	public void addChildrenForToken(VariableRefNode token, NodeComponent parent) {
		String name = token.getName();
		if (NL_TRUE.equals(name) || NL_FALSE.equals(name)) {
			addBooleanProperty(parent, token, NL_VALUE2, name, true);
		} else {
			addStringProperty(parent, token, NL_NAME, name);
			Word w = token.getPrimaryGroup().firstWord();
			if (w instanceof ClassReference) {
				ClassReference ref = (ClassReference) w;
				String packageName = ref.getPackageName();
				if (packageName != null) {
					NodeComponent c = addNodeProperty(parent, w, NL_PACKAGE, NL_PACKAGE);
					addStringProperty(c, token, NL_NAME, packageName);
				}
			}
		}
	}
	
	/**
	 * Numeric literals keep their source representation, as a regex-escaped string rather than a
	 * parsed number.
	 */
	public void addChildrenForToken(IntegerLiteral token, NodeComponent parent) {
		addStringProperty(parent, token, NL_REPRESENTATION, token.getRepresentation());
	}
	public void addChildrenForToken(LongLiteral token, NodeComponent parent) {
		addStringProperty(parent, token, NL_REPRESENTATION, token.getRepresentation());
	}
	public void addChildrenForToken(DoubleLiteral token, NodeComponent parent) {
		addStringProperty(parent, token, NL_REPRESENTATION, token.getRepresentation());
	}

	/**
	 * The unquoted text is regex-escaped by the default overload, so "a.b" becomes the expression
	 * a\.b.
	 */
	public void addChildrenForToken(StringLiteral token, NodeComponent parent) {
		addStringProperty(parent, token, NL_VALUE2, token.toUnquotedString());
	}

	public void addChildrenForToken(CharacterLiteral token, NodeComponent parent) {
		String rep = token.toUnquotedString();
		addStringProperty(parent, token, NL_REPRESENTATION, rep);
	}

	/**
	 * FunctionDeclNode is a VariableDeclNode here and is forwarded first. IsDecl is omitted for
	 * parameters, and IsStatic and IsFinal are added only when true.
	 */
	public void addChildrenForToken(VariableDeclNode token, NodeComponent parent) {
		if (token instanceof FunctionDeclNode) {
			addChildrenForToken((FunctionDeclNode) token, parent);
			return;
		}
		addStringProperty(parent, token, NL_NAME, token.getName());
		if (!token.getIsParameter()) {
			addBooleanProperty(parent, token, NL_IS_DECL, token.getIsDecl());
		}
		addBooleanProperty(parent, token, NL_IS_STATIC, token.hasModifier(NL_STATIC));
		addBooleanProperty(parent, token, NL_IS_FINAL, token.hasModifier(NL_FINAL));
		addTypeForMember(token, parent, NL_TYPE);
		// An initializer exists only when the next real token is "="; every token from "=" up to
		// the semicolon is visited under Initializer, and tokens without a lookup name, such as
		// "=", add nothing.
		Token t = token.nextReal();
		Token end = t;
		while (end != null && !(end instanceof SemiColon)) {
			end = end.next();
		}		
		if (t != null && t.toString().equals("=")) {
			current = t;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_INITIALIZER);
				if (current != null) {
					current = current.next();
				}
			}
		}

	}

	/**
	 * Same layout as a local declaration, plus an Accessibility choice that is kept only when the
	 * value is a valid choice for the parent's property.
	 */
	public void addChildrenForToken(FieldNode token, NodeComponent parent) {
		// name
		addStringProperty(parent, token, NL_NAME, token.getName());
		// final
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		// static
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		// accessibility
		addChoiceProperty(parent, token, NL_ACCESSIBILITY, token.getAccessibility());
		addTypeForMember(token, parent, NL_TYPE);
		// initializer
		Token t = token.nextReal();
		Token end = t;
		while (end != null && !(end instanceof SemiColon)) {
			end = end.next();
		}		
		if (t != null && t.toString().equals("=")) {
			current = t;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_INITIALIZER);
				if (current != null) {
					current = current.next();
				}
			}
		}
	}

	/**
	 * Nests one Array node for each dimension, the first under typeName and deeper ones under
	 * Type, then the element type. For int[][] this gives Array, Array, then an int node. It
	 * returns the node above a class reference's Class node, null for primitives, and the Class
	 * node for other names.
	 */
	public NodeComponent addTypeForMember(TypeProvider token, NodeComponent parent, String typeName) {
		Token typeObject = token.getType();
		if (typeObject == null || typeObject.toString().length() == 0) {
			return null;
		}
		int depth = token.getArrayDimension();
		NodeComponent currentParent = parent;	
		NodeComponent topChild = null;
		String t = typeName;
		NodeComponent previous;
		for (int i = 0; i < depth; i++) {
			currentParent =  addNodeProperty(currentParent, typeObject, t, NL_ARRAY);
			t = "Type";
		}	
		previous = currentParent;
		if (typeObject instanceof ClassReference) {
			currentParent =  addNodeProperty(currentParent, typeObject, t, NL_CLASS2);
			ClassReference ref = (ClassReference) typeObject;
			addStringProperty(currentParent, typeObject, NL_NAME, ref.getClassName());
			// The package node hangs under the Class node, and its Name holds the reference's
			// package name.
			currentParent = addNodeProperty(currentParent, typeObject, NL_PACKAGE, NL_PACKAGE);
			addStringProperty(currentParent, typeObject, NL_NAME, ref.getPackageName());
			return previous;
		} else {
			String type = typeObject.toString();
			if (isPrimitive(type)) {
				currentParent =  addNodeProperty(currentParent, typeObject, t, type);
			} else {
				// A name that is neither a class reference nor primitive gets a Class node, plus
				// the Interface type when the dictionary has it; for String the result is a Class
				// node named String.
				currentParent = previous;
				currentParent =  addNodeProperty(currentParent, typeObject, t, NL_CLASS2);
				if (topChild == null) {
					topChild = currentParent;
				}
				AnyNode anyNode = dictionary.lookup(NL_INTERFACE2);
				if (anyNode != null) {
					currentParent.add(anyNode);
				} 
				addStringProperty(currentParent, typeObject, NL_NAME, type);
			} 
			return topChild;
		}
	}

	/**
	 * Extends and Implements each get at most one node, named with the whole string the token
	 * returns. currentClassNode is set before the body walk, so members inside the body see this
	 * class.
	 */
	public void addChildrenForToken(ClassNode token, NodeComponent parent) {
		// name
		addStringProperty(parent, token, NL_NAME, token.getName());
		// final
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		// abstract
		addBooleanProperty(parent, token, NL_IS_ABSTRACT, token.getIsAbstract());
		// accessibility
		addChoiceProperty(parent, token, NL_ACCESSIBILITY, token.getAccessibility());
		String ex = token.getExtends();
		if (ex != null && ex.length() > 0) {
			NodeComponent nc = addNodeProperty(parent, token, NL_EXTENDS2, NL_CLASS2);
			if (nc != null) {
				addStringProperty(nc, token, NL_NAME, ex);
			}
		}
		String im = token.getImplements();
		if (im != null && im.length() > 0) {
			NodeComponent nc = addNodeProperty(parent, token, NL_IMPLEMENTS2, NL_INTERFACE2);
			if (nc != null) {
				addStringProperty(nc, token, NL_NAME, im);
			}
		}
		currentClassNode = token;
		current = ParserUtil.beginBodyToken(token);
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
	}

	/**
	 * Walks from the anonymous class's head to its end-body token, then resumes after the whole
	 * token.
	 */
	public void addChildrenForToken(AnonymousClass token, NodeComponent parent) {
		current = token.getHead();
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
		current = token.next();
	}

	/**
	 * Only a Type node typed Complex is added; the initializer's elements get no components here.
	 */
	public void addChildrenForToken(ArrayInitializer token, NodeComponent parent) {
		// treat as complex
		addNodeProperty(parent, token, NL_TYPE, NL_COMPLEX);
		current = token.next();
	}
	/**
	 * Interfaces record only their name before the same body walk used for classes.
	 */
	public void addChildrenForToken(InterfaceNode token, NodeComponent parent) {
		// name
		addStringProperty(parent, token, NL_NAME, token.getName());
		currentClassNode = token;
		current = ParserUtil.beginBodyToken(token);
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
	}

	/**
	 * True only during the constructor expansion below; the call handler reads it to skip its own
	 * argument handling.
	 */
	protected boolean isNew = false;
	public void addChildrenForToken(NewNodeWithArg token, NodeComponent parent) {
		// A call argument is a constructor call; an array-operator argument is an array creation
		// such as new int[n].
		current = token.getArgument();
		if (current instanceof MethodCallWithArgs) {
			isNew = true;
			// The parent's type is "new", so getLookupNameForToken maps the call to "Method"; with
			// isNew set, the call handler adds only the name and leaves current on the call.
			addInternalBody(parent, NL_CONSTRUCTOR);
			isNew = false;
			int index = 0;
			// current is still the call token here because the call handler returned early;
			// getArgs is evaluated once, before the loop body reassigns current.
			for (Token next : ((MethodCallWithArgs) current).getArgs()) {
				NodeComponent arg = addNodeProperty(parent, token, NL_ARGUMENTS, NL_METHOD_ARGUMENT);
				addNumberProperty(arg, token, NL_INDEX, Integer.toString(index));
				current = next;
				addInternalBody(arg, NL_EXPRESSION);
				index++;
			}
		} else if (current instanceof ArrayOperator) {
			ArrayOperator op = (ArrayOperator) current;
			String typeName = op.getLeftSide().toString();
			// new int[n] gets a Type node typed int and n under Operand; a non-primitive element
			// type is typed Complex.
			if (isPrimitive(typeName)) {
				addNodeProperty(parent, op, NL_TYPE, typeName);
			} else {
				addNodeProperty(parent, op, NL_TYPE, NL_COMPLEX);
			}
			Vector<Token> rightSide = op.getRightSide();
			if (rightSide.size() > 0) {
				current = rightSide.elementAt(0);
				addInternalBody(parent, NL_OPERAND);
			}
		}

		current = token.next();
	}

	/**
	 * Same range rule as throw: tokens after return up to the semicolon go under value, and
	 * without a semicolon nothing is added.
	 */
	public void addChildrenForToken(ReturnNode token, NodeComponent parent) {
		current = token.nextReal();
		Token end = current;
		while (end != null && !(end instanceof SemiColon)) {
			end = end.next();
		}
		if (end == null) {
			return;
		}
		while (current != null && current.comesBefore(end)) {
		addInternalBody(parent, NL_VALUE);
			if (current == null || !current.comesBefore(end)) {
				break;
			}
			current = current.next();
		}
	}


	public void addChildrenForToken(IfNode token, NodeComponent parent) {
		Token condition = token.getBeginCondition();
		Token end = token.getEndCondition();
		if (condition != null && end != null) {
			// The condition range includes its end token, because the test is against end.next().
			while (condition != null && condition.comesBefore(end.next())) {
				current = condition;
				addInternalBody(parent, NL_CONDITION);
				condition = condition.next();
			}
		}
		Token begin = token.getBeginThen();
		end = token.getEndThen();
		if (begin != null && end != null) {
			current = begin;
			// The then range excludes its end token; nested handlers may jump the cursor past it,
			// hence the recheck inside the loop.
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_THEN);
				if (current == null || !current.comesBefore(end)) {
					break;
				}
				current = current.next();
			}
		}
		Token beginElse = token.getBeginElse();
		end = token.getEndElse();
		// For else if, the end is itself an IfNode; extending by one token pulls the nested if
		// into the Else range.
		if (end instanceof IfNode) {
			end = end.next();
		}
		if (beginElse != null && end != null) {	
			current = beginElse;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_ELSE);
				if (current == null || !current.comesBefore(end)) {
					break;
				}
				current = current.next();
			}
		}
	}

	/**
	 * Adds the method's flags and return type, then its parameters from the token after the name
	 * up to the first ')'. A declaration without a body stops when the cursor rests on ';'. A
	 * throws clause found before '{' or ';' is expanded, and the body walk resumes from wherever
	 * the cursor then stands.
	 */
	public void addChildrenForToken(MethodNode token, NodeComponent parent) {
		// name
		addStringProperty(parent, token, NL_NAME, token.getName());

		// constructor
		addBooleanProperty(parent, token, NL_IS_CONSTRUCTOR, token.getIsConstructor());
		// abstract
		addBooleanProperty(parent, token, NL_IS_ABSTRACT, token.getIsAbstract());
		// final
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		// static
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		// accessibility
		addChoiceProperty(parent, token, NL_ACCESSIBILITY, token.getAccessibility());
		// return type
		addTypeForMember(token, parent, NL_RETURN_TYPE);
		// variables
		Token beginArgs = token.next();
		Token t = beginArgs;
		while (t != null && !(t instanceof CloseParenthesis)) {
			t = t.next();
		}
		Token endArgs = t;
		current = beginArgs;
		while (current != null && current.comesBefore(endArgs)) {
			if (current instanceof VariableDeclNode) {
				((VariableDeclNode) current).setIsParameter(true);
			}
			addInternalBody(parent, NL_PARAMETERS);
			current = current.next();
		}
		//body
		if (current != null && current.toString().equals(";")) {
			return;
		}
		// Skips modifiers and other tokens up to the body; a throws clause is handled here and
		// leaves the cursor at the '{' or ';' it stopped on.
		while (current != null && !(current instanceof OpenCurly) && !(current instanceof SemiColon)) {
			if (current instanceof ThrowsNode) {
				addChildrenForToken((ThrowsNode) current, parent);
				break;
			}
			current = current.next();
		}
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
	}
		
	/**
	 * Same as the MethodNode handler without the constructor and abstract flags, except that the
	 * body walk restarts at the begin-body token rather than where the throws scan stopped.
	 */
	public void addChildrenForToken(FunctionDeclNode token, NodeComponent parent) {
		// name
		addStringProperty(parent, token, NL_NAME, token.getName());
		// final
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		// static
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		// accessibility
		addChoiceProperty(parent, token, NL_ACCESSIBILITY, token.getAccessibility());
		// return type
		addTypeForMember(token, parent, NL_RETURN_TYPE);
		// variables
		Token beginArgs = token.next();
		Token t = beginArgs;
		while (t != null && !(t instanceof CloseParenthesis)) {
			t = t.next();
		}
		Token endArgs = t;
		current = beginArgs;
		while (current != null && current.comesBefore(endArgs)) {
			if (current instanceof VariableDeclNode) {
				((VariableDeclNode) current).setIsParameter(true);
			}
			addInternalBody(parent, NL_PARAMETERS);
			current = current.next();
		}
		//body
		if (current != null && current.toString().equals(";")) {
			return;
		}
		while (current != null && !(current instanceof OpenCurly) && !(current instanceof SemiColon)) {
			if (current instanceof ThrowsNode) {
				addChildrenForToken((ThrowsNode) current, parent);
				break;
			}
			current = current.next();
		}
		current = ParserUtil.beginBodyToken(token);
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_BODY);
		}
	}



	/**
	 * Init, condition and increment ranges include their end tokens; the body range excludes its
	 * end. Each range is visited in that order, whatever the parser's token order.
	 */
	public void addChildrenForToken(ForNode token, NodeComponent parent) {
		current = token.getBeginInit();
		Token end = token.getEndInit();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_INIT);
				if (current != null) {
					current = current.next(); 
				}

			}
		}
		current = token.getBeginCondition();
		end = token.getEndCondition();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		current = token.getBeginIncrement();
		end = token.getEndIncrement();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_INCREMENT);
				if (current != null) {
					current = current.next();
				}
			}
		}
		current = token.getBeginBody();
		end = token.getEndBody();
		if (current != null) {
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current == null || !current.comesBefore(end)) {
					break;
				}
				current = current.next();
			}
		}
	}

	/**
	 * The condition is visited first; the body loop tests the end token by identity and by order,
	 * so it stops exactly on the body end.
	 */
	public void addChildrenForToken(WhileNode token, NodeComponent parent) {
		current = token.getBeginCondition();
		Token end = token.getEndCondition();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		current = ParserUtil.getBeginBody(token);
		Token endBody = ParserUtil.getEndBody(token);
		while (current != endBody && current != null && current.comesBefore(endBody)) {
			addInternalBody(parent, NL_BODY);
			if (current == endBody) {
				break;
			}
			if (current == null || !current.comesBefore(endBody)) {
				break;
			}
			current = current.next();
		}
	}

	/**
	 * Visits the condition before the body, so the children follow the order of the while form
	 * rather than the order of the source text.
	 */
	public void addChildrenForToken(DoNode token, NodeComponent parent) {
		current = token.getBeginCondition();
		Token end = token.getEndCondition();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		current = ParserUtil.getBeginBody(token);
		Token endBody = ParserUtil.getEndBody(token);
		while (current != null && current.comesBefore(endBody)) {
			addInternalBody(parent, NL_BODY);
			if (current == null || !current.comesBefore(endBody)) {
				break;
			}
			current = current.next();
		}
	}


	/**
	 * Only case and default tokens in the body are visited; each one consumes its own statements
	 * through addCase and moves the cursor to the next label. Other tokens are stepped over one at
	 * a time.
	 */
	public void addChildrenForToken(SwitchNode token, NodeComponent parent) {
		current = token.getBeginCondition();
		Token end = token.getEndCondition();
		if (current != null && end != null) {
			while (current != null && current.comesBefore(end.next())) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		current = ParserUtil.getBeginBody(token);
		Token endBody = ParserUtil.getEndBody(token);
		while (current != null && current.comesBefore(endBody)) {
			Token last = current;
			if (current instanceof CaseNode || current instanceof DefaultNode) {
				addInternalBody(parent, NL_BODY2);
			}
			// A case handler that moved the cursor has already placed it on the next label, so
			// stepping again would skip that label.
			if (current == last) {
				current = current.next();
			}
		}
	}

	/**
	 * Collects statements after the current token under Body until the next case or default label,
	 * or the brace that closes the switch. level starts at 1 because the cursor is inside the
	 * switch braces: in case 1: { x(); } case 2:, the inner braces take it to 2 and back to 1, and
	 * the walk stops at case 2.
	 */
	public void addCase(Token token, NodeComponent parent) {
		if (current != null) {
			current = current.next();
		}
		int level = 1;
		while (current != null) {
			if (current instanceof OpenCurly) {
				level++;
			} 
			if (current instanceof CloseCurly) {
				level--;
			}
			
			// Stops before adding, so the next label or the closing brace is left for the switch
			// loop.
			if (current instanceof CaseNode || current instanceof DefaultNode || level == 0) {
				break;
			}
			addInternalBody(parent, NL_BODY2);
			if (current != null) {
				current = current.next();
			}
		}
	}

	/**
	 * A label expression, such as 1 in case 1:, goes under Index unless the next real token is
	 * already ':'; the statements are then gathered by addCase.
	 */
	public void addChildrenForToken(CaseNode token, NodeComponent parent) {
		Token n = token.nextReal();
		if (n != null && !n.toString().equals(":")) {
			current = n;
			addInternalBody(parent, NL_INDEX);
		}
		addCase(token, parent);
	}

	/**
	 * Marks the component with IsDefault "true", then gathers the following statements like a
	 * case.
	 */
	public void addChildrenForToken(DefaultNode token, NodeComponent parent) {
		addBooleanProperty(parent, token, NL_IS_DEFAULT, NL_TRUE);
		Token n = current.nextReal();
		if (n != null && !n.toString().equals(":")) {
			current = n;
			addInternalBody(parent, NL_INDEX);
		}
		if (current != null) {
			current = current.next();
		}
		addCase(token, parent);
	}


	/**
	 * super, this and null carry everything in their lookup name, so they need no children.
	 */
	public void addChildrenForToken(SuperNode token, NodeComponent parent) {
		// do nothing
	}
	public void addChildrenForToken(ThisNode token, NodeComponent parent) {
		// do nothing
	}
	public void addChildrenForToken(NullNode token, NodeComponent parent) {
		// do nothing
	}

	/**
	 * Returns null and attaches nothing when the parent lacks the property or when any
	 * ';'-separated type name is unknown. An empty value yields a node with the property but no
	 * types.
	 */
	public NodeComponent addNodeProperty(NodeComponent parent, Token token, String propertyName, String value) {
		Property p = parent.lookupProperty(propertyName);
		if (p == null) {
			return null;
		}
		NodeComponent nComp = RuleComponentFactory.createNodeComponent(creator, token, fragment);
		nComp.setProperty(p);
		if (value != null && value.length() > 0) {
			StringTokenizer tokenizer = new StringTokenizer(value, ";");
			while (tokenizer.hasMoreTokens()) {
				String lookup = tokenizer.nextToken();
				AnyNode anyNode = dictionary.lookup(lookup);
				if (anyNode == null) {
					return null;
				} 
				nComp.add(anyNode);
			}
		}
		addChildComponent(parent, nComp);
		return nComp;
	}

	/**
	 * Defaults: the value is regex-escaped and matched with case.
	 */
	public void addStringProperty(NodeComponent parent, Token token, String propertyName, String value) {
		addStringProperty(parent, token, propertyName, value, true);
	}

	public void addStringProperty(NodeComponent parent, Token token, String propertyName, String value, boolean asRegExp) {
		addStringProperty(parent, token, propertyName, value, asRegExp, false);
	}
	
	/**
	 * Name strings are skipped entirely when the current options ask to ignore names; a null or
	 * empty value adds nothing. Each call builds a fresh StringProperty, so addChildComponent's
	 * legality check decides whether it is attached.
	 */
	public void addStringProperty(NodeComponent parent, Token token, String propertyName, String value, boolean asRegExp, boolean ignoreCase) {
		AutoCreationOptions options = creator.getContext().getCurrentOptions();
		if (options.getIgnoreNames() && propertyName.equals("Name")) {
			return;
		}
		if (value != null && !value.equals("")) {
		   StringProperty prop = new StringProperty(propertyName, new Selection());
		   StringComponent comp = (StringComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
		   if (asRegExp) {
		   	comp.setExpression(toRegExpString(value));
		   } else { 
	   		comp.setExpression(value);
		   }
		   comp.setIgnoreCase(ignoreCase);
		   addChildComponent(parent, comp);
		}		
	}
		
	/**
	 * Both short overloads pass addNegatives false, so a false flag adds no component at all.
	 */
	public void addBooleanProperty(NodeComponent parent, Token token, String propertyName, String value) {
		addBooleanProperty(parent, token, propertyName, value, false);
	}
	
	public void addBooleanProperty(NodeComponent parent, Token token, String propertyName, boolean value) {
		addBooleanProperty(parent, token, propertyName, value, false);
	}
	
		
	/**
	 * The string "false" is dropped unless addNegatives is set; any other non-empty string is
	 * stored as given.
	 */
	public void addBooleanProperty(NodeComponent parent, Token token, String propertyName, String value, boolean addNegatives) {
		if (value != null && !value.equals("")) {
			if (!addNegatives && value.equals("false")) {
				return;
			}
		   BooleanProperty prop = new BooleanProperty(propertyName, new Selection());
		   BooleanComponent comp = (BooleanComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
		   comp.setValue(value);
		   addChildComponent(parent, comp);
		}
	}
		
	/**
	 * Stores the flag as the string "true" or "false".
	 */
	public void addBooleanProperty(NodeComponent parent, Token token, String propertyName, boolean value, boolean addNegatives) {
		if (!addNegatives && !value) {
			return;
		}
		BooleanProperty prop = new BooleanProperty(propertyName, new Selection());
		BooleanComponent comp = (BooleanComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
		String strValue = NL_TRUE;
		if (!value) {
			strValue = NL_FALSE;
		} 
		comp.setValue(strValue);
		addChildComponent(parent, comp);
	}
	/**
	 * Stores a match expression of the form "$$ == value", so index 2 becomes "$$ == 2". An
	 * exception from setExpression is ignored and the component is still attached.
	 */
	public void addNumberProperty(NodeComponent parent, Token token, String propertyName, String value) {
		if (value != null && !value.equals("")) {
		   NumberProperty prop = new NumberProperty(propertyName, new Selection());
		   NumberComponent comp = (NumberComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
		   try {
		     comp.setExpression("$$ == " + value);
		   } catch (Exception e) {}
		   addChildComponent(parent, comp);
		}
	}

	/**
	 * Unlike the other helpers, it uses the parent's own property, and attaches the choice only
	 * when the selected value leaves valid choices.
	 */
	public void addChoiceProperty(NodeComponent parent, Token token, String propertyName, String value) {
		if (value != null && !value.equals("")) {
			Property prop = parent.lookupProperty(propertyName);
			ChoiceComponent comp = (ChoiceComponent) RuleComponentFactory.createRuleComponent(creator, token, fragment, prop);
			if (comp != null) {
			   comp.selectValue(value);
			   if (comp.currentChoicesAreValid()) {
			      addChildComponent(parent, comp);
				}
		   }
		}
	}

	/**
	 * Maps a token to one or more ';'-separated dictionary names, using the parent's first type
	 * and the target property for calls and names; null means the token gets no component. Branch
	 * order matters: a FunctionDeclNode is tested inside the VariableDeclNode branch and maps to
	 * Method.
	 */
	public String getLookupNameForToken(Token token, String parentType, String property) {
		if (token instanceof MethodCallWithArgs) {
			MethodCallWithArgs method = (MethodCallWithArgs) token;
			String name = method.getName();
			if (NL_THIS.equals(name)) {
				return NL_B;
			}
			if (NL_SUPER.equals(name)) {
				return NL_SUPER_B;
			}
			// A call inside a member access or a constructor maps to Method; any other call maps
			// to "a(b)".
			if (parentType.equals(NL_A_DOT_B)) {
				return NL_METHOD;
			}
			if (parentType.equals(NL_NEW)) {
				return NL_METHOD;
			}
			return NL_A_OF_B;
		}

		if (token instanceof BinaryOperation) {
			String operator = ((BinaryOperation) token).getOperator().toString();
			if (operator.equals(NL_INSTANCEOF)) {
				return NL_INSTANCEOF;
			}
			// For the operator "+" this returns "a+b"; instanceof gets its own name.
			return NL_A + operator + NL_B3;
		}
		if (token instanceof UnaryOperation) {
			String operator  = ((UnaryOperation) token).getOperator().toString();
			// Prefix and postfix forms differ only in where the operator sits: "++a" against
			// "a++".
			if (((UnaryOperation) token).isPre()) {
				return operator + NL_A;
			} else {
				return NL_A + operator;
			}
		}
		
		if (token instanceof CatchNode) {
			return NL_CATCH;
		}
		
		if (token instanceof TryNode) {
			return NL_TRY;
		}
		
		if (token instanceof VariableRefNode) {
			String value = ((VariableRefNode) token).getName();
			if (NL_TRUE.equals(value) || NL_FALSE.equals(value)) {
				return NL_BOOLEAN_CONSTANT;
			} else {
				// Names that are operands of a member access, or the right side of instanceof, may
				// be either declarations or types, so both names are returned.
				if (parentType.equals(NL_A_DOT_B) && property.equalsIgnoreCase(NL_LEFT_HAND_SIDE2)) {
					return NL_DECLARATIONS_TYPES;
				}
				if (parentType.equals(NL_A_DOT_B) && property.equalsIgnoreCase(NL_RIGHT_HAND_SIDE2)) {
					return NL_DECLARATIONS_TYPES;
				}
				if (parentType.equals(NL_INSTANCEOF) && property.equalsIgnoreCase(NL_RIGHT_HAND_SIDE2)) {
					return NL_DECLARATIONS_TYPES;
				}
				Token n = token.next();
				// A name followed by "." gets no component of its own at this point.
				if (n != null && n.toString().equals(".")) {
					return null;
				}
				return NL_DECLARATIONS;
			}
		}
		if (token instanceof IntegerLiteral) {
			return NL_INT_CONSTANT;
		}
		if (token instanceof LongLiteral) {
			return NL_LONG_CONSTANT;
		}
		if (token instanceof DoubleLiteral) {
			return NL_DOUBLE_CONSTANT;
		}
		if (token instanceof StringLiteral) {
			return NL_STRING_CONSTANT;
		}
		if (token instanceof CharacterLiteral) {
			return NL_CHAR_CONSTANT;
		}
		if (token instanceof VariableDeclNode) {
			if (token instanceof FunctionDeclNode) {
				return NL_METHOD;
			}
			if (((VariableDeclNode) token).getIsParameter()) {
				return NL_PARAMETER;
			}
			return NL_DECLARATIONS;
		}
		if (token instanceof FieldNode) {
			return NL_FIELD;
		}
		if (token instanceof ClassNode) {
			return NL_CLASS;
		}
		if (token instanceof InterfaceNode) {
			return NL_INTERFACE;
		}
		if (token instanceof ThrowNode) {
			return NL_THROW;
		}
		if (token instanceof NewNodeWithArg) {
			return NL_NEW;
		}
		if (token instanceof ReturnNode) {
			return NL_RETURN;
		}
		if (token instanceof IfNode) {
			return NL_IF;
		}
		if (token instanceof MethodNode) {
			return NL_METHOD;
		}
		if (token instanceof FunctionDeclNode) {
			return NL_METHOD;
		}
		if (token instanceof ForNode) {
			return NL_FOR;
		}
		if (token instanceof WhileNode) {
			return NL_WHILE;
		}
		if (token instanceof DoNode) {
			return NL_DO_WHILE;
		}
		if (token instanceof SwitchNode) {
			return NL_SWITCH;
		}
		if (token instanceof SuperNode) {
			return NL_SUPER;
		}
		if (token instanceof ThisNode) {
			return NL_THIS;
		}
		
		if (token instanceof NullNode) {
			return NL_NULL;
		}
		if (token instanceof CastNodeWithArg) {
			return NL_CAST;
		}
		if (token instanceof FinallyNode) {
			return NL_FINALLY2;
		}
		if (token instanceof BreakNode) {
			return NL_BREAK;
		}
		if (token instanceof ContinueNode) {
			return NL_CONTINUE;
		}
		if (token instanceof StaticInitializerNode) {
			return NL_STATIC_INITIALIZER;
		}
		if (token instanceof ConditionOperation) {
			return NL_B_C;
		}
		if (token instanceof ArrayOperator) {
			return NL_A_BRACKET_B;
		}
		// Anonymous classes and array initializers share the "new" name with constructor
		// expressions.
		if (token instanceof AnonymousClass) {
			return NL_NEW;
		}
		if (token instanceof CaseNode) {
			return NL_CASE;
		}
		if (token instanceof DefaultNode) {
			return NL_CASE;
		}
		if (token instanceof ArrayInitializer) {
			return NL_NEW;
		}
		return null;
	}

	

	/**
	 * Exact, case-sensitive match against the eight primitive type names and void.
	 */
	public boolean isPrimitive(String type) {
		if (type.equals(NL_INT) || type.equals(NL_FLOAT) || type.equals(NL_BYTE) || type.equals(NL_SHORT) ||
				type.equals(NL_BOOLEAN) || type.equals(NL_LONG) || type.equals(NL_CHAR) || type.equals(NL_VOID) ||
				type.equals(NL_DOUBLE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Instance-level entry point, so string escaping can be changed by overriding this one method.
	 */
	public String toRegExpString(String s) {
		return toJavaRegExpString(s);
	}

	/**
	 * Prefixes each listed metacharacter with a backslash: "f(x)" becomes "f\(x\)" and "a.b"
	 * becomes "a\.b".
	 */
	public static String toJavaRegExpString(String s) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char n  = s.charAt(i);
			if (n == '.' || // ANY
				 n == '*' || // Repetition
				 n == '$' || // End of line
				 n == '?' || // Optionality
				 n == '+' || // Repetition
				 n == '|' || // Or
				 n == ':' ||
				 n == '<' ||
				 n == '>' ||
				 n == '!' ||
				 n == '^' || // Not in Class
				 n == '&' || // Intersection
				 n == '\\' || // Begin Sequence
				 n == '(' ||
				 n == ')' ||
				 n == '{' ||
				 n == '}' ||
				 n == '\'' ||
				 n == '[' || // Class
				 n == ']') { // Class
				// A backslash followed by n or t is copied without an extra escape, so "\n" in the
				// value stays a newline escape in the regular expression.
				if (s.length() > i + 1) {
					if (n == '\\') {
						char c = s.charAt(i + 1);
						if (c == 'n' || c == 't') {
							buffer.append(n);
							continue;
						}
					}
				}
				buffer.append('\\');
			} else {
				if (n == '\\') {
					int k = n + 1;
					if (k < s.length() && (char) k != '\\') {
						buffer.append('\\');
					}
				}
			}
			buffer.append(n);
		}
		return buffer.toString();
	}

	/**
	 * The head is simply the first top-level component, or null for an empty list.
	 */
	public NodeComponent getHeadComponent(Vector<NodeComponent> components) {
		if (components.size() == 0) {
			return null;
		}
		
		return components.elementAt(0);
	}
}
