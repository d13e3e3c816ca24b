/*
 * Builds and drives a Swing tree of a node dictionary's nodes, from which users start new rules.
 * The static create methods make a root DictionaryNode and let the dictionary fill the tree
 * through an adaptor factory. That factory can drop nodes not allowed as rule heads and links each
 * kept adaptor back to the tree. Selection listeners forward the new lead selection to that node's
 * doSelect and mirror a single selected node's description in the shared status bar.
 * createRuleMenu and createRule turn the current selection into a new Rule that is handed to the
 * RuleOpener, and an optional documentation manager is held here for the adaptors to consult.
 */
package wizard.node.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ActiveTree;
import com.parasoft.gui.AdaptorFactory;
import com.parasoft.gui.PopupUtil;
import com.parasoft.gui.StatusBar;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.StringUtil;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;
import wizard.node.Selection;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;
import wizard.rule.RuleOpener;
import wizard.rule.WizardLicense;

/**
 * Controls the tree display used to manage nodes in the dictionary
 */
public class AnyNodeTree extends ActiveTree {

  /**
   * Icon keys passed to App.getAppIcon for the expanded and collapsed folders drawn by the custom
   * renderer.
   */
  private static final String NL_WEBDIR_EXP = "expand";
  private static final String NL_WEBDIR = "collapse";
  /**
   * Looked up by reflection, so the recoloured renderer applies only inside that application
   * without a compile-time dependency on it.
   */
  private static final String NL_WEBTOOL_APP = "webtool.app.WebtoolApp";

  private static final String strCreateRule = WizardConstants.get(
      "create.rule");

  NodeDictionary dictionary;
  RuleOpener opener;
  /**
   * The last description this tree wrote to the status bar, kept so removeOldStatus clears only a
   * message that this tree set.
   */
  private String description = null;
  /**
   * Checked for null in updateStatusBar, which does nothing when no status bar is available.
   */
  private StatusBar statusBar = (StatusBar)AppFeatureProvider.getAppFeature(StatusBar.class);
  private NodeDocumentationManager docManager;

  /**
   * top.setTree links the root so its popup can reach createRuleMenu; child adaptors are linked by
   * the factory in create.
   */
  AnyNodeTree(NodeDictionary dictionary, RuleOpener ro, NodeAdaptor top) {
    super(top, false);

    this.dictionary = dictionary;
    top.setTree(this);
    this.opener = ro;

    // set selection mode to support selecting any combination of tree nodes
    getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // Only the new lead path is forwarded, so in a multi-selection just the most recently selected
    // node gets doSelect, and clearing the selection sends nothing.
    addTreeSelectionListener( new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e){
        TreePath newPath = e.getNewLeadSelectionPath();
        if(newPath != null) {
          Object obj = newPath.getLastPathComponent();
          if(obj instanceof NodeAdaptor) {
            ((NodeAdaptor)obj).doSelect(e);
          }
        }
      }
    });

    // Customize node colours if the app is webtool
    try {
      // A missing class is logged and the default renderer stays in place.
      Class webtoolApp = Class.forName(NL_WEBTOOL_APP);
      if(webtoolApp.isInstance(App.getApp())) {
        this.setCellRenderer(getRenderer());
      }
    }catch(ClassNotFoundException ex) {
      AppLogger.logException(ex);
    }

    addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        updateStatusBar();
      }
    });
    // Mouse presses refresh the status bar as well, since clicking a node that is already selected
    // fires no selection event.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        updateStatusBar();
      }
    });
  }

  public static AnyNodeTree create(NodeDictionary dictionary, boolean showAllNodes) {
    return create(dictionary, null, null, showAllNodes);
  }

  public static AnyNodeTree create(NodeDictionary dictionary, RuleOpener opener, boolean showAllNodes) {
    return create(dictionary, opener, null, showAllNodes);
  }

  /**
   * Returns null for a null dictionary; a non-null title labels the root with that text instead of
   * wrapping the dictionary itself.
   */
  public static AnyNodeTree create(NodeDictionary dictionary, RuleOpener opener,
                                   String title, final boolean showAllNodes)
  {
    Selection sel = new Selection(Selection.ALL);
    if (dictionary != null) {
      NodeAdaptor top;
      if (title == null) {
        top = new DictionaryNode(dictionary);
      } else {
        top = new DictionaryNode(title);
      }

      final AnyNodeTree tree = new AnyNodeTree(dictionary, opener, top);
      dictionary.create(top, sel, 100, new AdaptorFactory() {
                        public DefaultMutableTreeNode create(Object o) {
                          AnyNodeAdaptor node = new AnyNodeAdaptor(o);
                          // With showAllNodes false, an AnyNode whose allowAsHeadNode is false
                          // gets null from the factory instead of an adaptor.
                          if(node.allowAsHeadNode() || showAllNodes) {
                            node.setTree(tree);
                            return node;
                          } else {
                            return null;
                          }
                        }});
      // Expands the root so its first-level nodes are visible at once.
      tree.expandRow(0);
      return tree;
    } else {
      return null;
    }
  }

  /**
   * Shows nothing without an opener; with an opener but a read-only license the menu is shown
   * empty. A null event puts the menu at the tree's top-left corner.
   */
  protected void doMultiPopup(ActiveTree tree, MouseEvent event) {
    if (opener != null) {
      JPopupMenu menu = new JPopupMenu();
      JMenuItem item = createRuleMenu();
      if(item!=null) {
        menu.add(item);
      }

      if (tree != null) {
        if (event == null) {
          PopupUtil.show(menu, tree, 0, 0);
        } else {
          PopupUtil.show(menu, tree, event.getX(), event.getY());
        }

      }
    }

  }

  /**
   * A description is shown only when exactly one path is selected and it ends in an
   * AnyNodeAdaptor; for the root, no selection or several selections, a message this tree set is
   * removed.
   */
  private void updateStatusBar(){
    if(statusBar!=null){
      TreePath[] selections = getSelectionPaths();
      if(selections!=null&&selections.length==1){
        Object last = selections[0].getLastPathComponent();
        if(last instanceof AnyNodeAdaptor){
          AnyNodeAdaptor any = (AnyNodeAdaptor)last;

          this.description = any.getAnyNode().getDescription();
          if(description!=null&&description.length()>0){
            statusBar.setMessage(description);
          }
        }
        else{
          removeOldStatus();
        }
      }
      else{
        removeOldStatus();
      }
    }
  }

  /**
   * Comparing with the stored description leaves messages written by other components untouched.
   */
  private void removeOldStatus(){
    if(StringUtil.equals(statusBar.getMessage(), description)){
      statusBar.setMessage(null);
    }
  }

  public JMenuItem createRuleMenu() {
    if (opener == null || WizardLicense.isReadOnly()) {
      return null;
    }

    JMenuItem result = new JMenuItem(strCreateRule);
    result.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          createRule(false);
        }
      });
    return result;
  }

  /**
   * The head component's types come from the selected paths, and a path of length one is the root,
   * so selecting the root also adds the whole dictionary through addTypes. Without an opener the
   * rule is built and then dropped.
   */
  protected void createRule(boolean method) {
    Rule rule = new Rule(dictionary, new Selection(Selection.ALL), 0);
    NodeComponent n = new NodeComponent(rule.getRuleFragment());
    rule.setHead(n);

    TreePath paths[] = this.getSelectionPaths();
    if (paths != null) {
      n.setTypes(paths);
      for (int count = 0; count < paths.length; count++) {
        if (paths[count].getPathCount() == 1) {
          n.addTypes(dictionary);
        }
      }
    }

    if (opener != null) {
      opener.openRule(rule);
    }
  }

  public NodeDictionary getDictionary() {
    return dictionary;
  }

  public RuleOpener getOpener() {
    return opener;
  }

  /**
   * Each call returns a new renderer: selected cells use the system highlight colours, leaves get
   * no icon, and folders get an icon by expansion state.
   */
  public static DefaultTreeCellRenderer getRenderer() {
    return new DefaultTreeCellRenderer() {

      Icon expandedFolder = App.getAppIcon(NL_WEBDIR_EXP);
      Icon collapsedFolder = App.getAppIcon(NL_WEBDIR);
      Icon leafItem = null;

      public Component getTreeCellRendererComponent(JTree tree, Object value,
           boolean sel, boolean expanded, boolean leaf, int row,
           boolean hasFocus) {
          setOpaque(true);
          setBackground(sel?SystemColor.textHighlight:tree.getBackground());
          setForeground(sel?SystemColor.textHighlightText:SystemColor.textText);
          if (leaf) {
            setIcon(leafItem);
          } else if (expanded) {
            setIcon(expandedFolder);
          } else {
            setIcon(collapsedFolder);
          }
          setText(value.toString());
          return this;
      }
    };
  }

  /**
   * Null unless setDocManager was called, in which case adaptors show documentation in a console
   * message box instead.
   */
  public NodeDocumentationManager getDocManager() {
    return docManager;
  }

  public void setDocManager(NodeDocumentationManager manager) {
    docManager = manager;
  }
}
