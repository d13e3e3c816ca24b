/*
 * Tallies the components reachable from a rule. Each visit adds one to componentCount and then
 * descends into the component's logic component, set component, outputs or query values. The
 * public visit overloads and the protected helpers call one another recursively, so each component
 * type's own visit decides which of its parts are counted. Output, code and custom components are
 * counted as leaves. Nothing resets the total, so each rule needs a fresh counter, and getCount is
 * read after the walk.
 */
package wizard.autocreate.java;

import java.util.Enumeration;

import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.CodeComponent;
import wizard.rule.CollectorComponent;
import wizard.rule.CustomComponent;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;
import wizard.rule.ParentPropertyComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.Query;
import wizard.rule.RuleVisitor;
import wizard.rule.SetComponent;
import wizard.rule.SetOpComponent;
import wizard.rule.StringComponent;

/**
 * Counts all the components in a rule.
 */
public class ComponentCounter implements RuleVisitor {
  /**
   * Running total that starts at zero and only grows.
   */
  int componentCount;

  public ComponentCounter() {
  }

  public Object visit(OutputComponent c) {
    componentCount++;
    return null;
  }

  public Object visit(CodeComponent c) {
    componentCount++;
    return null;
  }

  public Object visit(BooleanComponent c) {
    componentCount++;
    visitParentComponent(c);
    return null;
  }

  public Object visit(NumberComponent c) {
    componentCount++;
    visitParentComponent(c);
    return null;
  }

  public Object visit(StringComponent c) {
    componentCount++;
    visitParentComponent(c);
    return null;
  }

  public Object visit(ChoiceComponent c) {
    componentCount++;
    visitParentComponent(c);
    return null;
  }

  public Object visit(CollectorComponent c) {
    componentCount++;
    visitSetComponent(c);
    return null;
  }

  public Object visit(CustomComponent c) {
    componentCount++;
    return null;
  }

  public Object visit(SetOpComponent c) {
    componentCount++;
    visitSetComponent(c);
    return null;
  }

  public Object visit(NodeComponent c) {
    componentCount++;
    visitParentComponent(c);
    return null;
  }

  public Object visit(LogicComponent c) {
    componentCount++;
    // Conditions may be absent. Each query value is dispatched through accept, so the visit for
    // its runtime type runs.
    if (c.getConditions() != null) {
      Enumeration enumr = c.getConditions().elements();
      while (enumr.hasMoreElements()) {
        Query q = (Query) enumr.nextElement();
        q.getValue().accept(this);
      }
    }
    visitParentPropertyComponent(c);
    return null;
  }

  protected Object visitSetComponent(SetComponent c) {
    visitParentComponent(c);
    // The trigger output of every set component is counted in addition to its parent-component
    // parts.
    visit(c.getOutput(OutputComponent.TRIGGER));
    return null;
  }

  protected Object visitParentComponent(ParentComponent c) {
    visit(c.getLogicComponent());

    visitParentPropertyComponent(c);
    return null;
  }

  protected Object visitParentPropertyComponent(ParentPropertyComponent pp) {
    visitPropertyComponent(pp);
    // The output is optional and is counted only when present.
    if (pp.getOutput() != null) {
      visit(pp.getOutput());
    }

    return null;
  }

  protected Object visitPropertyComponent(PropertyComponent pc) {
    SetComponent sc = pc.getSetComponent();
    // Overloads are chosen at compile time, so the set component's runtime type is tested here. A
    // set component that is neither kind, or a null one, adds nothing.
    if (sc instanceof SetOpComponent) {
      visit((SetOpComponent) sc);
    } else if (sc instanceof CollectorComponent) {
      visit((CollectorComponent) sc);
    }
    return null;
  }

  public int getCount() {
    return componentCount;
  }
}
