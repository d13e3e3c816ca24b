/*
 * Expression visitor that collects every Variable it visits, in visiting order and with repeats,
 * so they can be enumerated later.
 */
package wizard.rule;

import java.util.Enumeration;
import java.util.Vector;

import wizard.expr.ExprVisitorAdaptor;
import wizard.expr.op.Variable;

class VariableFinder extends ExprVisitorAdaptor
{
  public void visit(Variable v)
  {
    variables.addElement(v);
  }

  public Enumeration getVariables()
  {
    return variables.elements();
  }

  Vector variables = new Vector();
}
