package wizard.rule;

import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.CopyFailedException;
import com.parasoft.util.CopyUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import javax.swing.JDialog;

import wizard.node.CodeProperty;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * This is a return value that invokes a user written method.
 */
public final class CodeComponent extends PropertyComponent
{
  /**
   * Serialization API.
   */
  private static final int VERSION = 5;
  
  public static final String NL_METHOD = "Method";
  
  /** the client implemented method */
  protected UserMethod method;
  
  /**
   * Create a new CodeComponent.  Required for Serializable objects.
   */
  protected CodeComponent()
  {
    super();
  }
  
  /**
   * Creates a new code component to contain a reference to a user method.
   * 
   * @param fragment the RuleFragment to which this component belongs.
   */
  public CodeComponent(RuleFragment fragment)
  {
    super(fragment);

    // Every new component starts with a CodeProperty and an empty UserMethod whose parent branch
    // is the fragment's rule, so fragment must not be null.
    property = new CodeProperty();
    method = new UserMethod();
    method.setParentBranch( fragment.getRule() );
  }

  /**
   * @see wizard.rule.RuleComponent#clone()
   */
  public Object clone()
  {
    CodeComponent newObject = (CodeComponent)super.clone();
      
    if(method != null)
    {
      try
      {
        // The method is deep-copied so the clone can be edited on its own. A failed copy is
        // logged, not thrown, and the clone keeps the method field as super.clone left it.
        newObject.method = (UserMethod)CopyUtil.copy(method);
      }
      catch(CopyFailedException cfe)
      {
        AppLogger.logException(cfe);
      }
    }
    
    return( newObject );
  }
 
  /**
   * Called by visitors for traversing the rule.
   *
   * @return the object returned as part of this visitor traversal.
   */
  public Object accept( RuleVisitor visitor )
  {
    return( visitor.visit( this ) );
  }
  
  //////////////////////////////////////////////////////////////////////////////
  //
  // Serialization
  //
  //////////////////////////////////////////////////////////////////////////////

  /**
   * @see wizard.rule.RuleComponent#readExternal(RuleFragment, SerializationInput)
   */
  protected void readExternal(RuleFragment fragment, SerializationInput in) throws IOException
  {
    readCodeComponent(fragment, in);
  }

  /**
   * @see wizard.rule.RuleComponent#writeExternal(SerializationOutput)
   */
  protected void writeExternal(SerializationOutput out) throws IOException
  {
    writeCodeComponent(out);
  }

  /**
   * Reads an instance of CodeComponent from the SerializationInput stream provided.
   */
  protected final void readCodeComponent(RuleFragment fragment, SerializationInput in) throws IOException
  {
    // Versions 1 to VERSION pass this check and read the property state, but only 3, 4 and 5 carry
    // a method; 1 and 2 still throw in the switch below after the property data is consumed.
    int componentVersion = in.readByteVersion();
    GenericRule rule = fragment.getRule();
    
    if(componentVersion >= 1 &&
       componentVersion <= VERSION )
    {
      // property is replaced with a new CodeProperty before the PropertyComponent state is read.
      property = new CodeProperty();
      super.readExternal( fragment, in );
    }
    else
    {
     throw new UnsupportedVersion( componentVersion );
    }

    switch(componentVersion)
    {
      case 3:
        // Version 3 uses the older method layout, version 4 the RuleUtil layout and version 5 the
        // UserMethod layout.
        method = RuleUtil.readOldUserMethod( in , rule );
        break;
      case 4:
        method = RuleUtil.readUserMethod( in, rule );
        break;
			case 5:
				// Version 5 writes a presence flag first. When it is false, method is not
				// assigned, so a component built by the no-arg constructor keeps null.
				if (in.readBoolean("method")) {
					try {
						method = UserMethod.readFrom(in, rule);
					} catch (ClassNotFoundException e) {
						// ClassNotFoundException is wrapped so this method still throws only
						// IOException.
						throw new IOException(e);
					}
				}
				break;
      default:
        throw new UnsupportedVersion( componentVersion );
    }
  }

  /**
   * Writes this instance of the CodeComponent to the SerializationOutput stream provided.
   */
  protected final void writeCodeComponent(SerializationOutput out) throws IOException
  {
    // Always writes version 5, so anything saved here needs a reader that knows that version.
    out.writeByteVersion( VERSION );

		super.writeExternal(out);
			
		// The flag lets a null method survive a round trip; readCodeComponent reads it before the
		// method body.
		out.writeBoolean(method != null, "method");
			if (method != null) {
				method.writeOn(out);
			}
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // CodeComponent operations
  //
  //////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see wizard.rule.PropertyComponent#getName()
	 */
	public String getName() {
		// With no method there is no name, so null is returned.
		if (method == null)
			return null;
		
		return method.getName();
	}
  
  /**
   * Returns true if this component has a client method.
   */
  public boolean hasOutput()
  {
    // A method counts as output even if it is not ready; hasValidOutput also requires isReady.
    if ( method != null )
    {
      return( true );
    }
    
    return( false );
  }
  
  /**
   * Returns true if the client method exists and is ready.
   */
  public boolean hasValidOutput() 
  {
    if( method == null ) 
    {
      return false;
    }
    return ( method.isReady() );
  }
  
  /**
   * Returns the client method for this code component.
   */
  public UserMethod getMethod()
  {
    return( method );
  }
  
  /**
   * Set the client method for this code component.
   */
  public void setMethod( UserMethod m )
  {
    method = m;
  }
  
  /**
   * Instances of the CodeComponent do have user interfaces.  This method
   * creates this component's dialog initializes it based upon the contents of
   * this component.
   * 
   * @param viewer the dockable panel temporarily displaying this component.
   */
  public JDialog createDialog( FragmentViewer viewer )
  {
    return( ComponentDialogFactory.createDialog( this, viewer ) );
  }
  
  /**
   * Local and public variables have side effects when modified by user methods.
   * Other property components just query a value, so they don't have side
   * effects.
   */
  public boolean hasSideEffects()
  {
    // Any attached method makes the component side-effecting, whatever the method does.
    if ( hasOutput() )
    {
      return( true );
    }
    
    return( super.hasSideEffects() );
  }

  //////////////////////////////////////////////////////////////////////////////
  // 
  // Diff tools
  //
  //////////////////////////////////////////////////////////////////////////////
  
  /**
   * Called by RuleDiff to compare two components.
   * 
   * @return true if the given component is an equal CodeComponent
   */
  public boolean isEqualTo( RuleComponent c )
  {
    final String CLASS_TYPE_NAME = "class type";
    
    RuleDiff.compare( this, c );
    
    if ( !( c instanceof CodeComponent ) )
    {
      RuleDiff.diff( CLASS_TYPE_NAME, this, c );
      return( false );
    }

    // Only the type and the PropertyComponent state are compared; the user methods themselves are
    // not.
    return( super.isEqualTo( c ) );
  }
  
}
