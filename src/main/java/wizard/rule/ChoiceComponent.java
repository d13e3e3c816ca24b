package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.io.IOException;

import javax.swing.JDialog;

import wizard.node.ChoiceProperty;
import wizard.node.Property;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * This class represents a component that contains a choice set of String values
 * 
 * 
 */
public class ChoiceComponent extends ParentComponent
{
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Instance data
  //
  //////////////////////////////////////////////////////////////////////////////

  private static final String CHOICE_PROPERTY_SET_NAME_MESSAGE = "Choice property's set name should not be null.";
	/**
   * The String values of this component.
   */
  protected String[] values = null;
  
  /**
   * The name of the choice set; when empty, the property's set name is used.
   */
  protected String setName;
  
  /**
   * Keeps track of whether the Choice Component is a multi-select Choice 
   * Component, allows multiple values to be selected, rather than one or more.
   */
  protected transient boolean multipleSelectionsAllowed = true; 

  //////////////////////////////////////////////////////////////////////////////
  // 
  // Methods
  //
  //////////////////////////////////////////////////////////////////////////////
  
  /**
   * Create a new ChoiceComponent.  Required for Serializable objects.
   */
  protected ChoiceComponent()
  {
    super();
  }
  
  /**
   * Create a new ChoiceComponent, containing the given property.
   * 
   */
  public ChoiceComponent(RuleFragment fragment, Property property)
  {
    super(fragment, property);
  }
    
  /**
   * Clones this ChoiceComponent.
   * 
   */
  public Object clone()
  {
    ChoiceComponent newObject = (ChoiceComponent)super.clone();
    
    if ( values != null )
    {
      // The array is copied so that changes to the clone's array do not reach this one; the String
      // elements are shared.
      newObject.values = values.clone();
    }
    
    // With no own set name, the clone takes the property's set name, so the clone carries an
    // explicit name from then on.
    if(setName == null)
    {
      if( property != null)
      {
        // Assumes the property is a ChoiceProperty whose set is not null; new String(null) throws
        // NullPointerException.
        newObject.setName = new String( ((ChoiceProperty)property).getSet());
      }
    }
    else
    {
      newObject.setName = new String( setName);
    }
    
    return( newObject );
  }
  
  /**
   * Returns the number of value strings in this component.
   */
  public int getValueCount()
  {
    // A null array counts as zero values.
    return( values == null ? 0 : values.length );
  }
  
  public Object accept( RuleVisitor visitor )
  {
    return( visitor.visit( this ) );
  }
  
  /**
   * Returns the name of the set contained by the given condition
   * 
   * @return the name of this component if property was bound, "" otherwise
   */
  public String getSetName()
  {
    // A null, empty or blank own name falls back to the property's set; with no property the
    // result is "".
    if ( setName != null && !setName.trim().equals( "" ) )
    {
      return( setName );
    }
    if ( property == null )
    {
      return( "" );
    }

    // Can return null when the bound property has no set.
    return( ( (ChoiceProperty)property ).getSet() );
  }
  
  /**
   * Sets the name of this component, should be equal to the name of the choiceProperty or component.
   * 
   * @param s the name to set
   */
  public void setSetName( String s )
  {
    setName = s;
  }
  
  public void setProperty( Property p )
  {
    // p must be a ChoiceProperty or null. A null property leaves setName unchanged before being
    // passed to super.
    ChoiceProperty choiceProperty = (ChoiceProperty)p;
    if ( choiceProperty != null )
    {
      if ( choiceProperty.getSet() == null )
      {
        // A missing set is logged but still copied, so setName becomes null and getSetName falls
        // back to the property.
        AppLogger.firewall( CHOICE_PROPERTY_SET_NAME_MESSAGE );
      }
      setName = choiceProperty.getSet();
    }
    super.setProperty( p );
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Serialization
  //
  //////////////////////////////////////////////////////////////////////////////
  
  protected void readExternal( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    readChoiceComponent( fragment, in );
  }
  
  protected void writeExternal( SerializationOutput out ) throws IOException
  {
    writeChoiceComponent( out );
  }
  
  /**
   * Reads an instance of ChoiceComponent from the 
   * SerializationInput stream provided. 
   */
  protected final void readChoiceComponent( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    // Version 1 stores property data only, versions 2 and 3 store the full ParentComponent state,
    // and only version 3 stores setName.
    int componentVersion = in.readByteVersion();
    
    if ( componentVersion == 1 )
    {
      readPropertyComponent( fragment, in );
      
      // We need to add a LogicComponent to our child list.  Otherwise,
      //  we won't be properly traversed by reflection.
      addChildComponent( new LogicComponent( fragment ) );
    }
    else
    {
      super.readExternal( fragment, in );
    }
    
    switch ( componentVersion )
    {
      case 1:
      case 2:
        break;
      case 3:
        // For versions 1 and 2, setName keeps whatever value it had before reading.
        setName = in.readUTF( "setName" );
        break;
            
      default:
        throw new UnsupportedVersion( componentVersion );
    }

    // The values array comes last in every version.
    values = RuleUtil.readStringArray( in );
  }
  
  /**
   * Writes this instance of the ChoiceComponent to the 
   * SerializationOutput stream provided. 
   */
  protected final void writeChoiceComponent( SerializationOutput out )
   throws IOException
  {
    // We need to set the full context for the Property.
    //  We also need to record the version of this
    //  Property implementation.
    out.writeByteVersion( 3 );

    // Save the state of the ParentComponent.
    super.writeExternal( out );
    
    //since we allow editing the setName, need to store it here instead of 
    //getting it from the property  
    if(setName == null)
    {
      // The name written falls back to the property's set and then to "", so version 3 streams
      // always hold a string. An empty name read back is treated by getSetName as unset.
      if( property == null || ((ChoiceProperty)property).getSet() == null)
      {
        out.writeUTF("", "setName");
      }
      else
      {
        out.writeUTF( ((ChoiceProperty)property).getSet(), "setName" );
      }
    }
    else
    {
      out.writeUTF(setName, "setName");
    }

    // The values array must be written last, matching readChoiceComponent.
    RuleUtil.writeStringArray( out, values );
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // ChoiceProvider operations
  //
  //////////////////////////////////////////////////////////////////////////////
  
  /**
   * Returns this component's values.
   */
  public String[] getValues()
  {
  	// Returns the internal array, not a copy, and null when nothing is selected.
  	return( values );
  }
  
  /**
   * Set the value of this ChoiceComponent to the given value.
   * 
   * @param value the new String value for this component.
   */
  public void selectValue( String value )
  {
  	// Replaces the whole selection with a one-element array; the value itself may be null.
  	values = new String[1];
		values[0] = value;
  }
  
  /**
   * Set the values of this ChoiceComponent to the given values.
   * 
   * @param newValues the new String values for this component.
   */
  public void setValues( String[] newValues )
  {
  	setDirty();
    
    // An empty array is stored as null, so "no values" has a single form and getValueCount returns
    // 0 for it.
    if ( newValues != null && newValues.length == 0 )
    {
      newValues = null;
    }

    values = newValues;
  }
  
  /**
   * Required API method.
   * 
   * @return null
   */
  public String getErrorMessage()
  {
    return( null );
  }
  
  /**
   * Creates the dialog which represents this RuleComponent
   */
  public JDialog createDialog( FragmentViewer viewer )
  {
    return( ComponentDialogFactory.createDialog( this, viewer ) );
  }

  /**
   * Returns true if and only if all of the values are valid choices in the 
   * set passed in.
   */
  public boolean currentChoicesAreValid()
  {
    // An empty selection is always valid.
    if( values == null)
    {
      return true;
    }

    // With no bound property there is no choice set to check: a non-empty array passes and an
    // empty one fails. An empty array can still arrive through readStringArray.
    if ( property == null ) 
    {
      //is this a deleted rule component?   return true if not empty
      if( values != null && values.length <= 0 )  
      {
        return false;
      }
      return true;
    }
    
    // Each selected value must equal some choice after both sides are trimmed, so " A" matches "A
    // ". The first value that is not found makes the result false.
    String[] choiceSet = ( (ChoiceProperty)property ).getChoices();
    
    for( int j = 0; j< ( values.length); j++)
    {
      //assume this is not a valid choice
      boolean contains = false;
      
      for( int i = 0; i< ( choiceSet.length); i++)
      {
        //if the choice is in set, it is valid
        if( Util.equals( values[ j].trim(), choiceSet[ i].trim() ) )
        {
          contains = true;
          
        }
      }
      if( !contains )
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns true if this Choice Component is a multi-select Choice Component.
   */
  public boolean isMultiSelect()
  {
    // The flag is transient and starts as true, so it is true after deserialization.
    return( this.multipleSelectionsAllowed );   
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Diff tools
  //
  //////////////////////////////////////////////////////////////////////////////
  
  public boolean isEqualTo( RuleComponent c )
  {
    final String VALUE_NAME = "value";
    final String VALUE_COUNT_NAME = "value count";
    final String CLASS_TYPE_NAME = "class type";
    
    RuleDiff.compare( this, c );
    
    if ( !( c instanceof ChoiceComponent ) )
    {
      RuleDiff.diff( CLASS_TYPE_NAME, this, c );
      return( false );
    }
    
    ChoiceComponent other = (ChoiceComponent)c;
    
    // Null and empty selections both count as zero, so they compare equal.
    int valueCount = getValueCount();
    int otherValueCount = other.getValueCount();
    
    if ( valueCount != otherValueCount )
    {
      RuleDiff.diff( VALUE_COUNT_NAME, valueCount, otherValueCount );
      return( false );
    }
    
    String[] otherValues = other.getValues();
    if ( valueCount > 0 )
    {
      // Values are compared in order and with case, so the same choices in a different order count
      // as different.
      for ( int i = 0; i < values.length; i++ )
      {
        if ( !values[i].equals( otherValues[i] ) )
        {
          RuleDiff.diff( VALUE_NAME, values[i], otherValues[i] );
          return( false );
        }
      }
    }
    
    // The set name is not compared here.
    return( super.isEqualTo( c ) );
  }
  
}
