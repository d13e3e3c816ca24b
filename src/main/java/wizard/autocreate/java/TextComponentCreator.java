package wizard.autocreate.java;

import wizard.node.AnyNode;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.scanner.HeadToken;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.RuleFragment;
import wizard.rule.StringComponent;

/**
 * Implements the second step in the autocreate of tree-based rules: 
 * Creates tree structure in a rule fragment from a stream of tokens. 
 */
public class TextComponentCreator {
    
    protected static final boolean SHOW_COLUMN_INFORMATION = false;
    
    protected static final String NL_NEXT = "Next";
    
    protected static final String NL_START_COLUMN = "StartColumn";

    protected static final String NL_NAME = "Name";

    protected static final String NL_IDENTIFIER_CONSTANT = "Identifier Constant";

    /**
     * Every component created here is built against this fragment, so it must be set before
     * createHead is called.
     */
    protected RuleFragment fragment;

    /**
     * Source of every node lookup, whether by token text, comment marker or the generic identifier
     * name; it must be set before createHead.
     */
    protected NodeDictionary dictionary; 
    
    protected Token current;
    
    public void setRuleFragment(RuleFragment ruleFragment) {
        fragment = ruleFragment;
    }
    
    public void setDictionary(NodeDictionary nodeDictionary) {
        dictionary = nodeDictionary;
    }
    
    public NodeComponent createHead(Token t) {
        // Skips layout tokens only; the loop body is empty because all the work is the advance in
        // the header.
        for (; t instanceof WhiteWord || t instanceof HeadToken || t instanceof NewLineWord; t = t.next()) {
            
        }
        
        NodeComponent component = createHeadComponent(t);
        Token next = t.next();
        // The chain below the head starts at the token after the head, attached through the head's
        // "Next" property.
        if (next != null && component != null) {
            addNextComponent(component, next, NL_NEXT);
        }
        return component;
    }
    
    public void addNextComponent(NodeComponent parent, Token t, String kind) {
        // White tokens between meaningful ones are skipped, so whitespace never becomes a node in
        // the chain.
        for (; t instanceof WhiteWord; t = t.next());
        
        if (t instanceof CppStyleComment) {
            addCppStyleComment(parent, (CppStyleComment) t, kind);
        } else if (t instanceof CStyleComment) {
            addCStyleComment(parent, (CStyleComment) t, kind);
        } else if (t != null) {
            // Any other token is attached as a node; a null token, reached at the end of the
            // stream, ends the recursion silently.
            addNodeComponent(parent, t, kind, true);
        }
    }

    protected void addCppStyleComment(NodeComponent parent, CppStyleComment t, String propertyName) {
        Property p = parent.lookupProperty(propertyName);
        Token next = t.next();
        // If the parent has no property of this name, the comment and every token after it are
        // left out of the chain.
        if (p != null) {
            NodeComponent child = (NodeComponent) p.createComponent(fragment);
            setCppStyleCommentProperty(child, t);
            parent.addChildComponent(child);
            if (next != null) {
                addNextComponent(child, next, NL_NEXT);
            }
        }
    }

    protected void addCStyleComment(NodeComponent parent, CStyleComment t, String propertyName) {
        Property p = parent.lookupProperty(propertyName);
        Token next = t.next();
        if (p != null) {
            NodeComponent child = (NodeComponent) p.createComponent(fragment);
            setCStyleCommentProperty(child, t);
            parent.addChildComponent(child);
            if (next != null) {
                addNextComponent(child, next, NL_NEXT);
            }
        }
    }

    protected void setCppStyleCommentProperty(NodeComponent comp, CppStyleComment t) {

        // The comment is tagged with the shared "//" node rather than a node for its text.
        AnyNode anyNode = dictionary.lookup("//");
        comp.add(anyNode);
                
        String value = t.toString();
        // Drops the first two characters, so a token "// x" gives the Name " x"; a token of two
        // characters or fewer gets no Name.
        if (value.length() > 2) {
            value = value.substring(2, value.length());
            addStringProperty(comp, NL_NAME, value);
        }       
    }

    protected void setCStyleCommentProperty(NodeComponent comp, CStyleComment t) {
        AnyNode anyNode = dictionary.lookup("/*");
        comp.add(anyNode);

        String value = t.toString();
        if (value.length() > 2) {
            value = value.substring(2, value.length());
            addStringProperty(comp, NL_NAME, value);
        }        
    }
        
    /**
     * Returns false only when the parent lacks the property; otherwise the token is consumed, even
     * if no child for it is kept.
     */
    protected boolean addNodeComponent(NodeComponent parent, Token t, String propertyName, boolean indirect) {     
        Property p = parent.lookupProperty(propertyName);
        if (p == null) {
            return false;
        }

        Token next = t.next();
        
        NodeComponent child = (NodeComponent) p.createComponent(fragment);
        // Text is trimmed before lookup, so a token "If " matches the dictionary entry "If".
        AnyNode anyNode = dictionary.lookup(t.toString().trim());
        if (anyNode == null) {
            // When neither a dictionary node nor the generic identifier node can be set, the token
            // is dropped and the next token attaches to the same parent, keeping the chain
            // unbroken.
            if (!setGenericProperty(child, t)) {
            	if (next != null) {
                    addNextComponent(parent, next, NL_NEXT);
            	}
                return true;                
            }
        } else {
            child.add(anyNode);
        }

        // The child joins the parent before its own successors are added, so the chain is built
        // top-down in token order.
        parent.addChildComponent(child);

        if (next != null) {
            addNextComponent(child, next, NL_NEXT);
        }
        return true;
    }

    protected boolean setGenericProperty(NodeComponent comp, Token t) {
        // Returns false when the dictionary has no generic identifier node, which makes the caller
        // skip the token.
        AnyNode anyNode = dictionary.lookup(NL_IDENTIFIER_CONSTANT);
        if (anyNode == null) {
            return false;
        }
        comp.add(anyNode);        
        // The Name is lowercased, so "MyVar" is stored as "myvar"; the result is false if the text
        // is blank or the node has no Name property, even though the generic node was already
        // added.
        return addStringProperty(comp, NL_NAME, t.toString().trim().toLowerCase());
    }

    protected NodeComponent createGenericComponent(Token t) {
        NodeComponent newComp = new NodeComponent(fragment);
        
        // The component is returned even when the generic node could not be set, so it may carry
        // no node.
        setGenericProperty(newComp, t);
        
        return newComp;        
    }

    protected boolean addStringProperty(NodeComponent comp, String propName, String value) {
        // Blank values are rejected, so an all-whitespace comment adds no Name child.
        if (value == null || value.trim().equals("")) {
            return false;
        }
        Property prop = comp.lookupProperty(propName);
        if (prop != null) {
            StringComponent nameComp = (StringComponent) prop.createComponent(fragment);
            nameComp.setExpression(value);
            comp.addChildComponent(nameComp);
            return true;
        }
        return false;
    }

    protected boolean addNumberProperty(NodeComponent comp, String propName, String value) {
        Property prop = comp.lookupProperty(propName);
        if (prop != null) {
            NumberComponent child = (NumberComponent) prop.createComponent(fragment);
            try {
                // The value becomes a comparison expression, so "5" yields "$$ == 5".
                child.setExpression("$$ == " + value);
                comp.addChildComponent(child);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    protected NodeComponent createHeadComponent(Token t) {
        // The head is created directly rather than through a parent property, so it has no parent.
        NodeComponent newComp = new NodeComponent(fragment);

        if (t instanceof CppStyleComment) {
            setCppStyleCommentProperty(newComp, (CppStyleComment) t); 
        } else if (t instanceof CStyleComment) {
            setCStyleCommentProperty(newComp, (CStyleComment) t);            
        } else {        
            String typeName = t.toString().trim();
            AnyNode anyNode = dictionary.lookup(typeName);
            // For an unknown head token, newComp is discarded and a generic identifier component
            // is returned instead.
            if (anyNode == null) {
                return createGenericComponent(t);
            }
            
            newComp.add(anyNode);
        }               
        return newComp;
    }
}
