/*
 * A panel that shows the documentation of the node selected in an AnyNodeTree, with a bold title
 * above a read-only scrolling text area. A listener on the tree rewrites both parts whenever the
 * lead selection changes: the node's name and documentation for a dictionary node, the label for
 * the dictionary root, and placeholder text otherwise. Clearing the selection leaves the last text
 * in place.
 */
package wizard.node.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import wizard.WizardConstants;

public class NodeDocumentationPanel extends JPanel {

  /**
   * The padding spaces keep the label apart from the node name appended after it when the title is
   * set.
   */
  private static final String STR_NODE_DESCRIPTION = " " +
      WizardConstants.get("node.description") + " ";
  private static final String STR_NO_NODE_SELECTED = " " +
      WizardConstants.get("no.node.selected");
  private static final String STR_NO_DESCRIPTION =
      WizardConstants.get("no.description");

  protected JTextArea textArea = new JTextArea();
  protected JScrollPane scroller;
  protected JLabel title;
  protected AnyNodeTree tree;

  public NodeDocumentationPanel(AnyNodeTree tree) {
    super();

    textArea.setEditable(false);
    scroller = new JScrollPane(textArea);

    title = new JLabel(STR_NO_NODE_SELECTED);
    title.setFont(getFont().deriveFont(Font.BOLD));

    this.tree = tree;
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4, 4, 4, 4);
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = 1;
    c.gridx = 0;
    c.gridy = 0;

    c.weightx = 1;
    c.weighty = 0;
    c.gridheight = 1;
    layout.setConstraints(title, c);
    add(title);

    c.insets = new Insets(4, 4, 0, 0);
    c.fill = GridBagConstraints.BOTH;
    c.gridy = 1;
    // The text area spans five columns and seven rows and takes all extra space, while the title
    // row keeps its height because its weighty is 0.
    c.gridheight = 7;
    c.gridwidth = 5;
    c.weightx = 1;
    c.weighty = 1;
    c.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(scroller, c);
    add(scroller);

    tree.addTreeSelectionListener( new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e){

        TreePath path = e.getNewLeadSelectionPath();
        if (path != null) {
          Object o = path.getLastPathComponent();
          if (o instanceof AnyNodeAdaptor) {
            AnyNodeAdaptor node =
                (AnyNodeAdaptor)path.getLastPathComponent();
            title.setText(STR_NODE_DESCRIPTION + node.getAnyNode().getName());

            String text = node.getAnyNode().getDocumentation();
            if (text == null || text.length() == 0) {
              text = STR_NO_DESCRIPTION;
	    }
            textArea.setText(text);
          } else if (o instanceof DictionaryNode) {
            title.setText(STR_NODE_DESCRIPTION + o.toString());
            textArea.setText(STR_NO_DESCRIPTION);
          } else {
            textArea.setText(STR_NO_DESCRIPTION);
            title.setText(STR_NO_NODE_SELECTED);
          }
          // Moves the caret to the start so new text is shown from the top instead of keeping the
          // old scroll position.
          textArea.setCaretPosition(0);
        }
      }
    });

    JScrollBar vBar = scroller.getVerticalScrollBar();
    vBar.setValue(0);

  }

  /**
   * Returns only the scroll pane, without the title label, for callers that embed just the text.
   */
  public JComponent getComponent() { return scroller; }
}
