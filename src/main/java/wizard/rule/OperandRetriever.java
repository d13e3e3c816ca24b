package wizard.rule;

import java.util.Vector;

/**
 * A subclass of LabelRetriever which respects the allow mixed sets
 * setting when seeking variables for labeling.
 */
public class OperandRetriever extends LabelRetriever {

  /**
   * Create an OperandRetriever for the the specified field.
   */
  public OperandRetriever(SetComponent theMarker) {
    super(theMarker);

    // The mixed-sets setting comes from the dictionary of the marker as passed in, before the walk
    // below moves marker.
    allowMixedSets = theMarker.getRuleFragment().getDictionary().getAllowMixedSets();

    // skip over enclosing SetComponents
    while (marker != null && marker instanceof SetComponent) {
      // Leaves marker at the first ancestor that is not a SetComponent, or null if there is none.
      marker = marker.getParent();
    }

    if (theMarker == null) {
      typeContained = null;
    } else  {
      // The expected type comes from the original marker, not from the ancestor reached above.
      typeContained = theMarker.getTypeContained();
    }

    labelsOfWrongType = new Vector();
  }

    // visitor methods

  /**
   * SetComponent visitor. This method respects the allow mixed sets
   * setting when considering SetComponents for labeling.
   *
   * @param c The SetComponent.
   * @return The return value from LabelRetriever for
   * SetComponents of the same kind as the marker,
   * otherwise null
   */
  public Object visitSetComponent(SetComponent c) {
    // if the SetComponent is disabled, skip it
    if (! c.isEnabled()) {
      return null;
    }

    // The type check applies only when mixed sets are disallowed and an ancestor marker exists.
    // Otherwise every enabled SetComponent goes to the base class.
    if (!allowMixedSets && marker != null) {
      // if the SetComponent's type doesn't match our marker's, no go
      if (c.getTypeContained() != typeContained) {
        String label = c.getLabel();

        // Empty labels are not recorded as wrong-type labels.
        if (! label.equals("")) {
          labelsOfWrongType.addElement(label);
        }

        return null;
      }

      // there is an exact match, label equal or up to the marker
      return super.visitSetComponent(c);
    }

    // there is a type match, label ok
    return super.visitSetComponent(c);
  }

  public Vector getLabelsOfWrongType() {
    return labelsOfWrongType;
  }

  protected boolean allowMixedSets;

  protected Class typeContained;

  protected Vector labelsOfWrongType;
}
