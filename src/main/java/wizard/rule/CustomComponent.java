/*
 * Defines a rule component whose display text comes from script code chosen by a type name. It
 * stores that type and a table of string values. When built or deserialized, it looks up the
 * script code through CustomComponentManager; if the lookup fails, a message is shown and code
 * stays null, and the text is then empty. Writing puts its own version byte first, then the
 * parent's data, then the type and the values, and reading follows the same order. Equality checks
 * the class and the type before deferring to the parent.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import wizard.node.CustomProperty;

public class CustomComponent extends PropertyComponent {
	private final static int VERSION = 1;
	private String type;
	private Hashtable values;
	protected transient CustomComponentCode code;

	protected CustomComponent() {
	}
	public CustomComponent(RuleFragment fragment, String t) {
		super(fragment, new CustomProperty(t));
		type = t;
		values = new Hashtable();
		try {
			code = CustomComponentManager.getCodeForType(type);
		} catch (CustomCodeException e) {
			e.showMessage();
		}
	}

	public Object clone() {
		CustomComponent newObject = (CustomComponent)super.clone();
		// Copies share the script code object, but each copy gets its own Hashtable holding the
		// same keys and values, so later puts on one copy are not seen by the other.
		newObject.code = code;
		newObject.type = new String(type);
		newObject.values = new Hashtable();
		Set entries = values.entrySet();
		if (entries == null) {
			return newObject;
		}
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry row = (Map.Entry)iter.next();
			newObject.values.put(row.getKey(), row.getValue());
		}
		return newObject;
	}
	/**
	 * @see wizard.rule.RuleComponent#accept(RuleVisitor)
	 */
	public Object accept(RuleVisitor v) {
		return v.visit(this);
	}
	public Hashtable getValues() {
		return values;
	}
	public String getCustomType() {
		return type;
	}
	public void setValues(Hashtable v) {
		values = v;
	}
	protected void readExternal(RuleFragment fragment, SerializationInput in)
		throws IOException
	{
		//read its version number
		int componentVersion = in.readByteVersion();
		// The component's version byte comes before the parent's data, matching writeExternal; the
		// parent's data is read before that version is checked.
		super.readExternal(fragment, in);
		switch (componentVersion) {
			case VERSION:
				type = FileUtil.readUTF(in, "type");
				values = RuleUtil.readStringHashtable(in);
				try {
					code = CustomComponentManager.getCodeForType(type);
				} catch (CustomCodeException e) {
					e.showMessage();
				}
				// After the parent data is read, property is replaced with a fresh CustomProperty
				// for the loaded type.
				property = new CustomProperty(type);
				// A missing table becomes an empty one, so getValues does not return null after
				// loading.
				if (values == null) {
					values = new Hashtable();
				}
				break;
			default:
				throw new UnsupportedVersion(componentVersion);
		}
	}
	protected void writeExternal(SerializationOutput out)
		throws IOException
	{
		out.writeByteVersion(VERSION);
		super.writeExternal(out);
		FileUtil.writeUTF(out, type, "type");
		RuleUtil.writeStringHashtable(out, values);
	}
	public CustomComponentCode getCode() {
		return code;
	}
	public String toString() {
		// Both toString and getText turn a null code, or a null script result, into an empty
		// string.
		if (code == null) {
			return new String();
		} else {
			String ret = code.getText(this);
			if (ret == null) {
				ret = new String();
			}
			return ret;
		}
	}
	public String getText() {
		if (code == null) {
			return "";
		}
		String text = code.getText(this);
		if (text == null) {
			text = "";
		}
		return text; 
	}
	public String getType() {
		return type;
	}
	/**
	 * @see wizard.rule.RuleComponent#isEqualTo(RuleComponent)
	 */
	public boolean isEqualTo(RuleComponent other) {
		String NL_CLASS_TYPE = "class type";
		String NL_TYPE = "type";
		RuleDiff.compare(this, other);
		// Each mismatch is reported through RuleDiff before returning false; a null type matches
		// only another null type.
		if (other instanceof CustomComponent == false) {
			RuleDiff.diff(NL_CLASS_TYPE, this, other);
			return false;
		}
		CustomComponent omc = (CustomComponent)other;
		if (this.getType() == null && omc.getType() != null) {
			RuleDiff.diff(NL_TYPE, this.getType(), omc.getType());
			return false;
		}
		if (this.getType() != null) {
			if (this.getType().equals(omc.getType()) == false) {
				RuleDiff.diff(NL_TYPE, this.getType(), omc.getType());
				return false;
			}
		}
		return super.isEqualTo(other);
	}
}
