/*
 * Provides the context menu and edit dialogs for an output component shown in a fragment viewer. A
 * right-click builds a menu with a view-or-modify item, a submenu for switching the output target,
 * and the standard items. A double-click opens the edit dialog directly. Switching the target goes
 * through a dialog whose apply listener calls setTarget, so the change and its undo action are
 * recorded only when the user applies. Each dialog opening registers an undo action that restores
 * a copy of the method, and notifies the viewer on close if the method changed.
 */
package wizard.rule.gui;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.gui.PopupUtil;
import com.parasoft.scripting.UserMethod;
import com.parasoft.util.AppLogger;
import com.parasoft.util.CopyFailedException;
import com.parasoft.util.CopyUtil;
import com.parasoft.util.StringUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import wizard.WizardConstants;
import wizard.rule.OutputComponent;
import wizard.rule.RuleComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicOutputUI extends RuleComponentUI {
  /**
   * Target name, compared ignoring case, that makes setTarget attach a new empty UserMethod when
   * the component has none.
   */
  private static final String NL_METHOD = "Method"; //$NON-NLS-1$

  private static final String STR_VIEW = WizardConstants.get("view"); //$NON-NLS-1$

  protected static final String output = WizardConstants.get("output"); //$NON-NLS-1$

  protected OutputComponent oc;

  public BasicOutputUI(final FragmentViewer viewer, final OutputComponent c, final Drawer d) {
    super(viewer, c, d);
    oc = c;
  }

  @Override
  public boolean popup(final Component invoker, final MouseEvent mouse) {
    if (!super.popup(invoker, mouse)) {
      return false;
    }

    String label = null;

    // The label reads as view-only when either the license or the rule is read-only; both labels
    // open the same dialog.
    if (WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly()) {
      label = STR_VIEW;
    } else {
      label = STR_MODIFY;
    }

    JMenuItem item = new JMenuItem(label);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent action) {
        showDialog();
      }
    });
    menu.add(item);

    // Target switching is offered only when editable and only when the dictionary lists more than
    // one output, since with exactly one there is nothing to switch to.
    if (!WizardLicense.isReadOnly() && !viewer.getRuleFragment().getRule().isReadOnly()) {
      Enumeration<String> outputs = getDictionary().getOutputs();
      if (outputs.hasMoreElements()) {
        String t = oc.getTarget();
        if (getDictionary().getOutputCount() > 1) {
          JMenu outputItem = new JMenu(output);
          while (outputs.hasMoreElements()) {
            final String target = outputs.nextElement();
            item = new JMenuItem(target);
            item.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                ApplyListener onApply = new ApplyListener() {

                  public void applyPerformed() {
                    viewer.addUndoAction(setTarget(target));
                  }

                };
                showDialog(onApply, target);
              }
            });
            // The current target is disabled so it cannot be chosen again.
            if (StringUtil.equals(t, target)) {
              item.setEnabled(false);
            }
            outputItem.add(item);
          }
          menu.add(outputItem);
        }
      }
    } else {
      // In read-only mode a non-empty current target is shown as a single disabled entry; a null
      // or empty target adds no submenu.
      if (oc.getTarget() != null && !oc.getTarget().equals("")) //$NON-NLS-1$
      {
        item = new JMenuItem(oc.getTarget());
        item.setEnabled(false);
        JMenu outputItem = new JMenu(output);
        outputItem.add(item);
        menu.add(outputItem);
      }
    }

    addStandardMenu(menu);

    PopupUtil.show(menu, invoker, mouse.getX(), mouse.getY());
    return true;
  }

  /**
   * Captures the old target and method before any change so that undo restores both, including
   * dropping a method created here. Example: target "A" with no method, then setTarget("method")
   * creates a UserMethod and sets the target, and firing the undo resets the target to "A" and the
   * method to null. If targ equals the current target nothing changes.
   */
  protected UndoAction setTarget(final String targ) {
    final String oldTarget = oc.getTarget();
    final UserMethod oldMethod = oc.getMethod();
    if (!StringUtil.equals(oc.getTarget(), targ)) {
      if (targ.equalsIgnoreCase(NL_METHOD) && oc.getMethod() == null) {
        oc.setMethod(new UserMethod());
      }
      oc.setTarget(targ);
      viewer.ruleFragmentChanged();
    }

    return new UndoAction() {
      public void fire() {
        // Acts only when the target still differs from the captured one, so undoing an unchanged
        // call leaves the method alone.
        if (!StringUtil.equals(oc.getTarget(), oldTarget)) {
          oc.setTarget(oldTarget);
          oc.setMethod(oldMethod);
        }
      }
    };
  }

  public void process(MouseEvent e) {
    if (e.getClickCount() == 2) {
      defaultAction(e);
    }
  }

  public void defaultAction(MouseEvent e) {
    showDialog();
  }

  public int getType() {
    return oc.getType();
  }

  public void showDialog() {
    JDialog dialog = ModifyOutputDialog.create(oc, viewer);
    // The method's parent branch is set to the owning rule; this is skipped when there is no
    // method or no fragment.
    if (oc.getMethod() != null) {
      if (oc.getRuleFragment() != null) {
        oc.getMethod().setParentBranch(oc.getRuleFragment().getRule());
      }
    }
    showDialog(dialog);
  }

  public void showDialog(JDialog dialog) {
    if (oc.getMethod() != null) {
      UserMethod tempMethod = null;
      try {
        // The copy is the snapshot that the undo action restores and that the close-time
        // comparison checks against.
        tempMethod = (UserMethod) CopyUtil.copy(oc.getMethod());
      } catch (CopyFailedException e) {
        AppLogger.logException(e);
      }
      final UserMethod oldMethod = tempMethod;
      viewer.addUndoAction(new UndoAction() {
        public void fire() {
          oc.setMethod(oldMethod);
        }
      });

      // Attached before the dialog is displayed so the close is observed; the viewer is told of a
      // change only when the method differs from the snapshot.
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          if (!oldMethod.equals(oc.getMethod())) {
            viewer.ruleFragmentChanged();
          }
        }
      });
    }
    if (dialog instanceof OkCancelDialog) {
      ((OkCancelDialog) dialog).display();
    } else {
      dialog.setVisible(true);
    }
  }

  /**
   * Opens the dialog preset for another target without changing it; the change happens only
   * through onApply, so a dialog that is not an ApplyListenerContainer never changes the target.
   */
  public void showDialog(ApplyListener onApply, String target) {
    JDialog dialog = ModifyOutputDialog.create(oc, viewer, target);
    if (oc.getRuleFragment() != null && oc.getMethod() != null) {
      oc.getMethod().setParentBranch(oc.getRuleFragment().getRule());
    }
    if (dialog instanceof ApplyListenerContainer) {
      ApplyListenerContainer container = (ApplyListenerContainer) dialog;
      container.addApplyListener(onApply);
    }
    showDialog(dialog);
  }

  /**
   * Output components accept no pasted components.
   */
  protected boolean canAcceptPaste(RuleComponent newComp)
  {
    return false;
  }
}
