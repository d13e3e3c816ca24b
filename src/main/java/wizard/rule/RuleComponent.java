package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;
import wizard.rule.gui.FragmentViewer;
import wizard.rule.gui.RuleComponentUI;
import wizard.rule.gui.RuleViewerUI;

/**
 * Base node of a rule tree. Each node knows its fragment and parent and is stored as a class name
 * followed by versioned fields.
 */
public abstract class RuleComponent implements Cloneable { 
    private  static final String COMPONENT_NAME  = "RuleComponent";
    private  static final int    VERSION         = 5;
    public   static final String couldNotRead          = WizardConstants.get("could.not.read")+" ";
    public   static final String unableToFindProperty  = WizardConstants.get("unable.to.find.property");
    public   static final String NL_VERSION = "version";
    protected transient    RuleFragment fragment;
    protected              RuleComponentUI  ui;
    protected              PropertyComponent parent;
    protected              boolean  hasBeenAdded;
    protected              boolean      isValid = true;
    protected              boolean      isEnabled = true;

    protected RuleComponent() {this(null);}
    public RuleComponent(RuleFragment fragment) {this(fragment, null);}
    public RuleComponent(RuleFragment f, PropertyComponent p) {
        this.fragment = f;
        this.parent = p;
        this.ui = null;
        this.hasBeenAdded = false;		
    }
    
    /**
     * Clones this component; the clone has no ui and no parent.
     * @return a clone of the current rule component
     */
    public Object clone() {
		RuleComponent newObject = null;
		try {
			newObject = (RuleComponent) super.clone();
		} catch (CloneNotSupportedException e) {
			AppLogger.logException(e);
		}
		//detach the clone from the original's ui and parent
		newObject.ui = null;
		newObject.parent = null;
		return newObject;
	}
    
    /**
     * Returns the part of the default toString() after the '@',
     * identifying this component instance.
     */
	public final String getAddress() {
	 // Unlike address(), this drops the '@': "Foo@1a2b" gives "1a2b" here and "@1a2b" there.
	 String text = super.toString();
	 int index = text.indexOf('@');
	 if (index > -1) text = text.substring(index+1);
	 return text;
	}
    
    /* Does this Property require that all its children be displayed ? */
    public boolean isCollectible() {return false;}
	
    /* Is this an appropriate type of child for this parent ? */
    public boolean isChildLegal(RuleComponent child) {return false;}
    
    /* Set the RuleFragment that this Property belongs to */
    public final void setRuleFragment(RuleFragment f) {fragment = f;}
    
    /**
     * The version byte decides what follows. Version 1 has a flag and, when set, a nested
     * component; 3 has a child or a flag; 2 and 4 have nothing more. Other values throw
     * UnsupportedVersion.
     */
    protected final void readRuleComponent(RuleFragment f, SerializationInput in) throws IOException{
        int componentVersion = in.readByteVersion();
        switch(componentVersion)	{
            case 1:
            	in.readBoolean("");//unused flag
            	if (in.readBoolean("ruleComponent")) {
                    readFrom(f, parent, in);
            	}
            	break;
            case 3:
            	if (this instanceof PropertyComponent) {
                    ((PropertyComponent)this).addChildComponent(
            		RuleUtil.readRuleComponent(in, f,(PropertyComponent)this));
            	}
            	else in.readBoolean(""); //unused flag for no addChild
            	//fall through
            case 2: case 4:
            	//nothing more to read for these versions
				break;
            case 5:
            	boolean b = in.readBoolean("isEnabled");
            	// Needs a non-null fragment with a dictionary. A stored disabled state is honored
            	// only when that dictionary allows disabling; otherwise the component reads as
            	// enabled.
            	NodeDictionary d = f.getDictionary();
            	if (d.getEnableRuleComponentDisabling()) isEnabled = b;
            	else isEnabled = true;
            	break;
            default: 
            	throw new UnsupportedVersion(componentVersion);
        }
    }
 
    protected final void writeRuleComponent(SerializationOutput out ) throws IOException{
    	// Any legacy save mode writes version 4 with no payload, so the enabled state is not saved
    	// and reads back as enabled.
    	if (Rule.saveAsVersion7 || Rule.saveAsVersion6 ||
    			Rule.saveAsVersion5 ||	Rule.saveAsVersion4)
    		out.writeByteVersion(4);
    	else {
	        out.writeByteVersion(VERSION);
	       	out.writeBoolean(isEnabled, "isEnabled");
    	}

    }
    
    protected void readExternal(RuleFragment f, SerializationInput in) throws IOException{
        readRuleComponent(f, in);
	}
    
    protected void writeExternal(SerializationOutput out) throws IOException {
        writeRuleComponent(out);
	}
	
    /**
     * Must mirror readFrom: the class name, then the external fields, both between startClass and
     * endClass.
     */
    public  void writeOn(SerializationOutput out) throws IOException{
    	out.startClass(this);
    	out.writeClassName();
    	writeExternal(out);
    	out.endClass();      	
    }

    public  static RuleComponent readFrom( RuleFragment f, PropertyComponent parent, SerializationInput in) throws IOException{ 
    	in.startClass();
    	String className = null;
    	try{
    		className = in.readClassName();
    		Class<?> toolClass = Class.forName(className);
            // The named class needs a public no-argument constructor. Reflection failures come
            // back as IOException carrying only the message.
            RuleComponent comp = (RuleComponent) toolClass.newInstance();
    		// The fragment is set before setParent, so a non-null parent's fragment takes its
    		// place. Both are set before readExternal so the fields are read in context.
    		comp.setRuleFragment(f);
    		comp.setParent(parent);
    		comp.readExternal(f, in);
    		in.endClass();  
    		return comp;
    	}
    	catch( ClassNotFoundException e ) {
    		throw new IOException(e.getMessage());}
    	catch( IllegalAccessException e ) {
    		throw new IOException(e.getMessage());}
    	catch( InstantiationException e ) {
    		throw new IOException(e.getMessage());}
    }
    	   
    /* Accepts a RuleVisitor */
    abstract public Object accept(RuleVisitor findParent);
	
    public final RuleComponentUI getUI() {return ui;}
    public void setUI(RuleComponentUI ui) {this.ui = ui;}
    public final PropertyComponent getParent() {return parent;}
    /**
     * skip over LogicComponent parents to get the real parent
     * 
     * @return the parent of this property but not through its logic components
     */
    public final PropertyComponent getParentIgnoreLogicComponents() {
    	// Returns null if the chain of LogicComponents ends without a non-logic parent.
    	PropertyComponent p = parent;
    	while (p instanceof LogicComponent) {
    		p = p.getParent();
    	}
    	return p;
    }
    public final void setParent(PropertyComponent parent) {
    	// A non-null parent marks this as added and adopts the parent's fragment; null leaves both
    	// flags unchanged.
    	this.parent = parent;
    	if (parent != null) hasBeenAdded = true;
    	if (parent != null) fragment = parent.getRuleFragment();
    }
    
    public final void _setDirty() {  
		// Creates this node's UI when the parent is already shown, so the dirty mark has a UI to
		// land on.
		if (this.ui == null && parent != null) {
			RuleComponentUI parentUI =parent.getUI();
			if (parentUI != null) {
				RuleViewerUI creator = parentUI.getRuleViewerUI();
				creator.createUI(this);
			}
		}
		if (this.ui != null) this.ui.setDirty();
    }
    
    public final void setDirty() {        
		this._setDirty();
   
		// Recurses through every ancestor, so each UI and fragment up to the head is marked.
		if (parent != null) parent.setDirty();
		if (this.fragment != null) this.fragment.setDirty();
    }
        
    /** 
     * Same as removeChild.
     * @return the result of removeChild
     */
    public int remove(RuleComponent c){
    	return this.removeChild(c);
    }
	
	/**
	 * Some RuleComponents do know how to remove their children
	 * 
	 * @param c the child to remove
	 * @return zero (generically)
	 */
	public int removeChild(RuleComponent c) {
		// Components that can't remove children report the call as illegal and remove nothing.
		AppLogger.firewall(WizardConstants.get("illegal.argument"));
		return 0;
	}
    
    public RuleFragment getRuleFragment() {return this.fragment;}
    
    public boolean isValid() {
    	// ensure we have valid component values
    	if (getErrorMessage() != null) return false;
    	// unless overridden, honor the last external setting
    	return this.isValid;
    }
    
    public void setValid(boolean v) {isValid = v;}
    public String getErrorMessage() {return null;}
    public String getName() {return COMPONENT_NAME;}
    public int getIndex() {
    	// Indexes only within a LogicComponent parent; any other parent, or none, gives -1.
    	if (parent instanceof LogicComponent) {
    		return ((LogicComponent) parent).indexOf(this);
    	} else return -1;
    }
    
    /** default implementation does nothing */
    public void updateName(){}
    		
    public JDialog createDialog(FragmentViewer viewer) {return null;}
	 
	public void setHasBeenAdded(boolean value){
		hasBeenAdded = value;
	}
	
	public boolean getHasBeenAdded(){
		return hasBeenAdded;
	}
	
	public NodeDictionary getDictionary()
	{
	    NodeDictionary dictionary;
	    
	    if (fragment != null)
	    {
	        dictionary = fragment.getDictionary();
	    }
	    else
	    {
	        dictionary = null;
	    }
	    return dictionary;
	}
	
	public boolean isHeadNode() {
		if (this.fragment == null) return false;
		if (this.fragment.getHead() == this) return true;
		return false;
	}
	
    public String address(){
        String text = super.toString();
        int idx = text.indexOf('@');
        if(idx > -1) return text.substring(idx);
        else return text;
    }
	
	/** default implementation - subclasses should override and 
	 * return true for those components which can cause side effects
	 * in the parent hierarchy
	 * @return boolean - false for this class
	 */
	public boolean hasSideEffects() {return false;}
    
    public abstract void removeChildren();
    public abstract boolean hasChildren();
    public abstract void collectChildren(Vector<RuleComponent> children);
    
    public boolean isDeletable() {
    	// The head node of its fragment can never be deleted.
    	if (isHeadNode()) return false;
    	else return true;
    }
    
    public boolean isEnabled() { return isEnabled;}
    
    public void setEnabled(boolean b) {isEnabled = b;}
    
    /**
     * This method returns true only if the receiver of this message
     * has a real parent (not null) and that parent is enabled.
     */
    public boolean hasEnabledParent() {
    	if ( parent != null) return parent.isEnabled();
    	else return false;
    }
    
    public abstract void collectEnabledChildren(Vector<RuleComponent> children);
    public abstract boolean hasEnabledChildren();
    public abstract boolean hasDisabledChildren();
    
    protected void disableChildren() {
    	// Only descends when enabled children remain; each child repeats the same check for its
    	// own subtree.
    	if ( hasEnabledChildren() ) {
    		Vector<RuleComponent> children = new Vector<RuleComponent>();
    		collectChildren(children);
    		Iterator<RuleComponent> iter = children.iterator();
    		while ( iter.hasNext() ) {
    			RuleComponent child = iter.next();
    			child.setEnabled(false);
    			child.disableChildren();
    		}	
    	}
    	else return;
    }
    
	public boolean isEqualTo(RuleComponent c) {
		final String enabledLabel = "enabled";
		// Notifies the installed RuleDiff before fields are compared. This level compares only the
		// enabled flag; subclasses add their own fields.
		RuleDiff.compare(this,c);
		if (isEnabled != c.isEnabled()) {
			RuleDiff.diff(enabledLabel,isEnabled,c.isEnabled());
			return false;
		}
		return true;
	}
}
