/*
 * An abstract base for edit dialogs owned by a FragmentViewer. The constructor disables the
 * application console while the dialog is up, and a closing listener re-enables it. The OK button
 * runs okButtonAction, which asks the subclass's isOkToClose and then calls okAction or
 * notOkAction. okAction fires the apply listeners and notifies the viewer only when neither the
 * license nor the rule is read-only, and then re-enables the console and disposes the dialog.
 * Subclasses add their own content and take the buttons from getOkCancelPanel.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.Console;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.WizardConstants;
import wizard.rule.WizardLicense;

public abstract class ModifyDialog extends JDialog implements ApplyListenerContainer {

  protected FragmentViewer ruleViewer;

  protected JButton okButton;

  protected Vector applyListeners;

  protected ModifyDialog(String title, FragmentViewer viewer) {
    super(App.getApp().getConsole(), title);
    final Console console = App.getApp().getConsole();
    if (console != null) {
      console.setEnabled(false);
      // This runs only when the window is closed from its frame; okAction and cancelAction
      // re-enable the console themselves because dispose does not raise windowClosing.
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          console.setEnabled(true);
        }
      });
    }
    ruleViewer = viewer;
  }

  protected void init(Container con, GridBagLayout gridbag, GridBagConstraints c) {
  }

  protected abstract boolean isOkToClose();

  /**
   * This is final so that subclasses change the outcome only through isOkToClose, okAction and
   * notOkAction.
   */
  protected final void okButtonAction() {
    if (isOkToClose()) {
      okAction();
    } else {
      notOkAction();
    }
  }

  protected void okAction() {
    // When read-only, nothing is applied and the viewer is not told of a change, but the dialog
    // still closes.
    if (!WizardLicense.isReadOnly() && !ruleViewer.getRuleFragment().getRule().isReadOnly()) {
      callApplyListeners();
      ruleViewer.ruleFragmentChanged();
    }
    Console console = App.getApp().getConsole();
    if (console != null) {
      console.setEnabled(true);
    }
    setVisible(false);
    dispose();
  }

  protected void notOkAction() {
  }

  public void addApplyListener(ApplyListener applyListener) {
    // The vector is created lazily, so callApplyListeners must return early when no listener was
    // ever added.
    if (applyListeners == null) {
      applyListeners = new Vector();
    }
    applyListeners.add(applyListener);
  }

  public void removeApplyListener(ApplyListener applyListener) {
    applyListeners.remove(applyListener);
  }

  public void callApplyListeners() {
    if (applyListeners == null) {
      return;
    }
    Iterator iter = applyListeners.iterator();
    while (iter.hasNext()) {
      ((ApplyListener) iter.next()).applyPerformed();
    }
  }

  public void cancelAction() {
    Console console = App.getApp().getConsole();
    if (console != null) {
      console.setEnabled(true);
    }
    setVisible(false);
    dispose();
  }

  protected final JPanel getOkCancelPanel() {
    JPanel panel = new JPanel();
    // Each call replaces the okButton field, so the field refers to the button from the most
    // recent panel.
    okButton = new JButton(WizardConstants.get("ok"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ModifyDialog.this.okButtonAction();
      }
    });
    panel.add(okButton);
    JButton cancel = new JButton(WizardConstants.get("cancel"));
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ModifyDialog.this.cancelAction();
      }
    });
    panel.add(cancel);
    return panel;
  }
}
