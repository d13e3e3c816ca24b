/*
 * Lets the user pick the node types of a NodeComponent from the rule fragment's dictionary, shown
 * as a tree. init takes a snapshot of the current types for undo and builds the tree with
 * createNodeTree. While the tree is built, that method skips nodes the component does not allow
 * and collects selection paths for types the component already holds, plus expansion paths for
 * their ancestor groups; init then applies both. OK writes the selected paths into the component,
 * records an undo action if the types changed, fires the apply listeners, disposes the dialog and
 * notifies the viewer. The console is disabled in the constructors and re-enabled on OK, cancel or
 * close.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ActiveTree;
import com.parasoft.gui.AdaptorFactory;
import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.Console;
import com.parasoft.gui.DialogUtil;
import com.parasoft.gui.JTreeSearchDialog;
import com.parasoft.gui.PopupUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SortableVector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.GroupNode;
import wizard.node.NodeDictionary;
import wizard.node.Selection;
import wizard.node.gui.AnyNodeTree;
import wizard.rule.NodeComponent;
import wizard.rule.UndoAction;

/**
 * Dialog for choosing node types of a NodeComponent from the dictionary tree.
 */

public class ModifyNodeDialog extends JDialog implements ApplyListenerContainer {

  protected final static String NL_CENTER = "Center";

  protected final static String NL_SOUTH = "South";

  protected final static String STR_DICTIONARY = WizardConstants.get("dictionary3");

  protected final static String STR_FIND = WizardConstants.get("find");

  protected final static String STR_OK = WizardConstants.get("ok");

  protected final static String STR_CANCEL = WizardConstants.get("cancel");

  protected final static String STR_CHOOSE = WizardConstants.get("choose");

  protected final static String STR_MODIFY = WizardConstants.get("modify.node");

  protected NodeComponent nc;

  /**
   * TreePaths of the tree entries that the component already contains, appended during
   * createNodeTree and applied as the initial selection.
   */
  protected Vector selectedNodes;

  /**
   * TreePaths of ancestor groups to open, so that every preselected entry is visible.
   */
  protected Vector expandGroups;

  /**
   * The last depth-1 group met while building; it is expanded only when it is the sole root group.
   */
  protected DefaultMutableTreeNode topGroup;

  protected JTree tree;

  protected FragmentViewer ruleViewer;

  protected int nRootGroups;

  protected JTreeSearchDialog searchDialog;

  /**
   * A copy of the component's types, taken only when the component has already been added; it
   * stays null otherwise, so no undo is recorded for a new component.
   */
  protected SortableVector oldTypes;

  protected Vector applyListeners;

  /**
   * Matches by identity (==), not equals, on the user object of the direct children; if no child
   * matches, the thrown IllegalArgumentException aborts the tree build.
   */
  private static DefaultMutableTreeNode find(DefaultMutableTreeNode parent, AnyNode child) {
    for (int i = 0; i < parent.getLeafCount(); i++) {
      if (((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject() == child) {
        return (DefaultMutableTreeNode) parent.getChildAt(i);
      }
    }
    throw new IllegalArgumentException();
  }

  protected JTree createNodeTree(NodeDictionary dictionary, final boolean creatingHeadNode) {
    // The root-group tracking is reset because it is counted afresh on every build.
    topGroup = null;
    nRootGroups = 0;
    final DefaultMutableTreeNode top = new DefaultMutableTreeNode(dictionary);
    dictionary.create(top, new Selection(Selection.ALL), 100, new AdaptorFactory() {

      public DefaultMutableTreeNode create(Object o) {
        AnyNode node = (AnyNode) o;
        // Returning null leaves the node out of the tree: first if the component does not allow
        // it, then if a head node is being created and the node cannot be one.
        if (!nc.allows(node)) {
          return null;
        }
        if (!node.allowAsHeadNode() && creatingHeadNode) {
          return null;
        }
        DefaultMutableTreeNode tnode = new DefaultMutableTreeNode(o);

        // Only GroupNodes at depth 1 count as root groups; topGroup keeps the last one seen.
        if (node instanceof GroupNode && node.getDepth() == 1) {
          // is root group
          nRootGroups++;
          topGroup = tnode;
        }

        // selection path
        if (nc.typeContains(node)) {
          // The path runs from top to tnode, and each middle slot is filled by looking up the
          // ancestor group among the previous slot's children. For depth 3, the array has 4 slots
          // with top at 0 and tnode at 3; i=1 finds getGroup(2) under top, and i=2 finds
          // getGroup(1) under that result. This needs those group entries to be attached already,
          // or find throws.
          int depth = node.getDepth();
          Object[] array = new Object[depth + 1];
          array[0] = top;
          array[depth] = tnode;
          DefaultMutableTreeNode parent = top;
          for (int i = 1; i < depth; i++) {
            parent = find(parent, node.getGroup(depth - i));
            array[i] = parent;

            // expansion path
            Object[] array2 = new Object[i + 1];
            for (int j = 0; j <= i; j++) {
              array2[j] = array[j];
            }
            expandGroups.addElement(new TreePath(array2));
          }
          selectedNodes.addElement(new TreePath(array));
          return tnode;
        }
        return tnode;
      }
    });

    // With exactly one root group, that group is expanded so its contents show at once; with
    // several, the tree stays collapsed at the top level.
    if (nRootGroups == 1) {
      Object[] array = new Object[2];
      array[0] = top;
      array[1] = topGroup;
      expandGroups.addElement(new TreePath(array));
    }

    JTree tree = ActiveTree.create(top);
    // under Webtool, use the node tree renderer
    try {
      final String NL_WEBTOOL_APP = "webtool.app.WebtoolApp";
      // The renderer is swapped only when the running app is an instance of the class loaded by
      // name; if that class cannot be loaded, the error is logged and the default renderer stays.
      Class webtoolClass = Class.forName(NL_WEBTOOL_APP);
      if (webtoolClass.isInstance(App.getApp())) {
        tree.setCellRenderer(AnyNodeTree.getRenderer());
      }
    } catch (ClassNotFoundException e) {
      AppLogger.logException(e);
    }
    // Discontiguous selection lets several types be chosen at once, and OK stores them all.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    return tree;
  }

  private void init(final MouseEvent mouse, final NodeComponent nodeComponent, FragmentViewer viewer, boolean creatingHeadNode) {
    nc = nodeComponent;
    ruleViewer = viewer;

    // The snapshot is copied element by element, so later changes to the component's types do not
    // alter it.
    if (nodeComponent.getHasBeenAdded()) {
      oldTypes = new SortableVector();
      Enumeration enumr = nodeComponent.getTypes().elements();
      while (enumr.hasMoreElements()) {
        oldTypes.addElement(enumr.nextElement());
      }
    }
    // Both vectors must exist before createNodeTree, because its adaptor appends to them while the
    // tree is built.
    selectedNodes = new Vector();
    expandGroups = new Vector();
    tree = createNodeTree(ruleViewer.getRuleFragment().getDictionary(), creatingHeadNode);

    searchDialog = new JTreeSearchDialog(App.getApp().getConsole(), ruleViewer.getRuleFragment().getDictionary().getName() + " " + STR_DICTIONARY, tree);
    searchDialog.setCompareMidstring(ruleViewer.getRuleFragment().getDictionary().getCompareMidstring());
    ((ActiveTree) tree).addPopupListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        MouseEvent me = (MouseEvent) ae.getSource();
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem(STR_FIND);
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            searchDialog.setVisible(true);
          }
        });
        // Find is offered only while the search dialog is hidden, and the menu is shown only if it
        // has an item.
        if (!searchDialog.isVisible()) {
          menu.add(item);
        }
        if (menu.getComponentCount() > 0) {
          PopupUtil.show(menu, tree, me.getX(), me.getY());
        }
      }
    });
    // The collected paths are copied into an array so they can be selected in one call; the
    // ancestor groups are then expanded.
    TreePath[] paths = new TreePath[selectedNodes.size()];
    Enumeration e = selectedNodes.elements();
    int ct = 0;
    while (e.hasMoreElements()) {
      TreePath p = (TreePath) e.nextElement();
      paths[ct++] = p;
    }
    tree.setSelectionPaths(paths);
    paths = null;
    e = expandGroups.elements();
    while (e.hasMoreElements()) {
      TreePath p = (TreePath) e.nextElement();
      tree.expandPath(p);
    }

    JScrollPane scroller = new JScrollPane(tree);
    getContentPane().add(NL_CENTER, scroller);

    JPanel panel = new JPanel();
    JButton b = new JButton(STR_OK);
    b.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        Console console = App.getAppConsole();
        if (console != null) {
          console.setEnabled(true);
        }
        // The tree selection replaces the component's types before the comparison with the
        // snapshot.
        nc.setTypes(tree.getSelectionPaths());
        // An undo action is recorded only when a snapshot exists and differs from the new types;
        // firing it puts the snapshot back.
        if (oldTypes != null && !oldTypes.equals(nc.getTypes())) { // undo
          ruleViewer.addUndoAction(new UndoAction() {

            public void fire() {
              nc.setTypes(oldTypes);
            }
          });
        }
        callApplyListeners();

        setVisible(false);
        dispose();
        // The viewer is notified after the dialog has been disposed.
        ruleViewer.ruleFragmentChanged();
      }
    });
    panel.add(b);

    b = new JButton(STR_CANCEL);
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelAction();
      }
    });
    panel.add(b);
    getContentPane().add(NL_SOUTH, panel);

    // windowClosed fires after dispose from OK or cancel, and windowClosing fires on a frame
    // close; both re-enable the console and dispose the search dialog.
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        Console console = App.getApp().getConsole();
        if (console != null) {
          console.setEnabled(true);
        }
        searchDialog.dispose();
      }

      public void windowClosing(WindowEvent e) {
        Console console = App.getApp().getConsole();
        if (console != null) {
          console.setEnabled(true);
        }
        searchDialog.dispose();
      }
    });

    pack();

    // With no mouse event, the dialog is centered on the console instead of placed at the click.
    if (mouse != null)
      DialogUtil.positionDialog(mouse, this);
    else {
      DialogUtil.centerDialog(App.getApp().getConsole(), this);
    }
  }

  /**
   * The console is disabled before init builds the content; every exit path re-enables it.
   */
  public ModifyNodeDialog(MouseEvent mouse, NodeComponent nc, FragmentViewer viewer, boolean creatingHeadNode) {
    super(App.getAppConsole(), STR_CHOOSE + " " + nc.getDialogName());

    Console console = App.getAppConsole();
    if (console != null) {
      console.setEnabled(false);
    }
    init(mouse, nc, viewer, creatingHeadNode);
    mapKeys();
  }

  public ModifyNodeDialog(NodeComponent nc, FragmentViewer viewer, boolean creatingHeadNode) {
    super(App.getAppConsole(), STR_CHOOSE + " " + nc.getDialogName());

    Console console = App.getAppConsole();
    if (console != null) {
      console.setEnabled(false);
    }
    init(null, nc, viewer, creatingHeadNode);
    mapKeys();
  }

  public ModifyNodeDialog(MouseEvent mouse, NodeComponent ac, FragmentViewer viewer, String s) {
    mapKeys();
  }

  public void addApplyListener(ApplyListener applyListener) {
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

  /**
   * The tree gets focus so that Escape pressed on it reaches the listener and cancels the dialog;
   * nothing is mapped while tree is null.
   */
  protected void mapKeys() {
    if (tree != null) {
      tree.requestFocus();

      tree.addKeyListener(new KeyAdapter() {

        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelAction();
          }
        }
      });
    }
  }

  /**
   * Call when we hit the cancel key.
   */
  public void cancelAction() {
    // Unlike OK, this leaves the component's types unchanged and fires no apply listeners.
    Console console = App.getApp().getConsole();
    if (console != null) {
      console.setEnabled(true);
    }
    setVisible(false);
    dispose();
  }
}
