/*
 * Button labeled with the auto-creation options title; each click builds a new options dialog for
 * the context's current options, passing the given parent component.
 */
package wizard.autocreate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import wizard.WizardConstants;

public class OptionsButton extends JButton {
  private static final String STR_TITLE = WizardConstants.get("auto.creation.options");

  public OptionsButton(final JComponent parent, final AutoCreationContext context) {
    setText(STR_TITLE);
    addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        new ACOptionsDialog(context.getCurrentOptions(), parent);
      }
    });
  }
}
