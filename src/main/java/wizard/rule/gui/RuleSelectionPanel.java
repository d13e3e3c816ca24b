/*
 * Shows an EnforcerRuleSet as a JTree whose root holds one node per dictionary, with rules grouped
 * under headers, categories or severities, or listed flat in firing order. Clicking a node flips
 * the enabled flag of the rules beneath it. When modification is allowed, buttons and a
 * right-click popup also add, clear, save, cut, paste, move and remove rules. Each edit rebuilds
 * the whole tree through getTreePanel, which replaces the tree field and the scroll pane's view,
 * and most edits then call ruleChanged to mark the panel changed, refresh the correspondence
 * summary and notify a listening parent. Rules from loose-correspondence file sets or TCM
 * locations cannot be cut or removed.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.file.BaseFile;
import com.parasoft.gui.PopupUtil;
import com.parasoft.help.HelpCallback;
import com.parasoft.help.OnlineHelp;
import com.parasoft.swing.BaseLocationChooser;
import com.parasoft.tcm.TCMLocation;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.BaseLocationFactory;
import com.parasoft.util.ExtensionFileFilter;
import com.parasoft.util.ParaSystem;
import com.parasoft.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import wizard.WizardConstants;
import wizard.rule.EnforcerRuleSet;
import wizard.rule.FileRuleSet;
import wizard.rule.Rule;
import wizard.rule.RuleInfo;
import wizard.rule.RuleOpener;
import wizard.rule.SummaryRuleInfo;

/**
 * Lays out up to three regions: the buttons and sort selector in the north, the scroll pane
 * holding the rule tree in the center, and the automatic-update correspondence summary in the
 * south.
 */
public class RuleSelectionPanel extends JPanel {
    /**
     * Display strings are looked up through WizardConstants once, when the class loads. The NL_
     * constants further down are literal help ids, file suffixes, paths and BorderLayout region
     * names, not lookups.
     */
    private static final String STR_NONE = WizardConstants.get("none3");
    private static final String STR_STRICT = WizardConstants.get("strict");
    private static final String STR_LOOSE = WizardConstants.get("loose");
    private static final String STR_AUTOMATIC_RULESET_UPDATES = WizardConstants.get("automatic.ruleset.updates");
    private static final String STR_DETAILS = WizardConstants.get("details");
    private static final String STR_AUTOMATIC_RULESET_UPDATES2 = WizardConstants.get("automatic.ruleset.updates2");
    private static final String STR_ENFORCER_AUTOMATICALLY_UPDATES = WizardConstants.get("this.enforcer.automatically.updates");
    private static final String STR_PRESS_F1_MORE = WizardConstants.get("press.f1.for.more");
    private static final String STR_CLOSE = WizardConstants.get("close");
    /**
     * Help id returned by the HelpCallback registered on the Details dialog's content pane.
     */
    private static final String NL_HELP_HTML = "rulenf.htm";

    private static final String STR_VIEW_HELP_FILE = WizardConstants.get("view.help.file");

    private static final String STR_SORT_BY = WizardConstants.get("sort.by");
    private static final String STR_HEADERS = WizardConstants.get("headers");
    private static final String STR_CATEGORIES = WizardConstants.get("categories");
    private static final String STR_SEVERITY = WizardConstants.get("severity");
    private static final String STR_FIRING_ORDER = WizardConstants.get("firing.order");
    private static final String STR_ADD_RULES = WizardConstants.get("add.rules");
    private static final String STR_SELECT_RULES = WizardConstants.get("select.rules.or.rule");
    private static final String STR_CODE_WIZARD_RULES = WizardConstants.get("codewizard.rules");
    private static final String STR_CLEAR = WizardConstants.get("clear");
    private static final String STR_SAVE_RULE_SET = WizardConstants.get("save.rule.set");
    private static final String STR_CODE_WIZARD_RULE_SETS = WizardConstants.get("codewizard.rule.sets");
    private static final String STR_FILE = WizardConstants.get("file");
    private static final String STR_ALREADY_EXISTS = WizardConstants.get("already.exists.do.you");
    private static final String STR_RULES = WizardConstants.get("rules");
    private static final String STR_CUT_RULE = WizardConstants.get("cut.rule");
    private static final String STR_MOVE_UP_ONE = WizardConstants.get("move.up.one");
    private static final String STR_MOVE_DOWN_ONE = WizardConstants.get("move.down.one");
    private static final String STR_PASTE_RULE_ABOVE = WizardConstants.get("paste.rule.above");
    private static final String STR_PASTE_RULE_BELOW = WizardConstants.get("paste.rule.below");
    private static final String STR_OPEN_RULE = WizardConstants.get("open.rule");
    private static final String STR_PERSIST_ABSOLUTE_PATH = WizardConstants.get("persist.absolute.path");
    private static final String STR_PERSIST_RELATIVE_PATH = WizardConstants.get("persist.relative.path");
    private static final String STR_REMOVE_HEADER = WizardConstants.get("remove.header");
    private static final String STR_REMOVE_RULE = WizardConstants.get("remove.rule");
    private static final String STR_REMOVE_CATEGORY = WizardConstants.get("remove.category");
    private static final String STR_REMOVE_SEVERITY = WizardConstants.get("remove.severity");
    private static final String STR_REMOVE_TYPE = WizardConstants.get("remove.type");

    /**
     * The system property named here is joined with NL_RULES to form the default rule folder. For
     * a property value of /opt/tool, the result is /opt/tool/rules.
     */
    private static final String NL_INSTALL_ROOT = "install.root";
    private static final String NL_RULES = "/rules";
    private static final String NL_RULE = "rule";
    private static final String NL_RS = "rs";
    /**
     * Suffix checked with a case-sensitive endsWith when saving, so a chosen name of set.RS
     * becomes set.RS.rs.
     */
    private static final String NL__DOT_RS = ".rs";
    private static final String NL_CENTER = "Center";
    private static final String NL_SOUTH = "South";
    private static final String NL_NORTH = "North";

    /**
     * Sort type that groups rules by header.
     */
    public static final int SORT_BY_HEADERS = 0;

    /**
     * Sort type that groups rules by category.
     */
    public static final int SORT_BY_CATEGORIES = 1;

    /**
     * Sort type that groups rules by severity.
     */
    public static final int SORT_BY_SEVERITY = 2;

    /**
     * Sort type that lists rules in firing order.
     */
    public static final int SORT_BY_FIRING_ORDER = 3;

    /**
     * The four sort buttons exist only when showSortPanel is true and stay null otherwise, which
     * is why getSortType and setEnabled test showSortPanel before touching them.
     */
    JRadioButton sortByHeaders;
    JRadioButton sortByCategories;
    JRadioButton sortBySeverity;
    JRadioButton sortByFiringOrder;
    /**
     * Scroll pane whose viewport receives a freshly built tree panel on every rebuild; it must
     * exist before any listener calls setViewportView.
     */
    JScrollPane pane;
    /**
     * Points at the tree of the most recently built panel. getTreePanel reassigns it, so anything
     * that reads the old tree, such as saveExpandedPaths, has to run before that assignment.
     */
    JTree tree;
    JLabel rsLabel;
    /**
     * Set by edits and toggles and cleared only by apply; it is not reset when the tree is
     * rebuilt.
     */
    boolean changed = false;
    /**
     * Node last right-clicked, set at the start of doPopup; the remove-type action reads its
     * dictionary name when the item is chosen.
     */
    DefaultMutableTreeNode current;
    /**
     * File chosen in the last save, or null before any save. Each tree built afterwards passes it
     * to its cell renderer, so the tree already on screen keeps the old value until the next
     * rebuild.
     */
    File rsfile;
    JLabel sortByLabel;
    protected EnforcerRuleSet ruleSet;
    /**
     * Rule taken out by Cut and waiting to be pasted. Paste items appear only for a rule in the
     * same dictionary, and a paste sets this back to null, so each cut can be pasted once.
     */
    protected RuleInfo cachedRule;
    private JButton addRules;
    private JButton clear;
    private JButton saveRuleSet;
    private JButton showCorrespond;
    private JLabel correspondLabel;
    /**
     * Header names whose rules were visible when the tree was last saved. The same name can appear
     * several times; only contains is used on it.
     */
    private transient Vector expandedPaths;
    private BaseLocation baseFile;
    private boolean allowRuleModification;
    private String ruleDirectory;
    private boolean showSortPanel;
    /**
     * When true, the save writes the rule set with this flag and neither persist-path menu item is
     * offered.
     */
    private boolean forceAbsolute;

    /**
     * Creates a panel that shows the sort selector and does not force absolute paths.
     */
    public RuleSelectionPanel(String directory, BaseLocation base, EnforcerRuleSet set, boolean allowModification) {
        this(directory, base, set, allowModification, true, false);

    }

    /**
     * Builds the controls in a fixed order: sort selector, buttons, the first tree inside pane,
     * the sort listeners, then the correspondence summary. The summary creates correspondLabel and
     * showCorrespond, which updateCorrespondenceSummary needs.
     */
    public RuleSelectionPanel(String directory, BaseLocation base, EnforcerRuleSet set, boolean allowModification, boolean showSort,
            boolean forceAbsolute) {
        super(new BorderLayout());
        this.ruleDirectory = directory;
        this.ruleSet = set;
        this.baseFile = base;
        this.allowRuleModification = allowModification;
        this.showSortPanel = showSort;
        this.forceAbsolute = forceAbsolute;
        JPanel selector = null;

        if (showSortPanel) {
            selector = new JPanel();
            selector.setBorder(new EtchedBorder());
            sortByLabel = new JLabel(STR_SORT_BY);
            selector.add(sortByLabel);
            sortByHeaders = new JRadioButton(STR_HEADERS);
            sortByHeaders.setMnemonic('H');
            // Headers starts selected so that getSortType agrees with the SORT_BY_HEADERS tree
            // built further down.
            sortByHeaders.setSelected(true);
            sortByCategories = new JRadioButton(STR_CATEGORIES);
            sortByCategories.setMnemonic('C');
            sortBySeverity = new JRadioButton(STR_SEVERITY);
            sortBySeverity.setMnemonic('V');
            sortByFiringOrder = new JRadioButton(STR_FIRING_ORDER);
            sortByFiringOrder.setMnemonic('F');
            ButtonGroup group = new ButtonGroup();
            selector.add(sortByHeaders);
            group.add(sortByHeaders);
            selector.add(sortByCategories);
            group.add(sortByCategories);
            selector.add(sortBySeverity);
            group.add(sortBySeverity);
            selector.add(sortByFiringOrder);
            group.add(sortByFiringOrder);
        }
        // Without modification rights, the three buttons are never created and stay null.
        // setEnabled checks allowRuleModification before using them.
        if (allowRuleModification) {
            JPanel buttons = new JPanel();
            addRules = new JButton(STR_ADD_RULES);
            addRules.setMnemonic('a');
            addRules.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The chooser starts in ruleDirectory when one is given, otherwise in baseFile
                    // if it is a local BaseFile, otherwise in the rules folder under the install
                    // root.
                    BaseLocation currDir = null;
                    if (ruleDirectory != null) {
                        currDir = BaseLocationFactory.getLocation(ruleDirectory);
                    } else if (baseFile instanceof BaseFile) {
                        currDir = (BaseFile) baseFile;
                    } else {
                        currDir = new BaseFile(new File(ParaSystem.getProperty(NL_INSTALL_ROOT) + NL_RULES));
                    }
                    BaseLocationChooser chooser = new BaseLocationChooser(STR_SELECT_RULES, new String[] {
                        "rules", "completerulesets" }, currDir, 2);
                    chooser.setMultiSelectionEnabled(true);
                    FileFilter both = new ExtensionFileFilter(new String[] { NL_RULE, NL_RS }, STR_CODE_WIZARD_RULES);
                    chooser.addChoosableFileFilter(both);
                    chooser.setFileFilter(both);
                    // Declared final so the anonymous thread below can read the selected
                    // locations.
                    final Vector locations = chooser.getSelectedLocations();
                    // When the chooser advises it, loadRules runs on a new thread, and with it the
                    // rule set update and the tree rebuild; otherwise everything runs in this
                    // event handler.
                    if (chooser.adviseNewThread()) {
                        Thread t = new Thread() {
                            public void run() {
                                loadRules(locations);
                            }

                        };
                        t.start();
                    } else {
                        loadRules(locations);
                    }
                }

            });
            buttons.add(addRules);
            clear = new JButton(STR_CLEAR);
            clear.setMnemonic('C');
            clear.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Empties the set and rebuilds the tree without restoring expanded headers. It
                    // refreshes the summary itself, but it does not call ruleChanged, so a
                    // RuleChangedListener parent is not told.
                    ruleSet.clear();
                    changed = true;
                    pane.setViewportView(getTreePanel(getSortType()));
                    updateCorrespondenceSummary();
                }

            });
            buttons.add(clear);
            saveRuleSet = new JButton(STR_SAVE_RULE_SET);
            saveRuleSet.setMnemonic('s');
            saveRuleSet.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JFileChooser filechooser = new JFileChooser();
                    filechooser.setDialogTitle(STR_SAVE_RULE_SET);
                    if (ruleDirectory != null) {
                        filechooser.setCurrentDirectory(new File(ruleDirectory));
                    } else {
                        filechooser.setCurrentDirectory(new File(ParaSystem.getProperty(NL_INSTALL_ROOT) + NL_RULES));
                    }
                    FileFilter ruleSetFilter = new ExtensionFileFilter(NL_RS, STR_CODE_WIZARD_RULE_SETS);
                    filechooser.addChoosableFileFilter(ruleSetFilter);
                    filechooser.setFileFilter(ruleSetFilter);

                    // Keeps reopening the save dialog until the user cancels. Answering No to the
                    // overwrite prompt reopens it through continue, and a completed write leaves
                    // through break.
                    while (filechooser.showSaveDialog(RuleSelectionPanel.this) != JFileChooser.CANCEL_OPTION) {
                        rsfile = filechooser.getSelectedFile();
                        String name = rsfile.getName();
                        // Appends the suffix when missing, so a chosen name of mine is saved as
                        // mine.rs while mine.rs is kept as is.
                        if (!name.endsWith(NL__DOT_RS)) {
                            rsfile = new File(rsfile.getAbsolutePath() + NL__DOT_RS);
                        }
                        if (rsfile.exists()) {
                            int overwrite = JOptionPane.showConfirmDialog(App.getApp().getConsole(), STR_FILE + " "
                                + rsfile.getName() + " " + STR_ALREADY_EXISTS, STR_CODE_WIZARD_RULE_SETS, JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                            if (overwrite != JOptionPane.YES_OPTION) {
                                continue;
                            }
                        }
                        // forceAbsolute is handed to the write, and the chosen file stays in
                        // rsfile for the renderers of later trees.
                        ruleSet.write(rsfile, forceAbsolute);
                        break;
                    }
                }

            });
            buttons.add(saveRuleSet);
            // The buttons go in the center of the control panel and the sort selector, if any,
            // below them. Without buttons, the selector alone takes the north region.
            JPanel control = new JPanel(new BorderLayout());
            control.add(buttons, NL_CENTER);
            if (selector != null) {
                control.add(selector, NL_SOUTH);
            }
            add(control, NL_NORTH);
        } else if (selector != null) {
            add(selector, NL_NORTH);
        }
        // pane is assigned here, in the same expression that adds it, before any sort listener or
        // button handler can call setViewportView on it.
        JPanel panel = getTreePanel(SORT_BY_HEADERS);
        add(pane = new JScrollPane(panel), NL_CENTER);
        pane.setPreferredSize(new Dimension(450, 300));
        if (selector != null) {
            // Each sort button rebuilds the tree in its own order without restoring expanded
            // headers. revalidate lays out the new viewport content.
            sortByHeaders.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pane.setViewportView(getTreePanel(SORT_BY_HEADERS));
                    pane.revalidate();
                }

            });
            sortByCategories.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pane.setViewportView(getTreePanel(SORT_BY_CATEGORIES));
                    pane.revalidate();
                }

            });
            sortBySeverity.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pane.setViewportView(getTreePanel(SORT_BY_SEVERITY));
                    pane.revalidate();
                }

            });
            sortByFiringOrder.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pane.setViewportView(getTreePanel(SORT_BY_FIRING_ORDER));
                    pane.revalidate();
                }

            });
        }
        add(getCorrespondenceSummary(), NL_SOUTH);
    }// end of constructor RuleSelectionPanel(...)

    /**
     * Reads only the first file rule set. With no sets, a null vector, or a correspondence that is
     * neither strict nor loose, the text stays the "none" string. For example, a loose first set
     * followed by strict ones yields the loose text.
     */
    private String getCorrespondenceString() {
        Vector fileRules = ruleSet.getFileRuleSets();
        String correspondText = STR_NONE;
        if (fileRules != null && fileRules.size() > 0) {
            FileRuleSet fileRuleSet = (FileRuleSet) fileRules.elementAt(0);
            int correspondence = fileRuleSet.getCorrespondence();
            if (correspondence == FileRuleSet.STRICT_CORRESPONDENCE) {
                correspondText = STR_STRICT;
            } else if (correspondence == FileRuleSet.LOOSE_CORRESPONDENCE) {
                correspondText = STR_LOOSE;
            }
        }
        return correspondText;
    }

    /**
     * Builds the south row from the correspondence label and the Details button. The call to
     * updateCorrespondenceSummary at the end sets the button enabled only when the rule set has
     * file rule sets.
     */
    private JComponent getCorrespondenceSummary() {
        JPanel panel = new JPanel();
        BoxLayout layout = new BoxLayout(panel, BoxLayout.X_AXIS);
        panel.setLayout(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        String text = STR_AUTOMATIC_RULESET_UPDATES + " " + getCorrespondenceString();
        correspondLabel = new JLabel(text);
        panel.add(correspondLabel);

        showCorrespond = new JButton(STR_DETAILS);
        showCorrespond.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens a modal dialog owned by the application console. It shows the explanatory
                // text, the current correspondence line and the list of file rule set locations,
                // and Close disposes of it.
                final JDialog dialog = new JDialog(App.getApp().getConsole(), STR_AUTOMATIC_RULESET_UPDATES2, true);
                App.setHelp((JComponent) dialog.getContentPane(), new HelpCallback() {
                    public String getID() {
                        return NL_HELP_HTML;
                    }

                });
                dialog.getContentPane().setLayout(new BorderLayout());
                JTextPane textPane = new JTextPane();
                textPane.setText(STR_ENFORCER_AUTOMATICALLY_UPDATES + "\n" + STR_PRESS_F1_MORE);//NON-NLS
                textPane.setEditable(false);
                textPane.setOpaque(false);
                dialog.getContentPane().add(textPane, NL_NORTH);
                //show data
                JPanel top = new JPanel();
                BoxLayout layout = new BoxLayout(top, BoxLayout.X_AXIS);
                top.setLayout(layout);
                JPanel center = new JPanel();
                layout = new BoxLayout(center, BoxLayout.Y_AXIS);
                center.setLayout(layout);

                center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                // Recomputed when the dialog opens rather than read from the summary label. The
                // local label hides the field of the same name inside this handler.
                String corrString = STR_AUTOMATIC_RULESET_UPDATES + " " + getCorrespondenceString();
                JLabel correspondLabel = new JLabel(corrString);
                top.add(correspondLabel);
                top.add(Box.createGlue());
                center.add(top);
                JScrollPane list = getCorrespondenceList();
                center.add(list);
                dialog.getContentPane().add(center, NL_CENTER);

                JPanel p = new JPanel();
                JButton close = new JButton(STR_CLOSE);

                close.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dialog.dispose();
                    }
                });
                p.add(close);
                dialog.getContentPane().add(p, NL_SOUTH);
                dialog.pack();
                App.centerDialog(dialog);
                dialog.show();
            }
        });
        panel.add(Box.createHorizontalStrut(10));
        panel.add(showCorrespond);
        panel.add(Box.createGlue());
        updateCorrespondenceSummary();
        return panel;
    }

    /**
     * One list entry per file rule set, taken from its getLocation, in vector order. A null vector
     * gives an empty list.
     */
    private JScrollPane getCorrespondenceList() {
        Vector fileSet = ruleSet.getFileRuleSets();
        JList list = new JList();
        Vector files = new Vector();
        if (fileSet != null) {
            Iterator it = fileSet.iterator();
            while (it.hasNext()) {
                FileRuleSet fileRuleSet = (FileRuleSet) it.next();
                files.add(fileRuleSet.getLocation());
            }
        }
        list.setListData(files);
        JScrollPane pane = new JScrollPane(list);
        return pane;
    }

    /**
     * Keeps the summary in step after edits. The Details button is disabled whenever the set has
     * no file rule sets.
     */
    private void updateCorrespondenceSummary() {
        correspondLabel.setText(STR_AUTOMATIC_RULESET_UPDATES + " " + getCorrespondenceString());
        showCorrespond.setEnabled(hasCorrespondence());
    }

    /**
     * A row path longer than three components (root, type, header, rule) is visible only when its
     * header is expanded, so component 2 names an expanded header. With three visible rules under
     * header A, A is added three times. In firing order no path exceeds three components, so the
     * list ends up empty.
     */
    private void saveExpandedPaths() {
        if (tree != null) {
            // A new vector on each call replaces what an earlier sort mode saved. No tree at all
            // leaves the old list untouched.
            expandedPaths = new Vector();
            int rowCount = tree.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                TreePath path = tree.getPathForRow(i);
                if (path.getPathCount() > 3) {
                    Object obj = path.getPathComponent(2);
                    if (obj instanceof DefaultMutableTreeNode) {
                        HeaderNode hn = (HeaderNode) ((DefaultMutableTreeNode) obj).getUserObject();
                        expandedPaths.add(hn.getHeader());
                    }
                }
            }
        }
    }

    /**
     * Only three-component rows, the header level, are checked, and matching uses the header
     * string alone. A header name shared by two dictionaries is therefore expanded under both.
     */
    private void applyExpandedPaths() {
        if (tree != null && expandedPaths != null && expandedPaths.size() > 0) {
            int rowCount = tree.getRowCount();
            Vector toExpand = new Vector();
            for (int i = 0; i < rowCount; i++) {
                TreePath path = tree.getPathForRow(i);
                if (path.getPathCount() == 3) {
                    Object obj = path.getPathComponent(2);
                    if (obj instanceof DefaultMutableTreeNode) {
                        HeaderNode hn = (HeaderNode) ((DefaultMutableTreeNode) obj).getUserObject();
                        if (expandedPaths.contains(hn.getHeader())) {
                            toExpand.add(path);
                        }
                    }
                }
            }
            // Paths are gathered first and expanded afterwards because expanding a node inserts
            // rows, which would shift the row numbers the scan above relies on.
            for (int i = 0; i < toExpand.size(); i++) {
                tree.expandPath((TreePath) toExpand.elementAt(i));
            }
        }
    }

    /**
     * Rebuild that collapses headers back to the default, with only dictionary nodes expanded.
     */
    private JPanel getTreePanel(int sortType) {
        return getTreePanel(sortType, false);
    }

    /**
     * Builds a new root, tree and panel from the current rule set on every call. The caller
     * installs the returned panel in pane. With expandPaths, headers that were open in the old
     * tree are reopened in the new one.
     */
    private JPanel getTreePanel(final int sortType, boolean expandPaths) {
        // Has to run before tree is reassigned below, while it still refers to the tree on screen.
        if (expandPaths) {
            saveExpandedPaths();
        }
        JPanel panel = new JPanel(new BorderLayout());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(STR_RULES);
        Iterator dictionaryNames = ruleSet.getDictionaryNames();
        while (dictionaryNames.hasNext()) {
            String dictionaryName = (String) dictionaryNames.next();
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TypeNode(dictionaryName));
            root.add(node);
            // Header, category and severity modes add a grouping level between dictionary and
            // rule. Firing order, or any other value, falls to the last branch and lists rules
            // directly under their dictionary.
            if (sortType == SORT_BY_HEADERS) {
                Iterator headers = ruleSet.getHeaders(dictionaryName);
                while (headers.hasNext()) {
                    String h = (String) headers.next();
                    DefaultMutableTreeNode hNode = new DefaultMutableTreeNode(new HeaderNode(h, dictionaryName));
                    node.add(hNode);
                    Iterator rules = ruleSet.getRuleListForHeader(dictionaryName, h);
                    while (rules.hasNext()) {
                        RuleInfo next = (RuleInfo) rules.next();
                        hNode.add(new DefaultMutableTreeNode(next));
                    }
                }
            } else if (sortType == SORT_BY_CATEGORIES) {
                Iterator cats = ruleSet.getCategories(dictionaryName);
                while (cats.hasNext()) {
                    String c = (String) cats.next();
                    DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(new CategoryNode(c, dictionaryName));
                    node.add(cNode);
                    Iterator rules = ruleSet.getRuleListForCategory(dictionaryName, c);
                    while (rules.hasNext()) {
                        RuleInfo next = (RuleInfo) rules.next();
                        cNode.add(new DefaultMutableTreeNode(next));
                    }
                }
            } else if (sortType == SORT_BY_SEVERITY) {
                Iterator sevs = ruleSet.getSeverities(dictionaryName);
                while (sevs.hasNext()) {
                    String sev = (String) sevs.next();
                    DefaultMutableTreeNode sevNode = new DefaultMutableTreeNode(new SeverityNode(sev, dictionaryName));
                    node.add(sevNode);
                    Iterator rules = ruleSet.getRuleListForSeverity(dictionaryName, sev);
                    while (rules.hasNext()) {
                        RuleInfo next = (RuleInfo) rules.next();
                        sevNode.add(new DefaultMutableTreeNode(next));
                    }
                }
            } else {
                // The whole rule list is walked once per dictionary, keeping set order and keeping
                // only rules whose dictionary name matches this node's.
                Iterator rules = ruleSet.getRuleList();
                while (rules.hasNext()) {
                    RuleInfo next = (RuleInfo) rules.next();
                    if (StringUtil.equals(next.getDictionaryName(), dictionaryName)) {
                        node.add(new DefaultMutableTreeNode(next));
                    }
                }
            }
        }
        tree = new JTree(root);
        // The renderer receives rsfile as it stands now; a later save reaches only trees built
        // after it.
        tree.setCellRenderer(new RuleSelectionCellRenderer(rsfile, baseFile, forceAbsolute, this));
        tree.addMouseListener(new MouseAdapter() {
            // Set when a popup opened on mouse press, so the release that follows neither toggles
            // a rule nor opens a second popup. Which event reports the popup trigger depends on
            // the platform.
            private boolean popupBeingHandled = false;

            public void mousePressed(MouseEvent e) {
                popupBeingHandled = false;
                // MouseAdapter has no isEnabled, so this is the panel's state; a disabled panel
                // ignores all clicks on the tree.
                if (!isEnabled()) {
                    return;
                }
                if (e.isPopupTrigger() && allowRuleModification) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        DefaultMutableTreeNode nd = (DefaultMutableTreeNode) path.getLastPathComponent();
                        popupBeingHandled = true;
                        doPopup(e, nd);
                    }
                }
                return;
            }

            public void mouseReleased(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                if (popupBeingHandled) {
                    popupBeingHandled = false;
                    return;
                }
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    DefaultMutableTreeNode nd = (DefaultMutableTreeNode) path.getLastPathComponent();
                    // Platforms that report the popup trigger on release get the menu here. Any
                    // other click toggles the node.
                    if (e.isPopupTrigger()) {
                        if (allowRuleModification) {
                            doPopup(e, nd);
                        }
                    } else {
                        // A node that is, or contains, a TCM rule cannot be toggled.
                        if (containsTCM(nd)) {
                            return;
                        }
                        Object o = nd.getUserObject();
                        if (o instanceof RuleInfo) {
                            changed = true;
                            RuleInfo info = (RuleInfo) o;
                            // Flips a single rule. The search by identity inside setEnabled is
                            // used only in firing order.
                            setEnabled(info, path, !info.isEnabled(), sortType == SORT_BY_FIRING_ORDER);
                        } else if (o instanceof HeaderNode) {
                            changed = true;
                            HeaderNode hn = (HeaderNode) o;

                            // Passes the header's negated flag to every rule below it, with search
                            // requested only in category sort, and then flips the header's own
                            // flag. The order matters because the call reads the old value.
                            setEnabled(nd.children(), path, !hn.enabled, sortType == SORT_BY_CATEGORIES);
                            hn.enabled = !hn.enabled;
                        } else if (o instanceof TypeNode) {
                            changed = true;
                            TypeNode tn = (TypeNode) o;
                            // Sets every child to the type's new state rather than flipping each
                            // one. With the type off and header A on, one click leaves both on. In
                            // firing order the children are rules, and a rule node's children
                            // enumeration is empty, so only info.setEnabled changes them.
                            Enumeration en = nd.children();
                            while (en.hasMoreElements()) {
                                DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
                                Object obj = child.getUserObject();
                                if (obj instanceof HeaderNode) {
                                    HeaderNode hn = (HeaderNode) obj;
                                    setEnabled(child.children(), path, !tn.enabled, sortType == SORT_BY_CATEGORIES);
                                    hn.enabled = !tn.enabled;
                                } else if (obj instanceof RuleInfo) {
                                    RuleInfo info = (RuleInfo) obj;
                                    setEnabled(child.children(), path, !tn.enabled, sortType == SORT_BY_FIRING_ORDER);
                                    info.setEnabled(!tn.enabled);
                                }
                            }
                            // Flipped after the loop, because the loop reads the old value.
                            tn.enabled = !tn.enabled;
                        }
                    }
                    // Repaints the tree so the renderer shows the new enabled flags.
                    tree.updateUI();
                }
                return;
            }

        });
        // The root starts expanded, so rows 1 to n are the dictionary nodes. They are expanded
        // from the last to the first because expanding row i inserts rows only after it. With two
        // dictionaries, row 2 is expanded, then row 1.
        int i = root.getChildCount();
        while (i > 0) {
            tree.expandRow(i);
            i--;
        }
        // Restored only after the dictionary nodes are open, since header nodes have no rows until
        // then.
        if (expandPaths) {
            applyExpandedPaths();
        }
        // This name-first add form places the tree in the BorderLayout center.
        panel.add(NL_CENTER, tree);
        return panel;
    }// end of method getTreePanel(int, boolean)

    /**
     * Without search, the flag is set on info directly. With search, it takes the dictionary node
     * at path component 1 and sets the flag only on a node holding this very RuleInfo object: one
     * level down in firing order, two levels down otherwise. If no node matches, nothing changes.
     * ruleChanged runs in every case.
     */
    public void setEnabled(final RuleInfo info, TreePath path, final boolean enabled, boolean search) {
        if (search) {
            DefaultMutableTreeNode typeNode = (DefaultMutableTreeNode) path.getPathComponent(1);
            // The depth to search is chosen from the sort type selected now, not the one the tree
            // was built with.
            if (getSortType() == SORT_BY_FIRING_ORDER) {
                Enumeration rules = typeNode.children();
                while (rules.hasMoreElements()) {
                    DefaultMutableTreeNode dm = (DefaultMutableTreeNode) rules.nextElement();
                    RuleInfo ruleInfo = (RuleInfo) dm.getUserObject();
                    if (ruleInfo == info) {
                        ruleInfo.setEnabled(enabled);
                    }
                }
            } else {

                Enumeration header = typeNode.children();
                while (header.hasMoreElements()) {

                    DefaultMutableTreeNode headerNode = (DefaultMutableTreeNode) header.nextElement();

                    Enumeration rule = headerNode.children();

                    while (rule.hasMoreElements()) {
                        DefaultMutableTreeNode dm = (DefaultMutableTreeNode) rule.nextElement();
                        RuleInfo ruleInfo = (RuleInfo) dm.getUserObject();
                        if (ruleInfo == info) {
                            ruleInfo.setEnabled(enabled);
                        }
                    }

                }

            }
        } else {
            info.setEnabled(enabled);
        }
        ruleChanged();
    }

    /**
     * search survives only when the clicked path has at least three components, a header or
     * deeper. From a dictionary node, with two components, each rule is set directly. Children
     * that are not RuleInfo are skipped, and ruleChanged runs once per rule.
     */
    private void setEnabled(Enumeration en, TreePath path, boolean enabled, boolean search) {
        if (search) {
            search = path.getPathCount() >= 3;
        }
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
            Object obj = child.getUserObject();
            if (obj instanceof RuleInfo) {
                RuleInfo node = (RuleInfo) obj;
                setEnabled(node, path, enabled, search);
            }
        }
    }

    /**
     * Records the node in current, computes its index among its siblings and whether it holds TCM
     * rules, then builds the menu from the node kind. The root has no parent and gets no menu.
     */
    private void doPopup(MouseEvent e, DefaultMutableTreeNode node) {
        current = node;
        final TreeNode parent = node.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.getIndex(node);
        boolean containsTCM = containsTCM(node);

        Object o = node.getUserObject();
        JMenuItem item;
        JPopupMenu popup = new JPopupMenu();
        if (o instanceof RuleInfo) {
            final RuleInfo info = (RuleInfo) o;

            // Cut, move and paste are offered only in firing order, where the siblings of a rule
            // node are its dictionary's rules in set order.
            if (getSortType() == SORT_BY_FIRING_ORDER) {
                if (!isLooseCorrespondNode(info) && !containsTCM) {
                    item = popup.add(STR_CUT_RULE);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            cachedRule = info;
                            ruleSet.remove(info);
                            pane.setViewportView(getTreePanel(getSortType()));
                            ruleChanged();
                        }

                    });
                }
                // Hidden on the first sibling. For three rules, the rule at index 0 offers only
                // Move Down, and the rule at index 2 offers only Move Up.
                if (index > 0) {
                    item = popup.add(STR_MOVE_UP_ONE);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            ruleSet.moveUpOne(info);
                            pane.setViewportView(getTreePanel(getSortType()));
                            ruleChanged();
                        }

                    });
                }
                int cc = parent.getChildCount();
                if (index + 1 != cc) {
                    item = popup.add(STR_MOVE_DOWN_ONE);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            ruleSet.moveDownOne(info);
                            pane.setViewportView(getTreePanel(getSortType()));
                            ruleChanged();
                        }

                    });
                }
                // Paste needs a cut rule from the same dictionary as the target, so a cut rule
                // cannot land in another dictionary's list.
                if (cachedRule != null && StringUtil.equals(cachedRule.getDictionaryName(), info.getDictionaryName())) {
                    item = popup.add(STR_PASTE_RULE_ABOVE);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            ruleSet.insertAbove(cachedRule, info);
                            cachedRule = null;
                            pane.setViewportView(getTreePanel(getSortType()));
                            ruleChanged();
                        }

                    });
                    item = popup.add(STR_PASTE_RULE_BELOW);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            ruleSet.insertBelow(cachedRule, info);
                            cachedRule = null;
                            pane.setViewportView(getTreePanel(getSortType()));
                            ruleChanged();
                        }

                    });
                }
            }
            // Loose-correspondence and TCM rules cannot be removed. After a removal, the rebuild
            // reopens the headers that were expanded.
            if (!isLooseCorrespondNode(info) && !containsTCM) {
                item = popup.add(STR_REMOVE_RULE);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        ruleSet.remove(info);
                        pane.setViewportView(getTreePanel(getSortType(), true));
                        ruleChanged();
                    }

                });
            }
            item = popup.add(STR_OPEN_RULE);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The opener is looked up as an application feature; when none is registered,
                    // the item does nothing. A read failure is logged and nothing is opened.
                    RuleOpener ruleOpener = (RuleOpener) AppFeatureProvider.getAppFeature(RuleOpener.class);
                    if (ruleOpener != null) {
                        try {
                            Rule rule = Rule.getRule(info.getLocation());
                            if (rule != null) {
                                // It is the Rule newly read from the location, not the RuleInfo in
                                // this set, that is disabled before being handed to the opener.
                                rule.setEnabled(false);
                                ruleOpener.openRule(rule);
                            }
                        } catch (IOException exception) {
                            AppLogger.logException(exception);
                        }
                    }
                }
            });

            // Offers whichever persist-path mode the rule does not use now, and neither one under
            // forceAbsolute or for TCM rules. These actions set changed directly rather than
            // calling ruleChanged, so the summary and a listening parent are not updated.
            if (!forceAbsolute && info.getPersistRelative() && !containsTCM) {
                item = popup.add(STR_PERSIST_ABSOLUTE_PATH);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        info.setPersistRelative(false);
                        tree.updateUI();
                        changed = true;
                    }

                });
            } else if (!forceAbsolute && !containsTCM) {
                item = popup.add(STR_PERSIST_RELATIVE_PATH);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        info.setPersistRelative(true);
                        tree.updateUI();
                        changed = true;
                    }

                });
            }
            final String helpFile = info.getMetaData().getHelpFile();
            // The help item appears only when the rule names a non-empty help file and the
            // application has an OnlineHelp instance.
            if (helpFile != null && helpFile.length() > 0) {
                final OnlineHelp help = App.getApp().getHelp();
                if (help != null) {
                    item = popup.add(STR_VIEW_HELP_FILE);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            help.show(helpFile);
                        }
                    });
                }
            }
        } else if (o instanceof HeaderNode) {
            // The label and the removal method both follow the sort type, and any type other than
            // headers or categories is treated as severity. The action reads the sort type again
            // when it is chosen.
            final HeaderNode hNode = (HeaderNode) o;
            int type = getSortType();

            if (!isLooseCorrespondNode(hNode) && !containsTCM) {
                if (type == SORT_BY_HEADERS) {
                    item = popup.add(STR_REMOVE_HEADER);
                } else if (type == SORT_BY_CATEGORIES) {
                    item = popup.add(STR_REMOVE_CATEGORY);
                } else {
                    item = popup.add(STR_REMOVE_SEVERITY);
                }
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        int type = getSortType();
                        if (type == SORT_BY_HEADERS) {
                            ruleSet.removeHeader(hNode.dictionaryName, hNode.header);
                        } else if (type == SORT_BY_CATEGORIES) {
                            ruleSet.removeCategory(hNode.dictionaryName, hNode.header);
                        } else {
                            ruleSet.removeSeverity(hNode.dictionaryName, hNode.header);
                        }
                        pane.setViewportView(getTreePanel(getSortType(), true));
                        ruleChanged();
                    }

                });
            }
        } else if (o instanceof TypeNode) {
            // The action takes the dictionary name from current, not from the captured node, then
            // rebuilds without restoring expanded headers.
            if (!isLooseCorrespondNode((TypeNode) o) && !containsTCM) {
                item = popup.add(STR_REMOVE_TYPE);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        String dictionaryName = ((TypeNode) current.getUserObject()).dictionaryName;
                        ruleSet.remove(dictionaryName);
                        pane.setViewportView(getTreePanel(getSortType()));
                        ruleChanged();
                    }

                });
            }
        } else {
            // Nodes of any other kind get no menu.
            popup = null;
            return;
        }

        PopupUtil.show(popup, e.getComponent(), e.getX(), e.getY());
    }// end of method doPopup(MouseEvent, DefaultMutableTreeNode)

    /**
     * Depth-first check that returns true at the first RuleInfo whose location is a TCMLocation,
     * in the node itself or in any descendant. A single TCM rule under a dictionary therefore
     * locks the whole dictionary node against toggling and removal.
     */
    public static boolean containsTCM(DefaultMutableTreeNode node) {
        Object obj = node.getUserObject();
        if (obj instanceof RuleInfo) {
            if (((RuleInfo) obj).getLocation() instanceof TCMLocation) {
                return true;
            }
        }
        Enumeration it = node.children();
        while (it != null && it.hasMoreElements()) {
            obj = it.nextElement();
            if (obj instanceof DefaultMutableTreeNode) {
                if (containsTCM((DefaultMutableTreeNode) obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true if the first file rule set has strict correspondence
     */
    public boolean hasStrictCorrespondence() {
        Vector fileRules = ruleSet.getFileRuleSets();
        if (fileRules != null && fileRules.size() > 0) {
            FileRuleSet fileRuleSet = (FileRuleSet) fileRules.elementAt(0);
            if (fileRuleSet.getCorrespondence() == FileRuleSet.STRICT_CORRESPONDENCE) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Walks the full rule list and stops at the first rule of this dictionary that belongs to a
     * loose-correspondence file set.
     */
    protected boolean isLooseCorrespondNode(TypeNode node) {
        boolean ret = false;
        Iterator it = ruleSet.getRuleList();
        while (it.hasNext() && !ret) {
            RuleInfo info = (RuleInfo) it.next();
            if (StringUtil.equals(info.getDictionaryName(), node.dictionaryName)) {
                ret = isLooseCorrespondNode(info);
            }
        }
        return ret;
    }

    /**
     * The rule list comes from the current sort type. In firing order no list is chosen, so the
     * result is false.
     */
    protected boolean isLooseCorrespondNode(HeaderNode node) {
        boolean ret = false;
        int type = getSortType();
        Iterator ruleIterator = null;
        switch (type) {
        case SORT_BY_HEADERS:
            ruleIterator = ruleSet.getRuleListForHeader(node.dictionaryName, node.header);
            break;
        case SORT_BY_CATEGORIES:
            ruleIterator = ruleSet.getRuleListForCategory(node.dictionaryName, node.header);
            break;
        case SORT_BY_SEVERITY:
            ruleIterator = ruleSet.getRuleListForSeverity(node.dictionaryName, node.header);
            break;
        default:
            break;
        }
        if (ruleIterator != null) {
            while (ruleIterator.hasNext() && !ret) {
                RuleInfo info = (RuleInfo) ruleIterator.next();
                ret = isLooseCorrespondNode(info);
            }
        }
        return ret;
    }

    /**
     * Determines if a rule is involved in loose correspondence.
     */
    protected boolean isLooseCorrespondNode(RuleInfo info) {
        // For each loose file set, every summary rule location is resolved against that set's base
        // location and compared with equals to the rule's location. The first match returns true,
        // and the cost grows with the number of sets times their rules.
        Vector fileSets = ruleSet.getFileRuleSets();
        if (fileSets != null) {
            Iterator itFileSet = fileSets.iterator();
            while (itFileSet.hasNext()) {
                FileRuleSet tempSet = (FileRuleSet) itFileSet.next();
                if (tempSet.getCorrespondence() == FileRuleSet.LOOSE_CORRESPONDENCE) {
                    Iterator it = tempSet.getRules();
                    while (it.hasNext()) {
                        SummaryRuleInfo temp = (SummaryRuleInfo) it.next();
                        BaseLocation tempLocation = BaseLocationFactory.getLocation(tempSet.getBaseLocation(), temp.getLocation());
                        if (tempLocation.equals(info.getLocation())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }// end of method isLooseCorrespondNode(RuleInfo)

    /**
     * Only clears the changed flag; no rule data is touched.
     */
    void apply() {
        if (changed) {
            changed = false;
        }
    }

    /**
     * The check on showSortPanel comes first so the null buttons are never read; without a
     * selector the result is always headers. When no header, category or severity button is
     * selected, the result is firing order.
     */
    protected int getSortType() {
        if (!showSortPanel || sortByHeaders.isSelected()) {
            return SORT_BY_HEADERS;
        } else if (sortByCategories.isSelected()) {
            return SORT_BY_CATEGORIES;
        } else if (sortBySeverity.isSelected()) {
            return SORT_BY_SEVERITY;
        } else {
            return SORT_BY_FIRING_ORDER;
        }
    }

    /**
     * True whenever at least one file rule set exists, whatever its correspondence; this decides
     * whether Details is enabled.
     */
    private boolean hasCorrespondence() {
        Vector fileSets = ruleSet.getFileRuleSets();
        if (fileSets != null && fileSets.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the immediate parent container is checked for RuleChangedListener; ancestors further up
     * are not notified.
     */
    protected void ruleChanged() {
        changed = true;
        updateCorrespondenceSummary();
        Container parentCont = getParent();
        if (parentCont instanceof RuleChangedListener) {
            ((RuleChangedListener) parentCont).ruleChanged();
        }
    }

    /**
     * The tree and the Details button are left as they are. Clicks on the tree are blocked instead
     * by the isEnabled checks in the mouse handler.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (showSortPanel) {
            sortByHeaders.setEnabled(enabled);
            sortByCategories.setEnabled(enabled);
            sortBySeverity.setEnabled(enabled);
            sortByFiringOrder.setEnabled(enabled);
        }
        if (allowRuleModification) {
            addRules.setEnabled(enabled);
            clear.setEnabled(enabled);
            saveRuleSet.setEnabled(enabled);
        }
        if (sortByLabel != null) {
            sortByLabel.setEnabled(enabled);
        }
        if (correspondLabel != null) {
            correspondLabel.setEnabled(enabled);
        }
    }

    /**
     * Returns the same set this panel edits, so the caller sees every change made through the
     * panel.
     */
    public EnforcerRuleSet getRuleSet() {
        return ruleSet;
    }

    /**
     * Adds the chosen locations, notifies through ruleChanged, then rebuilds while keeping
     * expanded headers. This runs on the add button's thread or on a separate one, as the chooser
     * advises.
     */
    private void loadRules(final Vector locations) {
        ruleSet.add(locations);
        ruleChanged();
        pane.setViewportView(getTreePanel(getSortType(), true));
    }

}// end of class RuleSelectionPanel
