/*
 * Edits the expression of a NumberComponent in the single-line text dialog from ModifyTextDialog.
 * The constructor works out the starting text, and create passes it to init. isOkToClose both
 * checks and stores the text by calling setExpression, showing any parse, number or reference
 * error in the message label. okAction records an undo to the starting text when the expression
 * changed, then defers to the base okAction.
 */
package wizard.rule.gui;

import com.parasoft.java.javacc.ParseException;

import java.awt.event.MouseEvent;

import wizard.WizardConstants;
import wizard.rule.NumberComponent;
import wizard.rule.SetReferenceException;
import wizard.rule.UndoAction;

public class ModifyNumberDialog extends ModifyTextDialog {

  private static final String NL_IDENTITY = "$$==$$";

  protected static final String STR_ENTER_EXPR = WizardConstants.get("enter.expression.for");

  protected NumberComponent ic;

  protected static final String NL_ALL = "ALL";

  protected String initText;

  protected FragmentViewer viewer;

  protected ModifyNumberDialog(NumberComponent component, FragmentViewer viewer) {
    super(STR_ENTER_EXPR + " " + component.getName(), viewer);
    ic = component;
    this.viewer = viewer;
    // The field starts with an empty string, so with no expression the text field opens empty and
    // initText is never null.
    initText = new String();
    if (ic.getExpression() != null) {
      initText = ic.getExpression();
      // The internal identity marker is shown to the user as "ALL".
      if (initText.equals(NL_IDENTITY)) {
        initText = NL_ALL;
      }
    }
  }

  public static ModifyNumberDialog create(NumberComponent component, FragmentViewer viewer) {
    return create(null, component, viewer);
  }

  public static ModifyNumberDialog create(MouseEvent mouse, NumberComponent component, FragmentViewer viewer) {
    ModifyNumberDialog dialog = new ModifyNumberDialog(component, viewer);
    dialog.init(mouse, dialog.initText, WizardConstants.get("expression"), WizardConstants.get("invalid.num"), 270, 120);
    return dialog;
  }

  public boolean isOkToClose() {
    // The label is reset first, so an error from an earlier attempt is cleared when the input is
    // now valid.
    messageLabel.setText(standardMessage);
    try {
      ic.setExpression(textField.getText());
      return true;
    } catch (ParseException pe) {
      // When an exception's message is null or empty, the label falls back to the standard
      // message.
      if (pe.getMessage() != null && !pe.getMessage().equals("")) {
        messageLabel.setText(pe.getMessage());
      } else {
        messageLabel.setText(standardMessage);
      }
      return false;
    } catch (NumberFormatException ne) {
      if (ne.getMessage() != null && !ne.getMessage().equals("")) {
        messageLabel.setText(ne.getMessage());
      } else {
        messageLabel.setText(standardMessage);
      }
      return false;
    } catch (SetReferenceException sre) {
      if (sre.getMessage() != null && !sre.getMessage().equals("")) {
        messageLabel.setText(sre.getMessage());
      } else {
        messageLabel.setText(standardMessage);
      }
      return false;
    }
  }

  public void okAction() {
    // By the time this runs, isOkToClose has already stored the new expression, so this compares
    // it with initText; an undo is recorded only for components already added.
    if (ic.getHasBeenAdded() && !initText.equals(ic.getExpression())) { // undo
      viewer.addUndoAction(new UndoAction() {
        public void fire() {
          try {
            ic.setExpression(initText);
          } catch (Exception e) {
          }
        }
      });
    }
    super.okAction();
  }
}
