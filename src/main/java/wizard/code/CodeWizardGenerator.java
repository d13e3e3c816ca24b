/*
 * Provides a CodeGenerator whose modifyDialog throws NotYetImplementedException on every call
 * instead of changing any dialog.
 */
package wizard.code;

import com.parasoft.util.NotYetImplementedException;

import java.awt.event.MouseEvent;

import wizard.rule.CodeComponent;
import wizard.rule.gui.RuleViewer;

public class CodeWizardGenerator
    implements CodeGenerator
{
    //
    // CodeGenerator methods
    //

    public void modifyDialog( MouseEvent mouse, RuleViewer viewer, CodeComponent code )
    {
	throw new NotYetImplementedException();
    }
}
