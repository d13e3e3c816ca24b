package wizard.rule;

import java.util.Vector;

/**
 * This class defines a visitor that, at traversal times, records the label
 * associated with each CollectorComponent visited and counts the
 * CollectorComponents visited.
 * 
 * 
 */
public class CollectorTraversal extends RuleTraversal
{
  
  public Object visit( CollectorComponent c )
  {
    Object ret = null;
    
    // When action rejects the collector, it is not counted and its children are not visited; null
    // is returned.
    if( action(c) )
    {
      //Saves out the label
      String label = c.getLabel();
      // Empty labels are not recorded; getLabel must not return null here.
      if(!label.equals( "" ))
      {
        labels.addElement( label );
      }
      
      //Increment the counter
      numberOfCollectors++;
      
      //Always descend so that a CollectorComponent can be nested within a CollectorComponent
      ret = super.visit(c);
    }
    return( ret );
  }

  /**
   * Gets the labels recorded up to this point.
   * 
   * @return The labels recorded up to this point.
   */
  public Vector getLabels()
  {
    // Returns the live vector, which keeps growing on later visits.
    return this.labels;
  }
  
  /**
   * Gets the number of collectors that were visited. 
   * 
   * @return The number of collectors visited.
   */
  public int getNumberOfCollectors()
  {
    return this.numberOfCollectors;
  }
  
  /**
   * Labels and the count build up across every traversal run with this instance; nothing here
   * resets them.
   */
  protected Vector labels = new Vector();

  protected int numberOfCollectors = 0;

}
