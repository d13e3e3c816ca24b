/*
 * Wraps the Jython scripts for one custom component type. A GUI script answers appliesTo, getText
 * and modify, and an optional engine script answers accepts. Each call first points the UserMethod
 * at the named script function and then invokes it, so the selected function is state held on that
 * UserMethod between the two steps. GUI script failures are logged and replaced by defaults:
 * false, empty text, or no change. accepts, by contrast, passes script exceptions to its caller.
 * When the needed script is absent, a query returns false or empty text.
 */
package wizard.rule;

import com.parasoft.api.RuleContext;
import com.parasoft.api.UserMethodException;
import com.parasoft.scripting.SingleObjectUserCodeArguments;
import com.parasoft.scripting.UserCodeArguments;
import com.parasoft.scripting.UserMethod;
import com.parasoft.scripting.jython.JythonMethodIdentifier;
import com.parasoft.util.AppLogger;

import java.awt.Component;

public class CustomComponentCode {
	private static final String NL_GET_TEXT = "getText";
	private static final String NL_APPLIES_TO = "appliesTo";
	private static final String NL_MODIFY = "modify";
	private static final String NL_ACCEPTS = "accepts";
	String type;
	private UserMethod guiMethod;
	/**
	 * Null when no engine script exists; accepts then returns false.
	 */
	private UserMethod engineMethod;
	private JythonMethodIdentifier id_getText;
	private JythonMethodIdentifier id_appliesTo;
	private JythonMethodIdentifier id_modify;
	private JythonMethodIdentifier id_accepts;

	public CustomComponentCode(String t, UserMethod guiMethod, UserMethod engineMethod) {
		type = t;
		this.guiMethod = guiMethod;
		this.engineMethod = engineMethod;
		
		id_getText = new JythonMethodIdentifier(NL_GET_TEXT);
		id_appliesTo = new JythonMethodIdentifier(NL_APPLIES_TO);
		id_modify = new JythonMethodIdentifier(NL_MODIFY);
		id_accepts = new JythonMethodIdentifier(NL_ACCEPTS);
	}

	public boolean appliesTo(RuleComponent parent) {
		boolean ret = false;
		if (guiMethod != null) {
			// A custom component is never a valid parent for another custom component, whatever
			// the script would say.
			if (parent instanceof CustomComponent) {
				return false;
			}
			guiMethod.setUserMethodIdentifier(id_appliesTo);
			try {
				// The script result is judged by isTrue; if the call throws, ret stays false.
				ret = guiMethod.isTrue(guiMethod.invoke(new SingleObjectUserCodeArguments(parent), null));
			} catch (UserMethodException e) {
				AppLogger.logException(e);
			}
		}

		return ret;
	}

	public String getText(CustomComponent component) {
		if (guiMethod != null) {
			guiMethod.setUserMethodIdentifier(id_getText);
			
			Object ret = null;
			try {
				ret = guiMethod.invoke(new SingleObjectUserCodeArguments(component), null);
			} catch (UserMethodException e) {
				AppLogger.logException(e);
			}
			
			// Any non-string result, including the null left by a failed call, yields an empty
			// string.
			if (ret instanceof String) {
				return (String)ret;
			}
		}
		
		return "";
	}

	public void modify(final Component parent, final CustomComponent component) {
		if (guiMethod != null) {
			guiMethod.setUserMethodIdentifier(id_modify);
			// Two arguments are passed, so an anonymous UserCodeArguments supplies the array
			// instead of the single-object wrapper.
			final Object[] args = {parent, component};
			try {
				guiMethod.invoke(new UserCodeArguments() {
					protected Object[] getInputArgs() {
						return args;
					}
				}, null); 
			} catch (UserMethodException e) {
				AppLogger.logException(e);
			}
		}
	}

	public boolean accepts(Object node, RuleContext context, 
						final CustomComponent component)
				throws UserMethodException {
		if (engineMethod != null) {
			engineMethod.setUserMethodIdentifier(id_accepts);
			final Object[] args = {node, context, component};
			
			Object ret = null;
			
			// Unlike the GUI calls, the rule context is passed to invoke and exceptions reach the
			// caller.
			ret = engineMethod.invoke(new UserCodeArguments() {
				protected Object[] getInputArgs() {
					return args;
				} }, context);
			
			return engineMethod.isTrue(ret);
		}
		
		return false;
	}
	
	public String getType() {
		return type;
	}
}
