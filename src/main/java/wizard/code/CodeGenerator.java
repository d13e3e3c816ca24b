package wizard.code;

import java.awt.event.MouseEvent;

import wizard.rule.CodeComponent;
import wizard.rule.gui.RuleViewer;

/**
 * CodeGenerators deal with modifying the contents of the modify code popup.
 */
public interface CodeGenerator {
	/**
	 * Modify the user code dialog for a code component.
	 * 
	 * @param mouse
	 *        the GUI location event that caused the dialog (may be null)
	 * @param viewer
	 *        the viewer
	 * @param code
	 *        the code that is to be modified
	 */
	public void modifyDialog(MouseEvent mouse, RuleViewer viewer,
			CodeComponent code);
}
