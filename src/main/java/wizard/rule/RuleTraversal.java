/*
 * Walks a tree of rule components depth-first, calling the action hook on each component before
 * its children. It stops all further descent once action returns false. Leaf components get only
 * the action. Parent components go on to their logic component, then their property's set
 * component, then their output. Set components finish with their trigger output. The
 * keepTraversing flag persists across calls, so reset must run before an instance is reused.
 */
package wizard.rule;

import java.util.Enumeration;

public class RuleTraversal implements RuleVisitor
{
  protected boolean keepTraversing = true;

  /**
   * Override point: return false to stop the walk; the default returns true and so visits
   * everything.
   */
  protected boolean action(RuleComponent c) { return true; }

  public void reset() { keepTraversing = true; }

  public Object visit(OutputComponent c) { keepTraversing = action(c); return null; }

  public Object visit(CodeComponent c) { keepTraversing = action(c); return null; }

  public Object visit(BooleanComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitParentComponent(c); }
    return null;
  }

  public Object visit(NumberComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitParentComponent(c); }
    return null;
  }

  public Object visit(StringComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitParentComponent(c); }
    return null;
  }

  public Object visit(ChoiceComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitParentComponent(c); }
    return null;
  }

  public Object visit(CollectorComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitSetComponent(c); }
    return null;
  }

  public Object visit(CustomComponent c) { keepTraversing = action(c); return null; }

  public Object visit(SetOpComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) { visitSetComponent(c); }
    return null;
  }

  public Object visit(NodeComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) {  visitParentComponent(c); }
    return null;
  }

  public Object visit(LogicComponent c) {
    keepTraversing = action(c);
    if (keepTraversing) {
      if (c.conditions != null) {
        Enumeration enumr = c.conditions.elements();
        while (enumr.hasMoreElements()) {
          Query q = (Query)enumr.nextElement();
          // Each condition value dispatches back into this visitor; once the flag drops, the
          // remaining conditions are skipped, though the loop still runs to the end.
          if (keepTraversing) { q.value.accept(this); }
        }
      }
      if (keepTraversing) { visitParentPropertyComponent(c); }
    }
    return null;
  }

  protected Object visitSetComponent(SetComponent c) {
    if (keepTraversing) {  visitParentComponent(c); }
    if (keepTraversing && c.getOutput(OutputComponent.TRIGGER) != null) {
      visit(c.getOutput(OutputComponent.TRIGGER));
    }
    return null;
  }

  protected Object visitParentComponent(ParentComponent c) {
    if (keepTraversing && c.getLogicComponent() != null) { visit(c.getLogicComponent()); }
    if (keepTraversing) { visitParentPropertyComponent(c); }
    return null;
  }

  protected Object visitParentPropertyComponent(ParentPropertyComponent pp) {
     if (keepTraversing) { visitPropertyComponent(pp); }
     if (keepTraversing && pp.output != null) { visit(pp.output); }
     return null;
  }

  /**
   * Descends only into SetOpComponent and CollectorComponent set components; any other set type,
   * or null, is skipped.
   */
  protected Object visitPropertyComponent(PropertyComponent pc) {
    SetComponent sc = pc.getSetComponent();
    if (keepTraversing) {
      if (sc instanceof SetOpComponent) { visit((SetOpComponent)sc); }
      else if (sc instanceof CollectorComponent) { visit((CollectorComponent)sc); }
    }
    return null;
  }

}
