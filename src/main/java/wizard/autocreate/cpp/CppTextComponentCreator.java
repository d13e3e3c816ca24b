/*
 * Turns a C++ token stream into a linked tree of rule NodeComponents, one for each token the
 * dictionary can type. setRuleFragment and setDictionary must be called first; createHead then
 * walks the tokens through the shared cursor currentToken. It asks createComponent to build each
 * node and addChildComponent to hang that node under the previous one by a named property. Open
 * parentheses and braces are pushed on currentStack, so that bodies, statements after semicolons
 * and closing brackets can be attached back to their opener. Literal, comment and preprocessor
 * text is stored as a Name child through addStringProperty.
 */
package wizard.autocreate.cpp;

import java.util.EmptyStackException;
import java.util.Stack;

import wizard.autocreate.java.RuleComponentCreator;
import wizard.node.AnyNode;
import wizard.node.NodeDictionary;
import wizard.node.Property;
import wizard.parsers.cpp.parser.PreprocessNode;
import wizard.parsers.java.parser.CStyleComment;
import wizard.parsers.java.parser.CharacterLiteral;
import wizard.parsers.java.parser.CppStyleComment;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.scanner.CloseCurly;
import wizard.parsers.java.scanner.CloseParenthesis;
import wizard.parsers.java.scanner.Comment;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.HeadToken;
import wizard.parsers.java.scanner.NewLineWord;
import wizard.parsers.java.scanner.OpenCurly;
import wizard.parsers.java.scanner.OpenParenthesis;
import wizard.parsers.java.scanner.SemiColon;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.java.scanner.WhiteWord;
import wizard.rule.NodeComponent;
import wizard.rule.RuleFragment;
import wizard.rule.StringComponent;

public class CppTextComponentCreator
{
  /**
   * Property and dictionary entry names looked up on components; Name holds a token's text, and
   * Identifier Constant is the fallback type for tokens the dictionary does not know.
   */
  private static final String NL_BODY = "Body";
  private static final String NL_NEXT = "Next";
  private static final String NL_NEXT_IGNORING_WHITESPACE = "NextIgnoringWhitespace";
  private static final String NL_NAME = "Name";
  private static final String NL_IDENTIFIER_CONSTANT = "Identifier Constant";

  /**
   * Passed on to each child through setIndirect: DIRECT_CHECK gives false and INDIRECT_CHECK gives
   * true.
   */
  private static final int DIRECT_CHECK = 1;
  private static final int INDIRECT_CHECK = 2;

  private RuleFragment fragment;
  
  private NodeDictionary dictionary;

  /**
   * Cursor shared by createHead, createComponent and canIgnore; the property and check below carry
   * over from one loop step to the next.
   */
  private Token currentToken;
  private String currentProperty = NL_NEXT_IGNORING_WHITESPACE;

  /**
   * Components built for open parentheses and braces that are still open; createComponent pushes
   * them and createHead pops one at the next closing parenthesis or brace.
   */
  private final Stack currentStack = new Stack();
  private int currentCheck = DIRECT_CHECK;

  public void setRuleFragment(final RuleFragment f)
  {
    fragment = f;
  }

  public void setDictionary(final NodeDictionary d)
  {
    dictionary = d;
  }

  /**
   * Returns the first component built, or null when the tokens run out before any token yields
   * one. For a ( b ), the ( follows a directly, b goes into the Body of ( as indirect, and ) pops
   * ( off the stack and goes into its Next, also indirect.
   */
  public NodeComponent createHead(final Token t)
  {
    currentToken = t;

    // Skips leading whitespace, newline, head and end tokens; canIgnore is false for null, so the
    // loop stops at the end of the chain.
    while (canIgnore())
    {
      currentToken = currentToken.next();
    }
    if (currentToken == null) return null;
    
    NodeComponent top = createComponent();
    // Tokens that the dictionary cannot type, even as Identifier Constant, are passed over until
    // one builds a component.
    while (top == null)
    {
      currentToken = currentToken.next();
      if (currentToken == null) return null;
      
      top = createComponent();
    }
    
    NodeComponent parent = top;
    
    NodeComponent child;
    
    // previousToken decides how the next child is attached, so it moves forward only once a child
    // has actually been linked in.
    Token previousToken = currentToken;
    currentToken = currentToken.next();
    
    while (currentToken != null)
    {
      if (canIgnore())
      {
        if (currentToken == null) break;
        currentToken = currentToken.next();
        continue;
      }
      
      child = createComponent();
      if (child == null)
      {
        currentToken = currentToken.next();
        continue;
      }

      // A closer with no open component on the stack is dropped. Otherwise it attaches to its
      // opener's Next property, so the chain goes on after the bracketed group rather than inside
      // it.
      if (currentToken instanceof CloseParenthesis || currentToken instanceof CloseCurly)
      {
        if (currentStack.isEmpty())
        {
          currentToken = currentToken.next();
          continue;
        }
        
        NodeComponent prnt = (NodeComponent)currentStack.pop();
        
        if (prnt != null)
        {
          parent = prnt;
          currentProperty = NL_NEXT;
          currentCheck = INDIRECT_CHECK;
        }
      }
      else
      {
        // The first token inside a bracket goes into the opener's Body; any other token follows
        // the previous one directly.
        if (previousToken instanceof OpenParenthesis
            || previousToken instanceof OpenCurly)
        {
          currentProperty = NL_BODY;
          currentCheck = INDIRECT_CHECK;
        }
        else
        {
          currentProperty = NL_NEXT_IGNORING_WHITESPACE;
          currentCheck = DIRECT_CHECK;
        }
      }
      
      // After a semicolon, a statement inside brackets restarts from the innermost opener's Body
      // instead of following the semicolon, overriding the choice above. peek leaves the opener on
      // the stack for later statements and for its closer.
      if ((previousToken instanceof SemiColon)
          && !(currentToken instanceof CloseParenthesis)
          && !(currentToken instanceof CloseCurly))
      {
        try
        {
          NodeComponent prnt = (NodeComponent)currentStack.peek();
          
          if (prnt != null)
          {
            parent = prnt;
            currentCheck = INDIRECT_CHECK;
            currentProperty = NL_BODY;
          }
        }
        catch (EmptyStackException e)
        {
          // outside any braces or parentheses: the chain goes on from the semicolon
        }
      }
      
      addChildComponent(parent, child, currentProperty, currentCheck);
      // The new child becomes the parent even when addChildComponent found no matching property
      // and left it unattached.
      parent = child;
      
      previousToken = currentToken;
      
      if (currentToken == null) break;
      currentToken = currentToken.next();
    }

    return top;
  }

  /**
   * Builds the component for currentToken, or returns null when neither the token's lookup name
   * nor Identifier Constant is in the dictionary. Comments, brackets and literals map to fixed
   * lookup names, a preprocessor node to # followed by its name, and any other token to its own
   * text.
   */
  private NodeComponent createComponent()
  {
    NodeComponent newComp = new NodeComponent(fragment);
    
    String lookupName = null;
    String name =  currentToken.toString();
    if (currentToken instanceof CppStyleComment)
    {
      lookupName = "//";
    }
    else
    {
      if (currentToken instanceof CStyleComment)
      {
        lookupName = "/*";
      }
      else
      {
        if (currentToken instanceof OpenParenthesis)
        {
          lookupName = "(";
        }
        else
        {
          if (currentToken instanceof OpenCurly)
          {
            lookupName = "{";
          }
          else
          {
             if (currentToken instanceof IntegerLiteral) 
             {
               final String NL_NUMBER_CONSTANT = "Number Constant";
               lookupName = NL_NUMBER_CONSTANT;
             }
             else
             {
               if (currentToken instanceof CharacterLiteral) 
               {
                 final String NL_CHAR_CONSTANT = "Char Constant";
                 lookupName = NL_CHAR_CONSTANT;
               }
               else
               {
                 if (currentToken instanceof StringLiteral) 
                 {
                   final String NL_STRING_CONSTANT = "String Constant";
                   lookupName = NL_STRING_CONSTANT;
                 }
                 else
                 {
                   if (currentToken instanceof DoubleLiteral) 
                   {
                     final String NL_NUMBER_CONSTANT = "Number Constant";
                     lookupName = NL_NUMBER_CONSTANT; 
                   }
                   else
                   {
                     if (currentToken instanceof PreprocessNode)
                     {
                       lookupName = "#" + ((PreprocessNode)currentToken).getName();
                     }
                     else
                     {
                       lookupName = name;
                     }
                   }
                 }  
               }   
             }
          }
        }
      }
    }
    
    AnyNode type = dictionary.lookup(lookupName);
    
    // An unknown token such as a plain identifier foo becomes an Identifier Constant whose Name is
    // foo.
    if (type == null)
    {
      type = dictionary.lookup(NL_IDENTIFIER_CONSTANT);
      if (type == null) return null;
      
      newComp.add(type);
      addStringProperty(newComp, NL_NAME, name);   
    }
    else
    {
      newComp.add(type);
    }
    
    // Literal, comment and preprocessor components get their value as a Name child; open brackets
    // get no Name but are pushed, so that createHead can return to them.
    if (currentToken instanceof IntegerLiteral)
    {
      addStringProperty(newComp, NL_NAME, ((IntegerLiteral)currentToken).getRepresentation());
    }
    else
    {
      if (currentToken instanceof StringLiteral)
      {
        addStringProperty(newComp, NL_NAME, ((StringLiteral)currentToken).toUnquotedString());
      }
      else
      {
        if (currentToken instanceof OpenParenthesis || currentToken instanceof OpenCurly)
        {
          currentStack.push(newComp);
        }
        else
        {
          if (currentToken instanceof DoubleLiteral)
          {
            addStringProperty(newComp, NL_NAME, ((DoubleLiteral)currentToken).getRepresentation());
          }
          else
          {
            if (currentToken instanceof CharacterLiteral)
            {
              addStringProperty(newComp, NL_NAME, ((CharacterLiteral)currentToken).toUnquotedString());
            }
            else
            {
              if (currentToken instanceof Comment)
              {
                addStringProperty(newComp, NL_NAME, ((Comment)currentToken).getValue());
              }
              else
              {
                if (currentToken instanceof PreprocessNode)
                {
                  addStringProperty(newComp, NL_NAME, ((PreprocessNode)currentToken).getValue());
                }
              }
            }
          }
        }
      }
    }
    
    return newComp;
  }

  /**
   * Links child under parent through the parent's property of the given name and marks it indirect
   * for INDIRECT_CHECK. When parent has no such property, the child is left unattached and nothing
   * else changes.
   */
  private void addChildComponent(final NodeComponent parent,
                                 final NodeComponent child,
                                 final String propertyName,
                                 final int check)
  {
    Property property = parent.lookupProperty(propertyName);

    if (property == null)
    {
      return;
    }
   
    child.setProperty(property);
    if (check == INDIRECT_CHECK)
    {
      child.setIndirect(true);
    }
    else
    {
      child.setIndirect(false);
    }
    parent.addChildComponent(child);
  }

  /**
   * Adds a string child under comp's property propName, holding value converted by
   * RuleComponentCreator.toJavaRegExpString. Returns false without change for a null or blank
   * value or a missing property.
   */
  private boolean addStringProperty(final NodeComponent comp,
                                    final String propName, String value)
  {
    if (value == null || value.trim().equals("")) return false;
    
    value = RuleComponentCreator.toJavaRegExpString(value);
    
    final Property prop = comp.lookupProperty(propName);

    if (prop != null)
    {
      final StringComponent nameComp = (StringComponent)prop.createComponent(fragment);
      nameComp.setExpression(value);
      comp.addChildComponent(nameComp);

      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Token kinds that carry no rule content: end of file, the head marker, newlines and white
   * space.
   */
  private static final Class[] IGNORED_TYPES = new Class[] {EndOfFile.class, 
                                                            HeadToken.class, 
                                                            NewLineWord.class,
                                                            WhiteWord.class};
  
  /**
   * True when currentToken is one of IGNORED_TYPES; isInstance makes a null token count as not
   * ignorable.
   */
  private boolean canIgnore()
  {
    for (int i = 0; i < IGNORED_TYPES.length; i++)
    {
      if (IGNORED_TYPES[i].isInstance(currentToken))
      {
        return true;
      }
    }
    
    return false;
  }
}
