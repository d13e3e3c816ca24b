/*
 * Builds rule component trees from parsed C# tokens. addChildren picks the overload for a token's
 * runtime type, and each overload records the token's own data as string, boolean, choice or
 * number properties on the parent component, then walks its sub-tokens. The walk goes through the
 * inherited current field: a handler points current at a sub-token, calls addInternalBody with the
 * property name the child belongs under, and then moves current on, so each handler depends on
 * where earlier calls left current. getLookupNameForToken names the component kind for a token,
 * and getHeadComponent uses the "(cs)" suffix of those names to decide whether loose components
 * need a method-like wrapper.
 */
package wizard.autocreate.csharp;

import java.util.Iterator;
import java.util.Vector;

import wizard.autocreate.cpp.CppRuleComponentCreator;
import wizard.node.AnyNode;
import wizard.node.Property;
import wizard.parsers.cpp.parser.CppClassNode;
import wizard.parsers.cpp.parser.CppStructNode;
import wizard.parsers.cpp.parser.EnumNode;
import wizard.parsers.csharp.parser.AggregateType;
import wizard.parsers.csharp.parser.CSNamespaceNode;
import wizard.parsers.csharp.parser.DelegateNode;
import wizard.parsers.csharp.parser.EventNode;
import wizard.parsers.csharp.parser.ForEachNode;
import wizard.parsers.csharp.parser.GetNode;
import wizard.parsers.csharp.parser.InNode;
import wizard.parsers.csharp.parser.IsNode;
import wizard.parsers.csharp.parser.LockNode;
import wizard.parsers.csharp.parser.PropertyNode;
import wizard.parsers.csharp.parser.SetNode;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.CaseNode;
import wizard.parsers.java.parser.CastNodeWithArg;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.DoNode;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.FieldNode;
import wizard.parsers.java.parser.FinallyNode;
import wizard.parsers.java.parser.ForNode;
import wizard.parsers.java.parser.FunctionDeclNode;
import wizard.parsers.java.parser.IfNode;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.MethodNode;
import wizard.parsers.java.parser.NewNodeWithArg;
import wizard.parsers.java.parser.NullNode;
import wizard.parsers.java.parser.ParserUtil;
import wizard.parsers.java.parser.ReturnNode;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.SwitchNode;
import wizard.parsers.java.parser.ThisNode;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.TryNode;
import wizard.parsers.java.parser.TypeProvider;
import wizard.parsers.java.parser.UnaryOperation;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.parser.WhileNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseBracket;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comma;
import wizard.parsers.java.scanner.OpenBracket;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;

/**
 * Overrides the C++ creator's per-token handlers with C# vocabulary while using its inherited
 * helpers (the property adders, addInternalBody and the shared current cursor); C# classes,
 * structs and enums arrive as the C++ parser's CppClassNode, CppStructNode and EnumNode tokens.
 */
public class CSharpRuleComponentCreator extends CppRuleComponentCreator {
	
	/**
	 * Property and component names passed to the property helpers and compared by exact text
	 * elsewhere, so spelling, case and spacing must stay as they are.
	 */
	private static final String NL_NAME = "Name";
	private static final String NL_MEMBER = "Member";
	private static final String NL_CLASS = "Class";
	private static final String NL_FIELD = "Field";
	private static final String NL_IS_FINAL = "IsFinal";
	private static final String NL_IS_STATIC = "IsStatic";
	private static final String NL_IS_ABSTRACT = "IsAbstract";
	private static final String NL_TYPE = "Type";
	private static final String NL_RETURN_TYPE = "ReturnType";
	private static final String NL_SCOPE = "Scope";
	/**
	 * These lower-case values are C# modifier keywords rather than property names: isType rejects
	 * all of them except internal's siblings listed there, and isNotLocalVariable tests public,
	 * private and protected.
	 */
	private static final String NL_PUBLIC = "public";
	private static final String NL_PRIVATE = "private";
	private static final String NL_PROTECTED = "protected";
	private static final String NL_INTERNAL = "internal";
	private static final String NL_SEALED = "sealed";
	private static final String NL_ABSTRACT = "abstract";
	private static final String NL_CONTAINED_TYPE = "ContainedType";
	private static final String NL_NAMESPACE = "Namespace";
	private static final String NL_CONSTRUCTOR = "Constructor";
	private static final String NL_OVERRIDE = "override";
	private static final String NL_COMPLEX_TYPE = "Complex Type";
	private static final String NL_FULLNAME = "FullName";
	private static final String NL_PROPERTY = "Property";
	private static final String NL_IS_PROPERTY_METHOD = "IsPropertyMethod";
	private static final String NL_GET_METHOD = "GetMethod";
	private static final String NL_SET_METHOD = "SetMethod";
	
	/**
	 * Built-in type keywords matched by isPrimitive; both string and String count as primitive.
	 */
	private static final String NL_INT = "int";
	private static final String NL_FLOAT = "float";
	private static final String NL_BYTE = "byte";
	private static final String NL_SHORT = "short";
	private static final String NL_BOOLEAN = "bool";
	private static final String NL_LONG = "long";
	private static final String NL_CHAR = "char";
	private static final String NL_VOID = "void";
	private static final String NL_STRING = "string";
	private static final String NL_STRING2 = "String";
	private static final String NL_ELEMENT_TYPE = "ElementType";
	private static final String NL_PARAMETER = "Parameter";
	private static final String NL_STRUCT = "Struct";
	private static final String NL_OPERATOR = "operator";
	private static final String NL_OPERATOR_NODE = "Operator";
	private static final String NL_OPERATOR_TYPE = "OperatorType";
	private static final String NL_ARRAY = "Array";
	private static final String NL_ENUM = "Enum";
	private static final String NL_EVENT = "Event";
	private static final String NL_DELEGATE = "Delegate";
	private static final String NL_VALUE = "Value";
	private static final String NL_INITIALIZATION = "Initialization";
	private static final String NL_ARGUMENT = "Argument";
	private static final String NL_BODY = "Body";
	private static final String NL_CSHARPBODY = "CSharpBody";
	private static final String NL_ELSE = "Else";
	private static final String NL_CONDITION = "Condition";
	private static final String NL_RIGHTHANDSIDE = "RightHandSide";
	private static final String NL_LEFTHANDSIDE = "LeftHandSide";
	private static final String NL_INCREMENT = "Increment";
	private static final String NL_TRUE = "true";
	private static final String NL_FALSE = "false";
	private static final String NL_OPERAND = "Operand";
	private static final String NL_DOUBLE = "double";
	private static final String NL_SBYTE = "sbyte";
	private static final String NL_USHORT = "ushort";
	private static final String NL_UINT = "uint";
	private static final String NL_ULONG = "ulong";
	private static final String NL_TYPENAME = "TypeName";
	
	/**
	 * Lookup names returned by getLookupNameForToken for expression and statement tokens; apart
	 * from NL_ARGUMENTS they all end in NL_CS, which getHeadComponent tests to decide whether a
	 * wrapper is needed.
	 */
	private static final String NL_INDEXER_CS = "IndexRef (cs)";
	private static final String NL_BINARYOPERATION_CS = "BinaryOperation (cs)";
	private static final String NL_BOOL_CS = "Bool (cs)";
	private static final String NL_CASE_CS = "case (cs)";
	private static final String NL_CATCH_CS = "catch (cs)";
	private static final String NL_DO_CS = "do while (cs)";
	private static final String NL_FINALLY_CS = "finally (cs)";
	private static final String NL_FOR_CS = "for (cs)";
	private static final String NL_FOREACH_CS = "foreach (cs)";
	private static final String NL_INTEGER_CS = "Integer (cs)";
	private static final String NL_CHARACTER_CS = "Char (cs)";
	private static final String NL_IF_CS = "if (cs)";
	private static final String NL_IN_CS = "in (cs)";
	private static final String NL_IS_CS = "is (cs)";
	private static final String NL_METHODCALL_CS = "MethodCall (cs)";
	private static final String NL_NEW_CS = "new (cs)";
	private static final String NL_NULL_CS = "null (cs)";
	private static final String NL_RETURN_CS = "return (cs)";
	private static final String NL_STRING_CS = "String (cs)";
	private static final String NL_SWITCH_CS = "switch (cs)";
	private static final String NL_THROW_CS = "throw (cs)";
	private static final String NL_TRY_CS = "try (cs)";
	private static final String NL_UNARYOPERATION_CS = "UnaryOperation (cs)";
	private static final String NL_VARIABLEDECL_CS = "VariableDecl (cs)";
	private static final String NL_VARIABLEREF_CS = "VariableRef (cs)";
	private static final String NL_WHILE_CS = "while (cs)";
	private static final String NL_LOCK_CS = "lock (cs)";
	/**
	 * A property name, not a lookup name; only the method-call handler uses this plural form,
	 * while new, cast, case, catch, lock, return, throw and indexers use NL_ARGUMENT.
	 */
	private static final String NL_ARGUMENTS = "Arguments";
	
	/**
	 * Further suffixed lookup names; DoubleLiteral tokens map to the Float name.
	 */
	private static final String NL_FLOAT_CS = "Float (cs)";
	private static final String NL_CAST_CS = "cast (cs)";
	private static final String NL_THIS_CS = "this (cs)";
	/**
	 * Suffix shared by every statement and expression lookup name; getHeadComponent matches it
	 * with endsWith, so a new lookup name needs it to get a wrapper.
	 */
	private static final String NL_CS = "(cs)";

	/**
	 * @param c
	 */
	public CSharpRuleComponentCreator(CSharpAutoCreator c) {
		// Taking only CSharpAutoCreator keeps the cast of the inherited creator field in
		// getHeadComponent valid.
		super(c);
	}
	
	/**
	 * Dispatches on the runtime type with an ordered instanceof chain; the first match wins, so a
	 * token that is an instance of several listed types reaches only the earliest branch. Tokens
	 * of any other type, such as NullNode or ThisNode, which have lookup names but no handler, add
	 * no children and leave current unchanged.
	 */
	@Override
	public void addChildren(Token token, NodeComponent parent) {
		if (token instanceof CppClassNode) {
			addChildrenForToken((CppClassNode)token, parent);
		} else if (token instanceof VariableRefNode) {
			addChildrenForToken((VariableRefNode)token, parent);
		} else if (token instanceof MethodNode) {
			addChildrenForToken((MethodNode)token, parent);
		} else if (token instanceof CSNamespaceNode) {
			addChildrenForToken((CSNamespaceNode)token, parent);
		} else if (token instanceof FieldNode) {
			addChildrenForToken((FieldNode)token, parent);
		} else if (token instanceof FunctionDeclNode) {
			addChildrenForToken((FunctionDeclNode)token, parent);
		} else if (token instanceof MethodCallWithArgs) {
			addChildrenForToken((MethodCallWithArgs)token, parent);
		} else if (token instanceof PropertyNode) {
			addChildrenForToken((PropertyNode)token, parent);
		} else if (token instanceof GetNode) {
			addChildrenForToken((GetNode)token, parent);
		} else if (token instanceof SetNode) {
			addChildrenForToken((SetNode)token, parent);
		} else if (token instanceof VariableDeclNode) {
			addChildrenForToken((VariableDeclNode)token, parent);
		} else if (token instanceof CppStructNode) {
			addChildrenForToken((CppStructNode)token, parent);
		} else if (token instanceof EnumNode) {
			addChildrenForToken((EnumNode)token, parent);
		} else if (token instanceof EventNode) {
			addChildrenForToken((EventNode)token, parent);
		} else if (token instanceof DelegateNode) {
			addChildrenForToken((DelegateNode)token, parent);
		} else if (token instanceof StringLiteral) {
			addChildrenForToken((StringLiteral)token, parent);
		} else if (token instanceof IfNode) {
			addChildrenForToken((IfNode)token, parent);
		} else if (token instanceof ForNode) {
			addChildrenForToken((ForNode)token, parent);
		} else if (token instanceof BinaryOperation) {
			addChildrenForToken((BinaryOperation)token, parent);
		} else if (token instanceof ReturnNode) {
			addChildrenForToken((ReturnNode)token, parent);
		} else if (token instanceof IntegerLiteral) {
			addChildrenForToken((IntegerLiteral)token, parent);
		} else if (token instanceof CharacterLiteral) {
			addChildrenForToken((CharacterLiteral)token, parent);
		} else if (token instanceof UnaryOperation) {
			addChildrenForToken((UnaryOperation)token, parent);
		} else if (token instanceof CatchNode) {
			addChildrenForToken((CatchNode)token, parent);
		} else if (token instanceof LockNode) {
			addChildrenForToken((LockNode)token, parent);
		} else if (token instanceof TryNode) {
			addChildrenForToken((TryNode)token, parent);
		} else if (token instanceof FinallyNode) {
			addChildrenForToken((FinallyNode)token, parent);
		} else if (token instanceof ThrowNode) {
			addChildrenForToken((ThrowNode)token, parent);
		} else if (token instanceof NewNodeWithArg) {
			addChildrenForToken((NewNodeWithArg)token, parent);
		} else if (token instanceof CaseNode) {
			addChildrenForToken((CaseNode)token, parent);
		} else if (token instanceof SwitchNode) {
			addChildrenForToken((SwitchNode)token, parent);
		} else if (token instanceof DoubleLiteral) {
			addChildrenForToken((DoubleLiteral)token, parent);
		} else if (token instanceof CastNodeWithArg) {
			addChildrenForToken((CastNodeWithArg)token, parent);
		} else if (token instanceof ForEachNode) {
			addChildrenForToken((ForEachNode)token, parent);
		} else if (token instanceof InNode) {
			addChildrenForToken((InNode)token, parent);
		} else if (token instanceof DoNode) {
			addChildrenForToken((DoNode)token, parent);
		} else if (token instanceof WhileNode) {
			addChildrenForToken((WhileNode)token, parent);
		} else if (token instanceof ArrayOperator) {
			addChildrenForToken((ArrayOperator)token, parent);
		}
	}
	
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(ArrayOperator token, NodeComponent parent) {
		// Emits the indexed expression under LeftHandSide and each stored index token as its own
		// Argument, in order; for a[i] the left side a is emitted first, then i.
		Token leftSide = token.getLeftSide();
		current = leftSide;
		addInternalBody(parent, NL_LEFTHANDSIDE);
		
		Vector<Token> args = token.getRightSide();
		Iterator<Token> iter = args.iterator();
		while (iter.hasNext()) {
			current = iter.next();
			addInternalBody(parent, NL_ARGUMENT);
		}

		// Leaves current on the token after the operator itself, not wherever the last Argument
		// left it, so the caller resumes from a known place.
		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(BinaryOperation token, NodeComponent parent) {
		Token op = token.getOperator();
		// Two shapes: an ordinary operator records its text and both sides, while an is test (the
		// operator is an IsNode) records the left side and treats the first right-hand token as a
		// type name. getLookupNameForToken makes the same split, naming the second shape is (cs).
		if (!(op instanceof IsNode)) {
			addStringProperty(parent, token, "Operator", op.toString());
			
			Token left = token.getLeftSide();
			// A null left side is skipped, so only the right-hand tokens are emitted.
			if (left != null) {
				current = left;
				addInternalBody(parent, NL_LEFTHANDSIDE);
			}
			
			Vector<Token> right = token.getRightSide();
			// Every right-hand token becomes a separate RightHandSide child, in order.
			for (Token next : right) {
				current = next;
				addInternalBody(parent, NL_RIGHTHANDSIDE);
			}
		} else {
			Token left = token.getLeftSide();
			if (left != null) {
				current = left;
				addInternalBody(parent, NL_LEFTHANDSIDE);
			}
			
			Vector<Token> right = token.getRightSide();
			Token type = null;
			// For x is Foo the Type property receives the text of the first right-hand token;
			// further right-hand tokens are not used, and an empty right side adds no Type.
			if (right.size() > 0) {
				type = right.elementAt(0);
				addStringProperty(parent, token, NL_TYPE, type.toString());
			}
		}
		
		// Resets current to the token after the operation so the caller's walk does not depend on
		// how far the side handlers moved it.
		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CaseNode token, NodeComponent parent) {
		// A case with no argument token skips straight to its body.
		Token arg = token.getArgument();
		if (arg != null) {
			current = arg;
			addInternalBody(parent, NL_ARGUMENT);
			// After the argument, current steps one token on from wherever addInternalBody left
			// it.
			if (current != null) {
				current = current.next();
			}
		}
		// Every token from the begin token up to but not including the end token is emitted as
		// Body; current is re-read after each call, so the walk resumes wherever addInternalBody
		// left it.
		Token begin = token.getBeginBody();
		if (begin != null) {
			Token end = token.getEndBody();
			current = begin;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
			
			// Parks current on the body's end token so the caller continues from the end of this
			// case; a null end leaves current null.
			current = end;
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CastNodeWithArg token, NodeComponent parent) {
		// For (int)x the operand x is emitted as Argument; a cast without an argument token still
		// gets its Type.
		Token arg = token.getArgument();
		if (arg != null) {
			current = arg;
			addInternalBody(parent, NL_ARGUMENT);
		}
		// The target type text comes from the cast node's getTypeAsString, not from the argument.
		addStringProperty(parent, token, NL_TYPE, token.getCastNode().getTypeAsString());
		
		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CatchNode token, NodeComponent parent) {
		// Only the first real token after the opening parenthesis is handed over as Argument,
		// whatever addInternalBody then consumes; when the next real token is not a parenthesis,
		// no Argument is added.
		Token arg = token.nextReal();
		if (arg instanceof OpenParenthesis) {
			arg = arg.nextReal();
			if (arg != null) {
				current = arg;
				addInternalBody(parent, NL_ARGUMENT);
			}
		}
		
		// Body bounds come from ParserUtil; afterwards current is left where the loop stopped, at
		// or past the end token or null, and is not reset.
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin != null) {
			current = begin;
			Token end = ParserUtil.endBodyToken(token);
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
		}
	}
	
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CppClassNode token, NodeComponent parent) {
		// Walks from the class token to its closing body token, advancing before each test so the
		// class token itself is never emitted. Fields, methods, properties and events each become
		// a Member; tokens of every other type, nested types included, are skipped. Scope is only
		// ever set to public; a non-public class gets no Scope property.
		current = token;
		
		addStringProperty(parent, token, NL_NAME, token.getName());

		if (token.isPublic())
			addChoiceProperty(parent, token, NL_SCOPE, NL_PUBLIC);
		
		Token endBody = ParserUtil.endBodyToken(token);
		// Because current advances before the type test, when a member's handling leaves current
		// further on, the next test starts from that point rather than from the member's next
		// token.
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			
			if (current instanceof FieldNode) {
				addInternalBody(parent, NL_MEMBER);
			} else if (current instanceof MethodNode) {
				addInternalBody(parent, NL_MEMBER);
			} else if (current instanceof PropertyNode) {
				addInternalBody(parent, NL_MEMBER);
			} else if (current instanceof EventNode) {
				addInternalBody(parent, NL_MEMBER);
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CppStructNode token, NodeComponent parent) {
		// Same walk as the class handler but with no Scope property, and event tokens inside a
		// struct are not turned into members.
		current = token;

		addStringProperty(parent, token, NL_NAME, token.getName());
		
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			
			if (current instanceof FieldNode) {
				addInternalBody(parent, NL_MEMBER);
			} else if (current instanceof MethodNode) {
				addInternalBody(parent, NL_MEMBER);
			} else if (current instanceof PropertyNode) {
				addInternalBody(parent, NL_MEMBER);
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(DelegateNode token, NodeComponent parent) {
		// Records name plus final and static flags, and no Scope; an AggregateType return type
		// adds no ReturnType property at all, while other types go through addTypeForMember.
		addStringProperty(parent, token, NL_NAME, token.getName());
		
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		
		Token type = token.getType();
		if (!(type instanceof AggregateType)) {
			addTypeForMember(token, parent, NL_RETURN_TYPE);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(DoNode token, NodeComponent parent) {
		// Body first, then condition, the order of do ... while. These loops dereference current
		// without a null check, so the chain from each begin token must reach its end token.
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin != null) {
			Token end = ParserUtil.endBodyToken(token);
			current = begin;
			while (current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				current = current.next();
			}
		}
		Token beginCondition = token.getBeginCondition();
		if (beginCondition != null) {
			current = beginCondition;
			Token endCondition = token.getEndCondition();
			while (current.comesBefore(endCondition)) {
				addInternalBody(parent, NL_CONDITION);
				current = current.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(DoubleLiteral token, NodeComponent parent) {
		// Double.toString reformats the value, so 1.5 gives "1.5" and a whole 2 gives "2.0";
		// integer literals keep their representation instead.
		addNumberProperty(parent, token, NL_VALUE, Double.toString(token.getValue()));
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(EnumNode token, NodeComponent parent) {
		// Each VariableRefNode between the enum token and its closing body token becomes a Field
		// node carrying the reference's name; tokens of other types, such as literal values, are
		// skipped.
		addStringProperty(parent, token, NL_NAME, token.getName());
		current = token;
		Token endBody = ParserUtil.endBodyToken(token);
		
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();

			if (current instanceof VariableRefNode) {
				// The Field node is tied to the reference token, while its Name property is added
				// with the enum token as its token argument.
				NodeComponent nc = addNodeProperty(parent, current, NL_FIELD, NL_FIELD);
				addStringProperty(nc, token, NL_NAME, ((VariableRefNode) current).getName());
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(EventNode token, NodeComponent parent) {
		// Scope is taken straight from the event's accessibility string as a choice; no final or
		// static flags are recorded, and an AggregateType type adds no Type.
		addStringProperty(parent, token, NL_NAME, token.getName());
		
		addChoiceProperty(parent, token, NL_SCOPE, token.getAccessibility());
		
		Token type = token.getType();
		if (!(type instanceof AggregateType)) {
			addTypeForMember(token, parent, NL_TYPE);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(FieldNode token, NodeComponent parent) {
		// The Scope choice is whatever getAccessibility returns; as for events and delegates, an
		// AggregateType type adds no Type.
		addStringProperty(parent, token, NL_NAME, token.getName());
		
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		
		addChoiceProperty(parent, token, NL_SCOPE, token.getAccessibility());
		
		Token type = token.getType();
		if (!(type instanceof AggregateType)) {
			addTypeForMember(token, parent, NL_TYPE);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(FinallyNode token, NodeComponent parent) {
		// No body means no children and current untouched; otherwise current is left at or past
		// the end token.
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin == null) {
			return;
		}
		Token end = ParserUtil.endBodyToken(token);
		current = begin;
		while (current != null && current.comesBefore(end)) {
			addInternalBody(parent, NL_BODY);
			if (current != null) {
				current = current.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(ForEachNode token, NodeComponent parent) {
		// Checks only the second real token after the opening parenthesis: with the tokens ( x in
		// items, x is stepped over and the in token is emitted as Condition, and the InNode
		// handler then supplies x and items as its sides. If that second token is not an InNode,
		// no Condition is added.
		Token next = token.nextReal();
		if (next != null && next instanceof OpenParenthesis) {
			next = next.nextReal();
			if (next != null) {
				next = next.nextReal();
				if (next instanceof InNode) {
					current = next;
					addInternalBody(parent, NL_CONDITION);
				}
			}
		}
		
		// Without a body the handler returns after the condition; current is then left wherever
		// the condition handling put it.
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin == null) {
			return;
		}
		Token end = ParserUtil.endBodyToken(token);
		current = begin;
		while (current != null && current.comesBefore(end)) {
			addInternalBody(parent, NL_BODY);
			if (current != null) {
				current = current.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(ForNode token, NodeComponent parent) {
		// Emits the initialiser, condition, increment and body ranges in that order under four
		// property names; each range is skipped when its begin token is null, and each end token
		// is exclusive.
		Token temp = token.getBeginInit();
		if (temp != null) {
			Token end = token.getEndInit();
			current = temp;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_INITIALIZATION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		temp = token.getBeginCondition();
		if (temp != null) {
			Token end = token.getEndCondition();
			current = temp;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		temp = token.getBeginIncrement();
		if (temp != null) {
			Token end = token.getEndIncrement();
			current = temp;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_INCREMENT);
				if (current != null) {
					current = current.next();
				}
			}
		}
		temp = token.getBeginBody();
		if (temp != null) {
			Token end = token.getEndBody();
			current = temp;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(FunctionDeclNode token, NodeComponent parent) {
		// Operator declarations get an OperatorType choice instead of a Name. Parameters are the
		// tokens from the one after the declaration up to the first CloseParenthesis reached by
		// next(); every token in that range is emitted as Parameter, not only declarations. The
		// body goes under CSharpBody.
		String name = token.getName();
		checkForOperator(name, parent, token);
		
		addBooleanProperty(parent, token, NL_IS_ABSTRACT, token.getIsAbstract());
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		
		addChoiceProperty(parent, token, NL_SCOPE, token.getAccessibility());
		
		addTypeForMember(token, parent, NL_RETURN_TYPE);
		
		Token beginArgs = token.next();
		Token t = beginArgs;
		while (t != null && !(t instanceof CloseParenthesis)) {
			t = t.next();
		}
		Token endArgs = t;
		current = beginArgs;
		while (current != null && current.comesBefore(endArgs)) {
			// setIsParameter runs before addInternalBody so the declaration is already flagged as
			// a parameter when its own component is built.
			if (current instanceof VariableDeclNode) {
				((VariableDeclNode)current).setIsParameter(true);
			}
			addInternalBody(parent, NL_PARAMETER); // every parameter is handled as a variable declaration
			if (current != null) {
				current = current.next();
			}
		}
		
		Token beginBody = ParserUtil.beginBodyToken(token);
		if (beginBody == null) {
			return;
		}
		current = beginBody;
		Token endBody = ParserUtil.endBodyToken(token);
		// Here the body's begin token is emitted first and current advances afterwards; the
		// MethodNode handler advances first, so it does not emit its begin token.
		while (current != null && current.comesBefore(endBody)) {
			addInternalBody(parent, NL_CSHARPBODY);
			if (current != null) {
				current = current.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(GetNode token, NodeComponent parent) {
		// Marks the accessor with IsPropertyMethod and emits its body under CSharpBody.
		addBooleanProperty(parent, token, NL_IS_PROPERTY_METHOD, true);

		Token endBody = ParserUtil.endBodyToken(token);
		Token beginBody = ParserUtil.beginBodyToken(token);
		if (beginBody == null) {
			return;
		}
		current = beginBody;
		// current advances before each emit, so the begin token is not emitted, and when current
		// stands just before endBody, the next token, endBody itself, is emitted before the loop
		// ends.
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_CSHARPBODY);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(IfNode token, NodeComponent parent) {
		// Condition, then branch and else branch are emitted in that order; a null begin skips
		// that part, so an if without else adds no Else children.
		Token temp = token.getBeginCondition();
		if (temp != null) {
			Token end = token.getEndCondition();
			current = temp;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_CONDITION);
				if (current != null) {
					current = current.next();
				}
			}
		}
		temp = token.getBeginThen();
		if (temp != null) {
			current = temp;
			Token end = token.getEndThen();
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
		}
		// The else range is bounded by its own begin and end tokens; current is left at or past
		// its end, not reset.
		temp = token.getBeginElse();
		if (temp != null) {
			current = temp;
			Token end = token.getEndElse();
			
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_ELSE);
				if (current != null) {
					current = current.next();
				}
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(InNode token, NodeComponent parent) {
		// The operands come from the neighbouring tokens rather than stored children: for x in
		// items the real token before in, x, becomes LeftHandSide and the one after, items,
		// RightHandSide. Only those two adjacent tokens are handed over.
		Token left = token.previousReal();
		if (left != null) {
			current = left;
			addInternalBody(parent, NL_LEFTHANDSIDE);
		}
		
		Token right = token.nextReal();
		if (right != null) {
			current = right;
			addInternalBody(parent, NL_RIGHTHANDSIDE);
		}
		
		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(IntegerLiteral token, NodeComponent parent) {
		// Uses getRepresentation rather than a parsed number, unlike DoubleLiteral, which goes
		// through Double.toString.
		addNumberProperty(parent, token, NL_VALUE, token.getRepresentation());
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(CharacterLiteral token, NodeComponent parent) {
		// Stored as a string Value from toUnquotedString, as string literals are.
		addStringProperty(parent, token, NL_VALUE, token.toUnquotedString());
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	public void addChildrenForToken(LockNode token, NodeComponent parent) {
		// Same shape as catch: the first real token after the opening parenthesis becomes
		// Argument, then each body token becomes Body; current is not reset afterwards.
		Token arg = token.nextReal();
		if (arg instanceof OpenParenthesis) {
			arg = arg.nextReal();
			if (arg != null) {
				current = arg;
				addInternalBody(parent, NL_ARGUMENT);
			}
		}
		
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin != null) {
			current = begin;
			Token end = ParserUtil.endBodyToken(token);
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(MethodCallWithArgs token, NodeComponent parent) {
		// Records the called name and emits each stored argument token under the plural Arguments
		// property, then resets current to the token after the call.
		addStringProperty(parent, token, NL_NAME, token.getName());
		
		Vector<Token> v = token.getArgs();
		Iterator<Token> iter = v.iterator();
		while (iter.hasNext()) {
			current = iter.next();
			addInternalBody(parent, NL_ARGUMENTS);
		}

		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(MethodNode token, NodeComponent parent) {
		// Same steps as the FunctionDeclNode handler, with the one difference in the body walk
		// below.
		String name = token.getName();
		checkForOperator(name, parent, token);
		
		addBooleanProperty(parent, token, NL_IS_ABSTRACT, token.getIsAbstract());
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		
		addChoiceProperty(parent, token, NL_SCOPE, token.getAccessibility());
		
		addTypeForMember(token, parent, NL_RETURN_TYPE);
		
		Token beginArgs = token.next();
		Token t = beginArgs;
		while (t != null && !(t instanceof CloseParenthesis)) {
			t = t.next();
		}
		Token endArgs = t;
		current = beginArgs;
		while (current != null && current.comesBefore(endArgs)) {
			if (current instanceof VariableDeclNode) {
				((VariableDeclNode)current).setIsParameter(true);
			}
			addInternalBody(parent, NL_PARAMETER); // every parameter is handled as a variable declaration
			if (current != null) {
				current = current.next();
			}
		}
		
		Token beginBody = ParserUtil.beginBodyToken(token);
		if (beginBody == null) {
			return;
		}
		current = beginBody;
		Token endBody = ParserUtil.endBodyToken(token);
		// current advances before each emit, so the body's begin token is skipped, and the token
		// reached from the last one before endBody, which can be endBody itself, is emitted.
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_CSHARPBODY);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(NewNodeWithArg token, NodeComponent parent) {
		// Three argument shapes: a bare reference records its name under Type; a method call such
		// as new Foo(a, b) records Foo under TypeName and a and b as Argument children; an array
		// creation records its innermost name under TypeName and its sizes as Argument children.
		// Any other argument adds nothing.
		Token arg = token.getArgument();
		
		if (arg instanceof VariableRefNode) {
			// a constructor call without an argument list arrives as a plain reference
			addStringProperty(parent, token, NL_TYPE, ((VariableRefNode)arg).getName());
		} else if (arg instanceof MethodCallWithArgs) {
			MethodCallWithArgs method = (MethodCallWithArgs) arg ;
			addStringProperty(parent, token, NL_TYPENAME, method.getName());
			Vector<Token> args = method.getArgs();
			Iterator<Token> iter = args.iterator();
			while (iter.hasNext()) {
				current = iter.next();
				addInternalBody(parent, NL_ARGUMENT);
			}
		} else if (arg instanceof ArrayOperator) {
			// Nested ArrayOperators are unwound from the outside in, collecting each level's right
			// side; if the outer level holds 3 and the one beneath it 2, the Arguments are emitted
			// as 3 then 2.
			Vector<Token> arguments = new Vector<Token>();
			ArrayOperator op = (ArrayOperator)arg;
			if (op.getRightSide() != null) {
				for (Token right : op.getRightSide()) {
					arguments.add(right);
				}
			}
			Token left = op.getLeftSide();
			while (left instanceof ArrayOperator) {
				op = (ArrayOperator)left;
				if (op.getRightSide() != null) {
					for (Token right : op.getRightSide()) {
						arguments.add(right);
					}
				}
				left = op.getLeftSide();
			}
			// TypeName is set only when the innermost left side is a plain reference; otherwise
			// only the sizes are emitted.
			if (left instanceof VariableRefNode) {
				addStringProperty(parent, token, NL_TYPENAME, ((VariableRefNode)left).getName());
			}
			Iterator<Token> iter = arguments.iterator();
			while (iter.hasNext()) {
				current = iter.next();
				addInternalBody(parent, NL_ARGUMENT);
			}
		}
		
		current = token.next();
	}
	
	/**
	 * Unlike fields, events and delegates, a property with an AggregateType type still gets a
	 * Type: a Complex Type node whose FullName is the aggregate's text. Then the tokens up to the
	 * property's closing body token are scanned and each get or set accessor is emitted as
	 * GetMethod or SetMethod.
	 */
	public void addChildrenForToken(PropertyNode token, NodeComponent parent) {
		addStringProperty(parent, token, NL_NAME, token.getName());
			
		addBooleanProperty(parent, token, NL_IS_FINAL, token.getIsFinal());
		addBooleanProperty(parent, token, NL_IS_STATIC, token.getIsStatic());
		
		addChoiceProperty(parent, token, NL_SCOPE, token.getAccessibility());
		
		Token type = token.getType();
		if (type instanceof AggregateType) {
			NodeComponent nc = addNodeProperty(parent, token, NL_TYPE, NL_COMPLEX_TYPE);
			addStringProperty(nc, token, NL_FULLNAME, ((AggregateType)type).toString());
		} else {
			addTypeForMember(token, parent, NL_TYPE);
		}
			
		// The walk starts at the property token and advances before testing, so the property
		// itself is not emitted again.
		current = token;
		Token endBody = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			if (current instanceof GetNode) {
				addInternalBody(parent, NL_GET_METHOD);
			} else if (current instanceof SetNode) {
				addInternalBody(parent, NL_SET_METHOD);
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(ReturnNode token, NodeComponent parent) {
		// The first real token after return becomes Argument, and current then moves to the token
		// after that first token, whatever addInternalBody did; a null next token adds nothing and
		// leaves current as it was.
		Token arg = token.nextReal();
		if (arg != null) {
			current = arg;
			addInternalBody(parent, NL_ARGUMENT);
			current = arg.next();
		}
	}
	
	/**
	 * Same as the get handler except that beginBody is assigned to current without an early
	 * return; a null begin makes the loop not run.
	 */
	public void addChildrenForToken(SetNode token, NodeComponent parent) {
		addBooleanProperty(parent, token, NL_IS_PROPERTY_METHOD, true);
		
		Token endBody = ParserUtil.endBodyToken(token);
		current = ParserUtil.beginBodyToken(token);
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			addInternalBody(parent, NL_CSHARPBODY);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(StringLiteral token, NodeComponent parent) {
		// The Value holds the text from toUnquotedString, not the token's raw text.
		addStringProperty(parent, token, NL_VALUE, token.toUnquotedString());
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(SwitchNode token, NodeComponent parent) {
		// Only the token at the start of the condition is emitted as Condition, as getEndCondition
		// is not consulted; every body token then becomes Body.
		Token arg = token.getBeginCondition();
		if (arg != null) {
			current = arg;
			addInternalBody(parent, NL_CONDITION);
		}
		
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin != null) {
			Token end = ParserUtil.endBodyToken(token);
			current = begin;
			while (current != null && current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				if (current != null) {
					current = current.next();
				}
			}
			
			// current is placed just past the body's end token so the caller continues after the
			// switch; a null end leaves current null.
			current = end;
			if (end != null) {
				current = end.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(ThrowNode token, NodeComponent parent) {
		// Emits the first real token after throw as Argument and, unlike return, leaves current
		// wherever addInternalBody left it.
		Token arg = token.nextReal();
		if (arg != null) {
			current = arg;
			addInternalBody(parent, NL_ARGUMENT);
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(TryNode token, NodeComponent parent) {
		// Only the try block is emitted here; catch and finally tokens are handled by their own
		// overloads.
		Token begin = ParserUtil.beginBodyToken(token);
		if (begin == null) {
			return;
		}
		current = begin;
		Token end = ParserUtil.endBodyToken(token);
		while (current != null && current.comesBefore(end)) {
			addInternalBody(parent, NL_BODY);
			if (current != null) {
				current = current.next();
			}
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(VariableDeclNode token, NodeComponent parent) {
		// A function declaration reaching this overload is passed to the FunctionDeclNode handler,
		// which builds a method rather than a variable.
		if (token instanceof FunctionDeclNode) {
			addChildrenForToken((FunctionDeclNode)token, parent);
			return;
		}
		
		// create a Parameter
		// create a Field
		// create a VariableDecl
		boolean createField = false;
		boolean createLocal = false;
		boolean createParameter = false;
		
		// The role comes from the type names the parent offers: Parameter sets the parameter flag,
		// Field the field flag, and any other name marks a local unless the declaration carries
		// private, public or protected. Several flags can be set at once; with parent types Field
		// and VariableDecl (cs) and no modifier, both field and local output are produced.
		Vector<AnyNode> v = parent.getTypes();
		Iterator<AnyNode> iter = v.iterator();
		while (iter.hasNext()) {
			String s = iter.next().toString();
			if (s.equals(NL_PARAMETER)) {
				createParameter = true;
			} else if (s.equals(NL_FIELD)) {
				createField = true;
			} else {
				if (!isNotLocalVariable(token))
					createLocal = true;
			}
		}
		
		// addedName becomes true only when a complex type's Name is written; the local branch
		// checks it before writing the declaration's own Name.
		boolean addedName = false;
		boolean addedType = false;
		
		if (createParameter || createField) {
			addStringProperty(parent, token, NL_NAME, token.getName());
			
			Token type = token.getType();
			// Only a Word type that is not an AggregateType gets a type node; any other type adds
			// no Type in this branch.
			if (type instanceof Word && !(type instanceof AggregateType)) {
				String typePropertyName = NL_TYPE;
				NodeComponent nc = null;
				// An array declaration gets one Array node under Type with the element type
				// beneath it as ElementType; a single Array level is made whatever the dimension,
				// whereas addTypeForMember nests one per dimension.
				if (token.getArrayDimension() > 0) {
					typePropertyName = NL_ELEMENT_TYPE;
					nc = addNodeProperty(parent, token, NL_TYPE, NL_ARRAY);
				} else {
					nc = parent;
				}
				String typeName = type.toString();
				// Primitive names such as int become the type node's value directly; anything else
				// becomes a Complex Type node whose Name is the type text, so List gives a Complex
				// Type named List.
				if (isPrimitive(typeName)) {
					if (!addedType) {
						addNodeProperty(nc, token, typePropertyName, typeName);
						addedType = true;
					}
				} else {
					nc = addNodeProperty(nc, token, typePropertyName, NL_COMPLEX_TYPE);
					if (!addedName) {
						addStringProperty(nc, token, NL_NAME, typeName);
						addedName = true;
					}
				}
			}
		}
		
		// Locals store their type as plain text rather than a node.
		if (createLocal) {
			if (!addedName) {
				addStringProperty(parent, token, NL_NAME, token.getName());
			}
			Token type = token.getType();
			if (type != null) {
				String sType = type.toString();
				//create an array in readable form where necessary
				Token temp = type.nextReal();
				
				// Brackets, commas and bracket literals after the type are appended in order, so
				// int followed by [ , ] gives "int[,]".
				while (temp instanceof OpenBracket || temp instanceof CloseBracket || temp instanceof Comma || temp instanceof BracketLiteral) {
					sType += temp.toString();
					temp = temp.nextReal();
				}
				addStringProperty(parent, token, NL_TYPE, sType);
			}
			// A declaration with no following real token ends here with only its name and type.
			Token temp = token.nextReal();
			if (temp == null) {
				return;
			}
			// An initialiser is recognised only when the very next real token is "="; current then
			// advances before each emit, so "=" itself is skipped and, for x = 5; both 5 and the
			// semicolon that ends the loop are emitted as Initialization.
			if (temp.toString().equals("=")) {
				current = temp;
				while (current != null && !(current instanceof SemiColon)) {
					current = current.next();
					addInternalBody(parent, NL_INITIALIZATION);
				}		
			}
		}
	}
	
	/**
	 * A name starting with "operator" gets an OperatorType choice made of the remainder instead of
	 * a Name: operator== gives "==" and operator+ gives "+ (binary)". The remainder is used
	 * verbatim, so any space after the keyword stays in the value and stops the binary match.
	 * Other names, null included, go to Name unchanged.
	 */
	private void checkForOperator(String name, NodeComponent parent, Token token) {
		if (name != null && name.startsWith(NL_OPERATOR)) {
			String op = name.substring(NL_OPERATOR.length(), name.length());
			// handle the case where many operators can be unary or binary
			if (op.equals("*") || op.equals("+") || op.equals("-")) {
				String NL_BINARY = " (binary)";
				op += NL_BINARY;
			}
			addChoiceProperty(parent, token, NL_OPERATOR_TYPE, op);
		} else {
			addStringProperty(parent, token, NL_NAME, name);
		}
	}
	
	/**
	 * A namespace without a name still walks its body but adds no Name.
	 */
	public void addChildrenForToken(CSNamespaceNode token, NodeComponent parent) {
		String name = token.getName();
		if (name != null) {
			addStringProperty(parent, token, NL_NAME, name);
		}
		
		current = token;
		Token endBody = ParserUtil.endBodyToken(token);
		
		while (current != null && current.comesBefore(endBody)) {
			current = current.next();
			if (current == null) {
				return;
			}
			// Only classes, structs and enums become ContainedType children; every other token,
			// nested namespaces and delegates included, is skipped, and the walk stops early if
			// the chain ends before the closing token.
			if (current instanceof CppClassNode || current instanceof CppStructNode || current instanceof EnumNode) {
				addInternalBody(parent, NL_CONTAINED_TYPE);
			}
		}
	}
	
	@Override
	public void addChildrenForToken(UnaryOperation token, NodeComponent parent) {
		// A sign on an integer literal is folded into one number: operator - with literal 5 gives
		// Value "-5", matching the Integer (cs) lookup name for this case. Any other operand keeps
		// separate Operator and Operand children.
		Token operand = token.getOperand();
		Token operator = token.getOperator();
		// The folding joins the operator text and the literal's representation without checking
		// which operator it is.
		if (operand instanceof IntegerLiteral) {
			IntegerLiteral i = (IntegerLiteral)operand;
			addNumberProperty(parent, token, NL_VALUE, operator.toString() + i.getRepresentation());
		} else {
			addStringProperty(parent, token, "Operator", operator.toString());
			current = operand;
			addInternalBody(parent, NL_OPERAND);
		}
		
		current = token.next();
	}
	
	/**
	 * @param token
	 * @param parent
	 */
	@Override
	public void addChildrenForToken(WhileNode token, NodeComponent parent) {
		// Condition first, then body; like the do handler, these loops dereference current without
		// a null check, so each range must end at its end token.
		Token beginCondition = token.getBeginCondition();
		if (beginCondition != null) {
			current = beginCondition;
			Token endCondition = token.getEndCondition();
			while (current.comesBefore(endCondition)) {
				addInternalBody(parent, NL_CONDITION);
				current = current.next();
			}
		}
		// Body bounds come from ParserUtil.getBeginBody and getEndBody rather than the
		// beginBodyToken and endBodyToken pair used by the other handlers.
		Token begin = ParserUtil.getBeginBody(token);
		if (begin != null) {
			Token end = ParserUtil.getEndBody(token);
			current = begin;
			while (current.comesBefore(end)) {
				addInternalBody(parent, NL_BODY);
				current = current.next();
			}
		}
	}
	
	@Override
	public void addChildrenForToken(VariableRefNode token, NodeComponent parent) {
		// The identifiers true and false arrive as references and become a boolean Value, matching
		// the Bool (cs) lookup name; every other name becomes a Name.
		String name = token.getName();
		if (NL_TRUE.equals(name) || NL_FALSE.equals(name)) {
			addBooleanProperty(parent, token, NL_VALUE, name, true);
		} else {
			addStringProperty(parent, token, NL_NAME, token.getName());
		}
	}
	
	/**
	 * @param token
	 * @param parent
	 * @return NodeComponent
	 */
	@Override
	public NodeComponent addTypeForMember(TypeProvider token, NodeComponent parent, String typeName) {
		// Returns null when the member has no type or its type text is empty.
		Token typeObject = token.getType();
		if (typeObject == null || typeObject.toString().length() == 0) {
			return null;
		}
		// For each array dimension one Array node is nested, the first under the caller's property
		// name and deeper ones under Type; with ReturnType and int[][] the chain is ReturnType
		// Array, then Type Array, then Type int.
		int depth = token.getArrayDimension();
		NodeComponent currentParent = parent;
		NodeComponent topChild = null;
		String t = typeName;
		String type = null;
		
		// one Array node per dimension
		for (int i = 0; i < depth; i++) {
			currentParent = addNodeProperty(currentParent, typeObject, t, NL_ARRAY);
			t = NL_TYPE;
		}
		NodeComponent previous = currentParent;

		type = typeObject.toString();
		
		// Modifier words such as override or sealed are not types, so a member whose type token is
		// one of them gets only its Array nodes, if any.
		if (isType(type)) {
			if (isPrimitive(type)) {
				// When the real token before a primitive type is long, the type is recorded as
				// long, so long followed by int yields long.
				if (typeObject.previousReal() != null && typeObject.previousReal().toString().equals(NL_LONG)) {
					type = NL_LONG;
				}
				currentParent = addNodeProperty(currentParent, typeObject, t, type);
			} else { 
				currentParent = previous;  // start at the end of our array
				currentParent = addNodeProperty(currentParent, typeObject, t, NL_COMPLEX_TYPE);
				if (topChild == null) {
					topChild = currentParent;
				}
				addStringProperty(currentParent, typeObject, NL_NAME, type);
			}
		}

		// Returns the Complex Type node when one was made; primitive types and array-only results
		// return null even though nodes were added.
		return topChild;
	}
	
	/**
	 * @param token
	 * @param parentType
	 * @param property
	 * @return String
	 */
	@Override
	public String getLookupNameForToken(Token token, String parentType, String property) {
		// Maps a token to the name of the component kind that represents it; the chain is ordered,
		// the first matching type wins, and a token matching no branch gets the empty string.
		// Methods become Operator when their name starts with operator or their primary word group
		// contains it, then Constructor, then Method.
		if (token instanceof CppClassNode) {
			return NL_CLASS;
		} else if (token instanceof FieldNode) {
			return NL_FIELD;
		} else if (token instanceof MethodNode) {
			MethodNode mn = (MethodNode)token;
			String name = mn.getName();
			if (name != null && name.startsWith(NL_OPERATOR)) {
				return NL_OPERATOR_NODE;
			}
			WordGroup group = mn.getPrimaryGroup();
			if (group.hasWord(NL_OPERATOR)) {
				return NL_OPERATOR_NODE;
			}
			if (mn.isConstructor()) {
				return NL_CONSTRUCTOR;
			}
			return "Method";
		} else if (token instanceof FunctionDeclNode) {
			// A function declaration counts as a Method only when its type token exists and passes
			// isType; a missing type or a modifier in the type slot makes it a Constructor.
			String name = ((FunctionDeclNode)token).getName();
			if (name != null && name.startsWith(NL_OPERATOR)) {
				return NL_OPERATOR_NODE;
			}
			WordGroup group = ((FunctionDeclNode)token).getPrimaryGroup();
			if (group.hasWord(NL_OPERATOR)) {
				return NL_OPERATOR_NODE;
			}
			Token type = ((FunctionDeclNode)token).getType();
			if (type != null && isType(type.toString())) {
				return "Method";
			}
			return NL_CONSTRUCTOR;
		} else if (token instanceof VariableRefNode) {
			String name = ((VariableRefNode)token).getName();
			if (name != null && (name.equals(NL_TRUE) || name.equals(NL_FALSE))) {
				return NL_BOOL_CS;
			}
			return NL_VARIABLEREF_CS;
		} else if (token instanceof ArrayOperator) {
			return NL_INDEXER_CS;
		} else if (token instanceof CSNamespaceNode) {
			return NL_NAMESPACE;
		} else if (token instanceof MethodCallWithArgs) {
			return NL_METHODCALL_CS;
		} else if (token instanceof PropertyNode) {
			return NL_PROPERTY;
		} else if (token instanceof GetNode) {
			// Property accessors are represented as methods.
			return "Method";
		} else if (token instanceof SetNode) {
			return "Method";
		} else if (token instanceof VariableDeclNode) {
			// A declaration under the Parameter property is a Parameter and one carrying private,
			// public or protected is a Field; every other case ends as VariableDecl (cs), whatever
			// the property.
			if (NL_PARAMETER.equals(property)) {
				return NL_PARAMETER;
			}
			VariableDeclNode var = (VariableDeclNode)token;
			if (isNotLocalVariable(var)) {
				return NL_FIELD;
			}
			if (NL_CSHARPBODY.equals(property)) {
				return NL_VARIABLEDECL_CS;
			}
			if (NL_INITIALIZATION.equals(property)) {
				return NL_VARIABLEDECL_CS;
			}
			if (property == null || property.length() == 0) {
				return NL_VARIABLEDECL_CS;
			}
			return NL_VARIABLEDECL_CS;
		} else if (token instanceof CppStructNode) {
			return NL_STRUCT;
		} else if (token instanceof EnumNode) {
			return NL_ENUM;
		} else if (token instanceof EventNode) {
			return NL_EVENT;
		} else if (token instanceof DelegateNode) {
			return NL_DELEGATE;
		} else if (token instanceof StringLiteral) {
			return NL_STRING_CS;
		} else if (token instanceof IfNode) {
			return NL_IF_CS;
		} else if (token instanceof ForNode) {
			return NL_FOR_CS;
		} else if (token instanceof ReturnNode) {
			return NL_RETURN_CS;
		} else if (token instanceof IntegerLiteral) {
			return NL_INTEGER_CS;
		} else if (token instanceof CharacterLiteral) {
			return NL_CHARACTER_CS;
		} else if (token instanceof TryNode) {
			return NL_TRY_CS;
		} else if (token instanceof CatchNode) {
			return NL_CATCH_CS;
		} else if (token instanceof LockNode) {
			return NL_LOCK_CS;
		} else if (token instanceof FinallyNode) {
			return NL_FINALLY_CS;
		} else if (token instanceof ThrowNode) {
			return NL_THROW_CS;
		} else if (token instanceof NewNodeWithArg) {
			return NL_NEW_CS;
		} else if (token instanceof CaseNode) {
			return NL_CASE_CS;
		} else if (token instanceof SwitchNode) {
			return NL_SWITCH_CS;
		} else if (token instanceof NullNode) {
			// Null literals have a lookup name but no addChildren branch, so their components get
			// no children.
			return NL_NULL_CS;
		} else if (token instanceof DoubleLiteral) {
			// Double literals share the Float (cs) component kind.
			return NL_FLOAT_CS;
		} else if (token instanceof CastNodeWithArg) {
			return NL_CAST_CS;
		} else if (token instanceof ForEachNode) {
			return NL_FOREACH_CS;
		} else if (token instanceof InNode) {
			return NL_IN_CS;
		} else if (token instanceof DoNode) {
			return NL_DO_CS;
		} else if (token instanceof WhileNode) {
			return NL_WHILE_CS;
		} else if (token instanceof ArrayOperator) {
			return NL_INDEXER_CS;
		} else if (token instanceof ThisNode) {
			return NL_THIS_CS;
		} else if (token instanceof UnaryOperation) {
			// this captures the case of an Integer + its sign
			Token operand = ((UnaryOperation)token).getOperand();
			// A signed integer literal is named as an integer, matching the folding done in the
			// UnaryOperation handler.
			if (operand instanceof IntegerLiteral) {
				return NL_INTEGER_CS;
			}
			return NL_UNARYOPERATION_CS;
		} else if (token instanceof BinaryOperation) {
			BinaryOperation op = (BinaryOperation)token;
			// An is test is a BinaryOperation whose operator is an IsNode.
			if (op.getOperator() instanceof IsNode) {
				return NL_IS_CS;
			}
			return NL_BINARYOPERATION_CS;
		}
		// An empty name signals that no component kind matches the token.
		return "";
	}
	
	/**
	 * @param type
	 * @return boolean
	 */
	@Override
	public boolean isPrimitive(String type) {
		// Exact, case-sensitive match against the fifteen listed names; void and both string
		// spellings count as primitive, while decimal, object and qualified names such as
		// System.Int32 do not.
		if (type == null) {
			return false;
		}
		if (type.equals(NL_INT) || type.equals(NL_FLOAT) || type.equals(NL_BYTE) || type.equals(NL_SHORT) || type.equals(NL_BOOLEAN)
				|| type.equals(NL_LONG) || type.equals(NL_CHAR) || type.equals(NL_VOID) || type.equals(NL_STRING) || type.equals(NL_DOUBLE)
				|| type.equals(NL_STRING2) || type.equals(NL_SBYTE) || type.equals(NL_USHORT) || type.equals(NL_UINT) || type.equals(NL_ULONG)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param name
	 * @return boolean
	 */
	public boolean isType(String name) {
		// A name counts as a type unless it is null, empty or one of the seven modifier keywords
		// listed; every other word passes.
		if (name == null || name.length() == 0) {
			return false;
		}
		if (name.equals(NL_OVERRIDE) || name.equals(NL_PUBLIC) || name.equals(NL_PRIVATE) || name.equals(NL_PROTECTED)
				|| name.equals(NL_INTERNAL) || name.equals(NL_SEALED) || name.equals(NL_ABSTRACT)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true if the VariableDeclNode carries a private, public or protected modifier.
	 * @param node
	 * @return boolean
	 */
	public boolean isNotLocalVariable(VariableDeclNode node) {
		// internal alone, static alone or no modifier at all leaves the declaration local here.
		if (!node.hasModifier(NL_PRIVATE) && !node.hasModifier(NL_PUBLIC) && !node.hasModifier(NL_PROTECTED)) {
			return false;
		}
		return true;
	}
	
	/**
	 * @param components
	 * @return NodeComponent
	 */
	@Override
	public NodeComponent getHeadComponent(Vector<NodeComponent> components) {
		// Empty input returns null and registers nothing.
		if (components.size() == 0) {
			return null;
		}
		// Each component with a non-empty type list overwrites the flag, so only the last such
		// component decides: for Class then if (cs) it ends true, for if (cs) then Class false.
		boolean contextNeeded = false;
		for (NodeComponent comp : components) {
			Vector<AnyNode> types = comp.getTypes();
			if (types.size() > 0) {
				String name = types.elementAt(0).toString();
				if (name.endsWith(NL_CS)) {
					contextNeeded = true;
				} else {
					contextNeeded = false;
				}
			}
		}
		
		if (contextNeeded) {
			// Statement-level components are re-attached to a new method-like component through
			// its CSharpBody property; if that component or property cannot be produced, the first
			// component is returned unwrapped and nothing is registered as a trigger.
			NodeComponent parent = createNodeComponent("Method;Constructor;Operator", null);
			Property p = parent != null ? parent.lookupProperty(NL_CSHARPBODY) : null;
			if (p == null) {
				return components.elementAt(0);
			}
			
			// Each component is given the CSharpBody property before being added as a child of the
			// wrapper.
			for (NodeComponent comp : components) {
				comp.setProperty(p);
				parent.addChildComponent(comp);
			}
			
			CSharpAutoCreator csCreator = (CSharpAutoCreator)creator;
			// A single component is itself registered as the trigger while the wrapper is
			// returned; with several, the wrapper becomes the trigger.
			if (components.size() == 1) {
				csCreator.addComponentToTrigger(components.elementAt(0));
			} else {
				csCreator.addComponentToTrigger(parent);
			}
			return parent;
		}
		// Without a wrapper, the first component is both trigger and head; the others are not
		// attached to anything here.
		NodeComponent comp = components.elementAt(0);
		CSharpAutoCreator csCreator = (CSharpAutoCreator)creator;
		csCreator.addComponentToTrigger(comp);
		return comp;
	}
}
