/*
 * Chooses an editing UI for an OutputComponent by its target. "Method" opens the user method's own
 * dialog, and a new empty method is created if there is none. "RuleSet" opens a
 * RuleSelectionDialog filled with the current rule set; its apply listener writes the result back
 * and refreshes the viewer. Any other target gets this class's single-line text dialog for the
 * body. In that dialog, isOkToClose stores the body only when editing is allowed, and okAction
 * records an undo to the body captured at construction.
 */
package wizard.rule.gui;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.scripting.UserMethod;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.Util;

import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import wizard.WizardConstants;
import wizard.rule.EnforcerRuleSet;
import wizard.rule.OutputComponent;
import wizard.rule.SetReferenceException;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public class ModifyOutputDialog extends ModifyTextDialog {

  protected final static String STR_CUSTOMIZE = WizardConstants.get("customize.output");

  protected final static String STR_FOR = WizardConstants.get("for");

  protected OutputComponent oc;

  protected FragmentViewer viewer;

  protected String oldBody;

  private ModifyOutputDialog(String title, OutputComponent component, FragmentViewer viewer) {
    super(title, viewer);
    oc = component;
    this.viewer = viewer;
    // The body is captured before any edit, so the undo can restore it after isOkToClose has
    // overwritten the component.
    oldBody = component.getBody();
  }

  public static JDialog create(OutputComponent comp, FragmentViewer viewer, String target) {
    return create(null, comp, viewer, target);
  }

  public static JDialog create(OutputComponent comp, FragmentViewer viewer) {
    return create(null, comp, viewer, comp.getTarget());
  }

  public static JDialog create(MouseEvent mouse, OutputComponent comp, FragmentViewer viewer) {
    return create(mouse, comp, viewer, comp.getTarget());
  }

  public static JDialog create(MouseEvent mouse, final OutputComponent comp, FragmentViewer viewer, String target) {
    if (Util.equals(target, "Method")) {
      if (comp.getMethod() == null) {
        UserMethod method = new UserMethod();
        comp.setMethod(method);
      }
      // The method dialog is read-only if either the license or the rule is read-only.
      boolean readOnly = WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly();
      return comp.getMethod().createDialog(mouse, readOnly);
    } else if (Util.equals(target, "RuleSet")) {
      EnforcerRuleSet set = new EnforcerRuleSet();
      if (comp.getRuleSet() != null) {
        set.add(comp.getRuleSet());
      }
      String ruleDir = viewer.getCurrentRuleDirectory();
      // Unlike the method case, only the license decides whether the rule selection is editable.
      boolean readOnly = WizardLicense.isReadOnly();
      BaseLocation baseFile = null;
      boolean showSortPanel = false;
      final RuleSelectionDialog dialog = new RuleSelectionDialog(ruleDir, baseFile, set, !readOnly, showSortPanel, true);

      dialog.addApplyListener(new ApplyListener() {
        public void applyPerformed() {
          EnforcerRuleSet ruleSet = dialog.getRuleSet();
          comp.setRuleSet(ruleSet);
          comp.setTarget("RuleSet");
          // The component is valid only when the chosen set is non-null and holds at least one
          // rule; an empty result marks it invalid.
          if (ruleSet != null && ruleSet.getSize() > 0) {
            comp.setValid(true);
          } else {
            comp.setValid(false);
          }
          // The viewer refresh is skipped when the component has no UI attached.
          if (comp.getUI() != null) {
            comp.getUI().getViewer().ruleFragmentChanged();
          }
        }
      });
      return dialog;
    }

    String title = STR_CUSTOMIZE;
    // The title gains "for <target>" unless the target is null or "Display".
    if ((target != null) && !target.equals("Display")) {
      title += " " + STR_FOR + " " + target;
    }
    ModifyOutputDialog dialog = new ModifyOutputDialog(title, comp, viewer);
    String initValue = "";
    if (comp.getBody() != null) {
      initValue = comp.getBody();
      // The text field is single-line, so line breaks are stripped from the body before it is
      // shown, which turns "a\r\nb" into "ab".
      initValue = toSingleLine(initValue);
    }

    dialog.init(mouse, initValue, WizardConstants.get("message"), WizardConstants.get("invalid.output.message"), 330, 120);
    return dialog;
  }

  public static JDialog createAndShow(OutputComponent comp, final FragmentViewer viewer) {
    JDialog dialog = create(comp, viewer);
    // Whichever kind of dialog was created, the viewer is refreshed once its window is closed.
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        viewer.ruleFragmentChanged();
      }
    });

    // OkCancelDialog instances are shown through their own display method; others are simply made
    // visible.
    if (dialog instanceof OkCancelDialog) {
      ((OkCancelDialog) dialog).display();
    } else {
      dialog.setVisible(true);
    }
    return dialog;
  }

  /**
   * Removes every CR and LF and keeps all other characters in order; an empty string yields an
   * empty string.
   */
  protected static String toSingleLine(String text) {
    StringBuffer buffer = new StringBuffer();
    for (int count = 0; count < text.length(); count++) {
      if (text.charAt(count) != '\r' && text.charAt(count) != '\n') {
        buffer.append(text.charAt(count));
      }
    }
    return buffer.toString();
  }

  public boolean isOkToClose() {
    // When read-only, OK is accepted without storing the text, and the base okAction then skips
    // the apply step.
    if (!WizardLicense.isReadOnly() && !viewer.getRuleFragment().getRule().isReadOnly()) {
      messageLabel.setText(standardMessage);
      try {
        oc.setBody(textField.getText());
        return true;
      } catch (SetReferenceException sre) {
        // Unlike the number dialog, the exception message is shown as is, without a fallback.
        messageLabel.setText(sre.getMessage());
        return false;
      }
    } else {
      return true;
    }
  }

  protected void okAction() {
    if (!WizardLicense.isReadOnly() && !viewer.getRuleFragment().getRule().isReadOnly()) {
      // An undo is recorded only when the component has been added, a previous body existed, and
      // the stored body now differs from it.
      if (oc.getHasBeenAdded() && oldBody != null && !oldBody.equals(oc.getBody())) { // undo
        viewer.addUndoAction(new UndoAction() {
          public void fire() {
            try {
              oc.setBody(oldBody);
            } catch (SetReferenceException e) {
            }
          }
        });
      }
      super.okAction();
      return;
    }
    super.okAction();
  }
}
