package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.rule.gui.DefaultCollectorUI;

/**
 * This class represents the concept of collection benchmarks and cautions
 * through the use of a SetComponent.  The only difference between the 
 * CollectorComponent and a SetComponent is that the CollectorComponent can
 * accept a trigger point which indicates the level up it's parent hierarchy at 
 * which the the child components should be collected.  Benchmarks or cautions
 * that are not complete at or above this trigger point will not be collected.
 * 
 * 
 */
public class CollectorComponent extends SetComponent
{
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Instance data
  //
  //////////////////////////////////////////////////////////////////////////////
  
  protected static final String NL_COLLECTOR = "Collector";
    
  //This is the level up in the parent hierarchy at which benchmarks and 
  // cautions in children components should be collected.
  private int triggerPoint = 1;
    
  //////////////////////////////////////////////////////////////////////////////
  // 
  // RuleComponent API methods
  //
  //////////////////////////////////////////////////////////////////////////////
    
  /**
   * The protected constructor for use by the Serialization code.
   */
  protected CollectorComponent()
  {
    super();
  }
    
  /**
   * Create a new CollectorComponent with a container whose label contains 
   * Collector.toString().
   * 
   * @param fragment the RuleFragment to which this component belongs.
   */
  public CollectorComponent(RuleFragment fragment)
  {
    super(fragment);
  }
    
  /**
   * Clones this CollectorComponent
   */
  public Object clone()
  {
    CollectorComponent newObject = (CollectorComponent)super.clone();
    return( newObject );
  }
  
  //------------------------------------------------------------------------------------------------
  
  public Class getTypeContained()
  {
    // Needs a parent; the contained type is the parent's class.
    return( getParent().getClass() );
  }
  
  //------------------------------------------------------------------------------------------------
  
  //This method calls the appropriate method for this object type
  public Object accept(RuleVisitor visitor)
  {
    return(visitor.visit(this));
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Serialization
  //
  //////////////////////////////////////////////////////////////////////////////
  
  protected void readExternal( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    readCollectorComponent(fragment, in);
  }
  
  protected void writeExternal( SerializationOutput out ) throws IOException
  {
    writeCollectorComponent(out);
  }
  
  /**
   * Reads an instance of CollectorComponent from the 
   * SerializationInput stream provided. 
   */
  protected final void readCollectorComponent( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    // Versions 6 and later were written through SetComponent. Older ones hold only ParentComponent
    // data, and their set-level fields are read in the switch below.
    int componentVersion = in.readByteVersion();

    if( componentVersion >= 6 )
    {
      super.readExternal( fragment, in );
    }
    else
    {
      readParentComponent(fragment, in);
    }
    
    // Before version 7 the logic conditions were stored here, after the parent data. A
    // LogicComponent is created if none exists so they have somewhere to go.
    if( componentVersion < 7 )
    {
      if ( logicComponent == null )
      {
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
      }
      
      logicComponent.setConditions( RuleUtil.readQueryVector( in, logicComponent ) );
    }
    
    // Cases 5 to 2 fall through on purpose: each older version stores a tail of the same fields in
    // the same order. For example, a version 4 stream holds setComponent, then label, then
    // triggerPoint. Version 1 has no trigger point and keeps the default of 1.
    switch ( componentVersion )
    {
      case 1:
        break;
      case 5:
        triggerOutput = (OutputComponent)RuleUtil.readRuleComponent(in, fragment, this);
        // Fall through
      case 4:
        setComponent = (SetComponent)RuleUtil.readRuleComponent(in, fragment, this);
        // Fall through
      case 3:
        setLabel( FileUtil.readUTF(in, "label") );  
        // Fall through
      case 2:
        triggerPoint = in.readInt( "triggerPoint" );
        break;
      // Versions 6 and 7 get their set fields from SetComponent, so only triggerPoint remains.
      case 6:
      case 7:
        triggerPoint = in.readInt( "triggerPoint" );
        break;
      default:
        // Version 0 and versions above 7 throw, after the parent data has already been read.
        throw new UnsupportedVersion( componentVersion );
    }
  }
  
  /**
   * Writes this instance of the CollectorComponent to the 
   * SerializationOutput stream provided. 
   */
  protected final void writeCollectorComponent( SerializationOutput out )
   throws IOException
  {
    // Record the version of the CollectorComponent saved.
    out.writeByteVersion( 7 );

    // Save the state of the SetComponent.
    super.writeExternal( out );
    
    // Save the state of the CollectorComponent.
    out.writeInt( triggerPoint, "triggerPoint" );
  }
  
  /**
   * The string representation of this component is Collector
   * 
   * @return Collector
   */
  public String toString()
  {
    return( "Collector" );
  }
    
  /**
   * Returns the trigger point for this CollectorComponent.
   */
  public int getTriggerPoint()
  {
    return( triggerPoint );
  }
  
  //------------------------------------------------------------------------------------------------
  
  // Walks up the parent chain triggerPoint levels; attached LogicComponents are not counted.
  public RuleComponent getTriggerRuleComponent()
  {
    // Example: with the chain this, attached LogicComponent, X, Y and triggerPoint 1, the first
    // step reaches the attached LogicComponent, which is not counted, and the second reaches X,
    // which is returned. A trigger point of 0 or less returns this. A chain that ends early
    // returns null.
    int trigger = triggerPoint;
    PropertyComponent rc = this;
    
    while( trigger > 0 && rc != null )
    {
      rc = rc.getParent();
      if( !(rc instanceof LogicComponent) || !((LogicComponent)rc).isAttached() )
      {
        trigger--;
      }
    }
    
    return( rc );
  }
  
  //------------------------------------------------------------------------------------------------
  
  /**
   * Sets the trigger point for this CollectorComponent.
   * 
   * @param trigger The new trigger point for the component.
   */
  public void setTriggerPoint(int trigger)
  {
    // No range check is made; a trigger point of zero or below makes getTriggerRuleComponent
    // return this component.
    setDirty();
    triggerPoint = trigger;
  }
  
  /*
   * Sets whether the gui for this component should display an invalid trigger 
   * value.  This only has an effect when using the default implementation for
   * the collectorUI, not a custom built UI.
   */
  public void setTriggerValid( boolean valid )
  {
    // Has no effect with a custom UI or before the UI exists.
    if( ui != null && ui instanceof DefaultCollectorUI )
    {
      DefaultCollectorUI collectorUI = (DefaultCollectorUI)ui;
      collectorUI.setTriggerValid(valid);
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Diff tools
  //
  //////////////////////////////////////////////////////////////////////////////
  
  public boolean isEqualTo( RuleComponent c )
  {
    final String CLASS_TYPE_NAME = "class type";
    final String TRIGGER_POINT_LABEL = "triggerPoint";
    
    RuleDiff.compare( this, c );
    
    if ( c instanceof CollectorComponent )
    {
      CollectorComponent other = (CollectorComponent)c;
      // The trigger point is checked before the set contents, so a mismatch here skips the
      // SetComponent comparison.
      if( triggerPoint != other.getTriggerPoint() )
      {
        RuleDiff.diff( TRIGGER_POINT_LABEL, triggerPoint, other.getTriggerPoint() );       
        return( false );
      }
    }
    else
    {
      RuleDiff.diff( CLASS_TYPE_NAME, this, c );
      return( false );
    }
    
    return( super.isEqualTo( c ) );
  }

}
