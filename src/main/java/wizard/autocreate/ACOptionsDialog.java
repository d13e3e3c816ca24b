/*
 * Shows an OK/Cancel dialog holding an ACOptionsPanel, and the constructor displays it. On OK the
 * checkbox states are copied back into the options before the superclass handles OK.
 */
package wizard.autocreate;

import com.parasoft.gui.OkCancelDialog;

import javax.swing.JComponent;

import wizard.WizardConstants;

public class ACOptionsDialog extends com.parasoft.gui.OkCancelDialog {

   private final static String STR_TITLE = WizardConstants.get("auto.creation.options"); 

   private ACOptionsPanel optionsPanel;

   public ACOptionsDialog(AutoCreationOptions options, JComponent myParent) {

      super(STR_TITLE);

      optionsPanel = new ACOptionsPanel(options);
      getContentPane().add("North", optionsPanel);

      display();
   }

   protected void onOk() {
      optionsPanel.okAction();
      super.onOk();
   }
}
