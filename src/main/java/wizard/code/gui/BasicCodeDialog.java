/*
 * Shows a dialog for editing the user code of a BasicCodeAttachment in a text area, with OK,
 * Cancel and Help buttons. The application console is disabled while the dialog is open. OK stores
 * the edited text in the attachment and calls update so the attachment can regenerate, while
 * Cancel discards the edit.
 */
package wizard.code.gui;

import com.parasoft.app.App;
import com.parasoft.gui.Console;
import com.parasoft.gui.DialogUtil;
import com.parasoft.swing.ClipboardUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardConstants;
import wizard.code.BasicCodeAttachment;
import wizard.rule.gui.RuleViewer;

public class BasicCodeDialog extends JDialog {
  private static final String SOUTH = "South";

  private static final String CENTER = "Center";

  protected BasicCodeAttachment cc;

  protected JTextArea code;

  protected RuleViewer ruleViewer;

  public BasicCodeDialog(MouseEvent mouse, BasicCodeAttachment attachment, RuleViewer viewer) {
    super(App.getAppConsole(), WizardConstants.get("modify.code"));

    Console console = App.getAppConsole();

    // The console is disabled by hand, and every exit path (window closing, OK and Cancel) turns
    // it back on; dispose does not fire windowClosing, so the buttons cannot rely on the window
    // listener.
    if (console != null) {
      console.setEnabled(false);
    }
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        Console console = App.getAppConsole();

        if (console != null) {
          console.setEnabled(true);
        }
      }
    });
    cc = attachment;
    ruleViewer = viewer;
    code = new JTextArea(cc.getCode());
    ClipboardUtil.addMenu(code);

    // A text area built from a string alone starts with 0 rows and 0 columns, so these checks give
    // it a preferred size of 4 rows by 40 columns.
    if (code.getRows() < 4)
      code.setRows(4);

    if (code.getColumns() < 40)
      code.setColumns(40);

    JScrollPane scroller = new JScrollPane(code);
    getContentPane().add(CENTER, scroller);

    JPanel panel = new JPanel();

    JButton b = new JButton(WizardConstants.get("ok"));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Console console = App.getAppConsole();

        if (console != null) {
          console.setEnabled(true);
        }
        // setCode must come before update, because update builds from the stored code.
        BasicCodeDialog.this.cc.setCode(BasicCodeDialog.this.code.getText());
        BasicCodeDialog.this.cc.update();
        BasicCodeDialog.this.setVisible(false);
        dispose();
      }
    });
    panel.add(b);

    b = new JButton(WizardConstants.get("cancel"));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Console console = App.getAppConsole();

        if (console != null) {
          console.setEnabled(true);
        }
        BasicCodeDialog.this.setVisible(false);
        dispose();
      }
    });
    panel.add(b);

    b = new JButton(WizardConstants.get("help"));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        throw new Error(WizardConstants.get("help.NYI"));
      }
    });
    panel.add(b);

    getContentPane().add(SOUTH, panel);
    // pack runs first so the dialog has its final size when it is centered on the console or
    // placed near the mouse event.
    pack();

    if (mouse == null) {
      DialogUtil.centerDialog(App.getApp().getConsole(), this);
    } else {
      DialogUtil.positionDialog(mouse, this);
    }
  }
}
