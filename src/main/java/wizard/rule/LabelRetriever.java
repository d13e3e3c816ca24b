package wizard.rule;

import java.util.Vector;

/**
 * LabelRetriever is a rule visitor that will scan a
 * rule for labels. It can be used for finding all
 * labels in the rule, and for finding all labels preceding
 * a particular rule component.
 * <p>
 * The set returned will be sorted in alphabetical order.
 * <p>
 * If the visitor is constructed with a marker rule component,
 * then the visitor will only look for labels that appear
 * before this rule component (on this rule component's
 * rule fragment).
 * <p>
 * Note that this class isn't in a form that is necessarily
 * "singly usable". The <code>getLabels</code> method will
 * return the raw vector of result strings; but other fields
 * are also updated by other traversals so calling other
 * traversals on this object will not necessarily be
 * limited to a single rule.
 * 
 * @see wizard.rule.RuleTraversal
 */
public class LabelRetriever extends RuleTraversal
  implements ChoiceProvider {
  
  /**
   * A marker rule component is a rule component used for
   * particular labels. If the marker is null,
   * then all labels in the rule are retrieved. If the marker
   * is an actual rule component within the rule, then only
   * labels preceding this component (on the same rule fragment)
   * will be found.
   */
  protected RuleComponent marker;
  
  /**
   * The found label names.
   */
  protected Vector labels;
  
  /**
   * Construct a LabelRetriever which will scan all
   * rules in a rule passed to this visitor through
   * the <code>accept</code> method.
   */
  public LabelRetriever() {
    this(null);
  }
  
  /**
   * Construct a LabelRetriever which will only scan
   * rules which precede this one in the rule scan.
   */
  public LabelRetriever(RuleComponent rc) {
    marker = rc;
    keepTraversing = true;
    labels = new Vector();
  }
  
  /* 
   * Checks for the marker component, to see if 
   * the scanning should stop.
   */
  protected boolean action(RuleComponent c) {
      // Once the marker is seen, keepTraversing stays false. The marker and every component after
      // it are skipped.
      if (c == marker) keepTraversing = false;
      return keepTraversing;
  }
  
  /* 
   * Note that we stop before accepting the parameter
   * if the action returns false, so that the marker
   * isn't actually visited.
   */
  public Object visit(SetOpComponent c) {
      Object ret = null;
      if (action(c)) {
        ret = super.visit(c);
      }
      return ret;
  }
  
  public Object visitSetComponent(SetComponent c) {
    String label = c.getLabel();
    // Empty labels are never collected.
    if (!label.equals(""))
      insertLabel(label);
    return super.visitSetComponent(c);
  }
  
  /* 
   * Note that we stop before accepting the parameter
   * if the action returns false, so that the marker
   * isn't actually visited.
   */
  public Object visit(CollectorComponent c) {
      Object ret = null;
      if (action(c)) {
        ret = super.visit(c);
      }
      return ret;
  }  
    
  /**
   * Gets the vector of raw found labels.
   * @return the Vector found label components
   */
  public Vector getLabels() { return labels; }
  
  protected void insertLabel(String label) {
    // Duplicates are ignored, and the vector is kept sorted by String.compareTo, so uppercase
    // sorts before lowercase. With [a, c], inserting b goes at index 1.
    if (labels.contains(label)) return;
    
    // insert the label in the alphabetically correct spot
    
    for (int i=0; i<labels.size(); i++) {
      String old = (String)labels.elementAt(i);
      if (old.compareTo(label) > 0) {
        labels.insertElementAt(label, i);
        return;
      }
    }
    
    // A label that sorts after every stored label is appended.
    labels.insertElementAt(label, labels.size());
  }
  
  /**
   * The ChoiceProvider implementation.
   */
  public String[] getChoices() {
    // Without a marker no choices are offered, even though a null marker otherwise means all
    // labels.
    if (marker == null) return new String[0];
    RuleFragment fragment = marker.getRuleFragment();
    if (fragment != null)
      fragment.accept(this);
    // labels is never cleared here, so a repeated call also returns labels gathered by earlier
    // traversals.
    int length = labels.size();
    String[] choices = new String[length];
    for (int i=0; i<length; i++) 
      choices[i] = (String)labels.elementAt(i);
    return choices;
  }
  
}
