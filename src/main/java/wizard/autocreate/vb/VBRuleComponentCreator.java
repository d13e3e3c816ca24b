/*
 * Builds rule component trees from parsed Visual Basic tokens. addChildren picks a handler by
 * token class, and each handler adds name, type, scope, boolean or nested node properties to the
 * given parent NodeComponent. Block constructs (class, property, enum, sub, function, get, set)
 * walk forward from their header token to the matching end token from VBParserUtil.getEnd. Nested
 * members and instructions go to addInternalBody through the inherited current cursor, which the
 * handler then leaves on the end token. getLookupNameForToken names the rule component for each
 * token kind, and getMappedType with isPrimitive normalizes type names before addTypeProperty
 * writes them.
 */
package wizard.autocreate.vb;

import java.util.Iterator;
import java.util.Vector;

import wizard.autocreate.AutoCreator;
import wizard.autocreate.java.RuleComponentCreator;
import wizard.parsers.java.parser.BinaryOperation;
import wizard.parsers.java.parser.FieldNode;
import wizard.parsers.java.parser.FunctionDeclNode;
import wizard.parsers.java.parser.MethodCallWithArgs;
import wizard.parsers.java.parser.MethodNode;
import wizard.parsers.java.parser.StatementNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.parser.AsNode;
import wizard.parsers.vb.parser.ByValNode;
import wizard.parsers.vb.parser.DimNode;
import wizard.parsers.vb.parser.FriendNode;
import wizard.parsers.vb.parser.GetNode;
import wizard.parsers.vb.parser.PropertyNode;
import wizard.parsers.vb.parser.SetNode;
import wizard.parsers.vb.parser.SubNode;
import wizard.parsers.vb.parser.TypeNameNode;
import wizard.parsers.vb.parser.VBClassNode;
import wizard.parsers.vb.parser.VBEnumNode;
import wizard.parsers.vb.parser.VBFunctionNode;
import wizard.parsers.vb.parser.VBMethodType;
import wizard.parsers.vb.parser.VBNewNode;
import wizard.parsers.vb.parser.VBNewNodeWithArg;
import wizard.parsers.vb.parser.VBParserUtil;
import wizard.parsers.vb.parser.VBPrivateNode;
import wizard.parsers.vb.parser.VBPublicNode;
import wizard.rule.NodeComponent;

public class VBRuleComponentCreator
        extends RuleComponentCreator {
    /**
     * Component and property names passed to the add*Property helpers and returned by
     * getLookupNameForToken; they must match the names the rule components use, so a change here
     * changes which component is matched.
     */
    private static final String NL_NAME = "Name";
    private static final String NL_MEMBER = "Member";
    private static final String NL_CLASS = "Class";
    private static final String NL_FIELD = "Field";
    private static final String NL_IS_FINAL = "IsFinal";
    private static final String NL_IS_STATIC = "IsStatic";
    private static final String NL_IS_ABSTRACT = "IsAbstrace";
    private static final String NL_TYPE = "Type";
    private static final String NL_ACCESSIBILITY = "Accessibility";
    private static final String NL_RETURN_TYPE = "ReturnType";
    private static final String NL_SCOPE = "Scope";
    /**
     * Lower-case scope choices written as Scope values; the capitalised variants are the VB access
     * keywords compared case-insensitively against VBParserUtil.getAccessSpecifier, and Protected
     * maps to NL_FAMILY rather than to a protected value.
     */
    private static final String NL_PUBLIC = "public";
    private static final String NL_PUBLIC2 = "Public";
    private static final String NL_PRIVATE = "private";
    private static final String NL_PRIVATE2 = "Private";
    private static final String NL_PROTECTED2 = "Protected";
    /**
     * Spellings accepted by getMappedType and the short names it maps them to; only the short
     * names listed in isPrimitive count as primitive.
     */
    private static final String NL_SYSTEM_INTEGER = "System.Integer";
    private static final String NL_INTEGER = "Integer";
    private static final String NL_INT = "int";
    private static final String NL_CONSTRUCTOR = "Constructor";
    private static final String NL_NEW = "New"; //Warning: New = Constructor
    private static final String NL_METHOD_CALL = "method call";
    private static final String NL_INSTRUCTION = "Instruction";
    private static final String NL_CALLED_METHOD = "CalledMethod";
    private static final String NL_FAMILY = "family";
    private static final String NL_NEW_OBJECT = "new object";
    private static final String NL_PARAMETER = "Parameter";
    private static final String NL_BOOLEAN = "Boolean";
    private static final String NL_BOOL = "bool";
    private static final String NL_SYSTEM_SHORT = "System.Short";
    private static final String NL_SHORT = "Short";
    private static final String NL_SHORT2 = "short";
    private static final String NL_SYSTEM_LONG = "System.Long";
    private static final String NL_LONG = "Long";
    private static final String NL_LONG2 = "long";
    private static final String NL_SYSTEM_DOUBLE = "System.Double";
    private static final String NL_DOUBLE = "Double";
    private static final String NL_DOUBLE2 = "double";
    private static final String NL_SYSTEM_DOT_OBJECT = "System.Object";
    private static final String NL_OBJECT2 = "object";
    private static final String NL_OBJECT = "Object";
    private static final String NL_COMPLEX_TYPE = "Complex Type";
    private static final String NL_FULL_NAME = "FullName";
    private static final String NL_SYSTEM_INT32 = "System.Int32";
    private static final String NL_INT32 = "Int32";
    private static final String NL_ENUM = "Enum";
    private static final String NL_OBJECT_TYPE = "ObjectType";
    private static final String NL_LOCAL_VARIABLE = "LocalVariable";
    private static final String NL_SYSTEM_BOOLEAN = "System.Boolean";
    private static final String NL_BYTE = "Byte";
    private static final String NL_SYSTEM_BYTE = "System.Byte";
    private static final String NL_BYTE2 = "byte";
    private static final String NL_CHAR2 = "char";
    private static final String NL_SYSTEM_CHAR = "System.Char";
    private static final String NL_CHAR = "Char";
    private static final String NL_STRING2 = "string";
    private static final String NL_SYSTEM_STRING = "System.String";
    private static final String NL_STRING = "String";
    private static final String NL_PROPERTY = "Property";
    private static final String NL_GET_METHOD = "GetMethod";
    private static final String NL_SET_METHOD = "SetMethod";

    public VBRuleComponentCreator(AutoCreator creator) {
        super(creator);
    }

    /**
     * Dispatches on the runtime class of the token in the order tested, so the first matching
     * branch wins; a token matching none of these classes adds nothing.
     */
    @Override
    public void addChildren(Token token, NodeComponent parent) {
        if (token instanceof SubNode)
            addChildrenForToken((SubNode) token, parent);
        else if (token instanceof DimNode)
            addChildrenForToken((DimNode) token, parent);
            //Declaration "Dim" is like Field
        else if (token instanceof VBClassNode)
            addChildrenForToken((VBClassNode) token, parent);
        else if (token instanceof MethodCallWithArgs)
            addChildrenForToken((MethodCallWithArgs) token, parent);
        else if (token instanceof BinaryOperation) {
            // Unwrapping can move the shared current cursor when it hands a right-side call to
            // addInternalBody, so the cursor is saved and restored to keep the caller's walk where
            // it was; no other branch here restores current.
            Token previous = current;
            unwrapBinaryOperation((BinaryOperation) token, parent);
            this.current = previous;
        }else if (token instanceof VBNewNode)
            addChildrenForToken((VBNewNode) token, parent);
        else if (token instanceof VBEnumNode) //Enum
            addChildrenForToken((VBEnumNode) token, parent);
        else if (token instanceof VBNewNodeWithArg)
            addChildrenForToken((VBNewNodeWithArg) token, parent);
        else if (token instanceof VBPublicNode)
            addChildrenForToken((VBPublicNode) token, parent);
        else if (token instanceof VBPrivateNode)
            addChildrenForToken((VBPrivateNode) token, parent);
        else if (token instanceof PropertyNode)
            addChildrenForToken((PropertyNode) token, parent);
        else if (token instanceof VBFunctionNode)
            addChildrenForToken((VBFunctionNode) token, parent);
        else if (token instanceof GetNode)
            addChildrenForToken((GetNode) token, parent);
        else if (token instanceof SetNode)
            addChildrenForToken((SetNode) token, parent);
        else if (token instanceof FriendNode)
            addChildrenForToken((FriendNode) token, parent);
    }

    /**
     * Records every declared name as one Name value joined by "|", skipping entries that are not
     * Strings, and adds a Type only when the declaration carries one.
     */
    public void addChildrenForToken(DimNode token, NodeComponent parent) {
        //Name Field
        Vector names = token.getNames();
        // count is only used to put a separator before every name except the first; for names
        // ["a", 5, "b"] the loop yields "a|b", and an empty vector yields an empty string that is
        // still added.
        StringBuffer list = new StringBuffer();
        Iterator iter = names.iterator();
        int count = 0;
        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof String) {
                String s = (String) o;
                if (count > 0)
                    list.append("|");
                count++;
                list.append(s);
            }
        }
        addStringProperty(parent, token, NL_NAME, list.toString(), false, true);

        //Type Field
        String type = token.getType();
        // An untyped Dim gets no Type property at all, rather than a Complex Type node.
        if (type != null) {
            addTypeProperty(parent, token, NL_TYPE, type);
        }
    }

    //Field Declaration
    @Override
    public void addChildrenForToken(FieldNode token, NodeComponent parent) {
        //name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        // add is final -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_FINAL,
                token.getIsFinal());
        // add is static -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_STATIC,
                token.getIsStatic());
        //add accessibility -- OPTIONAL
        addChoiceProperty(parent, token, NL_ACCESSIBILITY,
                token.getAccessibility());
        //add Type -- OPTIONAL
        addTypeProperty(parent, token, NL_TYPE, token.getType().toString());
        //Initialization
        Token t = token.nextReal();
        while (t != null && !(t instanceof SemiColon)) {
            t = t.next();
        }

    }

    /**
     * Unlike Dim and the Public/Private handlers, the type is passed on without a null check, so
     * addTypeProperty receives whatever getType returns.
     */
    public void addChildrenForToken(FriendNode token, NodeComponent parent) {
        //name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        //add Type -- OPTIONAL
        addTypeProperty(parent, token, NL_TYPE, token.getType());
    }

    //Method declaration
    @Override
    public void addChildrenForToken(FunctionDeclNode token, NodeComponent parent) {
        // add name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        // add is abstract -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_ABSTRACT,
                token.getIsAbstract());
        // add is final -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_FINAL,
                token.getIsFinal());
        // add is static -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_STATIC,
                token.getIsStatic());
        // add return type -- OPTIONAL
        addTypeProperty(parent, token, NL_RETURN_TYPE,
                token.getType().toString());
    }

    //Property Declaration - Get Node
    public void addChildrenForToken(GetNode token, NodeComponent parent) {
        // Get accessors share the sub/function handler, so they get the same name, scope,
        // parameter and body processing.
        addChildrenForVBMethodType(token, parent);
    }

    //Property Declaration - Set Node
    public void addChildrenForToken(SetNode token, NodeComponent parent) {
        // Set accessors use the same shared handler as Get, including parameter extraction from
        // ByVal tokens.
        addChildrenForVBMethodType(token, parent);
    }

    /**
     * Records the called method's name as CalledMethod. A call named New in any letter case is
     * skipped because object creation is described by the new-object tokens, and a call without a
     * name adds nothing.
     */
    @Override
    public void addChildrenForToken(MethodCallWithArgs token,
                                    NodeComponent parent) {
        String name = token.getName();
        if (name != null && (!name.equalsIgnoreCase(NL_NEW))) { //New belongs to new object, so nothing to do here
            // add name -- MANDATORY
            addStringProperty(parent, token, NL_CALLED_METHOD, token.getName(), true, true);
        }
    }

    /**
     * Same property set as the FunctionDeclNode handler; the return type must be non-null here
     * because toString is called on it.
     */
    @Override
    public void addChildrenForToken(MethodNode token, NodeComponent parent) {
        // add name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        // add is abstract -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_ABSTRACT,
                token.getIsAbstract());
        // add is final -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_FINAL,
                token.getIsFinal());
        // add is static -- OPTIONAL
        addBooleanProperty(parent, token, NL_IS_STATIC,
                token.getIsStatic());
        // add return type -- OPTIONAL
        addTypeProperty(parent, token, NL_RETURN_TYPE,
                token.getType().toString());
    }

    //Property Declaration
    public void addChildrenForToken(PropertyNode token, NodeComponent parent) {
        // add name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        // Points the shared cursor at the property header and advances it one token at a time up
        // to the property's end token, so addInternalBody sees each Get or Set token as current.
        current = token;
        Token end = VBParserUtil.getEnd(token, NL_PROPERTY);
        while (current != null && current.comesBefore(end)) {
            if(current instanceof GetNode)
                addInternalBody(parent, NL_GET_METHOD);
            else if(current instanceof SetNode)
                addInternalBody(parent, NL_SET_METHOD);
            // Advances with next rather than nextReal, so every token between header and end is
            // tested, not only real ones.
            current = current.next();
        }
        // Leaving current on the end token lets the outer walk continue after the whole property
        // block instead of re-entering its accessors.
        current = end;
    }

    /**
     * Only Dim, Sub, Public, Property, Function and Private tokens become Member children; Friend
     * and Enum tokens inside the class are passed over by this loop.
     */
    public void addChildrenForToken(VBClassNode token, NodeComponent parent) {
        // add name -- MANDATORY
        addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        // add Members -- OPTIONAL Field, Method etc
        current = token;
        Token end = VBParserUtil.getEnd(token, NL_CLASS);
        while (current != null && current.comesBefore(end)) {
            if(current instanceof DimNode || current instanceof SubNode || current instanceof VBPublicNode ||
                    current instanceof PropertyNode || current instanceof VBFunctionNode || current instanceof VBPrivateNode)
                addInternalBody(parent, NL_MEMBER);
            // current is a shared field read by addInternalBody, so it is rechecked for null
            // before advancing.
            if(current != null)
                current = current.next();
        }
        // Parking current on the class end token means the caller resumes after the End Class
        // line.
        current = end;
    }

    //Enum Declaration
    public void addChildrenForToken(VBEnumNode token, NodeComponent parent) {
        // The enum name is optional here; an anonymous enum still gets its scope and fields.
        String name = token.getName();
        if (name != null) {
            // add name -- OPTIONAL
            addStringProperty(parent, token, NL_NAME, token.getName(), true, true);
        }
        String accessName = null;
        String access = VBParserUtil.getAccessSpecifier(token);
        // Only a Public specifier produces a scope; any other specifier, or none, leaves Scope
        // unset for enums.
        if (access != null && access.equalsIgnoreCase(NL_PUBLIC2)) {
            accessName = NL_PUBLIC;
        }
        if (accessName != null) {
            //add access scope -- OPTIONAL
            addChoiceProperty(parent, token, NL_SCOPE, accessName);
        }
        // Skips to the first statement separator so the header line is not scanned for members;
        // with no separator the method returns early and current is not moved.
        Token begin = token;
        while (begin != null && !(VBParserUtil.isVBStatementSeparator(begin)))
            begin = begin.next();
        if (begin == null)
            return;

        Token end = VBParserUtil.getEnd(token, NL_ENUM);
        // Each step advances before testing, so the separator itself is never examined and each
        // later real token up to the end is checked once.
        while (begin != null && begin.comesBefore(end)) {
            begin = begin.nextReal();
            if (begin instanceof VariableRefNode) {
                // Every VariableRefNode inside the block becomes its own Field node with a Name;
                // the enum token, not the member token, is recorded as the source of these
                // properties.
                NodeComponent nc = addNodeProperty(parent, token, NL_FIELD, NL_FIELD);
                addStringProperty(nc, token, NL_NAME, ((VariableRefNode) begin).getName());
            }
        }
        current = end;
    }

    public void addChildrenForToken(VBFunctionNode token, NodeComponent parent) {
        //Function
        addChildrenForVBMethodType(token, parent);
    }

    public void addChildrenForToken(VBNewNode token, NodeComponent parent) {
        //class name is in the next Token
    }

    /**
     * The class being created is taken from the argument token: a call such as New Foo(1) gives
     * the call's name, a bare reference gives the variable name, and any other argument kind adds
     * no ObjectType.
     */
    public void addChildrenForToken(VBNewNodeWithArg token, NodeComponent parent) {
        //New with argument
        Token arg = token.getArgument();
        if (arg instanceof MethodCallWithArgs) {
            String type = ((MethodCallWithArgs) arg).getName();
            addTypeProperty(parent, token, NL_OBJECT_TYPE, type);
        } else if (arg instanceof VariableRefNode) {
            String type = ((VariableRefNode) arg).getName();
            addTypeProperty(parent, token, NL_OBJECT_TYPE, type);
        }
    }

    /**
     * Name and Type are optional, and the scope comes from the access specifier VBParserUtil
     * finds, not from the node class: Public gives public, Private gives private, Protected gives
     * family, anything else gives no Scope.
     */
    public void addChildrenForToken(VBPublicNode token, NodeComponent parent) {
        //Name Field
        String name = token.getName();
        if (name != null) {
            addStringProperty(parent, token, NL_NAME, name);
        }
        //Type Field
        String type = token.getType();
        if (type != null) {
            addTypeProperty(parent, token, NL_TYPE, type);
        }
        String accessName = null;
        String access = VBParserUtil.getAccessSpecifier(token);
        if (access != null) {
            if (access.equalsIgnoreCase(NL_PUBLIC2))
                accessName = NL_PUBLIC;
            else if (access.equalsIgnoreCase(NL_PRIVATE2))
                accessName = NL_PRIVATE;
            else if (access.equalsIgnoreCase(NL_PROTECTED2))
                accessName = NL_FAMILY;
            if (accessName != null) {
                //add access scope -- OPTIONAL
                addChoiceProperty(parent, token, NL_SCOPE, accessName);
            }
        }
    }

    /**
     * Same mapping as the Public handler, so a Private node whose specifier reads Public is still
     * scoped as public.
     */
    public void addChildrenForToken(VBPrivateNode token, NodeComponent parent) {
        //Name Field
        String name = token.getName();
        if (name != null) {
            addStringProperty(parent, token, NL_NAME, name);
        }
        //Type Field
        String type = token.getType();
        if (type != null) {
            addTypeProperty(parent, token, NL_TYPE, type);
        }
        String accessName = null;
        String access = VBParserUtil.getAccessSpecifier(token);
        if (access != null) {
            if (access.equalsIgnoreCase(NL_PUBLIC2))
                accessName = NL_PUBLIC;
            else if (access.equalsIgnoreCase(NL_PRIVATE2))
                accessName = NL_PRIVATE;
            else if (access.equalsIgnoreCase(NL_PROTECTED2))
                accessName = NL_FAMILY;
            if (accessName != null) {
                //add access scope -- OPTIONAL
                addChoiceProperty(parent, token, NL_SCOPE, accessName);
            }
        }
    }

    //Sub
    public void addChildrenForToken(SubNode token, NodeComponent parent) {
        addChildrenForVBMethodType(token, parent);
    }

    /**
     * Shared by Sub, Function, Get and Set. It adds name and scope, then parameters from the
     * header, then walks the body up to the block's end token, turning calls, object creation and
     * local Dim declarations into nested components.
     */
    public void addChildrenForVBMethodType(VBMethodType token, NodeComponent parent) {
        // add name -- MANDATORY
        String name = token.getName();
        // A method named New is a constructor (getLookupNameForToken returns Constructor for a Sub
        // with that name), so it gets no Name property.
        if(name != null && !name.equalsIgnoreCase(NL_NEW))
            addStringProperty(parent, (Token) token, NL_NAME, token.getName(), true, true);

        // The access specifier can only be looked up on statement tokens; other method types get
        // no Scope.
        if (token instanceof StatementNode) {
            String accessName = null;
            String access = VBParserUtil.getAccessSpecifier((StatementNode) token);
            if (access != null) {
                if (access.equalsIgnoreCase(NL_PUBLIC2))
                    accessName = NL_PUBLIC;
                else if (access.equalsIgnoreCase(NL_PRIVATE2))
                    accessName = NL_PRIVATE;
                else if (access.equalsIgnoreCase(NL_PROTECTED2))
                    accessName = NL_FAMILY;
                if (accessName != null) {
                    //add access scope -- OPTIONAL
                    addChoiceProperty(parent, (Token) token, NL_SCOPE, accessName);
                }
            }
        }

        //Parameters
        Token arg = (Token) token;
        // The parameter scan starts at the method token itself and stops at the first close
        // parenthesis or statement separator, so only the header's parameter list is read.
        while ((!(arg instanceof CloseParenthesis)) && !VBParserUtil.isVBStatementSeparator(arg)) {
            // Each ByVal token becomes a Parameter node; its type is added only when the next real
            // tokens are As followed by a type name, whose text is used as the type, so ByVal x As
            // Integer yields Name x and Type int.
            if (arg instanceof ByValNode) {
                NodeComponent nc = addNodeProperty(parent, arg, NL_PARAMETER, NL_PARAMETER);
                addStringProperty(nc, arg, NL_NAME, ((ByValNode) arg).getName(), true, true);
                Token nr = arg.nextReal();
                if(nr instanceof AsNode){
                    nr = nr.nextReal();
                    if(nr instanceof TypeNameNode){
                        String type = nr.toString();
                        addTypeProperty(nc, arg, NL_TYPE, type);
                    }
                }
            }
            // Running out of tokens inside the header ends the whole method, so no body is
            // processed and current is not moved.
            if(arg == null)
                return;
            arg = arg.next();
        }
        // The body begins at the statement separator that ends the header line; with none, nothing
        // more is added.
        Token begin = (Token) token;
        while (begin != null && !VBParserUtil.isVBStatementSeparator(begin))
            begin = begin.next();
        if (begin == null)
            return;

        // The end token is looked up by the method's own type name, so each kind of block is
        // closed by its matching end.
        Token end = VBParserUtil.getEnd((Token) token, token.getTypeName());
        while (begin != null && begin.comesBefore(end)) {
            // Calls and both kinds of New become Instruction children through addInternalBody,
            // which reads the token from current.
            if (begin instanceof MethodCallWithArgs || begin instanceof VBNewNode || begin instanceof VBNewNodeWithArg) {
                current = begin;
                addInternalBody(parent, NL_INSTRUCTION);
            } else if (begin instanceof BinaryOperation) {
                // Operations are unwrapped so calls inside expressions are still recorded; the
                // cursor this moves is overwritten when current is set to the end token below.
                unwrapBinaryOperation((BinaryOperation) begin, parent);
            } else if (begin instanceof DimNode) {
                current = begin;
                // LocalVariable is passed as the property name, which getLookupNameForToken checks
                // to return LocalVariable instead of Field for a Dim.
                addInternalBody(parent, NL_LOCAL_VARIABLE);
            }
            begin = begin.nextReal();
        }
        // Leaves the cursor on the block's end token so the caller continues after the whole
        // method.
        current = end;
    }

    /**
     * Returns the rule component name for a token, or an empty string when none applies; property
     * only matters for Dim tokens.
     */
    @Override
    public String getLookupNameForToken(Token token, String parentType, String property) {
        if (token instanceof VBClassNode)
            return NL_CLASS;
        else if (token instanceof FieldNode)
            return NL_FIELD;
        else if (token instanceof MethodNode)
            return "Method";
        else if (token instanceof FunctionDeclNode)
            return "Method";
        else if (token instanceof SubNode) {
            // A Sub named New, compared case-insensitively, is reported as Constructor and every
            // other Sub as Method.
            String name = ((SubNode) token).getName();
            if (name != null && name.equalsIgnoreCase(NL_NEW))
                return NL_CONSTRUCTOR;
            else
                return "Method";
        }else if (token instanceof DimNode) {
            // A static Dim gets an empty name and so matches no component; otherwise LocalVariable
            // is returned only when the caller asked for that property, else Field.
            if (((DimNode) token).isStatic()) {
                return "";
            } else {
                if (property != null && property.equals(NL_LOCAL_VARIABLE))
                    return NL_LOCAL_VARIABLE;
                else
                    return "Field";
            }
        } else if (token instanceof MethodCallWithArgs)
            return NL_METHOD_CALL;
        else if (token instanceof VBNewNode)
            return NL_NEW_OBJECT;
        else if (token instanceof VBEnumNode)
            return NL_ENUM;
        else if (token instanceof VBNewNodeWithArg)
            return NL_NEW_OBJECT;
        else if (token instanceof VBPublicNode)
            return "Field";
        else if (token instanceof VBPrivateNode)
            return "Field";
        else if (token instanceof PropertyNode)
            return NL_PROPERTY;
        else if (token instanceof GetNode)
            return "Method";
        else if (token instanceof SetNode)
            return "Method";
        else if (token instanceof VBFunctionNode)
            return "Method";
        else if (token instanceof FriendNode)
            return "Field";
        return "";
    }

    /**
     * Compares case-insensitively and returns the normalized short name, an empty string for null,
     * or null when the type is not listed so that addTypeProperty keeps the original text; for
     * example "system.int32" gives "int" and "Date" gives null.
     */
    public String getMappedType(String type) {
        if (type == null) return "";
        else if (type.equalsIgnoreCase(NL_INTEGER)) return NL_INT;
        else if (type.equalsIgnoreCase(NL_BOOLEAN)) return NL_BOOL;
        else if (type.equalsIgnoreCase(NL_SYSTEM_BOOLEAN)) return NL_BOOL;
        else if (type.equalsIgnoreCase(NL_LONG)) return NL_LONG2;
        else if (type.equalsIgnoreCase(NL_SHORT)) return NL_SHORT2;
        else if (type.equalsIgnoreCase(NL_DOUBLE)) return NL_DOUBLE2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_DOT_OBJECT)) return NL_OBJECT2;
        else if (type.equalsIgnoreCase(NL_OBJECT)) return NL_OBJECT2;
        else if (type.equalsIgnoreCase(NL_INT32)) return NL_INT;
        else if (type.equalsIgnoreCase(NL_SYSTEM_BYTE)) return NL_BYTE2;
        else if (type.equalsIgnoreCase(NL_BYTE)) return NL_BYTE2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_CHAR)) return NL_CHAR2;
        else if (type.equalsIgnoreCase(NL_CHAR)) return NL_CHAR2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_DOUBLE)) return NL_DOUBLE2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_LONG)) return NL_LONG2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_SHORT)) return NL_SHORT2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_STRING)) return NL_STRING2;
        else if (type.equalsIgnoreCase(NL_STRING)) return NL_STRING2;
        else if (type.equalsIgnoreCase(NL_SYSTEM_INTEGER)) return NL_INT;
        else if (type.equalsIgnoreCase(NL_SYSTEM_INT32)) return NL_INT;
        else return null;
    }

    @Override
    public boolean isPrimitive(String type) {
        // String, char and byte are not in this list, so "String" maps to "string" and is written
        // as a Complex Type with Name "string", while "object" counts as primitive.
        if (type.equalsIgnoreCase(NL_INT))
            return true;
        else if (type.equalsIgnoreCase(NL_BOOL))
            return true;
        else if (type.equalsIgnoreCase(NL_LONG2))
            return true;
        else if (type.equalsIgnoreCase(NL_SHORT2))
            return true;
        else if (type.equalsIgnoreCase(NL_DOUBLE2))
            return true;
        else if (type.equalsIgnoreCase(NL_OBJECT2))
            return true;
        else
            return false;
    }

    /**
     * Walks an operation tree recursively. A call on the left side adds its CalledMethod property
     * directly to parent, while a call on the right side is set as current and added as a nested
     * Instruction.
     */
    private void unwrapBinaryOperation(BinaryOperation token, NodeComponent parent) {
        Token leftSide = token.getLeftSide();
        if (leftSide instanceof BinaryOperation) {
            unwrapBinaryOperation((BinaryOperation) leftSide, parent);
        } else if (leftSide instanceof MethodCallWithArgs) {
            addChildrenForToken((MethodCallWithArgs) leftSide, parent);
        }
        Vector rightSides = token.getRightSide();
        // Only the first right-side entry is examined; the vector must not be empty, since
        // elementAt(0) throws on an empty vector.
        Token rightSide = (Token) rightSides.elementAt(0);
        if (rightSide instanceof BinaryOperation) {
            unwrapBinaryOperation((BinaryOperation) rightSide, parent);
        } else if (rightSide instanceof MethodCallWithArgs) {
            current = rightSide;
            addInternalBody(parent, NL_INSTRUCTION);
        }
    }

    /**
     * Writes a type either as a node whose value is the primitive name or as a Complex Type node
     * carrying the name.
     */
    public void addTypeProperty(NodeComponent parent, Token token, String componentName, String type) {
        // Mapping runs first, so "System.Int32" becomes "int" and is written as a primitive node,
        // while an unmapped name is kept as given.
        String alt = getMappedType(type);
        if (alt != null)
            type = alt;
        if (this.isPrimitive(type)) {
            addNodeProperty(parent, token, componentName, type);
        } else {
            NodeComponent nc = addNodeProperty(parent, token, componentName, NL_COMPLEX_TYPE);
            // A dotted name such as "System.Drawing.Point" is stored as FullName, and a plain name
            // such as "Customer" as Name.
            if (type.indexOf('.') >= 0)
                addStringProperty(nc, token, NL_FULL_NAME, type, true, true);
            else
                addStringProperty(nc, token, NL_NAME, type, true, true);
        }
    }
}
