/*
 * Builds and serves a static registry of custom component types loaded from Jython scripts.
 * installComponents scans the custom folder under the install.root system property for files
 * ending in _gui.py. Each type is named after its file with that suffix removed, and is paired
 * with a matching _engine.py script when one exists. Before installComponents runs the registry is
 * null: getApplicableComponents then returns an empty list and getCodeForType throws.
 */
package wizard.rule;

import com.parasoft.file.BaseFile;
import com.parasoft.scripting.ScriptingInput;
import com.parasoft.scripting.UserMethod;
import com.parasoft.scripting.jython.JythonCode;
import com.parasoft.util.BaseLocation;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import wizard.WizardConstants;

public class CustomComponentManager {
	private static final String STR_NO_CUSTOM = WizardConstants.get("no.custom.components");
	private static final String STR_NEEDED = WizardConstants.get("needed");

	private static final String STR_COULD_NOT_FIND = WizardConstants.get("could.not.find");
	private static final String NL_INSTALL_ROOT = "install.root";
	private static final String NL_CUSTOM = "custom";
	private static final String NL_PY_EXTENSION = "_gui.py";
	private static final String NL_CPY_EXTENSION = "_engine.py";
	
	/**
	 * Maps a type name to its CustomComponentCode; null until installComponents runs, and replaced
	 * entirely by each later call.
	 */
	public static Hashtable customComponents;
	
	public static void installComponents() {
		customComponents = new Hashtable();
		
		String installRoot = System.getProperty(NL_INSTALL_ROOT);
		// If install.root is unset, the null parent is ignored and custom is resolved against the
		// working directory.
		File customDir = new File(installRoot, NL_CUSTOM);
		
		FilenameFilter filter = new FilenameFilter () {
			public boolean accept(File dir, String name) {
				if (name.endsWith(NL_PY_EXTENSION)) {
					return true;
				} else {
					return false;
				}
			}
		};
		
		int extLength = NL_PY_EXTENSION.length();

		if (customDir.exists()) {
			String[] list = customDir.list(filter);
			for (int i = 0; i < list.length; i++) {
				// Example: widget_gui.py has 13 characters; removing the 7-character suffix gives
				// the type widget, whose engine file is widget_engine.py.
				int nameLength = list[i].length() - extLength;
				
			    String newName = new String(list[i].substring(0, nameLength));
			    
				BaseLocation customFile = new BaseFile(new File(customDir, list[i]));
				ScriptingInput input = new ScriptingInput(customFile);
				JythonCode code = new JythonCode(input);
				UserMethod guiMethod = new UserMethod(code);
				
				UserMethod engineMethod = null;
				File engineFile = new File(customDir, newName + NL_CPY_EXTENSION);
				if (engineFile.exists()) {
					input = new ScriptingInput(new BaseFile(engineFile));
					code = new JythonCode(input);
					engineMethod = new UserMethod(code);
				}
					
				CustomComponentCode componentCode = new CustomComponentCode(newName, guiMethod, engineMethod);
				customComponents.put(newName, componentCode);
			}
		}
		
	}
	
	public static Vector getApplicableComponents(RuleComponent comp) {
		Vector applicable = new Vector();
		
		if (customComponents == null) {
			return applicable;
		}
		
		Iterator iter = customComponents.values().iterator();
		while (iter.hasNext()) {
			CustomComponentCode code = (CustomComponentCode)iter.next();
			// Every registered script is asked whether it applies; the result holds type names,
			// not code objects, in Hashtable order.
			if (code.appliesTo(comp)) {
				applicable.add(code.getType());
			}
		}
		
		return applicable;
	}

	public static CustomComponentCode getCodeForType(String type)
			throws CustomCodeException {
		// Both failures surface as a CustomCodeException whose localized message names the type.
		if (customComponents == null) {
			throw new CustomCodeException(STR_NO_CUSTOM + ": " + type
				+ STR_NEEDED + ".");
		}
		
		CustomComponentCode code =
			(CustomComponentCode)customComponents.get(type);
		if (code == null) {
			throw new CustomCodeException(STR_COULD_NOT_FIND + " " + type);			
		} else {
			return code;
		}
	} 
}
