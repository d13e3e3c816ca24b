/*
 * Wraps a VB New node and the token given as its argument in one token that takes its column,
 * line, quotation state, comment type and paren and curly levels from the New node. toString joins
 * the texts of both with a space.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.java.scanner.Token;

// Pairs a VB New node with the token that follows it as its argument.
public class VBNewNodeWithArg extends Token
{
  static private final String NEW_NODE_WITH_ARG_PREFIX = "VBNewNodeWithArg: ";
  static private final String ARGUMENT_LABEL = "\n    Argument: ";

  protected Token argument;
  protected VBNewNode newNode;

  public VBNewNodeWithArg(VBNewNode newNode, Token argument)
  {
    // The superclass constructor takes column first, then line, and both come from the New node,
    // so the pair reports where the New begins.
    super(newNode.getColumn(), newNode.getLine());
    this.argument = argument;
    this.newNode = newNode;
    setInsideQuotations( newNode.isInsideQuotations() );
    setCommentType( newNode.getCommentType() );
    setParenLevel( newNode.getParenLevel() );
    setCurlyLevel( newNode.getCurlyLevel() );
  }

  /**
   * @return the argument token of the New
   */
  public Token getArgument() { return argument; }
  
  public String toString() 
  { 
    return newNode.toString() + " " + argument.toString(); 
  }  

  /**
   * Only the label and the argument's own dump are written; the wrapped New node adds nothing to
   * this output.
   */
  public String dump()
  {
    StringBuilder sb = new StringBuilder();

    sb.append(NEW_NODE_WITH_ARG_PREFIX);
    sb.append(ARGUMENT_LABEL);
    sb.append(argument.dump());

    return sb.toString();
  }

}
