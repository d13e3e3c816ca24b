/*
 * Declares one visit method per rule component type, each returning an Object, so a traversal can
 * dispatch on the concrete component class.
 */
package wizard.rule;

public interface RuleVisitor
{
  public Object  visit(BooleanComponent c);

  public Object  visit(ChoiceComponent c);

  public Object  visit(CodeComponent c);

  public Object  visit(CustomComponent c);

  public Object  visit(NumberComponent c);

  public Object  visit(NodeComponent c);

  public Object  visit(OutputComponent c);

  public Object  visit(CollectorComponent c);

  public Object  visit(StringComponent c);

  public Object  visit(SetOpComponent c);

  public Object  visit(LogicComponent c);
}
