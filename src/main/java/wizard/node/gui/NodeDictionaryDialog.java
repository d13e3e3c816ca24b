/*
 * Shows a small dialog with the dictionary's name and an OK button, and disables the application
 * console while the dialog is open. The console is re-enabled on both ways out: closing the
 * window, or pressing OK, which also hides and disposes the dialog. The dialog is sized by pack,
 * centred on the given frame and fixed in size.
 */
package wizard.node.gui;

import com.parasoft.app.App;
import com.parasoft.gui.Console;
import com.parasoft.gui.DialogUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;

public class NodeDictionaryDialog extends JDialog {

  private static final String NL_SOUTH = "South";
  private static final String NL_CENTER = "Center";

  protected NodeDictionary dictionary;

  public NodeDictionaryDialog(Frame frame, NodeDictionary _dictionary) {
    super(frame, WizardConstants.get("node.dictionary"));
    // Either console lookup may return null, in which case there is nothing to disable or
    // re-enable.
    Console console = App.getAppConsole();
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

    dictionary = _dictionary;

    JPanel panel = new JPanel();
    // The dictionary name is read once here, so later renames don't show.
    panel.add(new JLabel(dictionary.getName()));
    getContentPane().add(NL_CENTER, panel);

    panel = new JPanel();
    JButton b = new JButton(WizardConstants.get("ok"));
    b.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    Console console = App.getAppConsole();
  	  if (console != null) {
	      console.setEnabled(true);
	    }
	    setVisible(false);
	    dispose();
	  }
	});
    panel.add(b);
    getContentPane().add(NL_SOUTH, panel);

    pack();

    DialogUtil.centerDialog(frame, this);

    setResizable(false);
  }

}
