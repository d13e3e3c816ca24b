/*
 * Builds rule component trees for C++ source by turning each parsed C++ token into a node
 * component whose child properties describe it: names, flags, types, parameters, bodies and
 * initializers. The class shares a token cursor, `current`, with its parent creator. Each handler
 * points that cursor at a token before calling `addInternalBody` and leaves it after the construct
 * it consumed, so the caller's walk resumes there. `addChildren` sends a token to the matching
 * handler, `getLookupNameForToken` picks the dictionary name for a token in its parent context,
 * and `addTypeComponent` and `addTypeForMember` build nested type nodes. Class-context fields are
 * set while a class body is walked and cleared afterwards, so functions inside the body get
 * member-function names and permissions.
 */
package wizard.autocreate.cpp;

import java.util.Iterator;
import java.util.Vector;

import wizard.autocreate.AutoCreator;
import wizard.autocreate.java.RuleComponentCreator;
import wizard.node.AnyNode;
import wizard.node.Property;
import wizard.parsers.cpp.parser.ColonColon;
import wizard.parsers.cpp.parser.CppClassNode;
import wizard.parsers.cpp.parser.CppConstructor;
import wizard.parsers.cpp.parser.CppDestructor;
import wizard.parsers.cpp.parser.CppFuncDecl;
import wizard.parsers.cpp.parser.CppMethodNode;
import wizard.parsers.cpp.parser.CppMethodWithArgs;
import wizard.parsers.cpp.parser.CppSpecialCastWithArg;
import wizard.parsers.cpp.parser.CppStructNode;
import wizard.parsers.cpp.parser.CppType;
import wizard.parsers.cpp.parser.CppVarDecl;
import wizard.parsers.cpp.parser.DeleteNode;
import wizard.parsers.cpp.parser.EnumNode;
import wizard.parsers.cpp.parser.FunctionPointer;
import wizard.parsers.cpp.parser.IncludeNode;
import wizard.parsers.cpp.parser.Initializer;
import wizard.parsers.cpp.parser.InlineNode;
import wizard.parsers.cpp.parser.NamespaceNode;
import wizard.parsers.cpp.parser.PrivateNode;
import wizard.parsers.cpp.parser.ProtectedNode;
import wizard.parsers.cpp.parser.ProtectionSpecifier;
import wizard.parsers.cpp.parser.PublicNode;
import wizard.parsers.cpp.parser.ReferenceType;
import wizard.parsers.cpp.parser.TemplateFuncDecl;
import wizard.parsers.cpp.parser.TemplateType;
import wizard.parsers.cpp.parser.TypedefNode;
import wizard.parsers.cpp.parser.UnionNode;
import wizard.parsers.cpp.parser.UsingNode;
import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.BracketLiteral;
import wizard.parsers.java.parser.CatchNode;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.ClassReference;
import wizard.parsers.java.parser.DefaultNode;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.FieldNode;
import wizard.parsers.java.parser.FunctionDeclNode;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.NewNodeWithArg;
import wizard.parsers.java.parser.NumberLiteral;
import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.parser.ParserUtil;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.ThrowNode;
import wizard.parsers.java.parser.TypeProvider;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.parser.Word;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;
import wizard.rule.NodeComponent;
import wizard.rule.StringComponent;

/**
 * Extends the Java rule component creator and overrides only the token shapes that differ in C++.
 * Any other token falls back to the parent creator through `addChildren` and
 * `getLookupNameForToken`.
 */
public class CppRuleComponentCreator extends RuleComponentCreator {

  /**
   * Dictionary and property names, matched exactly as written. Case and spacing count: "Right Hand
   * Side", "right hand side" and "Right hand side" are three different names, and "name" (used for
   * include components) differs from "Name" (used everywhere else).
   */
  private static final String NL_INCLUDE = "include";
  private static final String NL_PACKAGE = "package";
  private static final String NL_NAME = "name";
  private static final String NL_NAME2 = "Name";
  private static final String NL_IS_TEMPLATE = "IsTemplate";
  private static final String NL_PROTECTED_PARENT = "Protected Parent";
  private static final String NL_PRIVATE_PARENT = "Private Parent";
  private static final String NL_PUBLIC_PARENT = "Public Parent";
  private static final String NL_PARENT = "Parent";
  private static final String NL_PARAMETER = "Parameter";
  private static final String NL_REPRESENTATION = "Representation";
  private static final String NL_IS_CONSTRUCTOR = "IsConstructor";
  private static final String NL_CONSTRUCTOR_INITIALIZATION_LIST = "Constructor Initialization List";
  private static final String NL_INITIALIZER_LIST = "Initializer List";
  private static final String NL_TYPE = "Type";
  private static final String NL_COMPLEX = "Complex";
  private static final String NL_RIGHT_HAND_SIDE = "Right Hand Side";
  private static final String NL_IS_DESTRUCTOR = "IsDestructor";
  private static final String NL_IS_DECL = "IsDecl";
  private static final String NL_IS_OPERATOR = "IsOperator";
  private static final String NL_RETURN_TYPE = "Return Type";
  private static final String NL_IMPLEMENTATION = "Is Implementation";
  private static final String NL_STATIC = "static";
  private static final String NL_IS_STATIC = "IsStatic";
  private static final String NL_IS_CONST = "IsConst";
  private static final String NL_VIRTUAL = "virtual";
  private static final String NL_IS_VIRTUAL = "IsVirtual";
  private static final String NL_IS_PURE_VIRTUAL = "isPureVirtual";
  private static final String NL_PERMISSION = "Permission";
  private static final String NL_IS_INLINE = "IsInline";
  /**
   * Serves as the lookup name for call-like expressions, and as the parent name that
   * `addChildrenForToken(CppMethodWithArgs)` checks to tell a call from a definition.
   */
  private static final String NL_B = "a(b)";
  private static final String NL_LEFT_HAND_SIDE = "Left Hand Side";
  private static final String NL_FUNCTIONS = "Functions";
  private static final String NL_ARRAY = "Array";
  private static final String NL_DIMENSION = "Dimension";
  private static final String NL_EXTERN = "extern";
  private static final String NL_IS_EXTERN = "IsExtern";
  private static final String NL_INITIALIZER = "Initializer";
  private static final String NL_CAST = "Cast";
  private static final String NL_INDEX = "Index";
  private static final String NL_KIND = "Kind";
  private static final String NL_RIGHT_HAND_SIDE2 = "right hand side";
  private static final String NL_OPERAND = "Operand";
  private static final String NL_IS_CONSTRUCTOR_INIT = "IsConstructorInit";
  private static final String NL_CLASS = "Class";
  private static final String NL_DECLARATIONS = "Declarations";
  private static final String NL_RIGHT_HAND_SIDE3 = "Right hand side";
  private static final String NL_ARGUMENTS = "Arguments";
  private static final String NL_POINTER = "pointer";
  private static final String NL_VALUE = "Value";
  private static final String NL_BODY = "Body";
  private static final String NL_ENUM_CONSTANT = "enum Constant";
  private static final String NL_INTEGER_CONSTANT = "Integer Constant";
  private static final String NL_FUNCTION = "Function";
  private static final String NL_CONST = "const";
  private static final String NL_LONG = "long";
  private static final String NL_INTERFACE = "Interface";
  private static final String NL_REFERENCE = "reference";
  private static final String NL_THIS = "this";
  private static final String NL_MEMBER_FUNCTION = "Member Function";
  private static final String NL_TRUE = "true";
  private static final String NL_FALSE = "false";
  private static final String NL_BOOL_CONSTANT = "bool Constant";
  private static final String NL_A_DOT_B = "a.b";
  /**
   * Semicolon-joined names give more than one candidate. `getLookupNameForToken` returns this for
   * identifiers used in member-access or instanceof positions.
   */
  private static final String NL_DECLARATIONS_TYPES = "Declarations;Types";
  private static final String NL_INSTANCEOF = "instanceof";
  private static final String NL_CLASS_STRUCT = "Class;Struct";
  private static final String NL_REAL_CONSTANT = "Real Constant";
  private static final String NL_STRING_CONSTANT = "String Constant";
  private static final String NL_CATCH = "catch";
  private static final String NL_VARIABLES = "Variables";
  private static final String NL_CLASS2 = "class";
  private static final String NL_MEMBER_VARIABLE = "Member Variable";
  private static final String NL_NEW = "new";
  private static final String NL_UNION = "Union";
  private static final String NL_STRUCT = "Struct";
  private static final String NL_DELETE = "delete";
  private static final String NL_DEFAULT = "default";
  private static final String NL_NAMESPACE = "namespace";
  private static final String NL_ENUM = "enum";
  private static final String NL_TYPEDEF = "typedef";
  private static final String NL_USING = "using";
  private static final String NL_INT = "int";
  private static final String NL_FLOAT = "float";
  private static final String NL_SHORT = "short";
  private static final String NL_BOOL = "bool";
  private static final String NL_CHAR = "char";
  private static final String NL_DOUBLE = "double";
  private static final String NL_VOID = "void";
  private static final String NL_WCHAR_T = "wchar_t";
  private static final String NL_ENDL = "endl";
  private static final String NL_FILE = "File";

  /**
   * Grows by one entry per `addInclude` call. `addIncludeComponents` emits one include child per
   * entry, in insertion order.
   */
  protected Vector<IncludeNode> currentIncludes = new Vector<IncludeNode>();
  /**
   * Non-null only while a class body is walked in `addChildrenForToken(CppClassNode)`. Function
   * declarations check it to choose "Member Function" over "Functions" and to attach a Permission.
   */
  protected CppClassNode currentCppClass;

  /**
   * When set, the constructor handler uses the names of its VariableRefNode entries to skip
   * initializer-list calls that name a parent class. `resetCurrentCppClass` clears it.
   */
  protected Vector<?> currentParentClasses;

  /**
   * Holds the last protection specifier met in the current class body. It is attached as the
   * Permission choice of each later function declaration in that body.
   */
  protected ProtectionSpecifier currentFieldPermission;

  public CppRuleComponentCreator(AutoCreator autoCreator) {
    super(autoCreator);
  }

  protected void setCurrentCppClass(CppClassNode cppClass) {
    this.currentCppClass = cppClass;
  }

  /**
   * Clears all three class-context fields together, so declarations after the class's closing
   * brace are neither member functions nor given a stale Permission.
   */
  protected void resetCurrentCppClass() {
    this.currentCppClass = null;
    this.currentParentClasses = null;
    this.currentFieldPermission = null;
  }

  public void addInclude(IncludeNode node) {
    currentIncludes.add(node);
  }

  /**
   * Creates one "include" component per recorded include under the class component's package
   * property, then sets its "name" string to the include's name. An include whose component cannot
   * be created from the dictionary is skipped.
   */
  protected void addIncludeComponents(NodeComponent classComponent,
      CppClassNode classNode) {
    for (IncludeNode next : currentIncludes) {
      NodeComponent packageComp = createNodeComponent(NL_INCLUDE, next);
      if (packageComp != null) {
        Property p = classComponent.lookupProperty(NL_PACKAGE);
        packageComp.setProperty(p);
        addChildComponent(classComponent, packageComp);
        Property nameProp = packageComp.lookupProperty(NL_NAME);
        // The "name" property is expected to create a string component; the cast throws if the
        // dictionary gives it another kind.
        StringComponent nameComp = (StringComponent) nameProp
            .createComponent(fragment);
        nameComp.setExpression(next.getName());
        addChildComponent(packageComp, nameComp);
      }
    }
  }

  @Override
  public void addChildrenForToken(BinaryOperation token, NodeComponent parent) {
    String op = token.getOperator().toString();
    if (op.equals("<<") || op.toString().equals(">>")) {
      NodeComponent nc = addNodeProperty(parent, token, NL_LEFT_HAND_SIDE,
          NL_FUNCTIONS);
      addStringProperty(nc, token, NL_NAME, op);
      BinaryOperation opt = token;
      while (opt != null) {
        Vector<Token> rightSide = opt.getRightSide();
        Iterator<Token> iter = rightSide.iterator();
        if (iter.hasNext()) {
          // Only the first token of each right side is examined. The cursor is set to it so that
          // `addInternalBody` consumes that token.
          current = iter.next();
          if (!current.toString().equals(NL_ENDL)) {
            // the stream expression does not end with endl
            addInternalBody(parent, NL_RIGHT_HAND_SIDE);
            // The early return skips the advance at the end of the method, so the cursor is moved
            // past the operation here as well.
            current = token.next();
            return;
          }
        }
        Token left = opt.getLeftSide();
        if (left instanceof BinaryOperation) {
          opt = (BinaryOperation) left;
        } else {
          opt = null;
        }
      }
    } else {
      super.addChildrenForToken(token, parent);
    }
    // Leaves the cursor after the whole operation, so the caller does not walk its operands again.
    current = token.next();
  }

  /**
   * A class name followed by a template argument list is treated as a template use: only its Name
   * and IsTemplate are emitted. Otherwise the header is scanned up to the opening brace to emit
   * base classes. The class stays the current class while each body token is passed as Body. A
   * class whose header hits a semicolon before a brace is a forward declaration: it gets only
   * IsDecl, Name and possibly IsTemplate, and never becomes the current class.
   */
  public void addChildrenForToken(CppClassNode token, NodeComponent parent) {
    Token next = token.nextReal();
    if (next instanceof TemplateType) {
      addStringProperty(parent, token, NL_NAME,
          ((TemplateType) next).getLeftSide().toString());
      addBooleanProperty(parent, token, NL_IS_TEMPLATE, true);
      return;
    }
    addBooleanProperty(parent, token, NL_IS_DECL, true);
    addStringProperty(parent, token, NL_NAME2, token.getName());
    Token p = token.previousReal();
    // A `>` just before the class keyword marks a class declared after a template parameter list.
    if (p != null && p.toString().equals(">")) {
      addBooleanProperty(parent, token, NL_IS_TEMPLATE, true);
    }
    // Protection state for the base list: 0 means no keyword pending, and 1, 2 and 3 mean public,
    // private and protected. Each base consumes the pending keyword and resets the state. So
    // `class A : public B, C` gives B as Public Parent and C as plain Parent.
    int protection = 0;
    for (current = token; !(current instanceof OpenCurly); current = current
        .next()) {
      if (current instanceof SemiColon) {
        // the class declaration was complete
        return;
      } else if (current instanceof PublicNode) {
        protection = 1;
      } else if (current instanceof PrivateNode) {
        protection = 2;
      } else if (current instanceof ProtectedNode) {
        protection = 3;
      } else if (current instanceof VariableRefNode) {
        switch (protection) {
        case 0:
          addInternalBody(parent, NL_PARENT);
          break;
        case 1:
          addInternalBody(parent, NL_PUBLIC_PARENT);
          protection = 0;
          break;
        case 2:
          addInternalBody(parent, NL_PRIVATE_PARENT);
          protection = 0;
          break;
        case 3:
          addInternalBody(parent, NL_PROTECTED_PARENT);
          protection = 0;
          break;
        }
      }
      // The loop condition is still tested after the tokens run out, and a null token fails every
      // instanceof test. This check ends the handler when no opening brace is ever found.
      if (current == null) {
        return;
      }
    }
    // Set before walking the body, so function declarations inside it get member names and
    // permissions. It is cleared by the reset after the loop.
    setCurrentCppClass(token);
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      // The specifier is recorded before the cursor moves on. Every declaration after it, up to
      // the next specifier, is given this permission.
      if (current instanceof ProtectionSpecifier) {
        currentFieldPermission = (ProtectionSpecifier) current;
      }
      if (current == null) {
        return;
      }
      current = current.next();
      addInternalBody(parent, NL_BODY);
    }
    resetCurrentCppClass();
  }

  /**
   * Same header scan as for classes, but the protection keyword is not reset after a base. A
   * keyword therefore applies to every later base in the list, so `struct S : public A, B` gives
   * both as Public Parent. The struct never becomes the current class, and no Name or IsDecl is
   * emitted here. Functions in its body are therefore looked up as "Functions" and get no
   * Permission.
   */
  public void addChildrenForToken(CppStructNode token, NodeComponent parent) {
    int protection = 0;
    for (current = token; !(current instanceof OpenCurly); current = current
        .next()) {
      if (current instanceof SemiColon) {
        // the struct declaration was complete
        return;
      } else if (current instanceof PublicNode) {
        protection = 1;
      } else if (current instanceof PrivateNode) {
        protection = 2;
      } else if (current instanceof ProtectedNode) {
        protection = 3;
      } else if (current instanceof VariableRefNode) {
        switch (protection) {
        case 0:
          addInternalBody(parent, NL_PARENT);
          break;
        case 1:
          addInternalBody(parent, NL_PUBLIC_PARENT);
          break;
        case 2:
          addInternalBody(parent, NL_PRIVATE_PARENT);
          break;
        case 3:
          addInternalBody(parent, NL_PROTECTED_PARENT);
          break;
        }
      }
      if (current == null) {
        return;
      }
    }
    Token endBody = ParserUtil.endBodyToken(token);
    // Starts at the opening brace. The first advance moves to the first token inside the body, and
    // each token reached after that becomes a Body child.
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current == null) {
        return;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  /**
   * A bare C++ type token becomes a single Type tree, built by `addTypeComponent`.
   */
  public void addChildrenForToken(CppType node, NodeComponent parent) {
    addTypeComponent(parent, node, NL_TYPE);
  }

  @Override
  public void addChildrenForToken(CatchNode node, NodeComponent parent) {
    Token beginArgs = node.nextReal();
    Token t = beginArgs;
    if (beginArgs != null) {
      for (; t != null && !(t instanceof CloseParenthesis); t = t.next()) {
      }
      Token endArgs = t;
      for (current = beginArgs; current != null
          && current.comesBefore(endArgs); current = current.next()) {
        if (current instanceof VariableDeclNode) {
          ((VariableDeclNode) current).setIsParameter(true);
        }
        addInternalBody(parent, NL_PARAMETER);
      }
    }
    current = ParserUtil.beginBodyToken(node);
    Token endBody = ParserUtil.endBodyToken(node);
    // Brace tokens are skipped, including those of nested blocks, so no Body child is made from a
    // brace.
    while (current != null && current.comesBefore(endBody)
        && current != endBody) {
      current = current.next();
      if (current instanceof OpenCurly || current instanceof CloseCurly) {
        continue;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  @Override
  public void addChildrenForToken(CharacterLiteral token, NodeComponent parent) {
    String rep = token.toUnquotedString();
    addStringProperty(parent, token, NL_REPRESENTATION, rep, false);
  }

  /**
   * Follows nested scope operators to the last segment. For `a::b::c`, the right side of the first
   * `::` is another `::` whose right side is `c`, so Name becomes `c`.
   */
  public void addChildrenForToken(ColonColon token, NodeComponent parent) {
    Token rhs = token.getRightSide();
    while (rhs instanceof ColonColon) {
      rhs = ((ColonColon) rhs).getRightSide();
    }
    addStringProperty(parent, token, NL_NAME2, rhs.toString());
  }

  /**
   * Emits Name and IsConstructor, skips the parameter list, emits the initializer list if a `:`
   * follows, and then the body. The parameter list is skipped by counting parentheses from the
   * constructor token. For `A(int (*f)(int))` the depth goes 1, 2, 1, 2, 1, 0, and the loop stops
   * on the closing parenthesis that returns it to zero.
   */
  public void addChildrenForToken(CppConstructor token, NodeComponent parent) {
    addStringProperty(parent, token, NL_NAME2, token.getName());
    addBooleanProperty(parent, token, NL_IS_CONSTRUCTOR, true);
    int level = 0;
    for (current = token; current != null; current = current.next()) {
      if (current instanceof OpenParenthesis) {
        level++;
      } else if (current instanceof CloseParenthesis) {
        if (--level <= 0) {
          break;
        }
      }
    }
    current = current.nextReal();
    // A `:` after the parameter list starts a member initializer list, which is walked up to the
    // opening brace of the body.
    if (current != null && current.toString().equals(":")) {
      while (current != null && !(current instanceof OpenCurly)) {
        if (current instanceof MethodCallWithArgs) {
          // add it only if it's not a parent class name
          boolean add = true;
          // Initializer calls whose name matches a recorded parent class are base-class
          // constructor calls, and they produce nothing here.
          if (currentParentClasses != null) {
            for (Iterator<?> iter = currentParentClasses.iterator(); iter
                .hasNext();) {
              Object ne = iter.next();
              if (ne instanceof VariableRefNode) {
                VariableRefNode n = (VariableRefNode) ne;
                if (n.getName().equals(
                    ((MethodCallWithArgs) current).getName())) {
                  add = false;
                }
              }
            }
          }
          if (add) {
            MethodCallWithArgs m = (MethodCallWithArgs) current;
            NodeComponent initComp = addNodeProperty(parent, token,
                NL_CONSTRUCTOR_INITIALIZATION_LIST, NL_INITIALIZER_LIST);
            // The initializer's own name is emitted as its Type. A primitive name becomes a node
            // of that name, a keyword produces no Type, and any other name becomes Complex with
            // that Name.
            String type = m.getName();
            if (!isKeyword(type)) {
              if (isPrimitive(type)) {
                addNodeProperty(initComp, token, NL_TYPE, type);
              } else {
                NodeComponent typeComp = addNodeProperty(initComp, token,
                    NL_TYPE, NL_COMPLEX);
                addStringProperty(typeComp, token, NL_NAME2, type);
              }
            }
            for (Iterator<Token> argIter = m.getArgs().iterator(); argIter
                .hasNext();) {
              current = argIter.next();
              addInternalBody(initComp, NL_RIGHT_HAND_SIDE);
            }
            // The argument walk moved the cursor into the call's arguments. Putting it back on the
            // call lets the advance below continue after the call.
            current = m;
          }
        }
        if (current == null) {
          return;
        }
        current = current.next();
      }
    }
    Token t = ParserUtil.beginBodyToken(token);
    if (t != null) {
      current = t;
      Token endBody = ParserUtil.endBodyToken(token);
      while (current != null && current.comesBefore(endBody)) {
        current = current.next();
        if (current == null) {
          return;
        }
        addInternalBody(parent, NL_BODY);
      }
    }
  }

  /**
   * Emits only Name and IsDestructor, then passes each token of the body, if there is one, as
   * Body.
   */
  public void addChildrenForToken(CppDestructor token, NodeComponent parent) {
    addStringProperty(parent, token, NL_NAME2, token.getName());
    addBooleanProperty(parent, token, NL_IS_DESTRUCTOR, true);
    Token t = ParserUtil.beginBodyToken(token);
    if (t != null) {
      current = t;
      Token endBody = ParserUtil.endBodyToken(token);
      while (current != null && current.comesBefore(endBody)) {
        current = current.next();
        if (current == null) {
          return;
        }
        addInternalBody(parent, NL_BODY);
      }
    }
  }

  /**
   * Operators are named by their operator text and flagged IsOperator. The return type is
   * unwrapped through its CppType layers to the base word group, which is searched for `static`
   * and `virtual`. For example, a pointer return type over `static Foo` gives IsStatic. Permission
   * is emitted only inside a class after a protection specifier has been seen.
   */
  public void addChildrenForToken(CppFuncDecl token, NodeComponent parent) {
    Operator tokenOperator = token.getOperator();
    if (tokenOperator != null) {
      addStringProperty(parent, token, NL_NAME2, tokenOperator.toString());
      addBooleanProperty(parent, token, NL_IS_OPERATOR, true);
    } else {
      addStringProperty(parent, token, NL_NAME2, token.getName());
    }
    addBooleanProperty(parent, token, NL_IS_DECL, true);
    Token baseType = token.getReturnType();
    addTypeComponent(parent, baseType, NL_RETURN_TYPE);
    // The trailing `true` argument is passed through to `addBooleanProperty`, unlike the other
    // flags here.
    addBooleanProperty(parent, token, NL_IMPLEMENTATION,
        token.isImplementation(), true);
    for (; baseType instanceof CppType; baseType = ((CppType) baseType)
        .getBaseType()) {
    }
    if (baseType instanceof WordGroup) {
      if (((WordGroup) baseType).indexOf(NL_STATIC) != -1) {
        addBooleanProperty(parent, token, NL_IS_STATIC, true);
      }
    }
    if (token.isConst()) {
      addBooleanProperty(parent, token, NL_IS_CONST, true);
    }
    if (baseType instanceof WordGroup) {
      if (((WordGroup) baseType).indexOf(NL_VIRTUAL) != -1) {
        addBooleanProperty(parent, token, NL_IS_VIRTUAL, true);
      }
    }
    if (token.isPureVirtual()) {
      addBooleanProperty(parent, token, NL_IS_PURE_VIRTUAL, true);
    }
    if (currentFieldPermission != null && currentCppClass != null) {
      addChoiceProperty(parent, token, NL_PERMISSION, currentFieldPermission
          .toString());
    }

    Token previous = token.previousReal();
    if (previous instanceof InlineNode) {
      addBooleanProperty(parent, token, NL_IS_INLINE, true);
    }

    // A plain word-group argument is rebuilt as a variable declaration when
    // `VariableDeclNode.build` accepts it, so it is looked up as a parameter rather than as loose
    // words. If the build returns null, the original token is used.
    Vector<Token> args = token.getArgs();
    for (Iterator<Token> iter = args.iterator(); iter.hasNext();) {
      Token next = iter.next();
      if (next instanceof WordGroup) {
        Token v = VariableDeclNode.build(next);
        if (v != null) {
          next = v;
        }
      }
      current = next;
      addInternalBody(parent, NL_PARAMETER);
    }
    // Parameter handling may have moved the cursor, so it is put back on the declaration before
    // the body is located.
    current = token;
    if (token instanceof TemplateFuncDecl) {
      addBooleanProperty(parent, token, NL_IS_TEMPLATE, true);
    }
    Token t = ParserUtil.beginBodyToken(token);
    if (t != null) {
      current = t;
      Token endBody = ParserUtil.endBodyToken(token);
      // For template function declarations the body is stepped over token by token but emits no
      // Body children. The cursor still ends after it.
      while (current != null && current.comesBefore(endBody)) {
        current = current.next();
        if (current == null) {
          return;
        }
        if (!(token instanceof TemplateFuncDecl)) {
          addInternalBody(parent, NL_BODY);
        }
      }
    }
  }

  /**
   * Every token from just after the method token up to its body's opening brace becomes a
   * Parameter, stopping early at a `:`. Without a body, nothing is emitted and the cursor is left
   * on the next token.
   */
  public void addChildrenForToken(CppMethodNode token, NodeComponent parent) {
    current = token.next();
    Token begin = ParserUtil.beginBodyToken(token);
    if (begin == null) {
      return;
    }
    while (current != null && current.comesBefore(begin)
        && !current.toString().equals(":")) {
      addInternalBody(parent, NL_PARAMETER);
      current = current.next();
    }
    current = begin;
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current == null) {
        return;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  /**
   * The same token type serves both for calls and for definitions. When the parent component's
   * string form is "a(b)", it is a call: a Functions node named by the method, and each argument
   * as a Right Hand Side of the parent. Otherwise it is a definition with Name, IsDestructor, Is
   * Implementation and a Body.
   */
  public void addChildrenForToken(CppMethodWithArgs token, NodeComponent parent) {
    String parentType = parent.toString();
    if (parentType.equals(NL_B)) {
      NodeComponent nc = addNodeProperty(parent, token, NL_LEFT_HAND_SIDE,
          NL_FUNCTIONS);
      addStringProperty(nc, token, NL_NAME2, token.getName());
      Vector<Token> args = token.getArgs();
      for (Iterator<Token> iter = args.iterator(); iter.hasNext();) {
        current = iter.next();
        addInternalBody(parent, NL_RIGHT_HAND_SIDE);
      }
      current = token.next();
      return;
    }
    addStringProperty(parent, token, NL_NAME2, token.getName());
    addBooleanProperty(parent, token, NL_IS_DESTRUCTOR, token.isDestructor());
    addBooleanProperty(parent, token, NL_IMPLEMENTATION, token
        .isImplementation());
    current = ParserUtil.beginBodyToken(token);
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current == null) {
        return;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  /**
   * Emits Name and IsDecl, then the type, then any initializer. For an array such as `int a[10]`,
   * the type is wrapped in an Array node whose Dimension is the first subscript token. That token
   * is kept only if it builds as an integer literal or a variable reference, and it sits beside
   * the inner Type `int`.
   */
  public void addChildrenForToken(CppVarDecl token, NodeComponent parent) {
    addStringProperty(parent, token, NL_NAME2, token.getName());
    Token baseType = token.getType();
    NodeComponent parentType = parent;
    addBooleanProperty(parent, token, NL_IS_DECL, true);
    Token arrayOp = token.getBase();
    if (arrayOp instanceof ArrayOperator) {
      parentType = addNodeProperty(parentType, token, NL_TYPE, NL_ARRAY);
      Vector<Token> rightSide = ((ArrayOperator) arrayOp).getRightSide();
      Token dimension = null;
      if (rightSide.size() > 0) {
        dimension = rightSide.elementAt(0);
      }
      if (dimension != null) {
        Token t = IntegerLiteral.build(dimension);
        if (t == null) {
          t = VariableRefNode.build(dimension);
        }
        if (t != null) {
          current = t;
          addInternalBody(parentType, NL_DIMENSION);
        }
      }
    }
    addTypeComponent(parentType, baseType, NL_TYPE);
    // The type is unwrapped through its pointer and reference layers to the base word group.
    // `static` and `extern` are found there, and the last word decides whether the variable has a
    // primitive type.
    for (; baseType instanceof CppType; baseType = ((CppType) baseType)
        .getBaseType()) {
    }
    boolean isPrimitiveInit = false;
    if (baseType instanceof WordGroup) {
      WordGroup wGroup = (WordGroup) baseType;
      if (wGroup.indexOf(NL_STATIC) != -1) {
        addBooleanProperty(parent, token, NL_IS_STATIC, true);
      }
      if (wGroup.indexOf(NL_EXTERN) != -1) {
        addBooleanProperty(parent, token, NL_IS_EXTERN, true);
      }
      Word lastWord = wGroup.lastWord();
      if (lastWord != null && isPrimitive(lastWord.toString())) {
        isPrimitiveInit = true;
      }
    }
    Token t = token.nextReal();
    Token end = t;
    while (end != null && !(end instanceof SemiColon)) {
      end = end.next();
    }
    Initializer initializer = token.getInitializer();
    if (initializer != null) {
      for (current = initializer.getBegin(); current != null; current = current
          .next()) {
        // For a primitive variable, a call in its initializer is treated as a cast. Only its
        // numeric arguments become Right Hand Side children of an Initializer Cast node. For
        // example, `int x = int(3)` gives a Cast holding 3. Afterwards the cursor is put back on
        // the call token, so the loop steps past it.
        if (isPrimitiveInit) {
          if (current instanceof MethodCallWithArgs) {
            Token last = current;
            NodeComponent nc = addNodeProperty(parent, token, NL_INITIALIZER,
                NL_CAST);
            for (Iterator<Token> iter = ((MethodCallWithArgs) current).getArgs()
                .iterator(); iter.hasNext();) {
              Token next = iter.next();
              if (next instanceof NumberLiteral) {
                current = next;
                addInternalBody(nc, NL_RIGHT_HAND_SIDE);
              }
            }
            current = last;
          } else {
            addInternalBody(parent, NL_INITIALIZER);
          }
        } else {
          addInternalBody(parent, NL_INITIALIZER);
        }
      }
    }
    current = token.next();
    Token n = current;
    while (n instanceof WhiteWord) {
      n = n.next();
    }
    // A brace initializer is walked with a depth counter. Every token that is not a brace becomes
    // an Initializer. For `{ {1}, {2} }` the depth goes 1, 2, 1, 2, 1, 0 and the walk ends at the
    // last brace.
    if (n instanceof OpenCurly) {
      // initialize the inner elements!
      int level = 0;
      while (true) {
        if (n instanceof OpenCurly) {
          level++;
        } else if (n instanceof CloseCurly) {
          if (--level == 0) {
            break;
          }
        } else {
          current = n;
          addInternalBody(parent, NL_INITIALIZER);
        }
        n = n.next();
      }
    }
  }

  @Override
  public void addChildrenForToken(DefaultNode token, NodeComponent parent) {
    Token n = token.nextReal();
    if (n != null && !n.toString().equals(":")) {
      current = n;
      addInternalBody(parent, NL_INDEX);
    }
    if (current != null) {
      current = current.next();
    }
    addCase(token, parent);
  }

  public void addChildrenForToken(CppSpecialCastWithArg token,
      NodeComponent parent) {
    addTypeComponent(parent, token.getType(), NL_TYPE);
    Token next = token.getArgument();
    String castType = token.getCastType();
    addChoiceProperty(parent, token, NL_KIND, castType);
    current = next;
    addInternalBody(parent, NL_RIGHT_HAND_SIDE2);
    current = token.next();
  }

  /**
   * Every token from the next real token up to the statement's semicolon becomes an Operand,
   * except bracket literals, which are skipped. Without a semicolon nothing is emitted. After each
   * operand the cursor is checked again, because handling the operand may already have taken it to
   * the semicolon or past it.
   */
  public void addChildrenForToken(DeleteNode token, NodeComponent parent) {
    current = token.nextReal();
    Token end = current;
    while (end != null && !(end instanceof SemiColon)) {
      end = end.next();
    }
    if (end == null) {
      return;
    }
    while (current != null && current.comesBefore(end)) {
      if (current instanceof BracketLiteral) {
        current = current.next();
        continue;
      }
      addInternalBody(parent, NL_OPERAND);
      if (current == null || !current.comesBefore(end)) {
        break;
      }
      current = current.next();
    }
  }

  @Override
  public void addChildrenForToken(MethodCallWithArgs token,
      NodeComponent parent) {
    if (token.previousReal() instanceof VariableRefNode) {
      VariableRefNode v = (VariableRefNode) token.previousReal();
      String type = v.getName();
      if (!isKeyword(type)) {
        if (isPrimitive(type)) {
          addNodeProperty(parent, token, NL_TYPE, type);
        } else {
          NodeComponent nc = addNodeProperty(parent, token, NL_TYPE,
              NL_COMPLEX);
          addStringProperty(nc, token, NL_NAME2, type);
        }
      }
      addBooleanProperty(parent, token, NL_IS_CONSTRUCTOR_INIT, true);
      Iterator<Token> it = token.getArgs().iterator();
      while (it.hasNext()) {
        Token next = it.next();
        current = next;
        addInternalBody(parent, NL_INITIALIZER);
      }
      current = token.next();
      return;
    } else if (token.previousReal() instanceof TemplateType) {
      TemplateType t = (TemplateType) token.previousReal();
      String name = t.getLeftSide().toString();
      NodeComponent nc = addNodeProperty(parent, token, NL_TYPE, NL_CLASS);
      addStringProperty(nc, token, NL_NAME2, name);
      addBooleanProperty(nc, token, NL_IS_TEMPLATE, true);
      for (Iterator<Token> iter = token.getArgs().iterator(); iter.hasNext();) {
        Token next = iter.next();
        current = next;
        addInternalBody(parent, NL_INITIALIZER);
      }
      current = token.next();
      return;
    }

    NodeComponent leftComp = addNodeProperty(parent, token, NL_LEFT_HAND_SIDE,
        NL_DECLARATIONS);
    String name = token.getName();
    addStringProperty(leftComp, token, NL_NAME2, name);
    // The `isNew` flag comes from the parent creator. When it is set, only the name is emitted,
    // and the cursor stays where it is for the `new` handling.
    if (isNew) {
      return;
    }
    for (Iterator<Token> iter = token.getArgs().iterator(); iter.hasNext();) {
      Token next = iter.next();
      current = next;
      addInternalBody(parent, NL_RIGHT_HAND_SIDE3);
    }
    current = token.next();
  }

  /**
   * Every token from the namespace keyword to the end of its body is passed as Body, one token
   * after another.
   */
  public void addChildrenForToken(NamespaceNode token, NodeComponent parent) {
    current = token;
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current == null) {
        return;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  @Override
  public void addChildrenForToken(NewNodeWithArg token, NodeComponent parent) {
    current = token.getArgument();
    if (current instanceof MethodCallWithArgs) {
      String type = ((MethodCallWithArgs) current).getName();
      if (!isKeyword(type)) {
        if (isPrimitive(type)) {
          addNodeProperty(parent, token, NL_OPERAND, type);
        } else {
          NodeComponent nc = addNodeProperty(parent, token, NL_OPERAND,
              NL_COMPLEX);
          addStringProperty(nc, token, NL_NAME2, type);
        }
      }
      for (Iterator<Token> iter = ((MethodCallWithArgs) current).getArgs()
          .iterator(); iter.hasNext();) {
        current = iter.next();
        addInternalBody(parent, NL_INITIALIZER);
      }
    } else if (current instanceof ArrayOperator) {
      ArrayOperator op = (ArrayOperator) current;
      NodeComponent nc = addNodeProperty(parent, token, NL_OPERAND, NL_ARRAY);
      addTypeComponent(nc, op.getLeftSide(), NL_TYPE);
      Vector<Token> rightSide = op.getRightSide();
      if (rightSide.size() > 0) {
        current = rightSide.elementAt(0);
        addInternalBody(parent, NL_ARGUMENTS);
      }
    } else if (current instanceof VariableRefNode) {
      String name = ((VariableRefNode) current).getName();
      NodeComponent comp = addNodeProperty(parent, token, NL_TYPE, NL_POINTER);
      if (!isKeyword(name)) {
        if (isPrimitive(name)) {
          addNodeProperty(comp, token, NL_TYPE, name);
        } else {
          NodeComponent comp2 = addNodeProperty(comp, token, NL_TYPE,
              NL_COMPLEX);
          addStringProperty(comp2, token, NL_NAME2, name);
        }
      }
    } else if (current instanceof TemplateType) {
      NodeComponent c = addNodeProperty(parent, token, NL_OPERAND, NL_CLASS);
      addBooleanProperty(c, token, NL_IS_TEMPLATE, true);
    }
    current = token.next();
  }

  @Override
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
      addInternalBody(parent, NL_OPERAND);
      if (current == null || !current.comesBefore(end)) {
        break;
      }
      current = current.next();
    }
  }

  @Override
  public void addChildrenForToken(IntegerLiteral token, NodeComponent parent) {
    addNumberProperty(parent, token, NL_VALUE, token.getRepresentation());
  }

  @Override
  public void addChildrenForToken(LongLiteral token, NodeComponent parent) {
    addNumberProperty(parent, token, NL_VALUE, token.getRepresentation());
  }

  @Override
  public void addChildrenForToken(DoubleLiteral token, NodeComponent parent) {
    addNumberProperty(parent, token, NL_VALUE, token.getRepresentation());
  }

  /**
   * Each identifier in the enum body becomes an enum Constant under Body. A Value is attached only
   * when `=` is followed by an integer literal. So `enum E { A, B = 3 }` gives A with no Value and
   * B with Value 3. Other initializer expressions give no Value.
   */
  public void addChildrenForToken(EnumNode token, NodeComponent parent) {
    current = token;
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current instanceof VariableRefNode) {
        NodeComponent nc = addNodeProperty(parent, token, NL_BODY,
            NL_ENUM_CONSTANT);
        addStringProperty(nc, token, NL_NAME2, ((VariableRefNode) current)
            .getName());
        if (current.nextReal().toString().equals("=")) {
          current = current.nextReal();
          if (current != null) {
            current = current.nextReal();
            if (current instanceof IntegerLiteral) {
              NodeComponent nc2 = addNodeProperty(nc, token, NL_VALUE,
                  NL_INTEGER_CONSTANT);
              addNumberProperty(nc2, token, NL_VALUE, current.toString());
            }
          }
        }
      }
    }
  }

  /**
   * The declared name becomes Name, and the type is a pointer to a Function with a Return Type. A
   * word-group argument is read as an optional leading `const` (only when there are at least two
   * words), then a type word, then an optional name word. For example, `const int n` gives a
   * Parameter named n of primitive type int with IsConst true, and `Foo f` gives a Complex type
   * named Foo. Other arguments get a full type tree under a Parameter.
   */
  public void addChildrenForToken(FunctionPointer token, NodeComponent parent) {
    addStringProperty(parent, token, NL_NAME2, token.getTypeName().toString());
    NodeComponent nc = addNodeProperty(parent, token, NL_TYPE, NL_POINTER);
    NodeComponent nc2 = addNodeProperty(nc, token, NL_TYPE, NL_FUNCTION);
    Token returnValue = token.getReturnValue();
    addTypeComponent(nc2, returnValue, NL_RETURN_TYPE);

    for (Iterator<Token> iter = token.getArgs().iterator(); iter.hasNext();) {
      current = iter.next();
      if (current instanceof WordGroup) {
        WordGroup g = (WordGroup) current;
        int count = g.wordCount();
        int index = 0;
        boolean isConst = false;
        if (count >= 2 && g.wordAt(0).toString().equals(NL_CONST)) {
          isConst = true;
          index++;
        }
        String type = g.wordAt(index++).toString();
        NodeComponent nc4 = addNodeProperty(nc2, token, NL_ARGUMENTS,
            NL_PARAMETER);
        if (count > index) {
          addStringProperty(nc4, token, NL_NAME2, g.wordAt(index).toString());
        }
        if (!isKeyword(type)) {
          if (isPrimitive(type)) {
            NodeComponent primComp = addNodeProperty(nc4, token, NL_TYPE, type);
            addBooleanProperty(primComp, token, NL_IS_CONST, isConst);
          } else {
            NodeComponent complexComp = addNodeProperty(nc4, token, NL_TYPE,
                NL_COMPLEX);
            addStringProperty(complexComp, token, NL_NAME2, type);
          }
        }
      } else {
        NodeComponent nc3 = addNodeProperty(nc2, token, NL_ARGUMENTS,
            NL_PARAMETER);
        addTypeComponent(nc3, current, NL_TYPE);
      }
    }
    current = token.next();
  }

  public void addChildrenForToken(TypedefNode token, NodeComponent parent) {
    // A typedef of a variable declaration takes its Name from the declared name and its Type from
    // the type's text. A typedef of a C++ variable declaration gets a full type tree. In either
    // case the cursor moves past the declaration; any other following token gets no children and
    // is left as the cursor.
    Token nextReal = token.nextReal();
    if (nextReal instanceof VariableDeclNode) {
      VariableDeclNode var = (VariableDeclNode) nextReal;
      addStringProperty(parent, token, NL_NAME2, var.getName());
      String type = null;
      Token varType = var.getType();
      if (varType != null) {
        type = varType.toString();
      }
      if (!isKeyword(type)) {
        if (isPrimitive(type)) {
          addNodeProperty(parent, token, NL_TYPE, type);
        } else {
          NodeComponent nc = addNodeProperty(parent, token, NL_TYPE, NL_COMPLEX);
          addStringProperty(nc, token, NL_NAME2, type);
        }
      }
      current = nextReal.next();
    } else if (nextReal instanceof CppVarDecl) {
      CppVarDecl var = (CppVarDecl) nextReal;
      addStringProperty(parent, token, NL_NAME2, var.getName());
      Token baseType = var.getType();
      addTypeComponent(parent, baseType, NL_TYPE);
      current = nextReal.next();
    } else {
      current = nextReal;
    }
  }

  /**
   * Passes every token up to the end of the union body as Body, in the same way as for namespaces.
   */
  public void addChildrenForToken(UnionNode token, NodeComponent parent) {
    current = token;
    Token endBody = ParserUtil.endBodyToken(token);
    while (current != null && current.comesBefore(endBody)) {
      current = current.next();
      if (current == null) {
        return;
      }
      addInternalBody(parent, NL_BODY);
    }
  }

  public void addChildrenForToken(UsingNode token, NodeComponent parent) {
    // using declarations produce no children
  }

  @Override
  public NodeComponent addTypeForMember(TypeProvider token,
      NodeComponent parent, String typeName) {
    Token typeObject = token.getType();
    if (typeObject == null || typeObject.toString().length() == 0) {
      return null;
    }
    int depth = token.getArrayDimension();
    NodeComponent currentParent = parent;
    NodeComponent topChild = null;
    String t = typeName;

    for (int i = 0; i < depth; i++) {
      currentParent = addNodeProperty(currentParent, typeObject, t, NL_ARRAY);
      t = NL_TYPE;
    }
    NodeComponent previous = currentParent;
    if (typeObject instanceof ClassReference) {
      currentParent = addNodeProperty(currentParent, typeObject, t, NL_CLASS);
      ClassReference ref = (ClassReference) typeObject;
      addStringProperty(currentParent, typeObject, NL_NAME2, ref.getClassName());
      currentParent = addNodeProperty(currentParent, typeObject, NL_PACKAGE,
          NL_PACKAGE);
      addStringProperty(currentParent, typeObject, NL_NAME2, ref
          .getPackageName());
      return previous;
    }
    String type = typeObject.toString();
    if (!isKeyword(type)) {
      if (isPrimitive(type)) {
        // A primitive type preceded by the word `long` is recorded as long. For example, `long
        // int` becomes a long node, not an int node.
        if (typeObject.previousReal() != null
            && typeObject.previousReal().toString().equals(NL_LONG)) {
          type = NL_LONG;
        }
        currentParent = addNodeProperty(currentParent, typeObject, t, type);
      } else {
        currentParent = previous;
        currentParent = addNodeProperty(currentParent, typeObject, t,
            NL_COMPLEX);
        if (topChild == null) {
          topChild = currentParent;
        }
        // Complex types also receive the dictionary's Interface node, when the dictionary has one.
        AnyNode anyNode = dictionary.lookup(NL_INTERFACE);
        if (anyNode != null && currentParent != null) {
          currentParent.add(anyNode);
        }
        addStringProperty(currentParent, typeObject, NL_NAME2, type);
      }

    }
    return topChild;
  }

  public void addTypeComponent(NodeComponent parent, Token t,
      String initialTypeName) {
    Token type = t;
    NodeComponent last = parent;
    boolean top = true;
    String typeName = NL_TYPE;
    for (; type instanceof CppType; type = ((CppType) type).getBaseType()) {
      String pName = NL_POINTER;
      if (type instanceof ReferenceType) {
        pName = NL_REFERENCE;
      }

      NodeComponent n = addNodeProperty(last, t, top ? initialTypeName
          : typeName, pName);
      top = false;
      // A layer node that cannot be created stops the whole build, so no base type is attached to
      // a partial chain.
      if (n == null) {
        return;
      }
      last = n;
    }
    if (last == null) {
      return;
    }
    if (type instanceof WordGroup || type instanceof VariableRefNode) {
      String s = null;
      // Only the last word of a group names the type, and the other words change its flags. If the
      // group contains `long` anywhere, a primitive type is recorded as long, so `unsigned long
      // int` becomes long. If it contains `const`, IsConst is set. A keyword as the last word
      // emits nothing.
      if (type instanceof WordGroup) {
        Word lastWord = ((WordGroup) type).lastWord();
        if (lastWord != null) {
          s = lastWord.toString();
          if (!isKeyword(s)) {
            if (isPrimitive(s)) {
              if (((WordGroup) type).indexOf(NL_LONG) != -1) {
                s = NL_LONG;
              }
              NodeComponent nc = addNodeProperty(last, t, top ? initialTypeName
                  : typeName, s);
              if (((WordGroup) type).indexOf(NL_CONST) != -1) {
                addBooleanProperty(nc, t, NL_IS_CONST, true);
              }
            } else {
              NodeComponent nc = addNodeProperty(last, t, top ? initialTypeName
                  : typeName, NL_COMPLEX);
              addStringProperty(nc, t, NL_NAME2, s);
            }
          }
        }
      } else {
        s = type.toString();
        if (!isKeyword(s)) {
          if (isPrimitive(s)) {
            addNodeProperty(last, t, top ? initialTypeName : typeName, s);
          } else {
            NodeComponent nc = addNodeProperty(last, t, top ? initialTypeName
                : typeName, NL_COMPLEX);
            addStringProperty(nc, t, NL_NAME2, s);
          }
        }
      }
    } else if (type instanceof TemplateType) {
      NodeComponent nc = addNodeProperty(last, t, top ? initialTypeName
          : typeName, NL_CLASS);
      TemplateType tt = (TemplateType) type;
      // The const flag of a template type goes on the enclosing node, not on the Class node
      // created for the template.
      if (tt.getIsConst()) {
        addBooleanProperty(last, t, NL_IS_CONST, true);
      }
      addBooleanProperty(nc, t, NL_IS_TEMPLATE, true);
      addStringProperty(nc, t, NL_NAME2, ((TemplateType) type).getLeftSide()
          .toString());
    } else if (type instanceof Word) {
      String s = type.toString();
      if (!isKeyword(s)) {
        if (isPrimitive(s)) {
          addNodeProperty(last, t, top ? initialTypeName : typeName, s);
        } else {
          NodeComponent nc = addNodeProperty(last, t, top ? initialTypeName
              : typeName, NL_COMPLEX);
          addStringProperty(nc, t, NL_NAME2, s);
        }
      }
    }
  }

  @Override
  public void addChildren(Token token, NodeComponent parent) {
    if (token instanceof CppSpecialCastWithArg) {
      addChildrenForToken((CppSpecialCastWithArg) token, parent);
    } else if (token instanceof CppFuncDecl) {
      addChildrenForToken((CppFuncDecl) token, parent);
    } else if (token instanceof CppVarDecl) {
      addChildrenForToken((CppVarDecl) token, parent);
    } else if (token instanceof CppClassNode) {
      addChildrenForToken((CppClassNode) token, parent);
    } else if (token instanceof CppConstructor) {
      addChildrenForToken((CppConstructor) token, parent);
    } else if (token instanceof CppDestructor) {
      addChildrenForToken((CppDestructor) token, parent);
    } else if (token instanceof CppStructNode) {
      addChildrenForToken((CppStructNode) token, parent);
    } else if (token instanceof UnionNode) {
      addChildrenForToken((UnionNode) token, parent);
    } else if (token instanceof ColonColon) {
      addChildrenForToken((ColonColon) token, parent);
    } else if (token instanceof DeleteNode) {
      addChildrenForToken((DeleteNode) token, parent);
    } else if (token instanceof NamespaceNode) {
      addChildrenForToken((NamespaceNode) token, parent);
    } else if (token instanceof EnumNode) {
      addChildrenForToken((EnumNode) token, parent);
    } else if (token instanceof FunctionPointer) {
      addChildrenForToken((FunctionPointer) token, parent);
    } else if (token instanceof CppMethodWithArgs) {
      addChildrenForToken((CppMethodWithArgs) token, parent);
    } else if (token instanceof TypedefNode) {
      addChildrenForToken((TypedefNode) token, parent);
    } else if (token instanceof UsingNode) {
      addChildrenForToken((UsingNode) token, parent);
    } else if (token instanceof CppType) {
      addChildrenForToken((CppType) token, parent);
    } else if (token instanceof CppMethodNode) {
      addChildrenForToken((CppMethodNode) token, parent);
    } else {
      super.addChildren(token, parent);
    }
  }

  @Override
  public String getLookupNameForToken(Token token, String parentType,
      String property) {
    if (token.toString().equals(NL_THIS)) {
      return null;
    }
    if (token instanceof CppSpecialCastWithArg) {
      return NL_CAST;
    } else if (token instanceof CppFuncDecl) {
      if (currentCppClass != null) {
        return NL_MEMBER_FUNCTION;
      } else {
        return NL_FUNCTIONS;
      }
    } else if (token instanceof VariableRefNode) {
      String value = ((VariableRefNode) token).getName();
      // An identifier followed by a call is the type name of a constructor-style initialization.
      // The call handler already emits it, so it gets no lookup name.
      if (token.nextReal() instanceof MethodCallWithArgs) {
        return null; // in this case, the VariableRefNode is an overflow
      }
      if (value.equals(NL_TRUE) || value.equals(NL_FALSE)) {
        return NL_BOOL_CONSTANT;
      } else if (isKeyword(value) || isPrimitive(value)) {
        return "";
      } else {
        if (parentType.equals(NL_A_DOT_B)
            && property.equalsIgnoreCase(NL_LEFT_HAND_SIDE)) {
          return NL_DECLARATIONS_TYPES;
        } else if (parentType.equals(NL_A_DOT_B)
            && property.equalsIgnoreCase(NL_RIGHT_HAND_SIDE)) {
          return NL_DECLARATIONS_TYPES;
        } else if (parentType.equals(NL_INSTANCEOF)
            && property.equalsIgnoreCase(NL_RIGHT_HAND_SIDE)) {
          return NL_DECLARATIONS_TYPES;
        } else if (property.endsWith(NL_PARENT)) {
          return NL_CLASS_STRUCT;
        } else if (value.equals(NL_VIRTUAL)) {
          return "";
        } else {
          return NL_DECLARATIONS;
        }
      }
    } else if (token instanceof IntegerLiteral) {
      return NL_INTEGER_CONSTANT;
    } else if (token instanceof LongLiteral) {
      return NL_INTEGER_CONSTANT;
    } else if (token instanceof DoubleLiteral) {
      return NL_REAL_CONSTANT;
    } else if (token instanceof StringLiteral) {
      return NL_STRING_CONSTANT;
    } else if (token instanceof CharacterLiteral) {
      return NL_INTEGER_CONSTANT;
    } else if (token instanceof CppVarDecl) {
      // A C++ variable declaration is a Parameter when filling Arguments, or filling Parameter
      // outside a catch. Under a catch's Parameter it is one of the Variables, as it is everywhere
      // else.
      if (property.equals(NL_ARGUMENTS)) {
        return NL_PARAMETER;
      } else if (property.equals(NL_PARAMETER)) {
        if (parentType.equalsIgnoreCase(NL_CATCH)) {
          return NL_VARIABLES;
        } else {
          return NL_PARAMETER;
        }
      } else {
        return NL_VARIABLES;
      }
    } else if (token instanceof CppType) {
      if (property.equals(NL_PARAMETER)) {
        return NL_PARAMETER;
      }
    } else if (token instanceof CppClassNode) {
      return NL_CLASS2;
    } else if (token instanceof FieldNode) {
      return NL_MEMBER_VARIABLE;
    } else if (token instanceof MethodCallWithArgs) {
      // Mirrors the call handler's shapes. A call after an identifier or a template type is a
      // variable initialization. A call after a C++ variable declaration, or a plain call, is
      // "a(b)". A plain call under a `new` is one of the Functions.
      Token prev = token.previousReal();
      if (prev instanceof VariableRefNode) {
        return NL_VARIABLES;
      } else if (prev instanceof CppVarDecl) {
        return NL_B;
      } else if (token.previousReal() instanceof TemplateType) {
        return NL_VARIABLES;
      } else {
        if (parentType.equals(NL_NEW)) {
          return NL_FUNCTIONS;
        }
        return NL_B;
      }
    } else if (token instanceof CppMethodWithArgs) {
      CppMethodWithArgs method = (CppMethodWithArgs) token;
      if (token.previousReal() instanceof VariableRefNode) {
        return NL_VARIABLES;
      } else {
        if (parentType.equals(NL_NEW)) {
          return NL_FUNCTIONS;
        }
        // Only a method with an implementation is a member function. Other method tokens are calls
        // ("a(b)"), which sends them to the call branch of the CppMethodWithArgs handler.
        if (method.isImplementation()) {
          return NL_MEMBER_FUNCTION;
        } else {
          return NL_B;
        }
      }
    } else if (token instanceof CppConstructor) {
      return NL_MEMBER_FUNCTION;
    } else if (token instanceof CppDestructor) {
      return NL_MEMBER_FUNCTION;
    } else if (token instanceof UnionNode) {
      return NL_UNION;
    } else if (token instanceof CppStructNode) {
      return NL_STRUCT;
    } else if (token instanceof ColonColon) {
      return NL_DECLARATIONS;
    } else if (token instanceof DeleteNode) {
      return NL_DELETE;
    } else if (token instanceof DefaultNode) {
      return NL_DEFAULT;
    } else if (token instanceof BinaryOperation) {
      String s = ((BinaryOperation) token).getOperator().toString();
      if (s.equals("<<") || s.equals(">>")) {
        return NL_B;
      } else if (s.equals(".") && property.equals(NL_INITIALIZER)) {
        return null;
      }
    } else if (token instanceof NamespaceNode) {
      return NL_NAMESPACE;
    } else if (token instanceof EnumNode) {
      return NL_ENUM;
    } else if (token instanceof FunctionPointer) {
      if (property.equals(NL_PARAMETER)) {
        return NL_PARAMETER;
      } else {
        return NL_VARIABLES;
      }
    } else if (token instanceof TypedefNode) {
      return NL_TYPEDEF;
    } else if (token instanceof UsingNode) {
      return NL_USING;
    } else if (token instanceof VariableDeclNode) {
      if (property.equals(NL_PARAMETER)) {
        if (parentType.equalsIgnoreCase(NL_CATCH)) {
          return NL_VARIABLES;
        } else {
          return NL_PARAMETER;
        }
      } else {
        if (token instanceof FunctionDeclNode) {
          return NL_FUNCTIONS;
        } else if (((VariableDeclNode) token).getIsParameter()) {
          return NL_PARAMETER;
        } else {
          return NL_VARIABLES;
        }
      }
    } else if (token instanceof CppMethodNode) {
      return NL_FUNCTIONS;
    }
    return super.getLookupNameForToken(token, parentType, property);
  }

  @Override
  public boolean isPrimitive(String type) {
    if (type == null) {
      return false;
    }
    if (type.equals(NL_INT) || type.equals(NL_FLOAT) || type.equals(NL_SHORT)
        || type.equals(NL_BOOL) || type.equals(NL_LONG)
        || type.equals(NL_CHAR) || type.equals(NL_DOUBLE)
        || type.equals(NL_POINTER) || type.equals(NL_VOID)
        || type.equals(NL_WCHAR_T)) {
      return true;
    }
    return false;
  }

  /**
   * Only `virtual` and `const` are keywords here. Type-building code skips a name that is a
   * keyword instead of emitting a type node for it. Null is not a keyword.
   */
  public boolean isKeyword(String word) {
    if (word == null) {
      return false;
    }
    if (word.equals(NL_VIRTUAL) || word.equals(NL_CONST)) {
      return true;
    }
    return false;
  }

  @Override
  public String toRegExpString(String s) {
    return convertToRegExpString(s);
  }

  /**
   * Anchors the Java-escaped form with `^` and `$`, so a pattern built from a string matches only
   * the whole text and not a part of it.
   */
  public static String convertToRegExpString(String s) {
    return "^" + RuleComponentCreator.toJavaRegExpString(s) + "$";
  }

  @Override
  public NodeComponent getHeadComponent(Vector<NodeComponent> components) {
    if (components.size() == 0) {
      return null;
    }

    boolean contextNeeded = components.size() > 1;
    if (contextNeeded) {
      NodeComponent parent = createNodeComponent(NL_FILE, null);
      Property p = parent != null ? parent.lookupProperty(NL_BODY) : null;
      if (p == null) {
        return components.elementAt(0);
      }

      for (Iterator<NodeComponent> cIter = components.iterator(); cIter
          .hasNext();) {
        NodeComponent comp = cIter.next();
        comp.setProperty(p);
        parent.addChildComponent(comp);
      }
      // The creator must be a CppAutoCreator; with any other creator this cast throws a
      // ClassCastException.
      CppAutoCreator cppCreator = (CppAutoCreator) creator;
      if (components.size() == 1) {
        cppCreator.addComponentToTrigger(components.elementAt(0));
      } else {
        cppCreator.addComponentToTrigger(parent);
      }
      return parent;
    } else {
      NodeComponent comp = components.elementAt(0);
      CppAutoCreator cppCreator = (CppAutoCreator) creator;
      cppCreator.addComponentToTrigger(comp);
      return comp;
    }
  }

}
