package wizard.rule;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.node.Property;

/**
 * This class represents a component that contains a boolean value.
 * 
 * 
 */
public class BooleanComponent extends ParentComponent {
    
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Instance data
  //
  //////////////////////////////////////////////////////////////////////////////
    
  /**
   * The boolean value of this component.
   */
  protected boolean value = true;
    
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Methods
  //
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Create a new BooleanComponent.  Required for Serializable objects.
   */
  protected BooleanComponent()
  {
    super();
  }
  
  /**
   * Create a new BooleanComponent, containing the given property.
   * 
   */
  public BooleanComponent(RuleFragment fragment, Property property)
  {
    super( fragment, property );
  }
    
  /**
   * The only field added here is a primitive, so no deeper copy is needed.
   */
  public Object clone()
  {
    BooleanComponent newObject = (BooleanComponent)super.clone();
    return newObject;
  }
  
  public Object accept( RuleVisitor visitor )
  {
    return visitor.visit( this );
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Serialization
  //
  //////////////////////////////////////////////////////////////////////////////
  
  protected void readExternal( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    readBooleanComponent( fragment, in );
  }
  
  protected void writeExternal( SerializationOutput out ) throws IOException
  {
    writeBooleanComponent( out );
  }
  
  /**
   * Reads an instance of BooleanComponent from the 
   * SerializationInput stream provided. 
   */
  protected final void readBooleanComponent( RuleFragment fragment, SerializationInput in )
   throws IOException
  {
    // Version 1 streams hold only the property component's data; a new LogicComponent child is
    // added so the child list has the same shape as in version 2. Version 2 streams carry the full
    // ParentComponent state.
    int componentVersion = in.readByteVersion();
    
    if ( componentVersion == 1 )
    {
      readPropertyComponent( fragment, in );
      addChildComponent( new LogicComponent( fragment ) );
    }
    else
    {
      super.readExternal( fragment, in );
    }
    
    // Any version other than 1 or 2 throws UnsupportedVersion, and by then the parent state has
    // already been read with the version 2 layout.
    switch ( componentVersion )
    {
      case 1:
      case 2:
        break;
        
      default:
        throw new UnsupportedVersion( componentVersion );
    }

    // The value comes last in both versions, after the property or parent data.
    value = in.readBoolean( "value" );      
  }
  
  /**
   * Writes this instance of the BooleanComponent to the 
   * SerializationOutput stream provided. 
   */
  protected final void writeBooleanComponent( SerializationOutput out )
   throws IOException
  {
    // We need to set the full context for the Property.
    //  We also need to record the version of this
    //  Property implementation.
	  out.writeByteVersion( 2 );

    // Save the state of the ParentComponent.
    super.writeExternal( out );
    
    // Save the state of the BooleanComponent.
    out.writeBoolean( value, "value" );
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Boolean operations
  //
  //////////////////////////////////////////////////////////////////////////////
  
  /**
   * Returns the boolean value of this component.
   */
  public boolean getValue()
  {
    return( value );
  }
  
  /**
   * Sets the boolean value of this component to the given value.
   * 
   * @param newValue the new boolean value for this component.
   */
  public void setValue( boolean newValue )
  {
    value = newValue;
  }
  
  /** parse a string, and set the boolean value based upon the string,
   *  this version of setValue changes the boolean value for the dialog
   *
   *@param value	string containing either true or false
   */
  public void setValue(String value)
  {
    //If null was passed in we should set the value to false
    if( value == null)
    {
      setValue( false );
    }
    //If what was passed in was true, set the value to true
    else if( value.equals( "true" ) )
    {
      // The comparison is exact and case-sensitive, so "TRUE" or " true" give false.
      setValue( true );
    }
    //Otherwise, set the value to false
    else
    {
      setValue( false );
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Evaluation
  //
  //////////////////////////////////////////////////////////////////////////////

  /**
   *  Required API.
   *  
   * @return null
   */
  public String getErrorMessage()
  {
	return( null );
  }
  
  //------------------------------------------------------------------------------------------------
  
  //////////////////////////////////////////////////////////////////////////////
  // 
  // Diff tools
  //
  //////////////////////////////////////////////////////////////////////////////
  
  public boolean isEqualTo( RuleComponent c )
  {
    final String VALUE_NAME = "value";
    final String CLASS_TYPE_NAME = "class type";
    
    // RuleDiff.compare is called before the type check, so it also sees pairs whose types differ.
    RuleDiff.compare( this, c );
    
    if ( !( c instanceof BooleanComponent ) )
    {
      RuleDiff.diff( CLASS_TYPE_NAME, this, c );
      return( false );
    }

    boolean otherValue = ((BooleanComponent)c).getValue();
    
    // The value is checked before the parent state, so a value mismatch is reported and the parent
    // comparison is skipped.
    if ( value != otherValue )
    {
      RuleDiff.diff( VALUE_NAME, value, otherValue );
      return( false );
    }
    
    return( super.isEqualTo( c ) );
  }
  
}
