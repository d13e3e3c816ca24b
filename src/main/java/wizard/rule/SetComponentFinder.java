/*
 * Walks a rule tree and remembers an enabled set component whose label equals the given one; both
 * collector and set-operator components are checked. A later match replaces an earlier one, so
 * getFound returns the last match in traversal order, or null if nothing matched.
 */
package wizard.rule;

/** A RuleComponent visitor that finds an enabled Set Component
 *  with a given label.
 */
public class SetComponentFinder
  extends RuleTraversal
{
  /**
   * theLabel must not be null, since matching calls equals on it.
   */
  public SetComponentFinder(String theLabel)
  {
    label = theLabel;
    found = null;
  }

  public Object visitSetComponent(SetComponent c)
  {
    if( c.isEnabled() && label.equals(c.getLabel()) ) {
      found = c;
    }
    return super.visitSetComponent(c);
  }

  public Object visit(CollectorComponent c)
  {
    visitSetComponent(c);
    return super.visit(c);
  }

  public Object visit(SetOpComponent c)
  {
    visitSetComponent(c);
    return super.visit(c);
  }

  public SetComponent getFound()
  {
    return found;
  }
  
  protected String        label;
  protected SetComponent  found;
}
